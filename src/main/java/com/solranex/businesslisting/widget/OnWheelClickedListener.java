package com.solranex.businesslisting.widget;

/**
 * 滚轮点击监听器
 */
public interface OnWheelClickedListener {
	/**
	 * 回调向上点击这个滚轮
	 *
	 * @param wheel 滚轮视图
	 * @param itemIndex 点击项目索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}

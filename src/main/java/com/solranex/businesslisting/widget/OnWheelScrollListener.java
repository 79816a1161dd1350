package com.solranex.businesslisting.widget;

/**
 * 滚动监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始时
	 *
	 * @param wheel 滚轮视图
	 */
	void onScrollingStarted(WheelView wheel);
	/**
	 * 滚动完成时
	 *
	 * @param wheel 滚轮视图
	 */
	void onScrollingFinished(WheelView wheel);
}

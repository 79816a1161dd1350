package com.solranex.businesslisting.widget;

/**
 * 滚轮改变的监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 调用滚动时的回调。
	 *
	 * @param wheel 滚轮视图
	 * @param oldValue 旧值
	 * @param newValue 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

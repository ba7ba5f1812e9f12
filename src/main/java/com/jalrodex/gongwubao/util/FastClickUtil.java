/*
 * Throttles repeated taps against one shared last-click timestamp; both checks read and update it,
 * so either call restarts the window for the other.
 */
package com.jalrodex.gongwubao.util;

public class FastClickUtil {
	private static long lastClickTime;
	private static long mini_click_delay_time = 2000;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// With the default 2000 ms, a call 1500 ms after an accepted one returns true and keeps
		// the old timestamp.
		if (time - lastClickTime < mini_click_delay_time) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public synchronized static boolean isFastLessHalfSecond() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {  //抖动范围
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 设置最小连续点击的时间，单位：毫秒(默认2s) */
	public static void setMinClickDelayTime(long delayTime) {
		mini_click_delay_time = delayTime;
	}

}

/*
 * Throttles clicks by remembering the time of the previous call in a static field shared by all
 * callers.
 */
package com.altebex.utils;

/**
 * 通用工具类
 */
public class Utils {
    // 两次点击之间的最短间隔
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 防止连续点击：距上次点击超过间隔时返回 true
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // Every call updates lastClickTime, so calls 300 ms and then 600 ms apart return false and
        // then true.
        boolean flag = curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return flag;
    }
}

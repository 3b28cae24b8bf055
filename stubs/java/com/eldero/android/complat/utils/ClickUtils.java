// Stand-in for the maker's complat library (not published): ClickUtils, repeated-tap guard.
package com.eldero.android.complat.utils;

public class ClickUtils {

    private static long lastClickTime;

    /** 距上次被接受的点击不足 intervalMillis 时返回 true（应忽略本次点击）。 */
    public static synchronized boolean isFastClick(int intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(500);
    }
}

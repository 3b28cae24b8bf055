// Stand-in for the maker's complat library (not published): ClickUtils, repeated-tap guard.
package com.eldero.android.complat.utils;

public class ClickUtils {

    /** 每种防护各自记录上次被接受的点击时间，一次点击经过两种防护时互不影响。 */
    private static final long[] lastFastClick = new long[1];
    private static final long[] lastFastDoubleClick = new long[1];

    /** 距上次被接受的点击不足 intervalMillis 时返回 true（应忽略本次点击）。 */
    public static boolean isFastClick(int intervalMillis) {
        return isFast(lastFastClick, intervalMillis);
    }

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastDoubleClick() {
        return isFast(lastFastDoubleClick, 500);
    }

    private static synchronized boolean isFast(long[] lastClickTime, int intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime[0] < intervalMillis) {
            return true;
        }
        lastClickTime[0] = now;
        return false;
    }
}

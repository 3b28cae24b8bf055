// Stand-in for the maker's complat library (not published): DateUtils, the time format of TimeUtils.
package com.eldero.android.complat.utils;

public class DateUtils {

    public static String formatTime(long millis) {
        return TimeUtils.formatTime(millis);
    }
}

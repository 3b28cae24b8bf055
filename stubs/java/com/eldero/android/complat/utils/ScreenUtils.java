// Stand-in for the maker's complat library (not published): ScreenUtils, screen size.
package com.eldero.android.complat.utils;

public class ScreenUtils {

    public static int getScreenWidth() {
        return ContextUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}

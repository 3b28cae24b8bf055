// Stand-in for the maker's complat library (not published): BarUtils, the status bar call of StatusBarUtils.
package com.eldero.android.complat.utils;

import android.app.Activity;

public class BarUtils {

    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        StatusBarUtils.setStatusBarColor(activity, color, darkIcons);
    }
}

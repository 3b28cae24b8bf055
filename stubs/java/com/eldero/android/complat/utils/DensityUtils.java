// Stand-in for the maker's complat library (not published): DensityUtils, dp to px.
package com.eldero.android.complat.utils;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * ContextUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}

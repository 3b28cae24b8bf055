// Stand-in for the maker's complat library (not published): StatusBarUtils, status bar colour and icons.
package com.eldero.android.complat.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /** 透明状态栏，内容延伸到状态栏下方；darkIcons 为 true 时图标用深色。 */
    public static void setStatusBar(Activity activity, boolean darkIcons) {
        apply(activity, Color.TRANSPARENT, darkIcons,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** 状态栏着色；darkIcons 为 true 时图标用深色（用于浅色背景）。 */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        apply(activity, color, darkIcons, 0);
    }

    public static void setColor(Activity activity, int color, boolean darkIcons) {
        setStatusBarColor(activity, color, darkIcons);
    }

    private static void apply(Activity activity, int color, boolean darkIcons, int layoutFlags) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(layoutFlags);
    }
}

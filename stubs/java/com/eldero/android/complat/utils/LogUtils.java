// Stand-in for the maker's complat library (not published): LogUtils, debug log lines.
package com.eldero.android.complat.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    private static final String TAG = "complat";

    /** 各参数以空格连接为一行调试日志。 */
    public static void d(Object... parts) {
        Log.d(TAG, TextUtils.join(" ", parts));
    }

    public static void log(Object... parts) {
        d(parts);
    }
}

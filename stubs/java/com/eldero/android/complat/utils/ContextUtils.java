// Stand-in for the maker's complat library (not published): ContextUtils, the application context holder.
package com.eldero.android.complat.utils;

import android.content.Context;

public final class ContextUtils {

    private static Context context;

    private ContextUtils() {
    }

    /** Called once by the Application at start. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}

// Stand-in for DefenseCrash (not served on Maven Central): catches uncaught exceptions, keeps the main looper running and reports to the handler.
package com.android.tony.defenselib;

import android.os.Looper;

import com.android.tony.defenselib.handler.IExceptionHandler;

public final class DefenseCrash {

    private static Thread mainThread;
    private static boolean safeMode;

    private DefenseCrash() {
    }

    public static void initialize() {
        mainThread = Looper.getMainLooper().getThread();
    }

    public static void install(final IExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            report(handler, thread, throwable);
            if (thread == mainThread && !safeMode) {
                // The main looper has ended; it runs again here, each throw caught and reported.
                safeMode = true;
                handler.onEnterSafeMode();
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        report(handler, thread, e);
                    }
                }
            }
        });
    }

    private static void report(IExceptionHandler handler, Thread thread, Throwable throwable) {
        handler.onCaughtException(thread, throwable, safeMode);
        for (StackTraceElement element : throwable.getStackTrace()) {
            if ("android.app.ActivityThread".equals(element.getClassName())
                    && element.getMethodName().matches("(handle|perform)\\w*Activity")) {
                handler.onMayBeBlackScreen(throwable);
                break;
            }
        }
    }
}

// Stand-in for DefenseCrash (not served on Maven Central): what the crash guard reports.
package com.android.tony.defenselib.handler;

public interface IExceptionHandler {

    /** An exception that would have ended the app; isSafeMode once the main looper runs guarded. */
    void onCaughtException(Thread thread, Throwable throwable, boolean isSafeMode);

    /** The main thread threw: from now on its looper runs guarded. */
    void onEnterSafeMode();

    /** The exception came out of an activity's lifecycle, so its screen may stay blank. */
    void onMayBeBlackScreen(Throwable throwable);
}

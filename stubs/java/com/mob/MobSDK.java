// Stand-in for MobSDK (not served on Maven Central): the share service's start-up.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {

    public static void init(Context context) {
        // The stand-in registers with no service: shares are reported locally, sign-in is not available.
        Log.i("MobSDK", "init " + context.getPackageName());
    }
}

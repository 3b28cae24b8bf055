// Stand-in for iFlytek's usage statistics (not served on Maven Central): events go to the log.
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public class FlowerCollector {

    public static void onEvent(Context context, String eventId) {
        Log.i("FlowerCollector", eventId);
    }
}

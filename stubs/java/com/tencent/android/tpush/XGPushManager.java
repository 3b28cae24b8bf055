// Stand-in for Tencent XG push (not served on Maven Central): registration with a local push service, answered through the callback and the app's receiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static final String PREFS = "tpush";
    private static final String TOKEN = "token";

    /** Registers this device; the token stays the same until unregistered. */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(TOKEN, token).apply();
        }
        answer(context, callback, XGPushBaseReceiver.TYPE_REGISTER, token);
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(TOKEN).apply();
        answer(context, callback, XGPushBaseReceiver.TYPE_UNREGISTER, null);
    }

    private static void answer(final Context context, final XGIOperateCallback callback, final int type, final String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onSuccess(token, 0);
            context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                    .setPackage(context.getPackageName())
                    .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                    .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0));
        });
    }
}

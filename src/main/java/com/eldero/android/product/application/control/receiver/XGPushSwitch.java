/*
 * Registers and unregisters the device with the push service and records the outcome in the
 * "issuccess" preference through SharedPrefsUtil. Both constructors store the application context
 * in the static context field, and the two-argument one also stores the static handler. The static
 * methods read context, so a constructor must run first. Results reach handler as what 0 with
 * "success" or what 111 with "fail". A successful unregister reports 111 and a failed one reports
 * 0, so the codes track whether push is now registered, not whether the call succeeded.
 */
package com.eldero.android.product.application.control.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class XGPushSwitch {

    public static Context context;
    private static boolean registerSuccessed;
    private static Handler handler;


    /**
     * handler is static and is left untouched here, so a handler set by an earlier two-argument
     * instance stays in use.
     */
    public XGPushSwitch(Context context) {
        this.context = context.getApplicationContext();

    }

    public XGPushSwitch(Handler handler, Context context) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public static void initXGPush() {
        registerSuccessed = (boolean) SharedPrefsUtil.get(context, "issuccess", false);
        Log.i("fpp123", " XGPushSwitch registerSuccessed11111" + registerSuccessed);
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                SharedPrefsUtil.put(context, "issuccess", true);
                Log.i("fpp123", "initXGPush success==============" + data);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "success";
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                SharedPrefsUtil.put(context, "issuccess", false);
                Log.i("fpp123", "initXGPush false" + data + "===" + errCode);
                Message msg1 = new Message();
                msg1.what = 111;
                msg1.obj = "fail";
                if (handler != null) {
                    handler.sendMessage(msg1);
                }

            }
        });
    }

    public static void uninitXGPush() {
        registerSuccessed = (boolean) SharedPrefsUtil.get(context, "issuccess", false);
        // Skips the unregister call when the stored flag is false; an absent key also reads as
        // false.
        if (!registerSuccessed) {
            return;
        }

        XGPushManager.unregisterPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                SharedPrefsUtil.put(context, "issuccess", false);
                Message msg = new Message();
                msg.what = 111;
                msg.obj = "fail";
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // A failed unregister leaves the device registered, so the flag is set back to
                // true.
                SharedPrefsUtil.put(context, "issuccess", true);
                Message msg1 = new Message();
                msg1.what = 0;
                msg1.obj = "success";
                if (handler != null) {
                    handler.sendMessage(msg1);
                }
            }
        });
    }
}

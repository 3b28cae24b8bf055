/*
 * Receives callbacks from the push SDK's base receiver. An unregistration result is broadcast on
 * RxBus under the "push" type. A clicked notification whose custom content is JSON opens
 * WebviewActivity on its "url" and then reports a receipt for its "id" over HTTP. The shown and
 * text-message callbacks only record the delivering context, and only when the cached
 * "issetting_pushopen" flag (default true) is on. The register and tag callbacks do nothing.
 */
package com.eldero.android.product.appproject.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.ContextUtils;
import com.eldero.android.complat.utils.DeviceUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.LogUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserRepository;
import com.eldero.android.product.input.RxBus;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * Context of the latest callback. The click handler always sets it; the text and shown
     * handlers set it only when the push setting is on.
     */
    Context appContext;
    private Boolean pushOpenSetting;

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        // A null context returns early, so no RxBus event is posted for that call.
        if (context == null) {
            return;
        }
        LogUtils.log(new Object[]{"===onUnregisterResult===" + i});
        // Result code 0 posts true and any other code posts false, both under code 0, so
        // subscribers of RxBus.observe("push") learn the outcome.
        if (i == 0) {
            RxBus.getInstance().post("push", true);
        } else {
            RxBus.getInstance().post("push", false);
        }
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        pushOpenSetting = CacheStore.getInstance().getBoolean("issetting_pushopen", true);
        if (pushOpenSetting) {
            appContext = context;
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        appContext = context;
        // Only action type 0 is handled; any other click just stores the context.
        if (xgPushClickedResult.getActionType() == 0) {
            String customCopntent = xgPushClickedResult.getCustomContent();
            LogUtils.log(new Object[]{"==" + customCopntent});
            try {
                JSONObject object = new JSONObject(customCopntent);
                // A missing "id" or "url" key becomes an empty string rather than an error, so the
                // page can open with an empty URL.
                String id = object.optString("id", "");
                String purl = object.optString("url", "");

                Intent intent = new Intent();
                intent.putExtra("URL", purl);
                intent.putExtra("TITLE", "");
                intent.putExtra("ISGOBACK", "0");
                intent.putExtra("TOP_TYOE", "0");
                intent.setClass(context, WebviewActivity.class);
                // A receiver context is not an activity, so NEW_TASK is required to start one;
                // CLEAR_TOP closes activities above an existing WebviewActivity in that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

                // The receipt follows the activity start; malformed JSON throws before either
                // step, so neither happens.
                sendReceipt(id);
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Sends a receipt for the info id with client_type "1" and state "1". The device id is
     * DeviceUtils.getUuid() when it is non-empty, else the platform ANDROID_ID. With no current
     * user it returns before any request. Both callbacks are empty, so the outcome is neither
     * checked nor retried.
     */
    @SuppressLint("HardwareIds")
    public void sendReceipt(String id) {
        String uuid;

        if (InputValidator.isEmpty((CharSequence) DeviceUtils.getUuid())) {
            uuid = Settings.Secure.getString(ContextUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            uuid = DeviceUtils.getUuid();
        }

        UserInfoBean userBean = new UserRepository().getCurrentUser();
        if (userBean == null) {
            return;
        }
        FileDownloader.request("https://mportalgx.govapp.cn/gjtyzj/interfaces/info/receipt.do")
                .addParam("client_type", "1")
                .addParam("uname", userBean.getName())
                .addParam("state", "1")
                .addParam("uuid", uuid)
                .addParam("infoid", id)
                .execute(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFail(int i, String s) {
                    }
                });
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        // The setting is re-read from CacheStore on each callback, so a change applies from the
        // next notification.
        pushOpenSetting = CacheStore.getInstance().getBoolean("issetting_pushopen", true);
        if (pushOpenSetting) {
            appContext = context;
        }
    }

}

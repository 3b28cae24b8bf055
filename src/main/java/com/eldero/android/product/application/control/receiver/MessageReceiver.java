/*
 * Turns a clicked push notification into an opened detail screen, but only when the user's push
 * setting is on. Each callback reads the "issetting_pushopen" flag from the "config_info"
 * preferences, which defaults to false, and stores its Context in mContext only when the flag is
 * true. A click carries JSON custom content whose "id" goes to InfoListBlf.requestInfodetail
 * together with handler. When the INFO_DETAIL reply arrives, handler builds the target Intent from
 * the returned entity and starts it with mContext. So the click must set mContext before the
 * request is sent.
 */
package com.eldero.android.product.application.control.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 自定义消息Receiver，点击推送通知后请求详情并跳转
 */
@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {
    private SharedPreferences sharedPreferences;
    private Boolean ispushopen;
    Context mContext;
    private String titleid;
    InfoListEntity infoEntity = new InfoListEntity();
    /**
     * Receives the detail reply posted by InfoListBlf and uses the mContext stored by the click
     * callback before the request went out.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == InfoListBlf.INFO_DETAIL) {
                infoEntity = (InfoListEntity) msg.obj;
                // ListIntentMethod picks the screen from the entity; a null result means nothing
                // is started.
                Intent intent = ListIntentMethod.intentActivity(mContext, infoEntity, "push", BaseConfig.HOME_PACKAGE_URL, 0);
                if (intent != null) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                    // non-Activity Context such as a receiver's. CLEAR_TOP finishes any activities
                    // above an existing instance of the target.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            }
        }
    };
    // 通知展示

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        sharedPreferences = context.getSharedPreferences("config_info",
                Context.MODE_PRIVATE);
        ispushopen = sharedPreferences.getBoolean("issetting_pushopen", false);
        // When push is switched off, mContext keeps whatever an earlier callback stored.
        if (ispushopen) {
            mContext = context;
        }
    }

    // 通知点击回调，点击后按自定义内容中的id请求详情
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        sharedPreferences = context.getSharedPreferences("config_info",
                Context.MODE_PRIVATE);
        ispushopen = sharedPreferences.getBoolean("issetting_pushopen", false);
        if (ispushopen) {
            mContext = context;
            // Only plain notification clicks are handled; other action types are ignored.
            if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
                String dataCustomContent = message.getCustomContent();
                try {
                    JSONObject jsonobj = new JSONObject(dataCustomContent);
                    // A missing or JSON-null "id" skips the request without notice. Malformed
                    // custom content throws JSONException, which is only logged.
                    if (!jsonobj.isNull("id")) {
                        titleid = jsonobj.getString("id");
                        InfoListBlf infoListBlf = new InfoListBlf(mContext, handler);
                        infoListBlf.requestInfodetail(titleid, "");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    // 设置标签回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    // 删除标签回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 自定义消息的回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        sharedPreferences = context.getSharedPreferences("config_info",
                Context.MODE_PRIVATE);
        ispushopen = sharedPreferences.getBoolean("issetting_pushopen", false);
        if (ispushopen) {
            mContext = context;
        }
    }

    // 注册结果回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    }
}

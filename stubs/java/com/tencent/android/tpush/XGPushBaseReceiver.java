// Stand-in for Tencent XG push (not served on Maven Central): the app's push receiver; each broadcast of the push service goes to its callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /** A text (custom) message. */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** The outcome of an operation or a notification event; its kind in EXTRA_TYPE. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_TYPE = "TPUSH.FEEDBACK";
    public static final String EXTRA_ERROR_CODE = "TPUSH.ERRORCODE";
    public static final String EXTRA_TAG_NAME = "tagName";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_SET_TAG = 3;
    public static final int TYPE_DELETE_TAG = 4;
    public static final int TYPE_NOTIFICATION_CLICKED = 5;
    public static final int TYPE_NOTIFICATION_SHOWED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            // The message is built empty, whatever extras the intent holds; in XG push the text
            // message carries the title, content and custom content that were sent.
            onTextMessage(context, new XGPushTextMessage());
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) return;
        int code = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String tag = intent.getStringExtra(EXTRA_TAG_NAME);
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_REGISTER:
                // The result is empty here, even though XGPushManager puts the token in the
                // callback's data; XG push's register result carries the token.
                onRegisterResult(context, code, new XGPushRegisterResult());
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, code);
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, code, tag);
                break;
            case TYPE_DELETE_TAG:
                onDeleteTagResult(context, code, tag);
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(
                        intent.getStringExtra(EXTRA_CUSTOM_CONTENT),
                        intent.getLongExtra(EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)));
                break;
            case TYPE_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult());
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}

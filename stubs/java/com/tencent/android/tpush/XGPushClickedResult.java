// Stand-in for Tencent XG push (not served on Maven Central): a notification the user acted on.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    public static final long NOTIFACTION_CLICKED_TYPE = 0;

    private final String customContent;
    private final long actionType;

    XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    /** NOTIFACTION_CLICKED_TYPE for a click. */
    public long getActionType() {
        return actionType;
    }
}

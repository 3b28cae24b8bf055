// Stand-in for Tencent XG push (not served on Maven Central): the answer to a register/unregister call.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

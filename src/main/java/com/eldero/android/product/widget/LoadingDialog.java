/*
 * A progress dialog with a wait message that neither the back key nor an outside tap can dismiss,
 * so the caller must dismiss it in code.
 */
package com.eldero.android.product.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.eldero.android.product.R;

/**
 * 等待对话框：不可取消，用于强制更新开始下载后
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.please_wait));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

// Stand-in for the maker's complat library (not published): CommonDialog, a title, message and one button, built in code.
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 点按钮不会自动关闭对话框，由监听决定。 */
public class CommonDialog extends Dialog {

    /** which 为 DialogInterface.BUTTON_POSITIVE，其后是按钮文字和对话框的消息。 */
    public interface OnButtonClickListener {
        void onClick(int which, String buttonText, String message);
    }

    private CommonDialog(Context context) {
        super(context);
    }

    public static class CommonDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private OnButtonClickListener positiveListener;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(String text, OnButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad / 2);
            addText(root, title, 18, 0xFF333333, Gravity.START).setTypeface(Typeface.DEFAULT_BOLD);
            addText(root, message, 15, 0xFF666666, Gravity.START).setPadding(0, pad / 2, 0, pad / 2);
            TextView button = addText(root, positiveText, 16, 0xFF00558E, Gravity.END);
            button.setPadding(pad, pad / 2, 0, pad / 2);
            button.setOnClickListener(v -> positiveListener.onClick(DialogInterface.BUTTON_POSITIVE, positiveText, message));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            return dialog;
        }

        private TextView addText(LinearLayout root, String text, int sp, int color, int gravity) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            root.addView(view, params);
            return view;
        }
    }
}

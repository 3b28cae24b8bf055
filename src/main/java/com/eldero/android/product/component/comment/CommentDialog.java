/*
 * Comment input dialog that sits at the bottom of the screen at full width and opens the keyboard
 * when shown. It rejects emoji as they are typed, shows how many of 140 characters remain, and
 * passes the text to a submit listener. The TextWatcher saves the last accepted text before each
 * change, flags emoji after it, and restores the saved text when a flag is set. Submitting does
 * not close the dialog; it stays open until cancel, an outside touch or its owner dismisses it.
 */
package com.eldero.android.product.component.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;

public class CommentDialog extends android.support.v7.app.AlertDialog {
    private Context context;
    private EditText editText;       //评论输入框
    private TextView countText;      //显示剩余输入字数
    /**
     * Last text seen before an edit while no emoji was flagged; it is what gets restored after
     * emoji input.
     */
    private String text;
    /**
     * Set in onTextChanged and read by the other two callbacks. While it is true,
     * beforeTextChanged stops saving, so the saved text stays emoji-free.
     */
    private boolean isEmoji=false;

    private OnSubmitListener submitListener;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public CommentDialog(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog);
        // A touch outside the dialog closes it.
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText reach the keyboard. The soft input mode
        // then shows the keyboard and resizes the window around it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested for the comment field below so it opens together with the dialog.
        WindowManager wm = window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Setting the width to the display's pixel width makes the dialog span the screen.
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
        initViews();
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void initViews() {
        ImageView cancleBut = findViewById(R.id.cancle);
        ImageView submitBut = findViewById(R.id.submit);
        editText = findViewById(R.id.comment_edit);
        countText=findViewById(R.id.change_text_num);

        editText.addTextChangedListener(textWatcher);
        assert cancleBut != null;
        cancleBut.setOnClickListener(this::onCancelClick);
        assert submitBut != null;
        submitBut.setOnClickListener(this::submitClicked);
    }

    private void onCancelClick(View it) {
        this.dismiss();
    }

    private void submitClicked(View view) {
        if (submitListener!=null){
            // Passes the raw, untrimmed text; trimming and empty checks are left to the listener.
            submitListener.onSubmitClick(editText.getText().toString());
        }

    }
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!isEmoji) {
                text = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit that brings in text is checked, except the restore of the saved text. The
            // check covers everything from the insertion point to the end, not just the inserted
            // characters.
            if (count > 0 && !s.toString().equals(text)) {
                CharSequence charSequence = s.subSequence(start,s.length());
                isEmoji=InputValidator.containsEmoji(charSequence.toString());
            } else {
                // Deletions and the restore are never treated as emoji.
                isEmoji = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEmoji){
                // setText re-enters this watcher with the saved text, which resets isEmoji, so
                // the restore does not loop.
                editText.setText(text);
                editText.setSelection(text.length());
                editText.invalidate();
                ToastUtils.show("不支持表情输入");
            }else{
                int len = s.length();
                // The counter updates only up to 140 characters, so for example 100 characters
                // show 40 remaining. Longer text leaves the counter as it was.
                if (len <= 140) {
                    int less = 140 - len;
                    countText.setText("还可以输入" + less+ "字");
                    countText.setTextColor(Color.BLACK);
                }
            }
        }
    };


    /**
     * 提交评论输入事件触发
     */
    public void setSubmitListener(OnSubmitListener l){
        this.submitListener=l;
    }
    public interface OnSubmitListener {
        void onSubmitClick(String comment);
    }
}

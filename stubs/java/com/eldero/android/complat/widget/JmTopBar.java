// Stand-in for the maker's complat library (not published): JmTopBar, a title bar with back button, title and optional right button.
package com.eldero.android.complat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 左侧“返回”、居中标题、右侧“提交”（设置了右侧监听才显示）。 */
public class JmTopBar extends FrameLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public JmTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        leftView = addText("返回", Gravity.START, 0xFF00558E, 16);
        titleView = addText(null, Gravity.CENTER, 0xFF333333, 18);
        rightView = addText("提交", Gravity.END, 0xFF00558E, 16);
        rightView.setVisibility(GONE);
    }

    private TextView addText(CharSequence text, int gravity, int color, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(12), 0, dp(12), 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                gravity | Gravity.CENTER_VERTICAL));
        return view;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setOnLeftClickListener(Runnable listener) {
        leftView.setOnClickListener(v -> listener.run());
    }

    public void setOnRightClickListener(Runnable listener) {
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(v -> listener.run());
    }
}

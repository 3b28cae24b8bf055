// Stand-in for the maker's complat library (not published): JmRoundTextView, a text button with a rounded outline.
package com.eldero.android.complat.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** 未在布局中设背景时，画一个与文字同色的圆角描边（两端为半圆）。 */
public class JmRoundTextView extends TextView {

    public JmRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable outline = new GradientDrawable();
            outline.setCornerRadius(1000 * density);
            outline.setStroke((int) (density + 0.5f), getCurrentTextColor());
            setBackground(outline);
            setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
        }
    }
}

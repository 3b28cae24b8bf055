// Stand-in for the maker's complat library (not published): JmEditText, the input field of the sign-in screens.
package com.eldero.android.complat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class JmEditText extends EditText {

    public JmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

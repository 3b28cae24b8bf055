/*
 * Text field that shows a clear icon at its right end while it holds text, and empties itself when
 * that icon is tapped. init loads the icon and installs a watcher, so every text change re-runs
 * updateDeleteIcon. onTouchEvent hit-tests finger lifts against the icon's area, clears the text,
 * and then calls the optional OnDeleteListener. onFocusChanged hides the icon while the field
 * lacks focus.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldero.android.product.R;

public class EditTextWithDelete extends AppCompatEditText {
	public interface OnDeleteListener {
		void delete();
	}
	private Drawable deleteIcon;
	private OnDeleteListener deleteListener;
	private Context context;

	public void setOnDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public EditTextWithDelete(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		init();
	}

	private void init() {
		// Each constructor stores context before calling init, because this line reads resources
		// through it.
		deleteIcon=context.getResources().getDrawable(R.drawable.edittext_delete);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				updateDeleteIcon();
			}
		});
		updateDeleteIcon();
	}
	private void updateDeleteIcon(){
		if(length()==0){
			// The intrinsic-bounds setter also gives deleteIcon the bounds that onTouchEvent and
			// onFocusChanged rely on later.
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}else{
			setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (deleteIcon != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Horizontal hit zone: x must lie between width - totalPaddingRight and width -
				// paddingRight. For example, width 300, total right padding 60 and plain right
				// padding 12 accept x from 241 to 287.
				int x = (int) event.getX();
				// 判断触摸点是否在水平范围内
				boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth() - getPaddingRight()));
				// The vertical zone is centred on the view. For example, height 100 and icon
				// height 40 give top 30, so y must lie between 31 and 69.
				int drawableHeight = deleteIcon.getBounds().height();
				int y = (int) event.getY();
				// 获取到删除图标的边界,用于点击时判断是否点击到图标
				int top = (getHeight() - drawableHeight) / 2;
				// 判断触摸点是否在垂直范围内
				boolean isInnerHeight = (y > top) && (y < (top + drawableHeight));
				if (isInnerWidth && isInnerHeight) {
					// Clearing the text fires the watcher, which removes the icon, and then the
					// listener is notified.
					setText("");
					if (deleteListener != null) {
						deleteListener.delete();
					}
				}
			}
		}
		// The event always reaches the superclass, so cursor placement and focus work normally
		// even after a clear.
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// The icon state follows hasFocus(), not the focused argument. With focus and text the
		// icon is shown, and otherwise it is removed.
		if(hasFocus()){
			if(getText().toString().length()==0){
				setCompoundDrawables(null, null, null, null);
			}else{
				setCompoundDrawables(null, null, deleteIcon, null);
			}
		}else{
			setCompoundDrawables(null, null, null, null);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}

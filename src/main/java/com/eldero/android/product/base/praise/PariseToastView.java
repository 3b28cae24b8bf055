/*
 * Shows a view as a centred popup over an activity's window and dismisses it after a delay. Call
 * setView and setDuration, and optionally setAnimation, before show, which reads their values at
 * that moment.
 */
package com.eldero.android.product.base.praise;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 点赞提示：在页面中间显示自定义View，带进出动画，duration毫秒后消失
 */
public class PariseToastView {

	private Context context;
	private View view;
	private int duration;
	private int animationStyle;

	/**
	 * The context must be an Activity, because show casts it to reach the window's decor view.
	 */
	public PariseToastView(Context context) {
		this.context = context;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public PariseToastView setAnimation(int animationStyle) {
		this.animationStyle = animationStyle;
		return this;
	}

	public void show() {
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(animationStyle);
		View parent = ((Activity) context).getWindow().getDecorView();
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// The delayed task checks isShowing, so a popup that is already closed is not dismissed
		// twice. A duration of 0 posts the task with no delay.
		parent.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}, duration);
	}
}

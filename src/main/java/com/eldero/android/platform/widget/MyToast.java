package com.eldero.android.platform.widget;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

	public static MyToast myToast;
	public Toast mToast;

	/**
	 * 获取单例对象
	 */
	public static MyToast getInstance() {
		if (myToast == null) {
			myToast = new MyToast();
		}
		return myToast;
	}

	/**
	 * 复用同一个Toast显示消息，已存在时只更新文字
	 */
	public void showToast(String str, Context context) {
		if (mToast == null) {
			// The Toast keeps the application context from the first call; later calls only change its text
			// and duration.
			mToast = Toast.makeText(context.getApplicationContext(), null, Toast.LENGTH_SHORT);
			mToast.setText(str);
		} else {
			mToast.setText(str);
			mToast.setDuration(Toast.LENGTH_SHORT);

		}
		// 防止多条消息叠加显示
		mToast.show();
	}
	public void cancelToast() {
		// Does nothing if no toast has been shown yet.
		if (mToast != null) {
			mToast.cancel();
		}
	}
}

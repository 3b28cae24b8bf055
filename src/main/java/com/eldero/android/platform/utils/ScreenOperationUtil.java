/*
 * Unrelated screen helpers. Only isFastDoubleClick keeps state: the static time of the last
 * accepted click, shared by every caller in the process.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕相关操作：防连击、系统亮度、图片解码尺寸、关闭软键盘
 */
public class ScreenOperationUtil {

	private static long lastClickTime;

	/**
	 * 两次点击间隔小于500毫秒视为连击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A rejected click leaves lastClickTime unchanged, so with clicks at 0, 300 and 600 ms the
		// second is rejected and the third accepted. A zero or negative gap, as after the clock is
		// set back, counts as a normal click.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 获取系统亮度(0-255)，系统未设置时为255
	 */
	public static int getSystemBrightness(Context context) {
		// The 255 default applies only when the setting is absent.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * 读取图片尺寸，返回可直接用于解码的Options：边长超过800像素时按2的倍数缩小
	 */
	public static BitmapFactory.Options getBitmapBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: 3000 by 2000 becomes 1500 by 1000, then 750 by 500, so sampleSize ends at 4.
		while (options.outWidth / sampleSize > 800 || options.outHeight / sampleSize > 800) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		// Bounds mode is switched off so the returned options decode pixels when passed back to
		// decodeFile.
		options.inJustDecodeBounds = false;
		return options;
	}

	/**
	 * 关闭软键盘
	 */
	public void closeSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}

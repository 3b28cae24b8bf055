/*
 * Converts between dp and pixels using the display density, and reads the screen width in pixels.
 */
package com.eldero.android.platform.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Complat_DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest integer for positive values. For
		// example, 10.3 dp at density 1.5 gives 15.45 + 0.5, which truncates to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// For example, 25 px at density 1.5 gives 16.67 + 0.5, which truncates to 17.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

/*
 * Keeps the application context in a static field for other helpers and initialises the shared
 * ImageLoader once. init must run before SDCardUtils or anything else that reads context.
 */
package com.eldero.android.platform.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 平台工具初始化：在Application的onCreate中调用
 */
public class UtilsInit {

	public static Context context;

	public static void init(Context mContext) {
		// Storing the application context rather than the caller's keeps an Activity out of a
		// static field.
		context = mContext.getApplicationContext();
		// ImageLoadUtil等处使用的图片加载器
		if (!ImageLoader.getInstance().isInited()) {
			// The isInited check makes repeated init calls harmless.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}
}

/*
 * Returns the app's external files subfolder of the given type, or a same-named folder in the
 * internal cache when external storage gives null, and creates it if missing. UtilsInit.init must
 * have run first.
 */
package com.eldero.android.platform.utils;

import java.io.File;

/**
 * SD卡目录
 */
public class SDCardUtils {

	/**
	 * 应用在SD卡上的某类目录（如Environment.DIRECTORY_DOWNLOADS），不可用时用应用缓存目录
	 */
	public static File getCacheDirectory(String type) {
		File dir = UtilsInit.context.getExternalFilesDir(type);
		if (dir == null) {
			dir = new File(UtilsInit.context.getCacheDir(), type);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}

/*
 * Holds the application context and the cache directory paths as static fields, which stay null
 * until initBasePlatform runs, so that call must come before any code reads them. Every cache path
 * sits under SYSTEM_SDCARDPATH and ends with a slash, so callers can append file names directly.
 */
package com.eldero.android.platform.config;

import android.content.Context;
import android.os.Environment;

/**
 * 平台公共常量：应用上下文与各缓存目录（均以"/"结尾）
 */
public class Constant {

	public static Context context;
	// 缓存根目录，其余缓存目录都在它下面，清除缓存时统计它的大小
	public static String SYSTEM_SDCARDPATH;
	// 闪屏图片
	public static String SYSTEM_SPLASHPATH;
	// 列表与正文图片
	public static String SYSTEM_INFOPICPATH;
	// 正文缓存
	public static String SYSTEM_ARTICLEPATH;
	// 下载中的稿件
	public static String SYSTEM_DOWNLOADPATH;
	// 应用更新包
	public static String APP_UPDATEPATH;
	// jssdk拍照、选图保存在 Pictures/JSSDKNAME 下
	public static String JSSDKNAME;

	/**
	 * 初始化平台：在Application的onCreate中调用
	 */
	public static void initBasePlatform(String packageName, Context mContext) {
		context = mContext;
		JSSDKNAME = packageName;
		String root;
		// If external storage is mounted, the root is this package's folder under Android/data on
		// it. Otherwise it is the internal files dir, so the cache becomes ".../files/cache/".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/";
		} else {
			root = mContext.getFilesDir().getPath() + "/";
		}
		SYSTEM_SDCARDPATH = root + "cache/";
		SYSTEM_SPLASHPATH = SYSTEM_SDCARDPATH + "splash/";
		SYSTEM_INFOPICPATH = SYSTEM_SDCARDPATH + "infopic/";
		SYSTEM_ARTICLEPATH = SYSTEM_SDCARDPATH + "article/";
		SYSTEM_DOWNLOADPATH = SYSTEM_SDCARDPATH + "download/";
		APP_UPDATEPATH = SYSTEM_SDCARDPATH + "update/";
	}
}

/*
 * Writes bitmaps as PNG files under a directory. The bitmap comes either from memory or from
 * downloading and decoding an image at a URL, and the download path hands its decoded bitmap to
 * the same save method. Both methods report success as a boolean and print exceptions instead of
 * throwing them.
 */
package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片保存：文件存为 dir + name（不带.png时补上.png）
 */
public class BitmapUtil {

	/**
	 * 把Bitmap以png格式存到目录下，成功返回true
	 */
	public static boolean saveBitmapToSDCard(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return false;
		}
		File fileDir = new File(dir);
		if (!fileDir.exists()) {
			// If the directory cannot be created, opening the stream below throws and the method
			// returns false.
			fileDir.mkdirs();
		}
		// For example, the name "a" is saved as "a.png" and "a.png" is kept as is. An existing
		// file with that name is overwritten.
		String fileName = name.endsWith(".png") ? name : name + ".png";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(fileDir, fileName));
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 下载网络图片并保存（同步执行，需在子线程调用）
	 */
	public static boolean savePicByBitmap(String url, String dir, String name) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, which makes the save return
			// false.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return saveBitmapToSDCard(bitmap, dir, name);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

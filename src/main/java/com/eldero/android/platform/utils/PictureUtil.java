/*
 * Prepares pictures for upload. getSmallBitmap decodes a file downscaled toward 480 by 800,
 * reading only the bounds first, and getAlbumDir gives the folder under public Pictures for the
 * results, creating it when absent.
 */
package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.eldero.android.platform.config.Constant;

import java.io.File;

/**
 * 上传前的图片压缩
 */
public class PictureUtil {

	/**
	 * 按480x800的目标尺寸缩小解码
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Example: a 3000 wide, 4000 high image gives heightRatio 5 and widthRatio round(6.25) =
		// 6, and the smaller, 5, is used. max(1, …) covers a ratio that rounds to 0, as for a 200
		// wide, 900 high image.
		if (options.outHeight > 800 || options.outWidth > 480) {
			int heightRatio = Math.round((float) options.outHeight / 800);
			int widthRatio = Math.round((float) options.outWidth / 480);
			inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
		}
		options.inSampleSize = inSampleSize;
		// Bounds mode must be turned off again, or the second decodeFile would also return no
		// pixels.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 压缩后图片的保存目录：Pictures/Constant.JSSDKNAME
	 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				Constant.JSSDKNAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}

// Stand-in for the maker's complat library (not published): BitmapUtils, sampled decode and save.
package com.eldero.android.complat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /** 按 2 的幂缩小解码，结果不小于 reqWidth x reqHeight（原图更小时按原图）。 */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, new File(path), format);
    }

    /** 以最高质量写入文件，目录不存在时先创建。 */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        File parent = file.getParentFile();
        if (bitmap == null || (parent != null && !parent.exists() && !parent.mkdirs())) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}

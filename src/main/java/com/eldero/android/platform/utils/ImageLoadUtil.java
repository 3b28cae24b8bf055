/*
 * Thin static front for the shared ImageLoader singleton. Every display call uses one fixed option
 * set: it caches in memory and on disk, follows EXIF orientation, subsamples by an integer factor
 * during decoding, and decodes into RGB_565, which has no alpha channel. Images are shown through
 * a rounded displayer with radius 0. The class can also clear the caches, drop one URL from the
 * disk cache, and write a Bitmap to a PNG file.
 */
package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoadUtil {
	// 图片下载缓存
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	//因为此类中所有的图片加载都走死图片自定义配置，就放在此处，方便调用
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
	  .cacheInMemory(true)
	  .cacheOnDisk(true)
	  .considerExifParams(true)
	  .displayer(new RoundedBitmapDisplayer(0))
	  .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	  .bitmapConfig(Bitmap.Config.RGB_565)
	  .build();

	/**
	 * 加载网络图片
	 * 初始化图片设置
	 * @param url
	 * @param imageview
	 * @param loadingListener
	 */
	public static void loadNetImage(String url,ImageView imageview,SimpleImageLoadingListener loadingListener) {
		// The listener gets the start, failure and completion callbacks for this URL.
		imageLoader.displayImage(url, imageview, options, loadingListener);
	}
	/**
	 * 加载网络图片
	 */
	public static void loadNetImage(String url,ImageView imageview) {
		imageLoader.displayImage(url, imageview, options);
	}
	
	/**
	 * 加载网络图片
	 * 需要状态监听和进度监听时
	 * @param url
	 * @param imageView
	 * @param loadingListener
	 * @param progressListener
	 */
	public static void loadNetImage(String url,ImageView imageView,SimpleImageLoadingListener loadingListener,ImageLoadingProgressListener progressListener) {
		imageLoader.displayImage(url, imageView, options, loadingListener, progressListener);
	}
	
	/**
	 * 清除图片缓存
	 */
	public static void clearImageCache() {
		imageLoader.clearMemoryCache();
		// Memory is cleared before disk, which empties both caches for every URL.
		imageLoader.clearDiskCache();
	}
	
	/**
	 * bitmap保存为文件
	 * 
	 * @param bitmap
	 * @param path
	 * @throws IOException
	 */
	public static void saveImage(Bitmap bitmap, String path)
			throws IOException {
		File file = new File(path);
		// createNewFile returns false if the file already exists; the stream opened below then
		// truncates it.
		file.createNewFile();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof IOException) throw (IOException) e;
			throw new RuntimeException(e);
		}
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			// Flush and close failures are only printed, so the caller never sees them as
			// exceptions.
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新图片时清除照片资源
	 * @param url
	 */
	public static void deleteCache(String url){
		// Only the disk cache entry for this URL is removed; the memory cache is left as it is.
		DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiscCache());
	}
}

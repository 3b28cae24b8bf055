/*
 * Measures and clears the app's on-disk caches off the main thread and reports to handler. Both
 * initCacheSize and ClearCache send to handler, so they need the one-argument constructor.
 */
package com.eldero.android.product.application.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ImageLoadUtil;

import java.io.File;
import java.text.DecimalFormat;

import org.xutils.x;

public class SettingBlf {

	private Handler handler;

	public SettingBlf(Handler handler) {
		this.handler = handler;
	}
	public SettingBlf() {
	}

	/**
	 * The size is treated as megabytes. For example, 2.5 gives "2.50MB", 0.25 gives "256.00KB"
	 * (0.25 × 1024), and exactly 0 leaves an empty string. The text goes to handler as what 1.
	 */
	public void initCacheSize() {
		new Thread() {
			public void run() {
				DecimalFormat df = new DecimalFormat("#,##0.00");
				String cachesize = "";
				File file = new File(Constant.SYSTEM_SDCARDPATH);
				// Creates the cache directory first so the size walk runs on a path that exists.
				if (!file.exists()) {
					file.mkdirs();
				}
				double size = FileUtil.getDirSize(file);
				if (size >= 1) {
					cachesize = df.format(size) + "MB";
				} else {
					if (size != 0) {
						cachesize = df.format(size * 1024) + "KB";
					}
				}
				Message msg = new Message();
				msg.obj = cachesize;
				msg.what = 1;
				handler.sendMessage(msg);
			}

		}.start();
	}

	public class ClearCache extends AsyncTask<String, Integer, String> {

		/**
		 * Deletes each cache folder in turn and clears both image caches, then returns "success".
		 * So onPostExecute sends what 789 whenever the deletions do not throw.
		 */
		@Override
		protected String doInBackground(String... params) {
			// 删除闪屏图片
			FileUtil.delFile(Constant.SYSTEM_SPLASHPATH);
			// 删除首页图片
			FileUtil.delFile(Constant.SYSTEM_INFOPICPATH);
			// 删除下载中的稿件
			FileUtil.delFile(Constant.SYSTEM_DOWNLOADPATH);
			// 删除文章页的图片
			FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH);
			// 删除应用更新的文件
			FileUtil.delFile(Constant.APP_UPDATEPATH);
			// 清除图片缓存
			ImageLoadUtil.clearImageCache();
			x.image().clearCacheFiles();
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			if ("success".equals(result)) {
				Message msg = new Message();
				msg.what = 789;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
	}

}

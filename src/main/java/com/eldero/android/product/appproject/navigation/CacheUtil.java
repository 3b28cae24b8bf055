/*
 * Measures and clears on-disk caches off the main thread and reports back through a
 * CacheContract.CacheCallback. Each public method defines a local AsyncTask, runs it on the shared
 * thread pool and invokes the callback from onPostExecute, so callbacks arrive on the main thread.
 * The size is read from the image cache folder under the app cache directory and turned into a
 * short unit string by formatSize.
 */
package com.eldero.android.product.appproject.navigation;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.eldero.android.complat.cache.CacheCleaner;
import com.eldero.android.complat.utils.ContextUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;

import java.io.File;

public class CacheUtil {
    public void computeCacheSize(final CacheContract.CacheCallback callback) {
        class ComputeSizeTask extends AsyncTask<Integer, Integer, String> {
            @Override
            protected String doInBackground(Integer... integers) {
                String cacheSize = "";
                File cacheFile = ContextUtils.getContext().getCacheDir();
                if (cacheFile == null) {
                    return cacheSize;
                }
                // Only this subfolder is measured; a result of -1 leaves the empty string as the
                // reported size.
                long size = FileUtils.getDirLength(cacheFile + "/image_manager_disk_cache");
                if (size != -1) {
                    cacheSize = formatSize(size);
                }
                return cacheSize;
            }

            @Override
            protected void onPostExecute(String cacheSize) {
                super.onPostExecute(cacheSize);
                callback.onSizeComputed(cacheSize);
            }
        }
        new ComputeSizeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void clearCache(final CacheContract.CacheCallback callback) {
        class ClearCacheTask extends AsyncTask<Integer, Integer, Boolean> {
            @Override
            protected Boolean doInBackground(Integer... integers) {
                // Deletes the directory PathUtils returns for an empty name, then lets
                // CacheCleaner clear for the app context; the task reports true whatever those
                // calls do.
                FileUtils.deleteDir(PathUtils.getPath(""));
                CacheCleaner.clear(ContextUtils.getContext());
                return true;
            }

            @Override
            protected void onPostExecute(Boolean cleared) {
                super.onPostExecute(cleared);
                callback.onCleared();
            }
        }
        new ClearCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 根据文件大小，动态添加B、KB、MB、GB单位
     * 四舍五入保留两位小数
     */
    @SuppressLint("DefaultLocale")
    private static String formatSize(long fileSize) {
        String fileSizeString;
        if (fileSize < 0) {
            fileSizeString = "shouldn't be less than zero!";
        } else if (fileSize < 1024) {
            fileSizeString = String.format("%.2fB", (double) fileSize + 0.0005);
            // Zero bytes prints "0.00B" and is turned into an empty string, so an empty cache
            // shows no size at all.
            if ("0.00B".equals(fileSizeString)) {
                fileSizeString = "";
            }
        } else if (fileSize < (1L << 20)) {
            // Sizes from 1024 bytes up to just under 1 MiB are shown in KB. For example, 1536
            // bytes gives 1.5 + 0.0005 = 1.5005, printed as "1.50KB"; the added 0.0005 lifts
            // values sitting just under a rounding step.
            fileSizeString = String.format("%.2fKB", (double) fileSize / 1024 + 0.0005);
        } else if (fileSize < (1L << 30)) {
            fileSizeString = String.format("%.2fMB", (double) fileSize / (1L << 20) + 0.0005);
        } else {
            // Everything from 1 GiB up stays in GB, however large.
            fileSizeString = String.format("%.2fGB", (double) fileSize / (1L << 30) + 0.0005);
        }
        return fileSizeString;

    }
}

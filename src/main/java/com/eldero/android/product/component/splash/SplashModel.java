/*
 * Data side of the splash: it knows the directory that cached images live in, builds the server
 * request for splash data, looks up the cached image for the current flag, and copies that image
 * to the public pictures folder. In this file the cached file name is always "splash" followed by
 * the "splash_flag" value from CacheStore, so the lookup and the gallery copy read the same file
 * the presenter downloads.
 */
package com.eldero.android.product.component.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ContextUtils;
import com.eldero.android.product.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashModel {

    /**
     * Stays empty when no external pictures path is available. Otherwise it ends with a slash, so
     * file names can be appended directly.
     */
    public String splashDir = "";

    public SplashModel() {
        String splashPath = PathUtils.getExternalPath(Environment.DIRECTORY_PICTURES);
        if (!InputValidator.isEmpty(splashPath)) {
            splashDir = splashPath + "/splash/";
        }
    }

    public HttpRequest requestSplash() {
        Date date = new Date();
        // uniquecode and tokenuuid are both built from this one Date, so the millisecond value
        // sent matches the one hashed together with the fixed salt and the device id.
        String deviceId = AppConfig.getDeviceId();
        return FileDownloader
                .get("interfaces/splash.do")
                .addParam("siteId", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", deviceId)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.md5(date.getTime() + "YOUR_TOKEN_SALT" + deviceId));
    }

    public String getSplashFilePath() {
        String splashFlag = CacheStore.getInstance().getString("splash_flag", "");
        // For a stored flag "7" this checks splashDir + "splash7". An empty return means no cached
        // image exists.
        String splashFilePath = splashDir + "splash" + splashFlag;
        if (FileUtils.isFileExists(splashFilePath)) {
            return splashFilePath;
        } else {
            return "";
        }
    }

    public boolean saveSplashToGallery() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        // Each save is named from the current time to the second, so two saves within the same
        // second produce the same target name.
        String newPath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/splashimages/" +
                dateFormat.format(new Date()) + ".jpg";
        String splashFlag = CacheStore.getInstance().getString("splash_flag", "");
        boolean isSaved = FileUtils.copyFile(splashDir + "splash" + splashFlag, newPath);
        try {
            // From API 19 on, only the new file is scanned; older versions broadcast a
            // media-mounted event for the whole external storage. Broadcast errors are printed and
            // do not change the result, which reports only whether the copy succeeded.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(newPath));
                scannerIntent.setData(contentUri);
                ContextUtils.getContext().sendBroadcast(scannerIntent);
            } else {
                Intent sdcardIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                ContextUtils.getContext().sendBroadcast(sdcardIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSaved;
    }

}

// Stand-in for the maker's complat library (not published): IntentUtils, camera and install intents.
package com.eldero.android.complat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/** 文件经 FileProvider（授权 "<包名>.provider"，路径见 res/xml/complat_file_paths.xml）交给其他应用。 */
public class IntentUtils {

    /** 拍照并把照片写入 file。 */
    public static Intent getCaptureIntent(File file) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uriOf(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static Intent getCameraIntent(File file) {
        return getCaptureIntent(file);
    }

    /** 安装 APK 文件。 */
    public static Intent getInstallAppIntent(File apk) {
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uriOf(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static Uri uriOf(File file) {
        Context context = ContextUtils.getContext();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}

/*
 * Downloads an update package in the background, shows its progress in a notification, and then
 * starts the activity that IntentUtils.getInstallAppIntent builds for the saved file.
 * startDownload packs the URL into an intent with a fixed action. onHandleIntent checks that
 * action, creates the notification, computes downloadPath in the downloads directory, and hands
 * the URL to download. The download callback then updates, cancels or finishes that notification.
 * The notification and downloadPath fields are set before download runs, and its callbacks read
 * both.
 */
package com.eldero.android.product.component.versionupdate;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.DownloadCallback;
import com.eldero.android.complat.utils.IntentUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.DownloadNotification;

import java.io.File;

public class DownloadIntentService extends IntentService {

    private DownloadNotification notification;
    private String downloadPath;
    /**
     * Fixed file name used in both places: the path behind the notification's view intent and the
     * name passed to the downloader's saveName.
     */
    private String apkName = "productAndroid.apk";

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    public static void startDownload(Context context, String downloadUrl) {

        Intent intent = new Intent(context, DownloadIntentService.class);
        // This action must equal the string checked in onHandleIntent, which ignores intents with
        // any other action.
        intent.setAction("intentservice.action.download");
        intent.putExtra("downloadUrl", downloadUrl);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("intentservice.action.download".equals(action)) {
                final String downloadUrl = intent.getStringExtra("downloadUrl");
                // A new notification is created for each handled intent and kept in a field,
                // because the download callbacks reach it from there.
                notification = new DownloadNotification(DownloadIntentService.this);
                Intent rightIntent = new Intent(Intent.ACTION_VIEW);
                downloadPath = PathUtils.getDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + apkName;
                rightIntent.setDataAndType(Uri.parse(downloadPath),
                        "application/vnd.android.package-archive");
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        rightIntent, PendingIntent.FLAG_IMMUTABLE);
                // Shows 0% before the download starts, so the notification appears before the
                // first progress callback.
                notification.showProgress("更新提示", "客户端版本更新",0, pendingIntent);
                download(downloadUrl);
            }
        }

    }


    private void download(String downloadUrl) {

        FileDownloader.download(downloadUrl).saveDir(PathUtils.getDirPath(Environment.DIRECTORY_DOWNLOADS))
                .saveName(apkName).execute(new DownloadCallback<File>() {
            @Override
            public void onProgress(int percent, long total) {

                // Each progress update rebuilds the same view intent for downloadPath, so the
                // notification's tap target stays fixed while only the percent changes.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(downloadPath), "application/vnd.android.package-archive");
                PendingIntent pendingIntent = PendingIntent.getActivity(DownloadIntentService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                notification.showProgress("更新提示", "客户端版本更新", percent, pendingIntent);
            }

            @Override
            public void onFail(int error, String errorMsg) {
                // On failure the notification is removed and a toast is shown. Nothing is retried.
                notification.cancel();
                ToastUtils.show("更新下载失败");
            }

            @Override
            public void onSuccess(File response) {
                notification.cancel();

                Intent intent1 = IntentUtils.getInstallAppIntent(response);
                // The caller here is a Service, not an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

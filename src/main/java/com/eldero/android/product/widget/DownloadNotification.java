/*
 * Shows one ongoing progress notification under a fixed id. Each showProgress call replaces the
 * previous one, and cancel removes it.
 */
package com.eldero.android.product.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.eldero.android.product.R;

/**
 * 下载进度通知：同一条通知随进度更新，下载结束后取消
 */
public class DownloadNotification {

    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "download";

    private NotificationManager manager;
    private NotificationCompat.Builder builder;

    public DownloadNotification(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, where this low-importance channel must exist
        // before notifying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    public void showProgress(String title, String text, int percent, PendingIntent intent) {
        builder.setContentTitle(title)
                .setContentText(text)
                .setProgress(100, percent, false)
                .setContentIntent(intent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}

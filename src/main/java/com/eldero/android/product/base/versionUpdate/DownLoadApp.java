/*
 * Downloads the update APK in the background, shows its progress in a notification, and opens the
 * system installer once the file checks out. onPreExecute fixes the target path and posts the
 * notification. doInBackground reads the content length, then streams the body into that file
 * while a Timer publishes the byte count every two seconds, and onProgressUpdate redraws the bar
 * and percentage. onPostExecute removes the notification and, on success, offers the install only
 * if the APK's package name and signatures equal the running app's. curSize and fileSize are
 * shared by the worker, the timer thread and the UI updates, and onPreExecute must set fileUri
 * before the worker uses it.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SDCardUtils;
import com.mob.tools.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadApp extends AsyncTask<Void, Integer, String> {


    /**
     * Plain file path under the cache Downloads directory; set in onPreExecute and reused by the
     * worker and the install step.
     */
    private String fileUri;
    private String downloadUrl;
    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Bytes written so far; it only grows during the copy loop.
     */
    private int curSize;
    /**
     * Content length reported by the server, or -1 when none is sent; it stays 0 until
     * doInBackground sets it.
     */
    private int fileSize;
    private String apkName = "weidoor_product.apk";
    /**
     * Samples progress on its own thread; it is cancelled when the copy ends or fails.
     */
    private Timer timer ;
    /**
     * Posting, updating and cancelling all use this id, so they act on one notification.
     */
    private final int NOTIFICATION_ID = 1;
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";

    public DownLoadApp(Context context,String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
    }


    @Override
    protected void onPreExecute() {
        //创建一个通知
        Intent intents = new Intent(Intent.ACTION_VIEW);
        // The file name is fixed, so each download overwrites the previous APK at the same path.
        fileUri=SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + apkName;
        intents.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
        // Tapping the notification opens this path as an APK; FLAG_IMMUTABLE keeps other apps from
        // changing the wrapped intent.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_IMMUTABLE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 and later need a channel, and creating it again with an existing id leaves
        // it in place; IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(context)
                    .setChannelId(PUSH_CHANNEL_ID)
                    .setContentText(context.getResources().getString(R.string.check_version_download_now))
                    .setSmallIcon(R.drawable.version_download)
                    .build();
        }else{
            notification = new NotificationCompat.Builder(context)
                    .setContentText(context.getResources().getString(R.string.check_version_download_now))
                    .setSmallIcon(R.drawable.version_download)
                    .setOngoing(true)
                    .setChannelId(PUSH_CHANNEL_ID)
                    .build();
            }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动清除
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.version_download_notify);
        // fileSize is still 0 here because doInBackground reads it later, so the bar starts empty
        // and gets its real maximum at the first progress update.
        remoteViews.setProgressBar(R.id.notify_pb, fileSize, 0, false);
        remoteViews.setImageViewResource(R.id.notify_image, R.drawable.icon);
        remoteViews.setTextViewText(R.id.notify_tv, context.getResources().getString(R.string.check_version_downloaded) + "："+0+"%");
        notification.contentView = remoteViews;
        notification.contentView.setOnClickPendingIntent(R.id.update_layout, mPendingIntent);
        notification.contentIntent = mPendingIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
        // Limits the percentage text to two decimals, so 1/3 shows as 33.33.
        numberFormat.setMaximumFractionDigits(2);
    }


    @Override
    protected String doInBackground(Void... arg0) {

        try {
            URL url = new URL(downloadUrl);
            // This connection is used only to read the length; the body is fetched again below
            // with a separate HttpGet.
            URLConnection conn = url.openConnection();
            //得到文件长度
            conn.setConnectTimeout(4000);
            fileSize = conn.getContentLength();
            timer = new Timer();
            //得到SDCard 指向的file
            File file = FileUtils.getFileByPath(fileUri);

            // First tick after 2 s, then every 2 s. When the length is unknown (-1), curSize
            // already exceeds it from the start, so nothing is published.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (curSize<=fileSize) {
                        publishProgress(curSize);
                    }
                }
            }, 2000, 2000);

            HttpGet get = new HttpGet(downloadUrl);
            HttpResponse httpResponse = new DefaultHttpClient().execute(get);
            // Any status other than 200 skips the copy and returns null, so onPostExecute only
            // removes the notification.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                InputStream inputStream = entity.getContent();

                FileOutputStream output = null;
                try {
                    output = new FileOutputStream(file);
                    // Each read fills up to 8912 bytes and returns -1 at the end of the stream.
                    byte[] buffer = new byte[8912];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        curSize += len;
                    }
                    //下载完成后将 curSize 设为 fileSize
                    curSize = fileSize;
                    timer.cancel();
                    output.close();//关闭
                    inputStream.close();//关闭
                    // onPostExecute compares the result against this token before starting the
                    // install.
                    return "downover";
                } finally {
                    if (output != null) {
                        output.close();
                    }
                    inputStream.close();
                }
            }
            return null;
        } catch (Exception e) {
            // A bad or null URL, a timeout or an I/O error ends here, and the task returns null.
            e.printStackTrace();
        } finally {
            // Stops the timer on every exit path, including exceptions thrown before the copy
            // starts.
            if (timer != null) {
                timer.cancel();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the curSize sampled by the timer. For example, 2,500,000 of 10,000,000
        // bytes fills a quarter of the bar and shows 25%.
        notification.contentView.setProgressBar(R.id.notify_pb, fileSize, values[0], false);
        String currentSize = numberFormat.format(((double) values[0] / (double) fileSize)*100);
        notification.contentView.setTextViewText(R.id.notify_tv, context.getResources().getString(R.string.check_version_downloaded)+"："+currentSize + "%");
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    protected void onPostExecute(String result) {
        // The notification is cancelled whether or not the download finished.
        notificationManager.cancel(NOTIFICATION_ID);
        //下载完成后执行的操作
        if ("downover".equals(result) ) {
            //获取路径
            File file = new File(fileUri);
            // A file that is not a valid APK of this app with the same signing certificates stays
            // on disk and is never offered for install.
            if (!matchesInstalledSignature(file)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 第二个参数即是在清单文件中配置的authorities
                data = FileProvider.getUriForFile(context, "com.eldero.android.tyzj.activity.provider", file);
                // 给目标应用一个临时授权
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK is required because the context may not be an Activity, and the read
                // grant lets the installer open the content Uri.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                // Before Android 7.0, a plain file Uri can be handed to the installer.
                data = Uri.fromFile(file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starts nothing when no app handles the intent, which avoids an
            // ActivityNotFoundException.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Compares the downloaded APK with the installed app. It returns false when the archive cannot
     * be parsed, has no signatures, or names another package. Otherwise Arrays.equals requires the
     * same signatures in the same order, and any exception, such as a failed package lookup, also
     * gives false.
     */
    private boolean matchesInstalledSignature(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}

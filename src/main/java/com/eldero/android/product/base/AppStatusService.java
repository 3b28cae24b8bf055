/*
 * Posts a notification saying the app is running in the background, one second after each start
 * request that names the screen to return to, and removes it when the service is destroyed. The
 * delay is what lets quick switches between screens pass silently: if the service stops within
 * that second, the pending post is dropped before anything appears. Tapping the notification
 * brings back the screen named by the pageName and className extras.
 */
package com.eldero.android.product.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.eldero.android.R;

/**
 * 客户端界面退到后台时运行（界面onPause启动，onResume/onDestroy停止）：在通知栏提示客户端正在后台运行，
 * 点击回到离开时的界面（extras pageName、className）。界面之间切换时服务随即停止，所以提示稍后才显示。
 */
public class AppStatusService extends Service {

	/**
	 * The same id is used to post and to cancel, so there is at most one such notification and
	 * onDestroy can remove it.
	 */
	private static final int NOTIFY_ID = 9527;
	private static final String CHANNEL_ID = "app_status";
	private Handler handler = new Handler();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a className nothing is scheduled; pageName is used as the package of the target
		// component.
		if (intent != null && intent.getStringExtra("className") != null) {
			Intent back = new Intent();
			back.setComponent(new ComponentName(intent.getStringExtra("pageName"), intent.getStringExtra("className")));
			// REORDER_TO_FRONT and SINGLE_TOP bring an existing instance of the screen forward
			// instead of stacking a new one.
			back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			PendingIntent pending = PendingIntent.getActivity(this, 0, back,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Channels are required from API 26; creating one whose id already exists has no
			// further effect, so repeating this on each start is harmless.
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			}
			final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
					.setSmallIcon(getApplicationInfo().icon)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.app_status_background))
					.setContentIntent(pending)
					.setAutoCancel(true);
			// Drops any post still pending from an earlier start, so a burst of starts yields one
			// notification, one second after the last.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					manager.notify(NOTIFY_ID, builder.build());
				}
			}, 1000);
		}
		// After the process is killed the service is not restarted, since it only exists while the
		// app is in the background.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes a post still waiting and cancels one already shown, so stopping within the delay
		// shows nothing.
		handler.removeCallbacksAndMessages(null);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Shows a small dialog with an elapsed-time label and one button that toggles AMR-NB microphone
 * recording into a timestamp-named file. The first click runs startRecord, which prepares the
 * MediaRecorder and starts a main-looper tick that refreshes the label. The second click runs
 * stopRecord(true), which releases the recorder, dismisses the dialog and hands the file path to
 * the callback. A null recorder field marks the idle state for the button. onStop ends an
 * unfinished recording without delivering it.
 */
package com.eldero.android.platform.thirdgit.audioRecoder;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 录音对话框：点"开始录音"录制amr文件，点"完成"后把文件路径交给回调
 */
public class AudioRecoderDialog extends Dialog {

	private Activity activity;
	private RecorderCallback callback;
	private MediaRecorder recorder;
	private File audioFile;
	private long startTime;
	private TextView timeTxt;
	private Button recordBtn;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Every 500 ms shows elapsed time rounded to seconds, so 12500 ms shows 13". It reposts itself
	 * until stopRecord removes it.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			timeTxt.setText(AudioTimeUtils.convertMilliSecondToSecond((int) (System.currentTimeMillis() - startTime)) + "\"");
			handler.postDelayed(this, 500);
		}
	};

	public AudioRecoderDialog(Activity activity, RecorderCallback callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		timeTxt = new TextView(activity);
		timeTxt.setTextSize(28);
		timeTxt.setTextColor(Color.DKGRAY);
		timeTxt.setText("0\"");
		layout.addView(timeTxt);
		recordBtn = new Button(activity);
		recordBtn.setText("开始录音");
		recordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder == null) {
					startRecord();
				} else {
					stopRecord(true);
				}
			}
		});
		layout.addView(recordBtn);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	private void startRecord() {
		// getExternalFilesDir can return null when shared storage is unavailable, so the app cache
		// dir is used instead.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		dir.mkdirs();
		audioFile = new File(dir, System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(audioFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			Toast.makeText(activity, "无法录音", Toast.LENGTH_SHORT).show();
			return;
		}
		startTime = System.currentTimeMillis();
		handler.post(tick);
		recordBtn.setText("完成");
	}

	private void stopRecord(boolean deliver) {
		// The tick is removed before stopping, so the label freezes at the final time and no
		// callback outlives the dialog.
		handler.removeCallbacks(tick);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 录音过短时stop会失败，文件无效
			deliver = false;
		}
		recorder.release();
		recorder = null;
		dismiss();
		if (deliver && callback != null) {
			callback.getAudioUrl(audioFile.getAbsolutePath());
		}
	}

	@Override
	protected void onStop() {
		// 对话框被取消时结束录音，不回调
		if (recorder != null) {
			stopRecord(false);
		}
		super.onStop();
	}

	public interface RecorderCallback {
		void getAudioUrl(String amrUrl);
	}
}

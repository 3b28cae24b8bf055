/*
 * Offers a bottom-sheet dialog to record a new video or pick an existing one. Each choice
 * dismisses the dialog and starts an activity through the CordovaInterface, so the result returns
 * to cordovaPlugin with TAKE_VIDEO_CODE (3) or VIDEO_CODE (2). Recording uses the same quality,
 * size and duration extras as the combined photo-and-video dialog.
 */
package com.eldero.android.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldero.android.platform.utils.OpenUtil;
import com.eldero.platform.R;

import java.io.File;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class VideoChooseDialog extends AlertDialog {
	private Context context;
	private CordovaPlugin cordovaPlugin;
	private CordovaInterface cordova;
	private TextView takevideoTxt,choosevideoTxt,cancleTxt;
	private OpenUtil openUtil;
	/**
	 * Request codes that tell the plugin which kind of result has returned.
	 */
	public static int CAPTURE_CODE=1;
	public static int VIDEO_CODE=2;
	public static int TAKE_VIDEO_CODE=3;
	public static int AUDIO_CODE=4;
	public static int TAKE_AUDIO_CODE=5 ;
	public static int IMAGE_CODE = 0;
	public static File mTmpFile;
	
	public VideoChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * The plugin and the CordovaInterface are both needed to start activities whose results return
	 * to that plugin.
	 */
	public VideoChooseDialog(Context context,CordovaPlugin cordovaPlugin,CordovaInterface cordova) {
		super(context);
		this.context = context;
		this.cordovaPlugin = cordovaPlugin;
		this.cordova = cordova;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_video_dialog);
		setCanceledOnTouchOutside(true);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);// 显示在底部
		dialogWindow.setWindowAnimations(R.style.DialogAnimation);
		Display d = dialogWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Stretches the dialog to the full display width at the bottom of the screen.
		p.width = d.getWidth();
		dialogWindow.setAttributes(p);
		initView();
	}
	
	public void initView(){
		// The context must be an Activity, or this cast throws ClassCastException when the dialog
		// is created.
		openUtil = new OpenUtil((Activity) context);
		takevideoTxt = (TextView)findViewById(R.id.takevideo);
		choosevideoTxt = (TextView)findViewById(R.id.choosevideo);
		cancleTxt = (TextView)findViewById(R.id.cancle);
		takevideoTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				 Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE); // 启动视频录像机
                //1代表的是高质量，记住0 代表的是低质量；
                 intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                //限制文件大小
                 intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011L);
                //限制时长15s；
                 intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
				// The recording result returns to the plugin under TAKE_VIDEO_CODE.
				cordova.startActivityForResult(cordovaPlugin, intent,
						TAKE_VIDEO_CODE);
			}
		});
		choosevideoTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Any app offering video content can answer, and a chooser with no title lets the
				// user pick one.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("video/*");
				Intent chooser = Intent.createChooser(intent, null);
				cordova.startActivityForResult(cordovaPlugin, chooser,
						VIDEO_CODE);
			}
		});
		cancleTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}

/*
 * Offers a bottom-sheet dialog to record a video, take a photo or pick images. Each choice
 * dismisses the dialog and starts an activity through the CordovaInterface, so the result returns
 * to cordovaPlugin with request code 33, 22 or 11. For photos, the camera writes to the static
 * mTmpFile, which stays reachable after the dialog is gone.
 */
package com.eldero.android.platform.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.thirdgit.chooseImage.MultImageSelectActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.platform.R;

import java.io.File;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class VideoAndPicChooseDialog extends AlertDialog {
	private Context context;
	private CordovaPlugin cordovaPlugin;
	private CordovaInterface cordova;
	private TextView takevideoTxt,takephotoTxt,albumTxt,cancleTxt;
	/**
	 * Request codes that tell the plugin which choice produced an activity result.
	 */
	public static int MUITI_CAPTURE_CODE=22;
	public static int MUITI_IMAGE_CODE=11;
	public static int MUITI_TAKE_VIDEO_CODE=33;
	/**
	 * Replaced on every photo request that finds a camera app.
	 */
	public static  File mTmpFile;
	
	
	public VideoAndPicChooseDialog(Context context,CordovaPlugin cordovaPlugin,CordovaInterface cordova) {
		super(context);
		this.context = context;
		this.cordovaPlugin = cordovaPlugin;
		this.cordova = cordova;
	}

	/**
	 * Shown at the bottom, animated, and stretched to the full display width.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_videoandpic_dialog);
		setCanceledOnTouchOutside(true);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);// 显示在底部
		dialogWindow.setWindowAnimations(R.style.DialogAnimation);
		Display d = dialogWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = d.getWidth();
		dialogWindow.setAttributes(p);
		initView();
	}
	
	public void initView(){
		takevideoTxt = (TextView)findViewById(R.id.takevideo);
		takephotoTxt = (TextView)findViewById(R.id.takephoto);
		albumTxt = (TextView)findViewById(R.id.album);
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
				// The recording result returns to the plugin under MUITI_TAKE_VIDEO_CODE.
				cordova.startActivityForResult(cordovaPlugin, intent,
						MUITI_TAKE_VIDEO_CODE);
			}
		});
		takephotoTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				// If no app handles image capture, a toast is shown and no temporary file is
				// created.
				if(takePictureIntent.resolveActivity(context.getPackageManager())!=null){
					mTmpFile=FileUtil.createTmpFile(context);
					// The camera app writes the full image to this file instead of returning it in
					// the result intent.
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
					cordova.startActivityForResult(cordovaPlugin, takePictureIntent, MUITI_CAPTURE_CODE);
				}else{
					Toast.makeText(context, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
				}
			}
		});
		albumTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Multiple images are picked in the app's own selection activity rather than a
				// system picker.
				Intent intent = new Intent(context, MultImageSelectActivity.class);// 启动图片选择
				cordova.startActivityForResult(cordovaPlugin, intent,
						MUITI_IMAGE_CODE);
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

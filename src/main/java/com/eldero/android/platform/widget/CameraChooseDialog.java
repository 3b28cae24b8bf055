/*
 * Shows a full-width sheet at the bottom of the screen with three choices: take a photo with the
 * system camera, pick from the in-app multi-image selector, or cancel. Each choice first dismisses
 * the dialog. The two picking choices then launch an activity through the CordovaInterface, so the
 * result comes back to the given CordovaPlugin under CAPTURE_CODE or IMAGE_CODE. Only the
 * three-argument constructor sets cordova and cordovaPlugin, which those two choices need.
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

/**
 * 类的用途: 图片选择框（拍照/相册/取消）
 */
public class CameraChooseDialog extends AlertDialog {
    private Context context;
    /**
     * Static, so the file handed to the camera stays reachable after the dialog is gone; each new
     * capture overwrites it.
     */
    public  static  File  mTmpFile;
    private TextView takephotoTxt,albumTxt,cancleTxt;
    /**
     * Request codes that tell an album pick (1) from a camera capture (2) when the activity result
     * returns.
     */
    public static int IMAGE_CODE = 1;
    public static int CAPTURE_CODE = 2;
    private CordovaPlugin cordovaPlugin;
    private CordovaInterface cordova;


    public CameraChooseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    public CameraChooseDialog(Context context, CordovaPlugin plugin, CordovaInterface cordova) {
        super(context);
        this.context = context;
        this.cordovaPlugin = plugin;
        this.cordova=cordova;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because initView looks up the three TextViews
        // in this layout.
        setContentView(R.layout.choose_picture_dialog);
        setCanceledOnTouchOutside(true);

        //声明宽高
        Window window = getWindow();    //得到对话框所在Window
        window.setGravity(Gravity.BOTTOM);  //底部浮现
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();          //获取手机屏幕宽度
        WindowManager.LayoutParams params = window.getAttributes();
        // The full display width, together with BOTTOM gravity, makes the dialog span the screen
        // edge to edge at the bottom.
        params.width = display.getWidth();
        window.setAttributes(params);
        initView();
    }

    public void initView(){
        takephotoTxt = (TextView) findViewById(R.id.takephoto);
        albumTxt = (TextView) findViewById(R.id.album);
        cancleTxt = (TextView) findViewById(R.id.cancle);
        takephotoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                //启动系统相机
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE", null);
                // When no activity can handle the capture intent, the toast is shown instead and
                // no temp file is created.
                if (getImageByCamera.resolveActivity(context.getPackageManager()) != null) {
                    mTmpFile = FileUtil.createTmpFile(context);
                    // The camera writes the full image to this file instead of returning it in the
                    // result Intent.
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    cordova.startActivityForResult(cordovaPlugin,getImageByCamera, CAPTURE_CODE);
                } else {
                    Toast.makeText(context, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                }
            }
        });

        albumTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent getImageByalbum = new Intent(context, MultImageSelectActivity.class);
                cordova.startActivityForResult(cordovaPlugin,getImageByalbum, IMAGE_CODE);

            }
        });
        cancleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}

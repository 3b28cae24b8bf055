/*
 * Lets the web page pick or record a video and returns its absolute path. execute opens
 * VideoChooseDialog with this plugin and the Cordova interface, and the result comes back through
 * onActivityResult, matched on the dialog's request codes. Picked videos pass a null check and a
 * size check before their path is returned, while recorded ones skip both.
 */
package com.eldero.android.product.base.jssdk.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.VideoChooseDialog;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选拍视频
 */

public class VideoPlugin extends CordovaPlugin{
    private File file;
    public CallbackContext callbackContext;
    File videoFile = null;
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        this.callbackContext=callbackContext;
        // Only chooseVideo returns true; any other action returns false, which Cordova reports as
        // an unknown action.
        if("chooseVideo".endsWith(action)){
            chooseVideo();
            return true;
        }
        return false;
    }
    private void chooseVideo(){
        Activity activity=cordova.getActivity();
        new VideoChooseDialog(activity,this,cordova).show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancelled picker, leaves the callback
        // unanswered.
        if(resultCode== Activity.RESULT_OK){
            if(requestCode==VideoChooseDialog.VIDEO_CODE){
                Uri uri=data.getData();
                if(uri!=null){
                    // From KitKat on, the picked URI goes through the dedicated KitKat conversion;
                    // older versions use the plain one.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        file= FileUtil.changeTheUri2FileKITKAT(cordova.getActivity(),uri);
                    }else {
                        file= FileUtil.changeTheUri2File(cordova.getActivity(),uri);
                    }
                    if (file == null) {
                        callbackContext.error("未获取到视频");
                        return;
                    }
                    // The size from getDirSize is compared with 15, which the message calls
                    // megabytes: a 20 MB file is refused with a toast and an error, while a 10 MB
                    // file returns its path.
                    Double d=Double.valueOf(FileUtil.getDirSize(file));
                    if(d>15){
                        MyToast.getInstance().showToast("文件大小大于15M,不能进行上传",cordova.getActivity());
                        callbackContext.error("文件大小大于15M,不能进行上传");
                    }else{
                        videoFile = file;
                        callbackContext.success(file.getAbsolutePath());
                    }


                }else{
                    callbackContext.error("未获取到视频");
                }
            }else if(requestCode==VideoChooseDialog.TAKE_VIDEO_CODE){
                // A recorded clip is converted with the plain conversion and returned without the
                // null and size checks.
                Uri uri=data.getData();
                if(uri!=null){
                    file= FileUtil.changeTheUri2File(cordova.getActivity(),uri);
                    videoFile = file;
                    callbackContext.success(file.getAbsolutePath());
                }else{
                    callbackContext.error("未获取到视频");
                }
            }
        }
    }
}

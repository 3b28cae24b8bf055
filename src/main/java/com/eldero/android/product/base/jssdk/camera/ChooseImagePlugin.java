/*
 * Cordova plugin that lets JS pick or capture pictures, shrink them, upload them and get back the
 * server's paths, or pick a video and get its local path. execute opens a chooser dialog; the
 * picker result arrives in onActivityResult, which recompresses each picture, builds prefixed
 * paths and hands them to jsonarraytoupload. That turns the paths back into Files and starts the
 * SubmitRevelation AsyncTask, which posts them and answers JS. State shared across these steps:
 * callbackContext (replaced on every execute), filesize (set by chooseImage) and muijsonobject
 * (reused between calls).
 */
package com.eldero.android.product.base.jssdk.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.DeviceUtil;
import com.eldero.android.platform.utils.FileUploadUtil;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.PictureUtil;
import com.eldero.android.platform.widget.CameraChooseDialog;
import com.eldero.android.platform.widget.VideoAndPicChooseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS SDK 之拍照与从相册中选择图片接口
 */
public class ChooseImagePlugin extends CordovaPlugin {

    /**
     * Set by the video branch of onActivityResult; nothing here reads it.
     */
    File videoFile = null;
    /**
     * Holds the last File built by jsonarraytoupload.
     */
    File imageFile = null;
    /**
     * Overwritten on each execute, so every later result, error or upload reply goes to the most
     * recent JS call.
     */
    public CallbackContext callbackContext;
    private File file;
    private Handler handler;
    /**
     * Size limit from chooseImage. It is divided by 1024 before comparing, so the default 500
     * gives a threshold of about 0.488 in the units FileUtil.getDirSize returns.
     */
    private Double filesize = 500.0;
    /**
     * Reused for both the video result and the type "1" upload result, so each branch resets the
     * key it does not fill.
     */
    JSONObject muijsonobject = new JSONObject();
    /**
     * Base upload address; SubmitRevelation copies it and appends a query string per task.
     */
    String interfaceurl = "https://files.example/sjscjk/interfaces/fileup.do";

    /**
     * Returns true only for the two handled actions, and false lets Cordova report an unknown
     * action. The JS promise is settled later, from onActivityResult or the upload task, not here.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if ("chooseImage".endsWith(action)) {
            // The first argument is read as a number and becomes the filesize threshold.
            double sourceType = args.getDouble(0);
            chooseImage(sourceType);
            return true;
        }
        if ("chooseVideoAndPic".equals(action)) {
            chooseVideoAndPic();
            return true;
        }
        return false;
    }

    /**
     * Only stores the limit and shows the dialog; the dialog receives this plugin so its picker
     * result comes back through onActivityResult with CameraChooseDialog's request codes.
     */
    private void chooseImage(double sourceType) {
        filesize = sourceType;
        CameraChooseDialog mCameraChooseDialog = new CameraChooseDialog(cordova.getActivity(), this, cordova);
        mCameraChooseDialog.show();
    }
    /**
     * Same as chooseImage but with VideoAndPicChooseDialog's codes, which lead to type "1" uploads
     * or a direct video reply.
     */
    private void chooseVideoAndPic(){
        VideoAndPicChooseDialog videoAndPicChooseDialog = new VideoAndPicChooseDialog(cordova.getActivity(),this,cordova);
        videoAndPicChooseDialog.show();
    }

    private void jsonarraytoupload(JSONArray jsonArray, String type) {
        String path = jsonArray.toString();
        String path1 = path.replace("\"", "");
        String path2 = path1.replace("[", "");
        String path3 = path2.replace("]", "");
        String path4 = path3.replace("content:\\/\\/com.eldero.android", "");
        String path5 = path4.replace("\\", "");
        // Entries are split on commas, so an empty array ("[]" becomes "") still yields one File
        // with an empty path.
        String[] paths = path5.split(",");
        ArrayList<File> fileList = new ArrayList<File>();
        for (int i = 0; i < paths.length; i++) {
            imageFile = new File(paths[i]);
            fileList.add(imageFile);
        }
        upload(fileList, type);
    }

    /**
     * Splits a comma list into a JSONArray of strings. An empty input gives an array holding one
     * empty string.
     */
    public JSONArray jsontojsonarray(String jsonarraystr) {
        String[] paths = jsonarraystr.split(",");
        JSONArray jsonarray = new JSONArray();
        for (String path : paths) {
            jsonarray.put(path);
        }
        return jsonarray;
    }

    /**
     * A new Handler is created on each upload and stays in the field for onPostExecute, so upload
     * must run before the task finishes.
     */
    private void upload(ArrayList<File> files, String type) {
        // Upload status messages are posted here but not acted on
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        SubmitRevelation submitrevelation = new SubmitRevelation(interfaceurl, files, type);
        submitrevelation.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled; a cancelled picker leaves the JS call without any reply.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CameraChooseDialog.IMAGE_CODE) {
                // Gallery selection: each chosen file is copied into the album directory under its
                // own name, not changed in place.
                ArrayList<String> lists = intent.getStringArrayListExtra("select_result");

                JSONArray jsonarray = new JSONArray();
                for (String list : lists) {
                    File resultImg;
                    try {
                        File newFile = new File(list);
                        Bitmap map = PictureUtil.getSmallBitmap(list);
                        resultImg = new File(PictureUtil.getAlbumDir(), newFile.getName());
                        FileOutputStream fos = new FileOutputStream(resultImg);
                        // First pass at JPEG quality 40. If the result is still above
                        // filesize/1024, the same bitmap is rewritten at quality 30. The path
                        // added is the same in both branches.
                        map.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                        fos.close();
                        double size = FileUtil.getDirSize(resultImg);
                        if (Double.valueOf(size) > filesize / 1024) {
                            fos = new FileOutputStream(resultImg);
                            map.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                            fos.close();
                            jsonarray.put("content://com.eldero.android" + resultImg.getAbsolutePath());
                        } else {
                            jsonarray.put("content://com.eldero.android" + resultImg.getAbsolutePath());
                        }
                    } catch (Exception e) {
                    }
                }
                jsonarraytoupload(jsonarray, "0");
            } else if (requestCode == CameraChooseDialog.CAPTURE_CODE) {
                if (CameraChooseDialog.mTmpFile != null) {
                    JSONArray jsonarray = new JSONArray();
                    try {
                        Bitmap map = PictureUtil.getSmallBitmap(CameraChooseDialog.mTmpFile.getAbsolutePath());
                        FileOutputStream fos = new FileOutputStream(CameraChooseDialog.mTmpFile);
                        map.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                        fos.close();
                        double size = FileUtil.getDirSize(CameraChooseDialog.mTmpFile);
                        if (Double.valueOf(size) > filesize / 1024) {
                            fos = new FileOutputStream(CameraChooseDialog.mTmpFile);
                            map.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                            fos.close();
                        }
                    } catch (Exception e) {
                        callbackContext.error(e.toString());
                        return;
                    }
                    jsonarray.put("content://com.eldero.android" + CameraChooseDialog.mTmpFile.getAbsolutePath());
                    jsonarraytoupload(jsonarray, "0");
                }
            } else if (requestCode == VideoAndPicChooseDialog.MUITI_IMAGE_CODE) {
                ArrayList<String> lists = intent.getStringArrayListExtra("select_result");

                JSONArray jsonarray = new JSONArray();
                for (String list : lists) {
                    File resultImg;
                    try {
                        File newFile = new File(list);
                        Bitmap map = PictureUtil.getSmallBitmap(list);
                        resultImg = new File(PictureUtil.getAlbumDir(), newFile.getName());
                        FileOutputStream fos = new FileOutputStream(resultImg);
                        map.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                        fos.close();
                        double size = FileUtil.getDirSize(resultImg);
                        if (Double.valueOf(size) > filesize / 1024) {
                            fos = new FileOutputStream(resultImg);
                            map.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                            fos.close();
                            jsonarray.put("content://com.eldero.android" + resultImg.getAbsolutePath());
                        } else {
                            jsonarray.put("content://com.eldero.android" + resultImg.getAbsolutePath());
                        }
                    } catch (Exception e) {
                    }
                }
                jsonarraytoupload(jsonarray, "1");
            } else if (requestCode == VideoAndPicChooseDialog.MUITI_CAPTURE_CODE) {
                if (VideoAndPicChooseDialog.mTmpFile != null) {
                    JSONArray jsonarray = new JSONArray();
                    try {
                        Bitmap map = PictureUtil.getSmallBitmap(VideoAndPicChooseDialog.mTmpFile.getAbsolutePath());
                        FileOutputStream fos = new FileOutputStream(VideoAndPicChooseDialog.mTmpFile);
                        map.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                        fos.close();
                        double size = FileUtil.getDirSize(VideoAndPicChooseDialog.mTmpFile);
                        if (Double.valueOf(size) > filesize / 1024) {
                            fos = new FileOutputStream(VideoAndPicChooseDialog.mTmpFile);
                            map.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                            fos.close();
                        }
                    } catch (Exception e) {
                        callbackContext.error(e.toString());
                        return;
                    }
                    jsonarray.put("content://com.eldero.android" + VideoAndPicChooseDialog.mTmpFile.getAbsolutePath());
                    jsonarraytoupload(jsonarray, "1");
                }
            } else if (requestCode == VideoAndPicChooseDialog.MUITI_TAKE_VIDEO_CODE) {
                Uri uri = intent.getData();
                file = null;
                if (uri != null) {
                    file = FileUtil.changeTheUri2File(cordova.getActivity(), uri);
                }
                videoFile = file;
                // A missing URI or a failed conversion to File both end the call with an error.
                if (file == null) {
                    callbackContext.error("视频获取失败");
                    return;
                }
                try {
                    muijsonobject.put("picPath","");
                    muijsonobject.put("videoPath",file.getAbsolutePath());
                }catch (Exception e){

                }
                callbackContext.success(muijsonobject);
            }
        }
    }

    /*
         * 上传图片的AsyncTask
         */
    public class SubmitRevelation extends AsyncTask<String, Integer, String> {
        /**
         * Files to post, handed over from upload.
         */
        private ArrayList<File> filelist = new ArrayList<File>();
        /**
         * "0" answers JS with a JSONArray of paths, anything else with muijsonobject.
         */
        private String ismuiti;
        /**
         * Per-task copy, so the query string below is appended once per upload rather than piling
         * up on the plugin's field.
         */
        private String interfaceurl;
        /**
         * Text passed to the handler in onPostExecute; it stays null unless result is "true" or
         * "false".
         */
        private String mesg;

        public SubmitRevelation(String interfaceurl, ArrayList<File> filelist, String ismuiti) {
            this.interfaceurl = interfaceurl;
            this.filelist = filelist;
            this.ismuiti = ismuiti;
        }

        private String result = null;

        /**
         * Runs off the UI thread. Success is sent to JS here; failures are left for onPostExecute
         * through the returned result.
         */
        protected String doInBackground(String... str) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                String uuid = DeviceUtil.getPhoneIMEI(ChooseImagePlugin.this.cordova.getActivity());
                Date date = new Date();
                String datetime = String.valueOf(date.getTime());
                // 上传文件
                interfaceurl += ("?uuid=" + uuid + "&time=" + datetime);
                String resultstr = FileUploadUtil.doPost1(filelist, interfaceurl, params);
                if (!"".equals(resultstr) && resultstr != null) {
                    JSONObject jsonobject = new JSONObject(resultstr);
                    // getString throws when "result" is absent; the catch below turns that into a
                    // null result and so into an error reply.
                    result = jsonobject.getString("result");
                    JSONArray resultjsonarray = new JSONArray();
                    if (!jsonobject.isNull("result")) {
                        // picjsonArray is stripped of brackets, quotes and backslashes, then
                        // re-split on commas, e.g. ["/a.jpg","/b.jpg"] becomes two entries /a.jpg
                        // and /b.jpg.
                        String jsonarraystr = jsonobject.getString("picjsonArray");
                        jsonarraystr = jsonarraystr.replace("[", "");
                        jsonarraystr = jsonarraystr.replace("]", "");
                        jsonarraystr = jsonarraystr.replace("\"", "");
                        jsonarraystr = jsonarraystr.replace("\\", "");
                        if ("true".equals(result)) {
                            mesg = "图片保存到云端成功";
                            resultjsonarray = jsontojsonarray(jsonarraystr);
                            if ("0".equals(ismuiti)) {
                                ChooseImagePlugin.this.callbackContext.success(resultjsonarray);
                            } else {
                                // Type "1" sends the server's picjsonArray string unchanged, not
                                // the stripped list.
                                muijsonobject.put("picPath",jsonobject.getString("picjsonArray"));
                                muijsonobject.put("videoPath","");
                                ChooseImagePlugin.this.callbackContext.success(muijsonobject);
                            }
                        } else if ("false".equals(result)) {
                            mesg = "图片保存到云端失败";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        /**
         * Runs on the UI thread. Any result other than "true", including null after an exception,
         * sends the error to JS. The handler message is sent in every case, using the handler
         * created by upload.
         */
        protected void onPostExecute(String result) {
            if (!"true".equals(result)) {
                ChooseImagePlugin.this.callbackContext.error("图片保存到云端失败");
            }
            if ("true".equals(result)) {
                Message msg = new Message();
                msg.what = 456;
                msg.obj = mesg;
                handler.sendMessage(msg);
            } else if ("false".equals(result)) {
                Message msg = new Message();
                msg.what = 111;
                msg.obj = mesg;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
            super.onPostExecute(result);
        }
    }
}

/*
 * Collects a form submission from the web page and posts it to a given URL on a background thread.
 * The form fields come from a JSON text, and the image, audio and video paths are turned into
 * local files. execute stores the URL and the raw path strings in fields, and upload builds the
 * file list and a Handler. SubmitRevelation then reads interfaceurl and handler from the outer
 * instance when it runs. The result reaches JavaScript through the callbackContext stored by the
 * latest execute call, so overlapping submissions share that field.
 */
package com.eldero.android.product.base.jssdk.upload;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.FileUploadUtil;
import com.eldero.android.platform.utils.JsonObject2Map;
import com.eldero.android.platform.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传
 */

public class UploadPlugin extends CordovaPlugin{
    public CallbackContext callbackContext;
    File imageFile = null;
    File audioFile = null;
    File videoFile = null;
    String interfaceurl;
    String content;
    String picPath;
    String videopath;
    String audiopath;
    private Handler handler;
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        this.callbackContext=callbackContext;
        if("onSubmit".endsWith(action)){
            interfaceurl=data.getString(0).trim();
            if(!interfaceurl.startsWith("http://") && !interfaceurl.startsWith("https://")){
                interfaceurl="http://"+interfaceurl;
            }
            // content must be the text of a JSON object, because doInBackground parses it into the
            // form fields.
            content=data.getString(1).trim();
            // Arguments are read out of order: index 4 holds images, 3 audio and 2 video. The text
            // "null", which getString returns for a JSON null, is treated as no path.
            picPath=data.getString(4);
            if("null".equals(picPath)){
                picPath="";
            }
            audiopath=data.getString(3);
            if("null".equals(audiopath)){
                audiopath="";
            }
            videopath=data.getString(2);
            if("null".equals(videopath)){
                videopath="";
            }
            upload();
            return true;
        }
        return false;
    }


    private void upload(){
        CordovaInterface cordova = this.cordova;
        // Image and audio arrive as JSON array text. Stripping quotes, brackets, the content URI
        // prefix and backslashes, then splitting on commas, leaves one entry per element, e.g.
        // ["a","b"] gives {a, b}. An empty input gives a single empty entry, which the loops skip.
        String[] pic=picPath.replace("\"","").replace("[","").replace("]","").replace("content:\\/\\/com.eldero.android","").replace("\\","").split(",");
        String[] audio=audiopath.replace("\"","").replace("[","").replace("]","").replace("content:\\/\\/com.eldero.android","").replace("\\","").split(",");
        // The File is built even for an empty path, but it joins the list only when videopath is
        // non-empty.
        videoFile=new File(videopath);
        ArrayList<File> list=new ArrayList<File>();
        for (int i=0;i<pic.length;i++){
            imageFile=null;
            if(!StringUtil.isEmpty(pic[i])){
                // After the URL prefix is removed, the first eight characters are dropped and the
                // rest is taken as a name under the Pictures folder for Constant.JSSDKNAME. An
                // entry must therefore have at least eight characters, or substring throws.
                imageFile=new File("/storage/emulated/0/Pictures/" + Constant.JSSDKNAME + "/" + pic[i].replace("http://app.zjzwfw.gov.cn/sjscjk/","").substring(8));
            }
            if(imageFile!=null){
                list.add(imageFile);
            }
        }
        for (int j=0;j<audio.length;j++){
            if(!StringUtil.isEmpty(audio[j])){
                audioFile=new File(audio[j]);
                list.add(audioFile);
            }
        }
        if(!StringUtil.isEmpty(videopath)){
            list.add(videoFile);
        }
        // handleMessage reports every outcome with success, never error: code 456 sends the server
        // reply, and any other code sends 提交失败.
        handler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                String content = (String)msg.obj;
                if (msg.what == 456) {
                    callbackContext.success(content);
                }else if (msg.what == 111){
                    callbackContext.success("提交失败");
                }else{
                    callbackContext.success("提交失败");
                }
            };
        };

        // The category, visibility and phone values are fixed and lgname is empty. execute()
        // starts doInBackground with no params.
        new SubmitRevelation("",content,list,"29","1","13900000000").execute();

    }

    /**
     * Posts the fields and files off the main thread. doInBackground returns the state word
     * "success" or "false" and leaves the reply text in mesg. onPostExecute packs both into a
     * message for the outer handler.
     */
    public class SubmitRevelation extends AsyncTask<String, Integer, String> {
        private String lgname;
        private String content;
        private String classid;
        private ArrayList<File> filelist =new ArrayList<>();
        private String ispublic;
        private String phonenum;
        private String mesg;
        public SubmitRevelation(String lgname,String content, ArrayList<File> filelist, String classid, String ispublic, String phonenum){
            this.lgname=lgname;
            this.content=content;
            this.filelist=filelist;
            this.classid=classid;
            this.ispublic=ispublic;
            this.phonenum=phonenum;

        }

        @Override
        protected String doInBackground(String... params) {
            String state="";

            try{
                // The empty HashMap is replaced at once by the converted map. Invalid JSON in
                // content throws JSONException and lands in the catch block.
                Map<String, String> map = new HashMap<>();
                JSONObject data = new JSONObject(content);
                map  = JsonObject2Map.jsonObject2HashMap(data);
                String poststr=FileUploadUtil.doPost1(filelist,interfaceurl,map);
                String substring = poststr;
                System.out.println("=========>"+substring);
                // The reply counts as a failure only when it is exactly "error"; any other text,
                // even an empty one, is passed on as the result.
                if("error".equals(substring)){
                    state = "false";
                    mesg = "提交失败";
                }else{
                    mesg=substring;
                    state= "success";
                }
            }catch (Exception e){
                e.printStackTrace();
                state="false";
                mesg = "提交失败";
            }
            return state;
        }

        @Override
        protected void onPostExecute(String result) {
            // The state word is mapped to the codes 456 and 111 that handleMessage checks.
            if("success".equals(result)){
                Message msgMessage = new Message();
                msgMessage.what = 456;
                msgMessage.obj = mesg;
                handler.sendMessage(msgMessage);
            }else if ("false".equals(result)) {
                Message msgMessage = new Message();
                msgMessage.what = 111;
                msgMessage.obj = mesg;
                handler.sendMessage(msgMessage);
            }else{
                Message msgMessage = new Message();
                msgMessage.what = 0;
                handler.sendMessage(msgMessage);
            }
            super.onPostExecute(result);
        }
    }

    //将两个数组合并
    static File[] concat(File[] a, File[] b) {
        // Copies a's elements to the front of the new array and b's after them, e.g. lengths 2 and
        // 3 give length 5. Both arrays must be non-null.
        int aLen = a.length;
        int bLen = b.length;
        File[] c= new File[aLen+bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

}

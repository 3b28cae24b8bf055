/*
 * Builds the HTTP requests for the feedback screen and parses the feedback list reply. Both
 * requests go to the same endpoint with a shared set of client parameters, a timestamp, and a
 * token made from that timestamp and the device id. The submit request adds the content and
 * contact, and the list request adds a send-time cursor, a type and a page value. The login name
 * is sent with each request and is empty when no user is signed in.
 */
package com.eldero.android.product.appproject.opinion;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserRepository;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OpinionRepository {
    /**
     * Read once in the constructor, so a change of the current user after this repository is
     * created does not reach its requests.
     */
    private String userName = "";

    OpinionRepository() {
        UserInfoBean user = new UserRepository().getCurrentUser();
        if (user != null) {
            userName = user.getName();
        }
    }

    HttpRequest buildSubmitRequest(String content, String contact) {
        // One Date feeds both uniquecode and tokenuuid, so the two parameters carry the same
        // timestamp.
        Date date = new Date();
        String deviceId = AppConfig.getDeviceId();
        return FileDownloader.get("interfaces/feedback/uploadfeed.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", deviceId)
                .addParam("uniquecode", "" + date.getTime())
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT" + deviceId))
                .addParam("content", content)
                .addParam("contact", contact)
                .addParam("loginname", userName);
    }

    /**
     * sendTime is empty for a refresh and is the last item's createTime for load more.
     */
    HttpRequest buildListRequest(String sendTime, int changeType) {
        Date date = new Date();
        String deviceId = AppConfig.getDeviceId();
        return FileDownloader.get("interfaces/feedback/uploadfeed.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", deviceId)
                .addParam("uniquecode", "" + date.getTime())
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT" + deviceId))
                .addParam("sendtime", sendTime)
                .addParam("type", "" + changeType)//1刷新，2加载更多
                .addParam("page", "" + AppConfig.maxRetryCount)
                .addParam("loginname", userName);
    }

    ArrayList<OpinionItem> parseOpinionList(String responseString){
        // Returns an empty list for malformed JSON or a missing "infolist". If an entry lacks a
        // field, getString throws, and that entry is skipped while the rest are still parsed.
        ArrayList<OpinionItem> list = new ArrayList<>();
        JSONObject object = null;
        try {
            object = new JSONObject(responseString);
            JSONArray array = object.optJSONArray("infolist");
            for (int i = 0; array!= null && i < array.length(); i++) {
                try {
                OpinionItem opinion = new OpinionItem();
                JSONObject infoListobj = array.optJSONObject(i);
                opinion.setIid(infoListobj.getString("iid"));
                opinion.setSiteId(infoListobj.getString("siteid"));
                opinion.setContent(infoListobj.getString("content"));
                opinion.setContact(infoListobj.getString("contact"));
                opinion.setCreateTime(infoListobj.getString("createtime"));
                opinion.setLoginName(infoListobj.getString("loginname"));
                // An entry is added only after all six fields are read, so no partly filled item
                // enters the list.
                list.add(opinion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

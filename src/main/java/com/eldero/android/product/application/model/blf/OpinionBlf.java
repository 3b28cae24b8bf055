/*
 * Uploads user feedback, fetches the feedback list and posts each outcome to the caller's handler.
 * requestUploadfeed posts a form with site, client, login and content fields plus a time-based
 * uniquecode and an MD5 tokenuuid. requestList sends a GET to a URL built by BaseRequestUrl. Both
 * callbacks go to doOnSuccess with OPINION_UPLOAD or OPINION_LIST, or to onFail with 2 or 1 when
 * the request fails. The receiving handler must switch on what values 111, 222, 444 and
 * BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.application.model.blf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.view.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OpinionBlf {
    /**
     * These double as the what codes sent to the handler and the flags doOnSuccess branches on.
     */
    public static int OPINION_UPLOAD = 111;
    public static int OPINION_LIST = 222;
    private Handler handler;
    private Context context;

    public OpinionBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void requestUploadfeed(String content,
                                  String contact, String username) {
        String mURL = BaseRequestUrl.getInstance().responseOpinion();
        RequestParams params = new RequestParams(mURL);// 这里传入的是非空的字符串，本例中是一个URL

        params.addBodyParameter("siteid",BaseConfig.SITEID);
        params.addBodyParameter("clienttype",BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid",BaseConfig.UUID);
        params.addBodyParameter("version",BaseConfig.VERSION);
        params.addBodyParameter("loginname", username);
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", contact);

        // One Date feeds both uniquecode and the hashed token, so both carry the same millisecond
        // value.
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        // tokenuuid is the MD5 of the millisecond time, a fixed string and BaseConfig.UUID, joined
        // in that order.
        params.addBodyParameter("tokenuuid",MD5.md5(date.getTime()+"TOKEN_SALT_PLACEHOLDER"+BaseConfig.UUID));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                doOnSuccess(result, OPINION_UPLOAD);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error thrown inside onSuccess comes back with isOnCallback true and is not
                // reported, so the handler then gets no message.
                if (!isOnCallback) {
                    onFail(2);
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void requestList(String siteid,
                                  int page, String username) {
        String mURL = BaseRequestUrl.getInstance().responseOpinionlist(siteid,
                page,username);
        RequestParams params = new RequestParams(mURL);// 这里传入的是非空的字符串，本例中是一个URL
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                doOnSuccess(result, OPINION_LIST);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    onFail(1);
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Upload: handler gets OPINION_UPLOAD only when "result" reads "true", and any non-empty
     * "errormsg" is toasted either way. A false or missing result, or malformed JSON, sends no
     * message. List: OPINION_LIST is always sent, carrying an empty or partly filled list when
     * parsing fails.
     */
    public void doOnSuccess(String result, int flag) {
        if (flag == OPINION_UPLOAD) {
            try {
                JSONObject json = new JSONObject(result);
                String errormsg = "";
                Message msg = new Message();
                if (!json.isNull("errormsg")) {
                    errormsg = json.getString("errormsg");
                }
                if (!json.isNull("result")) {
                    if ("true".equals(json.getString("result"))) {
                        if (!"".equals(errormsg)) {
                            ToastUtils.showShort(errormsg);
                        }
                        msg.what = OPINION_UPLOAD;
                        handler.sendMessage(msg);
                    } else {
                        if (!"".equals(errormsg)) {
                            ToastUtils.showShort(errormsg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == OPINION_LIST) {
            ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
            list = parserList(result);
            Message msg = new Message();
            msg.what = OPINION_LIST;
            msg.obj = list;
            handler.sendMessage(msg);
        }
    }

    /**
     * Flag 1 comes from the list request and maps to what 444. Any other flag, including 2 from
     * the upload, maps to BaseConfig.REQUEST_FAIL.
     */
    public void onFail(int flag) {
        if (flag == 1) {
            Message msg = new Message();
            msg.what = 444;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(msg);
        }
    }

    /**
     * Each "infolist" element becomes one OpinionEntity; null or absent keys leave that field
     * unset. Server keys map to differently named setters, e.g. "content" to setVc_feedback. A
     * missing "infolist" gives an empty list, and a bad element keeps the entities added before
     * it.
     */
    private ArrayList<OpinionEntity> parserList(String result) {
        ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
        try {
            JSONObject json = new JSONObject(result);
            if (!json.isNull("infolist")) {
                JSONArray jsonOfMes = json.getJSONArray("infolist");
                for (int i = 0; i < jsonOfMes.length(); i++) {
                    OpinionEntity entity = new OpinionEntity();
                    JSONObject list_json = jsonOfMes.getJSONObject(i);
                    if (!list_json.isNull("iid")) {
                        entity.setI_id(list_json.getString("iid"));
                    }
                    if (!list_json.isNull("siteid")) {
                        entity.setI_siteid(list_json.getString("siteid"));
                    }
                    if (!list_json.isNull("content")) {
                        entity.setVc_feedback(list_json.getString("content"));
                    }
                    if (!list_json.isNull("contact")) {
                        entity.setC_contact(list_json.getString("contact"));
                    }
                    if (!list_json.isNull("createtime")) {
                        entity.setVc_createtime(list_json.getString("createtime"));
                    }
                    if (!list_json.isNull("loginname")) {
                        entity.setVc_userloginname(list_json.getString("loginname"));
                    }
                    list.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Looks up a vocational certificate by ID number and certificate number, using a GET request to
 * BaseConfig.HTTP1 that carries an MD5 signature. It turns the first record of the JSON reply into
 * a CertEntity and posts the outcome to the caller's Handler. queryCert starts the request, and
 * the anonymous callback sends exactly one message on each path through send. The caller therefore
 * sees either what 0 with a String message, or what 1 with a Bundle holding the key "entity".
 */
package com.eldero.android.product.component.infolist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 职业资格证书查询（BaseConfig.HTTP1）。结果经 handler 返回：what 0 时 obj 为错误信息，
 * what 1 时 obj 为含 "entity"（CertEntity）的 Bundle。
 */
public class CertQueryHelper {

    /**
     * All results go through this handler, so delivery happens on the handler's thread rather than
     * on the thread of the HTTP callback.
     */
    private Handler handler;

    public CertQueryHelper(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * @param cardno 证件号码
     * @param certno 证书编号
     */
    public void queryCert(String cardno, String certno) {
        // 签名为证件号码、证书编号与密钥依次拼接后的 MD5
        String sign = EncryptUtils.md5(cardno + certno + "5jJ}_oA(Sxr$");
        FileDownloader.get(BaseConfig.HTTP1)
                .addParam("cardno", cardno)
                .addParam("certno", certno)
                .addParam("sign", sign)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // A non-null errorcode means the server refused the query. Its
                            // errormsg is forwarded unchanged, and it becomes an empty string when
                            // the reply has no errormsg.
                            if (!json.isNull("errorcode")) {
                                send(0, json.optString("errormsg"));
                                return;
                            }
                            // A missing or empty resource array is reported as "no certificate
                            // found" rather than as a request failure.
                            JSONArray array = json.optJSONArray("resource");
                            if (array == null || array.length() == 0) {
                                send(0, "未查询到证书信息");
                                return;
                            }
                            // 只取第一条
                            JSONObject object = array.getJSONObject(0);
                            // optString turns each field that is absent from the record into an
                            // empty string.
                            CertEntity entity = new CertEntity();
                            entity.setName(object.optString("name"));
                            entity.setGender(object.optString("gender"));
                            entity.setBirthdate(object.optString("birthdate"));
                            entity.setCertno(object.optString("certno"));
                            entity.setCardno(object.optString("cardno"));
                            entity.setZhiyedengji(object.optString("zhiyedengji"));
                            entity.setResult(object.optString("result"));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", entity);
                            send(1, bundle);
                        } catch (Exception e) {
                            // Any parse problem ends in one generic retry message. This covers a
                            // body that is not JSON and a first element that is not an object.
                            send(0, "查询失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The transport's code and message are dropped, and a fixed network hint
                        // is sent instead.
                        send(0, "查询失败，请检查网络");
                    }
                });
    }

    /**
     * obtainMessage takes a pooled Message already bound to this handler, so the message is
     * delivered to the same handler's thread.
     */
    private void send(int what, Object obj) {
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }
}

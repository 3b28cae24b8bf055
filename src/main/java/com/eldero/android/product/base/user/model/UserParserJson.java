/*
 * Turns the JSON replies of the user requests into the values UserBlf posts to its Handler: a
 * Bundle for registration and login, and the "result" string for code requests. Keys that are
 * absent or JSON null are skipped, never stored as null. Parse errors are only printed, and each
 * method then returns whatever it has built so far, except login, which returns null.
 */
package com.eldero.android.product.base.user.model;

import android.content.Context;
import android.os.Bundle;

import com.eldero.android.product.view.ToastUtils;

import org.json.JSONObject;

public class UserParserJson {
    private Context context;

    public UserParserJson(Context context) {
        this.context = context;
    }

    /**
     * The Bundle is never null. Invalid JSON yields an empty Bundle, so the caller must allow for
     * "result" and "message" being absent.
     */
    public Bundle parserUserRegister(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("result")) {
                bundle.putString("result", object.getString("result"));
            }
            if (!object.isNull("message")) {
                bundle.putString("message", object.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public Bundle parserUserLogin(String json) {
        // Unlike the registration parser, this returns null on any exception, so a caller has to
        // check for that.
        Bundle bundle = null;
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        try {
            bundle = new Bundle();
            JSONObject object = new JSONObject(json);
            if (!object.isNull("result")) {
                bundle.putString("result", object.getString("result"));
            }
            if (!object.isNull("message")) {
                bundle.putString("message", object.getString("message"));
            }
            if (!object.isNull("type")) {
                userInfoEntity.setType(object.getString("type"));
            }
            if (!object.isNull("loginid")) {
                userInfoEntity.setUserId(object.getString("loginid"));
            }
            if (!object.isNull("name")) {
                userInfoEntity.setUserName(object.getString("name"));
            }
            if (!object.isNull("headurl")) {
                userInfoEntity.setHeadUrl(object.getString("headurl"));
            }
            if (!object.isNull("phone")) {
                userInfoEntity.setPhone(object.getString("phone"));
            }
            if (!object.isNull("email")) {
                userInfoEntity.setEmail(object.getString("email"));
            }
            // The entity is attached even when the reply has none of its keys, leaving those
            // fields unset.
            bundle.putSerializable("userInfoEntity", userInfoEntity);
        } catch (Exception e) {
            e.printStackTrace();
            bundle = null;
        }
        return bundle;
    }

    public String parserSendCode(String json) {
        // The result stays "" when "result" is missing or the JSON cannot be parsed.
        String result = "";
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("result")) {
                result = object.getString("result");
            }
            if (!object.isNull("code")) {
                // When the reply has a "code" value, it is shown to the user as a toast; it is not
                // returned.
                ToastUtils.showShort(object.getString("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

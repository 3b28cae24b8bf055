/*
 * Sends the user account requests (login, register, password change, phone and e-mail code) as
 * HTTP POSTs through xUtils, and keeps the signed-in user's record in a local xUtils database.
 * Each request method builds its RequestParams and hands them to xRequestOnThread together with
 * one of the USER_* codes. When the reply arrives, UserParserJson turns it into a Bundle or
 * String, which is posted to the caller's Handler with that same code as Message.what. On failure
 * a toast is shown and BaseConfig.REQUEST_FAIL is posted instead. getUserInfo, saveUserInfo and
 * loginout work on the database rows, filtered by the entity's "type" column.
 */
package com.eldero.android.product.base.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Date;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserBlf {
    private Handler handler;
    private Context context;
    private DbManager.DaoConfig dbconfig;
    /**
     * Static, so it is shared by every instance; it is reassigned from "config_info" on each
     * getUserInfo call.
     */
    public static SharedPreferences sharedPreference;
    private String sharepre_logintype;
    private DbManager db;
    public static boolean isLogin = false;
    /**
     * These codes are both the requestCode passed to xRequestOnThread and the Message.what the
     * Handler receives, so they must stay distinct from each other and from
     * BaseConfig.REQUEST_FAIL.
     */
    public static int USER_REGISTER = 111;//注册
    public static int USER_LOGIN = 222;//登录
    public static int USER_PHONECODE = 333;//发送手机验证码
    public static int USER_MAILCODE = 444;//发送邮箱验证码
    public static int USER_UPDATE = 555;//修改密码

    public UserBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The database name and version must match every other place that opens this database, or
        // the rows read and written here will differ.
        dbconfig = new DbManager.DaoConfig().setDbName("jmportal.db")
                .setDbVersion(4)
                .setAllowTransaction(true)//true表示开启事务，不是每条数据都commit
                .setDbUpgradeListener(null);
        db = x.getDb(dbconfig);
    }

    //获取登录信息
    public UserInfoEntity getUserInfo() {
        // Chooses which cached UserInfoEntity row to read from the "login_type" preference.
        sharedPreference = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        // With no stored value, "4" is used, so a missing preference takes the last branch below.
        sharepre_logintype = sharedPreference.getString("login_type", "4");
        UserInfoEntity userInfoEntity = null;
        try {
            // Mapping from preference to row type: "1" matches type 1, "2" matches type 0, and "3"
            // matches any of types 2 to 5; "4" depends on the flag below.
            if ("1".equals(sharepre_logintype)) {
                userInfoEntity = db.selector(UserInfoEntity.class).where("type", "=", sharepre_logintype).findFirst();
            } else if ("2".equals(sharepre_logintype)) {
                userInfoEntity = db.selector(UserInfoEntity.class).where("type", "=", 0).findFirst();
            } else if ("3".equals(sharepre_logintype)) {
                userInfoEntity = db.selector(UserInfoEntity.class).where("type", "in", new int[]{2, 3, 4, 5}).findFirst();
            } else if ("4".equals(sharepre_logintype)) {
                // When UserGroupLogin.isPhoneLogin is true, type 1 is read, as in case "1";
                // otherwise types 2 to 5 are read, as in case "3".
                if (!UserGroupLogin.isPhoneLogin) {
                    userInfoEntity = db.selector(UserInfoEntity.class).where("type", "in", new int[]{2, 3, 4, 5}).findFirst();
                } else {
                    userInfoEntity = db.selector(UserInfoEntity.class).where("type", "=", 1).findFirst();
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The result is null when no row matches, when the preference holds any other value, or
        // when the query throws a DbException.
        return userInfoEntity;
    }

    //保存登录信息
    public void saveUserInfo(UserInfoEntity userInfoEntity) {
        try {
            // A DbException is only printed, so the caller cannot tell whether the record was
            // stored.
            db.save(userInfoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //推出登录
    public void loginout(String type) {
        try {
            // Removes every cached user row whose type equals the argument, not just one.
            db.delete(UserInfoEntity.class, WhereBuilder.b("type", "=", type));
            //删除分享授权
            Platform plat = null;
            // Only types "2" (QQ) and "5" (WeChat) map to a ShareSDK platform; for any other type,
            // plat stays null and the authorization step is skipped.
            if ("2".equals(type)) {
                //qq
                plat = ShareSDK.getPlatform(QQ.NAME);
            } else if ("5".equals(type)) {
                //微信
                plat = ShareSDK.getPlatform(Wechat.NAME);
            }
            // If the delete throws, control jumps to the catch, and this authorization step does
            // not run either.
            if (plat != null && plat.isAuthValid()) {
                ShareSDK.removeCookieOnAuthorize(true);// 是否移除授权缓存
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //登录
    public void requestLogin(String userId, String pwd, String type) {
        // Sends the login request; the reply reaches the Handler as USER_LOGIN.
        String requestUrl = BaseRequestUrl.getInstance().getUserLoginUrl();
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid", BaseConfig.SITEID);
        params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", BaseConfig.VERSION);
        params.addBodyParameter("loginid", trim(userId));
        // The password is sent as its MD5 hex digest, not as plain text.
        params.addBodyParameter("password", MD5.md5(pwd));
        params.addBodyParameter("type", type);
        // One Date is used for both fields, so uniquecode and the millisecond value inside
        // tokenuuid are always the same.
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
        xRequestOnThread(params, USER_LOGIN);
    }

    //注册
    public void requestRegister(UserInfoEntity userInfoEntity) {
        // Every field is copied from the entity exactly as given; this method does not hash the
        // password here.
        String requestUrl = BaseRequestUrl.getInstance().getUserRegisterUrl();
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid", BaseConfig.SITEID);
        params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", BaseConfig.VERSION);
        params.addBodyParameter("loginid", userInfoEntity.getUserId());
        params.addBodyParameter("type", userInfoEntity.getType());
        params.addBodyParameter("name", userInfoEntity.getUserName());
        params.addBodyParameter("headurl", userInfoEntity.getHeadUrl());
        params.addBodyParameter("phone", userInfoEntity.getPhone());
        params.addBodyParameter("password", userInfoEntity.getPassword());
        params.addBodyParameter("phonecode", userInfoEntity.getCode());
        params.addBodyParameter("email", userInfoEntity.getEmail());
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
        xRequestOnThread(params, USER_REGISTER);
    }

    //修改密码
    public void requestUpdate(UserInfoEntity userInfoEntity) {
        // Sends the same field set as registration to the password-change URL; the reply is parsed
        // as a registration reply.
        String requestUrl = BaseRequestUrl.getInstance().getUserUpdateUrl();
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid", BaseConfig.SITEID);
        params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", BaseConfig.VERSION);
        params.addBodyParameter("loginid", userInfoEntity.getUserId());
        params.addBodyParameter("type", userInfoEntity.getType());
        params.addBodyParameter("name", userInfoEntity.getUserName());
        params.addBodyParameter("headurl", userInfoEntity.getHeadUrl());
        params.addBodyParameter("phone", userInfoEntity.getPhone());
        params.addBodyParameter("password", userInfoEntity.getPassword());
        params.addBodyParameter("phonecode", userInfoEntity.getCode());
        params.addBodyParameter("email", userInfoEntity.getEmail());
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
        xRequestOnThread(params, USER_UPDATE);
    }

    //请求验证码
    public void requestPhoneCode(String phoneNum) {
        // The trimmed number is put into the URL itself, so the POST carries no body parameters.
        String requestUrl = BaseRequestUrl.getInstance().getPhoneCode(trim(phoneNum));
        Log.i("fpp123", "手机验证码" + requestUrl);
        RequestParams params = new RequestParams(requestUrl);
        xRequestOnThread(params, USER_PHONECODE);
    }

    //请求验证码
    public void requestMailCode(String emailAddress) {
        // The e-mail address is trimmed the same way and sent only in the URL.
        String requestUrl = BaseRequestUrl.getInstance().getMailCode(trim(emailAddress));
        Log.i("fpp123", "邮箱验证码" + requestUrl);
        RequestParams params = new RequestParams(requestUrl);
        xRequestOnThread(params, USER_MAILCODE);
    }

    public String trim(String str) {
        // Removes outer whitespace and then every inner space, e.g. " 138 0013 8000 " becomes
        // "13800138000". A null argument throws NullPointerException.
        return str.trim().replaceAll(" ", "");
    }

    //发起网络请求，结果通过handler返回
    public void xRequestOnThread(final RequestParams params, final int requestCode) {
        // The POST is asynchronous; this method returns at once, and the Handler learns the
        // outcome only through the callbacks below.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("fpp123", "usersuccessJson" + result);
                UserParserJson userParserJson = new UserParserJson(context);
                // Each known request code has its own parser, and one Message is sent per reply. A
                // code not listed here sends nothing.
                if (requestCode == USER_REGISTER) {
                    Bundle bundle = userParserJson.parserUserRegister(result);
                    Message registerMessage = new Message();
                    registerMessage.what = USER_REGISTER;
                    registerMessage.obj = bundle;
                    handler.sendMessage(registerMessage);
                } else if (requestCode == USER_LOGIN) {
                    // Can be null when the reply is not valid JSON, so the Handler must check obj
                    // before using it.
                    Bundle loginBundle = userParserJson.parserUserLogin(result);
                    Message loginMessage = new Message();
                    loginMessage.what = USER_LOGIN;
                    loginMessage.obj = loginBundle;
                    handler.sendMessage(loginMessage);
                } else if (requestCode == USER_PHONECODE) {
                    // obj is a String, not a Bundle, for both code requests; it is "" when the
                    // reply has no "result".
                    String codeResult = userParserJson.parserSendCode(result);
                    Message message = new Message();
                    message.what = USER_PHONECODE;
                    message.obj = codeResult;
                    handler.sendMessage(message);
                } else if (requestCode == USER_MAILCODE) {
                    String codeResult = userParserJson.parserSendCode(result);
                    Log.i("fpp123", "USER_MAILCODE" + codeResult);
                    Message message = new Message();
                    message.what = USER_MAILCODE;
                    message.obj = codeResult;
                    handler.sendMessage(message);
                } else if (requestCode == USER_UPDATE) {
                    Log.i("fpp123", "改密结果" + result);
                    Bundle updateBundle = userParserJson.parserUserRegister(result);
                    Message message = new Message();
                    message.what = USER_UPDATE;
                    message.obj = updateBundle;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Register and login get their own failure text; every other request gets the
                // generic data error.
                if (requestCode == USER_REGISTER) {
                    MyToast.getInstance().showToast(context.getString(R.string.user_register_fail), context);
                } else if (requestCode == USER_LOGIN) {
                    MyToast.getInstance().showToast(context.getString(R.string.user_login_fail), context);
                } else {
                    MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
                }
                // The failure message has no obj and the same what for every request, so the
                // Handler cannot tell which request failed.
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

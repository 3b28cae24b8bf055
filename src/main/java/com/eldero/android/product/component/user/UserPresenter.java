/*
 * Drives login, registration, password reset, verification codes and third-party sign-in for a
 * UserContract.UserView, using POST requests and JSON replies. Public methods read input from the
 * view and check the account as email or phone by type. They then build the call through
 * request(), which adds device and timestamp parameters. execute() parses the reply and runs the
 * answer only while the view is attached. Registration and reset chain into requestLogin with the
 * new password, while social sign-in saves the user directly. Failures from the shared paths end
 * in showFailure.
 */
package com.eldero.android.product.component.user;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.ContextUtils;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Date;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

/**
 * 用户登录、注册、修改密码。type "0" 为邮箱账号，"1" 为手机号；第三方账号的类型为 "2" QQ、"3" 微博、"5" 微信。
 * 服务端回复 result 为 "true" 表示成功，否则 message 为错误信息。
 */
public class UserPresenter extends BasePresenter<UserContract.UserView, ActivityEvent> {

    /**
     * Stores the current user, and it is written only after the server confirms a login or a
     * social registration.
     */
    private final UserRepository repository = new UserRepository();

    /**
     * 账号密码登录
     */
    public void login(String type) {
        // Validation comes first, so an invalid account never reaches the server. The plain
        // password is hashed later inside requestLogin.
        String loginId = getView().getLoginId();
        if (!isValidLoginId(type, loginId)) {
            getView().showInvalidLoginId();
            return;
        }
        requestLogin(loginId, getView().getPassword(), type);
    }

    /**
     * isRegister 为 true 时注册，否则用验证码重设密码；成功后用新密码登录
     */
    public void register(String type, boolean isRegister) {
        String loginId = getView().getLoginId();
        if (!isValidLoginId(type, loginId)) {
            getView().showInvalidLoginId();
            return;
        }
        String password = getView().getPassword();
        // One parameter set serves both endpoints, and isRegister only chooses the path. The
        // view's code is always sent as phonecode, even for an email account.
        HttpRequest request = request(isRegister ? "interfaces/regist.do" : "interfaces/updatepass.do")
                .addParam("loginid", loginId)
                .addParam("type", type)
                .addParam("password", password)
                .addParam("phonecode", getView().getCode());
        // Type "0" sends the account as email together with the display name. Every other type
        // sends the account as phone and no name.
        if ("0".equals(type)) {
            request.addParam("email", loginId).addParam("name", getView().getName());
        } else {
            request.addParam("phone", loginId);
        }
        execute(request, json -> {
            if (isSuccess(json)) {
                // The password captured above is reused, so the follow-up login uses exactly the
                // password just submitted.
                requestLogin(loginId, password, type);
            } else {
                showFailure(message(json.optString("message")));
            }
        });
    }

    /**
     * 发送手机验证码，结果交给 onSendCodeResult
     */
    public void sendPhoneCode() {
        String phone = getView().getLoginId();
        // Only a phone-shaped account is accepted here, whatever type the screen uses.
        if (!InputValidator.isPhone(phone)) {
            getView().showInvalidLoginId();
            return;
        }
        request("interfaces/sendcode.do").addParam("phone", phone).execute(getLifecycle(), ActivityEvent.DESTROY,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject json = parse(data);
                        if (getView() != null) {
                            // An empty string tells the view the code was sent. A missing or empty
                            // server message becomes the generic text from message().
                            getView().onSendCodeResult(isSuccess(json) ? "" : message(json.optString("message")));
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (getView() != null) {
                            // The transport's own code and message are replaced by the generic
                            // failure text.
                            getView().onSendCodeResult(message(null));
                        }
                    }
                });
    }

    /**
     * 发送邮箱验证码，结果交给 setLoginId
     */
    public void getName() {
        // Works like sendPhoneCode but for an email account, sending the address as email. It
        // reports through setLoginId with the same convention that an empty string means sent.
        String email = getView().getLoginId();
        if (!InputValidator.isEmail(email)) {
            getView().showInvalidLoginId();
            return;
        }
        request("interfaces/sendcode.do").addParam("email", email).execute(getLifecycle(), ActivityEvent.DESTROY,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject json = parse(data);
                        if (getView() != null) {
                            getView().setLoginId(isSuccess(json) ? "" : message(json.optString("message")));
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (getView() != null) {
                            getView().setLoginId(message(null));
                        }
                    }
                });
    }

    /**
     * 第三方授权登录：授权后以第三方账号注册（已注册的直接更新），再保存为当前用户
     */
    public void authorize(String platformName, String accountType) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                // Each outcome is posted to the Android main thread, so view updates and the
                // follow-up request start there, whatever thread calls the listener.
                AndroidSchedulers.mainThread().scheduleDirect(() -> registerSocial(p, accountType));
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> showFailure(
                        ContextUtils.getContext().getString(R.string.userlogin_authorize_fail)));
            }

            @Override
            public void onCancel(Platform p, int action) {
                // A cancel is reported with empty text, so the view gets a failure call that
                // carries no message.
                AndroidSchedulers.mainThread().scheduleDirect(() -> showFailure(""));
            }
        });
        platform.authorize();
    }

    private void registerSocial(Platform platform, String accountType) {
        PlatformDb db = platform.getDb();
        // The user is built from the platform's stored profile before the request. That same
        // object is saved on success, so its type is the accountType passed in.
        UserInfoBean user = new UserInfoBean(db.getUserId(), db.get("nickname"), db.getUserIcon(), accountType);
        HttpRequest request = request("interfaces/regist.do")
                .addParam("loginid", user.getLoginid())
                .addParam("type", accountType)
                .addParam("name", user.getName())
                .addParam("headurl", user.getHeadurl());
        execute(request, json -> {
            if (isSuccess(json)) {
                repository.saveUser(user);
                getView().onLoginSuccess();
            } else {
                // On rejection the platform's stored account is removed, so the next attempt asks
                // for authorization again.
                platform.removeAccount(true);
                showFailure(message(json.optString("message")));
            }
        });
    }

    private void requestLogin(String loginId, String password, String type) {
        // The loginid is trimmed and the password MD5-hashed only on this path. register sends
        // both unchanged.
        HttpRequest request = request("interfaces/login.do")
                .addParam("loginid", loginId.trim())
                .addParam("password", EncryptUtils.md5(password))
                .addParam("type", type);
        execute(request, json -> {
            if (isSuccess(json)) {
                // Missing reply fields fall back as follows: loginid and type use the values sent,
                // and name and headurl become empty strings.
                repository.saveUser(new UserInfoBean(json.optString("loginid", loginId), json.optString("name"),
                        json.optString("headurl"), json.optString("type", type)));
                getView().onLoginSuccess();
            } else {
                showFailure(message(json.optString("message")));
            }
        });
    }

    private static boolean isValidLoginId(String type, String loginId) {
        // Type "0" means email. Any other type, including null, is checked as a phone number.
        return "0".equals(type) ? InputValidator.isEmail(loginId) : InputValidator.isPhone(loginId);
    }

    /** 公共参数 */
    private static HttpRequest request(String path) {
        // A single Date supplies both uniquecode and the time mixed into tokenuuid with a fixed
        // text and the device id, so the two values share one millisecond timestamp.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        return FileDownloader.post(path)
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", uuid)
                .addParam("uniquecode", "" + date.getTime())
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "318qwe" + uuid));
    }

    /**
     * Receives the parsed reply. parse never returns null, so an implementation can call optString
     * directly.
     */
    private interface Answer {
        void on(JSONObject json);
    }

    /** 回复在界面还在时才处理；请求失败时显示失败信息 */
    private void execute(HttpRequest request, Answer answer) {
        request.execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A reply that arrives after the view has detached is dropped, so no answer runs
                // against a null view.
                if (getView() != null) {
                    answer.on(parse(data));
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A transport failure goes to showFailure, which checks the view itself.
                showFailure(message(null));
            }
        });
    }

    /** 失败信息：手机号界面经 showMessage 显示，邮箱界面经 setPassword 显示；空串只关闭等待框 */
    private void showFailure(String text) {
        // Both channels get the same text, so each screen receives it through whichever method it
        // implements.
        if (getView() != null) {
            getView().showMessage(text);
            getView().setPassword(text);
        }
    }

    private static String message(String message) {
        // Null or empty input becomes the localized user_request_fail string. For example, ""
        // returns that string, while "bad code" is returned unchanged.
        return message == null || message.isEmpty()
                ? ContextUtils.getContext().getString(R.string.user_request_fail) : message;
    }

    private static boolean isSuccess(JSONObject json) {
        // Only the text "true" counts as success. A JSON boolean true also qualifies, because
        // optString turns it into "true".
        return "true".equals(json.optString("result"));
    }

    private static JSONObject parse(String data) {
        // A body that is not a JSON object becomes an empty object. isSuccess then returns false,
        // and message() falls back to the generic text.
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

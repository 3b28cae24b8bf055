/*
 * Shows a web page inside the shared WebView screen and adds a favourite toggle to its top bar.
 * The static start methods pack the page, share and app details into Intent extras, and initViews
 * reads the app id, name and isCollect flag back out. The toggle's selected state stands for
 * "collected": it is set from the caller's flag or from a server query, and the add or remove
 * request flips it when the server answers "true". Every request is keyed by the current user's
 * login id and appId, and a user who is not logged in is sent to a login screen only when adding.
 */
package com.eldero.android.product.component.lightapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserRepository;
import com.eldero.android.product.component.user.activity.UserCommonLogin;
import com.eldero.android.product.component.user.activity.UserGroupLogin;
import com.eldero.android.product.component.user.activity.UserPhoneLogin;
import com.eldero.android.product.component.user.activity.UserSocialLogin;
import com.eldero.android.product.input.RxBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用Activity
 */
public class AppWebviewActivity extends WebviewActivity {
    /**
     * Read from the "app_id" extra in initViews; sent as the app key in every favourite request.
     */
    private String appId;
    private String appName;
    /**
     * Kept as a string; only the exact value "true" counts as already collected.
     */
    private String isCollect;
    /**
     * Its selected state is the single record of whether this app is collected, and onCollectClick
     * reads it at tap time.
     */
    private ImageView collectIv;

    /**
     * Shorter form with sharing turned off: it passes false for the share flag and empty strings
     * for all five share fields.
     */
    public static void start(
            Activity context, String url, String title, String isgoback,
            String titletype, String appId, String appName, String isCollect) {
        start(context, url, title, isgoback, titletype, false, "", "", "", "", "", appId, appName, isCollect);
    }

    /**
     * The extra keys must be spelled exactly as written here, including "TOP_TYOE", because any
     * reader of this Intent has to use the same strings.
     */
    public static void start(
            Activity context, String url, String title,
            String isgoback, String titletype, boolean hasshareflag, String shareTitle, String shareText,
            String shareUrl, String shareImageUrl, String shareImgName, String appId, String appName, String isCollect) {
        Intent intent = new Intent();
        intent.setClass(context, AppWebviewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("ISGOBACK", isgoback);
        intent.putExtra("TOP_TYOE", titletype);
        intent.putExtra("HAS_SHARE", hasshareflag);
        intent.putExtra("SHARE_TITLE", shareTitle);
        intent.putExtra("SHARE_TEXT", shareText);
        intent.putExtra("SHARE_URL", shareUrl);
        intent.putExtra("IMAGE_PATH", shareImageUrl);
        intent.putExtra("IMAGE_URL", shareImgName);
        intent.putExtra("app_id", appId);
        intent.putExtra("app_name", appName);
        intent.putExtra("isCollect", isCollect);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lightapp_webview;
    }

    @Override
    public void initViews() {
        // The base class is set up before the extras are read and the toggle view is looked up.
        super.initViews();
        Intent intent = getIntent();
        if (intent!=null){
            appId = intent.getStringExtra("app_id");
            appName = intent.getStringExtra("app_name");
            isCollect = intent.getStringExtra("isCollect");
        }
        collectIv = findViewById(R.id.top_collect_iv);
        // When the caller already says "true", no server query is made; any other value, including
        // null or a missing extra, falls through to loadCollectState.
        if ("true".equals(isCollect)) {
            collectIv.setSelected(true);
        }else {
            loadCollectState();
        }
        collectIv.setOnClickListener(v -> onCollectClick(v));

    }

    /**
     * A selected icon means the app is collected, so a tap removes it; otherwise a tap adds it.
     */
    private void onCollectClick(View v) {
        if (collectIv.isSelected()) {
            removeCollect();
        }else {
            addCollect();
        }
    }

    /**
     * Returns without a request when there is no user or the login id is empty, which leaves the
     * icon unselected.
     */
    private void loadCollectState() {
        FavoriteAppRequest request = new FavoriteAppRequest();
        UserRepository repository = new UserRepository();
        UserInfoBean user = repository.getCurrentUser();
        if (null == user || InputValidator.isEmpty(user.getLoginid())) {
            return;
        }
        String userId = user.getLoginid();
        request.requestCollectState(userId, appId, "1").execute(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String date) {
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    // A reply without "result" counts as "false". This path can only select the
                    // icon, never clear it.
                    String result = jsonObject.optString("result", "false");
                    if ("true".equals(result)) {
                        collectIv.setSelected(true);
                    }
                } catch (JSONException e) {
                    // Unparseable JSON is only logged, so the icon keeps its current state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String s) {

            }
        });
    }

    /**
     * Unlike the load and remove paths, a missing login opens the login screen; the icon is not
     * changed and no request is sent.
     */
    private void addCollect() {
        FavoriteAppRequest request = new FavoriteAppRequest();
        UserRepository repository = new UserRepository();
        UserInfoBean user = repository.getCurrentUser();
        if (null == user || InputValidator.isEmpty(user.getLoginid())) {
            gotoLogin();
              return;
        }
        String userId = user.getLoginid();
        String userName = user.getName();
        request.requestAddCollect(userId, userName, appId, appName, "1").execute(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String date) {
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    String result = jsonObject.optString("result", "false");
                    String message = jsonObject.optString("message", "");
                    if ("true".equals(result)) {
                        collectIv.setSelected(true);
                        // Posts a "collect" event with no payload to RxBus subscribers after a
                        // successful add; removal posts the same event.
                        RxBus.getInstance().post("collect", null);
                    } else {
                        // The server's message is shown when present, otherwise a fixed failure
                        // text.
                        if (InputValidator.isEmpty(message)) {
                            message = "收藏失败";
                        }
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("收藏失败");
                }
            }

            @Override
            public void onFailure(int status, String s) {
                // Network or status failures show the callback's message as is and leave the icon
                // unchanged.
                ToastUtils.showShort(s);
            }
        });
    }

    /**
     * With no logged-in user this returns quietly without a prompt, so the icon stays selected.
     */
    private void removeCollect() {
        FavoriteAppRequest request = new FavoriteAppRequest();
        UserRepository repository = new UserRepository();
        UserInfoBean user = repository.getCurrentUser();
        if (null == user || InputValidator.isEmpty(user.getLoginid())) {
            return;
        }
        String userId = user.getLoginid();
        request.requestRemoveCollect(userId,appId, "1").execute(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String date) {
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    String result = jsonObject.optString("result", "false");
                    String message = jsonObject.optString("message", "");
                    if ("true".equals(result)) {
                        collectIv.setSelected(false);
                        RxBus.getInstance().post("collect", null);
                    } else {
                        if (InputValidator.isEmpty(message)) {
                            message = "取消收藏失败";
                        }
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("取消收藏失败");
                }
            }

            @Override
            public void onFailure(int status, String s) {
                ToastUtils.showShort(s);
            }
        });
    }

    /**
     * The cached "login_type" chooses the login screen and defaults to "1": "1" opens phone login,
     * "2" common login, "3" social login and "4" group login.
     */
    private void gotoLogin(){
        String login_ype = CacheStore.getInstance().getString("login_type","1");
        Intent intent = new Intent();
        if ("2".equals(login_ype)){
            intent.setClass(this, UserCommonLogin.class);
        }else if ("1".equals(login_ype)){
            intent.setClass(this, UserPhoneLogin.class);
        }else if ("3".equals(login_ype)){
            intent.setClass(this, UserSocialLogin.class);
        }else if ("4".equals(login_ype)){
            intent.setClass(this, UserGroupLogin.class);
        }
        startActivity(intent);
    }

}

/*
 * Social login screen. The sinaClick, qqClick and wechatClick handlers pass a platform name from
 * the cn.sharesdk classes and an account-type code to presenter.authorize, after showing a
 * progress dialog when the window has focus. Wechat login starts only if a fixed package is
 * installed. On success the screen can open a target activity named in the "tragetName" extra,
 * passing on "tragetBundle", and then finishes. No credentials are entered here, so the UserView
 * getters return null.
 */
package com.eldero.android.product.component.user.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.UserContract;
import com.eldero.android.product.component.user.UserPresenter;

public class UserSocialLogin extends BaseMvpActivity<UserPresenter>
                                        implements UserContract.UserView {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    private ProgressDialog progressDialog;
    /**
     * Fully qualified class name of an activity in this package to open after login; null or empty
     * means the screen just finishes.
     */
    private String targetName;
    private Bundle targetBundle;

    @Override
    protected int getLayoutId() {
        return R.layout.user_social_login;
    }
    @Override
    protected void initView() {
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    @Override
    protected void initData() {
        // Both extras are read here and used only by onLoginSuccess.
        targetName = getIntent().getStringExtra("tragetName");
        targetBundle = getIntent().getBundleExtra("tragetBundle");
    }
    @Override
    public void createPresenter() {
        presenter = new UserPresenter();
    }

    /**
     * Public with a single View parameter, the signature Android uses for onClick handlers named
     * in a layout.
     */
    public void sinaClick(View view){
        startSocialLogin(SinaWeibo.NAME,"3");
    }

    public void qqClick(View view){
        startSocialLogin(QQ.NAME,"2");
    }

    public void wechatClick(View view){
        try {
            // getPackageInfo throws when the package is not installed, so the catch shows the same
            // toast as the null branch. The flags value 0 asks for no extra package details.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo("com.tencent.mm", 0 );
            if ( packageInfo != null ){
                startSocialLogin(Wechat.NAME,"5");
            } else {
                ToastUtils.show(R.string.userlogin_install_noapp);
            }
        } catch (Exception e) {
            ToastUtils.show(R.string.userlogin_install_noapp);
        }

    }

    private void startSocialLogin(String name,String accountType) {
        // The dialog appears only while the window has focus; the authorize request is sent either
        // way.
        if (hasWindowFocus()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.authorize(name,accountType);
    }

    @Override
    public void onComplete() { }
    @Override
    public void onLoginSuccess() {
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        // With no extra, targetName is null and the screen just finishes. Otherwise the named
        // activity receives the bundle under the same "tragetBundle" key this screen read, so a
        // caller can carry its arguments through the login step.
        if (targetName!= null && !"".equals(targetName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), targetName));
            intent.putExtra("tragetBundle",targetBundle);
            startActivity(intent);
        }
        finish();
    }
    @Override
    public void showMessage(String message) {
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        // A null or empty message only dismisses the dialog, with no toast.
        if (message!= null && !"".equals(message)) {
            ToastUtils.show(message);
        }

    }

    @Override
    public String getLoginId() {
        // No credentials are entered on this screen, so this getter and the three after it return
        // null.
        return null;
    }
    @Override
    public String getPassword() {
        return null;
    }
    @Override
    public String getName() {
        return null;
    }
    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void onSendCodeResult(String resultMsg) {

    }
    @Override
    public void showInvalidLoginId() {

    }
    @Override
    public void onError(String msg) {

    }
}

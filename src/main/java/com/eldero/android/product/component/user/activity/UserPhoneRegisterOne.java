/*
 * Collects a phone number and requests a verification code for one of two flows, chosen by the
 * "phoneStr" intent extra. With no extra the screen registers a new account: the send-code button
 * is enabled only for an 11-character phone, and a successful send opens UserPhoneRegisterTwo.
 * With the extra, as sent from the login screen, the phone is pre-filled and locked, the button is
 * enabled at once, and success opens UserPhoneUpdatePass. The number is exposed through
 * getLoginId, and the send result arrives in onSendCodeResult.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Button;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmEditText;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.UserContract;
import com.eldero.android.product.component.user.UserPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class UserPhoneRegisterOne extends BaseMvpActivity<UserPresenter>
                                        implements UserContract.UserView{

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.user_register_phone)
    JmEditText phoneEdit;
    @BindView(R.id.user_sendcode_btn)
    Button sendCodeBtn;

    /**
     * Holds the "phoneStr" extra. A null or empty value selects the registration flow, both in
     * initView and again in onSendCodeResult.
     */
    private String phone;
    @Override
    protected int getLayoutId() {
        return R.layout.user_phone_register_writephone;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initView() {
        phone = getIntent().getStringExtra("phoneStr");
        // Null and the empty string are treated alike, so an empty extra behaves as registration.
        if (phone == null || "".equals(phone)) {
            mTopToolBar.setTitle(R.string.user_register_title);
            // textChanges emits the current text on subscribe, so an empty field disables the
            // button straight away.
            RxTextView.textChanges(phoneEdit)
                    .compose(bindToLifecycle())
                    .map(UserPhoneRegisterOne::isPhoneLengthValid)
                    .subscribe(this::setSendCodeEnabled);
        } else {
            mTopToolBar.setTitle("获取");
            phoneEdit.setText(phone);
            phoneEdit.setEnabled(false);
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            sendCodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
            sendCodeBtn.setEnabled(true);
        }
        // Both flows share this click binding; they differ only in how the button gets enabled.
        RxView.clicks(sendCodeBtn)
                .compose(bindToLifecycle())
                .subscribe(this::onSendCodeClick);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    private static Boolean isPhoneLengthValid(CharSequence phone) throws Exception {
        // Checks length only. Exactly 11 characters enables sending; 10 or 12 characters disables
        // it.
        return phone.length() == 11;
    }

    private void setSendCodeEnabled(Boolean enabled) throws Exception {
        sendCodeBtn.setEnabled(enabled);
        sendCodeBtn.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    private void onSendCodeClick(Object o) throws Exception {
        presenter.sendPhoneCode();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void createPresenter() {
        presenter = new UserPresenter();

    }

    @Override
    public String getLoginId() {
        return phoneEdit.getText().toString();
    }

    @Override
    public void showInvalidLoginId() {
        ToastUtils.show(R.string.user_phone_error);
    }

    @Override
    public void onSendCodeResult(String resultMsg) {
        // A null or empty resultMsg means the code was sent; any other text is shown as an error
        // toast and the user stays here. Registration forwards the phone as "phoneStr" and the
        // update path as "phone", matching the keys the next screens read. This screen then
        // finishes, so Back does not return to it.
        if (resultMsg == null || "".equals(resultMsg)) {
            if (phone == null || "".equals(phone)) {
                startActivity(new Intent(UserPhoneRegisterOne.this,UserPhoneRegisterTwo.class).putExtra("phoneStr",getLoginId()));
            } else {
                startActivity(new Intent(UserPhoneRegisterOne.this,UserPhoneUpdatePass.class).putExtra("phone",getLoginId()));
            }
            finish();
        } else {
            showMessage(resultMsg);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onError(String msg) {

    }


    @Override
    public String getPassword() {
        // This step collects only the phone, so the other UserView getters return empty strings.
        return "";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onLoginSuccess() {

    }
}

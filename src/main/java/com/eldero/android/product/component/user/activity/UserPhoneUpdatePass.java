/*
 * Resets the password for the phone passed from UserPhoneRegisterOne in the "phone" extra; the
 * user enters the verification code and the new password twice. Submit is enabled by the same
 * combineLatest rule as the registration form. A click checks blank, illegal characters, length
 * and confirmation in that order before calling presenter.register with false. Plain click
 * listeners are used here, so the send-code click disables its own button until the result arrives
 * or the countdown ends. Success posts "login" on RxBus and finishes.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmEditText;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.UserContract;
import com.eldero.android.product.component.user.UserPresenter;
import com.eldero.android.product.input.CountdownUtils;
import com.eldero.android.product.input.RxBus;
import com.eldero.android.product.input.TextFilterUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UserPhoneUpdatePass extends BaseMvpActivity<UserPresenter>
                                        implements UserContract.UserView {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.user_register_code)
    JmEditText codeEdit;
    @BindView(R.id.user_register_password)
    JmEditText passwordEdit;
    @BindView(R.id.user_updatepass_confirm)
    JmEditText passwordConfirmEdit;
    @BindView(R.id.sendcode_btn)
    Button sendCodeBtn;
    @BindView(R.id.user_register_submit)
    Button submitBtn;

    private TextWatcher codeWatcher, passwordWatcher, confirmWatcher;
    /**
     * Starts as empty but is replaced in initView by the "phone" extra, which is null when the
     * extra is absent.
     */
    private String phone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.user_phone_update_pass;
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        bindTextWatchers();
        observeInputs();
        sendCodeBtn.setOnClickListener(this::onSendCodeClick);
        submitBtn.setOnClickListener(this::onSubmitClick);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    private void onSendCodeClick(View v) {
        // Disabling the button before the request blocks repeat taps. resetSendCodeButton enables
        // it again, either on an error result or when the countdown completes.
        sendCodeBtn.setEnabled(false);
        presenter.sendPhoneCode();
    }

    private void onSubmitClick(View v) {
        // Blank or illegal input gets the generic error first, then a length under 6, then a
        // confirmation mismatch. For example, "abc" typed in both fields shows
        // user_phone_updatepass_error_length.
        if (!InputValidator.isBlank(getPassword()) && !InputValidator.hasIllegalChars(getPassword())) {
            if (getPassword().length() < 6) {
                ToastUtils.show(R.string.user_phone_updatepass_error_length);
            } else if (!getPassword().equals(passwordConfirmEdit.getText().toString()) ) {
                ToastUtils.show(R.string.user_confirm_password_fail);
            } else {
                presenter.register("1",false);
            }
        } else {
            ToastUtils.show(R.string.user_phone_updatepass_error);
        }
    }

    private void bindTextWatchers() {
        // Each of the three fields gets its own filter watcher, all created with the same first
        // argument.
        codeWatcher = TextFilterUtils.FilterTextWatcher.create(3,codeEdit);
        passwordWatcher =TextFilterUtils.FilterTextWatcher.create(3,passwordEdit);
        confirmWatcher =TextFilterUtils.FilterTextWatcher.create(3,passwordConfirmEdit);
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordConfirmEdit.addTextChangedListener(confirmWatcher);
    }

    @SuppressLint("CheckResult")
    private void observeInputs() {
        // Emits at once with the current field values. A 5-character code keeps submit disabled
        // whatever the passwords contain.
        Observable.combineLatest(RxTextView.textChanges(codeEdit),
                RxTextView.textChanges(passwordEdit),
                RxTextView.textChanges(passwordConfirmEdit),
                UserPhoneUpdatePass::isFormValid)
                .compose(bindToLifecycle())
                .subscribe(this::setSubmitEnabled);
    }

    private static Boolean isFormValid(CharSequence code, CharSequence password,
                                       CharSequence confirmPassword) throws Exception {
        // As on the registration form, only the confirmation is tested for illegal characters
        // here; onSubmitClick applies the full rules to the password.
        return code.length() == 6 &&
                password.length() > 0 &&
                confirmPassword.length() > 0
                //密码规则
                && !InputValidator.hasIllegalChars(confirmPassword.toString());
    }

    private void setSubmitEnabled(Boolean enabled) throws Exception {
        submitBtn.setEnabled(enabled);
        submitBtn.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    @Override
    protected void initData() {
        // The countdown starts on open because UserPhoneRegisterOne sent the code before launching
        // this screen.
        startCountdown();
    }

    @Override
    public String getLoginId() {
        return phone;
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void onSendCodeResult(String resultMsg) {
        // A null or empty result means the code was sent, so the button stays disabled through a
        // new countdown. Otherwise the message is shown and the button is reset at once.
        if (resultMsg == null || "".equals(resultMsg)) {
            sendCodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendCodeBtn.setEnabled(false);
            sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            startCountdown();
        } else {
            showMessage(resultMsg);
            resetSendCodeButton();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Posting "login" makes UserPhoneLogin finish as well, so neither screen remains after the
        // password change.
        RxBus.getInstance().post("login", null);
        finish();
    }

    @Override
    public void showInvalidLoginId() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void createPresenter() {
        presenter = new UserPresenter();
    }

    private void startCountdown() {
        // Shows the starting value on subscribe, then each remaining count. onComplete restores
        // the resend button, which is the normal way it gets enabled again after a successful
        // send.
        CountdownUtils.countdown(60)
                .compose(bindToLifecycle())
                .doOnSubscribe(this::showCountdownStart)
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onNext(Integer integer) {
                        sendCodeBtn.setText(String.format(getString(R.string.user_code_countdown), integer));
                    }
                    @Override
                    public void onError(Throwable e) { }
                    @Override
                    public void onComplete() {
                        resetSendCodeButton();
                    }
                    @Override
                    public void onSubscribe(Disposable d) { }
                });
    }
    private void showCountdownStart(Disposable disposable) throws Exception {
        sendCodeBtn.setText(String.format(getString(R.string.user_code_countdown), 60));
    }

    private void resetSendCodeButton() {
        // The pressed state gets white text and every other state gets app_theme_color. The empty
        // state set has to come last because the first match wins.
        int[] colors = {Color.parseColor("#ffffff"),  ContextCompat.getColor(UserPhoneUpdatePass.this,R.color.app_theme_color)};
        int[][] states = {{android.R.attr.state_pressed},{}};
        ColorStateList csl = new ColorStateList(states, colors);
        sendCodeBtn.setTextColor(csl);
        sendCodeBtn.setText(R.string.user_phone_register_regain_code);
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }
    @Override
    public void onError(String msg) {

    }
    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onComplete() {

    }
}

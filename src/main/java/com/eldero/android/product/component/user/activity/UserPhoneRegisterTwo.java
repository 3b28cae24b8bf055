/*
 * Second registration step, where the user enters the verification code and the password twice.
 * The phone comes from UserPhoneRegisterOne in the "phoneStr" extra and is returned by getLoginId.
 * A combineLatest stream enables submit once the code has 6 characters and both password fields
 * are filled. On click, checkSubmitValid re-checks the passwords, and the screen either calls
 * presenter.register or shows a toast for the first rule that fails. A countdown from 60 runs on
 * the resend button from the start, because the previous screen has just sent a code, and again
 * after each successful resend. On success the screen posts a "login" event on RxBus and finishes.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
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
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class UserPhoneRegisterTwo extends BaseMvpActivity<UserPresenter>
                                    implements UserContract.UserView {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.user_register_code)
    JmEditText codeEdit;
    @BindView(R.id.user_register_password)
    JmEditText passwordEdit;
    @BindView(R.id.user_register_confirm_password)
    JmEditText confirmEdit;
    @BindView(R.id.sendcode_btn)
    Button sendcodeBtn;
    @BindView(R.id.user_register_submit)
    Button submitBtn;

    /**
     * The phone from the previous step; null if the extra is missing.
     */
    private String phone;
    private TextWatcher codeWatcher, passwordWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.user_phone_register_writepass;
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phoneStr");
        bindTextWatchers();
        observeInputs();
        bindClicks();
    }
    private void bindTextWatchers() {
        codeWatcher =TextFilterUtils.FilterTextWatcher.create(3,codeEdit);
        passwordWatcher =TextFilterUtils.FilterTextWatcher.create(3,passwordEdit);
        passwordEdit.addTextChangedListener(codeWatcher);
        confirmEdit.addTextChangedListener(passwordWatcher);
    }

    @SuppressLint("CheckResult")
    private void observeInputs() {
        // Emits immediately because textChanges supplies initial values, so submit starts disabled
        // while the fields are empty.
        Observable.combineLatest(RxTextView.textChanges(codeEdit),
                RxTextView.textChanges(passwordEdit),
                RxTextView.textChanges(confirmEdit),
                UserPhoneRegisterTwo::isFormValid)
                .compose(bindToLifecycle())
                .subscribe(this::setSubmitEnabled);
    }
    private static Boolean isFormValid(CharSequence code, CharSequence password,
                                       CharSequence confirmPassword) throws Exception {
        // This rule only enables the button. For example, code "123456" with "ab" in both password
        // fields enables submit, but checkSubmitValid later rejects it for length. Only the
        // confirmation field is tested for illegal characters here.
        return code.length() == 6 &&
                password.length() > 0 &&
                confirmPassword.length() > 0 &&
                //密码规则
                !InputValidator.hasIllegalChars(confirmPassword.toString());
    }
    private void setSubmitEnabled(Boolean enabled) throws Exception {
        submitBtn.setEnabled(enabled);
        submitBtn.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst lets only the first tap in each 500 ms window through, so rapid tapping
        // cannot fire several code requests or register calls.
        RxView.clicks(sendcodeBtn)
                .compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onSendCodeClick);

        RxView.clicks(submitBtn)
                .compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(this::checkSubmitValid)
                .subscribe(this::onSubmitResult);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);

    }

    private void onSendCodeClick(Object o) throws Exception {
        presenter.sendPhoneCode();
    }

    /**
     * True only when the password equals the confirmation, is not blank, has no illegal
     * characters and is at least 6 characters long.
     */
    private Boolean checkSubmitValid(Object o) throws Exception {
        // Example: "abc12" typed in both fields passes the equality, blank and illegal-character
        // checks but fails the length rule, so the result is false.
        return getPassword().equals(confirmEdit.getText().toString())&& !InputValidator.isBlank(getPassword())
                && !InputValidator.hasIllegalChars(getPassword()) && getPassword().length() >= 6;

    }

    private void onSubmitResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            // Only a fully valid form reaches the presenter. The second argument is true here and
            // false on the password-update screen, which is the only difference between the two
            // register calls.
            presenter.register("1", true);
        } else {
            // Messages are chosen in a fixed order. A short password with illegal characters gets
            // the character error, not the length error. The mismatch message appears only once
            // the password itself is acceptable; for example, "abcdef" against "abcdeg" shows
            // user_confirm_password_fail.
            if (InputValidator.isBlank(getPassword()) || InputValidator.hasIllegalChars(getPassword())) {
                ToastUtils.show(R.string.user_phone_register_password_error);
            } else if (getPassword().length() < 6) {
                ToastUtils.show(R.string.user_phone_register_password_error_length);
            }else {
                ToastUtils.show(R.string.user_confirm_password_fail);
            }
        }
    }

    @Override
    protected void initData() {
        // Starts the countdown as soon as the screen opens, because UserPhoneRegisterOne sent the
        // code just before launching this screen.
        startCountdown();
    }

    @Override
    public void createPresenter() {
        presenter = new UserPresenter();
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
        // A null or empty result means success: the button is greyed out, disabled, and a fresh
        // countdown begins. Any other text is shown as a toast, and the button is reset so the
        // user can retry.
        if (resultMsg == null || "".equals(resultMsg)) {
            sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendcodeBtn.setEnabled(false);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            startCountdown();
        } else {
            showMessage(resultMsg);
            resetSendCodeButton();
        }
    }

    @Override
    public void showInvalidLoginId() {

    }
    @Override
    public void onLoginSuccess() {
        // Posting "login" makes UserPhoneLogin finish too, so neither screen remains after
        // registration.
        RxBus.getInstance().post("login", null);
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    /**
     * Each call subscribes a new countdown. doOnSubscribe writes the starting value before the
     * first tick, and each onNext writes the remaining count into the user_code_countdown format;
     * for example, 42 gives that string with 42 filled in. onComplete then restores the resend
     * button.
     */
    private void startCountdown() {
        CountdownUtils.countdown(60)
                .compose(bindToLifecycle())
                .doOnSubscribe(this::showCountdownStart)
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onNext(Integer integer) {
                        sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), integer));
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
        sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), 60));
    }

    private void resetSendCodeButton() {
        // Re-enables resend. In the ColorStateList the pressed state maps to white and the empty
        // state set, which matches every state, maps to app_theme_color. The empty entry must stay
        // last because the first matching entry wins.
        int[] colors = {Color.parseColor("#ffffff"),  ContextCompat.getColor(UserPhoneRegisterTwo.this,R.color.app_theme_color)};
        int[][] states = {{android.R.attr.state_pressed},{}};
        ColorStateList csl = new ColorStateList(states, colors);
        sendcodeBtn.setTextColor(csl);
        sendcodeBtn.setText(R.string.user_phone_register_regain_code);
        sendcodeBtn.setEnabled(true);
        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }
    @Override
    public void onError(String msg) {

    }

    @Override
    public String getName() {
        // No name is collected here, so the getter returns an empty string.
        return "";
    }

    @Override
    public void onComplete() {

    }
}

/*
 * Runs the launch screen. After a signing check it walks a first-run chain: a user-agreement
 * dialog, then a permission-notice dialog, then a phone-state permission request, and only then
 * asks the presenter to load the splash. Each dialog step stores a flag in CacheStore
 * ("isFirstPop", "hasknow"), so later starts skip straight to the next step. When the presenter
 * calls showSplashImage, a four-second countdown fills the round progress bar and then goNextPage
 * opens the guide or the main screen. The skip tap, the link tap and onStop can cut the countdown
 * short. The download icon saves the shown image to the gallery through the presenter once
 * write-storage permission is granted.
 */
package com.eldero.android.product.component.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.app.security.signature.SignCheck;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.image.ImageUtils;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.LogUtils;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;
import com.eldero.android.product.widget.RoundProgressBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * View side of the splash MVP pair: createPresenter builds the presenter, which answers through
 * the SplashContract.SplashView callbacks below.
 */
public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements SplashContract.SplashView {

    @BindView(R.id.splash_download_iv)
    ImageView downloadIv;
    @BindView(R.id.splash_bg_iv)
    ImageView bgIv;
    @BindView(R.id.splash_title_tv)
    TextView titleTv;
    @BindView(R.id.splash_round_pb)
    RoundProgressBar mRoundProgressBar;
    @BindView(R.id.splash_jump_rl)
    RelativeLayout jumpRl;
    /**
     * Created anew in each showSplashImage call, and stays null until then. It is cancelled on
     * skip, on destroy, and on stop once the agreement has been accepted.
     */
    private SplashCountDownTimer countDownTimer;
    private RxPermissions rxPermissions;
    /**
     * Set by showSplashEntity. While it is empty, gotolinkOnClick ignores taps.
     */
    private String linkUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBar(this, false);
        rxPermissions = new RxPermissions(this);
        // The skip control stays hidden until showSplashImage starts the countdown, so it cannot
        // be tapped before a timer exists.
        jumpRl.setVisibility(View.GONE);
        // Must run after rxPermissions is assigned, because the click chain composes
        // rxPermissions.ensure.
        bindDownloadClick();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void checkSignature() {
        SignCheck sr = new SignCheck(this, "A1:B2:86:A7:EF:F8:4C:7D:C7:22:6D:84:13:F4:92:72:51:33:56:E7");
        if (!sr.check()) {
            //签名校验失败，结束当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Entry point of the first-run chain: agreement dialog, permission notice, phone-state
        // request, and then loadSplashData.
        showUserAgreement();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        LogUtils.d(new Object[]{"===onSaveInstanceState==="});
    }

    /**
     * Only reached from onPhoneStatePermissionResult, so the splash request waits until the
     * phone-state prompt is answered, either way.
     */
    private void loadSplashData() {
        presenter.loadSplash();
    }

    @Override
    public void createPresenter() {
        presenter = new SplashPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While "isFirstPop" is still true the agreement dialog is pending, so leaving the screen
        // during the first-run dialogs does not finish it. Once the agreement is accepted,
        // stopping cancels the countdown and finishes 500 ms later.
        if (!CacheStore.getInstance().getBoolean("isFirstPop", true)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            new Handler().postDelayed(this::finish, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        bgIv = null;
    }

    /**
     * 点击跳过
     */
    public void jumpRlOnClick(View view) {
        // Cancelling first keeps onFinish from calling goNextPage a second time after this call.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        goNextPage();
    }

    /**
     * 下载按钮保存闪屏图片
     */
    @SuppressLint("CheckResult")
    public void bindDownloadClick() {
        // throttleFirst passes the first tap and drops any others within 500 ms. ensure then asks
        // for write-storage permission on each tap that passes and emits true only if it is
        // granted. bindToLifecycle ends the stream together with the activity.
        com.jakewharton.rxbinding2.view.RxView.clicks(downloadIv)
                .compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(this::onWritePermissionResult);
    }

    private void onWritePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // The presenter copies the cached splash file and answers through onSaveSuccess or
            // onSaveFailed.
            presenter.notifySaveResult();
        } else {
            ToastUtils.show("您没有授权，请在设置中打开授权");
        }
    }

    /**
     * 点击跳转关联链接
     */
    public void gotolinkOnClick(View view) {
        // With no link from showSplashEntity the tap is ignored and the countdown keeps running.
        if (linkUrl == null || "".equals(linkUrl)) {
            return;
        }
        // goNextPage starts the next screen and finishes this one, so the web page opens on top of
        // the next screen rather than the splash.
        goNextPage();
        WebviewActivity.start(this, linkUrl, "", "", "0");
    }

    @Override
    public void showSplashImage(String imagePath) {
        if (imagePath == null || "".equals(imagePath)) {
            //图片路径为空，显示默认的底图，不显示下载按钮
            downloadIv.setVisibility(View.GONE);
            // Clearing the image lets the window background set on the next line show through the
            // ImageView.
            bgIv.setImageDrawable(null);
            getWindow().setBackgroundDrawableResource(R.drawable.splash_defaule_bg);
        } else {
            //加载闪屏图片，显示下载按钮
            downloadIv.setVisibility(View.VISIBLE);
            new ImageUtils.ImageLoader2()
                    .into(bgIv)
                    .load(imagePath)
                    .placeholder(R.drawable.splash_bg)
                    .show();
        }
        // Both branches end here: the skip control appears and a new countdown starts.
        jumpRl.setVisibility(View.VISIBLE);
        // 4000 ms at 40 ms intervals gives about 100 ticks, so tickCount climbs toward the bar's
        // full value of 100, and onFinish then sets exactly 100.
        countDownTimer = new SplashCountDownTimer(4 * 1000, 40, this);
        countDownTimer.start();
    }

    @Override
    public void showSplashEntity(SplashEntity entity) {
        // Only the first picture is used. The presenter calls this only when the pics list is
        // non-empty.
        PicsBean pictureEntity = entity.getPics().get(0);
        // The link is kept even when the text is empty, so the picture stays tappable without a
        // title.
        linkUrl = pictureEntity.getLink();
        if (pictureEntity.getText() == null || "".equals(pictureEntity.getText())) {
            return;
        }
        titleTv.setText(pictureEntity.getText());
        // Fades the title from transparent to opaque over 500 ms.
        AnimationSet aim = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        aim.addAnimation(alphaAnimation);
        titleTv.startAnimation(aim);
    }

    @Override
    public void onSaveSuccess() {
        Snackbar.make(downloadIv, "图片已保存", BaseTransientBottomBar.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveFailed() {
        Snackbar.make(downloadIv, "图片保存失败", BaseTransientBottomBar.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
    }

    @Override
    public void onError(String errorMsg) {

    }

    /**
     * Static, and holding the activity only weakly, so a pending timer does not keep a destroyed
     * activity in memory. Each callback checks the reference before touching views.
     */
    private static class SplashCountDownTimer extends CountDownTimer {

        private WeakReference<SplashActivity> activityRef;
        /**
         * Counts the ticks that are actually delivered, rather than using the remaining time, so
         * the bar moves one step per tick.
         */
        private int tickCount = 0;

        SplashCountDownTimer(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long l) {
            if (activityRef.get() != null) {
                tickCount++;
                activityRef.get().mRoundProgressBar.setProgress(tickCount);
            }
        }

        @Override
        public void onFinish() {
            if (activityRef.get() != null) {
                // CountDownTimer may not deliver a tick for every interval, so the bar is forced
                // to full before leaving.
                activityRef.get().mRoundProgressBar.setProgress(100);
                activityRef.get().goNextPage();
            }
        }
    }

    private void goNextPage() {
        // "isFirst" defaults to true, so the first start opens the guide, which stores false at
        // its end. finish() keeps the splash out of the back stack.
        if (CacheStore.getInstance().getBoolean("isFirst", true)) {
            HelpGuideActivity.start(this);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }


    /**
     * 弹窗
     */
    private void showUserAgreement() {
        // Defaults to true, so the dialog shows until onAgreePrivacy stores false. After that,
        // each start goes straight to showPermissionDialog.
        if (CacheStore.getInstance().getBoolean("isFirstPop", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement, null);
            TextView title_Tv = view.findViewById(R.id.tv_title);
            TextView message_Tv = view.findViewById(R.id.tv_message);
            message_Tv.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.splash_tip));
            ClickableSpan userAgreement = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Ignores rapid repeat taps, so a burst of taps opens only one web page.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    WebviewActivity.start(SplashActivity.this, "https://app.example/privacyservices/yhfwxy.html", "", "0", "0");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorTip));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan userPrivacy = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    WebviewActivity.start(SplashActivity.this, "https://app.example/privacyservices/yhyszc.html", "", "0", "0");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorTip));
                    ds.setUnderlineText(false);
                }
            };
            // These are character offsets into R.string.splash_tip: 73 to 81 and 82 to 90 must
            // cover the two link phrases, so any edit to that string needs these numbers updated
            // as well.
            spannableString.setSpan(userAgreement, 73, 81, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(userPrivacy, 82, 90, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            message_Tv.setText(spannableString);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_dialog_user));
            dialog.setCanceledOnTouchOutside(false);
            // Back and outside taps cannot close the dialog, so only the agree or disagree buttons
            // move on.
            dialog.setCancelable(false);
            dialog.show();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sized from the screen width after show(). On a 1080 px wide screen this gives a
            // dialog 810 px wide and 972 px high (810 × 1.2).
            layoutParams.width = (int) (screenWidth * 0.75f);
            layoutParams.height = (int) (screenWidth * 0.75f * 1.2f);
            dialog.getWindow().setAttributes(layoutParams);
            TextView agree = view.findViewById(R.id.tv_agree);
            TextView disagree = view.findViewById(R.id.tv_cancel);
            agree.setOnClickListener(v -> onAgreePrivacy(dialog, v));
            disagree.setOnClickListener(v -> onDisagreePrivacy(dialog, v));
        } else {
            showPermissionDialog();
        }
    }

    private void onAgreePrivacy(AlertDialog dialog, View v) {
        // Stored before moving on, so later starts skip this dialog, and onStop from now on
        // finishes the screen.
        CacheStore.getInstance().put("isFirstPop", false);
        showPermissionDialog();
        dialog.dismiss();
    }

    private void onDisagreePrivacy(AlertDialog dialog, View v) {
        // Keeps the flag true so the dialog appears again on the next start. Finishing here leaves
        // without loading the splash.
        CacheStore.getInstance().put("isFirstPop", true);
        dialog.dismiss();
        finish();
    }

    @SuppressLint("CheckResult")
    private void showPermissionDialog() {
        // Defaults to false, so the notice shows until onPermissionDialogAgree stores true.
        if (!CacheStore.getInstance().getBoolean("hasknow", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_authen_agreement, null);
            TextView title_Tv = view.findViewById(R.id.tv_title);
            title_Tv.setText("示例中心使用权限说明提示");
            TextView message_Tv = view.findViewById(R.id.tv_message);
            message_Tv.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.permissions_tip));
            message_Tv.setText(spannableString);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_dialog_user));
            dialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled and only an agree button is wired, so agreeing is the
            // only way on.
            dialog.setCancelable(false);
            dialog.show();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (screenWidth * 0.75f);
            // Same width as the agreement dialog but 1.25 times as high: 810 by 1012 px on a 1080
            // px screen, since 1012.5 is truncated by the cast.
            layoutParams.height = (int) (screenWidth * 0.75f * 1.25f);
            dialog.getWindow().setAttributes(layoutParams);
            TextView agree = view.findViewById(R.id.tv_agree);
            agree.setOnClickListener(v -> onPermissionDialogAgree(dialog, v));
        } else {
            requestPhoneState();
        }
    }

    private void onPermissionDialogAgree(AlertDialog dialog, View v) {
        // Stored before the request, so this notice is shown only once, whatever the permission
        // answer.
        CacheStore.getInstance().put("hasknow", true);
        requestPhoneState();
        dialog.dismiss();
    }

    @SuppressLint("CheckResult")
    private void requestPhoneState() {
        // Bound until DESTROY, so the result callback does not reach a destroyed activity.
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onPhoneStatePermissionResult);
    }

    private void onPhoneStatePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // A granted result writes false under the permission name as the key. A denial writes
            // nothing.
            CacheStore.getInstance().put(Manifest.permission.READ_PHONE_STATE, false);
        }
        // The splash loads whether the permission was granted or denied.
        loadSplashData();
    }
}

/*
 * Runs the personal tab. It shows the logged-in user's name and avatar, sends its menu rows to
 * other screens, handles logout, and lets the user replace the avatar with a camera shot or a
 * gallery image. MinePresenter passes user info to showUserInfo and the uploaded avatar URL to
 * updateHeadpic. The fragment reads login state from the logout button: GONE means logged out, so
 * the avatar and subscription rows open the login screen for the cached login type. The avatar
 * flow runs showAvatarChooser, then a permission check, then startActivityForResult with code 1
 * for the camera or 2 for the gallery; onActivityResult starts the upload behind a progress
 * dialog.
 */
package com.eldero.android.product.component.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.IntentUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.appproject.opinion.OpinionActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteActivity;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.activity.UserCommonLogin;
import com.eldero.android.product.component.user.activity.UserGroupLogin;
import com.eldero.android.product.component.user.activity.UserPhoneLogin;
import com.eldero.android.product.component.user.activity.UserSocialLogin;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

public class MineFragment extends BaseFragment<MinePresenter> implements View.OnClickListener, MineContract.MineView {

    @BindView(R.id.mine_user_avatar)
    ImageView avatarImg;
    @BindView(R.id.user_avatar_linear)
    LinearLayout avatarLinear;
    @BindView(R.id.mine_setting_tv)
    TextView settingRl;
    @BindView(R.id.home_right_user_name)
    TextView user_name;
    @BindView(R.id.home_right_logout)
    Button logoutBtn;
    /**
     * Set only by showUserInfo, which also shows the logout button; the subscription, logout and
     * upload paths read it.
     */
    private UserInfoBean userInfo;
    @BindView(R.id.mine_offlinedownload_tv)
    TextView offlineRl;
    @BindView(R.id.mine_message_tv)
    TextView messageRl;
    @BindView(R.id.mine_myfavor_tv)
    TextView myfavorRl;
    @BindView(R.id.mine_subscribe_tv)
    TextView subscribeRl;
    @BindView(R.id.mine_feedback_tv)
    TextView feedbackRl;
    /**
     * File path the camera is told to write to, chosen before the camera intent starts and read
     * back when request code 1 returns.
     */
    private String photoPath;
    /**
     * Cached login type string that picks which login screen goToLogin opens.
     */
    private String loginType;
    /**
     * Created in showUploadProgress only while the activity has focus, so it may be null;
     * updateHeadpic checks before dismissing it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void createPresenter() {
        presenter = new MinePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_mine_fragment;
    }

    @Override
    public void onShowMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    protected void initEvents() {
        avatarLinear.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        offlineRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.loadUserInfo();
        // When no login type has been cached, "1" applies, which selects the phone login screen.
        loginType = CacheStore.getInstance().getString("login_type", "1");  //1:手机登录 2:普通登录 3:社会化登录 4:群组登录
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_avatar_linear:
                // A GONE logout button means no one is logged in, so the tap opens login instead
                // of the avatar chooser.
                if (logoutBtn.getVisibility() == View.GONE) {
                    goToLogin();
                } else {
                    showAvatarChooser();
                }
                break;
            case R.id.mine_subscribe_tv://我的订阅
                if (logoutBtn.getVisibility() == View.GONE) {
                    goToLogin();
                } else {
                    SubscribeMyListActivity.start(getActivity(), userInfo.getLoginid());
                }
                break;
            case R.id.mine_myfavor_tv://我的收藏
                intent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_message_tv://我的消息
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            // The offline download row takes no action.
            case R.id.mine_offlinedownload_tv://离线下载
                break;
            case R.id.mine_feedback_tv://意见反馈
                intent = new Intent(getActivity(), OpinionActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_setting_tv://设置
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.home_right_logout://退出登录
                // Logout waits for confirmation; only the positive button changes any state.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.mine_logout_title).setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure, this::onLogoutConfirmed)
                        .setNegativeButton(R.string.cancle, MineFragment::onLogoutCancelled)
                        .show();
                break;
            default:
                break;
        }
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // After the presenter call with the current user's name and type, the view returns to its
        // logged-out look, and the hidden logout button sends the next avatar tap to login.
        presenter.updateUserInfo(userInfo.getName(), userInfo.getType());
        logoutBtn.setVisibility(View.GONE);
        avatarImg.setImageResource(R.drawable.mine_user_avatar);
        user_name.setText("立即登录");
        dialog.dismiss();
    }

    private static void onLogoutCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void goToLogin() {
        Intent intent = new Intent();
        // A login type other than "1" to "4" sets no target class on the intent.
        if ("2".equals(loginType)) {
            intent.setClass(getActivity(), UserCommonLogin.class);
        } else if ("1".equals(loginType)) {
            intent.setClass(getActivity(), UserPhoneLogin.class);
        } else if ("3".equals(loginType)) {
            intent.setClass(getActivity(), UserSocialLogin.class);
        } else if ("4".equals(loginType)) {
            intent.setClass(getActivity(), UserGroupLogin.class);
        }
        startActivity(intent);
    }

    @Override
    public void showUserInfo(UserInfoBean user) {
        userInfo = user;
        // A visible logout button is what onClick takes as the logged-in state.
        logoutBtn.setVisibility(View.VISIBLE);
        user_name.setText(user.getName());
        loadAvatar(user.getHeadurl(), avatarImg);
    }

    @Override
    public void showCounts(String loginId, String type, String num) {
    }

    //上传头像成功
    @Override
    public void updateHeadpic(String headUrl) {
        // The new avatar is loaded, and the progress dialog is closed only if showUploadProgress
        // created one.
        loadAvatar(headUrl, avatarImg);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.show(R.string.uploadhead_success);
    }

    @Override
    public void showLightApps(List<LightAppItem> lightAppItems) {
        //暂时不实现
    }

    private void loadAvatar(String url, ImageView imageView) {
        // Draws the image as a circle and shows the default avatar drawable both while loading and
        // on failure.
        new ImageLoader2().into(imageView).load(url).circle(true)
                .placeholder(R.drawable.mine_user_avatar)
                .error(R.drawable.mine_user_avatar)
                .show();
    }

    @SuppressLint("CheckResult")
    public void showAvatarChooser() {
        // Each chooser button's clicks go through RxPermissions.ensure, which requests the listed
        // permissions and emits true only when all are granted; both streams end with the fragment
        // through bindToLifecycle.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // With no window the custom layout cannot be applied, so no chooser appears.
        if (window == null) {
            return;
        }
        // The dialog is shown before its window content is set, because showing an AlertDialog
        // installs its own layout, which would otherwise replace the custom one.
        dialog.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Spans the full display width and sits at the bottom, so on a 1080-pixel-wide display it
        // is 1080 pixels wide.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(layoutParams);

        //从相机选择
        com.jakewharton.rxbinding2.view.RxView.clicks(window.findViewById(R.id.takephoto))
                .compose(this.bindToLifecycle())
                .compose(rxPermissions
                        .ensure(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> onCameraPermission(dialog, granted));

        //从图册选择
        com.jakewharton.rxbinding2.view.RxView.clicks(window.findViewById(R.id.album))
                .compose(this.bindToLifecycle())
                .compose(rxPermissions
                        .ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> onAlbumPermission(dialog, granted));

        //取消
        window.findViewById(R.id.cancle).setOnClickListener(view -> dismissDialog(dialog, view));
    }

    private void onCameraPermission(AlertDialog dialog, Boolean aBoolean) throws Exception {
        // The chooser closes whether or not permission was granted.
        dialog.dismiss();
        if (aBoolean) {
            File photoFile = PathUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES);
            // With no public pictures directory there is nowhere to save the photo, so the camera
            // is not started.
            if (photoFile == null) {
                return;
            }
            // The name is the current time in milliseconds plus ".jpg", so each shot gets a new
            // file.
            photoPath = photoFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            // Request code 1 marks a camera result in onActivityResult.
            startActivityForResult(IntentUtils.getCameraIntent(new File(photoPath)), 1);
        } else {
            ToastUtils.show("相机权限申请失败");
        }
    }

    private void onAlbumPermission(AlertDialog dialog, Boolean aBoolean) throws Exception {
        dialog.dismiss();
        if (aBoolean) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 2 marks a gallery result in onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.show("您没有授权，请在设置中打开授权");
        }
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public void showUploadProgress() {
        // Without window focus no dialog is made; the upload still runs and progressDialog keeps
        // its earlier value.
        if (getActivity().hasWindowFocus()) {//activity获取焦点
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait_uploadhead));
            // A touch outside does not close it; updateHeadpic does.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any failure while resolving the file is logged and shown, and no upload starts.
        try {
            File file;
            // The gallery returns a content URI, which is resolved to a File; a null URI starts
            // nothing, and the upload starts only if the file exists.
            if (resultCode == Activity.RESULT_OK && requestCode == 2) {//图册
                Uri uri = data.getData();
                if (uri != null) {
                    file = FileUtils.getFileFromUri(getActivity(), uri);
                    if (file.exists()) {
                        showUploadProgress();
                        presenter.uploadHeadPic(userInfo.getLoginid(), file);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {//相机
                // The camera result carries no file, so the image is read from photoPath, chosen
                // before launch, and uploaded only if the file exists.
                file = new File(photoPath);
                if (file.exists()) {
                    showUploadProgress();
                    presenter.uploadHeadPic(userInfo.getLoginid(), file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("头像上传失败，请重新选择图片");
        }
    }

    @Override
    public void showEmptyView() {
    }
}

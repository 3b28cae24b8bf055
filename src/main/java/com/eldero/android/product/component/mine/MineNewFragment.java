/*
 * Fragment for the mine screen, built as one RecyclerView whose vlayout DelegateAdapter stacks a
 * user header, account totals, a row of shortcuts, the card list and a grid of favorite light
 * apps. It acts as MinePresenter's view: initData asks the presenter for the current user, and
 * showUserInfo then either clears the screen or starts loads whose results come back through
 * showCounts and showLightApps. The userInfo field is the signed-in state that gates most clicks.
 * Login, logout and collect events on RxBus re-run these loads, and an avatar change goes through
 * a permission request, a camera or gallery activity result and an upload.
 */
package com.eldero.android.product.component.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.IntentUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.ListDialog;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;
import com.eldero.android.product.appproject.opinion.OpinionActivity;
import com.eldero.android.product.input.LoginEvent;
import com.eldero.android.product.input.RxBus;
import com.eldero.android.product.component.favorite.activity.FavoriteActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteAppActivity;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.mine.adapter.MineCardAdapter;
import com.eldero.android.product.component.mine.adapter.MineCollectTopAdapter;
import com.eldero.android.product.component.mine.adapter.MineProvidentAdapter;
import com.eldero.android.product.component.mine.adapter.MineSingleLayoutAdapter;
import com.eldero.android.product.component.mine.adapter.MineUserAdapter;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.activity.UserCommonLogin;
import com.eldero.android.product.component.user.activity.UserGroupLogin;
import com.eldero.android.product.component.user.activity.UserPhoneLogin;
import com.eldero.android.product.component.user.activity.UserSocialLogin;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineNewFragment extends BaseFragment<MinePresenter> implements MineContract.MineView {

    @BindView(R.id.mine_rv)
    RecyclerView mineRv;

    private DelegateAdapter layoutAdapter;
    private MineUserAdapter userAdapter;
    private MineProvidentAdapter providentAdapter;
    private MineSingleLayoutAdapter singleLayoutAdapter;
    private MineCardAdapter cardAdapter;
    private MineCollectTopAdapter collectTopAdapter;
    private LightAppAdapter lightAppAdapter;

    /**
     * Path of the file the camera is asked to write; set in onCameraResult and read back in
     * onActivityResult, because the capture result itself does not carry the path.
     */
    private String photoPath;

    /**
     * Current user as last passed to showUserInfo; null means signed out, and click handlers check
     * it to choose between opening a page and starting login.
     */
    private UserInfoBean userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initViews() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        mineRv.setLayoutManager(virtualLayoutManager);
        // One pool shared by the nested layouts, keeping up to 20 recycled views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 20);
        mineRv.setRecycledViewPool(viewPool);

        // Sub-adapters are added in display order: user at index 0, totals 1, shortcuts 2, cards 3
        // and the light-app grid last at 4; showLightApps depends on this when it inserts the
        // favorites header at index 4.
        layoutAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mineRv.setAdapter(layoutAdapter);

        userAdapter = new MineUserAdapter();
        layoutAdapter.addAdapter(userAdapter);

        providentAdapter = new MineProvidentAdapter();
        layoutAdapter.addAdapter(providentAdapter);

        singleLayoutAdapter = new MineSingleLayoutAdapter();
        layoutAdapter.addAdapter(singleLayoutAdapter);

        cardAdapter = new MineCardAdapter();
        layoutAdapter.addAdapter(cardAdapter);
        cardAdapter.setListener(new MineCardAdapter.OnCardActionListener() {
            @Override
            public void onItemClick(int position) {
                // Rebuilds the catalogue and takes the card at the clicked position; this lines up
                // with the list given to setCards in initData only because getCards always yields
                // the same order.
                MineCard card = MineCard.getCards().get(position);
                AppWebviewActivity.open(getActivity(), card.getUrl(), card.getCardName(), "", "");
            }

            @Override
            public void onMoreClick() {
                startActivity(new Intent(getActivity(), MineCardActivity.class));
            }
        });

        // Created here but not added to the layout; showLightApps adds it when there are favorites
        // and removes it otherwise.
        collectTopAdapter = new MineCollectTopAdapter();
        // Four columns; autoExpand off keeps a short last row from stretching, and -1 is opaque
        // white as an ARGB colour int.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(-1);
        lightAppAdapter = new LightAppAdapter(gridLayoutHelper, "2");
        layoutAdapter.addAdapter(lightAppAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Runs showUserInfo with the current user, which sets userInfo and, when signed in, starts
        // the totals and favorites loads.
        presenter.loadUserInfo();
        cardAdapter.setCards(MineCard.getCards());

        // Tapping the header does something only when signed out; the avatar opens login when
        // signed out and otherwise a two-item dialog for picking the photo source.
        userAdapter.setListener(new MineUserAdapter.UserClickListener() {
            @Override
            public void onUserClick() {
                if (userInfo == null) {
                    startLogin();
                }
            }

            @Override
            public void onAvatarClick() {
                if (userInfo == null) {
                    startLogin();
                } else {
                    // 用户已登录才可选择头像
                    new ListDialog.Builder(getActivity())
                            .setItems(new String[]{"拍照", "从相册中获取"})
                            .setOnItemClickListener((text, which) -> onPhotoSourceSelected(text, which)).create().show();
                }
            }

            // which is the dialog row index: 0, the first item, leads to requestCamera and 1 to
            // requestGallery; any other index does nothing.
            private void onPhotoSourceSelected(String text, int which) {
                if (which == 0) {
                    requestCamera();
                } else if (which == 1) {
                    requestGallery();
                }
            }

            @Override
            public void onSettingClick() {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        collectTopAdapter.setListener(() -> openFavorites());

        singleLayoutAdapter.setListener(new MineSingleLayoutAdapter.SingleLayoutClickListener() {
            @Override
            public void onCollectClick() {
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
            }

            @Override
            public void onMessageClick() {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }

            @Override
            public void onFeedbackClick() {
                startActivity(new Intent(getActivity(), OpinionActivity.class));
            }

            @Override
            public void onHelpClick() {
                HelpGuideActivity.start(getActivity());
            }
        });

        // Each of the three totals opens its web page only for a signed-in user and otherwise
        // starts login.
        providentAdapter.setListener(new MineProvidentAdapter.ProvidentClickListener() {
            @Override
            public void onProvidentClick() {
                if (userInfo != null) {
                    WebviewActivity.open(getActivity(), "https://portal.example/gjtyzj/resources/lightapps/apps/accumulation_money/index.html", "","","");
                } else {
                    startLogin();
                }
            }

            @Override
            public void onSocialClick() {
                if (userInfo != null) {
                    WebviewActivity.open(getActivity(), "https://portal.example/gjtyzj/resources/lightapps/apps/social_security/index.html", "","","");
                } else {
                    startLogin();
                }
            }

            @Override
            public void onTaxClick() {
                if (userInfo != null) {
                    WebviewActivity.open(getActivity(), "https://portal.example/gjtyzj/resources/lightapps/apps/income_tax/index.html", "","","");
                } else {
                    startLogin();
                }
            }
        });

        // Each subscription is disposed by bindToLifecycle along with the fragment. A collect
        // event reloads favorites; login and logout both reload the user, and showUserInfo then
        // decides what the screen shows.
        RxBus.getInstance().observe("collect")
                .compose(bindToLifecycle())
                .subscribe(this::refreshCollect);

        RxBus.getInstance().observe("login")
                .compose(bindToLifecycle())
                .subscribe(this::onLoginEvent);

        RxBus.getInstance().observe("logout")
                .compose(bindToLifecycle())
                .subscribe(this::onLogoutEvent);
    }

    private void openFavorites() {
        FavoriteAppActivity.start(getActivity(), userInfo.getLoginid());
    }

    /**
     * The event value is ignored; favorites are reloaded only when a user is signed in, since the
     * request needs the login id.
     */
    private void refreshCollect(LoginEvent loginEvent) throws Exception {
        if (userInfo != null) {
            presenter.loadLightApps(userInfo.getLoginid());
        }
    }

    /**
     * Login and logout are handled alike: re-reading the current user lets showUserInfo switch the
     * screen to whatever state the repository now reports.
     */
    private void onLoginEvent(LoginEvent loginEvent) throws Exception {
        presenter.loadUserInfo();
    }

    private void onLogoutEvent(LoginEvent loginEvent) throws Exception {
        presenter.loadUserInfo();
    }

    @Override
    public void createPresenter() {
        presenter = new MinePresenter();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Single switch point for signed-in state. With null it blanks the name and avatar, hides the
     * amounts and runs showLightApps with an empty list, which also removes the favorites header.
     * Otherwise it shows the user and asks the presenter for totals and favorites, which arrive
     * later through showCounts and showLightApps.
     */
    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        userInfo = userInfoBean;
        if (userInfo == null) {
            userAdapter.setUserInfo("", "");
            providentAdapter.setShowAmount(false);
            showLightApps(new ArrayList<>());
        } else {
            userAdapter.setUserInfo(userInfo.getName(), userInfo.getHeadurl());

            providentAdapter.setShowAmount(true);
            presenter.loadCounts();

            presenter.loadLightApps(userInfo.getLoginid());
        }
    }

    /**
     * Keeps the current name and replaces only the avatar, after the presenter has stored the new
     * URL.
     */
    @Override
    public void updateHeadpic(String headPicUrl) {
        userAdapter.setUserInfo(userInfo.getName(), headPicUrl);
    }

    /**
     * A non-empty list first removes the header and then inserts it at index 4, so repeated calls
     * never add it twice and it always sits just above the grid, which moves from index 4 to 5. A
     * null or empty list only removes the header and is passed to the grid as it is.
     */
    @Override
    public void showLightApps(List<LightAppItem> items) {
        if (items != null && items.size() > 0) {
            layoutAdapter.removeAdapter(collectTopAdapter);
            layoutAdapter.addAdapter(4, collectTopAdapter);

            // The grid shows at most eight items: for 11 favorites, subList(0, 8) keeps the first
            // eight, two full rows of four.
            if (items.size() > 8) {
                items = items.subList(0, 8);
            }
        } else {
            layoutAdapter.removeAdapter(collectTopAdapter);
        }
        lightAppAdapter.setItems(items);
        // The click listener is set again on every call; each tap goes through openLightApp.
        lightAppAdapter.setItemClickListener((item, position) -> openLightApp(item, position));
    }

    private void openLightApp(LightAppItem item, int position) {
        AppWebviewActivity.start(getActivity(), item.getSubtitle(), item.getTitle(), "", "", item.getAppId(), item.getTitle(), "true");
    }

    @Override
    public void showCounts(String providentAmount, String socialAmount, String taxAmount) {
        providentAdapter.setAmounts(providentAmount, socialAmount, taxAmount);
    }

    /**
     * Picks the login screen from the cached login_type: "1", also the default when nothing is
     * cached, opens phone login, "2" the common login, "3" social and "4" group.
     */
    private void startLogin() {
        String loginType = CacheStore.getInstance().getString("login_type", "1");
        Intent intent = new Intent();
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
    public void showEmptyView() {

    }

    /**
     * Asks for camera and external storage together; the stream emits one Boolean that is true
     * only if both are granted, and bindUntilEvent drops the result if the fragment is destroyed
     * first.
     */
    @SuppressLint("CheckResult")
    private void requestCamera() {
        new RxPermissions(getActivity()).request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(granted -> onCameraResult(granted));
    }

    /**
     * On grant, builds a .jpg path in the public Pictures directory named by the current
     * millisecond time, so each capture gets its own file, and keeps it in photoPath before
     * launching the capture with request code modeSecond. A null directory ends the flow with no
     * message.
     */
    private void onCameraResult(Boolean granted) throws Exception {
        if (granted) {
            File dir = PathUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES);
            if (dir == null) return;
            this.photoPath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            startActivityForResult(IntentUtils.getCaptureIntent(new File(this.photoPath)), AppConfig.modeSecond);
        } else {
            ToastUtils.show("您已拒绝权限，无法使用拍照组件");
        }
    }

    /**
     * Only storage is needed to read the gallery; the picked image arrives in onActivityResult
     * under modeThird.
     */
    @SuppressLint("CheckResult")
    private void requestGallery() {
        new RxPermissions(getActivity()).request("android.permission.WRITE_EXTERNAL_STORAGE")
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(granted -> onGalleryResult(granted));
    }

    private void onGalleryResult(Boolean granted) throws Exception {
        if (granted) {
            // ACTION_PICK on the external images collection lets the user choose one image, whose
            // content Uri comes back in the result data.
            Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, AppConfig.modeThird);
        } else {
            ToastUtils.show("您已拒绝权限，无法使用选择相册组件");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // -1 is Activity.RESULT_OK, so cancelled picks and captures are ignored. modeThird is
            // the gallery request and modeSecond the camera. Any exception here is printed, a
            // message is shown and the upload is skipped.
            if (resultCode == -1 && requestCode == AppConfig.modeThird) {
                Uri uri = data.getData();
                if (uri == null) return;
                // The content Uri is turned into a File so the presenter can resize and upload it
                // from a path.
                File f = FileUtils.uriToFile(getActivity(), uri);
                if (f.exists()) {
                    presenter.uploadHeadPic(userInfo.getLoginid(), f);
                }
            } else if (resultCode == -1 && requestCode == AppConfig.modeSecond) {
                // 拍照
                File f = new File(photoPath);
                if (f.exists()) {
                    presenter.uploadHeadPic(userInfo.getLoginid(), f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("头像上传失败，请重新选择图片");
        }
    }
}

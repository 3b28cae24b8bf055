/*
 * Shows pictures full screen, one page per picture in a swipeable pager, in one of two modes
 * chosen by the start Intent. startByPictures puts a ready URL list and a start index in the "PIC"
 * bundle, and those pictures are shown directly with collect, share and the comment count hidden.
 * startByInfo puts an InfoListItem in the "PIC_INFO" bundle, and loadData then asks PhotoPresenter
 * for favorite state, comment count and the picture list, which come back through the View2
 * callbacks. loadData relies on fields that getIntentData fills at the end of initView. Tapping a
 * photo shows or hides the top bar and the bottom panel together.
 */
package com.eldero.android.product.component.photobrowse;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.widget.photoview.PhotoTapHost;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowseActivity extends BaseMvpActivity<PhotoPresenter> implements
        View.OnClickListener, PhotoBrowseContract.View2 {

    /**
     * Created in initView and used only by the download button, to ask for storage write access
     * before saving.
     */
    private RxPermissions permissions;

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.comment_num_txt)
    TextView commentNumTxt;
    @BindView(R.id.commentr1)
    RelativeLayout commentr1;
    @BindView(R.id.picture_title)
    TextView picture_title;
    @BindView(R.id.picture_count)
    TextView picture_count;
    @BindView(R.id.picture_viewPager)
    ViewPager viewPager;
    @BindView(R.id.picture_bottom)
    RelativeLayout picbuttom;
    @BindView(R.id.picture_text)
    TextView picture_text;
    @BindView(R.id.picture_down)
    Button picture_down;
    @BindView(R.id.picture_comment)
    Button picture_comment;
    @BindView(R.id.picture_collect)
    Button picture_collect;
    @BindView(R.id.picture_share)
    Button picture_share;

    //是否收藏
    private boolean collected;
    //当前点击条目的位置
    private int curPosition = 0;
    /**
     * Only one bundle is expected. picBundle is checked first in both getIntentData and loadData,
     * so picture-list mode wins if both are present.
     */
    private Bundle picBundle;
    private Bundle infoBundle;
    private String from;
    private InfoListItem infoEntity;
    /**
     * Filled only in picture-list mode, from the "PIC_IMGS" extra.
     */
    private ArrayList<String> picUrls;
    private PhotoPagerAdapter adapter;

    /**
     * Picture items from the server response. In picture-list mode the list stays empty, so the
     * page listener updates only the counter and the share button does nothing.
     */
    private List<PhotoEntity.PicItem> pics = new ArrayList<>();
    /**
     * Replaced by the showPhotos argument, which is null in picture-list mode.
     */
    private PhotoEntity entity = new PhotoEntity();

    /**
     * Opens the viewer in server-loaded mode. For "push" launches it starts in a new task and
     * clears activities above an existing instance. The stored "FROM" value also makes
     * onBackPressed open the home activity.
     */
    public static void startByInfo(Context context, InfoListItem entity, String from) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INFO_ENTITY", entity);
        intent.putExtra("PIC_INFO", bundle);
        intent.putExtra("FROM", from);
        intent.setClass(context, PhotoBrowseActivity.class);
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * position is the index shown first and is also used for the initial "n/total" counter. The
     * "PIC_TTEXT" key must match the one read in getIntentData.
     */
    public static void startByPictures(Activity activity, ArrayList<String> urls, String title, String text, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("PIC_IMGS", urls);
        bundle.putString("PIC_TITLE", title);
        bundle.putString("PIC_TTEXT", text);
        bundle.putInt("CUR_POSITION", position);
        intent.putExtra("PIC", bundle);
        intent.setClass(activity, PhotoBrowseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_browser_activity;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setColor(this, 0xff000000, false);
        permissions = new RxPermissions(this);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        // The comment button follows AppConfig.enableLogin and the share button follows
        // AppConfig.enableUpdateCheck. In picture-list mode getIntentData hides share again later.
        if (AppConfig.enableLogin) {
            picture_comment.setVisibility(View.VISIBLE);
        } else {
            picture_comment.setVisibility(View.GONE);
        }
        if (AppConfig.enableUpdateCheck) {
            picture_share.setVisibility(View.VISIBLE);
        } else {
            picture_share.setVisibility(View.GONE);
        }
        // Lets a long caption scroll inside its own TextView instead of growing the panel.
        picture_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setPhotoTapListener(new PhotoTapHost.PhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The bottom panel's visibility alone decides the direction. Both bars are always
                // set together, so they stay in step.
                if (picbuttom.getVisibility() == View.GONE) {
                    picbuttom.setVisibility(View.VISIBLE);
                    mTopToolBar.setVisibility(View.VISIBLE);
                    picbuttom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_enter));
                    mTopToolBar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_enter));
                } else {
                    picbuttom.setVisibility(View.GONE);
                    mTopToolBar.setVisibility(View.GONE);
                    picbuttom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_exit));
                    mTopToolBar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_exit));
                }
            }

            @Override
            public void onOutsidePhotoTap() {
            }
        });
        picture_comment.setOnClickListener(this);
        picture_down.setOnClickListener(this);
        picture_collect.setOnClickListener(this);
        picture_share.setOnClickListener(this);
        // Runs last so its visibility changes for picture-list mode override the ones made above.
        getIntentData();
    }

    @Override
    protected void loadData() {
        // showPhotos with a null entity only sets the adapter URLs and the page listener. The
        // start page is selected after that, once the adapter holds the URLs.
        if (picBundle != null) {
            showPhotos(null, picUrls);
            viewPager.setCurrentItem(curPosition);
        } else if (infoBundle != null) {
            // Three separate requests; their responses can arrive in any order, and each updates
            // its own view.
            presenter.checkCollected(infoEntity.getTitleId());
            presenter.loadCommentNum(infoEntity.getTitleId(), infoEntity.getResourceId(), 1);
            presenter.loadPhotos(infoEntity.getResourceId(), infoEntity.getTitleId());
        }
    }

    /**
     * 数据解析——1.解析图片组数据 2.解析图片单条
     */
    private void getIntentData() {
        // The "PIC" and "PIC_INFO" keys match the ones written by startByPictures and startByInfo.
        picBundle = this.getIntent().getBundleExtra("PIC");
        infoBundle = this.getIntent().getBundleExtra("PIC_INFO");//收藏等功能使用
        from = getIntent().getStringExtra("FROM");
        if (picBundle != null) {
            picUrls = picBundle.getStringArrayList("PIC_IMGS");
            curPosition = picBundle.getInt("CUR_POSITION", 0);
            String title = picBundle.getString("PIC_TITLE");
            String titletext = picBundle.getString("PIC_TTEXT");
            commentr1.setVisibility(View.GONE);
            picture_collect.setVisibility(View.GONE);
            picture_share.setVisibility(View.GONE);
            // The counter is 1-based: start index 2 with 5 URLs shows "3/5".
            picture_count.setText(curPosition + 1 + "/" + picUrls.size());
            picture_title.setText(title);
            picture_text.setText(titletext);
        } else if (infoBundle != null) {
            // infoEntity stays null in picture-list mode. The comment and collect handlers in
            // onClick read it.
            infoEntity = infoBundle.getParcelable("INFO_ENTITY");
        }
    }

    @Override
    public void createPresenter() {
        presenter = new PhotoPresenter();
    }

    /**
     * Called by the presenter when the picture list fails to load, so none of the four actions can
     * run without data.
     */
    @Override
    public void disableActions() {
        picture_comment.setEnabled(false);
        picture_down.setEnabled(false);
        picture_collect.setEnabled(false);
        picture_share.setEnabled(false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showPhotos(PhotoEntity entity, ArrayList<String> urls) {
        adapter.setUrls(urls);
        this.entity = entity;
        if (entity != null && entity.getPics().size() > 0) {
            pics = entity.getPics();
            picture_count.setText(curPosition + 1 + "/" + pics.size());
            picture_title.setText(pics.get(curPosition).getTitle());
            picture_text.setText(pics.get(curPosition).getText());
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter uses the URL list size while captions come from pics. Swiping to
                // index 1 of 4 shows "2/4".
                picture_count.setText(position + 1 + "/" + urls.size());
                if (pics != null && pics.size() > 0) {
                    picture_title.setText(pics.get(position).getTitle());
                    picture_text.setText(pics.get(position).getText());
                }
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collected) {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
        } else {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String num) {
        commentNumTxt.setText(num);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_comment:
                // infoEntity is set only in server-loaded mode, where this button can be visible.
                CommentActivity.start(PhotoBrowseActivity.this, infoEntity.getTitleId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.picture_collect:
/**
 * 逻辑：如果当前条目未收藏，添加收藏，修改本地数据，更改收藏按钮图片状态
 * 取消收藏，删除收藏数据，更改收藏按钮图片状态
 */
                if (collected) {
                    // The local flag, button image and toast change right away. The presenter's
                    // favorite calls return nothing to wait for.
                    presenter.cancelCollect(infoEntity.getTitleId());
                    collected = false;
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
                    ToastUtils.showResource(R.string.favorite_cancle);
                } else {
                    presenter.collect(infoEntity);
                    collected = true;
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
                    ToastUtils.showResource(R.string.favorite_success);
                }
                break;
            case R.id.picture_down:
                // The permission result is bound to the activity lifecycle, and onPermissionResult
                // saves the picture on the current page.
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(bindToLifecycle())
                        .subscribe(this::onPermissionResult);
                break;
            case R.id.picture_share:
                // Stops when pics has no item for the current page, for example the empty list in
                // picture-list mode.
                if (pics == null || viewPager.getCurrentItem() >= pics.size()) {
                    break;
                }
                PhotoEntity.PicItem pic = pics.get(viewPager.getCurrentItem());
                // Uses the same "/share/<id>.png" naming as PhotoPresenter.downloadPicture. The
                // share sheet is shown right after the download starts and does not wait on any
                // download callback.
                String rootPath = PathUtils.getExternalPublicDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/share/";
                String filePath = rootPath + pic.getId() + ".png";
                String imageUrl = pic.getUrl();
                presenter.downloadPicture(pic.getId(), imageUrl);
                String url = entity.getDownurl();
                // A null or empty download URL becomes "", so the title link, text and URL carry
                // no link.
                if (url == null || "".equals(url)) {
                    url = "";
                }
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(entity.getTitletext());
                oks.setTitleUrl(url);
                oks.setText(entity.getTitletext() + url);
                oks.setImagePath(filePath);
                oks.setUrl(url);
                oks.setSilent(false);
                oks.show(this);
                break;
            default:
                break;
        }
    }

    /**
     * On grant, saves the URL at the pager's current index from the adapter's list. On denial,
     * shows a toast instead.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            presenter.savePicture(adapter.getUrls().get(viewPager.getCurrentItem()));
        } else {
            ToastUtils.show("您已拒绝授权，将无法正常使用此功能！");
        }
    }

    @Override
    public void onBackPressed() {
        // A push launch has no screen beneath it in its task, so the home activity is started
        // before this one finishes.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

}

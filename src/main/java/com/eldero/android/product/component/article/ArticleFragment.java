/*
 * Shows one article in a WebView, with an optional video player, a font-size panel, a colour
 * panel, favourite and comment buttons, sharing and text-to-speech. newInstance packs the
 * arguments into a Bundle, initView unpacks them, applies the stored reader settings and builds
 * the WebView, and initData asks the presenter for favourite state, comment count and the article
 * body. The presenter answers through the View2 callbacks setFavorite, showCommentCount,
 * showArticle and showEmptyView. The size and colour choices are kept in fields and persisted in
 * CacheStore under "font_pos" and "color_pos". They are pushed into the page as javascript: calls
 * after each page load and on each click. The lifecycle hooks use voiceController, so initView
 * must run before them.
 */
package com.eldero.android.product.component.article;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayerStandard;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.DownloadCallback;
import com.eldero.android.complat.loader.image.ImageLoader2;
import com.eldero.android.complat.utils.BitmapUtils;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.utils.ContextUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.input.SpeechHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;

/**
 * Every button registers this fragment as its click listener, so onClick handles all of them by
 * view id.
 */
public class ArticleFragment extends BaseFragment<ArticlePresenter>
        implements View.OnClickListener, ArticleContract.View2 {

    /**
     * Inflated into videoPlayer only when infoType is "6".
     */
    @BindView(R.id.video_viewstub)
    ViewStub videoVs;
    /**
     * Parent of the WebView, which is added in code so releaseWebView can detach it again.
     */
    @BindView(R.id.webview_linearlayout)
    LinearLayout mLinearLayout;

    @BindView(R.id.content_share)
    LinearLayout shareBtn;
    @BindView(R.id.font_set)
    LinearLayout setFontBtn;
    @BindView(R.id.content_collect)
    ImageView collectBtn;
    @BindView(R.id.content_comment)
    TextView commentBtn;
    @BindView(R.id.comment_num_txt)
    TextView commentNumTxt;
    /**
     * Comment row, shown only when login is enabled and the article allows comments.
     */
    @BindView(R.id.iscommentr1)
    LinearLayout commentR1;
    @BindView(R.id.top_toolbar)
    JmTopBar top_toolbar;

    /**
     * Shown by showEmptyView when there is no article to display.
     */
    @BindView(R.id.nodata_tv)
    TextView nodataTv;
    @BindView(R.id.content_progressbarloading)
    ProgressBar content_progressbar;

    /**
     * Stays null unless initVideo ran, so every use checks it first.
     */
    private JZVideoPlayerStandard videoPlayer;

    /**
     * Built in initWebView rather than bound from the layout, and destroyed by releaseWebView.
     */
    private WebView webView;

    /**
     * Read from the arguments; initDisplayState, onClick and downloadShareImage call it without a
     * null check, so they need it set.
     */
    private InfoListItem infoEntity;
    private String from;
    private String infoType;
    private String videoUrl;
    private String videoImage;

    /**
     * Starts as an empty ArticleInfo so share and speech have an object before showArticle
     * replaces it.
     */
    private ArticleInfo articleDetail = new ArticleInfo();

    @BindView(R.id.ll_text_size)
    LinearLayout ll_text_size;

    /**
     * Backdrop shown behind the size and colour panels; tapping it hides them.
     */
    @BindView(R.id.view)
    View view;

    @BindView(R.id.bg_btn)
    LinearLayout bg_btn;

    @BindView(R.id.voice_btn)
    LinearLayout voice_btn;

    @BindView(R.id.size01)
    TextView size01;
    @BindView(R.id.size02)
    TextView size02;
    @BindView(R.id.size03)
    TextView size03;
    @BindView(R.id.size04)
    TextView size04;
    @BindView(R.id.size05)
    TextView size05;
    @BindView(R.id.size06)
    TextView size06;

    @BindView(R.id.ll_color)
    LinearLayout ll_color;

    @BindView(R.id.color01)
    RelativeLayout color01;
    @BindView(R.id.color02)
    RelativeLayout color02;
    @BindView(R.id.color03)
    RelativeLayout color03;
    @BindView(R.id.color04)
    RelativeLayout color04;
    @BindView(R.id.color05)
    RelativeLayout color05;

    /**
     * The two values passed to the page's doZoom; they stay empty until a size index from 0 to 5
     * is chosen.
     */
    private String fontZoomFirst = "";
    private String fontZoomSecond = "";
    /**
     * The two values passed to the page's doColor; they stay empty unless colorPos is between 1
     * and 5.
     */
    private String colorBackground = "";
    private String colorText = "";
    /**
     * Size index from 0 to 5, mapped to size01..size06; it defaults to 1 when nothing is stored.
     */
    private int fontPos;
    /**
     * Colour index from 1 to 5, mapped to color01..color05; it defaults to 5 when nothing is
     * stored.
     */
    private int colorPos;


    /**
     * Set from the presenter via setFavorite, and flipped at once by the collect button.
     */
    private boolean collected;
    private SpeechHelper voiceController;

    /**
     * Folder under the public Pictures directory, ending in "/share/"; it stays null if
     * prepareSharePath threw.
     */
    private String sharePath;

    /**
     * The WebView's pending file-chooser callback, held until onActivityResult answers request
     * code 100.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Callback for the older file-chooser path, answered in onActivityResult under request code
     * 200.
     */
    private ValueCallback<Uri> legacyFileCallback;

    /**
     * The keys written here must match the ones initView reads back.
     */
    public static ArticleFragment newInstance(InfoListItem infoEntity, String infoType, String videoUrl, String videoImage, String from) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INFO_ENTITY", infoEntity);
        bundle.putString("INFO_TYPE", infoType);
        bundle.putString("VIDEO_URL", videoUrl);
        bundle.putString("VIDEO_IMG", videoImage);
        bundle.putString("FROM", from);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //释放WebView并停止视频
    @Override
    public void onDestroy() {
        // releaseAllVideos is a static call on the player library, so it stops every player the
        // library holds, not just this one.
        super.onDestroy();
        releaseWebView();
        if(videoPlayer!=null){
            cn.jzvd.JZVideoPlayer.releaseAllVideos();
        }

    }

    //释放WebView、停止视频和语音
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseWebView();
        if(videoPlayer!=null){
            cn.jzvd.JZVideoPlayer.releaseAllVideos();
        }
        // Ends any speech session when the view goes away; voiceController must have been created
        // in initView.
        voiceController.stop();
    }

    //继续朗读
    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a session already in progress, so returning to a fresh screen does not
        // start reading aloud.
        if(voiceController.isSpeaking()){
            voiceController.resume();
        }
    }

    //暂停朗读
    @Override
    public void onPause() {
        super.onPause();
        if(voiceController.isSpeaking()){
            voiceController.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        // Runs first so sharePath and default.png exist before the share button can be pressed.
        prepareSharePath();
        // The back arrow acts only when the host is an ArticleActivity; in other hosts it does
        // nothing.
        top_toolbar.setOnLeftClickListener(()-> handleBack());
        Bundle bundle = getArguments();
        if(bundle != null){
            from = bundle.getString("FROM");
            infoEntity = bundle.getParcelable("INFO_ENTITY");
            // Defaults of "" are returned when a key is missing or holds null, so later equals and
            // replace calls never get null for these three.
            infoType = bundle.getString("INFO_TYPE","");
            videoUrl = bundle.getString("VIDEO_URL","");
            videoImage = bundle.getString("VIDEO_IMG","");
        }
        // Sets the zoom and colour fields before the WebView exists, so the first onPageFinished
        // already has values to apply.
        initDisplayState();
        initWebView();

        //视频初始化
        if(infoType!=null &&"6".equals(infoType)){
            initVideo();
        }
        // Created last; onResume, onPause, onDestroyView and the voice button all depend on it.
        voiceController = new SpeechHelper(getActivity());

    }

    private void handleBack() {
        if(getActivity() instanceof ArticleActivity){
            getActivity().onBackPressed();
        }
    }

    private void initDisplayState() {
        // A null infoEntity throws here, so the arguments must always carry INFO_ENTITY.
        if(AppConfig.enableLogin && infoEntity.getIsComment()==1){
            commentR1.setVisibility(View.VISIBLE);
        }else {
            commentR1.setVisibility(View.GONE);
        }
        if (AppConfig.enableUpdateCheck) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        //字体 size
        fontPos = CacheStore.getInstance().getInt("font_pos", 1);
        switch (fontPos) {
            case 0:
                fontZoomFirst = AppConfig.fontSize14;
                fontZoomSecond = AppConfig.fontSize24Bold;
                size01.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 1:
                fontZoomFirst = AppConfig.fontSize17;
                fontZoomSecond = AppConfig.fontSize27;
                size02.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 2:
                fontZoomFirst = AppConfig.fontSize20;
                fontZoomSecond = AppConfig.fontSize32;
                size03.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 3:
                fontZoomFirst = AppConfig.fontSize22;
                fontZoomSecond = AppConfig.fontSize34;
                size04.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 4:
                fontZoomFirst = AppConfig.fontSize24Large;
                fontZoomSecond = AppConfig.fontSize36;
                size05.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case 5:
                fontZoomFirst = AppConfig.fontSize26;
                fontZoomSecond = AppConfig.fontSize38;
                size06.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
        }
        //color
        colorPos = CacheStore.getInstance().getInt("color_pos", 5);
        switch (colorPos) {
            case 1:
                colorBackground = "#0000ff";
                colorText = "#ffff00";
                break;
            case 2:
                colorBackground = "#F5A623";
                colorText = "#0000ff";
                break;
            case 3:
                colorBackground = "#000000";
                colorText = "#ffff00";
                break;
            case 4:
                colorBackground = "#AAAAAA";
                colorText = "#000000";
                break;
            case 5:
                colorBackground = "#FFFFFF";
                colorText = "#333333";
                break;
        }

        // All of these share onClick, which first closes any open panel.
        commentBtn.setOnClickListener(this);
        setFontBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        voice_btn.setOnClickListener(this);
        bg_btn.setOnClickListener(this);
        color01.setOnClickListener(this);
        color02.setOnClickListener(this);
        color03.setOnClickListener(this);
        color04.setOnClickListener(this);
        color05.setOnClickListener(this);
        size01.setOnClickListener(this);
        size02.setOnClickListener(this);
        size03.setOnClickListener(this);
        size04.setOnClickListener(this);
        size05.setOnClickListener(this);
        size06.setOnClickListener(this);
        view.setOnClickListener(this);

    }

    private void initVideo() {
        // A ViewStub can be inflated only once, and initView calls this once; the player stays
        // hidden until showArticle.
        videoPlayer = (JZVideoPlayerStandard) videoVs.inflate();
        videoPlayer.setVisibility(View.GONE);
        cn.jzvd.JZVideoPlayer.FULLSCREEN_ORIENTATION = 6;
        videoPlayer.setUp(videoUrl, 0, "");
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is loaded from the video image URL with "_middle" replaced by "_source";
        // the "" default turns into an empty URL.
        new ImageLoader2().setImageView(videoPlayer.thumbImageView).setUrl(videoImage.replace("_middle", "_source")).show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = new WebView(ContextUtils.getContext());
        mLinearLayout.addView(webView);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // A transparent background lets the container show through until doColor sets the page
        // colours.
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true); // 支持h5缓存
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        //加入JS支持
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier chooser request is answered with null before the new callback is
                // stored, so the old one is not left pending.
                if (ArticleFragment.this.filePathCallback != null) {
                    ArticleFragment.this.filePathCallback.onReceiveValue(null);
                    ArticleFragment.this.filePathCallback = null;
                }
                ArticleFragment.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 is the one onActivityResult checks for this callback.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    ArticleFragment.this.filePathCallback = null;
                    ToastUtils.show("打开文件失败");
                    return false;
                }
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {
                    Uri uri = Uri.parse(url);
                    new ArticleImageHelper(getActivity()).openImageBrowser(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.article_is_download).setPositiveButton(R.string.sure, (dialog, which) -> {
                                dialog.dismiss();
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No installed app can view this URL, so the download is skipped.
                                }

                            }).setNegativeButton(R.string.cancle, (dialog, which) -> {
                                dialog.dismiss();
                            }).show();

                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                    return true;
                } else {
                    // Every other URL goes to an external app, and the method returns true on all
                    // paths, so the WebView never navigates by itself.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return true;
            }

            // Reapplies the current zoom and colour after every page load, so the settings hold
            // when content is loaded again.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                webView.loadUrl("javascript:doZoom('" + fontZoomFirst + "', '" + fontZoomSecond + "')");
                webView.loadUrl("javascript:doColor('" + colorBackground + "', '" + colorText + "')");
            }
        });
    }

    //文件选择结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // API 21 and later use the array callback from onShowFileChooser; older releases use
        // legacyFileCallback.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == 100) {
                if (filePathCallback == null) {
                    return;
                }
                // parseResult turns the result code and intent into a Uri array, or null when
                // cancelled, and the callback is cleared after one answer.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                filePathCallback = null;
            }
        } else {
            switch (requestCode) {
                case 200:
                    if (legacyFileCallback == null) {
                        return;
                    }
                    // A cancelled result or a missing intent gives null, which still completes the
                    // callback.
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    legacyFileCallback.onReceiveValue(result);
                    legacyFileCallback = null;
                    break;
                default:
                    // On older releases any other request code reaching this fragment shows this
                    // toast; on 21 and later, codes other than 100 are ignored.
                    ToastUtils.show("Failed to Upload Image");
            }
        }
    }


    @Override
    protected void initData() {

        // With no entity, none of the requests run and the progress bar stays up.
        if(infoEntity!=null){
            presenter.checkFavorite(infoEntity.getTitleId());
            presenter.loadCommentCount(infoEntity.getTitleId(), infoEntity.getResourceId(), 1);
            presenter.loadArticle(infoEntity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment;
    }

    @Override
    public void createPresenter() {
        presenter = new ArticlePresenter();
    }

    /**
     * Hides the progress bar and any video, and shows the empty message.
     */
    @Override
    public void showEmptyView() {
        content_progressbar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
        if (videoPlayer != null) {
            videoPlayer.setVisibility(View.GONE);
        }

    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showArticle(ArticleInfo articleDetail, String content) {
        // The stored detail feeds share and speech. The buttons are enabled only once content has
        // arrived, and the HTML loads with an empty base URL, after which onPageFinished applies
        // zoom and colour.
        this.articleDetail = articleDetail;
        content_progressbar.setVisibility(View.GONE);
        setFontBtn.setEnabled(true);
        collectBtn.setEnabled(true);
        shareBtn.setEnabled(true);
        commentBtn.setEnabled(true);

        if (videoPlayer != null) {
            videoPlayer.setVisibility(View.VISIBLE);
        }
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }

    @Override
    public void setFavorite(boolean collected) {
        // Syncs the flag and icon with the presenter's answer, which may replace a value the user
        // just toggled.
        this.collected = collected;
        if(collected){
            collectBtn.setImageResource(R.drawable.article_collectbtn_press);
        }else {
            collectBtn.setImageResource(R.drawable.article_collectbtn);
        }
    }


    @Override
    public void showCommentCount(String total) {
        // The presenter's total is shown as given and the label made visible.
        commentNumTxt.setText(total);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the WebView from its container before destroying it; the container check covers a
     * view that is already unbound.
     */
    private void releaseWebView() {
        if (webView != null) {
            if(mLinearLayout!=null){
                mLinearLayout.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        // Clicks that come too quickly after the last one are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Every click closes the backdrop and both panels first; font_set and bg_btn then reopen
        // theirs, so any other button closes an open panel.
        this.view.setVisibility(View.GONE);
        ll_text_size.setVisibility(View.GONE);
        ll_color.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.content_comment:
                CommentActivity.start(getActivity(), infoEntity.getTitleId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.font_set:
                this.view.setVisibility(View.VISIBLE);
                ll_text_size.setVisibility(View.VISIBLE);
                break;
            case R.id.content_collect:   //收藏
                // State and icon flip at once without waiting for the presenter.
                if (collected) {
                    presenter.removeFavorite(infoEntity.getTitleId());
                    collected = false;
                    collectBtn.setImageResource(R.drawable.article_collectbtn);
                    ToastUtils.showResource(R.string.favorite_cancle);
                } else {
                    presenter.saveFavorite(infoEntity);
                    collected = true;
                    collectBtn.setImageResource(R.drawable.article_collectbtn_press);
                    ToastUtils.showResource(R.string.favorite_success);
                }
                break;
            case R.id.content_share:
                // Starts an asynchronous download to sharePath plus titleId plus ".png", the same
                // path used below; if that file is already there, nothing is downloaded.
                downloadShareImage();//分享前，先下载分享图片
                String shareUrl = articleDetail.getUrl();
                String shareTitle = articleDetail.getTitle();
                OnekeyShare share = new OnekeyShare();
                share.setTitle(shareTitle);
                share.setTitleUrl(shareUrl);
                share.setText(shareTitle + shareUrl);
                // The per-article file is used when an image URL exists; otherwise it falls back
                // to default.png, written by prepareSharePath.
                if (infoEntity.getImageUrl() != null && !"".equals(infoEntity.getImageUrl())) {
                    share.setImagePath(sharePath + infoEntity.getTitleId() + ".png");  //确保SDcard下面存在此张图片
                } else {
                    share.setImagePath(sharePath + "default.png");  //确保SDcard下面存在此张图片
                }
                if (infoEntity.getImageUrl() != null) {
                    // Only the first comma-separated URL is shared; for example, "a.jpg,b.jpg"
                    // gives "a.jpg".
                    share.setImageUrl(infoEntity.getImageUrl().split(",")[0]);
                }
                share.setUrl(shareUrl);
                share.setSilent(false);
                share.show(getActivity());
                break;
            case R.id.voice_btn:
                // While a session exists, the button toggles between pause and resume; otherwise
                // it starts reading the filtered article content.
                if(voiceController.isSpeaking()){
                    if(voiceController.isPlaying()){
                        voiceController.pause();
                    }else {
                        voiceController.resume();
                    }
                }else {
                    voiceController.speak(InputValidator.filter(articleDetail.getContent()));
                }
                break;
            case R.id.bg_btn:
                this.view.setVisibility(View.VISIBLE);
                ll_color.setVisibility(View.VISIBLE);
                break;
            case R.id.size01:
                // Each size button greys all six, highlights itself, stores its index (the same
                // index initDisplayState reads back), updates the zoom pair and applies it to the
                // page.
                resetFontSizeViews();
                size01.setTextColor(getResources().getColor(R.color.app_theme_color));
                CacheStore.getInstance().put("font_pos", 0);
                fontZoomFirst = AppConfig.fontSize14;
                fontZoomSecond = AppConfig.fontSize24Bold;
                webView.loadUrl("javascript:doZoom('" + fontZoomFirst + "', '" + fontZoomSecond + "')");
                break;
            case R.id.size02:
                resetFontSizeViews();
                size02.setTextColor(getResources().getColor(R.color.app_theme_color));
                CacheStore.getInstance().put("font_pos", 1);
                fontZoomFirst = AppConfig.fontSize17;
                fontZoomSecond = AppConfig.fontSize27;
                webView.loadUrl("javascript:doZoom('" + fontZoomFirst + "', '" + fontZoomSecond + "')");
                break;
            case R.id.size03:
                resetFontSizeViews();
                size03.setTextColor(getResources().getColor(R.color.app_theme_color));
                CacheStore.getInstance().put("font_pos", 2);
                fontZoomFirst = AppConfig.fontSize20;
                fontZoomSecond = AppConfig.fontSize32;
                webView.loadUrl("javascript:doZoom('" + fontZoomFirst + "', '" + fontZoomSecond + "')");
                break;
            case R.id.size04:
                resetFontSizeViews();
                size04.setTextColor(getResources().getColor(R.color.app_theme_color));
                CacheStore.getInstance().put("font_pos", 3);
                fontZoomFirst = AppConfig.fontSize22;
                fontZoomSecond = AppConfig.fontSize34;
                webView.loadUrl("javascript:doZoom('" + fontZoomFirst + "', '" + fontZoomSecond + "')");
                break;
            case R.id.size05:
                resetFontSizeViews();
                size05.setTextColor(getResources().getColor(R.color.app_theme_color));
                CacheStore.getInstance().put("font_pos", 4);
                fontZoomFirst = AppConfig.fontSize24Large;
                fontZoomSecond = AppConfig.fontSize36;
                webView.loadUrl("javascript:doZoom('" + fontZoomFirst + "', '" + fontZoomSecond + "')");
                break;
            case R.id.size06:
                resetFontSizeViews();
                size06.setTextColor(getResources().getColor(R.color.app_theme_color));
                CacheStore.getInstance().put("font_pos", 5);
                fontZoomFirst = AppConfig.fontSize26;
                fontZoomSecond = AppConfig.fontSize38;
                webView.loadUrl("javascript:doZoom('" + fontZoomFirst + "', '" + fontZoomSecond + "')");
                break;
            case R.id.color01:
                // The stored preference, colorPos, colorBackground, colorText and the current
                // page all change here, so onPageFinished reapplies the chosen colours.
                CacheStore.getInstance().put("color_pos", 1);
                colorPos = 1;
                colorBackground = "#0000ff";
                colorText = "#ffff00";
                webView.loadUrl("javascript:doColor('#0000ff', '#ffff00')");
                break;
            case R.id.color02:
                CacheStore.getInstance().put("color_pos", 2);
                colorPos = 2;
                colorBackground = "#F5A623";
                colorText = "#0000ff";
                webView.loadUrl("javascript:doColor('#F5A623', '#0000ff')");
                break;
            case R.id.color03:
                CacheStore.getInstance().put("color_pos", 3);
                colorPos = 3;
                colorBackground = "#000000";
                colorText = "#ffff00";
                webView.loadUrl("javascript:doColor('#000000', '#ffff00')");
                break;
            case R.id.color04:
                CacheStore.getInstance().put("color_pos", 4);
                colorPos = 4;
                colorBackground = "#AAAAAA";
                colorText = "#000000";
                webView.loadUrl("javascript:doColor('#AAAAAA', '#000000')");
                break;
            case R.id.color05:
                CacheStore.getInstance().put("color_pos", 5);
                colorPos = 5;
                colorBackground = "#FFFFFF";
                colorText = "#333333";
                webView.loadUrl("javascript:doColor('#FFFFFF', '#333333')");
                break;
            // The backdrop only closes the panels, and the common step above has already done
            // that.
            case R.id.view:
                this.view.setVisibility(View.GONE);
                ll_text_size.setVisibility(View.GONE);
                ll_color.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Greys all six size buttons so that only the chosen one stays highlighted.
     */
    private void resetFontSizeViews() {
        size01.setTextColor(Color.parseColor("#333333"));
        size02.setTextColor(Color.parseColor("#333333"));
        size03.setTextColor(Color.parseColor("#333333"));
        size04.setTextColor(Color.parseColor("#333333"));
        size05.setTextColor(Color.parseColor("#333333"));
        size06.setTextColor(Color.parseColor("#333333"));

    }


    /**
     * 下载分享图片
     */
    private void downloadShareImage() {
        // Skips when there is no image URL or the file already exists, and downloads only the
        // first comma-separated URL. The request is bound to the fragment's DESTROY event, and its
        // callbacks are empty, so the outcome is not reported.
        if (infoEntity.getImageUrl() != null && !"".equals(infoEntity.getImageUrl())) {
            String[] imageUrl = infoEntity.getImageUrl().split(",");
            if (FileUtils.isFileExists(sharePath+infoEntity.getTitleId()+".png")) { //判断文件是否存在
                return;
            }
            FileDownloader.download(imageUrl[0]).savePath(sharePath)
                    .fileName(infoEntity.getTitleId()+".png")
                    .execute(this, FragmentEvent.DESTROY, new DownloadCallback<File>() {
                        @Override
                        public void onProgress(int totalSize, long downloadSize) {

                        }

                        @Override
                        public void onSuccess(File result) {

                        }

                        @Override
                        public void onFail(int errorCode, String description) {

                        }

                    });
        }
    }

    /**
     * 创建分享图片的默认显示图片
     */
    private void prepareSharePath() {
        // Any failure is only printed, which leaves sharePath null.
        try {
            sharePath = PathUtils.getExternalStoragePublicPath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.isFileExists(sharePath + "default.png")) {
                // The app logo is decoded and saved as default.png only when that file is missing.
                BitmapUtils.save(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), sharePath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows an article in the shared WebView screen and adds a share action. start packs the list
 * item, the URL and the title into the intent. initView reads the item back, sets up the toolbar
 * buttons and prepares a share folder that holds a default logo image. Tapping share fetches the
 * article's first image into that folder if it is not already there, then opens the OnekeyShare
 * dialog with the title, URL and an image path.
 */
package com.eldero.android.product.component.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.utils.BitmapUtils;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.http.callback.DownloadCallback;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.config.AppConfig;

import java.io.File;

/**
 * 文章详情 webview
 */
public class ArticleWebviewActivity extends WebviewActivity {


    private String sharePath;
    private InfoListItem article;
    private ImageView collectView;
    private ImageView shareView;

    public static void start(Context context, InfoListItem article) {
        Intent intent = new Intent();
        // Read back in initView with getParcelableExtra, so the key and the type must stay in
        // step.
        intent.putExtra("INFO_ENTITY", article);
        intent.setClass(context, ArticleWebviewActivity.class);
        intent.putExtra("URL", article.getUrl());
        intent.putExtra("TITLE", article.getTitleText());
        intent.putExtra("ISGOBACK", "");
        intent.putExtra("TOP_TYOE", "");
        intent.putExtra("HAS_SHARE", false);
        intent.putExtra("SHARE_TITLE", "");
        intent.putExtra("SHARE_TEXT", "");
        intent.putExtra("SHARE_URL", "");
        intent.putExtra("IMAGE_PATH", "");
        intent.putExtra("IMAGE_URL", "");
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.lightapp_webview;
    }

    @Override
    public void initView() {
        super.initView();
        if (getIntent() != null) {
            article = getIntent().getParcelableExtra("INFO_ENTITY");
        }
        collectView = findViewById(R.id.top_collect_iv);
        shareView = findViewById(R.id.top_share_iv);
        collectView.setVisibility(View.GONE);
        shareView.setVisibility(View.VISIBLE);
        //根据配置显示分享按钮
        if (AppConfig.enableUpdateCheck) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
        shareView.setOnClickListener(this::onShareClick);
        // Sets sharePath, which share and downloadShareImage put in front of every file name.
        initSharePath();
    }

    private void onShareClick(View view) {
        // ClickUtils.isFastDoubleClick drops fast repeated taps.
        if (ClickUtils.isFastDoubleClick()) return;
        share();
    }

    /**
     * 分享
     */
    private void share() {
        // share() does not wait for the download callback before it opens the dialog.
        downloadShareImage();
        String url = article.getUrl();
        String title = article.getTitleText();
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(title + url);
        if (article.getImageUrl() != null && !"".equals(article.getImageUrl())) {
            // The image path is sharePath plus titleId plus .png when the item has images, and the
            // default logo otherwise. With imageUrl "a.jpg,b.jpg" only a.jpg is used, both here
            // and for setImageUrl.
            oks.setImagePath(sharePath + article.getTitleId() + ".png");
        } else {
            oks.setImagePath(sharePath + "default.png");
        }
        if (article.getImageUrl() != null) {
            oks.setImageUrl(article.getImageUrl().split(",")[0]);
        }
        oks.setUrl(url);
        oks.setSilent(false);
        oks.show(this);
    }

    /**
     * 分享之前先下载图片
     */
    private void downloadShareImage() {
        if (article.getImageUrl() == null || "".equals(article.getImageUrl())) {
            return;
        }
        String[] images = article.getImageUrl().split(",");
        //如果已经下载了就不用下载了
        if (FileUtils.isFileExists(sharePath + article.getTitleId() + ".png")) return;
        FileDownloader.download(images[0])
                .setSaveDir(sharePath)
                .setFileName(article.getTitleId() + ".png")
                .start(new DownloadCallback<File>() {
                    @Override
                    public void onProgress(int total, long current) {

                    }

                    @Override
                    public void onFail(int code, String message) {

                    }

                    @Override
                    public void onSuccess(File file) {

                    }
                });
    }

    /***
     * 初始化分享配置参数
     */
    private void initSharePath() {
        try {
            // Exceptions are only printed, so sharePath can stay null. The logo is decoded and
            // written as default.png only when that file is absent.
            sharePath = PathUtils.getExternalDirPath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.isFileExists(sharePath + "default.png")) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                BitmapUtils.save(icon, sharePath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

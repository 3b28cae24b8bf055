/*
 * Presenter for the picture viewer. It fetches and parses the picture list, loads the comment
 * count, reads and changes favorites through FavoriteAppRequest, and downloads images either to a
 * shared "share" folder or to a timestamped gallery file. Network calls are bound to the activity
 * lifecycle until DESTROY. Each view call first checks getView(), because a response may arrive
 * after the view is gone.
 */
package com.eldero.android.product.component.photobrowse;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.DownloadCallback;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.ContextUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.praise.PariseNumBean;
import com.eldero.android.product.component.praise.PraiseRequestFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotoPresenter extends BasePresenter<PhotoBrowseContract.View2, ActivityEvent> {

    private PhotoApi photoApi;
    private FavoriteAppRequest favoriteApi;
    private PraiseRequestFactory praiseApi;

    public PhotoPresenter() {
        photoApi = new PhotoApi();
        favoriteApi = new FavoriteAppRequest();
        praiseApi = new PraiseRequestFactory();
    }

    public void loadPhotos(String resourceId, String titleId) {
        photoApi.buildPicRequest(resourceId, titleId)
                .execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The URL list is built in the same order as pics, so one page index
                        // addresses both lists in the activity.
                        PhotoEntity entity = new Gson().fromJson(data, PhotoEntity.class);
                        ArrayList<String> urls = new ArrayList<>();
                        for (PhotoEntity.PicItem pic : entity.getPics()) {
                            urls.add(pic.getUrl());
                        }
                        if (getView() != null) {
                            getView().showPhotos(entity, urls);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // On failure the viewer's actions are disabled and the server message is
                        // shown.
                        if (getView() != null) {
                            getView().disableActions();
                            getView().showMessage(msg);
                        }
                    }
                });
    }

    public void checkCollected(String titleId) {
        if (getView() != null) {
            // The favorite check is a direct call with no callback, so the collect button is set
            // before any network data arrives.
            getView().setCollected(favoriteApi.isFavorite(titleId));
        }
    }

    public void collect(InfoListItem infoItem) {
        favoriteApi.addFavorite(infoItem);
    }

    public void cancelCollect(String titleId) {
        favoriteApi.removeFavorite(titleId);
    }

    public void loadCommentNum(String bsid, String titleid, int commenttype) {
        // The three arguments go to buildRequest in the given order, with commenttype passed as a
        // string.
        praiseApi.buildRequest(bsid, titleid, String.valueOf(commenttype))
                .execute(getLifecycle(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        String commentnum = new Gson().fromJson(data, PariseNumBean.class).getCommentnum();
                        // The badge is shown only for a non-empty count other than "0": "12" is
                        // shown, while "0" or an empty value leaves it unchanged.
                        if (!InputValidator.isEmpty(commentnum) && !"0".equals(commentnum) && getView() != null) {
                            getView().showCommentNum(commentnum);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                    }
                });
    }

    public void downloadPicture(String name, String url) {
        // The picture id is used as the file name, so an existing "<name>.png" is not downloaded
        // again.
        String rootPath = PathUtils.getExternalPublicPath(Environment.DIRECTORY_PICTURES) + "/share/";
        File file = FileUtils.getFileByPath(rootPath + name + ".png");
        if (FileUtils.isFileExists(file)) {
            return;
        }
        FileDownloader.download(url)
                .saveDir(rootPath)
                .saveName(name + ".png")
                .execute(getLifecycle(), ActivityEvent.DESTROY, new DownloadCallback<File>() {
                    @Override
                    public void onSuccess(File file) {

                    }

                    @Override
                    public void onProgress(int cur, long total) {

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {

                    }
                });
    }

    public void savePicture(String url) {
        // The name has second resolution, so two saves in the same second get the same name.
        // Locale.CHINA fixes the digits and separators of the formatted date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        final String fileName = format.format(new Date()) + ".jpg";
        // Built from the same directory and file name as saveDir and saveName below, so the scan
        // and the message point to the downloaded file.
        final String filePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + ContextUtils.getContext().getPackageName() + "/" + fileName;
        FileDownloader.download(url)
                .saveDir(Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + ContextUtils.getContext().getPackageName() + "/")
                .saveName(fileName)
                .execute(getLifecycle(), ActivityEvent.DESTROY, new DownloadCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        try {
                            // On API 19 and above only the saved file is scanned. Older versions
                            // broadcast a media-mounted event for the whole external storage.
                            // Exceptions are caught so the path message is still shown.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Intent media_intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                Uri content_uri = Uri.fromFile(new File(filePath));
                                media_intent.setData(content_uri);
                                ContextUtils.getContext().sendBroadcast(media_intent);
                            } else {
                                ContextUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (getView() != null) {
                            getView().showMessage("保存路径为：" + filePath);
                        }
                    }

                    @Override
                    public void onProgress(int i, long l) {

                    }

                    @Override
                    public void onFail(int i, String s) {
                        if (getView() != null) {
                            getView().showMessage("保存失败");
                        }
                    }
                });
    }

}

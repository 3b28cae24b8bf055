/*
 * Loads the splash for the activity. It sends the cached flag to the server, parses the JSON reply
 * with Gson, and chooses between the cached image, a fresh download and the default background.
 * The "splash_flag" entry in CacheStore names the cached file: loadSplash stores a new flag before
 * downloadSplashImage reads it, so the download lands under the new name. Results reach the view
 * through showSplashImage, which starts the countdown, and showSplashEntity, which sets the title
 * and link.
 */
package com.eldero.android.product.component.splash;

import com.google.gson.Gson;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.DownloadCallBack;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.image.ImageUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.CacheStore;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.io.IOException;

class SplashPresenter extends BasePresenter<SplashContract.SplashView, ActivityEvent> {

    /**
     * Built with the presenter, so splashDir is fixed from that point on.
     */
    private SplashModel splashModel = new SplashModel();

    public void loadSplash() {
        // Defaults to "-1" for the request, while the model's own lookups default to an empty
        // flag.
        final String cacheFlag = CacheStore.getInstance().getString("splash_flag", "-1");
        splashModel
                .requestSplash()
                .addParam("flag", cacheFlag)
                .execute(getLifecycle(), ActivityEvent.DESTROY, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        SplashEntity splashBean = new Gson().fromJson(response, SplashEntity.class);
                        // Gson returns null for an empty reply body. In that case the cached
                        // image, if any, is shown.
                        if (splashBean == null) {
                            if (getView() != null) {
                                getView().showSplashImage(splashModel.getSplashFilePath());
                            }
                            return;
                        }
                        // Gray mode is only switched on here.
                        if (splashBean.getGraytype() == 1) {
                            // 开启置灰模式
                            ImageUtils.grayMode = true;
                        }
                        if (splashBean.getLogintype() != null) {
                            CacheStore.getInstance().put("login_type", splashBean.getLogintype());
                        }
                        // A new flag means a new image. The name is checked to stay inside
                        // splashDir, the flag is stored, any file already under that name is
                        // removed, and the first picture is downloaded.
                        if (splashBean.getFlag() != null && !splashBean.getFlag().equals(cacheFlag)) {
                            // A flag whose file name would resolve outside splashDir, for example
                            // one containing "/../", falls back to the default background and
                            // stores nothing.
                            if (!isInSplashDir("splash" + splashBean.getFlag())) {
                                if (getView() != null) {
                                    getView().showSplashImage(null);
                                }
                                return;
                            }
                            // Must come before downloadSplashImage, which reads the stored flag to
                            // name the file.
                            CacheStore.getInstance().put("splash_flag", splashBean.getFlag());
                            FileUtils.deleteFile(splashModel.splashDir + "splash" + splashBean.getFlag());
                            if (splashBean.getPics() != null && splashBean.getPics().size() > 0) {
                                String pictureId = splashBean.getPics().get(0).getPic();
                                downloadSplashImage(pictureId, splashBean);
                            } else {
                                if (getView() != null) {
                                    getView().showSplashImage(null);
                                }
                            }
                        } else {
                            // Same flag as the cached one: the existing file is reused if present,
                            // otherwise it is downloaded again under the current name.
                            String filePath = splashModel.getSplashFilePath();
                            if (splashBean.getPics() != null && splashBean.getPics().size() > 0) {
                                if (filePath == null || "".equals(filePath)) {
                                    String pictureId = splashBean.getPics().get(0).getPic();
                                    downloadSplashImage(pictureId, splashBean);
                                } else {
                                    getView().showSplashImage(filePath);
                                    getView().showSplashEntity(splashBean);
                                }
                            } else {
                                if (getView() != null) {
                                    getView().showSplashImage(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On a failed request the cached image is still shown, so the countdown
                        // starts either way.
                        if (getView() != null) {
                            getView().onError(msg);
                            getView().showSplashImage(splashModel.getSplashFilePath());
                        }
                    }
                });
    }

    public void notifySaveResult() {
        // Runs the copy on the calling thread and reports its result.
        if (splashModel.saveSplashToGallery()) {
            if (getView() != null) {
                getView().onSaveSuccess();
            }
        } else {
            if (getView() != null) {
                getView().onSaveFailed();
            }
        }
    }

    private boolean isInSplashDir(String fileName) {
        try {
            String dir = splashModel.splashDir;
            // Canonical paths resolve ".", ".." and symbolic links, so the prefix test compares
            // real locations. An empty dir is checked against the current directory.
            File base = new File(dir == null || dir.isEmpty() ? "." : dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // The appended separator stops a sibling such as "/x/splash2" from passing as inside
            // "/x/splash", and the base itself never passes.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void downloadSplashImage(String pictureId, SplashEntity splashBean) {
        String splashFlag = CacheStore.getInstance().getString("splash_flag", "");
        // Repeats the directory check for direct callers. When it fails, the method returns
        // without any view callback.
        if (!isInSplashDir("splash" + splashFlag)) {
            return;
        }
        FileDownloader.download(pictureId)
                .dirPath(splashModel.splashDir)
                .fileName("splash" + splashFlag)
                .execute(getLifecycle(), ActivityEvent.DESTROY, new DownloadCallBack<File>() {
                    @Override
                    public void onSuccess(File file) {
                        if (getView() != null) {
                            // The downloaded file is shown together with the entity's title and
                            // link.
                            getView().showSplashImage(file.getPath());
                            getView().showSplashEntity(splashBean);
                        }
                    }

                    @Override
                    public void onProgress(int progress, long total) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed download shows the default background but keeps the stored
                        // flag, so the next start sends the same flag, finds no file, and
                        // downloads again.
                        if (getView() != null) {
                            getView().showSplashImage(null);
                        }
                    }
                });
    }

}

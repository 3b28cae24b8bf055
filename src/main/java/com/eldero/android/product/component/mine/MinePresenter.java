/*
 * Presenter for the mine screen that reads the current user from UserRepository and handles the
 * avatar upload, favorite light apps and account totals over HTTP, handing results to
 * MineContract.MineView. loadUserInfo is synchronous; the network calls are asynchronous and tied
 * to the fragment's DESTROY event, and each callback checks getView() for null before touching the
 * view. Parse errors are printed, and failures of the favorites and totals requests are dropped,
 * so the view keeps what it last showed.
 */
package com.eldero.android.product.component.mine;

import android.graphics.Bitmap;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.BitmapUtils;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.component.subscribe.SubscribeRepository;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserRepository;
import com.eldero.android.product.input.DaoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends BasePresenter<MineContract.MineView, FragmentEvent> {
    private UserRepository userModel;
    private SubscribeRepository subscribeModel;

    public MinePresenter() {
        userModel = new UserRepository();
        subscribeModel = new SubscribeRepository();
    }

    /**
     * Passes whatever the repository returns, null included, straight to the view, which treats
     * null as signed out.
     */
    public void loadUserInfo() {
        UserInfoBean userInfoBean = userModel.getCurrentUser();
        getView().showUserInfo(userInfoBean);
    }

    /**
     * Logs the user out through the repository and then clears the locally stored subscriptions.
     */
    public void updateUserInfo(String siteid, String loginId) {
        userModel.logout(siteid, loginId);
        subscribeModel.clearMySubscribes();
    }

    /**
     * Nothing is sent for a null or missing file. The image is resized in place before upload:
     * BitmapUtils decodes it with the limits 360 and 720 and writes it back as JPEG over the same
     * file, so the file's original content is replaced.
     */
    public void uploadHeadPic(String loginId, File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeFile(imageFile.getPath(), 360, 720);
        BitmapUtils.saveBitmap(bitmap, imageFile, Bitmap.CompressFormat.JPEG);

        // Multipart upload carrying siteid "1", the login id and the image under headpic; the
        // callback is dropped once the fragment reaches DESTROY.
        FileDownloader.upload("interfaces/uploadheadpic.do")
                .addParam("siteid", "1")
                .addParam("loginid", loginId)
                .addFile("headpic", imageFile)
                .execute(getLifecycleProvider(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A missing or non-boolean result counts as failure. On success the
                            // new headurl is set on the current user and saved through the user
                            // cache DAO before the view shows it.
                            boolean result = jsonObject.optBoolean("result", false);
                            if (result) {
                                String headurl = jsonObject.optString("headurl", "");
                                UserInfoBean user = userModel.getCurrentUser();
                                user.setHeadurl(headurl);
                                DaoManager.getInstance().getUserCache().update(user);
                                if (getView() != null) {
                                    getView().updateHeadpic(headurl);
                                }
                            } else {
                                // Shows the server's message, or a default text when the response
                                // has none.
                                String msg = jsonObject.optString("message", "上传失败");
                                if (getView() != null) {
                                    getView().showMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getView() != null) {
                            getView().showMessage(msg);
                        }
                    }
                });
    }

    /**
     * Fetches the user's favorite apps with the fixed second argument "1" and maps each entry of
     * the resources array through the request's parseItem. A missing array yields an empty list,
     * which the view shows as no favorites; a failed request leaves the view unchanged.
     */
    public void loadLightApps(String loginId) {
        FavoriteAppRequest request = new FavoriteAppRequest();
        request.getFavoriteApps(loginId, "1")
                .execute(getLifecycleProvider(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            List<LightAppItem> items = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray resourceArray = jsonObject.optJSONArray("resources");
                            if (resourceArray != null) {
                                for (int i = 0; i < resourceArray.length(); i++) {
                                    JSONObject itemObj = resourceArray.optJSONObject(i);
                                    // optJSONObject returns null for an entry that is not an
                                    // object, and that null is passed to parseItem as it is.
                                    items.add(request.parseItem(itemObj));
                                }
                            }

                            String result = jsonObject.optString("result", "false");
                            if (getView() != null) {
                                getView().showLightApps(items);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Reads the three totals from the allCount object, each defaulting to an empty string, and
     * passes them to the view in provident, social, tax order; with no allCount object the view is
     * not called.
     */
    public void loadCounts() {
        FileDownloader.get("https://portal.example/gjtyzj/interfaces/getAllCount.do")
                .execute(getLifecycleProvider(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject countObj = jsonObject.optJSONObject("allCount");
                            if (countObj != null) {
                                String providentAmount = countObj.optString("gongjijin", "");
                                String socialAmount = countObj.optString("shebao", "");
                                String taxAmount = countObj.optString("nashui", "");
                                if (getView() != null) {
                                    getView().showCounts(providentAmount, socialAmount, taxAmount);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                });
    }
}

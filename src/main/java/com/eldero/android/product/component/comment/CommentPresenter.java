/*
 * Runs the comment requests for one view and passes results back to it. Each request is tied to
 * the Activity lifecycle through execute with ActivityEvent.DESTROY. Every callback checks
 * getView() first, since the view may be detached when the answer arrives. Response text that
 * cannot be parsed is sent to the same callback's onFail, so the view sees a single failure path.
 */
package com.eldero.android.product.component.comment;

import com.google.gson.Gson;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserRepository;
import com.eldero.android.product.config.AppConfig;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论列表、发表评论、评论点赞。请求随 Activity 的 DESTROY 结束，回调前都检查 view 是否还在
 */
public class CommentPresenter extends BasePresenter<CommentContract.CommentView, ActivityEvent> {

    /**
     * One CommentApi per presenter builds both the list and the add requests.
     */
    private CommentApi api = new CommentApi();

    /**
     * 刷新：从第一页取（commentid 为 "0"，type 为 1）
     */
    public void fetchComments(String titleId, String resourceId, String ctype) {
        // Refreshing and paging share one CommentApi call; only the start id and the last argument
        // differ.
        api.fetchComments(titleId, resourceId, "0", ctype, "1")
                .execute(getLifecycleProvider(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        List<CommentBean> comments;
                        try {
                            comments = parseComments(data);
                        } catch (Exception e) {
                            // Parse failures reuse the network-failure branch, so the view still
                            // stops its loading state.
                            onFail(-1, "");
                            return;
                        }
                        if (getView() != null) {
                            getView().showComments(comments);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (getView() != null) {
                            getView().finishLoading();
                            // finishLoading runs before the error message, so the refresh
                            // indicator stops even when the message is blank.
                            getView().showErrorMessage(message);
                        }
                    }
                });
    }

    /**
     * 加载更多：从 lastCommentId 之后取（type 为 2）
     */
    public void fetchMoreComments(String titleId, String resourceId, String lastCommentId, String ctype) {
        // Asks for the page after lastCommentId; the caller passes the id of the last comment it
        // is showing.
        api.fetchComments(titleId, resourceId, lastCommentId, ctype, "2")
                .execute(getLifecycleProvider(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        List<CommentBean> comments;
                        try {
                            comments = parseComments(data);
                        } catch (Exception e) {
                            onFail(-1, "");
                            return;
                        }
                        if (getView() != null) {
                            getView().appendComments(comments);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (getView() != null) {
                            // Paging failures show a load-failed state instead of a message, so
                            // what is already listed stays.
                            getView().showLoadFailed();
                        }
                    }
                });
    }

    /**
     * 评论点赞（interfaces/goodadd.do），成功后只更新 position 这一条
     */
    public void praiseComment(String commentId, String parId, int type, int position) {
        // One Date is used for both uniquecode and tokenuuid, so the timestamp and the token are
        // built from the same value.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        // Built here from common parameters, the same set FavoriteAppRequest adds in newRequest.
        HttpRequest request = FileDownloader.get("interfaces/goodadd.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", uuid)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT" + uuid))
                .addParam("resourceid", commentId)
                .addParam("parid", parId)
                .addParam("type", String.valueOf(type));
        // position is captured by the callback, so the view updates the row that was tapped, even
        // if the list has changed meanwhile.
        request.execute(getLifecycleProvider(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject obj;
                try {
                    obj = new JSONObject(data);
                } catch (Exception e) {
                    onFail(-1, "");
                    return;
                }
                // Checked after parsing, so bad response text still goes through onFail, which
                // checks the view itself.
                if (getView() == null) {
                    return;
                }
                // Only the exact text "true" counts as success; a missing result field counts as
                // failure.
                if ("true".equals(obj.optString("result"))) {
                    getView().updateParise(position);
                } else {
                    String message = obj.optString("message", "");
                    // A blank server message falls back to the fixed failure text.
                    getView().showErrorMessage(InputValidator.isEmpty(message) ? "点赞失败" : message);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() != null) {
                    getView().showErrorMessage("点赞失败");
                }
            }
        });
    }

    /**
     * 发表评论，登录用户以其账号评论，未登录时匿名
     */
    public void addComment(String titleId, String resourceId, String text, String address, String ctype) {
        // A user, or a user with no login id, both lead to an empty lgname, which is the anonymous
        // case.
        UserInfoBean user = new UserRepository().getCurrentUser();
        String lgname = user != null && user.getLoginid() != null ? user.getLoginid() : "";
        api.addComment(titleId, resourceId, text, address, lgname, ctype)
                .execute(getLifecycleProvider(), ActivityEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(data);
                        } catch (Exception e) {
                            onFail(-1, "");
                            return;
                        }
                        if (getView() == null) {
                            return;
                        }
                        // Both success texts call onCommentResult with true; only the autoaudit
                        // flag chooses which text.
                        if ("true".equals(obj.optString("result"))) {
                            // 自动审核通过的评论马上出现在列表中，否则待审核
                            String message = "true".equals(obj.optString("autoaudit")) ? "评论成功" : "评论成功，待审核";
                            getView().onCommentResult(message, true);
                        } else {
                            String message = obj.optString("message", "");
                            // The server's message is preferred; it falls back to the fixed
                            // failure text only when blank.
                            getView().onCommentResult(InputValidator.isEmpty(message) ? "评论失败" : message, false);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (getView() != null) {
                            getView().onCommentResult("评论失败", false);
                        }
                    }
                });
    }

    /**
     * infolist 缺省时为空列表
     */
    private static List<CommentBean> parseComments(String data) {
        // Gson returns null for empty input, which the next line turns into an empty list.
        CommentList list = new Gson().fromJson(data, CommentList.class);
        // Callers always get a non-null list, so showComments and appendComments need no null
        // check.
        return list != null && list.infolist != null ? list.infolist : new ArrayList<>();
    }

    private static class CommentList {
        /**
         * Gson fills this by field name from the response's infolist array.
         */
        List<CommentBean> infolist;
    }
}

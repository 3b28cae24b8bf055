/*
 * Coordinates article loading, favorites and comment counts for an ArticleContract.View2.
 * loadArticle gets the request from the content model, parses the reply, and then either reports a
 * missing article or builds the HTML page and hands it to the view. The shared model keeps the
 * requested item between the request and the callback, and buildHtml reads that item to choose the
 * layout. Network calls are bound to the lifecycle until FragmentEvent.DESTROY, and every view
 * update first checks getView() for null. Favorite calls go straight to FavoriteAppRequest.
 */
package com.eldero.android.product.component.article;

import com.google.gson.Gson;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.praise.PariseNumBean;
import com.eldero.android.product.component.praise.PraiseRequestFactory;

public class ArticlePresenter extends BasePresenter<ArticleContract.View2, com.trello.rxlifecycle2.android.FragmentEvent> {

    private ArticleContentModel contentModel = new ArticleContentModel();
    private FavoriteAppRequest favorite = new FavoriteAppRequest();
    private PraiseRequestFactory praise = new PraiseRequestFactory();

    /**
     * 查询文章
     */
    public void loadArticle(InfoListItem article) {
        // Must come before buildHtml in the callback, because requestArticle stores the item whose
        // info type picks the layout. A second loadArticle made before this reply arrives replaces
        // that item.
        HttpRequest request = contentModel.requestArticle(article);
        request.execute(getLifecycleProvider(), com.trello.rxlifecycle2.android.FragmentEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ArticleInfo info = new ArticleJsonParser().parseArticle(response);
                String body = info.getTitleContent();
                // No content means the article is absent or the reply was an error; in that case
                // the parser's message is shown as a toast.
                if (body == null || "".equals(body)) {
                    //文章不存在
                    if (getView() != null) {
                        getView().showEmptyView();
                        getView().toastMessage(info.getMessage());
                    }
                    return;
                }
                String htmlBody = contentModel.buildHtml(body, info);
                if (getView() != null) {
                    getView().showArticle(info, htmlBody);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() != null) {
                    getView().toastMessage(message);
                }
            }
        });
    }

    /**
     * 检查是否已收藏
     */
    public void checkFavorite(String id) {
        if (getView() != null) {
            getView().setFavorite(favorite.isCollected(id));
        }
    }

    /**
     * 收藏文章
     */
    public void saveFavorite(InfoListItem article) {
        favorite.addCollection(article);
    }

    /**
     * 删除收藏
     */
    public void removeFavorite(String id) {
        favorite.removeCollection(id);
    }

    /**
     * 加载文章评论数
     */
    public void loadCommentCount(String resId, String infoType, int count) {
        // The count is sent as its decimal string.
        praise.buildRequest(resId, infoType, String.valueOf(count))
                .execute(getLifecycleProvider(), com.trello.rxlifecycle2.android.FragmentEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        PariseNumBean pnum = new Gson().fromJson(response, PariseNumBean.class);
                        String commentnum = pnum.getCommentnum();
                        // A count that is empty or "0" leaves the view unchanged. Failures also
                        // leave it unchanged, because onFail does nothing.
                        if (InputValidator.isEmpty(commentnum) || "0".equals(commentnum)) {
                            return;
                        }
                        if (getView() != null) {
                            getView().showCommentCount(commentnum);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {

                    }
                });
    }
}

/*
 * Fetches one info item and hands the view either built HTML or an empty state. loadContent builds
 * the request with InfoContentRequest and parses the reply with ArticleJsonParser. When the
 * content is non-empty, it asks the same InfoContentRequest to build the page.
 */
package com.eldero.android.product.component.singleinfo;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.product.component.article.ArticleInfo;
import com.eldero.android.product.component.article.ArticleJsonParser;

public class SingleInfoPresenter extends BasePresenter<SingleInfoContract.SingleInfoView, com.trello.rxlifecycle2.android.FragmentEvent> {

    private InfoContentRequest request = new InfoContentRequest();

    public void loadContent(String resourceid) {
        // The local variable shadows the field, which is why buildHtml below is reached through
        // SingleInfoPresenter.this.request.
        HttpRequest request = this.request.buildRequest(resourceid);
        request.execute(getLifecycleProvider(), com.trello.rxlifecycle2.android.FragmentEvent.DESTROY, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {

                ArticleJsonParser parser = new ArticleJsonParser();
                ArticleInfo item = parser.parseArticle(data);
                String content = item.getContent();
                if (content != null && !"".equals(content)) {
                    String html = SingleInfoPresenter.this.request.buildHtml(content, item);
                    if (getView() != null) {
                        getView().showContent(html);
                    }
                } else {
                    // Null or empty content shows the no-data state and toasts the parser's
                    // message, while a network failure below only shows the error text.
                    if (getView() != null) {
                        getView().showNoData();
                        getView().showError(item.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().showError(errorMessage);

                }

            }


        });

    }

}

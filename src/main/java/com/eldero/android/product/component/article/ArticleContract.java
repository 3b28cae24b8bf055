/*
 * Defines the view callbacks the article presenter calls: show the article with its HTML, the
 * favorite state and the comment count.
 */
package com.eldero.android.product.component.article;

import com.eldero.android.complat.base.BaseView;

public class ArticleContract {
    public interface View2 extends BaseView {
        void showArticle(ArticleInfo article, String body);

        void setFavorite(boolean hasFavorite);

        void showCommentCount(String count);
    }
}

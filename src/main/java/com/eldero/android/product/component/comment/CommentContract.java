package com.eldero.android.product.component.comment;

import com.eldero.android.complat.base.BaseView;

import java.util.List;

/**
 * Contract between CommentActivity and its presenter.
 */
public class CommentContract {

    public interface CommentView extends BaseView {

        /**
         * show comments in list view
         * @param comments comment list to show
         */
        void showComments(List<CommentBean> comments);

        /**
         * append comments to the original comment list
         * @param comments comment list to append
         */
        void appendComments(List<CommentBean> comments);

        /**
         * update praise state of the item at the given position
         * @param position position in list view
         */
        void updateParise(int position);

        /**
         * when loading completes
         */
        void finishLoading();

        /**
         *  when load more failed
         */
        void showLoadFailed();

        /**
         * Reports the outcome of adding a comment. The message is shown to the user whether or not
         * it succeeded.
         */
        void onCommentResult(String message, boolean success);

    }
}

/*
 * Declares the callbacks OpinionPresenter makes on the feedback screen: showing or appending
 * pages, failures of refresh and load more, and the submit outcome with its message.
 */
package com.eldero.android.product.appproject.opinion;

import com.eldero.android.complat.base.BaseView;

import java.util.List;

public class OpinionContract {
    public interface OpinionView extends BaseView {
        void showOpinions(List<OpinionItem> opinions);

        void onSubmitSuccess(String msg);

        void appendOpinions(List<OpinionItem> opinions);

        void onSubmitFailure(String msg);

        void onRefreshFailed();

        void onLoadMoreFailed();
    }
}

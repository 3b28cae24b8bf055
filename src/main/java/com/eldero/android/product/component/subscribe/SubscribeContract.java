/*
 * Declares the callbacks the subscribe presenter uses to hand classifies, resource lists, saved
 * subscriptions, messages and subscribe results back to its screen.
 */
package com.eldero.android.product.component.subscribe;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import java.util.List;

public class SubscribeContract {
    public interface View2 extends BaseView {

        /**
         * Position and type are echoed unchanged from submitSubscribe, so the screen can update
         * the row that was tapped.
         */
        void onSubscribeSuccess(int position, int type);

        void showSubscribeInfos(List<SubscribeInfoBean> infos);

        void showClassifies(List<SubscribeClassifyBean> classifiesBeans);

        void showMessage(String message);

        void showSubscribed(List<SubscribeInfoBean> infoBeans);

        void onSubscribeFailure(int position, int type);

        void hideLoading();
    }
}

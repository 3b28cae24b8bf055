/*
 * View contract for the single info page: show the built HTML, or an empty state.
 */
package com.eldero.android.product.component.singleinfo;

import com.eldero.android.complat.base.BaseView;

public class SingleInfoContract {

    public interface SingleInfoView extends BaseView{

        void showContent(String s);

        void showNoData();

    }
}

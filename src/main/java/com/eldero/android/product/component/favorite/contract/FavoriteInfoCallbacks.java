/*
 * Declares the view callback FavoriteInfoPresenter reports to: a list of favorite info items, or
 * showEmptyView when there are none.
 */
package com.eldero.android.product.component.favorite.contract;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.infolist.InfoListItem;

import java.util.List;

public class FavoriteInfoCallbacks {

    public interface InfoListCallback extends BaseView {
        void onInfosLoaded(List<InfoListItem> items);
        @Override
        void showEmptyView();
    }

}

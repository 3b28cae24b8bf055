/*
 * Declares the view callback that FavoriteAppPresenter uses to hand parsed favorite light apps to
 * its screen.
 */
package com.eldero.android.product.component.favorite.contract;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.lightapp.LightAppItem;

import java.util.List;

public class FavoriteAppCallbacks {

    public interface AppListCallback extends BaseView{
        void onAppsLoaded(List<LightAppItem> items);
    }

}

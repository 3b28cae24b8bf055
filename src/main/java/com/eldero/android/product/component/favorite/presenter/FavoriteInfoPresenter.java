/*
 * Fetches the user's collected items as an RxJava stream, bound to end at the activity's DESTROY
 * event, and reports them to an InfoListCallback. A non-empty list is mapped to InfoListItem
 * objects through InfoItemMapper. A null or empty list, and any stream error, lead to
 * showEmptyView.
 */
package com.eldero.android.product.component.favorite.presenter;

import android.annotation.SuppressLint;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.product.component.favorite.FavoriteAppRequest;
import com.eldero.android.product.component.favorite.InfoItemMapper;
import com.eldero.android.product.component.favorite.contract.FavoriteInfoCallbacks;

import java.util.List;

import com.trello.rxlifecycle2.android.ActivityEvent;

public class FavoriteInfoPresenter extends BasePresenter<FavoriteInfoCallbacks.InfoListCallback, ActivityEvent> {

    private FavoriteAppRequest request = new FavoriteAppRequest();

    @SuppressLint("CheckResult")
    public void loadFavorites() {
        request.loadCollects().compose(getLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).subscribe(this::onFavoritesLoaded, throwable -> {
            if(getView() != null){
                getView().showEmptyView();
            }
        });
    }

    /**
     * The list arrives untyped, so its element type is left to InfoItemMapper.
     */
    private void onFavoritesLoaded(List collects) throws Exception {
        if(collects != null && collects.size() > 0){
            if(getView() != null){
                getView().onInfosLoaded(InfoItemMapper.toInfoList(collects));
            }
        }else {
            if(getView() != null){
                getView().showEmptyView();
            }
        }
    }

}

/*
 * Shows the user's saved info items in a pull-to-refresh list view with refresh and load-more
 * turned off, so the list reloads only when the screen resumes. onResume asks
 * FavoriteInfoPresenter to load favorites. The presenter answers through onInfosLoaded with mapped
 * items, or through showEmptyView when the result is empty or the load fails. Tapping a row hands
 * the matching item to ItemRouter.
 */
package com.eldero.android.product.component.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.favorite.contract.FavoriteInfoCallbacks;
import com.eldero.android.product.component.favorite.presenter.FavoriteInfoPresenter;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseMvpActivity<FavoriteInfoPresenter> implements FavoriteInfoCallbacks.InfoListCallback {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    @BindView(R.id.infolist)
    SingleLayoutListView mListView;

    private InfoListAdapter listAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void initView() {
        mTopToolBar.setTitle(R.string.favorite_title);
        // The top bar's left button behaves like the system back key.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);

        //设置listview的属性
        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);
        // The adapter is kept in listAdapter because the presenter callbacks replace its items and
        // the click handler reads them.
        listAdapter = new InfoListAdapter(this);
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Subtracts one from the list view's position before indexing the adapter's items, so a tap at
     * position 1 opens item 0. The third argument to ItemRouter is always empty here.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemRouter.open(this, listAdapter.getItems().get(position - 1), "");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initPresenter() {
        presenter = new FavoriteInfoPresenter();
    }

    @Override
    protected void onResume() {
        // Loading here rather than in initData refreshes the list each time the screen comes back
        // to the front, for example after returning from an item opened by ItemRouter.
        super.onResume();
        presenter.loadFavorites();
    }

    @Override
    public void onInfosLoaded(List<InfoListItem> items) {
        listAdapter.setItems(items);
    }

    @Override
    public void toastMessage(String msg) {

    }

    @Override
    public void showEmptyView() {
        // Clearing the adapter first removes rows from an earlier load, so the empty view is what
        // shows.
        ArrayList<InfoListItem> data = new ArrayList<>();
        listAdapter.setItems(data);
        // The empty view is inflated and attached to the list's parent only once. Later calls find
        // it through getEmptyView, so repeated empty results do not stack extra views.
        if (mListView.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.favorite_nodata_bg,mListView,false);
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ((ViewGroup)mListView.getParent()).addView(emptyView);
            mListView.setEmptyView(emptyView);
        }
    }

}

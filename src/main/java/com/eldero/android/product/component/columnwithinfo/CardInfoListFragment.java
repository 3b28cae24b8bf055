/*
 * Shows one category's info rows as cards in a pull-to-refresh list backed by CardInfoAdapter.
 * initViews reads the category id from the arguments set by newInstance and wires up the list.
 * loadData then asks the presenter for columns and cached columns. The presenter answers through
 * the InfoListView callbacks, which fill the adapter and switch between the progress bar, the
 * content and the no-data text. The banner and column callbacks do nothing here.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpFragment;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.List;

public class CardInfoListFragment extends BaseMvpFragment<ColumnWithInfoPresenter> implements InfoListContract.InfoListView {
    @BindView(R.id.infolist) SingleLayoutListView infoLv;
    @BindView(R.id.info_progressbar) ProgressBar infoPb;
    @BindView(R.id.info_nodata_tv) TextView nodataTv;
    private CardInfoAdapter adapter;
    private String categoryId;

    /**
     * The id is stored under the key CATE_ID, which initViews reads back; without these arguments
     * categoryId stays null.
     */
    public static CardInfoListFragment newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("CATE_ID", categoryId);
        CardInfoListFragment fragment = new CardInfoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showEmptyView() {}

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void loadData() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // Both loads run on first show, while a pull to refresh repeats only the cached load in
        // reloadInfo.
        presenter.loadColumns(categoryId);
        presenter.loadColumnsCached(categoryId);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("CATE_ID");
        }
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);

        adapter = new CardInfoAdapter(getActivity());

        infoLv.setAdapter(adapter);

        infoLv.setOnRefreshListener(this::reloadInfo);

        infoLv.setOnItemClickListener(this::onItemClicked);
    }

    @Override
    protected void initListeners() {
    }

    private void reloadInfo() {
        presenter.loadColumnsCached(categoryId);
    }

    /**
     * The list position is one ahead of the adapter index, so position 0 is ignored and position 3
     * opens item 2. Rows without a title id are column headers and open nothing.
     */
    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        if (position >= 1) {
            String titleId = adapter.getItems().get(position - 1).getTitleId();
            if (titleId != null && !"".equals(titleId)) {
                ItemRouter.route(getActivity(), adapter.getItems().get(position - 1), "");
            }
        }
    }

    @Override
    protected void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    /**
     * The offline toast is only a notice; the progress bar and no-data text are hidden either way.
     */
    private void showContent() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    private void showEmpty() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void createPresenter() {
        presenter = new ColumnWithInfoPresenter();
    }

    @Override
    public void clearBanner() {
    }

    @Override
    public void showInfoList(List<InfoListItem> items) {
        showContent();
        adapter.setItems(items);
    }

    @Override
    public void showBanner(List<InfoListItem> items) {
    }

    @Override
    public void updateBanner(List<InfoListItem> items) {
    }

    /**
     * Ends the refresh animation first, then shows the empty text when the new list has no rows.
     */
    @Override
    public void showMoreItems(List<InfoListItem> items) {
        infoLv.onRefreshComplete();
        adapter.setItems(items);
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void setColumns(List<ColumnItem> items) {
    }

    @Override
    public void showError(String message) {
    }

    /**
     * Unlike showMoreItems, keeps the current rows and decides the empty state from them.
     */
    @Override
    public void finishLoading() {
        infoLv.onRefreshComplete();
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
    }
}

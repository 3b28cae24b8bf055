/*
 * Shows a category's info list with an optional toolbar and an image banner placed as a list
 * header. newInstance stores the category id and the toolbar choice, and initViews builds the
 * banner header and the InfoListAdapter. loadData asks the presenter for data, and the presenter
 * replies through the InfoListView callbacks, which set the banner, the rows and the column list.
 * bannerItems is shared state: whether it holds items decides if the header is counted when
 * clicked list positions are mapped to adapter rows, and it also feeds banner clicks. Visibility
 * changes stop or start banner autoplay and release playing videos.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpFragment;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.input.BannerImageLoader;
import com.eldero.android.product.widget.HomeToolBar;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目信息列表界面
 */
public class ColumnInfoListFragment extends BaseMvpFragment<ColumnWithInfoPresenter>
        implements InfoListContract.InfoListView {
    @BindView(R.id.toolbar) HomeToolBar mHomeToolBar;
    @BindView(R.id.infolist) SingleLayoutListView infoLv;
    @BindView(R.id.info_progressbar) ProgressBar infoPb;
    @BindView(R.id.info_nodata_tv) TextView nodataTv;
    private String categoryId;
    private boolean showToolbar;

    private View headerView;
    private InfoListAdapter adapter;
    private Banner banner;

    /**
     * Null or empty means no banner header is counted in click positions; clearBanner sets it to
     * an empty list.
     */
    private List<InfoListItem> bannerItems;
    /**
     * Filled only by setColumns. openColumnByName searches this list, so a column click needs
     * setColumns to have run first.
     */
    private List<ColumnItem> columns;
    private int currentIndex = 0;

    public static ColumnInfoListFragment newInstance(String categoryId, boolean showToolbar) {
        Bundle bundle = new Bundle();
        bundle.putString("CATE_ID", categoryId);
        bundle.putBoolean("showToolbar", showToolbar);
        ColumnInfoListFragment fragment = new ColumnInfoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void loadData() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.loadColumns(categoryId);
        presenter.loadColumnsCached(categoryId);
    }

    @Override
    public void onInvisible() {
        // Autoplay is stopped here, and restarted in onVisible, only when AppConfig.enableCache is
        // set; videos and the adapter are released regardless.
        if (AppConfig.enableCache) banner.stopAutoPlay();
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
        adapter.release();
    }

    @Override
    protected void onVisible() {
        if (AppConfig.enableCache) banner.startAutoPlay();
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("CATE_ID");
            showToolbar = bundle.getBoolean("showToolbar", false);
        }
        // showToolbar stays false when the arguments or the key are missing, which hides the
        // toolbar.
        mHomeToolBar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);

        initBanner();

        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);

        adapter = new InfoListAdapter(getActivity());

        infoLv.setAdapter(adapter);

        infoLv.setOnRefreshListener(this::reloadData);

        infoLv.setOnItemClickListener(this::onItemClicked);

        adapter.setOnColumnClickListener(this::openColumnByName);//点击头部栏目打开栏目列表
    }

    @Override
    protected void initListeners() {
    }

    private void reloadData() {
        presenter.loadColumnsCached(categoryId);
    }

    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        // With a banner, the header takes one more position, so the adapter index is position
        // minus two; without a banner it is position minus one. Example: with a banner, tapping
        // position 3 opens row 1, and position 1 (the banner) opens nothing here. Rows without a
        // title id are not routed.
        if (bannerItems != null && bannerItems.size() > 0 && position >= 2) {
            String titleId = adapter.getItems().get(position - 2).getTitleId();
            if (titleId != null && !"".equals(titleId)) {
                ItemRouter.route(getActivity(), adapter.getItems().get(position - 2), "");
            }
        } else if (position >= 1 && (bannerItems == null || bannerItems.size() == 0)) {
            String titleId = adapter.getItems().get(position - 1).getTitleId();
            if (titleId != null && !"".equals(titleId)) {
                ItemRouter.route(getActivity(), adapter.getItems().get(position - 1), "");
            }
        }
    }

    /**
     * 打开栏目列表
     */
    private void openColumnByName(String columnId) {
        // Opens the first column whose resource id equals the clicked id; if none matches, nothing
        // happens.
        for (ColumnItem column : columns) {
            if (columnId.equals(column.getResourceId())) {
                WrapFragmentActivity.startChannel(getActivity(), column);
                break;
            }
        }
    }

    private void initBanner() {
        headerView =
                LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_banner, infoLv, false);
        banner = headerView.findViewById(R.id.item_banner);
        // Banner height is half the screen width, so a 1080 px wide screen gets a 540 px banner, a
        // 2:1 area.
        int height = ScreenUtils.getScreenWidth() / 2;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = height;
        banner.setBannerStyle(5);//设置样式
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);//设置页面翻转效果
        banner.isAutoPlay(true);//设置是否自动轮播
        banner.setDelayTime(AppConfig.splashDelayMillis);//set轮播时间
        banner.setIndicatorGravity(7);//设置指示器位置
        banner.setOnBannerListener(this::onBannerClick);
    }

    //轮播图点击事件，position代表图片在banner控件中的位置
    private void onBannerClick(int position) {
        // position indexes bannerItems directly, which works because showBanner and updateBanner
        // build the image list in the same order.
        ItemRouter.route(getActivity(), bannerItems.get(position), "");
    }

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
    public void showEmptyView() {}

    @Override
    public void createPresenter() {
        presenter = new ColumnWithInfoPresenter();
    }

    @Override
    public void showInfoList(List<InfoListItem> items) {
        showContent();
        adapter.setItems(items);
    }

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
    public void clearBanner() {
        // Set to an empty list rather than null, so onItemClicked falls back to the one-position
        // offset.
        bannerItems = new ArrayList<>();
        infoLv.removeHeaderView(headerView);
    }

    @Override
    public void showBanner(List<InfoListItem> items) {
        showContent();
        // Removing the header before adding it keeps it attached only once when the banner is
        // shown again.
        infoLv.removeHeaderView(headerView);
        infoLv.addHeaderView(headerView);
        bannerItems = items;
        List<String> imagePaths = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (InfoListItem item : bannerItems) {
            String imageUrl = item.getImageUrl();
            // Uses the first of several comma-separated URLs and replaces "_middle" with "_big":
            // "p_middle.jpg,q.jpg" becomes "p_big.jpg".
            String imagePath =
                    imageUrl.contains(",") ? imageUrl.split(",")[0].replaceAll("_middle", "_big")
                            : imageUrl.replaceAll("_middle", "_big");
            imagePaths.add(imagePath);
            titles.add(item.getTitleText());
        }
        banner.setImages(imagePaths);
        banner.setBannerTitles(titles);
        banner.start();
    }

    @Override
    public void updateBanner(List<InfoListItem> items) {
        infoLv.removeHeaderView(headerView);
        infoLv.addHeaderView(headerView);
        bannerItems = items;
        // Unlike showBanner, this chooses the empty state from the banner items and refreshes the
        // banner with update instead of restarting it.
        if (bannerItems != null && bannerItems.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
        List<String> imagePaths = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (InfoListItem item : bannerItems) {
            String imageUrl = item.getImageUrl();
            String imagePath =
                    imageUrl.contains(",") ? imageUrl.split(",")[0].replaceAll("_middle", "_big")
                            : imageUrl.replaceAll("_middle", "_big");
            imagePaths.add(imagePath);
            titles.add(item.getTitleText());
        }
        banner.update(imagePaths, titles);
        banner.setBannerTitles(titles);
    }

    @Override
    public void finishLoading() {
        infoLv.onRefreshComplete();
        // The page counts as having content when either the rows or the banner has items.
        if ((adapter.getItems() != null && adapter.getItems().size() > 0)
                || (bannerItems != null && bannerItems.size() > 0)) {
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void setColumns(List<ColumnItem> items) {
        columns = items;
    }

    @Override
    public void showError(String message) {}
}

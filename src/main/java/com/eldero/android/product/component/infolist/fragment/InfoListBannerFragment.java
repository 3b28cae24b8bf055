/*
 * Shows an info list with an auto-playing image banner added as a list header, driven by
 * InfoListPresenter through the InfoListView callbacks. The fragment arguments supply a resource
 * id for the list, a banner id for the banner, and a flag that shows the search bar. Loading asks
 * the presenter for both data sets. Banner results arrive through showInfosWithIds or
 * appendInfosWithIds, and list results through showInfos, appendInfos or showCachedInfos.
 * Load-more pages from the sort keys of the last list item. When the fragment is hidden, banner
 * auto-play and video playback are stopped.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpFragment;
import com.eldero.android.complat.util.ClickUtils;
import com.eldero.android.complat.util.NetworkUtils;
import com.eldero.android.complat.util.ScreenUtils;
import com.eldero.android.complat.util.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.input.BannerImageLoader;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.List;

public class InfoListBannerFragment extends BaseMvpFragment<InfoListPresenter>
        implements InfoListContract.InfoListView {

    @BindView(R.id.list_topmessage)
    TopPromptMessage listtopmessage;
    @BindView(R.id.infolist)
    SingleLayoutListView infoLv;
    @BindView(R.id.info_nodata_tv)
    TextView nodataTv;
    @BindView(R.id.info_progressbar)
    ProgressBar infoPb;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;

    /**
     * resourceId keys every list request and bannerId every banner request. The banner calls pass
     * true as the last argument and the list calls pass false.
     */
    private String resourceId;
    private String bannerId;
    private int isSearch;
    private InfoListAdapter bannerAdapter;
    /**
     * Filled only by the banner callbacks and indexed by the banner's click position, so it must
     * stay aligned with the image list handed to the banner.
     */
    private List<InfoListItem> bannerItems;
    private Banner banner;

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString("RESOURCE_ID");
            bannerId = bundle.getString("BANNER_ID");
            isSearch = bundle.getInt("IS_SEARCH", 0);
        }

        // Any non-zero IS_SEARCH shows the search bar. Without an argument bundle, isSearch stays
        // 0 and the bar stays hidden.
        searchRl.setVisibility(isSearch != 0 ? View.VISIBLE : View.GONE);
        // The banner is added as a list header here, before the adapter is attached.
        initBanner();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        bannerAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(bannerAdapter);
        infoLv.setOnRefreshListener(this::onRefreshData);
        infoLv.setOnLoadListener(this::onLoadMoreData);
        infoLv.setOnItemClickListener(this::onListItemClick);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Pull-to-refresh reloads both sources. The banner uses maxItemsPerPage as its count argument,
     * and the list uses maxRetryCount.
     */
    private void onRefreshData() {
        presenter.refreshInfoList(bannerId, AppConfig.maxItemsPerPage, true);
        presenter.refreshInfoList(resourceId, AppConfig.maxRetryCount, false);
    }

    private void onLoadMoreData() {
        // Load-more continues from the last loaded item, passing its orderId, topId, time and
        // limitStart as paging keys. With no items there is nothing to page from, so the footer is
        // simply closed.
        if (bannerAdapter.getItems().size() > 0) {
            InfoListItem bottomInfoItemVo = bannerAdapter.getItems().get(
                    bannerAdapter.getCount() - 1);
            String sortTime = String.valueOf(bottomInfoItemVo.getOrderId());
            String topSort = String.valueOf(bottomInfoItemVo.getTopId());
            String timeStamp = bottomInfoItemVo.getTime();
            presenter.loadSearchResults(resourceId, topSort, sortTime, timeStamp,
                    bottomInfoItemVo.getLimitStart(), 2, AppConfig.maxRetryCount);
        } else {
            infoLv.finishLoadMore();
        }
    }

    private void onListItemClick(AdapterView parent, View view, int position, long id) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // the first two rows are list headers
        if (position < 2) {
            return;
        }

        // Subtracting 2 maps a list position to an adapter index. For example, position 2 opens
        // item 0 and position 5 opens item 3.
        ItemRouter.route(getActivity(), bannerAdapter.getItems().get(position - 2), "");
    }

    private void initBanner() {
        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_banner, infoLv, false);
        banner = (Banner) bannerView.findViewById(R.id.item_banner);
        // The banner is half as tall as the screen is wide, for example 540px on a 1080px-wide
        // screen. The height is written into the view's existing layout params.
        int bannerHeight = ScreenUtils.getScreenWidth() / 2;
        banner.getLayoutParams().height = bannerHeight;
        banner.setBannerStyle(5);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // The auto-play interval reuses AppConfig.splashDelayMillis.
        banner.setDelayTime(AppConfig.splashDelayMillis);
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(this::openBannerItem);
        infoLv.addHeaderView(bannerView);
    }

    private void openBannerItem(int position) {

        ItemRouter.route(getActivity(), bannerItems.get(position), "");
    }

    @Override
    protected void loadData() {
        // Shows the spinner, then issues a load followed by a refresh for both the banner and the
        // list. The later callbacks decide whether the spinner gives way to content or to the
        // no-data text.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.loadInfoList(bannerId, AppConfig.maxItemsPerPage, true);
        presenter.loadInfoList(resourceId, AppConfig.maxRetryCount, false);
        presenter.refreshInfoList(bannerId, AppConfig.maxItemsPerPage, true);
        presenter.refreshInfoList(resourceId, AppConfig.maxRetryCount, false);
    }

    @Override
    protected void initPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    protected void onFragmentVisible() {
        // Auto-play is started here, and stopped on hide, only when AppConfig.enableCache is set.
        if (AppConfig.enableCache) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onFragmentInvisible() {
        if (AppConfig.enableCache) {
            banner.stopAutoPlay();
        }
        // Hiding the fragment releases all JZVideoPlayer videos and then has the adapter stop its
        // video, so playback does not continue off screen.
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
        bannerAdapter.stopVideo();
    }

    /**
     * 显示网络错误
     */
    private void showContent() {
        // Even when content is shown, a toast warns if the network is unavailable. Both the
        // spinner and the no-data text are then hidden.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    /**
     * Gives the same offline toast as showContent but leaves the no-data text visible.
     */
    private void showNoData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showInfos(List<InfoListItem> infos) {
        showContent();
        // A first result replaces the adapter's items wholesale.
        bannerAdapter.setItems(infos);
    }

    @Override
    public void appendInfos(List<InfoListItem> infos) {
        // After a refresh, this clears the failed state, closes both the header and the footer,
        // and replaces the list. The no-data text depends only on whether the new list is empty.
        infoLv.setLoadFailed(false);
        infoLv.finishRefresh();
        infoLv.finishLoadMore();
        bannerAdapter.setItems(infos);
        if ((bannerAdapter.getItems() != null && bannerAdapter.getItems().size() > 0)) {
            showContent();
        } else {
            showNoData();
        }
    }

    @Override
    public void showCachedInfos(List<InfoListItem> infos) {
        // A null or empty load-more page shows the no-more-info toast and marks loading as failed.
        // Otherwise the page is appended after the existing items.
        if (infos != null && infos.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showToast(R.string.infolist_withbanner_nomoreinfo);
            infoLv.setLoadFailed(true);
        }

        infoLv.finishLoadMore();
        bannerAdapter.addItems(infos);
    }

    @Override
    public void showInfosWithIds(List<InfoListItem> bannerItems1, List<String> imgUrls, List<String> titles) {
        showContent();
        bannerItems = bannerItems1;
        // Gives the banner its images and titles and starts it. Clicks look up bannerItems by the
        // same index as imgUrls.
        banner.setImages(imgUrls);
        banner.setBannerTitles(titles);
        banner.start();
    }

    @Override
    public void appendInfosWithIds(List<InfoListItem> bannerItems1, List<String> imgUrls, List<String> titles) {
        bannerItems = bannerItems1;
        // Here the no-data decision looks only at the banner items, not at the list.
        if (bannerItems != null && bannerItems.size() > 0) {
            showContent();
        } else {
            showNoData();
        }
        // update swaps the banner's images and titles; the titles are then applied again with
        // setBannerTitles.
        banner.update(imgUrls, titles);
        banner.setBannerTitles(titles);

    }

    @Override
    public void hideLoading() {
        infoLv.setLoadFailed(false);
        infoLv.finishRefresh();
        // Content counts as present if either the list or the banner has items, so a non-empty
        // banner alone is enough to hide the no-data text.
        if ((bannerAdapter.getItems() != null && bannerAdapter.getItems().size() > 0)
                || (bannerItems != null && bannerItems.size() > 0)) {
            showContent();
        } else {
            showNoData();
        }
    }

    @Override
    public void showEmpty() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_error);
        }
        // An empty result only clears the failed state and closes the footer; the existing list
        // items are kept.
        infoLv.setLoadFailed(false);
        infoLv.finishLoadMore();
    }

    @Override
    public void showError(String error) {
        // The error shows in the top prompt, and the prompt is hidden again 2000 ms later through
        // a postDelayed call on the prompt view itself.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, error, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(this::hideTopMessage, 2000L);
    }

    private void hideTopMessage() {
        listtopmessage.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
    }
}

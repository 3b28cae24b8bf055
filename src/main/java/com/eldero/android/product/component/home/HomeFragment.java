/*
 * Renders one channel's home page as a stack of sections in a single RecyclerView driven by a
 * vlayout DelegateAdapter. The channel id comes from newInstance's arguments. initData asks
 * HomeColumnPresenter first for loadColumns and then for refreshColumns, and a pull on the refresh
 * layout calls refreshColumns again. Each onColumnsLoaded delivery throws away the previous
 * section list and rebuilds it from the columns in the order given. Each column becomes a title,
 * info list, banner, notice or light-app grid according to its resource and common type. Clicks
 * send info items to ItemRouter, notices to a screen for the whole column, and apps to
 * AppWebviewActivity.
 */
package com.eldero.android.product.component.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.adapter.InfoBannerNewAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter2;
import com.eldero.android.product.component.infolist.adapter.InfoListNoticeAdapter;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.component.search.TitleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomeColumnPresenter> implements HomeCallbacks.HomeColumnsCallback {

    @BindView(R.id.home_rv)
    RecyclerView homeRv;
    @BindView(R.id.home_refresh_layout)
    SmartRefreshLayout refreshLayout;
    private DelegateAdapter vlayoutAdapter;
    private String channelId;

    /**
     * Section adapters of the current page in display order. The list is replaced wholesale on
     * every onColumnsLoaded and is null until the first call.
     */
    private List<DelegateAdapter.Adapter> sections;

    public static HomeFragment newInstance(String channelId){
        Bundle bundle = new Bundle();
        bundle.putString("channelid", channelId);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initView() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        homeRv.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Allows up to 20 recycled views of view type 0, in a pool used only by this list.
        viewPool.setMaxRecycledViews(0, 20);
        homeRv.setRecycledViewPool(viewPool);

        vlayoutAdapter = new DelegateAdapter(virtualLayoutManager,false);
        homeRv.setAdapter(vlayoutAdapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh(RefreshLayout refreshseLayout) {
        presenter.refreshColumns(channelId);

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            // The key matches the one set by newInstance. A fragment created without arguments
            // keeps channelId null, while a bundle without the key gives "".
            channelId = bundle.getString("channelid","");
        }
        // Two requests in a row means onColumnsLoaded can run twice at startup, rebuilding every
        // section each time.
        presenter.loadColumns(channelId);
        presenter.refreshColumns(channelId);
    }

    @Override
    public void initPresenter() {
        presenter = new HomeColumnPresenter();
    }

    @Override
    public void showEmptyView() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onColumnsLoaded(List<ColumnItem> items) {
        refreshLayout.finishRefresh();
        // Detaches the old sections before the new list is built. The views are then cleared and
        // the adapter set again, so the list redraws from the new sections only.
        vlayoutAdapter.removeAdapters(sections);
        sections = new LinkedList<>();
        homeRv.removeAllViews();
        homeRv.setAdapter(vlayoutAdapter);

        //Section 栏目
        for (ColumnItem columnItem : items) {
            // Columns whose resource type is neither "2" nor "3" add nothing to the page. The same
            // holds for info columns whose common type is not 1, 7, 8 or 9.
            if("2".equals(columnItem.getResourceType())){
                // 资讯类栏目
                String commonType = columnItem.getCommonType();
                if("1".equals(commonType)){
                    // 普通资讯列表
                    addNewsSection(columnItem,columnItem.getInfoList());
                }else if("7".equals(commonType) || "8".equals(commonType)){
                    // 轮播
                    addBannerSection(columnItem.getInfoList(),commonType);
                }else if("9".equals(commonType)){
                    // 通知
                    addNoticeSection(columnItem,columnItem.getInfoList());
                }
            }else if("3".equals(columnItem.getResourceType())){
                // 轻应用栏目
                addLightAppSection(columnItem,columnItem.getLightAppList(),columnItem.getExtraInfo());

            }
        }
        // Sections are handed over in one call after the loop, so the page changes once per
        // delivery.
        vlayoutAdapter.setAdapters(sections);
    }

    /**
     * The title is added even when the column has no items; the list section follows only for a
     * non-empty list.
     */
    private void addNewsSection(ColumnItem columnItem, List<InfoListItem> infoList) {
        TitleAdapter columnTitleAdapter = new TitleAdapter(new SingleLayoutHelper(),columnItem.getResourceName());
        sections.add(columnTitleAdapter);

        if(infoList != null && infoList.size() > 0){
            LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            // -1 is the ARGB int for opaque white.
            layoutHelper.setBgColor(-1);
            layoutHelper.setMarginBottom(DensityUtils.dpToPx(10.0f));
            InfoListAdapter2 infoListAdapter = new InfoListAdapter2(getActivity(), layoutHelper);
            sections.add(infoListAdapter);
            infoListAdapter.setItems(infoList);
            infoListAdapter.setItemClickListener(this::onInfoClick);
        }
    }

    private void onInfoClick(InfoListItem item, int position) {
        ItemRouter.open(getActivity(),item,"");
    }

    private void addBannerSection(List<InfoListItem> infoList, String commonType) {
        // An empty or missing list adds no section at all, not even a title.
        if(infoList == null || infoList.size() == 0){
            return;
        }
        SingleLayoutHelper bannerLayoutHelper = new SingleLayoutHelper();
        bannerLayoutHelper.setMarginBottom(DensityUtils.dpToPx(0.5f));
        InfoBannerNewAdapter bannerAdapter = new InfoBannerNewAdapter(bannerLayoutHelper, commonType);
        sections.add(bannerAdapter);
        List<String> imgs = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for(InfoListItem item : infoList){
            String img = item.getImageUrl();
            // Keeps only the first of comma-separated URLs and swaps "_middle" for "_big". For
            // example, "a_middle.jpg,b_middle.jpg" becomes "a_big.jpg".
            if(img.contains(",")){
                img = img.split(",")[0].replaceAll("_middle","_big");
            }else{
                img = img.replaceAll("_middle","_big");
            }
            // imgs and titles stay index-aligned with infoList, so a banner position maps straight
            // back to the item opened in onBannerClick.
            imgs.add(img);
            titles.add(item.getTitleText());
        }
        bannerAdapter.setData(imgs,titles);
        bannerAdapter.setBannerClickListener(position -> onBannerClick(infoList,position));
    }

    private void onBannerClick(List infoList, int position) {
        ItemRouter.open(getActivity(),(InfoListItem) infoList.get(position),"");
    }

    private void addNoticeSection(ColumnItem columnItem, List<InfoListItem> infoList) {
        List<String> notices = new ArrayList<>();
        // A null list yields no notices, yet the section below is still added.
        for (int i = 0; infoList != null && i < infoList.size(); i++) {
            notices.add(infoList.get(i).getTitleText());
        }
        SingleLayoutHelper noticeLayoutHelper = new SingleLayoutHelper();
        noticeLayoutHelper.setMarginBottom(DensityUtils.dpToPx(10.0f));
        InfoListNoticeAdapter noticeAdapter = new InfoListNoticeAdapter(noticeLayoutHelper, notices);
        sections.add(noticeAdapter);
        // Tapping the notice opens the whole column, not a single notice.
        noticeAdapter.setClickListener(()-> openColumn(columnItem));
    }

    private void openColumn(ColumnItem columnItem) {
        WrapFragmentActivity.start(getActivity(),columnItem);
    }

    private void addLightAppSection(ColumnItem columnItem, List<LightAppItem> lightAppList, String lightAppType) {
        TitleAdapter columnTitleAdapter = new TitleAdapter(new SingleLayoutHelper(),columnItem.getResourceName());
        sections.add(columnTitleAdapter);
        // Extra info "1" picks a two-column grid; any other value, including null, picks four
        // columns. The same value is passed to LightAppAdapter as its type.
        GridLayoutHelper gridLayoutHelper = !"1".equals(lightAppType) ? new GridLayoutHelper(4) : new GridLayoutHelper(2);
        gridLayoutHelper.setMarginBottom(DensityUtils.dpToPx(10.0f));
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(-1);
        LightAppAdapter appAdapter = new LightAppAdapter(gridLayoutHelper, lightAppType);
        sections.add(appAdapter);
        appAdapter.setItems(lightAppList);
        appAdapter.setItemClickListener(this::onLightAppClick);

    }

    private void onLightAppClick(LightAppItem app, int position) {
        // Passes an empty string as the last argument, where FavoriteAppActivity passes "true".
        AppWebviewActivity.start(getActivity(),app.getSubtitle(),app.getTitle(),"","",app.getAppId(),app.getTitle(),"");
    }

}

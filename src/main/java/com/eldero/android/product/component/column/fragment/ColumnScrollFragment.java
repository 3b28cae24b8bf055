/*
 * Hosts a channel's columns as ViewPager tabs under a TabLayout, with an optional toolbar, a
 * search button and an optional "more" button. The more button shows a ColumnDragDialogFragment,
 * and that dialog's add, remove and move callbacks edit the pager adapter in place. initData
 * requests the columns, and showTopColumns rebuilds the pager with one fragment per item from
 * FragmentFactory. After any tab change, syncTabIcons reapplies the adapter's custom tab views.
 */
package com.eldero.android.product.component.column.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.component.FragmentFactory;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.adapter.ColumnTabPagerAdapter;
import com.eldero.android.product.component.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ColumnScrollFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.ColumnView {


    @BindView(R.id.toolbar)
    RelativeLayout mHomeToolBar;
    @BindView(R.id.column_tl)
    TabLayout columnTl;

    @BindView(R.id.column_vp)
    ViewPager columnVp;
    @BindView(R.id.column_line)
    View lineView;
    @BindView(R.id.column_more_iv)
    ImageView moreIv;
    @BindView(R.id.search_iv)
    ImageView search_iv;



    private ColumnTabPagerAdapter pagerAdapter;
    /**
     * Created once in initViews and reused for every press of the more button.
     */
    private ColumnDragDialogFragment dragDialog;

    private String channelId;
    private boolean haveMore;
    private boolean showToolbar;

    /**
     * Shortcut that always enables the more button.
     */
    public static ColumnScrollFragment newInstanceWithMore(String channelId, boolean showToolbar) {
        return newInstance(channelId, true, showToolbar);
    }

    public static ColumnScrollFragment newInstance(String channelId, boolean haveMore, boolean showToolbar) {
        Bundle args = new Bundle();
        args.putString("CHANNEL_ID", channelId);
        args.putBoolean("HAVE_MORE", haveMore);
        args.putBoolean("showToolbar", showToolbar);

        ColumnScrollFragment fragment = new ColumnScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.column_scorll_fragment;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each missing key falls back to its default: an empty channel id, with the more
            // button and toolbar shown.
            this.channelId = arguments.getString("CHANNEL_ID", "");
            this.haveMore = arguments.getBoolean("HAVE_MORE", true);
            this.showToolbar = arguments.getBoolean("showToolbar", true);
        }
        mHomeToolBar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        moreIv.setVisibility(haveMore ? View.VISIBLE : View.GONE);
        lineView.setVisibility(haveMore ? View.VISIBLE : View.GONE);
        search_iv.setOnClickListener(this::onSearchClick);
        // Built with the same channel id, so the dialog edits the columns this pager shows.
        dragDialog = ColumnDragDialogFragment.newInstance(this.channelId);
        dragDialog.setDragListener(new ColumnDragDialogFragment.DragListener() {
            @Override
            public void onItemAdded(ColumnItem item) {
                // New tabs go through the same factory as the initial load.
                Fragment fragment = FragmentFactory.createFragment(item);
                pagerAdapter.addTab(fragment, item.getResourceName());
                syncTabIcons();
            }

            @Override
            public void onItemRemoved(int position) {
                pagerAdapter.removeTab(position);
                syncTabIcons();
                // Removing a tab jumps back to the first page.
                columnVp.setCurrentItem(0);

            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                pagerAdapter.moveTab(fromPosition, toPosition);
                syncTabIcons();
                columnVp.setCurrentItem(0);
            }
        });
        // Tapping a column in the dialog selects that tab and closes the dialog.
        dragDialog.setDragItemClickListener(this::selectTab);
        moreIv.setOnClickListener(this::onMoreClick);
        // Starts with an empty adapter, so the dialog callbacks have a target before the data
        // loads.
        pagerAdapter = new ColumnTabPagerAdapter(getChildFragmentManager(), getActivity(), new ArrayList<>(), new ArrayList<>());
        columnVp.setAdapter(pagerAdapter);
        columnTl.setupWithViewPager(columnVp);

    }

    private void onSearchClick(View view) {
        Intent intent = new Intent();
        // Throws when the fragment is not attached to an activity.
        intent.setClass(Objects.requireNonNull(getActivity()), SearchActivity.class);
        intent.putExtra("resourceid", "");
        startActivity(intent);
    }

    private void selectTab(int position) {
        columnTl.getTabAt(position).select();
        dragDialog.dismiss();
    }

    private void onMoreClick(View view) {
        dragDialog.show(getFragmentManager(), "managerColumn");
    }

    @Override
    protected void initData() {
        // With the more button the flag is "1"; otherwise it is an empty string.
        presenter.loadColumns(channelId, haveMore ? "1" : "");
        presenter.loadChannels(channelId, haveMore ? "1" : "");
    }

    /**
     * TabLayout refills its tabs from the adapter's titles, which drops custom views, so every
     * tab's view is re-created by index after each change.
     */
    private void syncTabIcons() {
        for (int i = 0; i < columnTl.getTabCount(); i++) {
            TabLayout.Tab tabAt = columnTl.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(pagerAdapter.createTabView(i));
            }
        }
    }

    @Override
    public void createPresenter() {
        presenter = new ColumnPresenter();
    }


    @Override
    public void showTopColumns(List<ColumnItem> result) {
        // Parallel lists: title i belongs to fragment i.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (ColumnItem item : result) {
            Fragment fragment = FragmentFactory.createFragment(item);
            titles.add(item.getResourceName());
            fragments.add(fragment);
        }
        // getChildFragmentManager needs an attached fragment; when detached, the built fragments
        // are discarded.
        if (isAdded()) {
            pagerAdapter = new ColumnTabPagerAdapter(getChildFragmentManager(), getActivity(), fragments, titles);
            columnVp.setAdapter(pagerAdapter);
            // Reconnecting the TabLayout before syncTabIcons makes the tabs exist when their views
            // are replaced.
            columnTl.setupWithViewPager(columnVp);
            syncTabIcons();
        }
    }

    @Override
    public void showSubColumns(List<ColumnItem> result) {

    }


    @Override
    public void showError(String error) {

    }

    @Override
    public void onPresenterDetach() {

    }
}

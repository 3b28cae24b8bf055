/*
 * Lists the child columns of a category and opens a new page for the tapped one. The factories
 * store CATE_ID, PARID and NEED_REQUEST in the arguments, which initViews reads back with
 * defaults. initData shows the spinner and then asks the presenter for items, either by category
 * alone or by category and parent. showTopColumns builds the adapter, wires clicks and swaps the
 * spinner for the list or for the no-data text.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.activity.ColumnMultiActivity;
import com.eldero.android.product.component.column.adapter.ColumnMultiAdapter;

import java.util.List;

/**
 * 栏目维度栏目容器，下辖栏目维度栏目
 */

public class ColumnMultiFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.ColumnView {


    @BindView(R.id.column_rv)
    RecyclerView columnRv;
    @BindView(R.id.column_progressbar)
    ProgressBar columnPb;
    @BindView(R.id.column_nodata_tv)
    TextView nodataTv;

    /**
     * Rebuilt on every showTopColumns call.
     */
    private ColumnMultiAdapter columnAdapter;
    private String cateId = "";
    private String parId = "";
    /**
     * Defaults to true, which requests by category id as parent and also loads the categories.
     */
    private boolean needRequest = true;


    /**
     * Builds a category-level instance with an empty parent id that performs both requests.
     */
    public static ColumnMultiFragment newInstanceByCate(String cateId) {
        return newInstance(cateId, "", true);
    }

    /**
     * Builds an instance that loads only the children of the given parent id.
     */
    public static ColumnMultiFragment newInstanceByPar(String cateId, String parId) {
        return newInstance(cateId, parId, false);
    }

    public static ColumnMultiFragment newInstance(String cateId, String parId, boolean needRequest) {
        Bundle args = new Bundle();
        args.putString("CATE_ID", cateId);
        args.putString("PARID", parId);
        args.putBoolean("NEED_REQUEST", needRequest);

        ColumnMultiFragment fragment = new ColumnMultiFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The defaults apply when a key is absent; a missing bundle keeps the field
            // initializers.
            this.cateId = arguments.getString("CATE_ID", "");
            this.parId = arguments.getString("PARID", "");
            this.needRequest = arguments.getBoolean("NEED_REQUEST", true);
        }
        columnRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // The spinner stays visible until showTopColumns runs.
        columnPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        if (needRequest) {
            // The category id serves as both the category and the parent id here.
            presenter.loadByParent(cateId, cateId);
            presenter.loadCates(cateId);
        } else {
            presenter.loadByParent(cateId, parId);
        }
    }

    @Override
    public void createPresenter() {
        presenter = new ColumnPresenter();

    }


    @Override
    public void showTopColumns(List<ColumnItem> result) {
        columnAdapter = new ColumnMultiAdapter(getActivity(), result);
        columnRv.setAdapter(columnAdapter);
        // The lambda captures this call's list, so a click index is looked up in the same data the
        // adapter shows.
        columnAdapter.setItemClickListener((view, position) -> openColumnItem(result, view, position));
        // An empty result hides the spinner and shows the no-data text instead of the list.
        if (columnAdapter.size() > 0) {
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.GONE);
        } else {
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 依据条目类型打开新页面
     */
    private void openColumnItem(List<ColumnItem> result, View view, int position) {
        // Only items whose resource type and invent type are both "1" open another multi-column
        // page, keyed by this category and the item's resource id and name; all other items open
        // as a channel.
        if ("1".equals(result.get(position).getResourceType()) && "1".equals(result.get(position).getInventType())) {
            ColumnMultiActivity.start(getActivity(), cateId, result.get(position).getResourceId(), result.get(position).getResourceName());
        } else {
            WrapFragmentActivity.startChannel(getActivity(), result.get(position));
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

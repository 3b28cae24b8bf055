/*
 * Shows a channel's columns in a two-column vertical grid; a tap opens the tapped column through
 * WrapFragmentActivity.startChannel. initView reads the channel id from the arguments and sets up
 * the grid. initData asks the presenter for columns and channels with an empty second argument.
 * Each delivery to showTopColumns builds a new ColumnMultiAdapter over that list, while sub
 * columns and errors are not shown.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.adapter.ColumnMultiAdapter;

import java.util.List;

public class ColumnLevelFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.ColumnView{
    @BindView(R.id.column_rv)
    RecyclerView columnRv;
    private String channelId;
    public static ColumnLevelFragment newInstance(String channelId){
        Bundle bundle=new Bundle();
        bundle.putString("CHANNEL_ID",channelId);
        ColumnLevelFragment fragment=new ColumnLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showTopColumns(List<ColumnItem> items) {
        // A new adapter is made for every delivery, so the grid always shows the latest list in
        // full.
        ColumnMultiAdapter adapter=new ColumnMultiAdapter(getActivity(), items);
        columnRv.setAdapter(adapter);
        // ColumnMultiAdapter wires its listener when holders are created. Setting it right after
        // setAdapter, in the same call, puts it in place before the next layout pass creates them.
        adapter.setItemClickListener((view,pos)->onColumnClick(items,view, pos));
    }

    /**
     * Reads the item from the list captured when the adapter was built, at the holder's current
     * layout position.
     */
    private void onColumnClick(List items,View view, int position){
        WrapFragmentActivity.startChannel(getActivity(), (ColumnItem) items.get(position));
    }

    @Override
    public void showSubColumns(List<ColumnItem> items) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView() {
        // initData uses the channelId read here; without arguments it stays null.
        Bundle bundle=getArguments();
        if(bundle!=null){
            channelId = bundle.getString("CHANNEL_ID");
        }

        columnRv.setLayoutManager(new GridLayoutManager(getActivity(),2, RecyclerView.VERTICAL,false));
        columnRv.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void initData() {
        presenter.loadColumns(channelId, "");
        presenter.loadChannels(channelId, "");
    }

    @Override
    public void createPresenter() {
        presenter=new ColumnPresenter();
    }

    @Override
    public void onPresenterDetach() {

    }
}

/*
 * Edits a channel's columns in a full-width, undimmed dialog that shows a four-span grid. initData
 * asks the presenter for two column lists, which come back through showTopColumns and
 * showSubColumns into ColumnDragAdapter. When the user adds, removes or moves a column, the
 * adapter's callbacks set isTop and orderId, save through the presenter, and then pass the change
 * on to the optional DragListener. The ItemTouchHelper built in initViews is handed to the adapter
 * and attached to the grid.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseFragment;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.model.ColumnModel;
import com.eldero.android.product.component.column.adapter.ColumnDragAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColumnDragDialogFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.ColumnView {
    @BindView(R.id.recy)
    RecyclerView mRecy;
    @BindView(R.id.manager_close_iv)
    ImageView manager_close_iv;

    private ColumnDragAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    public interface DragItemClickListener{
        void onItemClick(int position);
    }

    public interface DragListener{
        void onItemRemoved(int position);
        void onItemMoved(int origin, int destination);
        void onItemAdded(ColumnItem item);
    }

    private String channelId;

    private DragItemClickListener dragItemClickListener;
    private DragListener dragListener;

    public static ColumnDragDialogFragment newInstance(String channelId){
        Bundle bundle=new Bundle();
        bundle.putString("CHANNEL_ID",channelId);
        ColumnDragDialogFragment fragment=new ColumnDragDialogFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window styling applies only when the fragment is shown as a dialog; the window may still
        // be null, and then nothing is changed.
        if(getDialog() !=null){
            Window window=getDialog().getWindow();
            if(window==null){
                return;
            }
            window.setBackgroundDrawable(null);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setWindowAnimations(R.style.ColumnDialogAnimation);
            WindowManager.LayoutParams params=window.getAttributes();
            params.width= ScreenUtils.getScreenWidth();
            params.height=WindowManager.LayoutParams.MATCH_PARENT;
            // With a dim amount of 0, the screen behind the dialog is not darkened.
            params.dimAmount=0.0f;
            window.setAttributes(params);
        }
    }

    @Override
    protected void initViews() {
        GridLayoutManager manager=new GridLayoutManager(getActivity(), 4);
        mRecy.setLayoutManager(manager);
        ColumnModel columnModel=new ColumnModel();
        // ColumnModel is passed in as the helper's callback, so it decides which drags are
        // allowed.
        itemTouchHelper=new ItemTouchHelper(columnModel);
        itemTouchHelper.attachToRecyclerView(mRecy);

        adapter=new ColumnDragAdapter(getActivity(),
                itemTouchHelper,
                new ArrayList<ColumnItem>(),
                new ArrayList<ColumnItem>());

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes one of the four spans, so four fit in a row; every other type
                // fills a whole row. The lookup reads the adapter field when it is called, so
                // creating the adapter just above is enough.
                return adapter.getItemViewType(position)!=1?4:1;
            }
        });
        mRecy.setAdapter(adapter);

        adapter.setItemActionListener(new ColumnDragAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(dragItemClickListener!=null){
                    dragItemClickListener.onItemClick(position);
                }
            }

            @Override
            public void onItemAdded(ColumnItem item) {
                // Marks the item as a top column and gives it the order id after the last top
                // item's, e.g. 7 becomes 8. This expects the top list to hold at least one item.
                item.setIsTop("1");
                List<ColumnItem> columns=adapter.getTopItems();
                item.setOrderId(columns.get(columns.size()-1).getOrderId()+1);
                presenter.saveResource(item,channelId);
                if(dragListener!=null){
                    dragListener.onItemAdded(item);
                }
            }

            @Override
            public void onItemRemoved(int position) {

                // The top list must still hold the removed item at this position when the callback
                // runs, because it is read from there.
                List<ColumnItem> topItems=adapter.getTopItems();
                List<ColumnItem> subItems=adapter.getSubItems();

                //delete top to sub
                ColumnItem item = topItems.get(position);
                // The item moves to the sub list and takes the order id after the first sub
                // item's, e.g. 4 becomes 5, or 1 when the sub list is empty.
                item.setIsTop("0");
                if(subItems.size()==0){
                    item.setOrderId(1);
                }else{
                    item.setOrderId(subItems.get(0).getOrderId()+1);
                }
                presenter.saveResource(item,channelId);
                if(dragListener!=null){
                    dragListener.onItemRemoved(position);
                }
            }

            @Override
            public void onItemMoved(int origin, int destination) {
                // Saves the whole top list instead of one item, since a move can shift the order
                // of many columns.
                presenter.saveResources(adapter.getTopItems(),channelId);
                if(dragListener!=null){
                    dragListener.onItemMoved(origin,destination);
                }
            }
        });

        manager_close_iv.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view){
        dismiss();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.column_drag_dialog_fragment;
    }

    @Override
    protected void initData() {
        // When there are no arguments, channelId stays null and both loads are made with null.
        Bundle bundle=getArguments();
        if(bundle !=null){
            channelId = bundle.getString("CHANNEL_ID");
        }
        presenter.loadColumnsDesc(channelId, "0");
        presenter.loadColumns(channelId, "1");

    }

    @Override
    public void createPresenter() {
        presenter=new ColumnPresenter();
    }

    @Override
    public void onPresenterDetach() {

    }

    @Override
    public void showTopColumns(List<ColumnItem> items) {
        adapter.setTopItems(items);
    }

    @Override
    public void showSubColumns(List<ColumnItem> items) {
        adapter.setSubItems(items);
    }

    @Override
    public void showError(String error) {

    }

    public void setDragItemClickListener(DragItemClickListener dragItemClickListener){
        this.dragItemClickListener=dragItemClickListener;
    }

    public void setDragListener(DragListener dragListener){
        this.dragListener=dragListener;
    }
}

/*
 * Manages a channel's pinned and other columns like the dialog version, but as an embedded
 * fragment without a close or edit button. initData reads CHANNEL_ID, finds host listeners on the
 * parent fragment or activity and requests both lists. Each showTopColumns or showSubColumns call
 * replaces that list's adapter, and the pinned grid also gets a new drag helper. Moving an item
 * flips its isTop flag, saves it through the presenter and notifies the host. mineAdapter and
 * itemTouchHelper exist only after the first showTopColumns, so the handlers and startDrag depend
 * on that call.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.component.column.drag.ColumnDragListener;
import com.eldero.android.product.component.column.drag.ItemDragCallback;

import java.util.ArrayList;
import java.util.List;

public class ColumnManagerFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.ColumnView, ColumnDragListener {

    @BindView(R.id.mine_channel_rv)
    RecyclerView mineRv;
    @BindView(R.id.more_rv)
    RecyclerView moreRv;
    /**
     * Used only for taps outside edit mode; null unless the host implements
     * ColumnItemClickListener.
     */
    private ColumnItemClickListener itemClickListener;
    private ColumnManagerAdapter mineAdapter;
    private ColumnManagerAdapter moreAdapter;
    private ColumnChangeListener changeListener;
    /**
     * Recreated together with each new mineAdapter.
     */
    private ItemTouchHelper itemTouchHelper;
    private String channelId;


    @Override
    protected int getLayoutId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initViews() {
        // Four spans, vertical orientation (1), not reversed; the other list is a vertical linear
        // list.
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, 1, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());
        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getString("CHANNEL_ID");
        }
        // The parent fragment wins over the activity when this fragment is nested.
        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
        if (host instanceof ColumnChangeListener) {
            changeListener = (ColumnChangeListener) host;
        }
        if (host instanceof ColumnItemClickListener) {
            itemClickListener = (ColumnItemClickListener) host;
        }
        presenter.loadColumns(channelId, "0");
        presenter.loadColumns(channelId, "1");

    }

    /**
     * Detaches any previous helper before attaching one built on the current mineAdapter, so only
     * one helper handles mineRv.
     */
    private void initItemTouch() {
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        ItemDragCallback callback = new ItemDragCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mineRv);
        mineAdapter.setDragCallback(callback);
    }

    @Override
    public void createPresenter() {
        presenter = new ColumnPresenter();
    }


    @Override
    public void showTopColumns(List<ColumnItem> result) {
        mineAdapter = new ColumnManagerAdapter(result, 0, this);
        mineRv.setAdapter(mineAdapter);
        // Runs after the adapter swap because the callback wraps mineAdapter.
        initItemTouch();
        mineAdapter.setItemClickListener(this::onMineItemClick);
        mineAdapter.setItemMovedListener(this::onChannelMoved);

    }

    private void onMineItemClick(View view, int position) {
        // Edit mode decides between removing the tapped column and forwarding the tap to the host.
        if (mineAdapter.isEditing()) {
            // leading columns up to the configured index cannot be removed
            if (position >= AppConfig.DEFAULT_TAB_INDEX) {
                // Read before removal, because removeItem shifts the later positions.
                ColumnItem item = mineAdapter.getItems().get(position);
                item.setIsTop("0");
                if (moreAdapter == null) {
                    List<ColumnItem> columnItems = new ArrayList<>();
                    columnItems.add(0, item);
                    showSubColumns(columnItems);
                } else {
                    moreAdapter.addItem(0, item);
                }
                // The host receives the index the item had before it was removed.
                mineAdapter.removeItem(position);
                // Shows the item that was just inserted at the top of the other list.
                moreRv.scrollToPosition(0);
                presenter.saveResource(item, channelId);
                if (changeListener != null) {
                    changeListener.onRemoved(position);
                }
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Saves the full pinned list after a drag so every order is stored, then reports the from and
     * to indices.
     */
    private void onChannelMoved(int from, int to) {
        ((ColumnPresenter) presenter).saveResources(mineAdapter.getItems(), channelId);
        if (changeListener != null) {
            changeListener.onMoved(from, to);
        }
    }

    @Override
    public void showSubColumns(List<ColumnItem> result) {
        moreAdapter = new ColumnManagerAdapter(result, 1, this);
        moreRv.setAdapter(moreAdapter);
        moreAdapter.setItemClickListener(this::onMoreItemClick);

    }


    private void onMoreItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Ignores taps that carry no valid adapter position.
        if (position < 0) {
            return;
        }
        ColumnItem item = moreAdapter.getItems().get(position);
        item.setIsTop("1");
        // The order continues from the last pinned item: an empty list gives 0, and a last orderId
        // of 3 gives 4, with the item appended at the end.
        if (mineAdapter.getItemCount() == 0) {
            item.setOrderId(0);
            mineAdapter.addItem(0, item);
        } else {
            item.setOrderId(mineAdapter.getItems().get(mineAdapter.getItemCount() - 1).getOrderId() + 1);
            mineAdapter.addItem(mineAdapter.getItemCount(), item);
        }
        moreAdapter.removeItem(position);
        presenter.saveResource(item, channelId);
        if (changeListener != null) {
            changeListener.onAdded(item);
        }
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        // Adapter items call this to begin dragging through the current helper.
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onPresenterDetach() {

    }

    public interface ColumnChangeListener {
        void onRemoved(int position);

        void onMoved(int fromPosition, int toPosition);

        void onAdded(ColumnItem item);
    }

    public interface ColumnItemClickListener {
        void onItemClick(int position);
    }
}

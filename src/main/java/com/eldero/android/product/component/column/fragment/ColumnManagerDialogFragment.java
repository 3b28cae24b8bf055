/*
 * Shows a channel's columns in a full-width dialog as two lists: pinned columns in a four-span
 * grid and the rest in a vertical list, with taps moving items between them. initViews installs
 * empty adapters first. initData reads CHANNEL_ID, finds the host listeners and asks the presenter
 * for both lists. Each showTopColumns or showSubColumns call replaces that list's adapter, and the
 * grid's drag helper is rebuilt around the new adapter. Every move updates the item's isTop flag,
 * saves through the presenter and notifies the host through ColumnChangeListener.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.roundwidget.JmRoundTextView;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseFragment;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.component.column.drag.ColumnDragListener;
import com.eldero.android.product.component.column.drag.ItemDragCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理栏目对话框
 */

public class ColumnManagerDialogFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.ColumnView, ColumnDragListener {

    @BindView(R.id.manager_close_iv)
    ImageView closeIv;

    @BindView(R.id.my_column_hint_tv)
    TextView columnHintTv;
    @BindView(R.id.edit_tv)
    JmRoundTextView editTv;

    @BindView(R.id.mine_channel_rv)
    RecyclerView mineRv;

    @BindView(R.id.more_rv)
    RecyclerView moreRv;
    /**
     * Forwards taps made outside edit mode; stays null unless the host implements
     * ColumnItemClickListener.
     */
    private ColumnItemClickListener itemClickListener;
    /**
     * Pinned-list adapter, built with type 0; replaced on every showTopColumns call, so never
     * cache it elsewhere.
     */
    private ColumnManagerAdapter mineAdapter;
    private ColumnManagerAdapter moreAdapter;
    private ColumnChangeListener changeListener;
    /**
     * Drag helper bound to the current mineAdapter; rebuilt by initItemTouch each time the adapter
     * changes.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Stays null when no arguments were supplied; it is passed to every load and save call.
     */
    private String channelId;

    /**
     * Reconfigures the dialog window on every start and does nothing when the fragment has no
     * dialog or window.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }
            // A null background drops the default dialog frame drawable, so the layout's own
            // background shows edge to edge.
            window.setBackgroundDrawable(null);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setWindowAnimations(R.style.ColumnDialogAnimation);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width comes from the screen width and the height fills the parent; dimAmount 0
            // leaves the content behind the dialog undimmed.
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initViews() {
        // Four spans, orientation 1 (vertical), not reversed.
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, 1, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());
        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());
        closeIv.setOnClickListener(this::onCloseClick);
        editTv.setOnClickListener(this::onEditClick);

        // Empty adapters are installed before any data arrives, so the edit button, item taps and
        // startDrag always find an adapter and a drag helper.
        showSubColumns(new ArrayList<>());
        showTopColumns(new ArrayList<>());
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onEditClick(View view) {
        // Both labels are chosen from the state before the toggle below, so this line and the next
        // must stay ahead of setEditing.
        columnHintTv.setText(mineAdapter.isEditing() ? "点击进入栏目" : "拖动排序");
        editTv.setText(mineAdapter.isEditing() ? "编辑" : "完成");
        mineAdapter.setEditing(!mineAdapter.isEditing());
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getString("CHANNEL_ID");
        }
        // A parent fragment takes priority over the activity as host, and each listener is kept
        // only when the host implements it.
        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
        if (host instanceof ColumnChangeListener) {
            changeListener = (ColumnChangeListener) host;
        }
        if (host instanceof ColumnItemClickListener) {
            itemClickListener = (ColumnItemClickListener) host;
        }
        // One request for each value of the list flag; each result replaces the adapter that
        // initViews installed.
        presenter.loadColumns(channelId, "0");
        presenter.loadColumns(channelId, "1");

    }

    /**
     * Must run after mineAdapter is replaced, because the callback wraps that adapter. Each call
     * detaches the previous helper and attaches a new one to mineRv.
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
        // Type 0 marks the pinned list, and passing this lets its items call startDrag.
        mineAdapter = new ColumnManagerAdapter(result, 0, this);
        mineRv.setAdapter(mineAdapter);
        // Must follow the adapter replacement, because the drag callback wraps mineAdapter.
        initItemTouch();
        mineAdapter.setItemClickListener(this::onMineItemClick);
        mineAdapter.setItemMovedListener(this::onChannelMoved);

    }

    private void onMineItemClick(View view, int position) {
        if (mineAdapter.isEditing()) {
            // Outside edit mode there is no debounce; here a repeat tap within the 100 interval is
            // ignored.
            if (ClickUtils.isFastClick(100)) {
                return;
            }
            // Removal needs at least two items so that one stays pinned; with a single item only
            // the toast is shown.
            if (mineAdapter.getItemCount() >= 2) {
                // The item is read before removeItem shifts the later positions.
                ColumnItem item = mineAdapter.getItems().get(position);
                item.setIsTop("0");
                // If no other-list adapter exists, a new one is built that holds only this item.
                if (moreAdapter == null) {
                    List<ColumnItem> columnItems = new ArrayList<>();
                    columnItems.add(0, item);
                    showSubColumns(columnItems);
                } else {
                    moreAdapter.addItem(0, item);
                }
                // The item is inserted into the other list before it is removed here; the position
                // sent to onRemoved is its index before removal.
                mineAdapter.removeItem(position);
                // Scrolls to the top so the item just inserted at index 0 is visible.
                moreRv.scrollToPosition(0);
                presenter.saveResource(item, channelId);
                if (changeListener != null) {
                    changeListener.onRemoved(position);
                }
            } else {
                ToastUtils.showToast("至少保留一个栏目");
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * After a drag the whole pinned list is saved, so every item's order is persisted, not just
     * the moved one.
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
        // Negative positions, such as a holder that no longer has an adapter position, are
        // ignored.
        if (position < 0) {
            return;
        }
        ColumnItem item = moreAdapter.getItems().get(position);
        item.setIsTop("1");
        // An empty pinned list gives orderId 0; otherwise the item gets the last item's orderId
        // plus one and is appended (last 7 gives 8).
        if (mineAdapter.getItemCount() == 0) {
            item.setOrderId(0);
            mineAdapter.addItem(0, item);
        } else {
            item.setOrderId(mineAdapter.getItems().get(mineAdapter.getItemCount() - 1).getOrderId() + 1);
            mineAdapter.addItem(mineAdapter.getItemCount(), item);
        }
        // The item is removed from this list only after it has been added to the pinned list.
        moreAdapter.removeItem(position);
        presenter.saveResource(item, channelId);
        if (changeListener != null) {
            changeListener.onAdded(item);
        }
    }

    /**
     * Called by adapter items through ColumnDragListener and hands the holder to the current drag
     * helper.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onPresenterDetach() {

    }

    /**
     * Host callbacks; positions are indices in the pinned list.
     */
    public interface ColumnChangeListener {
        void onRemoved(int position);

        void onMoved(int fromPosition, int toPosition);

        void onAdded(ColumnItem item);
    }

    public interface ColumnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Lets ItemTouchHelper drag items but never swipe them: the swipe flags are 0, and drag directions
 * depend on the layout manager. Long-press drag starts switched off and follows whatever
 * setLongPressDragEnabled last set; ColumnManagerAdapter flips it on every touch. onMove passes
 * the adapter positions to the ItemMoveListener only when both holders have the same view type,
 * and the listener's return value decides whether the helper counts the move as done.
 */
package com.eldero.android.product.component.column.drag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback{
	private ItemMoveListener moveListener;
	/**
	 * Starts as false, so a long press does nothing until setLongPressDragEnabled(true) is called.
	 */
	private boolean longPressDragEnabled;

	public ItemDragCallback(ItemMoveListener listener){
		this.moveListener=listener;
	}

	public void setLongPressDragEnabled(boolean enabled){
		this.longPressDragEnabled=enabled;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDragEnabled;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int dragFlags=getDragFlags(recyclerView);
		return makeMovementFlags(dragFlags,0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

		// The && means the listener is not called at all when the holders' view types differ, and
		// false is returned instead.
		return !isDifferentType(viewHolder,target)
				&& moveListener.onItemMove( viewHolder.getAdapterPosition(),target.getAdapterPosition());

	}

	private boolean isDifferentType(RecyclerView.ViewHolder src, RecyclerView.ViewHolder dst) {
		return src.getItemViewType() != dst.getItemViewType();
	}

	/**
	 * Left empty because the swipe flags are 0.
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction){
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
	}

	private int getDragFlags(RecyclerView recyclerView) {
		RecyclerView.LayoutManager manager= recyclerView.getLayoutManager();

		// grids can be dragged in all four directions, lists only vertically
		if ((manager instanceof GridLayoutManager) || (manager instanceof StaggeredGridLayoutManager)) {
			return ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		} else {
			return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
	}

	public interface ItemMoveListener {
		boolean onItemMove(int fromPosition, int toPosition);
	}
}

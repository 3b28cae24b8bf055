/*
 * ItemTouchHelper callback that lets only view type 1 rows move in all four directions, with no
 * swiping. Each move step is handed to the adapter's onItemMove, which decides whether it is
 * allowed.
 */
package com.eldero.android.product.component.column.model;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.eldero.android.product.component.column.drag.ItemDragCallback;

/**
 * 栏目拖动排序：只有网格中的栏目（view type 1）可拖动，拖动时交给适配器移动条目
 */
public class ColumnModel extends ItemTouchHelper.Callback {

	/**
	 * 拖动由适配器在长按时开始
	 */
	@Override
	public boolean isLongPressDragEnabled() {
		// Returning false keeps ItemTouchHelper from starting drags itself, so fixed columns can
		// be refused in the adapter's long-click handler.
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Headers and unselected rows get no drag or swipe flags, so they cannot be picked up.
		if (viewHolder.getItemViewType() != 1) {
			return makeMovementFlags(0, 0);
		}
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Returning false when the view types differ keeps a dragged item from landing on a header
		// or an unselected row. The adapter's answer decides whether ItemTouchHelper treats the
		// move as done.
		return viewHolder.getItemViewType() == target.getItemViewType()
				&& recyclerView.getAdapter() instanceof ItemDragCallback.ItemMoveListener
				&& ((ItemDragCallback.ItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
	}

	/**
	 * No swipe directions are enabled in getMovementFlags, so there is nothing to handle here.
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}
}

/*
 * Shows a list of column items in one of two layouts chosen once by the constructor's mode, and
 * lets the user delete and drag-reorder them while in edit mode. Mode 0 gives the "mine" layout,
 * which has a delete icon and drag support; any other mode gives the plain "more" layout.
 * Positions below AppConfig.DEFAULT_TAB_INDEX are fixed: they show no delete icon, cannot start a
 * drag and cannot be dropped onto. A drag begins in the touch listener, which turns on long-press
 * drag in the shared ItemDragCallback and asks the ColumnDragListener to start it. The callback
 * then calls onItemMove, which reorders the list and reports the move. The click, drag and move
 * hooks are wired when each holder is created, so they must be set before the RecyclerView creates
 * holders.
 */
package com.eldero.android.product.component.column.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.drag.ColumnDragListener;
import com.eldero.android.product.component.column.drag.DragListeners;
import com.eldero.android.product.component.column.drag.ItemDragCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnManagerAdapter extends RecyclerView.Adapter implements
		ItemDragCallback.ItemMoveListener {

	/**
	 * View type for the "mine" layout; getItemViewType returns it for every position when mode is
	 * 0.
	 */
	private final int mineViewType = 0;
	private final int moreViewType = 1;
	private int mode;
	/**
	 * Holds the caller's list itself: addItem, removeItem and onItemMove change it in place, and
	 * getItems returns the same list.
	 */
	private List<ColumnItem> items = new ArrayList<>();
	private boolean editing = false;
	private final ColumnDragListener dragStarter;

	private DragListeners.ItemClickListener itemClickListener;
	private ItemDragCallback dragCallback;
	private DragListeners.ItemMovedListener itemMovedListener;

	public ColumnManagerAdapter(List<ColumnItem> items, int mode,ColumnDragListener dragStarter) {
		this.items = items;
		this.mode = mode;
		this.dragStarter = dragStarter;
	}

	public void setItemClickListener(DragListeners.ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setDragCallback(ItemDragCallback dragCallback) {
		this.dragCallback = dragCallback;
	}

	public void setItemMovedListener(DragListeners.ItemMovedListener itemMovedListener) {
		this.itemMovedListener = itemMovedListener;
	}

	/**
	 * Rebinds every row, so onBindViewHolder works out each delete icon's visibility again for the
	 * new state.
	 */
	public void setEditing(boolean enabled){
		editing = enabled;
		notifyDataSetChanged();
	}

	public boolean isEditing(){
		return editing;
	}

	/**
	 * The index may run from 0 to the current size; notifyItemInserted tells the RecyclerView to
	 * animate just that one row.
	 */
	public void addItem(int index, ColumnItem item) {
		items.add(index, item);
		notifyItemInserted(index);
	}

	public List<ColumnItem> getItems(){
		return items;
	}

	public void removeItem(int index) {
		items.remove(index);
		notifyItemRemoved(index);
	}

	/**
	 * The type depends only on the mode, never on the position, so one adapter never mixes the two
	 * layouts.
	 */
	@Override public int getItemViewType(int position) {
		if (mode == 0) {
			return mineViewType;
		} else {
			return moreViewType;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
		// Listeners are attached once per holder here, not on every bind; a click later reads
		// holder.getLayoutPosition(), so it sees the row's current position even after moves.
		if (viewType == mineViewType) {
			View view = LayoutInflater.from(p.getContext()).inflate(R.layout.column_manager_mine_item, p, false);
			MineViewHolder holder = new MineViewHolder(view);
			bindTouch(holder);
			bindMineClick(holder);
			bindDeleteClick(holder);
			return holder;
		} else if (viewType == moreViewType) {
			View view = LayoutInflater.from(p.getContext()).inflate(R.layout.column_manager_more_item, p, false);
			MoreViewHolder holder=new MoreViewHolder(view);
			bindMoreClick(holder);
			return holder;
		}else {
			return null;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void bindTouch(MineViewHolder holder) {
		// With no drag callback set when the holder is created, that row never gets a touch
		// listener and so cannot be dragged.
		if(dragCallback !=null){
			holder.itemView.setOnTouchListener((v, event)->onDragTouch(holder,v,event));
		}
	}

	/**
	 * Runs on every touch and sets the shared callback's long-press flag from the row being
	 * touched, so a fixed row turns dragging off again. It returns false so the touch is not
	 * consumed and clicks still reach the row.
	 */
	private boolean onDragTouch(MineViewHolder holder,View v, MotionEvent event){
		if(isEditing() && holder.getLayoutPosition()>= AppConfig.DEFAULT_TAB_INDEX){
			dragCallback.setLongPressDragEnabled(true);
			if(MotionEventCompat.getActionMasked(event)==MotionEvent.ACTION_DOWN){
				dragStarter.startDrag(holder);
			}
		}else{
			dragCallback.setLongPressDragEnabled(false);
		}

		return false;
	}

	private void bindMineClick(MineViewHolder holder) {
		if(itemClickListener !=null){
			holder.itemView.setOnClickListener(v->onMineClick(holder,v));
		}
	}

	/**
	 * While editing, a tap on the row body does nothing; only the delete icon reports clicks.
	 */
	private void onMineClick(MineViewHolder holder,View view){
		if(!editing){
			itemClickListener.OnItemClickListener(view,holder.getLayoutPosition());
		}
	}

	private void bindDeleteClick(MineViewHolder holder) {
		if(itemClickListener !=null){
			holder.deleteIcon.setOnClickListener(v->onDeleteClick(holder,v));
		}
	}

	/**
	 * Uses the same listener as the row click, so the receiver can only tell a delete from a plain
	 * click by the view passed in: the icon or the whole row.
	 */
	private void onDeleteClick(MineViewHolder holder, View view){
		itemClickListener.OnItemClickListener(view,holder.getLayoutPosition());
	}

	private void bindMoreClick(MoreViewHolder holder) {
		if(itemClickListener !=null){
			holder.itemView.setOnClickListener(v->onMoreClick(holder,v));
		}
	}

	private void onMoreClick(MoreViewHolder holder, View view) {
		itemClickListener.OnItemClickListener(view,holder.getLayoutPosition());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ColumnItem item=items.get(position);
		switch (holder.getItemViewType()) {
			case mineViewType: {
				MineViewHolder viewHolder = (MineViewHolder) holder;
				viewHolder.nameText.setText(item.getResourceName());
				// Uses the same threshold as onDragTouch, so only rows that can be dragged show
				// the delete icon.
				if(editing && position >= AppConfig.DEFAULT_TAB_INDEX){
					viewHolder.deleteIcon.setVisibility(View.VISIBLE);
				}else{
					viewHolder.deleteIcon.setVisibility(View.GONE);
				}
			}
			break;
			case moreViewType: {
				MoreViewHolder viewHolder= (MoreViewHolder) holder;
				viewHolder.moreText.setText(item.getResourceName());
     	   	}
		        break;
		}
	}

	@Override public int getItemCount() {
		return items.size();
	}

	/**
	 * Returning false for a target before DEFAULT_TAB_INDEX tells ItemTouchHelper the move did not
	 * happen, so fixed rows keep their places.
	 */
	@Override public boolean onItemMove(int from, int to) {
		if (to < AppConfig.DEFAULT_TAB_INDEX) {
			return false;
		}
		notifyItemMoved(from, to);
		ColumnItem item = items.get(from);
		int tmp = from - to;
		// Neighbours are swapped directly; a longer move inserts a copy first, then removes the
		// original, whose index depends on the direction.
		if (Math.abs(tmp) == 1) {
			Collections.swap(items, from, to);
		} else if (tmp > 0) {
			// Moving up, e.g. from 5 to 2: inserting at 2 pushes the original to index 6, which is
			// from + 1, so that index is removed.
			items.add(to, item);
			items.remove(from + 1);
		} else {
			// Moving down, e.g. from 2 to 5: inserting at 6 and then removing index 2 shifts
			// everything left, so the item ends at index 5.
			items.add(to + 1, item);
			items.remove(from);
		}
		// Reports the same from/to pair that was applied to the list, so a listener can repeat the
		// move on a parallel list.
		if(itemMovedListener !=null) {
			itemMovedListener.OnItemMovedListener(from,to);
		}
		return true;
	}

	private static class MineViewHolder extends RecyclerView.ViewHolder {
		private TextView nameText;
		private ImageView deleteIcon;

		MineViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.item_name_tv);
			deleteIcon = itemView.findViewById(R.id.item_delete_iv);
		}
	}

	private static class MoreViewHolder extends RecyclerView.ViewHolder {
		private TextView moreText;
		MoreViewHolder(View itemView) {
			super(itemView);
			moreText = itemView.findViewById(R.id.item_more_tv);
		}
	}
}

/*
 * Drives a single RecyclerView that shows two lists with a header row before each, so every
 * adapter position maps to a list index by an offset. Selected columns sit at positions 1 to
 * topItems.size(), the second header at topItems.size()+1, and unselected columns after it. Click,
 * delete and long-press handlers are attached once per holder and turn the holder's current
 * position into an index when they fire. ColumnModel calls onItemMove during a drag.
 */
package com.eldero.android.product.component.column.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.drag.ItemDragCallback;
import com.eldero.android.product.config.AppConfig;

import java.util.List;

/**
 * 栏目管理：一个列表依次显示"我的栏目"标题、已选栏目（网格，view type 1）、"更多栏目"标题、未选栏目。
 * 已选栏目点击进入、点删除移到未选、长按拖动排序；未选栏目点击添加到已选末尾。前
 * AppConfig.DEFAULT_TAB_INDEX 个已选栏目固定，不能删除和拖动。监听器收到的位置是已选栏目中的序号；
 * 添加和删除在条目移动前通知，移动在之后通知。
 */
public class ColumnDragAdapter extends RecyclerView.Adapter implements ItemDragCallback.ItemMoveListener {

	/**
	 * The view-type numbers are shared with ColumnModel, which only lets type 1 (TYPE_TOP) be
	 * dragged.
	 */
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_TOP = 1;
	private static final int TYPE_SUB = 2;

	private Context context;
	private ItemTouchHelper itemTouchHelper;
	/**
	 * The adapter moves items between these lists in place, so whoever passed them in sees every
	 * add, remove and reorder.
	 */
	private List<ColumnItem> topItems;
	private List<ColumnItem> subItems;
	private ItemActionListener itemActionListener;

	public interface ItemActionListener {
		void onItemClick(View view, int position);

		void onItemAdded(ColumnItem item);

		void onItemRemoved(int position);

		void onItemMoved(int origin, int destination);
	}

	public ColumnDragAdapter(Context context, ItemTouchHelper itemTouchHelper, List<ColumnItem> topItems, List<ColumnItem> subItems) {
		this.context = context;
		this.itemTouchHelper = itemTouchHelper;
		this.topItems = topItems;
		this.subItems = subItems;
	}

	public void setItemActionListener(ItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}

	public List<ColumnItem> getTopItems() {
		return topItems;
	}

	public List<ColumnItem> getSubItems() {
		return subItems;
	}

	public void setTopItems(List<ColumnItem> topItems) {
		this.topItems = topItems;
		notifyDataSetChanged();
	}

	public void setSubItems(List<ColumnItem> subItems) {
		this.subItems = subItems;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with 3 selected items, positions 0 and 4 are headers.
		if (position == 0 || position == topItems.size() + 1) {
			return TYPE_TITLE;
		}
		// With 3 selected items, positions 1 to 3 are TYPE_TOP and 5 onward are TYPE_SUB.
		return position <= topItems.size() ? TYPE_TOP : TYPE_SUB;
	}

	@Override
	public int getItemCount() {
		// The two extra rows are the headers, so the count is never below 2, even with both lists
		// empty.
		return topItems.size() + subItems.size() + 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (viewType == TYPE_TOP) {
			TopHolder holder = new TopHolder(inflater.inflate(R.layout.column_manager_mine_item, parent, false));
			// The position is read at click time rather than at bind time, so it stays right after
			// items move; subtracting 1 skips the first header.
			holder.itemView.setOnClickListener(v -> onTopClick(v, holder.getAdapterPosition() - 1));
			holder.deleteIcon.setOnClickListener(v -> removeItem(holder.getAdapterPosition() - 1));
			holder.itemView.setOnLongClickListener(v -> startDrag(holder));
			return holder;
		} else if (viewType == TYPE_SUB) {
			SubHolder holder = new SubHolder(inflater.inflate(R.layout.column_manager_more_item, parent, false));
			// Subtracting topItems.size() + 2 skips both headers and the selected rows. With 3
			// selected items, position 5 is unselected index 0. A holder with no position gives a
			// negative index, which addItem rejects.
			holder.itemView.setOnClickListener(v -> addItem(holder.getAdapterPosition() - topItems.size() - 2));
			return holder;
		}
		return new TitleHolder(inflater.inflate(R.layout.column_drag_title_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TopHolder) {
			TopHolder topHolder = (TopHolder) holder;
			topHolder.nameText.setText(topItems.get(position - 1).getResourceName());
			// Fixed columns (index below DEFAULT_TAB_INDEX) get no delete icon. removeItem checks
			// the same bound again in case it is reached another way.
			topHolder.deleteIcon.setVisibility(position - 1 >= AppConfig.DEFAULT_TAB_INDEX ? View.VISIBLE : View.GONE);
		} else if (holder instanceof SubHolder) {
			((SubHolder) holder).moreText.setText(subItems.get(position - topItems.size() - 2).getResourceName());
		} else {
			((TitleHolder) holder).titleText.setText(position == 0 ? "我的栏目（长按拖动排序）" : "更多栏目（点击添加）");
		}
	}

	private void onTopClick(View view, int index) {
		// A holder with no adapter position yields a negative index here, so the click is dropped.
		if (index >= 0 && itemActionListener != null) {
			itemActionListener.onItemClick(view, index);
		}
	}

	private boolean startDrag(TopHolder holder) {
		// Returning false leaves the long click unconsumed, so fixed columns neither drag nor
		// swallow the gesture.
		if (holder.getAdapterPosition() - 1 < AppConfig.DEFAULT_TAB_INDEX) {
			return false;
		}
		itemTouchHelper.startDrag(holder);
		return true;
	}

	/**
	 * 已选栏目移到未选栏目的最前面
	 */
	private void removeItem(int index) {
		if (index < AppConfig.DEFAULT_TAB_INDEX || index >= topItems.size()) {
			return;
		}
		// The listener runs before the move, so topItems.get(index) still returns the removed item
		// inside the callback.
		if (itemActionListener != null) {
			itemActionListener.onItemRemoved(index);
		}
		// The removed item goes in at index 0 of the unselected list, so it shows right under the
		// second header.
		subItems.add(0, topItems.remove(index));
		notifyDataSetChanged();
	}

	/**
	 * 未选栏目加到已选栏目的末尾
	 */
	private void addItem(int index) {
		if (index < 0 || index >= subItems.size()) {
			return;
		}
		if (itemActionListener != null) {
			itemActionListener.onItemAdded(subItems.get(index));
		}
		// Appending puts the new item at the last selected slot, position topItems.size() after
		// the add.
		topItems.add(subItems.remove(index));
		notifyDataSetChanged();
	}

	/**
	 * 拖动中的已选栏目移到目标位置，固定栏目的位置不接受
	 */
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		int from = fromPosition - 1;
		int to = toPosition - 1;
		// Both ends must lie in the movable part of the selected list. A target that is a fixed
		// column or outside the list returns false, and the drag does not move there.
		if (from < AppConfig.DEFAULT_TAB_INDEX || to < AppConfig.DEFAULT_TAB_INDEX || from >= topItems.size() || to >= topItems.size()) {
			return false;
		}
		// Remove-then-insert shifts the items in between by one, the same reordering
		// notifyItemMoved reports.
		topItems.add(to, topItems.remove(from));
		// Only this one move is reported instead of a full refresh while the drag is still
		// running; the listener hears about it afterwards, with list indices rather than
		// positions.
		notifyItemMoved(fromPosition, toPosition);
		if (itemActionListener != null) {
			itemActionListener.onItemMoved(from, to);
		}
		return true;
	}

	private static class TitleHolder extends RecyclerView.ViewHolder {
		private TextView titleText;

		TitleHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(R.id.item_title_tv);
		}
	}

	private static class TopHolder extends RecyclerView.ViewHolder {
		private TextView nameText;
		private ImageView deleteIcon;

		TopHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.item_name_tv);
			deleteIcon = itemView.findViewById(R.id.item_delete_iv);
		}
	}

	private static class SubHolder extends RecyclerView.ViewHolder {
		private TextView moreText;

		SubHolder(View itemView) {
			super(itemView);
			moreText = itemView.findViewById(R.id.item_more_tv);
		}
	}
}

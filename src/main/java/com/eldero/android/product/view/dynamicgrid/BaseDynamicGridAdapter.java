/*
 * Holds a private copy of the items for a reorderable grid. DynamicGridView calls reorderItems
 * while dragging, and each change notifies observers so the grid redraws.
 */
package com.eldero.android.product.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序的宫格的数据：DynamicGridView拖动时调用reorderItems交换位置；列数由布局决定
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ColumnEntity> mItems = new ArrayList<ColumnEntity>();

	protected BaseDynamicGridAdapter(Context context, List<ColumnEntity> items, int columnCount) {
		this.mContext = context;
		// Items are copied, so later changes to the passed list do not reach the adapter.
		mItems.addAll(items);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 用新数据替换全部条目
	 */
	public void add(List<ColumnEntity> items) {
		mItems.clear();
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	public void add(int position, ColumnEntity item) {
		mItems.add(position, item);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mItems.remove(position);
		notifyDataSetChanged();
	}

	public List<ColumnEntity> getItems() {
		// Returns the live internal list; edits made through it do not call notifyDataSetChanged.
		return mItems;
	}

	/**
	 * 把originalPosition的条目移到newPosition
	 */
	public void reorderItems(int originalPosition, int newPosition) {
		if (newPosition < getCount()) {
			// Removing and then inserting shifts the items in between by one. Example: [A,B,C,D]
			// moving 0 to 2 gives [B,C,A,D]. A newPosition at or past getCount is ignored.
			mItems.add(newPosition, mItems.remove(originalPosition));
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ColumnEntity getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves.
		return position;
	}
}

/*
 * Callback through which a row holder asks for a drag to begin.
 */
package com.eldero.android.product.component.column.drag;

import android.support.v7.widget.RecyclerView;

/**
 * 开始拖动栏目条目
 */
public interface ColumnDragListener {
	void startDrag(RecyclerView.ViewHolder holder);
}

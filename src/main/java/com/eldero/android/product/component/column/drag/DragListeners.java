/*
 * Holds two callback interfaces: one for a click on a view at a position, and one for a move from
 * one position to another.
 */
package com.eldero.android.product.component.column.drag;

import android.view.View;

public class DragListeners {

	/**
	 * 子栏目点击接口
	 */
	public interface ItemClickListener{
		void OnItemClickListener(View view, int position);
	}

	public interface ItemMovedListener{
		void OnItemMovedListener(int fromPosition, int toPosition);
	}
}

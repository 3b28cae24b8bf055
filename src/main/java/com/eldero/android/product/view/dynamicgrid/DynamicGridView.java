/*
 * A GridView that enters edit mode on long press and then reorders adapter items as a finger drags
 * across cells. The long press turns edit mode on and records the drag position. onTouchEvent
 * moves the item through the adapter each time the finger reaches a new cell, and clears the drag
 * on release. The adapter must be a BaseDynamicGridAdapter, since it is cast to that type.
 * Listeners are told of edit-mode changes, drag start, each move and the drop.
 */
package com.eldero.android.product.view.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的宫格：长按进入编辑状态，编辑状态下按住条目拖动到其他位置完成排序
 */
public class DynamicGridView extends GridView {

	private boolean mEditMode = false;
	/**
	 * INVALID_POSITION means no item is being dragged; touches then fall through to normal
	 * GridView handling.
	 */
	private int mDragPosition = INVALID_POSITION;
	private OnDragListener mDragListener;
	private OnDropListener mDropListener;
	private OnEditModeChangeListener mEditModeChangeListener;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!mEditMode) {
					startEditMode();
				}
				startDrag(position);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	public void setOnDragListener(OnDragListener dragListener) {
		mDragListener = dragListener;
	}

	public void setOnDropListener(OnDropListener dropListener) {
		mDropListener = dropListener;
	}

	public void setOnEditModeChangeListener(OnEditModeChangeListener editModeChangeListener) {
		mEditModeChangeListener = editModeChangeListener;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	public void startEditMode() {
		setEditMode(true);
	}

	public void stopEditMode() {
		// Clearing the drag here means stopping edit mode also ends any drag in progress.
		mDragPosition = INVALID_POSITION;
		setEditMode(false);
	}

	private void setEditMode(boolean editMode) {
		mEditMode = editMode;
		// Refreshing the adapter lets item views redraw for the new mode.
		if (getAdapter() != null) {
			((BaseDynamicGridAdapter) getAdapter()).notifyDataSetChanged();
		}
		if (mEditModeChangeListener != null) {
			mEditModeChangeListener.onEditModeChanged(editMode);
		}
	}

	private void startDrag(int position) {
		mDragPosition = position;
		if (mDragListener != null) {
			mDragListener.onDragStarted(position);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mEditMode && mDragPosition != INVALID_POSITION) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int position = pointToPosition((int) event.getX(), (int) event.getY());
				// Moving within the dragged cell or over a gap does nothing. After a move,
				// mDragPosition follows the finger, so the next move is measured from the new
				// cell.
				if (position != INVALID_POSITION && position != mDragPosition) {
					((BaseDynamicGridAdapter) getAdapter()).reorderItems(mDragPosition, position);
					if (mDragListener != null) {
						mDragListener.onDragPositionsChanged(mDragPosition, position);
					}
					mDragPosition = position;
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The drop clears the drag but leaves edit mode on; stopEditMode must be called to
				// leave it.
				mDragPosition = INVALID_POSITION;
				if (mDropListener != null) {
					mDropListener.onActionDrop();
				}
				return true;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	public interface OnDropListener {
		void onActionDrop();
	}

	public interface OnEditModeChangeListener {
		void onEditModeChanged(boolean inEditMode);
	}
}

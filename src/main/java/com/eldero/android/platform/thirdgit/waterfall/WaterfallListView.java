/*
 * Shows adapter items in two equal-width vertical columns inside a ScrollView, placing each item
 * in whichever column is currently shorter. The columns sit between a refresh header and a
 * load-more footer supplied by PullLoadState. layoutItems rebuilds both columns from scratch on
 * every adapter change and after each width change, passing the previous view for each index back
 * as convertView. Scrolling down near the bottom reports the end to PullLoadState. At scroll
 * position 0, touches go to PullLoadState first so that a downward pull can drive the header.
 */
package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.eldero.android.platform.thirdgit.pullToRefresh.PullLoadState;

/**
 * 两列瀑布流：每一项放到当前较矮的一列；带下拉刷新头部与加载更多底部。
 * 刷新头算作第0项，所以点击回调的position比数据下标大1。
 */
public class WaterfallListView extends PLA_AdapterView<ListAdapter> {

	private static final int COLUMN_COUNT = 2;

	private PullLoadState pull;
	private LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
	/**
	 * Running total for each column, reset at the start of every layoutItems. It sums measured
	 * cell heights, or counts items while the width is still unknown.
	 */
	private int[] columnHeights = new int[COLUMN_COUNT];
	/**
	 * Adapter view for each data index from the last layout, offered back as convertView on the
	 * next one.
	 */
	private SparseArray<View> itemViews = new SparseArray<View>();
	private ListAdapter mAdapter;
	private int selectorRes = 0;
	/**
	 * Y of the last down event seen while at the top, used to detect a downward pull past
	 * touchSlop.
	 */
	private float interceptDownY;

	private boolean mIsMoveToFirstItemAfterRefresh = false;
	private boolean mIsDoRefreshOnUIChanged = false;

	/**
	 * Any data change re-runs the full layout of all items.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	public WaterfallListView(Context context) {
		super(context);
		init(context);
	}

	public WaterfallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Stretches the single child to at least the view's height when the content is shorter.
		setFillViewport(true);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		pull = new PullLoadState(context);
		root.addView(pull.getHeadView());
		LinearLayout columnLayout = new LinearLayout(context);
		columnLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			columnLayout.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(columnLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(pull.getFootView());
		// ScrollView takes one direct child, so the header, the columns and the footer all live in
		// this vertical root.
		addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		pull.setAdapter(adapter);
		// Views from the old adapter are dropped, so they are never passed to the new adapter as
		// convertView.
		itemViews.clear();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		layoutItems();
	}

	/**
	 * 列表项按下时的背景
	 */
	public void setSelector(int resID) {
		selectorRes = resID;
	}

	public void setCanRefresh(boolean canRefresh) {
		pull.setCanRefresh(canRefresh);
	}

	public void setCanLoadMore(boolean canLoadMore) {
		pull.setCanLoadMore(canLoadMore);
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		pull.setAutoLoadMore(autoLoadMore);
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
		mIsMoveToFirstItemAfterRefresh = moveToFirst;
	}

	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		mIsDoRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		pull.setOnRefreshListener(refreshListener);
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		pull.setOnLoadListener(loadMoreListener);
	}

	public void setLoadFailed(boolean loadFailed) {
		pull.setLoadFailed(loadFailed);
	}

	public void onRefreshComplete() {
		pull.onRefreshComplete();
		if (mIsMoveToFirstItemAfterRefresh) {
			scrollTo(0, 0);
		}
	}

	public void onLoadMoreComplete() {
		pull.onLoadMoreComplete();
	}

	public void finishRefresh() {
		onRefreshComplete();
	}

	public void finishLoadMore() {
		onLoadMoreComplete();
	}

	/**
	 * 按列宽重新放置全部列表项；旧的项视图作为convertView交给Adapter复用
	 */
	private void layoutItems() {
		// Zero before the view has a width, which switches the height bookkeeping below to
		// counting items.
		int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		for (int i = 0; i < COLUMN_COUNT; i++) {
			columns[i].removeAllViews();
			columnHeights[i] = 0;
		}
		// The old map serves only this pass; views for indices beyond the new count are discarded.
		SparseArray<View> oldViews = itemViews;
		itemViews = new SparseArray<View>();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			int shortest = 0;
			// Picks the shorter column. On a tie the lower index wins, so the first item goes to
			// column 0.
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (columnHeights[c] < columnHeights[shortest]) {
					shortest = c;
				}
			}
			View convertView = oldViews.get(i);
			// A reused view still sits inside its old cell, even though that cell was removed from
			// the column. It must be detached before it can join a new cell.
			if (convertView != null && convertView.getParent() != null) {
				((ViewGroup) convertView.getParent()).removeView(convertView);
			}
			final View item = mAdapter.getView(i, convertView, columns[shortest]);
			itemViews.put(i, item);
			// A new FrameLayout wraps every item to carry the pressed foreground and the click
			// listener.
			FrameLayout cell = new FrameLayout(getContext());
			if (selectorRes != 0) {
				cell.setForeground(getResources().getDrawable(selectorRes));
			}
			cell.addView(item);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reported position is index + 1 to count the refresh header. For example,
					// the item at index 2 reports position 3 with the adapter's id for index 2.
					performItemClick(item, position + 1, mAdapter.getItemId(position));
				}
			});
			columns[shortest].addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (columnWidth > 0) {
				// Measured at the exact column width and with unbounded height, to get the height
				// this item will take. For example, in a 720 px view each column is 360 px wide.
				cell.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				columnHeights[shortest] += cell.getMeasuredHeight();
			} else {
				// 尚未测量时按个数轮流放置
				columnHeights[shortest] += 1;
			}
		}
		// The footer is updated after every rebuild because the item count may have changed.
		pull.updateFootView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			// 列宽确定后按实际高度重新分列
			post(new Runnable() {
				@Override
				public void run() {
					layoutItems();
				}
			});
		}
		// Checked on every size change, including changes of height only.
		if (mIsDoRefreshOnUIChanged && pull.canRefresh() && pull.canGoRefresh()) {
			pull.goRefresh();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滑到底部（底部露出）时自动加载更多
		if (t > oldt && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight() - pull.getFootView().getHeight()) {
			pull.onReachEnd();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 在顶部向下拉时由本视图接管，内容不满一屏时也能下拉刷新
		if (pull.canRefresh() && !pull.isRefreshing() && getScrollY() == 0) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				interceptDownY = ev.getY();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
					&& ev.getY() - interceptDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// PullLoadState sees each event first and is told whether the view is at the top.
		// ScrollView handles only the events it declines.
		return pull.onTouchEvent(event, getScrollY() == 0) || super.onTouchEvent(event);
	}

	public interface OnRefreshListener extends PullLoadState.OnRefreshListener {
	}

	public interface OnLoadMoreListener extends PullLoadState.OnLoadMoreListener {
	}
}

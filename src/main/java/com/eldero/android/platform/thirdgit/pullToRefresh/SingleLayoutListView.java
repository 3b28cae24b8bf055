/*
 * Wraps a ListView so that a PullLoadState object owns the refresh header and load-more footer.
 * The list forwards touches, scroll stops, adapter changes and settings to it. Header and footer
 * are added as non-selectable rows before any adapter is set. A DataSetObserver on the current
 * adapter asks for a footer update on every data change. PullLoadState gets each touch first, and
 * normal list scrolling runs only when it declines.
 */
package com.eldero.android.platform.thirdgit.pullToRefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的ListView。刷新头是第一个HeaderView，所以列表项的position比数据下标大1。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	private PullLoadState pull;
	private boolean mIsMoveToFirstItemAfterRefresh = false;
	private boolean mIsDoRefreshOnUIChanged = false;

	private ListAdapter mAdapter;
	/**
	 * Registered on whichever adapter is current. Each change or invalidation updates the footer
	 * so that it follows the item count.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			pull.updateFootView();
		}

		@Override
		public void onInvalidated() {
			pull.updateFootView();
		}
	};

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors. Header and footer are added here, before any setAdapter
	 * call, because ListView before API 19 rejects header or footer views added after an adapter.
	 */
	private void init(Context context) {
		pull = new PullLoadState(context);
		addHeaderView(pull.getHeadView(), null, false);
		addFooterView(pull.getFootView(), null, false);
		setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		pull.setCanRefresh(canRefresh);
	}

	public void setCanLoadMore(boolean canLoadMore) {
		pull.setCanLoadMore(canLoadMore);
	}

	/**
	 * true：滑到底部自动加载；false：点击底部加载
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		pull.setAutoLoadMore(autoLoadMore);
	}

	/**
	 * 刷新完成后是否回到第一条
	 */
	public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
		mIsMoveToFirstItemAfterRefresh = moveToFirst;
	}

	/**
	 * 列表尺寸变化（首次显示）时是否自动刷新
	 */
	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		mIsDoRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		pull.setOnRefreshListener(refreshListener);
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		pull.setOnLoadListener(loadMoreListener);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregister from the previous adapter first, so a replaced adapter no longer triggers
		// footer updates. Passing null detaches without registering anything.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		super.setAdapter(adapter);
		// Runs after super.setAdapter, so PullLoadState is given the same adapter the list now
		// shows.
		pull.setAdapter(adapter);
	}

	/**
	 * 加载失败（或没有更多）时底部提示点击重试，不再自动加载
	 */
	public void setLoadFailed(boolean loadFailed) {
		pull.setLoadFailed(loadFailed);
	}

	/**
	 * 代码触发刷新：展开头部并回调onRefresh
	 */
	public void goRefresh() {
		// Returns without moving the list when PullLoadState reports that a refresh cannot start.
		// Otherwise it scrolls to the header first so the expanded header is on screen.
		if (!pull.canGoRefresh()) {
			return;
		}
		setSelection(0);
		pull.goRefresh();
	}

	public void onRefreshComplete() {
		pull.onRefreshComplete();
		// Position 0 is the refresh header, so this brings the header row to the top.
		if (mIsMoveToFirstItemAfterRefresh) {
			setSelection(0);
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

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs on every size change, not only the first one, so each resize while the flag is set
		// starts a refresh whenever PullLoadState allows it.
		if (mIsDoRefreshOnUIChanged && pull.canRefresh()) {
			goRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// PullLoadState sees the event first and is told whether the header is the first visible
		// row. When it consumes the event, the list is pinned to position 0 and ListView's own
		// scrolling is skipped.
		if (pull.onTouchEvent(event, getFirstVisiblePosition() == 0)) {
			setSelection(0);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时底部可见则自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			pull.onReachEnd();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新回调
	 */
	public interface OnRefreshListener extends PullLoadState.OnRefreshListener {
	}

	/**
	 * 加载更多回调
	 */
	public interface OnLoadMoreListener extends PullLoadState.OnLoadMoreListener {
	}
}

/*
 * Runs the pull-to-refresh and load-more state machine for a list that hosts the head and foot
 * views and forwards touches and end-of-list events here. While dragging, the head moves from DONE
 * to PULL_TO_REFRESH to RELEASE_TO_REFRESH. On release it becomes REFRESHING and stays open until
 * onRefreshComplete. Loading more is gated by several flags, and the foot's text and visibility
 * are recomputed from them after each change. Both listeners are called synchronously, and the
 * owner must report the outcome through onRefreshComplete, onLoadMoreComplete or setLoadFailed.
 */
package com.eldero.android.platform.thirdgit.pullToRefresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * 下拉刷新头部与加载更多底部的状态，SingleLayoutListView与WaterfallListView共用。
 * 列表把头部、底部放到自己的首尾，并告诉本类何时在顶部、何时到了底部。
 */
public class PullLoadState {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出高度之比 */
	private static final int RATIO = 2;

	private final PullStateView headView;
	private final PullStateView footView;
	private ListAdapter mAdapter;
	private int headState = DONE;
	private boolean isLoadingMore = false;
	private boolean isLoadFailed = false;
	/**
	 * Whether the current gesture has a start point taken while the list was at the top.
	 */
	private boolean isRecored = false;
	private int startY;

	private boolean mCanRefresh = false;
	private boolean mCanLoadMore = false;
	private boolean mIsAutoLoadMore = true;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public PullLoadState(Context context) {
		headView = new PullStateView(context);
		headView.setVisibleHeight(0);
		headView.setState("下拉刷新", false);
		footView = new PullStateView(context);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// At first there is no adapter and load-more is off, so this hides the foot.
		updateFootView();
	}

	public PullStateView getHeadView() {
		return headView;
	}

	public PullStateView getFootView() {
		return footView;
	}

	public boolean canRefresh() {
		return mCanRefresh;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateFootView();
	}

	/**
	 * true：滑到底部自动加载；false：点击底部加载
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mIsAutoLoadMore = autoLoadMore;
		updateFootView();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
	}

	/**
	 * 列表的数据，底部按其个数显示或隐藏
	 */
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		updateFootView();
	}

	/**
	 * 加载失败（或没有更多）时底部提示点击重试，不再自动加载
	 */
	public void setLoadFailed(boolean loadFailed) {
		isLoadFailed = loadFailed;
		if (loadFailed) {
			isLoadingMore = false;
		}
		updateFootView();
	}

	public boolean isRefreshing() {
		return headState == REFRESHING;
	}

	/**
	 * 代码触发刷新前：正在刷新或没有监听时不刷新
	 */
	public boolean canGoRefresh() {
		return !isRefreshing() && mRefreshListener != null;
	}

	/**
	 * 展开头部并回调onRefresh
	 */
	public void goRefresh() {
		headState = REFRESHING;
		updateHeadView(headView.getContentHeight());
		// Requires a non-null refresh listener. canGoRefresh checks this for code-triggered
		// refreshes, and the release branch in onTouchEvent checks it before calling.
		mRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		headState = DONE;
		updateHeadView(0);
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
		updateFootView();
	}

	/**
	 * 列表到了底部：自动加载时加载下一页
	 */
	public void onReachEnd() {
		// The failed state blocks auto-loading, so reaching the end does not retry at once.
		// Tapping the foot still reaches startLoadMore.
		if (mIsAutoLoadMore && !isLoadFailed) {
			startLoadMore();
		}
	}

	private int getDataCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void startLoadMore() {
		// Returns without loading when load-more is off, a load or refresh is running, there is no
		// listener, or the list is empty. So taps during a refresh do nothing.
		if (!mCanLoadMore || isLoadingMore || headState == REFRESHING || mLoadMoreListener == null
				|| getDataCount() == 0) {
			return;
		}
		isLoadingMore = true;
		// Clears the failure so the foot shows the loading text instead of the retry hint.
		isLoadFailed = false;
		updateFootView();
		mLoadMoreListener.onLoadMore();
	}

	public void updateFootView() {
		// The foot is shown only when load-more is on and there is at least one item. Its text
		// follows this priority: loading first, then tap-to-load when failed or in manual mode,
		// then the pull-up hint.
		footView.setContentVisible(mCanLoadMore && getDataCount() > 0);
		if (isLoadingMore) {
			footView.setState("正在加载...", true);
		} else if (isLoadFailed || !mIsAutoLoadMore) {
			footView.setState("点击加载更多", false);
		} else {
			footView.setState("上拉加载更多", false);
		}
	}

	private void updateHeadView(int visibleHeight) {
		headView.setVisibleHeight(visibleHeight);
		switch (headState) {
		case RELEASE_TO_REFRESH:
			headView.setState("松开立即刷新", false);
			break;
		case REFRESHING:
			headView.setState("正在刷新...", true);
			break;
		default:
			headView.setState("下拉刷新", false);
			break;
		}
	}

	/**
	 * 下拉手势：atTop为列表是否在顶部。返回true时这一事件用于拉出头部
	 */
	public boolean onTouchEvent(MotionEvent event, boolean atTop) {
		// While disabled or refreshing, returns false without tracking, so the list handles the
		// event normally.
		if (!mCanRefresh || headState == REFRESHING) {
			return false;
		}
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isRecored = atTop;
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that starts mid-list and reaches the top measures from the point where it
			// arrived, so earlier scroll distance does not count.
			if (!isRecored && atTop) {
				isRecored = true;
				startY = y;
			}
			// Half the finger distance is exposed: a 300 px drag shows 150 px, which becomes
			// RELEASE_TO_REFRESH if the content height is 120.
			int pull = (y - startY) / RATIO;
			if (isRecored && pull > 0 && atTop) {
				headState = pull >= headView.getContentHeight() ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				updateHeadView(pull);
				return true;
			} else if (headState != DONE) {
				headState = DONE;
				updateHeadView(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecored = false;
			// A release past the threshold starts the refresh; a shorter pull only closes the
			// head.
			if (headState == RELEASE_TO_REFRESH && mRefreshListener != null) {
				goRefresh();
			} else if (headState != DONE) {
				headState = DONE;
				updateHeadView(0);
			}
			break;
		}
		// Only MOVE events that resize the head return true above; everything else lets the list
		// handle the event.
		return false;
	}

	/**
	 * 下拉刷新回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * 加载更多回调
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}

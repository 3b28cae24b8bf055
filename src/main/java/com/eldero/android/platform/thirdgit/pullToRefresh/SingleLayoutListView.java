package com.eldero.android.platform.thirdgit.pullToRefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的ListView。刷新头是第一个HeaderView，所以列表项的position比数据下标大1。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出高度之比 */
	private static final int RATIO = 2;

	private PullStateView headView;
	private PullStateView footView;
	private int headState = DONE;
	private boolean isLoadingMore = false;
	private boolean isLoadFailed = false;
	private boolean isRecored = false;
	private int startY;

	private boolean mCanRefresh = false;
	private boolean mCanLoadMore = false;
	private boolean mIsAutoLoadMore = true;
	private boolean mIsMoveToFirstItemAfterRefresh = false;
	private boolean mIsDoRefreshOnUIChanged = false;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateFootView();
		}

		@Override
		public void onInvalidated() {
			updateFootView();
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

	private void init(Context context) {
		headView = new PullStateView(context);
		headView.setVisibleHeight(0);
		headView.setState("下拉刷新", false);
		addHeaderView(headView, null, false);
		footView = new PullStateView(context);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footView, null, false);
		setOnScrollListener(this);
		updateFootView();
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
		mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		super.setAdapter(adapter);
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

	/**
	 * 代码触发刷新：展开头部并回调onRefresh
	 */
	public void goRefresh() {
		if (headState == REFRESHING || mRefreshListener == null) {
			return;
		}
		setSelection(0);
		headState = REFRESHING;
		updateHeadView(headView.getContentHeight());
		mRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		headState = DONE;
		updateHeadView(0);
		if (mIsMoveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
		updateFootView();
	}

	public void finishRefresh() {
		onRefreshComplete();
	}

	public void finishLoadMore() {
		onLoadMoreComplete();
	}

	private int getDataCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void startLoadMore() {
		if (!mCanLoadMore || isLoadingMore || headState == REFRESHING || mLoadMoreListener == null
				|| getDataCount() == 0) {
			return;
		}
		isLoadingMore = true;
		isLoadFailed = false;
		updateFootView();
		mLoadMoreListener.onLoadMore();
	}

	private void updateFootView() {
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

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mIsDoRefreshOnUIChanged && mCanRefresh) {
			goRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCanRefresh && headState != REFRESHING) {
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				int pull = (y - startY) / RATIO;
				if (isRecored && pull > 0 && getFirstVisiblePosition() == 0) {
					headState = pull >= headView.getContentHeight() ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					updateHeadView(pull);
					setSelection(0);
					return true;
				} else if (headState != DONE) {
					headState = DONE;
					updateHeadView(0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecored = false;
				if (headState == RELEASE_TO_REFRESH && mRefreshListener != null) {
					headState = REFRESHING;
					updateHeadView(headView.getContentHeight());
					mRefreshListener.onRefresh();
				} else if (headState != DONE) {
					headState = DONE;
					updateHeadView(0);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时底部可见则自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && mIsAutoLoadMore && !isLoadFailed
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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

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

import com.eldero.android.platform.thirdgit.pullToRefresh.PullStateView;

/**
 * 两列瀑布流：每一项放到当前较矮的一列；带下拉刷新头部与加载更多底部。
 * 刷新头算作第0项，所以点击回调的position比数据下标大1。
 */
public class WaterfallListView extends PLA_AdapterView<ListAdapter> {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	private static final int RATIO = 2;
	private static final int COLUMN_COUNT = 2;

	private PullStateView headView;
	private PullStateView footView;
	private LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
	private int[] columnHeights = new int[COLUMN_COUNT];
	private SparseArray<View> itemViews = new SparseArray<View>();
	private ListAdapter mAdapter;
	private int selectorRes = 0;
	private int headState = DONE;
	private boolean isLoadingMore = false;
	private boolean isLoadFailed = false;
	private boolean isRecored = false;
	private int startY;
	private float interceptDownY;

	private boolean mCanRefresh = false;
	private boolean mCanLoadMore = false;
	private boolean mIsAutoLoadMore = true;
	private boolean mIsMoveToFirstItemAfterRefresh = false;
	private boolean mIsDoRefreshOnUIChanged = false;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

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
		setFillViewport(true);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		headView = new PullStateView(context);
		headView.setVisibleHeight(0);
		headView.setState("下拉刷新", false);
		root.addView(headView);
		LinearLayout columnLayout = new LinearLayout(context);
		columnLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			columnLayout.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(columnLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		footView = new PullStateView(context);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		root.addView(footView);
		addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		updateFootView();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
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
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateFootView();
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mIsAutoLoadMore = autoLoadMore;
		updateFootView();
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
		mIsMoveToFirstItemAfterRefresh = moveToFirst;
	}

	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		mIsDoRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
	}

	public void setLoadFailed(boolean loadFailed) {
		isLoadFailed = loadFailed;
		if (loadFailed) {
			isLoadingMore = false;
		}
		updateFootView();
	}

	public void onRefreshComplete() {
		headState = DONE;
		updateHeadView(0);
		if (mIsMoveToFirstItemAfterRefresh) {
			scrollTo(0, 0);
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

	/**
	 * 按列宽重新放置全部列表项；旧的项视图作为convertView交给Adapter复用
	 */
	private void layoutItems() {
		int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		for (int i = 0; i < COLUMN_COUNT; i++) {
			columns[i].removeAllViews();
			columnHeights[i] = 0;
		}
		SparseArray<View> oldViews = itemViews;
		itemViews = new SparseArray<View>();
		int count = getDataCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			int shortest = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (columnHeights[c] < columnHeights[shortest]) {
					shortest = c;
				}
			}
			View convertView = oldViews.get(i);
			if (convertView != null && convertView.getParent() != null) {
				((ViewGroup) convertView.getParent()).removeView(convertView);
			}
			final View item = mAdapter.getView(i, convertView, columns[shortest]);
			itemViews.put(i, item);
			FrameLayout cell = new FrameLayout(getContext());
			if (selectorRes != 0) {
				cell.setForeground(getResources().getDrawable(selectorRes));
			}
			cell.addView(item);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(item, position + 1, mAdapter.getItemId(position));
				}
			});
			columns[shortest].addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (columnWidth > 0) {
				cell.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				columnHeights[shortest] += cell.getMeasuredHeight();
			} else {
				// 尚未测量时按个数轮流放置
				columnHeights[shortest] += 1;
			}
		}
		updateFootView();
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
		if (headState == RELEASE_TO_REFRESH) {
			headView.setState("松开立即刷新", false);
		} else if (headState == REFRESHING) {
			headView.setState("正在刷新...", true);
		} else {
			headView.setState("下拉刷新", false);
		}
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
		if (mIsDoRefreshOnUIChanged && mCanRefresh && headState != REFRESHING && mRefreshListener != null) {
			headState = REFRESHING;
			updateHeadView(headView.getContentHeight());
			mRefreshListener.onRefresh();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滑到底部（底部露出）时自动加载更多
		if (mIsAutoLoadMore && !isLoadFailed && t > oldt && getChildCount() > 0
				&& t + getHeight() >= getChildAt(0).getHeight() - footView.getHeight()) {
			startLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 在顶部向下拉时由本视图接管，内容不满一屏时也能下拉刷新
		if (mCanRefresh && headState != REFRESHING && getScrollY() == 0) {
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
		if (mCanRefresh && headState != REFRESHING) {
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				isRecored = getScrollY() == 0;
				startY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecored && getScrollY() == 0) {
					isRecored = true;
					startY = y;
				}
				int pull = (y - startY) / RATIO;
				if (isRecored && pull > 0 && getScrollY() == 0) {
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

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}

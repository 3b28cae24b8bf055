/*
 * Manages column subscriptions for one channel: subscribed columns sit in a draggable grid and
 * unsubscribed ones in a list below it. onActivityCreated binds views and adapters, reads
 * channelId, creates the handler and loads data, then attaches listeners. getData asks ColumnBlf,
 * whose message 123 carries a Bundle of both lists, and these refill ySubscribeData and
 * noSubscribeData. Tapping a list row moves that column to the end of the grid, tells the host and
 * saves its state; removing a grid item moves it back to the list. The host drives edit mode
 * through startEditMode and finishEditMode and collects the final order with update().
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.column.adapter.DyGridAdapter;
import com.eldero.android.product.base.column.adapter.DyListAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.MyListView;
import com.eldero.android.product.view.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目订阅页面（栏目切换设置页面）
 */
public class DyFragment extends Fragment {

	private DynamicGridView gridview_ydy;

	private MyListView listview_more;

	private DyListAdapter listAdapter;

	private DyGridAdapter gridAdapter;

	/**
	 * The list the grid adapter is built from; it is refilled in place, never reassigned.
	 */
	private List<ColumnEntity> ySubscribeData = new ArrayList<ColumnEntity>();

	/**
	 * The list the list adapter is built from, so changes here only need notifyDataSetChanged.
	 */
	private List<ColumnEntity> noSubscribeData = new ArrayList<ColumnEntity>();

	private ColumnBlf classifyService;

	private TextView tv_add_hintbar;
	private View root;
	private String channelId = "";
	private Handler handler;

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated only once and returned again if the view is created again.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_dypd, container, false);
		}
		return root;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findView must run before setListener, which uses the adapters, and initdate must create
		// the handler before getData passes it to ColumnBlf.
		findView();
		prepareParams();
		initdate();
		setListener();
	}

	private void initdate() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					Bundle bundle = (Bundle) msg.obj;
					// Both lists are unpacked from the Bundle under fixed keys and copied into the
					// lists the adapters were built with.
					List<ColumnEntity> showList = (ArrayList<ColumnEntity>) bundle.getSerializable("isShowList");
					List<ColumnEntity> noShowList = (ArrayList<ColumnEntity>) bundle.getSerializable("noShowList");
					ySubscribeData.clear();
					ySubscribeData.addAll(showList);
					noSubscribeData.clear();
					noSubscribeData.addAll(noShowList);
					showView();
				}
			}
		};

		getData();

	}

	/**
	 * 获取传过来的数据
	 */
	private void prepareParams() {

		Bundle bundle = getArguments();
		if (bundle != null) {
			channelId = bundle.getString("channelId", "");
		}
	}

	private void showView() { // 页面数据刷新
		// The grid receives the subscribed list through add, while the list adapter is only
		// notified.
		gridAdapter.add(ySubscribeData);
		listAdapter.notifyDataSetChanged();
		if (noSubscribeData.size() == 0) {
			tv_add_hintbar.setVisibility(View.GONE);
		} else {
			tv_add_hintbar.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		// 订阅区域添加
		listview_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ArrayList<ColumnEntity> list_gd = (ArrayList<ColumnEntity>) gridAdapter.getItems();
				// When the grid holds subscribed columns, the new column is placed after the last
				// one, e.g. a last orderid of 7 gives 8. Otherwise it keeps its own orderid.
				int order = list_gd.isEmpty() ? noSubscribeData.get(position).getOrderid() - 1
						: list_gd.get(list_gd.size()-1).getOrderid();//得到已订阅最后一条数据的orderid
				// The tapped column is marked as shown before it goes to the grid, the host and
				// ColumnBlf.
				noSubscribeData.get(position).setIsShow("1");
				noSubscribeData.get(position).setOrderid(order+1);//在已订阅最后一条数据的orderid+1 为没订阅的orderid
				gridAdapter.add(gridAdapter.getCount(), noSubscribeData.get(position));
				mOnTabAddListener.onTabAdd(noSubscribeData.get(position));//把没订阅的添加进栏目切换导航中
				classifyService.changeDYstate(noSubscribeData.get(position), channelId);//改变订阅状态
				// It is removed from the list last, because every earlier step reads it by the
				// same position.
				noSubscribeData.remove(position);
				listAdapter.notifyDataSetChanged();
				if (listAdapter.getCount() == 0) {
					tv_add_hintbar.setVisibility(View.GONE);
				} else {
					tv_add_hintbar.setVisibility(View.VISIBLE);
				}

			}
		});
		// 删除订阅区域
		gridAdapter.setOnBackRemovePositionListener(new DyGridAdapter.onBackRemovePositionListener() {

			@Override
			public void onBackRemovePosition(int position) {
				// The column is marked hidden and appended to the end of the unsubscribed list
				// before it is removed from the grid, since getItem(position) must still find it.
				gridAdapter.getItem(position).setIsShow("0");
				noSubscribeData.add(listAdapter.getCount(), gridAdapter.getItem(position));
				listAdapter.notifyDataSetChanged();
				gridAdapter.remove(position);
				if (listAdapter.getCount() == 0) {
					tv_add_hintbar.setVisibility(View.GONE);

				}
			}
		});
		gridview_ydy.setOnDragListener(new DynamicGridView.OnDragListener() {

			@Override
			public void onDragStarted(int size) {

			}

			@Override
			public void onDragPositionsChanged(int originalPosition, int newPosition) {

			}
		});
		gridview_ydy.setOnDropListener(new DynamicGridView.OnDropListener() {

			@Override
			public void onActionDrop() {
			}
		});

		gridview_ydy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (monGridItemClickListener != null) {
					// The grid position is passed to the host as it is, and the host treats it as
					// a pager index.
					monGridItemClickListener.onGridItemClick(position);
				}

			}
		});
		gridview_ydy.setOnEditModeChangeListener(new DynamicGridView.OnEditModeChangeListener() {

			@Override
			public void onEditModeChanged(boolean isEditMode) {
				if (monEditModeChangeNotifyActivityListener != null) {
					monEditModeChangeNotifyActivityListener.onEditModeChangeNotifyActivity(isEditMode);
				}
			}
		});

	}

	// 拖动结束后重新更新排序
	public ArrayList<ColumnEntity> update() {
		// update sends subscribed columns first and unsubscribed ones after them to ColumnBlf, but
		// returns only the subscribed ones; without a grid adapter it returns an empty list.
		if (gridAdapter != null) {
			ArrayList<ColumnEntity> list = (ArrayList<ColumnEntity>) gridAdapter.getItems();
			ArrayList<ColumnEntity> list_orderid= new ArrayList<ColumnEntity>();
			list_orderid.addAll(list);
			list_orderid.addAll(noSubscribeData);
			classifyService.update(list_orderid, channelId);
			return list;
		}
		return new ArrayList<ColumnEntity>();
	}

	private void findView() {
		gridview_ydy = (DynamicGridView) root.findViewById(R.id.gridview_ydy);
		tv_add_hintbar = (TextView) root.findViewById(R.id.tv_add_hintbar);
		listview_more = (MyListView) root.findViewById(R.id.listview_more);
		// If the fragment is detached, the views are bound but no adapters are created.
		if (getActivity() == null || isAdded() == false) {
			return;
		}
		// The number of grid columns comes from the dy_column_count integer resource.
		gridAdapter = new DyGridAdapter(getActivity(), ySubscribeData, getResources().getInteger(R.integer.dy_column_count),gridview_ydy);
		gridview_ydy.setAdapter(gridAdapter);
		listAdapter = new DyListAdapter(getActivity(), noSubscribeData);
		listview_more.setAdapter(listAdapter);
	}

	/**
	 * 结束编辑状态
	 */
	public void finishEditMode() {
		gridview_ydy.stopEditMode();
		// Ending edit mode shows the list again, and the hint shows only when unsubscribed columns
		// remain.
		listview_more.setVisibility(View.VISIBLE);
		if (listAdapter.getCount() == 0)
			tv_add_hintbar.setVisibility(View.GONE);
		else
			tv_add_hintbar.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始编辑状态
	 */
	public void startEditMode() {
		gridview_ydy.startEditMode();
		// In edit mode the list and its hint are hidden, so only the grid is visible.
		listview_more.setVisibility(View.GONE);
		tv_add_hintbar.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 加载数据
	public void getData() {
		// getData does nothing when detached; the service is created once with the handler from
		// initdate and then reused.
		if (getActivity() == null || isAdded() == false) {
			return;
		}
		if (classifyService == null) {
			classifyService = new ColumnBlf(getActivity(), handler);
		}
		classifyService.getAllcolInfoShow(channelId);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * May be null; grid taps are forwarded only when it is set.
	 */
	private onGridItemClickListener monGridItemClickListener;// 点击已订阅栏目时传值给父组件

	public interface onGridItemClickListener {
		public void onGridItemClick(int position);
	}

	public void setOnGridItemClickListener(onGridItemClickListener mClickListener) {
		monGridItemClickListener = mClickListener;
	}

	/**
	 * May be null; edit mode changes are forwarded only when it is set.
	 */
	private onEditModeChangeNotifyActivityListener monEditModeChangeNotifyActivityListener;// 编辑状态变化时通知父组件

	public interface onEditModeChangeNotifyActivityListener {
		public void onEditModeChangeNotifyActivity(boolean isShow);
	}

	public void setOnEditModeChangeListener(onEditModeChangeNotifyActivityListener mEditModeChangeListener) {
		monEditModeChangeNotifyActivityListener = mEditModeChangeListener;
	}

	/** 传递新订阅的栏目给主Fragment，主Fragment刷新导航条 **/
	private OnTabAddListener mOnTabAddListener;

	public interface OnTabAddListener {
		void onTabAdd(ColumnEntity data);
	}

	public void setOnTabAddListener(OnTabAddListener mData) {
		mOnTabAddListener = mData;
	}
}

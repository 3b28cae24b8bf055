/*
 * Shows one channel's columns as scrollable tabs over a pager, with a drop-down panel (DyFragment)
 * for subscribing, removing and reordering columns. onActivityCreated runs its setup steps in a
 * fixed order: read arguments, bind views, build the handler, adapter and ColumnBlf, then attach
 * listeners. ColumnBlf reports back through the handler, and a message 123 carries the list that
 * replaces classifyList and rebuilds the tabs. The drop toggle shows or hides DyFragment and hides
 * the tabs while it is open. The edit toggle puts the panel into edit mode and out of it again;
 * when the user closes edit mode by hand, the new order is copied back into classifyList.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldero.android.R;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 有下拉列表页面
 */
public class ColumnScrollFragmentWithSelect extends BackHandledFragment implements ProductTitleBar.OnTopBackImgClickListener {
	private View view;
	private String channelId;
	private String title;
	private String showtopbar;
	/**
	 * This is the list handed to ColumnScrollAdapter, so it is only cleared, refilled or appended
	 * to, never reassigned.
	 */
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	/**
	 * Replaced by the payload of each message 123 before showView copies it into classifyList.
	 */
	private List<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();

	private ViewPager pager;
	private TabLayout tablayout;
	private ColumnScrollAdapter adapter;
	private ColumnBlf classifyService;

	private LinearLayout loading;
	private Handler handler;
	private ProgressBar bar;
	private ToggleButton toggle_drop;
	private ToggleButton toggle_edit;
	private RelativeLayout rl_choose_column;
	private ProductTitleBar titlebar;
	private FrameLayout dy_frame;
	private TextView tv_change;
	private DyFragment dy;
	private FragmentManager fragmentManager;

	/**
	 * Set once a RESOURCE_INFO message arrives, so that an empty local result stops the spinner
	 * only after the remote request has answered.
	 */
	private boolean requestSuccess = false;// 请求是否返回数据

	/**
	 * Updated on every tab selection; copied into trueTabIndex when the drop panel opens.
	 */
	private int mSelectedTabIndex = 0;

	private int trueTabIndex = 0;

	/**
	 * True while edit mode is being ended by closing the drop panel, which tells the edit listener
	 * to skip saving the order.
	 */
	private boolean autoCloseEditSwitch = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.column_scroll_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// prepareParams must come first because findViewById reads showtopbar and title to set up
		// the title bar.
		prepareParams();
		findViewById();
		initView();
		setListener();
	}

	/**
	 * 获取传过来的数据
	 */
	private void prepareParams() {

		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing channelId becomes an empty string; title and showtopbar may stay null, and
			// a null showtopbar hides the title bar.
			channelId = bundle.getString("channelId", "");
			title = bundle.getString("title");
			showtopbar = bundle.getString("showtopbar");

		}
	}

	/**
	 * 获取控件
	 */
	private void findViewById() {
		// 获取子Fragment的FragmentManager
		fragmentManager = getChildFragmentManager();
		rl_choose_column = (RelativeLayout) view.findViewById(R.id.rl_choose_column);
		pager = (ViewPager) view.findViewById(R.id.pager);
		bar = (ProgressBar) view.findViewById(R.id.content_progressbarloading);
		tablayout = (TabLayout) view.findViewById(R.id.ac_tab_layout);
		loading = (LinearLayout) view.findViewById(R.id.loading);
		dy_frame = (FrameLayout) view.findViewById(R.id.dy_frame);
		toggle_drop = (ToggleButton) view.findViewById(R.id.toggle_drop);
		toggle_edit = (ToggleButton) view.findViewById(R.id.toggle_edit);
		tv_change = (TextView) view.findViewById(R.id.tv_change);
		titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
		} else {
			titlebar.setVisibility(View.GONE);
		}

	}

	@SuppressLint("HandlerLeak")
	private void initView() {// 初始化数据
		// Created in onActivityCreated, so it uses the main thread's Looper and handleMessage may
		// touch views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					loading.setVisibility(View.GONE);

					requestSuccess = true;
					// The remote data has arrived, so the channel's columns are read again.
					classifyService.getAllcolInfo(channelId);

				} else if (msg.what == 123) {
					// An empty list hides the progress bar only if the remote request has already
					// answered, and showView still runs, which clears the tabs.
					refreshList = (List<ColumnEntity>) msg.obj;
					if (refreshList.size() > 0) {
						loading.setVisibility(View.GONE);
					} else {
						if (requestSuccess) {
							bar.setVisibility(View.INVISIBLE);
						}
					}
					showView();
				} else {
					// Any other message hides the loading view if columns are already shown;
					// otherwise it only stops the spinner.
					if (classifyList.size() > 0) {
						loading.setVisibility(View.GONE);
					} else {
						bar.setVisibility(View.INVISIBLE);
					}
				}
			}
		};
		adapter = new ColumnScrollAdapter(getChildFragmentManager(), classifyList, getActivity());

		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);
		tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);//是否自适应
		// Builds the tabs from the pager adapter, so the tabs follow classifyList's order.
		tablayout.setupWithViewPager(pager);
		// Created after the handler and adapter because showFirstView sends requests right away,
		// and their replies need both.
		classifyService = new ColumnBlf(getActivity(), handler);
		showFirstView();

	}

	private void setListener() {
		titlebar.setOnTopBackImgClickListener(this);
		rl_choose_column.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes through the toggle so that its checked-change listener runs exactly as it
				// would on a direct tap.
				toggle_drop.performClick();
			}
		});

		tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mSelectedTabIndex=tab.getPosition();
				pager.setCurrentItem(mSelectedTabIndex);// 切换当前显示的页卡
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		toggle_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// dy stays null until the drop panel is opened for the first time.
				if (dy == null) {
					return;
				}
				if (isChecked) {
					dy.startEditMode();
				} else {
					dy.finishEditMode();
					if(autoCloseEditSwitch ){

						//do not update when autoCloseEditSwitch is true
					}else{
						// dy.update saves the grid order together with the unsubscribed columns
						// and returns only the subscribed ones, which become the new tab list.
						autoCloseEditSwitch=false;
						//update only when manually clicked
						ArrayList<ColumnEntity> list=dy.update();
						classifyList.clear();
						classifyList.addAll(list);
						adapter.change(classifyList);
						notifyTileAndFragmentChange();
					}


				}
			}
		});
		toggle_drop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Cleared on each open or close; the close branch below sets it again before
				// unchecking the edit toggle.
				autoCloseEditSwitch = false;
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.setCustomAnimations(R.anim.fragment_up, R.anim.fragment_down);
				if (isChecked) {
					// The global flag is false while the panel is open and set back to true when
					// it closes.
					BaseConfig.CanCliclk = false;
					mBackHandledInterface.setSelectedFragment(ColumnScrollFragmentWithSelect.this);
					tv_change.setVisibility(View.VISIBLE);
					tablayout.setVisibility(View.GONE);
					toggle_edit.setVisibility(View.VISIBLE);
					trueTabIndex = mSelectedTabIndex;
					// The first opening creates the panel with channelId and adds it to R.id.ca;
					// later openings show the same instance and reload its data.
					if (dy == null) {
						dy = new DyFragment();
						Bundle bundle = new Bundle();
						bundle.putString("channelId", channelId);
						dy.setArguments(bundle);
						ft.add(R.id.ca, dy);
					} else {
						ft.show(dy);
						dy.getData();
					}


					// The listeners are registered again on every opening, and each call replaces
					// the one before it.
					dy.setOnEditModeChangeListener(new DyFragment.onEditModeChangeNotifyActivityListener() {

						@Override
						public void onEditModeChangeNotifyActivity(boolean isShow) {

							if (isShow) {

								tv_change.setText(getString(R.string.drag_sorting));

							} else {

								tv_change.setText(getString(R.string.change_column));

								// Leaving edit mode always returns the pager to the first page.
								pager.setCurrentItem(0);
							}
						}
					});
					dy.setOnGridItemClickListener(new DyFragment.onGridItemClickListener() {

						@Override
						public void onGridItemClick(int position) {
							// A grid position is used as a pager index only while classifyList is
							// long enough; the panel closes before the page changes.
							if (classifyList != null && classifyList.size() > position) {
								toggle_drop.setChecked(false);
								pager.setCurrentItem(position);
							}

						}
					});
					dy.setOnTabAddListener(new DyFragment.OnTabAddListener() {
						@Override
						public void onTabAdd(ColumnEntity data) {
							classifyList.add(data);
							// The adapter is notified after the append so its page count matches
							// classifyList.
							adapter.notifyDataSetChanged();
							// The tabs are rebuilt from the pager adapter, so the new column gets
							// its tab at the same index as in classifyList.
							notifyTileAndFragmentChange();
						}
					});
					// 隐藏首页底部导航
					mBackHandledInterface.notifyHomeBottomHide(ColumnScrollFragmentWithSelect.this);
				} else {
					// The flag is set before unchecking so the edit listener ends edit mode
					// without saving the order.
					if(toggle_edit.isChecked()){//左右滑动页面时，如果在编辑状态时，退出编辑状态
						autoCloseEditSwitch=true;//不保存

						toggle_edit.setChecked(false);
					}else{

						autoCloseEditSwitch=false;
					}
					toggle_edit.setVisibility(View.GONE);
					//显示首页底部导航
					mBackHandledInterface.notifyHomeBottomShow(ColumnScrollFragmentWithSelect.this);
					tv_change.setVisibility(View.GONE);
					tablayout.setVisibility(View.VISIBLE);
					// dy is non-null here because the toggle can only be unchecked after an
					// opening has created it.
					ft.hide(dy);
					BaseConfig.CanCliclk = true;
				}
				// A single transaction, with the slide animations, covers both the open and close
				// branches.
				ft.commit();
			}

		});

	}

	private void showFirstView() {
		// The loading view stays up until a handler message hides it.
		loading.setVisibility(View.VISIBLE);

		// The local columns are requested first and the remote list second; each reply is handled
		// by the handler.
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);

	}

	private void showView() { // 刷新页面
		classifyList.clear();
		classifyList.addAll(refreshList);
		// classifyList is refilled in place, so notifying the adapter is enough before the tabs
		// are rebuilt.
		adapter.notifyDataSetChanged();
		notifyTileAndFragmentChange();

	}

	/**
	 * Fragment主动处理back事件
	 */
	@Override
	public boolean onBackPressed() {
		// While the panel is open, back closes it and consumes the event; otherwise the host
		// handles back.
		if (toggle_drop.isChecked()) {
			toggle_drop.setChecked(false);
			return true;
		}
		return false;
	}

	@Override
	public void backPress(String tag) {
		// The title bar's back image ends the whole activity, not just this fragment.
		getActivity().finish();
	}

	/**
	 * 通知界面数据变动
	 */
	private void notifyTileAndFragmentChange() {
		// Setting up again rebuilds every tab from the adapter's current pages after the column
		// list has changed.
		tablayout.setupWithViewPager(pager);
		tablayout.requestLayout();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each request code reads its extras only when the result code has the same value.
		switch (requestCode) {

			case 1:

				if(resultCode==1){
					String apostilnum = data.getStringExtra("agreenum");
					String apostilname = data.getStringExtra("agreename");
				}

				break;
			case 2:

				if(resultCode==2){
					String apostilnum = data.getStringExtra("sportnum");
					String apostilname = data.getStringExtra("sportname");
				}

				break;
			case 3:

				if(resultCode==3){
					String apostilnum = data.getStringExtra("levelnum");
					String apostilname = data.getStringExtra("levelname");
				}
				break;

		}
		Log.i("hhj", "====3");

	}
}

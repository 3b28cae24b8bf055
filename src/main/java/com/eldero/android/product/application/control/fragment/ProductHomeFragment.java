/*
 * Builds a home screen whose bottom tab bar comes from a channel list loaded through
 * IndexFrameBlf, and swaps the content fragment in R.id.content_frame as tabs are tapped. A
 * Handler created in initData is the hub: it is handed to the service, the fragment factory and
 * the "more" adapter, and its branches rebuild the tabs when a non-empty list arrives (what ==
 * 123), ask for channels again, open an item's detail fragment, or show the reload text on
 * failure. Start-up order matters: onActivityCreated first finds the views and the fragment
 * manager, then measures the screen, then starts loading, because tab widths and icon size are
 * read when tabs are built. Up to five channels each get a tab; with more, the first four get tabs
 * and the rest go into a bottom "more" dialog.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.application.control.adapter.ChannelMoreAdapter;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the header's menu and search areas and on the reload text; the tab views
 * use their own anonymous listeners instead.
 */
public class ProductHomeFragment extends Fragment implements OnClickListener{

	/**
	 * Inflated in onCreateView; findViewById reads every child from it, so it must run after
	 * onCreateView.
	 */
	private View root;
	private ImageView top_left_img,iv_icon,iv_search;
	private RelativeLayout top_left_rl,top_search_rl;
	private TextView reloadTv;
	private LinearLayout li_bottom;
	private LinearLayout lin_tabbar;
	private LinearLayout view1,view2,view3,view4,view5;
	private TextView tv1,tv2,tv3,tv4,tv5;
	private FragmentFactory fragmentFactory;
	private FragmentManager fragmentManager;
	private IndexFrameBlf baseFrameService;
	/**
	 * Index of the selected tab. Being static, it is shared by every instance of this fragment.
	 * refreshView resets it to 0, and tab listeners do nothing when the tapped index already
	 * equals it.
	 */
	public static int curPos = 0;
	/**
	 * Channels the current tab bar was built from; setSelectTab and the recolor methods branch on
	 * its size.
	 */
	private List<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
	/**
	 * Latest channel list taken from a handler message; refreshView copies it into list.
	 */
	private List<IndexFrameEntity> refreshList= new ArrayList<IndexFrameEntity>();
	/**
	 * Overflow channels shown in the "more" dialog; getmorechannelList refills this same object
	 * rather than making a new one.
	 */
	private List<IndexFrameEntity> morechannelList= new ArrayList<IndexFrameEntity>();
	/**
	 * Tab content fragments, created on a tab's first selection and then hidden or shown;
	 * detailFragment is the single detail page opened by an INFO_DETAIL message.
	 */
	private Fragment bf1,bf2,bf3,bf4,bf5,detailFragment;
	private AlertDialog dlg;
	/**
	 * Pixel sizes filled by computeViewSize; each tab's width is windowWidth / tabsize.
	 */
	int windowHeight, windowWidth,tabbarimgwidth;
	/**
	 * Divisor for tab width. It starts at 1 and is left unchanged when there is only one channel,
	 * since the bar is hidden then.
	 */
	int tabsize = 1;//tab数量
	private Handler handler;
	private ChannelMoreAdapter channelMoreAdapter;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		root= inflater.inflate(R.layout.product_home_fragment, container, false);
		return  root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order is required: views and fragmentManager first, then screen sizes, then initData,
		// which can lead to tabs being built from those sizes.
		findViewById();
		computeViewSize();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		reloadTv = (TextView) root.findViewById(R.id.home_reload_tv);
		top_left_rl = (RelativeLayout) root.findViewById(R.id.top_left_rl);
		top_search_rl = (RelativeLayout) root.findViewById(R.id.top_search_rl);
		top_left_img = (ImageView) root.findViewById(R.id.top_left_img);
		iv_icon = (ImageView) root.findViewById(R.id.iv_icon);
		iv_search = (ImageView) root.findViewById(R.id.iv_search);
		li_bottom = (LinearLayout) root.findViewById(R.id.li_bottom);
		lin_tabbar = (LinearLayout) root.findViewById(R.id.tabbar_lin);
		top_left_rl.setVisibility(View.VISIBLE);
		top_search_rl.setVisibility(View.VISIBLE);
		top_left_img.setVisibility(View.VISIBLE);
		iv_icon.setVisibility(View.VISIBLE);
		iv_search.setVisibility(View.VISIBLE);
		top_left_rl.setOnClickListener(this);
		top_search_rl.setOnClickListener(this);
		reloadTv.setOnClickListener(this);
		// fragmentManager is only set while attached; later transactions use it without checking
		// again.
		if(getActivity() != null && isAdded())
			 fragmentManager  = getActivity().getSupportFragmentManager();
	}
	public void initData() {
		// A Handler made without a Looper binds to the calling thread's looper; initData runs from
		// onActivityCreated on the main thread, so these branches may touch views.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what== 123){
					// msg.obj is cast unchecked to a list of IndexFrameEntity.
					refreshList = (List<IndexFrameEntity>) msg.obj;
					// A null or empty list leaves the existing tabs alone and only offers the
					// reload text.
					if(refreshList!=null &&refreshList.size()>0){
						// Overflow is computed before refreshView so the dialog sees the new
						// entries.
						morechannelList = getmorechannelList(refreshList);
						reloadTv.setVisibility(View.GONE);
						refreshView();
					}else{
						reloadTv.setVisibility(View.VISIBLE);
					}
				}else if(msg.what==IndexFrameBlf.BASE_CHANNElS){
					baseFrameService.getChannelsList();
				}else if(msg.what == InfoListBlf.INFO_DETAIL){
					// The fresh entity is discarded at once and replaced by the one carried in
					// msg.obj.
					InfoListEntity	itemEntity	= new InfoListEntity();
					itemEntity = ((InfoListEntity) msg.obj);
					// Only one detail fragment is kept: the previous one is removed before a new
					// one is made.
					if (detailFragment != null && getActivity() != null)
						fragmentManager.beginTransaction().remove(detailFragment).commit();
					detailFragment = ListIntentMethod.getFragmentByInfotype(getActivity(), itemEntity, "", "");
					// Stops before opening a transaction if the fragment has lost its activity.
					if(getActivity() == null) return;
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					// If no fragment is produced for the entity, nothing is added.
					if (detailFragment != null)
						transaction.add(R.id.content_frame, detailFragment).commit();
				}else if(msg.what == BaseConfig.REQUEST_FAIL){
					//网络请求失败
					if(list!=null && list.size()>0){
						// A failed request keeps the reload text hidden while tabs from an earlier
						// load exist; only when nothing has been shown does it offer a retry.
						reloadTv.setVisibility(View.GONE);
					}else{
						reloadTv.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
		// Factory and service share this handler, so their replies land in the branches above.
		fragmentFactory = new FragmentFactory(getActivity(), handler);
		baseFrameService = new IndexFrameBlf(getActivity(), handler);
		showBottomChannelView();
	}

	/**
	 * 去远程拉入栏目数据
	 */
	private void showBottomChannelView(){
		// Both calls go to the service built with this fragment's handler; the handler's branches
		// expect the channel list (what 123) or REQUEST_FAIL back.
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();
	}

	/**
	 * 设置更多按钮
	 * @param refreshList 栏目列表
	 * @return 跳转页栏目
	 */
	private List<IndexFrameEntity> getmorechannelList(List<IndexFrameEntity> refreshList){
		// Clears and refills the field itself, so the returned list is the same object the dialog
		// adapter reads. Example: 7 channels put indices 4, 5 and 6 here; 4 or fewer leave it
		// empty.
		morechannelList.clear();
		if (refreshList.size()>4){
			for (int i=4;i<refreshList.size();i++){
				morechannelList.add(refreshList.get(i));
			}
		}
		return morechannelList;
	}

	private void refreshView() {
		// Tabs and fragments work from list, so the new data is copied in before rebuilding.
		list.clear();
		list.addAll(refreshList);
		// Old tab fragments are removed in one transaction and their references nulled, so
		// setSelectTab creates fresh fragments from the new list instead of showing stale ones.
		FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
		for (Fragment f : new Fragment[]{bf1, bf2, bf3, bf4, bf5})
			if (f != null) removeTransaction.remove(f);
		removeTransaction.commit();
		bf1 = bf2 = bf3 = bf4 = bf5 = null;
		// The tab views are rebuilt from scratch below.
		lin_tabbar.removeAllViews();
		if(list.size()>0){
			// Selection resets to the first tab. Its fragment is added before any tab view exists,
			// since setSelectTab only needs list and fragmentManager.
			curPos =0;
			setSelectTab(curPos);
		}
		// With one channel, no tab bar is shown; only that channel's content appears.
		if (list.size() == 1) {// 隐藏底部
			HideHomeBottom();
		} else if (list.size() == 2) {
			// tabsize must be set before the add calls, which divide by it. Example: 1080 px wide
			// with 3 tabs gives 360 px per tab.
			tabsize = 2;
			addTabbarView1();
			addTabbarView2();
			showHomeBottom();
		} else if (list.size() == 3) {
			tabsize = 3;
			addTabbarView1();
			addTabbarView2();
			addTabbarView3();
			showHomeBottom();

		} else if (list.size() == 4) {
			tabsize = 4;
			addTabbarView1();
			addTabbarView2();
			addTabbarView3();
			addTabbarView4();
			showHomeBottom();
		} else if (list.size() ==5){
			tabsize = 5;
			addTabbarView1();
			addTabbarView2();
			addTabbarView3();
			addTabbarView4();
			addTabbarView5();
			showHomeBottom();
		}else if (list.size()>5){
			// tabsize stays 5 so four channel tabs and the More button share the width equally,
			// e.g. 1080 / 5 = 216 px each; channels from the fifth on are reached through the
			// dialog.
			tabsize = 5;
			addTabbarView1();
			addTabbarView2();
			addTabbarView3();
			addTabbarView4();
			//增加更多按钮
			addTabbarViewMore();
			showHomeBottom();
		}
		lin_tabbar.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	/**
	 * 增加第一个tabview
	 */
	public void addTabbarView1() {
		// The first tab starts highlighted (theme text, white background), matching curPos 0 set
		// in refreshView.
		LayoutParams viewParams = new LinearLayout.LayoutParams(windowWidth/tabsize,
				LayoutParams.WRAP_CONTENT);
		view1 = new LinearLayout(getActivity());
		view1.setLayoutParams(viewParams);
		view1.setOrientation(LinearLayout.VERTICAL);
		// Padding values are raw pixels, not dp.
		view1.setPadding(0, 10, 0, 10);

		LayoutParams imgparams = new LayoutParams(tabbarimgwidth, tabbarimgwidth);
		LayoutParams txtparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv1 = new TextView(getActivity());
		ImageView img1 = new ImageView(getActivity());
		img1.setLayoutParams(imgparams);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);// 主页文字大小
		tv1.setLayoutParams(txtparams);
		tv1.setText(list.get(0).getName());
		tv1.setTextColor(getResources().getColor(R.color.app_theme_color));
		view1.setBackgroundColor(getResources().getColor(R.color.white));
		// The icon is loaded from the channel's getFirstPic address.
		XImageUtil.loadNetImage_little(list.get(0).getFirstPic(), img1);
		view1.addView(img1);
		view1.addView(tv1);
		view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the current tab does nothing; otherwise the content fragment is
				// switched, the colors redone, and only then curPos updated.
				if (curPos != 0) {
					setSelectTab(0);
					changethechooseTabTxtColor(tv1);
					changethechooseTabLinearColor(view1);
					curPos = 0;

				}

			}
		});
		view1.setGravity(Gravity.CENTER_HORIZONTAL);
		// Tabs are appended in order, so a tab's position in the bar matches its list index.
		lin_tabbar.addView(view1);

	}

	/**
	 * 增加第twotabview
	 */
	public void addTabbarView2() {
		LayoutParams viewParams = new LinearLayout.LayoutParams(windowWidth/tabsize,
				LayoutParams.WRAP_CONTENT);
		view2 = new LinearLayout(getActivity());
		view2.setLayoutParams(viewParams);
		view2.setOrientation(LinearLayout.VERTICAL);
		view2.setPadding(0, 10, 0, 10);
		LayoutParams imgparams2 = new LayoutParams(tabbarimgwidth, tabbarimgwidth);
		LayoutParams txtparams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv2 = new TextView(getActivity());
		ImageView img2 = new ImageView(getActivity());
		tv2.setLayoutParams(txtparams2);
		img2.setLayoutParams(imgparams2);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);// 主页文字大小
		tv2.setText(list.get(1).getName());
		// Other tabs start in the unselected color3; no background is set here, so they keep the
		// default until the first recolor.
		tv2.setTextColor(getResources().getColor(
				R.color.color3));
		XImageUtil.loadNetImage_little(list.get(1).getFirstPic(), img2);
		view2.addView(img2);
		view2.addView(tv2);
		view2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the first tab, for index 1.
				if (curPos != 1) {
					setSelectTab(1);
					changethechooseTabTxtColor(tv2);
					changethechooseTabLinearColor(view2);
					curPos = 1;


				}
			}
		});
		view2.setGravity(Gravity.CENTER_HORIZONTAL);
		lin_tabbar.addView(view2);
	}

	/**
	 * 增加第3个tabview
	 */
	public void addTabbarView3() {
		LayoutParams viewParams = new LinearLayout.LayoutParams(windowWidth/tabsize,
				LayoutParams.WRAP_CONTENT);
		view3 = new LinearLayout(getActivity());
		view3.setLayoutParams(viewParams);
		view3.setOrientation(LinearLayout.VERTICAL);
		view3.setPadding(0, 10, 0, 10);
		LayoutParams imgparams3 = new LayoutParams(tabbarimgwidth, tabbarimgwidth);
		LayoutParams txtparams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv3 = new TextView(getActivity());
		ImageView img3 = new ImageView(getActivity());
		tv3.setLayoutParams(txtparams3);
		img3.setLayoutParams(imgparams3);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);// 主页文字大小
		tv3.setText(list.get(2).getName());
		tv3.setTextColor(getResources().getColor(
				R.color.color3));
		XImageUtil.loadNetImage_little(list.get(2).getFirstPic(), img3);
		view3.addView(img3);
		view3.addView(tv3);
		view3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, for index 2.
				if (curPos != 2) {
					setSelectTab(2);
					changethechooseTabTxtColor(tv3);
					changethechooseTabLinearColor(view3);
					curPos = 2;


				}
			}
		});
		view3.setGravity(Gravity.CENTER_HORIZONTAL);
		lin_tabbar.addView(view3);

	}

	/**
	 * 增加第4个tabview
	 */
	public void addTabbarView4() {
		LayoutParams viewParams = new LinearLayout.LayoutParams(windowWidth/tabsize,
				LayoutParams.WRAP_CONTENT);
		view4 = new LinearLayout(getActivity());
		view4.setLayoutParams(viewParams);
		view4.setOrientation(LinearLayout.VERTICAL);
		view4.setPadding(0, 10, 0, 10);
		LayoutParams imgparams4 = new LayoutParams(tabbarimgwidth, tabbarimgwidth);
		LayoutParams txtparams4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv4 = new TextView(getActivity());
		ImageView img4 = new ImageView(getActivity());
		tv4.setLayoutParams(txtparams4);
		img4.setLayoutParams(imgparams4);
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);// 主页文字大小
		tv4.setText(list.get(3).getName());
		tv4.setTextColor(getResources().getColor(
				R.color.color3));
		XImageUtil.loadNetImage_little(list.get(3).getFirstPic(), img4);
		view4.addView(img4);
		view4.addView(tv4);
		view4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, for index 3.
				if (curPos != 3) {

					setSelectTab(3);
					changethechooseTabTxtColor(tv4);
					changethechooseTabLinearColor(view4);
					curPos = 3;


				}
			}
		});
		view4.setGravity(Gravity.CENTER_HORIZONTAL);
		lin_tabbar.addView(view4);

	}

	/**
	 * 增加第5个tabview
	 */
	public void addTabbarView5() {
		LayoutParams viewParams = new LinearLayout.LayoutParams(windowWidth/tabsize,
				LayoutParams.WRAP_CONTENT);
		view5 = new LinearLayout(getActivity());
		view5.setLayoutParams(viewParams);
		view5.setOrientation(LinearLayout.VERTICAL);
		view5.setPadding(0, 10, 0, 10);
		LayoutParams imgparams5 = new LayoutParams(tabbarimgwidth, tabbarimgwidth);
		LayoutParams txtparams5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv5 = new TextView(getActivity());
		ImageView img5 = new ImageView(getActivity());
		img5.setLayoutParams(imgparams5);
		tv5.setLayoutParams(txtparams5);
		tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);// 主页文字大小
		tv5.setText(list.get(4).getName());
		tv5.setTextColor(getResources().getColor(
				R.color.color3));
		XImageUtil.loadNetImage_little(list.get(4).getFirstPic(), img5);
		view5.addView(img5);
		view5.addView(tv5);
		view5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, for index 4; only built when there are exactly five channels.
				if (curPos != 4) {
					setSelectTab(4);
					changethechooseTabTxtColor(tv5);
					changethechooseTabLinearColor(view5);
					curPos = 4;

				}
			}
		});
		view5.setGravity(Gravity.CENTER_HORIZONTAL);
		lin_tabbar.addView(view5);

	}

	/**
	 * 增加更多按钮
	 */
	public void addTabbarViewMore() {
		LayoutParams viewParams = new LinearLayout.LayoutParams(windowWidth/tabsize,
				LayoutParams.WRAP_CONTENT);
		// The More button reuses the view5 and tv5 fields, so with more than five channels those
		// fields refer to this button.
		view5 = new LinearLayout(getActivity());
		view5.setLayoutParams(viewParams);
		view5.setOrientation(LinearLayout.VERTICAL);
		view5.setPadding(0, 10, 0, 10);
		LayoutParams imgparams5 = new LayoutParams(tabbarimgwidth, tabbarimgwidth);
		LayoutParams txtparams5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv5 = new TextView(getActivity());
		ImageView img5 = new ImageView(getActivity());
		tv5.setLayoutParams(txtparams5);
		img5.setLayoutParams(imgparams5);
		tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, BaseConfig.TABBARSIZE);// 主页文字大小
		tv5.setText("更多");
		tv5.setTextColor(getResources().getColor(
				R.color.color3));
		// Uses a bundled drawable instead of a network image.
		img5.setImageResource(R.drawable.productmodebuttonmore);
		view5.addView(img5);
		view5.addView(tv5);
		view5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			//显示弹框
				showDialog();
			}
		});
		view5.setGravity(Gravity.CENTER_HORIZONTAL);
		lin_tabbar.addView(view5);
	}



	/**
	 * 隐藏首页底部栏目
	 */
	public void HideHomeBottom() {
		// Skipped when detached, since loading the animation needs the activity.
		if(getActivity() == null || !isAdded()) return;
		li_bottom.setVisibility(View.GONE);
		// setAnimation attaches the animation; it starts when the view is next drawn.
		Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_down);
		li_bottom.setAnimation(ani);
	}

	/**
	 * 显示首页的底部栏目
	 */
	public void showHomeBottom() {
		if(getActivity() == null || !isAdded()) return;
		li_bottom.setVisibility(View.VISIBLE);
		Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_up);
		li_bottom.setAnimation(ani);
	}


	/**
	 * 计算屏幕宽度与高度及底部图标宽度
	 */
	@SuppressLint("NewApi")
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// Needs an attached activity; it is called from onActivityCreated, where one exists.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕高度
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
		// 底部图标宽度
		tabbarimgwidth = Complat_DensityUtils.dip2px(getActivity(), BaseConfig.CENTER_TAB_IMG);

	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.top_left_rl:
				// The host activity must be a SlideMenuActivity, or the cast below throws
				// ClassCastException.
				if(getActivity() == null || !isAdded()) return;
				((SlideMenuActivity) getActivity()).showMenu();
				break;
			case R.id.top_search_rl:
				// Drops taps that come too close together so the search screen is not opened
				// twice.
				if (ScreenOperationUtil.isFastDoubleClick()) {
                    return;
                }
				if(getActivity() != null && isAdded()){
				Intent	searchIntent1 = new Intent();
				searchIntent1.setClass(getActivity(), SearchInfoActivity.class);
				// SearchInfoActivity gets type 8 and a nested bundle holding backType 2.
				searchIntent1.putExtra("type", 8);
				Bundle bundle = new Bundle();
				bundle.putInt("backType", 2);
				searchIntent1.putExtra("bundle", bundle);
				startActivity(searchIntent1);}
				break;
			case R.id.home_reload_tv:
				if (ScreenOperationUtil.isFastDoubleClick()) {
					return;
				}
				// The retry text is hidden while the new request is pending; the REQUEST_FAIL
				// branch shows it again if nothing has been loaded.
				reloadTv.setVisibility(View.GONE);
				baseFrameService.requestChannels();
				break;
		}
	}

	/**
	 * Only records hide operations on the caller's transaction; nothing is committed here.
	 */
	private void HideAllFragment(FragmentTransaction transaction) {
		if (bf1 != null)
			transaction.hide(bf1);
		if (bf2 != null)
			transaction.hide(bf2);
		if (bf3 != null)
			transaction.hide(bf3);
		if (bf4 != null)
			transaction.hide(bf4);
		if (bf5 != null)
			transaction.hide(bf5);
		if (detailFragment != null)
			transaction.hide(detailFragment);
	}
	/**
	 * Hides every fragment, then adds the chosen tab's fragment the first time or shows it
	 * afterwards, committing once. Example: first tap on tab 2 hides bf1 and adds a new bf3; a
	 * later tap on tab 0 hides bf3 and shows bf1.
	 */
	private void setSelectTab(int i) {
		// fragmentManager must already be set by findViewById, or this throws.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		HideAllFragment(transaction);
		switch (i) {
			case 0:
				if (bf1 == null) {
					bf1 = fragmentFactory.getfromBaseFrame(list.get(0),"noshow");
					transaction.add(R.id.content_frame, bf1);
				} else {
					transaction.show(bf1);
				}
				break;

			case 1:
				if (bf2 == null) {
					new Bundle();
					bf2 = fragmentFactory.getfromBaseFrame(list.get(1),"noshow");
					transaction.add(R.id.content_frame, bf2);
				} else {

					transaction.show(bf2);
				}
				break;

			case 2:
				if (bf3 == null) {
					bf3 = fragmentFactory.getfromBaseFrame(list.get(2),"noshow");
					transaction.add(R.id.content_frame, bf3);
				} else {
					transaction.show(bf3);
				}
				break;
			case 3:
				if (bf4 == null) {
					bf4 = fragmentFactory.getfromBaseFrame(list.get(3),"noshow");
					transaction.add(R.id.content_frame, bf4);
				} else {
					transaction.show(bf4);
				}
				break;
			case 4:
				// Index 4 gets content only with exactly five channels; with more, the fifth slot
				// is the More button, which never calls this method.
				if (list.size()==5) {
					if (bf5 == null) {
						bf5 = fragmentFactory.getfromBaseFrame(list.get(4),"noshow");
						transaction.add(R.id.content_frame, bf5);
					} else {
						transaction.show(bf5);
					}
				}
				break;

			default:
				break;
		}
		transaction.commit();
	}

	/**
	 * 改变选中的选项卡字体颜色
	 * @param tabtextview
	 */
	public void changethechooseTabTxtColor(TextView tabtextview) {
		// Resets as many tv fields as there are tabs, then highlights the given one. With more
		// than five channels only tv1 to tv4 are reset, because tv5 then labels the More button.
		if (list.size() == 2) {
			tv1.setTextColor(getResources().getColor(
					R.color.color3));
			tv2.setTextColor(getResources().getColor(
					R.color.color3));
		} else if (list.size() == 3) {
			tv1.setTextColor(getResources().getColor(
					R.color.color3));
			tv2.setTextColor(getResources().getColor(
					R.color.color3));
			tv3.setTextColor(getResources().getColor(
					R.color.color3));
		} else if (list.size() == 4) {
			tv1.setTextColor(getResources().getColor(
					R.color.color3));
			tv2.setTextColor(getResources().getColor(
					R.color.color3));
			tv3.setTextColor(getResources().getColor(
					R.color.color3));
			tv4.setTextColor(getResources().getColor(
					R.color.color3));
		}else if(list.size() == 5){
			tv1.setTextColor(getResources().getColor(
					R.color.color3));
			tv2.setTextColor(getResources().getColor(
					R.color.color3));
			tv3.setTextColor(getResources().getColor(
					R.color.color3));
			tv4.setTextColor(getResources().getColor(
					R.color.color3));
			tv5.setTextColor(getResources().getColor(
					R.color.color3));
		}else if (list.size()>5){
			tv1.setTextColor(getResources().getColor(
					R.color.color3));
			tv2.setTextColor(getResources().getColor(
					R.color.color3));
			tv3.setTextColor(getResources().getColor(
					R.color.color3));
			tv4.setTextColor(getResources().getColor(
					R.color.color3));
		}
		tabtextview.setTextColor(getResources().getColor(
				R.color.app_theme_color));
	}

	/**
	 * 改变选中的选项卡背景颜色
	 * @param linearyaout
	 */
	public void changethechooseTabLinearColor(LinearLayout linearyaout) {
		// Same scheme for backgrounds: unselected tabs get product_back2_color and the given one
		// white; with more than five, view5 is the More button and is left alone.
		if (list.size() == 2) {
			view1.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
		} else if (list.size() == 3) {
			view1.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view3.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
		} else if (list.size() == 4) {
			view1.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view3.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view4.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
		}else if(list.size()==5){
			view1.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view3.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view4.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view5.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
		}else if(list.size()>5){
			view1.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view2.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view3.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
			view4.setBackgroundColor(getResources().getColor(
					R.color.product_back2_color));
		}
		linearyaout.setBackgroundColor(getResources().getColor(
				R.color.white));
	}

	/**
	 * 首页 更多弹窗
	 */
	public void showDialog() {

			// A new dialog is built on each tap; dlg only holds the most recent one.
			dlg = new AlertDialog.Builder(getActivity()).create();
			dlg.setCanceledOnTouchOutside(true);

		Window window = dlg.getWindow();

			// show() comes before setContentView because AlertDialog installs its own layout when
			// first shown, which would replace content set earlier.
			dlg.show();
			window.setContentView(R.layout.product_channel_more_dialog);
			window.setGravity(Gravity.BOTTOM);
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            //设置弹出窗口的属性
			WindowManager m = getActivity().getWindowManager();
			WindowManager.LayoutParams p = window.getAttributes();
			Display d = m.getDefaultDisplay();
			// The dialog spans the full display width; with bottom gravity, y equal to the bar's
			// height lifts it to sit just above the tab bar.
			p.width = d.getWidth();
            p.gravity = Gravity.BOTTOM;
        p.y =  li_bottom.getHeight();
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setAttributes(p);

			GridView gridView = (GridView) window
					.findViewById(R.id.morechannel_gridview);
			// The adapter and the click handler both index morechannelList, so a grid position
			// maps to the same channel in both.
			channelMoreAdapter = new ChannelMoreAdapter(morechannelList, getActivity(), handler);
			gridView.setSelector(new ColorDrawable(0)); // 将GridView中的选中的条目设置为透明
			gridView.setAdapter(channelMoreAdapter);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							WrapFragmentActivity.class);
					// The chosen channel opens in a separate WrapFragmentActivity rather than in
					// this fragment's content area.
					intent.putExtra("type", morechannelList.get(position).getType());
					intent.putExtra("from", "home");
					intent.putExtra("showtopbar", "show");
					Bundle bundle = new Bundle();
					bundle.putString("resourceid", morechannelList.get(position).getId());
					// The cast requires the entity to be Serializable at runtime, otherwise it
					// throws ClassCastException.
					bundle.putSerializable("baseFrameEntity", (Serializable) morechannelList.get(position));
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			});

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
		// Only logs; results are not handled here.
		Log.i("homefrag","====2");

	}
}

/*
 * Lists the signed-in user's subscribed columns with pull-to-refresh, loading them from local
 * storage through SubscribeBlf and refreshing them from the server. initData wires the handler and
 * adapter, shows stored data, then starts three requests. A MYCATES_LIST reply re-reads the list,
 * while a failure reply only ends the refresh. A tap opens the column, and a long press opens a
 * dialog that pins or unpins the column locally or removes the subscription on the server. The
 * static isNeedRefresh flag lets other code make onResume reload the list.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.subscribe_my_infolist)
public class SubscribeMyListActivity extends BaseActivity{
	/**用来跟Android Main Thread交互*/
	protected Handler handler;
	protected SubscribeBlf subscribeService;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_back_rl)
	public RelativeLayout top_back_rl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_subscribe_btn)
	public ImageView top_subscribeBtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.my_subscribe_add)
	public TextView mysubscribeadd_text;
	@ViewInject(R.id.my_subscribe_info_list)
	public SingleLayoutListView listview;
	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodatalayout;
	@ViewInject(R.id.my_subscribe_progressbar)
	private ProgressBar progressBar;

	private AlertDialog dlg;
	public String loginid = "";
	/**
	 * Replaced wholesale by queryData; the position-based handlers and isShowNoData read whichever
	 * list was loaded last.
	 */
	private ArrayList<SubscribeEntity> list = new ArrayList<>();
	private SubscribeMyListAdapter adapter;
	
	/**
	 * entity and poi hold the row chosen by the last long press, because the dialog's click
	 * listeners run later and read them from here.
	 */
	private SubscribeEntity entity = new SubscribeEntity();
	private int poi = 0;
	public static boolean isNeedRefresh;
	
	@Override
	protected void onResume(){
		super.onResume();
		// Reloads only when the flag is set and then clears it, so an ordinary return to the
		// screen does not re-read storage.
		if(isNeedRefresh){
			queryData();
			isShowNoData();
			isNeedRefresh = false;
		}
	}
	
	@Override
	public void prepareParams(){
		// With no stored user, loginid stays an empty string and is sent as such in requests.
		UserInfoEntity userentity = new UserBlf(this, null).getUserInfo();
		if(userentity != null){
			loginid = userentity.getUserId();
		}
		super.prepareParams();
	}
	
	@Override
	public void initWidget(){
		top_subscribeBtn.setVisibility(View.VISIBLE);
		top_text.setText(R.string.subscribe_my_title);
		progressBar.setVisibility(View.VISIBLE);
		// Pull-down refresh is on and load-more is off, so onRefreshListener is the list's only
		// trigger for a new request.
		listview.setCanLoadMore(false);
		listview.setAutoLoadMore(false);
		listview.setCanRefresh(true);
		listview.setMoveToFirstItemAfterRefresh(true);
		listview.setDoRefreshOnUIChanged(false);
		listview.setOnRefreshListener(onRefreshListener);
		super.initWidget();
	}
	
	@SuppressLint("HandlerLeak")
    @Override
	public void initData(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				// The success and failure branches both end the refresh animation and reveal the
				// list. Only success re-reads storage, so a failed request leaves the previous
				// list shown and only rechecks the no-data view against it.
				if(msg.what == SubscribeBlf.MYCATES_LIST){
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					queryData();
					isShowNoData();
				}else if (msg.what == BaseConfig.REQUEST_FAIL) {
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					isShowNoData();
				}else if(msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES){
					// Calls onResume directly, which reloads the list only if isNeedRefresh has
					// been set.
					dlg.dismiss();//取消订阅成功 
					onResume();
				}
			}
		};
		subscribeService = new SubscribeBlf(this, handler);
		adapter = new SubscribeMyListAdapter(this, list);
		listview.setAdapter(adapter);
		// Shows the stored list at once; if it is empty, the progress bar stays up until a handler
		// reply.
		queryData();
		requestData();
		super.initData();
	}
	
	public void queryData(){
		list = subscribeService.getMycateslist();
		// A null or empty list leaves the progress bar as it is, so only the handler hides it in
		// that case.
		if (list != null && list.size() > 0){
			progressBar.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		adapter.notifyChanged(list);
	}
	
	/**
	 * Treats a null list like an empty one.
	 */
	public void isShowNoData(){
		if(list != null && list.size()> 0){
			nodatalayout.setVisibility(View.GONE);
		}else{
			nodatalayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void requestData(){
		// The handler acts only on MYCATES_LIST, REQUEST_FAIL and MY_ADDORCANCLE_CATES messages.
		subscribeService.requestSubClassify();//分类内容
		subscribeService.requestBookcates();//二级
		subscribeService.requestMyCateslist(loginid);//我的订阅
	}
	
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener(){
		@Override
		public void onRefresh(){
			// A pull re-requests only the user's list, not the category data.
			subscribeService.requestMyCateslist(loginid);
		}
	};

	@Event(R.id.top_back_rl)
	private void backClick(View view){
		onBackPressed();
	}

	/**
	 * 去订阅栏目
	 * @param view
	 */
	@Event(value = { R.id.top_subscribe_btn, R.id.my_subscribe_add })
	private void subClick(View view){
		// isFastDoubleClick filters rapid repeat taps, so one tap opens one SubscribeListActivity;
		// loginid travels as the extra that activity reads in prepareParams.
		if (!ScreenOperationUtil.isFastDoubleClick()){
			Intent intent = new Intent(this, SubscribeListActivity.class);
			intent.putExtra("loginid", loginid);
			startActivity(intent);
		}
	}
	
	@Event(value = R.id.my_subscribe_info_list, type = AdapterView.OnItemClickListener.class)
	private void listviewItemClick(AdapterView<?> parent, View view, int position, long id){
		// The position is one ahead of the list index: position 1 maps to list.get(0).
		SubscribeEntity entity = list.get(position - 1);
		
		ColumnEntity columnEntity = new ColumnEntity();
		columnEntity.setResourceId(entity.getResourceId());
		columnEntity.setResourceName(entity.getResourceName());
		columnEntity.setResourceType(entity.getResourceType());
		columnEntity.setCommonType(entity.getCommonType());
		columnEntity.setHudongType(entity.getHudongType());
		columnEntity.setHudongUrl(entity.getHudongUrl());
		columnEntity.setIslogin(entity.getIslogin());
		columnEntity.setBannerid(entity.getBannerid());
		columnEntity.setWeibotype(entity.getWeibotype());
		columnEntity.setIssearch(entity.getIssearch());
		
		Intent intent = new Intent(this, WrapFragmentActivity.class);
		intent.putExtra("from", "classify");
		intent.putExtra("classifyEntity", columnEntity);
		startActivity(intent);
	}
	
	@Event(value = R.id.my_subscribe_info_list, type = AdapterView.OnItemLongClickListener.class)
	private boolean listviewItemLongClick(AdapterView<?> parent, View view, int position, long id){
		poi = position - 1;
		entity = list.get(poi);
		showDialog();
		// Returning true consumes the long press.
		return true;
	}
	
	private void showDialog(){
		// The custom layout is set on the window after show(), once AlertDialog has built its own
		// content, so the dialog keeps this layout.
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager m = getWindowManager();
		android.view.Display display = m.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		android.view.WindowManager.LayoutParams attributes = window.getAttributes();
		// The dialog takes 80 percent of the screen width; on a 1080-pixel-wide display that is
		// 864 pixels.
		attributes.width = (int) (outMetrics.widthPixels * 0.8);
		window.setAttributes(attributes);
		
		TextView titleText = (TextView) window.findViewById(R.id.dialog_title);
		TextView stickText = (TextView) window.findViewById(R.id.dialog_stick);
		TextView cancelText = (TextView) window.findViewById(R.id.dialog_cancle);
		final ProgressBar progress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
		titleText.setText(entity.getResourceName());
		// A nonzero topid marks the column as pinned, so the action label offers unpinning.
		if(entity.getTopid() != 0){
			stickText.setText(R.string.subscribe_top_cancle);
		}else{
			stickText.setText(R.string.subscribe_top);
		}

		stickText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dlg.dismiss();
				if(entity.getTopid() != 0){
					subscribeService.updateTopid(entity.getResourceId(), 0);
				}else{
					// Pinning takes one more than the current highest topid, e.g. 3 becomes 4, so
					// each new pin gets a value above all existing ones.
					int topid = subscribeService.getMaxTopid();
					subscribeService.updateTopid(entity.getResourceId(), topid + 1);
				}
				// Only reloads the list; the no-data view is not rechecked here.
				queryData();
			}
		});
		
		cancelText.setOnClickListener(new View.OnClickListener() {// 将其在我的订阅中从服务器中删除
			
			@Override
			public void onClick(View v) {
				// Outside touches stop dismissing the dialog while the removal runs; the
				// MY_ADDORCANCLE_CATES reply dismisses it in the handler.
				dlg.setCanceledOnTouchOutside(false);
				progress.setVisibility(View.VISIBLE);
				subscribeService.requestMyaddcates(entity.getResourceId(), loginid, 2,poi, null, progress);
			}
		});
	}

}

/*
 * Lists the user's subscriptions and lets them open one, or set it on top, undo that, or cancel it
 * from a long-press dialog. initData requests the subscriptions and listens for the "subscribe"
 * RxBus event, reloading whenever another screen changes subscriptions. A non-empty showSubscribed
 * result triggers fetchMySubscribes, and the rows themselves arrive through showSubscribeInfos. A
 * long-press stores selectedIndex and creates dialog, and onSubscribeSuccess and
 * onSubscribeFailure both use them, so those callbacks expect a dialog to have been opened first.
 * The toolbar's right button and the add label both open SubscribeListActivity.
 */
package com.eldero.android.product.component.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.input.LoginEvent;
import com.eldero.android.product.input.RxBus;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.subscribe.SubscribeContract;
import com.eldero.android.product.component.subscribe.SubscribePresenter;
import com.eldero.android.product.component.subscribe.adapter.MyInfoAdapter;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.complat.widget.JmTopBar;

import java.util.List;

public class SubscribeMyListActivity extends BaseMvpActivity<SubscribePresenter>
    implements SubscribeContract.View2 {

  private MyInfoAdapter         adapter;
  @BindView(R.id.top_toolbar)
  JmTopBar                      mTopToolBar;
  @BindView(R.id.nodata_layout)
  LinearLayout                  nodatalayout;
  @BindView(R.id.my_subscribe_info_list)
  SingleLayoutListView          listview;
  @BindView(R.id.my_subscribe_add)
  TextView                      addTv;
  @BindView(R.id.my_subscribe_progressbar)
  ProgressBar                   progressBar;
  /**
   * Adapter index of the long-pressed row. It is set before the dialog opens and used to remove
   * that row after a successful cancel.
   */
  private int                   selectedIndex;
  /**
   * Replaced on each long-press; the subscribe callbacks dismiss whichever dialog was opened last.
   */
  private AlertDialog dialog;
  private String logId;

  public static void start(Activity activity, String logId) {
    Intent intent = new Intent();
    intent.putExtra("LOGID_ID", logId);
    intent.setClass(activity, SubscribeMyListActivity.class);
    activity.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.subscribe_my_infolist;
  }

  @Override protected void initView() {
    logId = getIntent().getStringExtra("LOGID_ID");
    mTopToolBar.setOnLeftClickListener(() -> onBackPressed());
    mTopToolBar.setOnRightClickListener(() -> openSubscribeList());
    progressBar.setVisibility(View.VISIBLE);
    // Pull-to-refresh and load-more are turned off, so reloads come only from presenter calls and
    // the RxBus event.
    listview.setCanLoadMore(false);
    listview.setAutoLoadMore(false);
    listview.setCanRefresh(false);
    adapter = new MyInfoAdapter(this);
    listview.setAdapter(adapter);
    listview.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClick(parent, view, position, id));
    listview.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    addTv.setOnClickListener(v -> onAddClick(v));
  }

  private void openSubscribeList() {
    SubscribeListActivity.start(this, logId);
  }

  private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // List positions are one ahead of adapter indices here, so position 1 maps to infos index 0.
    // onItemClick applies the same offset.
    selectedIndex = position - 1;
    showDialog(adapter.getInfos().get(selectedIndex));
    return true;
  }

  private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SubscribeInfoBean info = adapter.getInfos().get(position - 1);
    // Copies the subscription's fields into a ColumnItem so that WrapFragmentActivity.startChannel
    // can open that resource.
    ColumnItem columnItem = new ColumnItem();
    columnItem.setResourceId(info.getResourceid());
    columnItem.setResourceName(info.getResourcename());
    columnItem.setResourceType(info.getResourcetype());
    columnItem.setCommonType(info.getCommontype());
    columnItem.setHudongType(info.getHudongtype());
    columnItem.setHudongUrl(info.getHudongurl());
    columnItem.setIsLogin(info.getIslogin());
    columnItem.setBannerId(info.getBannerid());
    columnItem.setWeiboType(info.getWeibotype());
    columnItem.setIsSearch(Integer.valueOf(info.getIssearch()));
    WrapFragmentActivity.startChannel(this, columnItem);
  }

  private void onAddClick(View view) {
    SubscribeListActivity.start(this, logId);
  }

  @SuppressLint("CheckResult") @Override protected void initData() {
    presenter.loadMySubscribes();
    presenter.fetchBookCates("");
    // bindToLifecycle ties this subscription to the activity's lifecycle so events stop arriving
    // once the activity ends. Each event reloads the list.
    RxBus.getInstance().observe("subscribe").compose(bindToLifecycle()).subscribe(loginEvent -> onSubscribeEvent(loginEvent));
  }

  private void onSubscribeEvent(LoginEvent loginEvent) throws Exception {
    presenter.loadMySubscribes();
  }

  @Override public void createPresenter() {
    presenter = new SubscribePresenter();
  }

  @Override public void showClassifies(List<SubscribeClassifyBean> classifies) {

  }

  @Override public void showSubscribeInfos(List<SubscribeInfoBean> infos) {
    adapter.setData(infos);
    hideLoading();
  }

  @Override public void showSubscribed(List<SubscribeInfoBean> infos) {
    // Only a non-empty result goes on to fetchMySubscribes. An empty result ends loading at once
    // and shows the no-data layout if the adapter holds nothing.
    if (infos != null && infos.size() > 0) {
      presenter.fetchMySubscribes(logId);
    } else {
      hideLoading();
    }
  }

  @Override public void hideLoading2() {

  }

  @Override public void hideLoading() {
    progressBar.setVisibility(View.GONE);
    // Shows the no-data layout when the adapter is empty, for example after a cancel removes the
    // last row.
    if (adapter.getInfos().size() > 0) {
      nodatalayout.setVisibility(View.GONE);
    } else {
      nodatalayout.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onSubscribeSuccess(int position, int fromAction) {
    dialog.dismiss();
    // Removes the row in place through the adapter's live list, using selectedIndex from the
    // long-press rather than the position argument.
    adapter.getInfos().remove(selectedIndex);
    adapter.notifyDataSetChanged();
    hideLoading();
  }

  @Override public void onSubscribeFailure(int position, int fromAction) {
    dialog.dismiss();
  }

  @Override public void onShowMessage(String msg) {

  }

  @Override public void showMessage(String msg) {
    ToastUtils.show(msg);
  }

  private void showDialog(SubscribeInfoBean info) {
    dialog = new AlertDialog.Builder(this).create();
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    dialog.show();
    if (window == null) {
      return;
    }
    window.setContentView(R.layout.subscribe_dialog);
    WindowManager.LayoutParams layoutParams;
    window.setGravity(17);
    window.clearFlags(131072);
    WindowManager windowManager = getWindowManager();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    layoutParams = window.getAttributes();
    int width = displayMetrics.widthPixels;
    // The dialog width is 85% of the screen width; for example, 1080 px gives 918 px.
    layoutParams.width = (int) (0.85 * width);
    window.setAttributes(layoutParams);
    TextView dialog_title = window.findViewById(R.id.dialog_title);
    TextView dialog_stick = window.findViewById(R.id.dialog_stick);
    TextView dialog_cancle = window.findViewById(R.id.dialog_cancle);
    ProgressBar dialog_progressbar = window.findViewById(R.id.dialog_progressbar);
    dialog_title.setText(info.getResourcename());
    // A non-zero topid means the item is set on top, so the button offers to undo that.
    // MyInfoAdapter uses the same test for its top marker.
    if (info.getTopid() != 0) {
      dialog_stick.setText(R.string.subscribe_top_cancle);
    } else {
      dialog_stick.setText(R.string.subscribe_top);
    }
    dialog_stick.setOnClickListener(v -> onStickClick(info, v));
    dialog_cancle.setOnClickListener(v -> onCancelClick(dialog_progressbar, info, v));
  }

  private void onStickClick(SubscribeInfoBean info, View v) {
    // Flips the top state, then reloads the list and closes the dialog straight away, without
    // waiting for a callback from setTop.
    if (info.getTopid() != 0) {
      presenter.setTop(info.getResourceid(), false);
    } else {
      presenter.setTop(info.getResourceid(), true);
    }
    presenter.loadMySubscribes();
    dialog.dismiss();
  }

  private void onCancelClick(ProgressBar dialog_progressbar, SubscribeInfoBean info, View v) {
    // Stops an outside touch from dismissing the dialog while the request runs. The spinner stays
    // visible until a callback dismisses the dialog.
    dialog.setCanceledOnTouchOutside(false);
    dialog_progressbar.setVisibility(View.VISIBLE);
    // cmd 2 is the cancel command, the same value InfoAdapter sends for a row that is already
    // subscribed.
    presenter.submitSubscribe(info.getResourceid(), logId, 2, selectedIndex);
  }
}

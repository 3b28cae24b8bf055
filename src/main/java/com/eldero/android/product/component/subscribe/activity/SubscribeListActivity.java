/*
 * Shows subscribable categories in a ListView beside a RecyclerView of items for the chosen
 * category, and lets the user subscribe to or cancel each item. initView wires both adapters and
 * their listeners, and initData then asks the presenter for categories. showClassifies selects the
 * first category and requests its items, which arrive in showSubscribed. Tapping a category
 * records selectedIndex and requests that category's items. A subscribe tap goes to
 * presenter.submitSubscribe with the row position, which comes back in onSubscribeSuccess or
 * onSubscribeFailure to update that row; success also posts a "subscribe" event on RxBus.
 */
package com.eldero.android.product.component.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.input.RxBus;
import com.eldero.android.product.component.subscribe.SubscribeContract;
import com.eldero.android.product.component.subscribe.SubscribePresenter;
import com.eldero.android.product.component.subscribe.adapter.ClassifyAdapter;
import com.eldero.android.product.component.subscribe.adapter.InfoAdapter;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.complat.widget.JmTopBar;

import java.util.List;

public class SubscribeListActivity extends BaseMvpActivity<SubscribePresenter>
    implements SubscribeContract.View2 {

  private ClassifyAdapter classifyAdapter;
  private InfoAdapter infoAdapter;
  @BindView(R.id.subscribe_info_listview)
  RecyclerView info_listview;
  @BindView(R.id.subscribe_classify_listview)
  ListView classify_listview;
  @BindView(R.id.subscribe_progressbar)
  ProgressBar subscribe_progressbar;
  @BindView(R.id.top_toolbar)
  JmTopBar mTopToolBar;
  @BindView(R.id.subscribe_nodata)
  TextView nodataTv;
  /**
   * Index of the highlighted category in classifyAdapter's list. It is reset to 0 whenever a new
   * category list arrives.
   */
  private int selectedIndex = 0;
  private String logId;

  /**
   * The extra key must match the one read in initView, and the log id read there is passed to
   * every submitSubscribe call.
   */
  public static void start(Activity activity, String logId) {
    Intent intent = new Intent();
    intent.putExtra("LOGID_ID", logId);
    intent.setClass(activity, SubscribeListActivity.class);
    activity.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.subscribe_infolist;
  }

  @Override protected void initView() {
    logId = getIntent().getStringExtra("LOGID_ID");
    classifyAdapter = new ClassifyAdapter(this);
    classify_listview.setAdapter(classifyAdapter);
    info_listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    info_listview.setItemAnimator(new DefaultItemAnimator());
    infoAdapter = new InfoAdapter();
    info_listview.setAdapter(infoAdapter);
    classify_listview.setOnItemClickListener((parent, view, position, id) -> onClassifyItemClick(parent, view, position, id));
    infoAdapter.setListener(new InfoAdapter.OnItemActionListener() {
      @Override public void onSubscribe(String resourceid, int cmd, int position) {
        // InfoAdapter sets cmd to 1 to subscribe or 2 to cancel, based on the row's current flag.
        // The presenter receives position so it can be handed back to onSubscribeSuccess or
        // onSubscribeFailure.
        presenter.submitSubscribe(resourceid, logId, cmd, position);
      }

      @Override public void onItemClick(View convertView, int position) {
        //不需处理点击事件
      }
    });
    mTopToolBar.setOnLeftClickListener(() -> onBackPressed());
  }

  private void onClassifyItemClick(AdapterView<?> parent, View view, int position, long id) {
    selectedIndex = position;
    // Looks up the class id by the tapped position, so the adapter's list must still be the one
    // the ListView is showing.
    presenter.loadSubscribeInfos(classifyAdapter.getClassifies().get(selectedIndex).getClassid());
    classifyAdapter.setSelectedPosition(selectedIndex);
  }

  @Override protected void initData() {
    // The progress bar stays visible until hideLoading or showSubscribed hides it.
    subscribe_progressbar.setVisibility(View.VISIBLE);
    presenter.loadClassifies();
    presenter.fetchClassifies();
  }

  @Override public void createPresenter() {
    presenter = new SubscribePresenter();
  }

  @Override public void onShowMessage(String msg) {

  }

  @Override public void showClassifies(List<SubscribeClassifyBean> classifies) {
    // A null or empty list leaves the previous categories and items in place, and hideLoading then
    // shows the no-data label only if the adapter was already empty. Otherwise the first category
    // is highlighted, and its items and book categories are requested.
    selectedIndex = 0;
    if (classifies != null && classifies.size() > 0) {
      classifyAdapter.setData(classifies, selectedIndex);
      presenter.loadSubscribeInfos(classifies.get(selectedIndex).getClassid());
      presenter.fetchBookCates(classifies.get(selectedIndex).getClassid());
    }
    hideLoading();
  }

  @Override public void showSubscribeInfos(List<SubscribeInfoBean> infos) {

  }

  @Override public void showSubscribed(List<SubscribeInfoBean> infos) {
    subscribe_progressbar.setVisibility(View.GONE);
    // Replaces the item list by reference, so this list is the one that subscribe and unsubscribe
    // later change.
    infoAdapter.setData(infos);
  }

  @Override public void hideLoading() {
    subscribe_progressbar.setVisibility(View.GONE);
    // The no-data label depends only on the category count, not on how many items the chosen
    // category has.
    if (classifyAdapter.getClassifies().size() > 0) {
      nodataTv.setVisibility(View.GONE);
    } else {
      nodataTv.setVisibility(View.VISIBLE);
    }
  }

  @Override public void hideLoading2() {

  }

  @Override public void onSubscribeSuccess(int position, int fromAction) {
    infoAdapter.subscribe(position, fromAction);
    // Notifies other screens that subscriptions changed; SubscribeMyListActivity reloads its list
    // on this event.
    RxBus.getInstance().post("subscribe", null);
  }

  @Override public void onSubscribeFailure(int position, int fromAction) {
    // Restores the row's previous subscribed flag and rebinds the row, which also replaces the
    // spinner with the button again.
    infoAdapter.unsubscribe(position, fromAction);
  }

  @Override public void showMessage(String msg) {
    ToastUtils.show(msg);
  }
}

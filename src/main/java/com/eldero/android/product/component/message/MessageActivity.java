/*
 * Shows the user's messages in a pull-to-refresh list and passes list gestures to a
 * MessagePresenter, which answers through the view methods below. On start, cached messages are
 * shown first and a network refresh follows. Pulling down refreshes the list. Reaching the bottom
 * asks for the next page, keyed by the last shown item's ExtraA value, and tapping an item routes
 * it. Refreshed results replace the adapter's items and load-more results are appended; each
 * callback closes the matching list indicator so the next gesture can fire.
 */
package com.eldero.android.product.component.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.List;

public class MessageActivity extends BaseMvpActivity<MessagePresenter> implements MessageContract.MessageView {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.infolist)
    SingleLayoutListView infoLv;

    private InfoListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops every video player still running from list items before the adapter's own release
        // is called.
        JZVideoPlayer.releaseAllVideos();
        adapter.release();
    }

    @Override
    protected void initViews() {
        mTopToolBar.setTitle("我的消息");
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);

        // Turns on pull-down refresh and automatic load-more at the list end; the matching
        // listeners are wired below.
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);

        adapter = new InfoListAdapter(this);
        infoLv.setAdapter(adapter);

        infoLv.setOnRefreshListener(this::refreshData);
        infoLv.setOnLoadListener(this::loadMoreData);
        infoLv.setOnItemClickListener(this::onItemClick);
    }

    private void refreshData() {
        presenter.refreshMessages();
    }

    private void loadMoreData() {
        // With nothing shown there is no last item to page from, so the load-more indicator closes
        // at once and no request goes out.
        if (adapter.getItems().size() == 0) {
            infoLv.finishLoadMore();
            return;
        }
        // The last item's ExtraA, which the parser fills from the sendtime field, is the cursor
        // for the next page; with 20 items shown it reads index 19.
        String lastOrderId = adapter.getItems().get(adapter.getCount() - 1).getExtraA();
        presenter.loadMoreMessages(lastOrderId);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapped positions are one ahead of the adapter's items, so position 1 maps to item 0.
        InfoListItem item = adapter.getItems().get(position - 1);
        ItemRouter.route(this, item, "");
    }

    @Override
    protected void loadData() {
        // The cached copy is shown first so the screen is not blank while the refresh runs; a
        // non-empty refresh result then replaces it.
        presenter.loadLocalMessages();
        presenter.refreshMessages();
    }

    @Override
    public void createPresenter() {
        presenter = new MessagePresenter();
    }

    @Override
    public void onShowMessage(String message) {

    }

    @Override
    public void showRefreshedMessages(List<InfoListItem> messages) {
        // A successful refresh clears any earlier load-failed state and replaces the shown items
        // rather than appending to them.
        infoLv.finishRefresh();
        infoLv.setLoadFailed(false);
        adapter.setItems(messages);
    }

    @Override
    public void showMoreMessages(List<InfoListItem> messages) {
        // An empty page sets the same load-failed state as showLoadFailure, and a non-empty one
        // clears it, before the items are appended.
        infoLv.setLoadFailed(messages.isEmpty());
        infoLv.finishLoadMore();
        adapter.addItems(messages);
    }

    @Override
    public void showEmpty() {
        infoLv.finishRefresh();
        // The empty view appears only when nothing, not even cached messages, is on screen, so a
        // failed refresh over cached items leaves them visible.
        if (adapter.getItems().size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showLoadFailure() {
        infoLv.setLoadFailed(true);
        infoLv.finishLoadMore();
    }

    @Override
    public void showEmptyView() {
        // The empty view is built only once; later calls return here.
        if (infoLv.getEmptyView() != null) {
            return;
        }
        // Inflated without attaching, then added to the list's parent at full width and height and
        // registered as the list's empty view.
        View view = LayoutInflater.from(this).inflate(R.layout.message_nodata_bg, infoLv, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((TextView) view.findViewById(R.id.nodata_msg_tv)).setText(R.string.default_message_hint);
        ((ViewGroup)infoLv.getParent()).addView(view);
        infoLv.setEmptyView(view);
    }
}

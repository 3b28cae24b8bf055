/*
 * Lists the cards returned by MineCard.getCards in a list with refresh and load-more switched off,
 * and opens a tapped card's URL in AppWebviewActivity, titled with the card name. There is no
 * presenter and nothing is loaded.
 */
package com.eldero.android.product.component.mine;

import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.mine.adapter.MineCardListAdapter;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

public class MineCardActivity extends BaseMvpActivity {

	@BindView(R.id.top_toolbar)
	JmTopBar mTopToolBar;
	@BindView(R.id.infolist)
	SingleLayoutListView mListView;

	private MineCardListAdapter adapter;

	@Override
	public void createPresenter() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.infolist_activity;
	}

	@Override
	public void onShowMessage(String message) {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initViews() {
		mTopToolBar.setTitle("我的卡包");
		mTopToolBar.setOnLeftClickListener(this::onBackPressed);
		// Paging and pull-down refresh are off, because the cards come from MineCard.getCards
		// rather than from requests.
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(false);
		mListView.setCanRefresh(false);
		adapter = new MineCardListAdapter(this, MineCard.getCards());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this::onCardItemClick);
	}

	private void onCardItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns early when ClickUtils.isFastDoubleClick reports a repeated tap.
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}
		// Tapped positions are one ahead of the card list, so position 1 maps to the first card;
		// the list is read again from MineCard.getCards rather than from the adapter.
		MineCard card = MineCard.getCards().get(position - 1);
		AppWebviewActivity.start(this, card.getUrl(), card.getCardName(), "", "");
	}


	@Override
	public void showEmptyView() {

	}

}

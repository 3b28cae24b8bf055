/*
 * Shows subscription entries in a list, each row with a name, a network-loaded icon and a button
 * whose background reflects whether the entry is subscribed. Tapping a row hides the button, shows
 * a progress bar and hands the toggle to SubscribeBlf, which was built with this adapter's
 * handler. When the request succeeds, SubscribeBlf sends MY_ADDORCANCLE_CATES back with the type
 * and row position, and the handler updates the subscribed flag on the matching list item.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SubscribeListAdapter extends BaseAdapter {
	/**
	 * Replaced by reference in the constructor and in notifyChanged; getCount, getView and the
	 * handler all read whichever list is current at that moment.
	 */
	private List<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
	private Context context;
	private SubscribeBlf subscribeService;
	private String loginid;

	public SubscribeListAdapter(Context context, List<SubscribeEntity> list,
			String loginid) {
		this.context = context;
		this.list = list;
		this.loginid = loginid;
		// The handler is a field initializer, so it is already assigned when this constructor body
		// runs and SubscribeBlf receives a non-null handler.
		this.subscribeService = new SubscribeBlf(context, handler);
	}

	/**
	 * Swaps in a new list and redraws; later handler messages index into this new list by
	 * position.
	 */
	public void notifyChanged(List<SubscribeEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SubscribeEntity entity = list.get(position);
		// A row is inflated only when no recycled view is given; otherwise the recycled row's
		// views are rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.subscribe_infolist_item, null);
		}
		TextView title = ViewHolder.get(convertView, R.id.subscribe_title);
		final ImageView sub_add = ViewHolder.get(convertView,
				R.id.subscribe_add);
		final ImageView sub_icon = ViewHolder.get(convertView,
				R.id.subscribe_icon);
		final ProgressBar sub_progress = ViewHolder.get(convertView,
				R.id.subscribe_progressbar);
		RelativeLayout layout = ViewHolder.get(convertView,
				R.id.subscribe_rl);
		
		title.setText(entity.getResourceName());
		// Only onSuccess sets the drawable, and only when it is non-null; the other callbacks do
		// nothing here.
		XImageUtil.loadNetImage(entity.getCateimgUrl(), sub_icon,new Callback.CommonCallback<Drawable>() {
			
			@Override
			public void onSuccess(Drawable drawable) {
				if(drawable!=null)
				sub_icon.setImageDrawable(drawable);
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
		// The button background is set on every bind, so a recycled row never keeps another
		// entry's state.
		if (entity.isSubscribed()) {
			sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
		} else {
			sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
		}

		// The listener is set again on each bind and captures this row's entity and position.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sub_add.setVisibility(View.GONE);
				sub_progress.setVisibility(View.VISIBLE);
				// Type 2 is sent for an entry already subscribed and type 1 otherwise;
				// SubscribeBlf saves a local record for 1 and deletes it for 2. For example,
				// tapping an unsubscribed row at position 3 sends type 1 with position 3.
				if (entity.isSubscribed()) {
					subscribeService.requestMyaddcates(
							entity.getResourceId(), loginid, 2, position,
							sub_add, sub_progress);
				} else {
					subscribeService.requestMyaddcates(
							entity.getResourceId(), loginid, 1, position,
							sub_add, sub_progress);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Bound to the Looper of the thread that constructed the adapter; only MY_ADDORCANCLE_CATES is
	 * handled, and other codes such as BaseConfig.REQUEST_FAIL are ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES) {
				// arg1 carries the request type and arg2 the row position set by SubscribeBlf; for
				// example arg1 = 2, arg2 = 0 marks the first item unsubscribed.
				int type = msg.arg1;
				int position = msg.arg2;
				if (type == 1) {
					list.get(position).setSubscribed(true);
				} else if (type == 2) {
					list.get(position).setSubscribed(false);
				}
			}
		}
	};
}

/*
 * Holds the adapter, URL, position, image view and title view of one list item. On each click it
 * passes them, with the clicked view, to the static InfoListAdapter.handleItemClick. All fields
 * are final, so a listener stays bound to the item it was made for.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 内容列表点击事件
 *
 */
public final class InfoListAdapterClickListener implements View.OnClickListener {
	private final InfoListAdapter adapter;
	private final String url;
	private final int position;
	private final ImageView imageView;
	private final TextView titleView;
	

	public InfoListAdapterClickListener(final InfoListAdapter adapter, final String url, final int position,
			final ImageView imageView, final TextView titleView) {
		this.adapter = adapter;
		this.url = url;
		this.position = position;
		this.imageView = imageView;
		this.titleView = titleView;
	}

	@Override
	public final void onClick(final View v) {
		InfoListAdapter.handleItemClick(this.adapter, this.url, this.position, this.imageView, this.titleView, v);
	}
}

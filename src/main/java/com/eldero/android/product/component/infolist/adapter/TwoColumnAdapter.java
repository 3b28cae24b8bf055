/*
 * Shows info list items two per ListView row, with an image and a title in each half. setItems and
 * appendItems regroup the full item list into rows of two. getView sizes both images and fills the
 * right half only when the row has a second item. Image loading follows the save-flow setting,
 * which is read again on each getView call.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.complat.image.loader.ImageLoadBuilder;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.platform.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TwoColumnAdapter extends BaseAdapter {
	/**
	 * Rebuilt from items on every setItems or appendItems call. getCount and getItem work on rows,
	 * not on items.
	 */
	private List<ArrayList<InfoListItem>> rows = new ArrayList<ArrayList<InfoListItem>>();
	private List<InfoListItem> items;
	private Activity activity;
	
	private Boolean saveFlowOpen;

	
	public TwoColumnAdapter(Activity context) {
		this.activity = context;
	}
	
	private void groupIntoRows(List<InfoListItem> items) {
		ArrayList<ArrayList<InfoListItem>> rows = new ArrayList<ArrayList<InfoListItem>>();
		// An odd size adds one extra row holding just the last item: five items give [0,1], [2,3],
		// [4]. An empty list gives no rows.
		if(items.size() % 2 == 0) {
			for(int i = 0;i < items.size() / 2;i++) {
				ArrayList<InfoListItem> row = new ArrayList<InfoListItem>();
				row.add(items.get(i * 2));
				row.add(items.get(i * 2 + 1));
				rows.add(row);
			}
		}else {
			for(int i = 0;i < items.size() / 2 + 1;i++) {
				ArrayList<InfoListItem> row = new ArrayList<InfoListItem>();
				// items.size() / 2 + 1 - 1 is the last loop index, where i * 2 is the index of the
				// final item.
				if(i == items.size() / 2 + 1 -1) {
					row.add(items.get(i * 2));
				}else {
					row.add(items.get(i * 2));
					row.add(items.get(i * 2 + 1));
				}
				rows.add(row);
			}
		}
		this.rows = rows;
	}
	
	public void setItems(List<InfoListItem> items) {
		this.items = items;
		groupIntoRows(items);
		notifyDataSetChanged();
	}
	
	public void appendItems(List<InfoListItem> items) {
		// setItems must run first, because items is null until then. The new items are added into
		// the same list object that setItems received.
		this.items.addAll(items);
		groupIntoRows(this.items);
		notifyDataSetChanged();
	}
	
	public List<InfoListItem> getItems() {
		return items;
	}
	
	@Override
	public int getCount() {
        return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		// Reading the setting for each row means a change shows on the next redraw.
		saveFlowOpen = CacheStore.getInstance().getBoolean("issetting_saveflowopen", false);
		ArrayList<InfoListItem> row = rows.get(position);
		if(itemView == null) {
			itemView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic, parent, false);
		}
		LinearLayout leftl = (LinearLayout) ViewHolder.get(itemView, R.id.left_linear);
		LinearLayout rightl = (LinearLayout) ViewHolder.get(itemView, R.id.right_linear);
		
		ImageView leftivl = (ImageView) ViewHolder.get(itemView, R.id.left_imageView);
		ImageView rightivl = (ImageView) ViewHolder.get(itemView, R.id.right_imageView);
		TextView lefttv = (TextView) ViewHolder.get(itemView, R.id.left_tv);
		TextView righttv = (TextView) ViewHolder.get(itemView, R.id.right_tv);
		// Both images get the same size: half of the screen width minus dp2px(40f), with a height
		// two thirds of that width. For example, 600 px wide gives 400 px high.
		int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40f)) / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 2 / 3);
		leftivl.setLayoutParams(params);
		rightivl.setLayoutParams(params);
		
		InfoListItem data1 = row.get(0);
		String title1 = data1.getTitleText();
		String url1 = firstImageUrl(data1.getImageUrl());
		lefttv.setText(title1);
		loadImage(leftivl, url1);
		leftl.setOnClickListener(view -> onLeftItemClick(view));
		String title2;
		String url2;
		// INVISIBLE keeps the right half's space, so a lone item stays at left-column width.
		// Visibility is set again on two-item rows because item views are reused.
		if(row.size() == 1) {
			rightl.setVisibility(View.INVISIBLE);
		}else if(row.size() == 2) {
			rightl.setVisibility(View.VISIBLE);
			InfoListItem data2 = row.get(1);
			title2 = data2.getTitleText();
			url2 = firstImageUrl(data2.getImageUrl());
			righttv.setText(title2);
			loadImage(rightivl, url2);
			rightl.setOnClickListener(view -> onRightItemClick(view));
		}
		
		
		return itemView;
	}
	
	private String firstImageUrl(String url){
		// A null or empty URL becomes "". Otherwise only the text before the first comma is kept,
		// so ",b.jpg" yields "".
		if(url != null && !"".equals(url)) {
			if(url.contains(",")) {
				url = url.split(",")[0];
			}
		}else {
			url = "";
		}
		return url;
	}

	private static void onLeftItemClick(View view) {
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}
	}

	private static void onRightItemClick(View view) {
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}
	}

	private void loadImage(ImageView mImageView, String url) {
		if (!saveFlowOpen) {
			//未开启省流量，显示网络图片
			new ImageLoadBuilder()
					.into(mImageView)
					.load(url)
					.placeholder(R.drawable.general_default_imagebg3_2)
					.error(R.drawable.general_default_imagebg3_2)
					.show();
		} else {
			//开启省流量，显示本地默认图
			mImageView.setImageResource(R.drawable.general_default_imagebg3_2);
		}
	}
}

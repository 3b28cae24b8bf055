/*
 * Binds offline category entries to list rows. Each row shows the entry's name, either its
 * download time or a waiting label, a thumbnail loaded asynchronously, and an action label whose
 * text and visibility depend on whether the category is already stored locally. Tapping the label
 * sends the entry and its position to the owning screen's Handler as message 707, or shows a toast
 * while the screen's static loading flag is set.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class OfflineMYListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<OfflineSelectEntity> resList;//数据集合
	/**
	 * Static, so every instance sees the value passed by the most recently constructed adapter;
	 * getView reads it only for categories not yet stored.
	 */
	public static Boolean isShow = false;
	private Handler handler;
  	public OfflineMYListAdapter(ArrayList<OfflineSelectEntity> resList, Activity activity,Handler handler,Boolean isShow) {
		this.activity = activity;
		this.resList = resList;
		this.handler = handler;
		OfflineMYListAdapter.isShow = isShow;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public Object getItem(int position) {
		return resList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, so the recycled view passed in is never reused and
		// no state carries over between positions.
		view = LayoutInflater.from(activity).inflate(R.layout.offline_mylist_item,null);
		final ImageView offline_item_img = (ImageView) view.findViewById(R.id.infolist_item_image);
		final TextView downloadText = (TextView) view.findViewById(R.id.infolist_item_img);
		TextView titleText = (TextView) view.findViewById(R.id.infolist_item_title);
		TextView timeText = (TextView) view.findViewById(R.id.infolist_item_time);

		titleText.setText(resList.get(position).getCateName());
		// A null or empty time means the category has no download yet, so the waiting label
		// replaces the timestamp.
		if (!TextUtils.isEmpty(resList.get(position).getCateTime())){
			timeText.setText("下载时间："+resList.get(position).getCateTime());
		}else{
			timeText.setText("等待下载");
		}
		//图片下载
		String cateImg=resList.get(position).getCateImg();
		XImageUtil.loadNetImage_little(cateImg, offline_item_img, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable drawable) {
				// This runs after getView has returned; the captured ImageView changes only when a
				// drawable actually arrives, and the error, cancel and finish callbacks leave it
				// untouched.
				if(drawable!=null){
					offline_item_img.setImageBitmap(XImageUtil.drawableToBitmap(drawable));
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});

		//下载标记
		OfflinedownloadData offlinedownloadData = new OfflinedownloadData(activity);
		boolean isExist = offlinedownloadData.isExist(String.valueOf(resList.get(position).getCateId()));
		// A stored category shows the update label only when isupdate is the string "1" and is
		// hidden otherwise; an unstored one shows the continue label only while isShow is true.
		if (isExist){
			if("1".equals(resList.get(position).getIsupdate())){
				downloadText.setText("更新");
				downloadText.setVisibility(View.VISIBLE);
			}else{
				downloadText.setVisibility(View.GONE);
			}
		}else{
			if(isShow){
				downloadText.setText("继续下载");
				downloadText.setVisibility(View.VISIBLE);
			}
		}

		downloadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The entity goes in obj and the row index in arg1 under what 707; nothing is sent
				// while the screen's static loading flag is true.
				if(!OfflineMyList.isLoading){
					Message msg=new Message();
					msg.what=707;
					msg.obj=resList.get(position);
					msg.arg1=position;
					handler.sendMessage(msg);
				}else{
					MyToast.getInstance().showToast("正在下载",activity);
				}
			}
		});
		return view;
	}
}

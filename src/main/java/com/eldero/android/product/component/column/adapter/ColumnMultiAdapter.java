/*
 * Shows each column item's name, plus a category image loaded with Glide for some items, in one
 * single-type layout, and reports taps by view and position. The caller's list is kept as given
 * and read directly on every bind and count.
 */
package com.eldero.android.product.component.column.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.drag.DragListeners;

import java.util.List;

public class ColumnMultiAdapter extends RecyclerView.Adapter {
	private Activity activity;
	private List<ColumnItem> items;
	private DragListeners.ItemClickListener itemClickListener;

	public ColumnMultiAdapter(Activity activity, List<ColumnItem> top) {
		this.activity = activity;
		this.items = top;
		// Asks any attached RecyclerView to redraw all rows from the list just stored.
		notifyDataSetChanged();
	}

	public void setItemClickListener(DragListeners.ItemClickListener itemListener) {
		this.itemClickListener = itemListener;
	}

	/**
	 * Treats a null list as empty and returns 0.
	 */
	public int size(){
		return items!=null ? items.size() : 0;
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
		View view= LayoutInflater.from(p.getContext()).inflate(R.layout.column_mulit_item, p, false);
		MultiViewHolder holder=new MultiViewHolder(view);
		bindClick(holder);
		return holder;
	}

	/**
	 * The listener is read when each holder is created; a listener set after holders exist never
	 * reaches them.
	 */
	private void bindClick(MultiViewHolder holder){
		if(itemClickListener !=null){
			holder.itemView.setOnClickListener(v->onItemClick(holder,v));
		}
	}

	private void onItemClick(MultiViewHolder holder, View view){
		itemClickListener.OnItemClickListener(view,holder.getLayoutPosition());
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ColumnItem item=items.get(position);
		MultiViewHolder viewHolder= (MultiViewHolder) holder;
		viewHolder.nameText.setText(item.getResourceName());
		// The image is shown when the parent id is "1" or the name is one of two fixed titles.
		// Every other row sets it to GONE, so a recycled holder never keeps an image from an
		// earlier item.
		if("1".equals(item.getParId()) ||"重要活动".equals(item.getResourceName()) || "重要讲话".equals(item.getResourceName())){
			viewHolder.classifyImage.setVisibility(View.VISIBLE);
			Glide.with(activity).asBitmap().load(item.getCateImgUrl()).into(viewHolder.classifyImage);
		}else{
			viewHolder.classifyImage.setVisibility(View.GONE);
		}
	}

	@Override public int getItemCount() {
		return items.size();
	}

	private static class MultiViewHolder extends RecyclerView.ViewHolder {
		private TextView nameText;
		private ImageView classifyImage;

		MultiViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.item_mult_tv);
			classifyImage = itemView.findViewById(R.id.classify_mult_img);
		}
	}
}

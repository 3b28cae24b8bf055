/*
 * Base for vlayout delegate adapters over a list of items. onCreateViewHolder goes through
 * inflateHolder, which inflates getLayoutId(viewType) and hands the view to createHolder.
 * onBindViewHolder goes through bindViewHolder, which pushes the item into the holder and wires a
 * click that reports the item to itemClickListener. The same items list backs getItemCount,
 * binding and clicks.
 */
package com.eldero.android.product.component;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.complat.base.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

    protected List<T> items = new ArrayList<>();
    protected ItemClickListener itemClickListener = null;
    protected com.alibaba.android.vlayout.LayoutHelper layoutHelper;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders created through onCreateViewHolder come from inflateHolder, so the cast matches
        // them.
        bindViewHolder((BaseRecyclerViewHolder<T>) viewHolder, i);
    }

    public BaseRecyclerAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super();
        this.layoutHelper = layoutHelper;
    }

    public void setItems(List<T> list) {
        // The given list is kept itself, not copied, so later changes to it show up here and
        // addItems appends into it.
        this.items = list;
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public BaseRecyclerViewHolder<T> inflateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(i), viewGroup, false);
        return createHolder(itemView, i);
    }

    public abstract BaseRecyclerViewHolder<T> createHolder(View itemView, int i);

    public abstract int getLayoutId(int i);

    public void bindViewHolder(BaseRecyclerViewHolder<T> holder, int position) {
        holder.setData(items.get(position), position);
        // The position is captured when the row is bound, and the listener is replaced on each
        // rebind.
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
    }

    private void handleItemClick(int position, View view) {
        // With an empty list a click reports nothing.
        if (itemClickListener != null && items.size() > 0) {
            itemClickListener.onItemClick(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(T itemData, int position);
    }
}

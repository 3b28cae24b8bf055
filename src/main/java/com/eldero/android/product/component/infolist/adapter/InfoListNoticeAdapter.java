/*
 * Shows one notice row inside a vlayout DelegateAdapter, filling up to two text lines from the
 * list given at construction. The whole row is clickable and reports to an optional
 * NoticeClickListener without saying which line was touched.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：公告用adapter
 */

public class InfoListNoticeAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    //布局管控
    protected com.alibaba.android.vlayout.LayoutHelper layoutHelper;
    /**
     * Replaced by the constructor argument as given, so later changes to that list show on the
     * next bind.
     */
    private List<String> items = new ArrayList<>();

    public InfoListNoticeAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper, List<String> items) {
        this.layoutHelper = layoutHelper;
        this.items = items;

    }

    public interface NoticeClickListener {
        void onClick();
    }

    private NoticeClickListener clickListener;

    public void setClickListener(NoticeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class NoticeHolder extends RecyclerView.ViewHolder {

        public void bindData(List<String> texts) {
            // One text shows only the first line and hides the second. Two or more texts show the
            // first two and ignore the rest. An empty list matches neither branch, so the views
            // stay as inflated or as last bound.
            if (texts.size() == 1) {
                oneTv.setVisibility(View.VISIBLE);
                twoTv.setVisibility(View.GONE);
                oneTv.setText(texts.get(0));
            } else if (texts.size() >= 2) {
                oneTv.setVisibility(View.VISIBLE);
                twoTv.setVisibility(View.VISIBLE);
                oneTv.setText(texts.get(0));
                twoTv.setText(texts.get(1));
            }
        }

        @BindView(R.id.item_title_one_tv)
        TextView oneTv;
        @BindView(R.id.item_title_two_tv)
        TextView twoTv;

        public NoticeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder, on the whole row, and onNoticeClick checks
            // for a null listener on each click.
            itemView.setOnClickListener(this::onNoticeClick);

        }

        private void onNoticeClick(View view) {
            if (clickListener != null) {
                clickListener.onClick();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_item_notice, parent, false);
        return new NoticeHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder(ViewGroup, int) only ever creates NoticeHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NoticeHolder) holder).bindData(items);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the size of items; the list decides only what that row shows.
        return 1;
    }

}

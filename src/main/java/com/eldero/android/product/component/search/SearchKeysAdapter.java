/*
 * Shows search keywords from SearchHistoryBean items as tappable text cells in a vlayout section,
 * laid out by the LayoutHelper it is given; SearchActivity passes a three-column grid. A tap hands
 * the keyword string to the KeyWordListener, which the search screen uses to fill the box and run
 * that search.
 */
package com.eldero.android.product.component.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.product.R;

import java.util.List;

public class SearchKeysAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept as it is, so getItemCount follows that list's current size.
     */
    private List<SearchHistoryBean> keys;
    protected LayoutHelper layoutHelper;

    public interface KeyWordListener {
        void keyWord(String keyword);
    }

    /**
     * Optional. Taps do nothing while it is null, including taps before setKeyWordListener is
     * called.
     */
    private KeyWordListener listener;

    public void setKeyWordListener(KeyWordListener listener) {
        this.listener = listener;
    }

    public SearchKeysAdapter(LayoutHelper layoutHelper, List<SearchHistoryBean> keys) {
        this.layoutHelper = layoutHelper;
        this.keys = keys;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_search_key, parent, false);
        return new KeyHolder(view);
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // KeyHolder is the only holder onCreateViewHolder returns, so this check always passes
        // here.
        if (holder instanceof KeyHolder) {
            ((KeyHolder) holder).bindItem(keys.get(position));
        }
    }

    public class KeyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_key)
        TextView titleTv;

        public KeyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(SearchHistoryBean item) {
            titleTv.setText(item.getKeyword());
            // Each bind sets a new listener that captures this item, so a recycled cell reports
            // the keyword it now shows.
            titleTv.setOnClickListener(view -> onKeyClick(item, view));
        }

        private void onKeyClick(SearchHistoryBean item, View view) {
            if (listener != null) {
                listener.keyWord(item.getKeyword());
            }
        }
    }
}

/*
 * Shows one header row for the collection section. Its only behaviour is a "more" button. Nothing
 * is bound per position, so the row shows only the content of its layout. Taps are passed to
 * MoreClickListener when one is set.
 */
package com.eldero.android.product.component.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.product.R;

public class MineCollectTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private MoreClickListener listener;

    public void setListener(MoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_collect_top_item, parent, false);
        return new TopHolder(inflate);
    }

    /**
     * Nothing to bind: the row has no data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always one row.
        return 1;
    }

    class TopHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.more_arraw_iv)
        TextView moreIv;

        public TopHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click listener is wired once, when the holder is created. It reads the adapter's
            // listener field at tap time, so a later setListener still takes effect.
            moreIv.setOnClickListener(view -> onMoreClicked(view));
        }

        private void onMoreClicked(View view) {
            // With no listener set, the tap is ignored.
            if (listener != null) {
                listener.onMoreClick();
            }
        }
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

}

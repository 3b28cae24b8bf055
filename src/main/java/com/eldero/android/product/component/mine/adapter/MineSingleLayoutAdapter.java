/*
 * Shows one row of four entries (messages, collections, feedback and help) with no data to bind.
 * The row's layout helper adds a top margin that sets it apart from the row above. Each tap is
 * passed to the matching SingleLayoutClickListener method, but only when a listener is set.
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
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.product.R;

public class MineSingleLayoutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private SingleLayoutClickListener listener;

    public void setListener(SingleLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_single_item, parent, false);
        return new MyHolder(inflate);
    }

    /**
     * Nothing to bind: the row only holds fixed entries.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper handler = new SingleLayoutHelper();
        // The margin belongs to the layout helper, so it is applied around the row inside the
        // vlayout. At density 3 it is 24 px.
        handler.setMarginTop(DensityUtils.dp2px(8.0F));
        return handler;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itme_message_tv)
        TextView messageTv;
        @BindView(R.id.itme_collect_tv)
        TextView collectTv;
        @BindView(R.id.item_feedback_tv)
        TextView feedbackTv;
        @BindView(R.id.item_help_tv)
        TextView helpTv;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each entry is wired once, when the holder is created. Every handler reads the
            // adapter's listener at tap time and ignores the tap if it is null.
            messageTv.setOnClickListener(view -> onMessageClick(view));
            collectTv.setOnClickListener(view -> onCollectClick(view));
            feedbackTv.setOnClickListener(view -> onFeedbackClick(view));
            helpTv.setOnClickListener(view -> onHelpClick(view));
        }

        private void onMessageClick(View view) {
            if (listener != null) {
                listener.onMessageClick();
            }
        }

        private void onCollectClick(View view) {
            if (listener != null) {
                listener.onCollectClick();
            }
        }

        private void onFeedbackClick(View view) {
            if (listener != null) {
                listener.onFeedbackClick();
            }
        }

        private void onHelpClick(View view) {
            if (listener != null) {
                listener.onHelpClick();
            }
        }
    }

    /**
     * One method for each of the four entries in the row.
     */
    public interface SingleLayoutClickListener {

        void onMessageClick();

        void onCollectClick();

        void onFeedbackClick();

        void onHelpClick();

    }
}

/*
 * Provides a one-row section header for a vlayout DelegateAdapter, laid out by the LayoutHelper
 * passed in. rightType decides the row. With no rightType it is a title row with the right label
 * hidden; with CLEAR_TEXT it is the same row with a "清空" label; any other value inflates a bottom
 * row whose whole text is the tap target. Taps on either row hand rightType to the
 * OnRightClickListener, so the listener can tell which header was tapped. Fast repeated taps are
 * dropped.
 */
package com.eldero.android.product.component.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.product.R;

public class TitleAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * CLEAR_TEXT serves both as a rightType value and as the label shown, since rightType is
     * compared to it with equals.
     */
    public static String CLEAR_TEXT = "清空";
    public static String INFO_MORE_TYPE = "INFOMORE";
    public static String APP_MORE_TYPE = "APPMORE";
    protected com.alibaba.android.vlayout.LayoutHelper layoutHelper;
    private String rightType;
    private OnRightClickListener listener;
    private String title;


    public interface OnRightClickListener {
        void rightClick(String type);
    }

    public TitleAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper, String title
    ) {
        this.layoutHelper = layoutHelper;
        this.title = title;
    }

    public TitleAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper, String title, String rightType
    ) {
        this.layoutHelper = layoutHelper;
        this.title = title;
        this.rightType = rightType;

    }

    public void setRightClickListener(OnRightClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored because the adapter holds a single row; the layout is chosen from
        // rightType alone.
        if (InputValidator.isEmpty(rightType) || rightType.equals(CLEAR_TEXT)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false);
            return new TitleHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_item_bottom, parent, false);
        return new BottomHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bindTitle(title);
        } else if (holder instanceof BottomHolder) {
            ((BottomHolder) holder).bindBottom();
        }
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // The count is always one row, the header itself, which is also why binding ignores
        // position.
        return 1;
    }


    public class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.tx_right)
        TextView txtRight;

        public TitleHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTitle(String title) {
            titleTv.setText(title);
            if (InputValidator.isEmpty(rightType)) {
                txtRight.setVisibility(View.GONE);
            } else {
                if (rightType.equals(CLEAR_TEXT)) {
                    txtRight.setText(CLEAR_TEXT);
                } else {
                    txtRight.setText("更多");
                }
                txtRight.setVisibility(View.VISIBLE);
                // The listener is attached only when a right label is shown, so a title row
                // without rightType does not respond to taps.
                txtRight.setOnClickListener(view -> {
                    onRightClick(view);
                });
            }

        }

        private void onRightClick(View view) {
            // ClickUtils.isFastClick drops taps that come too close together, so a double tap
            // cannot fire two actions.
            if (ClickUtils.isFastClick()) return;
            if (listener != null) {
                listener.rightClick(rightType);
            }

        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView titleTv;

        public BottomHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindBottom() {
            // The bottom row shows the header's title rather than a fixed label, and the whole
            // text view is the tap target.
            titleTv.setText(title);
            titleTv.setOnClickListener(view -> {
                onRightClick(view);
            });

        }

        private void onRightClick(View view) {
            if (ClickUtils.isFastClick()) return;
            if (listener != null) {
                listener.rightClick(rightType);
            }

        }
    }
}

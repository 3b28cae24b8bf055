/*
 * Shows one row of three tiles (provident fund, social security and tax), each with an amount text
 * and a click target. The setters store their values in adapter fields and call
 * notifyDataSetChanged, and bind reads those fields. Since both setters trigger a rebind, it does
 * not matter which is called first. Tile taps go to ProvidentClickListener whether or not the
 * amounts are shown.
 */
package com.eldero.android.product.component.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.product.R;

public class MineProvidentAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private ProvidentClickListener listener;
    /**
     * Defaults to false, so the amounts stay hidden until setShowAmount(true) is called.
     */
    private boolean showAmount;
    /**
     * This and the next two fields stay null until setAmounts is called, and they are only written
     * to the views while showAmount is true.
     */
    private String providentText;
    private String socialText;
    private String taxText;

    public void setListener(ProvidentClickListener listener) {
        this.listener = listener;
    }

    public void setShowAmount(boolean showAmount) {
        this.showAmount = showAmount;
        // There is one row, so this rebinds it and bind applies the new visibility.
        notifyDataSetChanged();
    }

    public void setAmounts(String provident, String social, String tax) {
        this.providentText = provident;
        this.socialText = social;
        this.taxText = tax;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_provident_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.bind();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_provident_money_tv)
        TextView providentMoneyTv;
        @BindView(R.id.item_social_security_mouth_tv)
        TextView socialSecurityMouthTv;
        @BindView(R.id.item_tax_mouth_tv)
        TextView taxMouthTv;
        @BindView(R.id.itme_provident_ll)
        LinearLayout providentLl;
        @BindView(R.id.itme_social_security_ll)
        LinearLayout socialSecurityLl;
        @BindView(R.id.itme_tax_ll)
        LinearLayout taxLl;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click listeners are wired once per holder. Each one checks the adapter's
            // listener at tap time.
            providentLl.setOnClickListener(view -> onProvidentClick(view));
            socialSecurityLl.setOnClickListener(view -> onSocialClick(view));
            taxLl.setOnClickListener(view -> onTaxClick(view));
        }

        private void onProvidentClick(View view) {
            if (listener != null) {
                listener.onProvidentClick();
            }
        }

        private void onSocialClick(View view) {
            if (listener != null) {
                listener.onSocialClick();
            }
        }

        private void onTaxClick(View view) {
            if (listener != null) {
                listener.onTaxClick();
            }
        }

        public void bind() {
            // When the amounts are hidden, the texts are not updated and the views are GONE, so
            // they take up no space. Showing them again sets all three texts from the fields.
            if (!showAmount) {
                providentMoneyTv.setVisibility(View.GONE);
                socialSecurityMouthTv.setVisibility(View.GONE);
                taxMouthTv.setVisibility(View.GONE);
            } else {
                providentMoneyTv.setVisibility(View.VISIBLE);
                socialSecurityMouthTv.setVisibility(View.VISIBLE);
                taxMouthTv.setVisibility(View.VISIBLE);
                providentMoneyTv.setText(providentText);
                socialSecurityMouthTv.setText(socialText);
                taxMouthTv.setText(taxText);
            }
        }
    }

    public interface ProvidentClickListener {

        void onProvidentClick();

        void onSocialClick();

        void onTaxClick();

    }

}

// Stand-in for the maker's complat library (not published): BaseRecyclerViewHolder, a RecyclerView holder bound with ButterKnife.
package com.eldero.android.complat.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    /** Binds the subclass's @BindView fields, so they can be used right after super(itemView). */
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void setData(T data, int position);
}

// Stand-in for the maker's complat library (not published): BaseHolder, a BaseRecyclerViewHolder whose subclasses fill themselves in bindData.
package com.eldero.android.complat.base;

import android.view.View;

public abstract class BaseHolder<T> extends BaseRecyclerViewHolder<T> {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position);

    @Override
    public void setData(T data, int position) {
        bindData(data, position);
    }
}

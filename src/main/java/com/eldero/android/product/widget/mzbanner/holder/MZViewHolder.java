/*
 * One carousel page: createView builds its view, and onBind puts a position's data on it.
 */
package com.eldero.android.product.widget.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：创建页面视图，再把该页的数据绑定上去
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}

package com.eldero.android.product.widget.mzbanner.holder;

/**
 * 卡片样式轮播的一页
 */
public interface BannerHolder<T> extends MZViewHolder<T> {
}

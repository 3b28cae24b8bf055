/*
 * A factory whose createViewHolder supplies one page holder of type VH.
 */
package com.eldero.android.product.widget.mzbanner.holder;

/**
 * 为每一页创建一个新的页面 Holder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}

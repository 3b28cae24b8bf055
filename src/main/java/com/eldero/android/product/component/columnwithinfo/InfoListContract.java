/*
 * Defines the view callbacks a presenter uses to drive an info list page: clearing, showing and
 * updating the banner, the first list, more items, the end of loading, and the column list. Both
 * fragments here implement it.
 */
package com.eldero.android.product.component.columnwithinfo;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.infolist.InfoListItem;

import java.util.List;

/**
 * 信息列表
 * MVP
 */
public class InfoListContract {
    public interface InfoListView extends BaseView {
        /**
         * 清除轮播图
         */
        void clearBanner();

        void showBanner(List<InfoListItem> items);

        void updateBanner(List<InfoListItem> items);

        void showInfoList(List<InfoListItem> items);

        void finishLoading();

        void showMoreItems(List<InfoListItem> items);

        void setColumns(List<ColumnItem> items);
    }
}

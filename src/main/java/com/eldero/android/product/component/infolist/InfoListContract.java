/*
 * Declares the info list view: the calls a presenter makes to show, append or show cached info
 * items, report an error, hide loading and show an empty state.
 */
package com.eldero.android.product.component.infolist;

import com.eldero.android.complat.base.BaseView;

import java.util.List;

public class InfoListContract {

    /** 信息列表视图接口 */
    public interface InfoListView extends BaseView {
        void showInfos(List<InfoListItem> items);
        void showInfosWithIds(List<InfoListItem> localItems, List<String> titleIds, List<String> requestItems);
        void appendInfos(List<InfoListItem> items);
        void appendInfosWithIds(List<InfoListItem> newItems, List<String> requestIds, List<String> limitStarts);
        void showCachedInfos(List<InfoListItem> items);
        void showError(String message);
        void hideLoading();
        void showEmpty();
    }
}

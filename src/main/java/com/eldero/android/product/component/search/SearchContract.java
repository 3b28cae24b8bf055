/*
 * Declares the view contract that the search presenter drives: the saved keyword history, a first
 * page of article and light-app results, and each later page of results.
 */
package com.eldero.android.product.component.search;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;

import java.util.List;

public class SearchContract {

    public interface SearchResultView extends BaseView{

        void showHistory(List<SearchHistoryBean> beanList);

        void showResults(List<InfoListItem> infoResult, List<LightAppItem> appResult);

        void showMoreResults(List<InfoListItem> infoResult, List<LightAppItem> appResult);
    }
}

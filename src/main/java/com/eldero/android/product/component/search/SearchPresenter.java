/*
 * Runs keyword searches and keeps a local search history for the search screen. search builds a
 * request through SearchRequestFactory and parses the reply with SearchResultParser. It then
 * routes the result by page number: page 1 goes to showResults and later pages go to
 * showMoreResults. saveHistory and refreshHistory write to the DAO held by DaoManager, and
 * loadHistory reads it back newest first; of the writers, only refreshHistory reloads the view
 * afterwards. Every view call is guarded by a null check on getView.
 */
package com.eldero.android.product.component.search;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.product.SearchHistoryBeanDao;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.input.DaoManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.SearchResultView, ActivityEvent> {

    private SearchRequestFactory requestFactory = new SearchRequestFactory();


    public void search(String search, String resourceid, String num, int pageno) {

        HttpRequest request = requestFactory.buildRequest(search, resourceid, num, pageno);
        // The request is bound to the lifecycle provider until ActivityEvent.DESTROY, and the
        // callbacks still check getView before touching the view.
        request.execute(getLifecycleProvider(), ActivityEvent.DESTROY, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {

                SearchResultParser parser = new SearchResultParser();
                ArrayList<InfoListItem> infoListItems = parser.parseInfoList(data);
                ArrayList<LightAppItem> lightAppItems = parser.parseLightAppList(data);
                if (getView() != null) {
                    if (pageno == 1) {
                        getView().showResults(infoListItems, lightAppItems);
                    } else {
                        getView().showMoreResults(infoListItems, lightAppItems);
                    }

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                // On failure both lists are null, so showResults and showMoreResults must accept
                // null as well as empty lists.
                if (getView() != null) {
                    if (pageno == 1) {
                        getView().showResults(null, null);
                    } else {
                        getView().showMoreResults(null, null);
                    }

                }

            }


        });

    }

    public void saveHistory(String search) {
        // The keyword is matched exactly, and unique() gives null when nothing matches, so a
        // repeated search only moves its time forward instead of adding a row. For example,
        // searching "tea" twice leaves one row holding the second search's time.
        SearchHistoryBean bean = DaoManager.getInstance().getSearchCache()
                .queryBuilder()
                .where(SearchHistoryBeanDao.Properties.Keyword.eq(search))
                .build()
                .unique();
        if (bean == null) {
            SearchHistoryBean newBean = new SearchHistoryBean();
            newBean.setKeyword(search);
            newBean.setTime(System.currentTimeMillis());
            DaoManager.getInstance().getSearchCache().insert(newBean);
        } else {
            bean.setTime(System.currentTimeMillis());
            DaoManager.getInstance().getSearchCache().update(bean);
        }
    }

    public void loadHistory() {
        List<SearchHistoryBean> beanList = DaoManager.getInstance().getSearchCache()
                .queryBuilder()
                .orderDesc(SearchHistoryBeanDao.Properties.Time)
                .build()
                .list();
        if (getView() != null) {
            getView().showHistory(beanList);
        }
    }

    public void refreshHistory() {
        // Clears every stored keyword and then reloads, so the view receives the now empty list;
        // with no records nothing is deleted and the view is not refreshed.
        if (DaoManager.getInstance().getSearchCache().hasRecords()) {
            DaoManager.getInstance().getSearchCache().deleteAll();
            loadHistory();
        }
    }

}

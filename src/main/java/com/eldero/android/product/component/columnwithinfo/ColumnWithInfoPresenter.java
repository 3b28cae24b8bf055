/*
 * Drives a fragment view that shows a category's columns, a banner for the first column, and a
 * list where each column header is followed by its info items. There are two paths. loadColumns
 * gets columns as an Rx result and fills the banner and the list from cached infos.
 * loadColumnsCached requests columns over HTTP with a saved flag, rewrites the column cache when
 * the flag changes, then fetches banner and list infos over HTTP and rewrites the info cache.
 * Every request is bound to the fragment's DESTROY event, and every view call is guarded by a null
 * check on getView().
 */
package com.eldero.android.product.component.columnwithinfo;

import android.annotation.SuppressLint;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.exception.ApiError;
import com.eldero.android.complat.http.observer.DataObserver;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.column.ColumnData;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.ColumnParser;
import com.eldero.android.product.component.column.ColumnRepository;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.InfoListModel;
import com.eldero.android.product.component.infolist.InfoListParser;
import com.eldero.android.product.component.infolist.InfoListResult;
import com.eldero.android.product.input.DaoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one repository for columns and one model for info lists. Both are created in the
 * constructor and reused by every request the presenter makes.
 */
public class ColumnWithInfoPresenter extends BasePresenter<InfoListContract.InfoListView, FragmentEvent> {
    private InfoListModel infoApi;
    private ColumnRepository columnApi;

    public ColumnWithInfoPresenter() {
        columnApi = new ColumnRepository();
        infoApi = new InfoListModel();
    }

    /**
     * 加载栏目列表
     *
     * @param cateId 类目id
     */
    public void loadColumns(String cateId) {
        // Results are delivered only until the fragment is destroyed. On success the column list
        // is set on the view first, and then both the banner load and the merged-list load start
        // from that same list.
        columnApi.queryByParent(cateId, cateId)
                .compose(getLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DataObserver<List<ColumnItem>>() {
                    @Override
                    public void onSuccess(List<ColumnItem> data) {
                        if (getView() != null) {
                            getView().setColumns(data);
                        }
                        //加载第一个栏目的轮播信息
                        loadFirstColumnInfos(data);
                        // Starts right after the banner load and does not wait for it, so the two
                        // loads run independently.
                        loadInfosForColumns(data);
                    }

                    // Failures are dropped: the view keeps what it showed, and no loading state is
                    // ended.
                    @Override
                    public void onError(ApiError error) {

                    }
                });

    }

    /**
     * 加载栏目列表中第一个栏目的信息列表
     *
     * @param columns 栏目列表
     */
    @SuppressLint("CheckResult")
    private void loadFirstColumnInfos(List<ColumnItem> columns) {
        // An empty column list does nothing, so the banner keeps its previous content. Only the
        // first column's bannerId matters: an empty id clears the banner, and otherwise up to
        // AppConfig.maxItemsPerPage cached infos for that id are shown.
        if (columns.size() > 0) {
            String bannerId = columns.get(0).getBannerId();
            if (InputValidator.isEmpty(bannerId)) {
                if (getView() != null) {
                    getView().clearBanner();
                }
            } else {
                infoApi.loadCachedInfos(bannerId, AppConfig.maxItemsPerPage)
                        .compose(getLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(infos -> showInfos(infos));
            }
        }
    }

    /**
     * Declared to throw so it can serve as the Rx consumer lambda. It passes the untyped list
     * straight to showBanner.
     */
    private void showInfos(List infos) throws Exception {
        if (getView() != null) {
            getView().showBanner(infos);
        }
    }

    /**
     * 合并栏目列表和信息列表，显示信息列表
     *
     * @param columns 栏目列表
     * @param infos   从缓存加载出的信息列表
     * @throws Exception 异常
     */
    private void mergeColumnsAndInfos(List columns, List infos) throws Exception {
        // Nothing is shown when the cached infos are null or empty, so the view keeps its earlier
        // list. Otherwise each column adds a header item built from its id, name, time and show
        // type, followed by every info whose resourceId equals that column's id. For example,
        // columns A and B with infos a1, b1, a2 give [A, a1, a2, B, b1]. Infos that match no
        // column are dropped.
        if (infos != null
                && infos.size() > 0) {
            List<InfoListItem> list = new ArrayList<>();
            for (ColumnItem columnsBean : (List<ColumnItem>) columns) {
                String resId = columnsBean.getResourceId();
                InfoListItem bean = new InfoListItem();
                bean.setResourceId(columnsBean.getResourceId());
                bean.setResName(columnsBean.getResourceName());
                bean.setTime(columnsBean.getTime());
                bean.setInfoType(columnsBean.getShowType());
                list.add(bean);
                for (InfoListItem info : (List<InfoListItem>) infos) {
                    if (info.getResourceId().equals(resId)) {
                        list.add(info);
                    }
                }
            }
            if (getView() != null) {
                getView().showInfoList(list);
            }
        }
    }

    /**
     * 加载并缓存栏目列表
     *
     * @param cates 类目id
     */
    public void loadColumnsCached(final String cates) {
        //从缓存获取指定类目的缓存标识
        final String cateKey = "cates_" + cates;
        // The flag saved for this category is sent with the request, or "-1" when none is stored.
        // The cache key is "cates_" followed by the raw category string.
        final String savedFlag = CacheStore.getInstance().getString(cateKey, "-1");
        //请求接口并缓存栏目数据
        columnApi.buildCateRequest(cates, savedFlag)
                .execute(getLifecycleProvider(), FragmentEvent.DESTROY,
                        new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // An empty body, or column data that fails to parse, ends the
                                // callback without touching the view or the caches.
                                if (InputValidator.isEmpty(data)) {
                                    return;
                                }
                                ColumnData cateBean = new ColumnParser().parseColumns(data, cates, false);
                                if (cateBean == null) return;
                                //开始缓存栏目信息
                                final String flag = cateBean.getFlag();
                                // The column cache is rewritten only when the server returns a
                                // non-empty flag that differs from the saved one. The new flag is
                                // stored, every cached row for this category is deleted, and then
                                // the returned columns are inserted, so old rows do not remain
                                // beside new ones. An empty or unchanged flag leaves the cache as
                                // it is.
                                if (!InputValidator.isEmpty(flag)) {
                                    if (!flag.equals(savedFlag)) {
                                        CacheStore.getInstance().put(cateKey, flag);
                                        DaoManager.getInstance().getColumnCache()
                                                .queryBuilder()
                                                .where(ResourceBeanDao.Properties.CateId.eq(cates))
                                                .buildDelete()
                                                .executeDeleteWithoutDetachingEntities();
                                        DaoManager.getInstance().getColumnCache()
                                                .insertAll(cateBean.getResources());
                                    }
                                }
                                // The view gets the parsed columns whether or not the cache
                                // changed. Then the banner and the merged list are requested from
                                // the network for those columns.
                                if (getView() != null) {
                                    getView().setColumns(cateBean.getResources());
                                }
                                //加载并缓存第一个栏目信息列表中的轮播信息
                                loadFirstColumnInfoList(cateBean.getResources());
                                loadInfoLists(cateBean.getResources());
                            }

                            // Failures of the column request are ignored, and the view is not
                            // told.
                            @Override
                            public void onError(int code, String message) {

                            }
                        });
    }


    /**
     * 根据获取到的栏目列表，加载并缓存栏目信息列表中的内容
     *
     * @param resources 栏目列表
     */
    private void loadInfoLists(final List<ColumnItem> resources) {
        //获取栏目id
        StringBuilder sb = new StringBuilder();
        // Joins the column ids with commas and no trailing comma; for example, ids 7, 9 and 12
        // give "7,9,12". An empty list gives an empty string. The request then asks for page "1"
        // with AppConfig.columnsCount items.
        for (int i = 0; i < resources.size(); i++) {
            ColumnItem res = resources.get(i);
            if (i == resources.size() - 1) {
                sb.append(res.getResourceId());
            } else {
                sb.append(res.getResourceId());
                sb.append(",");
            }
        }
        //获取栏目信息列表并缓存
        infoApi.buildInfoListRequest(sb.toString(), "", "", "", "", "1", String.valueOf(AppConfig.columnsCount))
                .execute(getLifecycleProvider(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Only a non-empty parsed result changes anything. The first result's flag
                        // is saved under "infolist_" plus the joined id string, so a different set
                        // or order of columns uses a different key.
                        List<InfoListResult> resultList = new InfoListParser().parseInfoListResponse(data);
                        if (resultList != null
                                && resultList.size() > 0) {
                            //开始更新缓存
                            InfoListResult bean = resultList.get(0);
                            final String flag = bean.getFlag();
                            CacheStore.getInstance().put("infolist_" + sb.toString(), flag);
                            //获取缓存信息列表
                            List<InfoListItem> list = new ArrayList<>();
                            for (InfoListResult flag2 : resultList) {
                                List<InfoListItem> infos = flag2.getInfos();
                                // A result whose info list is null ends the whole callback: later
                                // results are not cached and the merged list is not shown. For
                                // each non-empty list, cached rows are deleted before the new
                                // items are inserted; the delete matches Mark "c" and the
                                // ResourceId of the list's first item only.
                                if (infos == null) return;
                                if (infos.size() > 0) {
                                    //清除旧缓存列表
                                    DaoManager.getInstance()
                                            .getInfoListCache()
                                            .queryBuilder()
                                            .where(InfoBeanDao.Properties.ResourceId.eq(infos.get(0).getResourceId()),
                                                    InfoBeanDao.Properties.Mark.eq("c"))
                                            .buildDelete()
                                            .executeDeleteWithoutDetachingEntities();
                                    //缓存新的列表
                                    DaoManager.getInstance()
                                            .getInfoListCache()
                                            .insertAll(infos);
                                }
                                list.addAll(infos);
                            }
                            //合并显示
                            List<InfoListItem> mergeList = new ArrayList<>();
                            // Performs the same header-then-items merge as mergeColumnsAndInfos,
                            // but over the freshly fetched items. Once reached, it shows the
                            // result even when no column has items, and it uses showMoreItems
                            // rather than showInfoList.
                            for (ColumnItem columnsBean : resources) {
                                String resId = columnsBean.getResourceId();
                                InfoListItem res = new InfoListItem();
                                res.setResourceId(columnsBean.getResourceId());
                                res.setResName(columnsBean.getResourceName());
                                res.setTime(columnsBean.getTime());
                                res.setInfoType(columnsBean.getShowType());
                                mergeList.add(res);
                                for (InfoListItem info : list) {
                                    if (info.getResourceId().equals(resId)) {
                                        mergeList.add(info);
                                    }
                                }
                            }
                            if (getView() != null) {
                                getView().showMoreItems(mergeList);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed request only ends the view's loading state; the caches and the
                        // current list stay unchanged.
                        if (getView() != null) {
                            getView().finishLoading();
                        }
                    }
                });
    }


    /**
     * Joins the ids in the same comma format as loadInfosLists, for example "7,9,12". It loads the
     * infos for those ids through loadCachedInfosByIds and passes them, together with the columns,
     * to mergeColumnsAndInfos.
     */
    @SuppressLint("CheckResult")
    private void loadInfosForColumns(List<ColumnItem> resources) {
        //获取栏目id
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resources.size(); i++) {
            ColumnItem res = resources.get(i);
            if (i == resources.size() - 1) {
                sb.append(res.getResourceId());
            } else {
                sb.append(res.getResourceId());
                sb.append(",");
            }
        }
        //获取栏目信息列表并合并显示
        infoApi.loadCachedInfosByIds(sb.toString())
                .compose(getLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(infos -> mergeColumnsAndInfos(resources, infos));
    }


    /**
     * 根据获取到的栏目列表，加载并缓存第一个栏目信息列表中的内容
     *
     * @param resources 栏目列表
     */
    private void loadFirstColumnInfoList(List<ColumnItem> resources) {
        // Returns early on a null or empty list. An empty bannerId on the first column clears the
        // banner; otherwise page "1" with up to AppConfig.maxItemsPerPage items is requested for
        // that id.
        if (resources == null || resources.size() == 0) return;
        final String bannerId = resources.get(0).getBannerId();
        if (InputValidator.isEmpty(bannerId)) {
            if (getView() != null) {
                getView().clearBanner();
            }
        } else {
            infoApi.buildInfoListRequest(bannerId, "", "", "", "", "1", String.valueOf(AppConfig.maxItemsPerPage))
                    .execute(getLifecycleProvider(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            List<InfoListResult> resultList = new InfoListParser().parseInfoListResponse(data);
                            if (resultList != null
                                    && resultList.size() > 0) {
                                //开始更新缓存
                                InfoListResult bean = resultList.get(0);
                                // The flag is saved under "infolist_" plus the banner id, which is
                                // a separate key from the joined-id key used in loadInfoLists.
                                final String flag = bean.getFlag();
                                CacheStore.getInstance().put("infolist_" + bannerId, flag);
                                //获取缓存信息列表
                                List<InfoListItem> list = new ArrayList<>();
                                for (InfoListResult list1 : resultList) {
                                    List<InfoListItem> infos = list1.getInfos();
                                    // Unlike loadInfoLists, a null info list here skips only that
                                    // one result, and the remaining results are still cached and
                                    // shown.
                                    if (infos == null) continue;
                                    if (infos.size() > 0) {
                                        //清除旧缓存列表
                                        DaoManager.getInstance()
                                                .getInfoListCache()
                                                .queryBuilder()
                                                .where(InfoBeanDao.Properties.ResourceId.eq(infos.get(0).getResourceId()),
                                                        InfoBeanDao.Properties.Mark.eq("c"))
                                                .buildDelete()
                                                .executeDeleteWithoutDetachingEntities();
                                        //缓存新的列表
                                        DaoManager.getInstance()
                                                .getInfoListCache()
                                                .insertAll(infos);
                                    }
                                    list.addAll(infos);
                                }
                                //显示轮播信息
                                if (getView() != null) {
                                    // The collected items go to updateBanner rather than
                                    // showBanner. The list may be empty when every result had no
                                    // items.
                                    getView().updateBanner(list);
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (getView() != null) {
                                // Failures only end the loading state; the banner keeps its
                                // content.
                                getView().finishLoading();
                            }
                        }
                    });
        }
    }

}

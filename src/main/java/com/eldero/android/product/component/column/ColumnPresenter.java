/*
 * Coordinates the column screens. loadChannels and loadCates fetch a list from the server and
 * replace the cached rows for that id when the cache is empty or the server's flag differs from
 * the one kept in CacheStore. They then read the cache back through the repository to feed the
 * view. Reads and requests are bound to the fragment lifecycle until DESTROY, and each view call
 * first checks that a view is still attached. Failures on both the network and the cache paths are
 * ignored and the view is not told.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.BaseObserver;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.input.DaoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * 栏目Presenter
 */
public class ColumnPresenter extends BasePresenter<ColumnContract.ColumnView, FragmentEvent> {

    private ColumnRepository repository;

    public ColumnPresenter() {
        repository = new ColumnRepository();
    }

    /**
     * Reads cached channel entries in ascending orderId; a null or empty result leaves the view
     * untouched.
     */
    public void loadColumns(final String cate_id, final String parId) {
        repository.queryResourcesAsc(cate_id,parId)
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<List<ColumnItem>>() {
                    @Override
                    public void onSuccess(List<ColumnItem> values) {
                        if (values != null && values.size() > 0) {
                            // A null, empty or "1" parId counts as the top level, so
                            // loadColumns(id, "1") calls showTopColumns and loadColumns(id, "0")
                            // calls showSubColumns.
                            if (parId == null ||"".equals(parId) || "1".equals(parId)) {
                                if (getView() != null) {
                                    getView().showTopColumns(values);
                                }
                            } else {
                                if (getView() != null) {
                                    getView().showSubColumns(values);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                });
    }

    /**
     * Same as loadColumns, except that entries arrive in descending orderId.
     */
    public void loadColumnsDesc(final String cate_id, final String parId) {
        repository.queryResourcesDesc(cate_id,parId)
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<List<ColumnItem>>() {
                    @Override
                    public void onSuccess(List<ColumnItem> values) {
                        if (values != null && values.size() > 0) {
                            if (parId == null ||"".equals(parId) || "1".equals(parId)) {
                                if (getView() != null) {
                                    getView().showTopColumns(values);
                                }
                            } else {
                                if (getView() != null) {
                                    getView().showSubColumns(values);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                });
    }

    /**
     * Returns at once; the repository performs the write on a new thread.
     */
    public void saveResource(ColumnItem result, String v) {
        repository.saveResourceAsync(result, v);
    }

    public void saveResources(List<ColumnItem> results, String v) {
        repository.saveResourcesAsync(results, v);
    }

    /**
     * Unlike loadColumns, this passes the list to showTopColumns even when it is empty.
     */
    public void loadByParent(String cateId, String parentId) {
        repository.queryByParent(cateId, parentId)
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<List<ColumnItem>>() {
                    @Override
                    public void onSuccess(List<ColumnItem> values) {
                        if (getView() != null) {
                            getView().showTopColumns(values);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                });
    }



    public void loadChannels(final String channelId, final String parId) {
        // A missing stored flag reads as "-1"; the flag is sent with the request and later
        // compared with the one the server returns.
        String channelFlag = CacheStore.getInstance().getString("chancates_" + channelId, "-1");
        HttpRequest httpRequest = repository.buildChannelRequest()
                .addParam("channelid", channelId)
                .addParam("flag", channelFlag);
        httpRequest.execute(getLifecycle(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String resultStr) {
                if (InputValidator.isEmpty(resultStr)) return;
                ColumnData column = new ColumnParser().parseColumns(resultStr, channelId, true);
                // A null parse result means the response could not be parsed, so the cache and the
                // view are left as they are.
                if (column == null) return;
                String flag = column.getFlag();
                List<ColumnItem> columns = DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.ChannelId.eq(channelId)).build().list();
                // For example, a stored flag of "7" with cached rows and a returned flag of "7"
                // does nothing, while a returned "8", or no cached rows, rewrites both the cache
                // and the stored flag.
                if (columns == null || columns.size() == 0 || (flag != null && !flag.equals(channelFlag))) {//缓存为空或者flag已变化
                    CacheStore.getInstance().put("chancates_" + channelId, (Object) flag);
                    // The existing rows for this channel are deleted before the insert, so entries
                    // the server dropped do not linger.
                    DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.ChannelId.eq(channelId)).buildDelete().executeDeleteWithoutDetachingEntities();
                    if (column.getResources() != null) {
                        DaoManager.getInstance().getColumnCache().insertAll(column.getResources());
                    }
                    // The view is refreshed only here, when the cache changed; with parId "1" the
                    // repository returns only entries marked top.
                    loadColumns(channelId, parId);
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    /**
     * Runs the same flag-and-cache cycle as loadChannels, keyed by cate id under "cates_" in
     * CacheStore.
     */
    public void loadCates(String cateId){
        String cateFlag = CacheStore.getInstance().getString("cates_" + cateId, "-1");
        HttpRequest httpRequest = repository.buildCateRequest(cateId,cateFlag);
        httpRequest.execute(getLifecycle(), FragmentEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (InputValidator.isEmpty(result)) return;
                ColumnData column = new ColumnParser().parseColumns(result, cateId, false);
                if (column == null) return;
                String flag = column.getFlag();
                List<ColumnItem> columns = DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.CateId.eq(cateId)).build().list();
                if (columns == null || columns.size() == 0 || (flag != null && !flag.equals(cateFlag))) {//缓存为空或者flag已变化
                    CacheStore.getInstance().put("cates_" + cateId, (Object) flag);
                    DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.CateId.eq(cateId)).buildDelete().executeDeleteWithoutDetachingEntities();
                    if (column.getResources() != null) {
                        DaoManager.getInstance().getColumnCache().insertAll(column.getResources());
                    }
                }
                // Runs after every successful parse, whether or not the cache changed, and shows
                // the cached entries whose parId equals this cateId.
                loadByParent(cateId,cateId);
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }
}

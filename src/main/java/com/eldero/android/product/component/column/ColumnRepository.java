/*
 * Builds the signed requests for the channel and category endpoints and reads or writes ColumnItem
 * rows in the column cache. Each query is wrapped in an Observable that runs when subscribed,
 * emits a single list sorted by orderId and then completes, on threads chosen by
 * RxSchedulers.applySchedulers. Writes run on new threads and report nothing back to the caller.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.http.rx.RxSchedulers;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.DaoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Date;
import java.util.List;

public class ColumnRepository {

    public ColumnRepository() {

    }

    /**
     * 构建获取频道数据请求
     */
    public HttpRequest buildChannelRequest() {
        // One Date supplies both uniquecode and the timestamp inside tokenuuid, so the two carry
        // the same millisecond value.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        // tokenuuid is EncryptUtils.encrypt applied to the timestamp, a fixed string and the
        // device id, joined in that order.
        HttpRequest request = FileDownloader.request("interfaces/chancates.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", uuid)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        return request;
    }

    /**
     * Adds cateid, the cached flag and type to the same base parameters the channel request uses.
     */
    public HttpRequest buildCateRequest(String cateId,String flag) {
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        HttpRequest request = FileDownloader.request("interfaces/cates.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", uuid)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + uuid))
                .addParam("cateid",cateId)
                .addParam("flag",flag)
                .addParam("type","1");
        return request;
    }

    /**
     * 升序读取栏目数据
     */
    public Observable<List<ColumnItem>> queryResourcesAsc(String column_id,String parId) {
        // The cache query inside create runs only when something subscribes, and it runs again for
        // each subscriber.
        return Observable.<List<ColumnItem>>create(emitter -> {
            emitResourcesAsc(parId,column_id, emitter);
        }).compose(RxSchedulers.applySchedulers());
    }

    /**
     * An empty parId returns every row for the channel; otherwise only rows whose IsTop equals
     * parId come back, so "1" selects the entries the parser marked top and "0" the rest.
     */
    private static void emitResourcesAsc(String parId,String column_id, ObservableEmitter emitter) throws Exception {
        List<ColumnItem> columnItemList;
        if (InputValidator.isEmpty(parId)) {
            columnItemList = DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.ChannelId.eq(column_id))
                    .orderAsc(ResourceBeanDao.Properties.OrderId)
                    .build()
                    .list();
        }else{
            columnItemList = DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.ChannelId.eq(column_id),ResourceBeanDao.Properties.IsTop.eq(parId))
                    .orderAsc(ResourceBeanDao.Properties.OrderId)
                    .build()
                    .list();
        }

        // Emits one list, possibly empty, and then completes; an exception thrown by the query
        // reaches the observer as an error instead.
        emitter.onNext(columnItemList);
        emitter.onComplete();
    }

    /**
     * 降序读取栏目数据
     */
    public Observable<List<ColumnItem>> queryResourcesDesc(String column_id,String parId) {
        return Observable.<List<ColumnItem>>create(emitter -> {
            emitResourcesDesc(parId,column_id, emitter);
        }).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Uses the same filter as emitResourcesAsc, sorted by descending orderId.
     */
    private static void emitResourcesDesc(String parId,String column_id, ObservableEmitter emitter) throws Exception {
        List<ColumnItem> columnItemList;
        if (InputValidator.isEmpty(parId)) {
            columnItemList = DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.ChannelId.eq(column_id))
                    .orderDesc(ResourceBeanDao.Properties.OrderId)
                    .build()
                    .list();
        }else{
            columnItemList = DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.ChannelId.eq(column_id),ResourceBeanDao.Properties.IsTop.eq(parId))
                    .orderDesc(ResourceBeanDao.Properties.OrderId)
                    .build()
                    .list();
        }

        emitter.onNext(columnItemList);
        emitter.onComplete();
    }

    /**
     * 根据cate_id和父级id查询对象
     */
    public Observable<List<ColumnItem>> queryByParent(String cateId, String parentId) {
        return Observable.<List<ColumnItem>>create(emitter -> {
            emitByParent(cateId, parentId, emitter);
        }).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Requires both the cate id and the parent id to match; loadCates passes the cate id as both.
     */
    private static void emitByParent(String cateId, String parentId, ObservableEmitter emitter) throws Exception {
        List<ColumnItem> columnItemList = DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.CateId.eq(cateId),ResourceBeanDao.Properties.ParId.eq(parentId))
                .orderAsc(ResourceBeanDao.Properties.OrderId)
                .build()
                .list();
        emitter.onNext(columnItemList);
        emitter.onComplete();
    }
    /**
     * 保存栏目数据
     */
    private static void saveResource(ColumnItem resource) {
        DaoManager.getInstance().getColumnCache().save(resource);
    }

    /**
     * 保存资源数据
     */
    public void saveResourceAsync(ColumnItem resource, String property) {
        // Each call starts its own thread, so two saves issued back to back have no guaranteed
        // order.
        new Thread(() -> saveResource(resource)).start();
    }

    /**
     * 保存资源列表
     */
    public void saveResourcesAsync(List<ColumnItem> resources, String property) {
        new Thread(() -> saveResources(resources)).start();
    }


    /**
     * Renumbers orderId to each entry's list position before updating, so the list order becomes
     * the sort order of later queries: [A, B, C] is stored as 0, 1, 2. Every element must be a
     * ColumnItem, or the cast fails.
     */
    private static void saveResources(List resources) {
        for(int i = 0; i < resources.size(); i++) {
            ColumnItem columnItem = (ColumnItem) resources.get(i);
            columnItem.setOrderId(i);
        }
        DaoManager.getInstance().getColumnCache().updateAll(resources);
    }
}

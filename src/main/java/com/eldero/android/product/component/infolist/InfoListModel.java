/*
 * Builds the request for one page of a column's info list and reads cached info items back from
 * the local database. The request carries the device id, a timestamp with a token derived from it,
 * and the flag stored for the column. The cache readers wrap a database query in an Observable
 * that emits one list and then completes.
 */
package com.eldero.android.product.component.infolist;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.http.schedulers.RxSchedulers;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.DaoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 信息列表数据模型
 * 负责构建网络请求和数据库查询
 */
public class InfoListModel {

    /**
     * 构建信息列表请求
     */
    public HttpRequest buildInfoListRequest(String columnId, String limitStart, String orderId,
                                             String infoId, String third, String status, String subColumnId) {
        // One timestamp feeds both uniquecode and the token input, so the two always agree.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        // This is the flag last saved for this column and is sent as flag, or "-1" when nothing is
        // stored yet.
        String versions = CacheStore.getInstance().getString("infolist_" + columnId, "-1");

        // The wire keys do not follow the argument names: limitStart is sent as topid, infoId as
        // time, third as limitstart, status as type and subColumnId as page.
        return FileDownloader.newRequest("interfaces/infolist.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", uuid)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "318qwe" + uuid))
                .addParam("resourceid", columnId)
                .addParam("topid", limitStart)
                .addParam("orderid", orderId)
                .addParam("ordertype", "3")
                .addParam("limitstart", third)
                .addParam("time", infoId)
                .addParam("type", status)
                .addParam("page", subColumnId)
                .addParam("flag", versions);
    }

    /**
     * 加载缓存的信息列表
     */
    public Observable<List<InfoListItem>> loadCachedInfos(String columnId, int limit) {
        // The query runs on each subscription, not when this method is called.
        return Observable.create(emitter -> {
            queryCachedInfos(columnId, limit, emitter);
        }).compose(RxSchedulers.ioToMain());
    }

    /**
     * Returns the column's rows with mark "c", pinned rows first: topId descending, then orderId
     * ascending, at most limit rows. Rows with (topId, orderId) of (0,2), (1,5) and (0,1) come
     * back as (1,5), (0,1), (0,2).
     */
    private static void queryCachedInfos(String columnId, int limit, ObservableEmitter emitter) throws Exception {
        List<InfoListItem> infoList = DaoManager.getInstance()
                .getInfoListCache()
                .queryBuilder()
                .where(
                        InfoBeanDao.Properties.ResourceId.eq(columnId),
                        InfoBeanDao.Properties.Mark.eq("c")
                )
                .orderDesc(InfoBeanDao.Properties.TopId)
                .orderAsc(InfoBeanDao.Properties.OrderId)
                .limit(limit)
                .build()
                .list();
        emitter.onNext(infoList);
        emitter.onComplete();
    }

    /**
     * 加载指定ID的缓存信息列表（多个ID以逗号分隔）
     */
    public Observable<List<InfoListItem>> loadCachedInfosByIds(String ids) {
        return Observable.create(emitter -> {
            queryCachedInfosByIds(ids, emitter);
        }).compose(RxSchedulers.ioToMain());
    }

    private static void queryCachedInfosByIds(String ids, ObservableEmitter emitter) throws Exception {
        // Each comma-separated id is queried on its own and capped at AppConfig.columnsCount.
        // Results are appended in id order, so "a,b" yields a's rows then b's, and a repeated id
        // adds its rows twice.
        String[] idArray = ids.split(",");
        List<InfoListItem> allItems = new ArrayList<>();
        for (String id : idArray) {
            List<InfoListItem> tempList = DaoManager.getInstance()
                    .getInfoListCache()
                    .queryBuilder()
                    .where(
                            InfoBeanDao.Properties.ResourceId.eq(id),
                            InfoBeanDao.Properties.Mark.eq("c")
                    )
                    .orderDesc(InfoBeanDao.Properties.TopId)
                    .orderAsc(InfoBeanDao.Properties.OrderId)
                    .limit(AppConfig.columnsCount)
                    .build()
                    .list();
            if (tempList != null && tempList.size() > 0) {
                allItems.addAll(tempList);
            }
        }
        emitter.onNext(allItems);
        emitter.onComplete();
    }
}

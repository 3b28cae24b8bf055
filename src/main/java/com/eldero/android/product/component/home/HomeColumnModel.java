/*
 * Provides two sources of a channel's home columns: a local database read and an HTTP request
 * builder. loadColumns reads the channel's cached columns in OrderId order, attaches each column's
 * cached children, then emits the whole list once. buildColumnRequest builds the network request
 * for the same channel, carrying a token derived from the current time and the device id.
 */
package com.eldero.android.product.component.home;

import com.eldero.android.complat.db.DbCache;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.http.rx.RxSchedulers;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.DaoManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class HomeColumnModel {
    public Observable<List<ColumnItem>> loadColumns(String channelId){
        // The query runs when the Observable is subscribed, not when loadColumns is called. It
        // emits one list and then completes; an empty cache yields an empty list.
        return Observable.<List<ColumnItem>>create((emitter)->{
            DbCache<ColumnItem, Long> bean = DaoManager.getInstance().getColumnCache();
            List<ColumnItem> columns = bean.queryBuilder()
                    .where(ResourceBeanDao.Properties.ChannelId.eq(channelId))
                    .orderAsc(ResourceBeanDao.Properties.OrderId)
                    .build().list();
            // Children are attached by resource type: "2" gets info items and "3" gets light apps.
            // Any other type is emitted without children.
            for (ColumnItem column : columns) {
                if("2".equals(column.getResourceType())){
                    // Only rows with Mark "c" count. Infos sort by TopId descending, then
                    // by OrderId ascending.
                    List<InfoListItem> infoListItems = DaoManager.getInstance().getInfoListCache().queryBuilder()
                            .where(InfoBeanDao.Properties.ResourceId.eq(column.getResourceId()), InfoBeanDao.Properties.Mark.eq("c"))
                            .orderDesc(InfoBeanDao.Properties.TopId)
                            .orderAsc(InfoBeanDao.Properties.OrderId)
                            .build().list();
                    column.setInfoList(infoListItems);
                }else if("3".equals(column.getResourceType())){
                    // Light apps use the same Mark filter but have no explicit order.
                    List<LightAppItem> appList = DaoManager.getInstance().getLightAppCache().queryBuilder()
                            .where(LightAppBeanDao.Properties.ResourceId.eq(column.getResourceId()), LightAppBeanDao.Properties.Mark.eq("c"))
                            .build().list();
                    column.setLightAppList(appList);
                }
            }
            emitter.onNext(columns);
            emitter.onComplete();
        }).observeOn(Schedulers.io()).compose(RxSchedulers.applySchedulers());
    }

    public HttpRequest buildColumnRequest(String channelId) {
        // One Date is read so that uniquecode and the token use the same millisecond value;
        // reading the clock twice could make them differ.
        Date date = new Date();
        String appId = AppConfig.getDeviceId();
       return FileDownloader.get("interfaces/getcomppage.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", appId)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT_PLACEHOLDER" + appId))
                .addParam("channelid", channelId);
    }
}

/*
 * Keeps two kinds of favourites. Info items live in the local database: checked, added and removed
 * by info id, and listed newest first on a background thread. Light-app favourites are server
 * calls; the methods here only build the HttpRequest, and the caller executes it. Every server
 * request starts from newRequest, which adds the shared site, client, device and token parameters.
 * Several public methods are second names that just delegate.
 */
package com.eldero.android.product.component.favorite;

import com.eldero.android.complat.db.DbCache;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.SCInfoBeanDao;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.DaoManager;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 收藏：信息收藏保存在本地数据库（表 sc_info，以信息id区分）；轻应用收藏保存在服务端
 * （interfaces/mybookcateslist.do 查询、interfaces/mybookcates.do 添加/取消，带 appid/apptype）
 */
public class FavoriteAppRequest {

    private DbCache<InfoItemMapper, Long> cache() {
        // Fetched on each use rather than kept in a field, so every call goes through DaoManager's
        // current cache.
        return DaoManager.getInstance().getFavoriteCache();
    }

    /**
     * 信息是否已收藏
     */
    public boolean isCollected(String titleId) {
        // Counts the matching rows instead of loading them; any count above zero means the item is
        // collected.
        return cache().queryBuilder().where(SCInfoBeanDao.Properties.InfoId.eq(titleId)).count() > 0;
    }

    /**
     * Second name for isCollected.
     */
    public boolean isFavorite(String titleId) {
        return isCollected(titleId);
    }

    /**
     * 收藏信息，已收藏的不再重复保存；收藏时间为当前时间
     */
    public void addCollection(InfoListItem item) {
        // Check-then-insert: two quick calls for the same id from different threads could both
        // pass this check.
        if (isCollected(item.getTitleId())) {
            return;
        }
        // Arguments are positional against the InfoItemMapper constructor. A null id is passed,
        // and the collection time is the current millisecond count as text, which loadCollects
        // sorts on.
        cache().insert(new InfoItemMapper(null, item.getTitleId(), item.getResourceId(), item.getResName(),
                item.getTitleText(), item.getTitleSubText(), item.getExtraH(), item.getImageUrl(), item.getSource(),
                item.getTime(), item.getUrl(), item.getWebUrl(), item.getExtraN(), item.getExtraO(), item.getTopId(),
                item.getOrderId(), item.getPoiType(), item.getPoiLocation(), item.getAddress(), item.getInfoType(),
                item.getListType(), item.getZTid(), item.getZName(), item.getCommentCount(), item.getIsComment(),
                item.getExtraA(), String.valueOf(System.currentTimeMillis()), item.getType(), item.getExtraD(),
                item.getAudioUrl(), item.getAudioTime(), item.getTagColor(), item.getTagName()));
    }

    /**
     * Second name for addCollection.
     */
    public void addFavorite(InfoListItem item) {
        addCollection(item);
    }

    /**
     * 取消信息收藏
     */
    public void removeCollection(String titleId) {
        // Deletes every row with this info id in one statement; if none exists it does nothing.
        cache().queryBuilder().where(SCInfoBeanDao.Properties.InfoId.eq(titleId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Second name for removeCollection.
     */
    public void removeFavorite(String titleId) {
        removeCollection(titleId);
    }

    /**
     * 收藏的信息，最近收藏的在前
     */
    public Observable<List<InfoItemMapper>> loadCollects() {
        // fromCallable defers the query until subscription; it runs on the io scheduler and the
        // list is delivered on the main thread.
        return Observable.fromCallable(() -> cache().queryBuilder().orderDesc(SCInfoBeanDao.Properties.CollectionTime).list())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户收藏的轻应用列表
     */
    public HttpRequest buildFavoriteRequest(String userId, String appType) {
        // Same endpoint as requestCollectState, but with no appid, so it asks for the whole list.
        return newRequest("interfaces/mybookcateslist.do")
                .addParam("loginid", userId)
                .addParam("apptype", appType);
    }

    /**
     * Second name for buildFavoriteRequest.
     */
    public HttpRequest getFavoriteApps(String loginId, String appType) {
        return buildFavoriteRequest(loginId, appType);
    }

    /**
     * 轻应用是否已收藏（result 为 "true"）
     */
    public HttpRequest requestCollectState(String userId, String appId, String appType) {
        // Adding appid to the list query narrows it to one app.
        return newRequest("interfaces/mybookcateslist.do")
                .addParam("loginid", userId)
                .addParam("appid", appId)
                .addParam("apptype", appType);
    }

    /**
     * 收藏轻应用（type 1）
     */
    public HttpRequest requestAddCollect(String userId, String userName, String appId, String appName, String appType) {
        // Add and remove share one endpoint; type tells them apart, 1 here and 2 in
        // requestRemoveCollect.
        return newRequest("interfaces/mybookcates.do")
                .addParam("loginid", userId)
                .addParam("loginname", userName)
                .addParam("appid", appId)
                .addParam("appname", appName)
                .addParam("apptype", appType)
                .addParam("type", "1");
    }

    /**
     * 取消收藏轻应用（type 2）
     */
    public HttpRequest requestRemoveCollect(String userId, String appId, String appType) {
        return newRequest("interfaces/mybookcates.do")
                .addParam("loginid", userId)
                .addParam("appid", appId)
                .addParam("apptype", appType)
                .addParam("type", "2");
    }

    /**
     * 收藏列表中的一个轻应用，字段与首页轻应用的解析相同
     */
    public LightAppItem parseLightApp(JSONObject object) {
        // optString never throws, so a missing key leaves an empty string in that setter rather
        // than failing.
        LightAppItem item = new LightAppItem();
        item.setAppId(object.optString("appid"));
        item.setTitle(object.optString("appname"));
        item.setSubtitle(object.optString("url"));
        item.setIconUrl(object.optString("iconpath"));
        item.setVersion(object.optString("lightapptype"));
        item.setOpenType(object.optString("hudongtype"));
        item.setShareUrl(object.optString("isshowtopview"));
        item.setUrl(object.optString("isopen"));
        return item;
    }

    /**
     * Second name for parseLightApp.
     */
    public LightAppItem parseItem(JSONObject object) {
        return parseLightApp(object);
    }

    private HttpRequest newRequest(String path) {
        // The same timestamp feeds uniquecode and the token input, so each request's pair stays
        // consistent.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        // Each call returns a new request, so the parameters added by the callers never leak into
        // another request.
        return FileDownloader.request(path)
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", uuid)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT" + uuid));
    }
}

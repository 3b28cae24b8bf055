/*
 * Loads the home page columns of a channel and passes them to the view. loadColumns subscribes to
 * the model's column stream. refreshColumns sends the model's column request, parses each column
 * with its info items and light apps, replaces that channel's rows in the local cache and then
 * calls the view. Both paths are bound to the fragment lifecycle up to DESTROY, and each view call
 * is skipped when getView() is null.
 */
package com.eldero.android.product.component.home;

import android.annotation.SuppressLint;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.BaseObserver;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.input.DaoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is the home columns callback and lifecycle events are fragment events, which is why
 * both load paths can bind to FragmentEvent.DESTROY.
 */
public class HomeColumnPresenter extends BasePresenter<HomeCallbacks.HomeColumnsCallback, com.trello.rxlifecycle2.android.FragmentEvent> {

    /**
     * One model serves the presenter for its whole life; it supplies both the column stream and
     * the raw request used by refreshColumns.
     */
    private HomeColumnModel columnModel = new HomeColumnModel();

    /**
     * The Disposable returned by subscribe is not kept, because the compose step ends the
     * subscription at DESTROY; the annotation silences the lint check about the ignored result.
     */
    @SuppressLint("CheckResult")
    public void loadColumns(String channelId) {
        // Binding until DESTROY keeps a result that arrives after the fragment is destroyed from
        // reaching the view.
        columnModel.loadColumns(channelId)
                .compose(getLifecycleProvider().bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<List<ColumnItem>>() {
                    @Override
                    public void onSuccess(List<ColumnItem> columnItems) {
                        // A null or empty list is dropped, so the view keeps what it already
                        // shows; this path never shows the empty view.
                        if (columnItems != null && columnItems.size() > 0) {
                            if (getView() != null) {
                                getView().onColumnsLoaded(columnItems);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Fetches the channel's columns, saves the response flag, and replaces the cached rows. The
     * view then gets the new list. An empty "resource" array shows the empty view, and a failed
     * request also shows the message. Malformed JSON is logged and also shows the empty view.
     */
    public void refreshColumns(String channelId) {
        // The model builds the request from the channel id, and execute ties the callback to the
        // fragment lifecycle up to DESTROY.
        HttpRequest request = columnModel.buildColumnRequest(channelId);
        request.execute(this.getLifecycleProvider(), com.trello.rxlifecycle2.android.FragmentEvent.DESTROY, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    CacheStore.getInstance().getString("comppage", "-1");
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The flag is stored under comppage before the resource array is checked, so
                    // an empty response still updates it. When the body is not valid JSON, the
                    // constructor above throws first and the stored flag is left as it was.
                    String flag = jsonObject.optString("flag", "");
                    CacheStore.getInstance().put("comppage", (Object) flag);
                    JSONArray jsonArray = jsonObject.optJSONArray("resource");
                    // The cache is touched only when the array has entries; an empty or missing
                    // resource array leaves the old columns, infos and apps in place.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<ColumnItem> columnItemList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            // Each column is parsed first so its resourceId can key the child
                            // items and the cache deletes below.
                            ColumnItem item = HomeColumnPresenter.this.parseColumn(object, channelId);
                            JSONArray infoArray = object.optJSONArray("infos");
                            JSONArray appArray = object.optJSONArray("apps");
                            if (infoArray != null && infoArray.length() > 0) {
                                List<InfoListItem> infoList = new ArrayList<>();
                                for (int j = 0; j < infoArray.length(); j++) {
                                    JSONObject infoObject = infoArray.optJSONObject(j);
                                    InfoListItem infoItem = HomeColumnPresenter.this.parseInfoItem(infoObject, item.getResourceId());
                                    infoList.add(infoItem);
                                }
                                // Old info rows for this column with mark "c" are deleted before
                                // the new ones are inserted, so a refresh replaces them instead of
                                // adding duplicates. A column whose infos array is missing or
                                // empty skips this block and keeps the infos it had cached before.
                                DaoManager.getInstance()
                                        .getInfoListCache()
                                        .queryBuilder()
                                        .where(InfoBeanDao.Properties.ResourceId.eq(item.getResourceId()), InfoBeanDao.Properties.Mark.eq("c"))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                                DaoManager.getInstance().getInfoListCache().insertAll(infoList);
                                item.setInfoList(infoList);
                            }
                            if (appArray != null && appArray.length() > 0) {
                                List<LightAppItem> appList = new ArrayList<>();
                                for (int k = 0; k < appArray.length(); k++) {
                                    JSONObject appObject = appArray.optJSONObject(k);
                                    LightAppItem appItem = HomeColumnPresenter.this.parseLightApp(appObject, item.getResourceId());
                                    appList.add(appItem);
                                }
                                // This is the same replace step for light apps, keyed by the
                                // column's resourceId and mark "c".
                                DaoManager.getInstance()
                                        .getLightAppCache()
                                        .queryBuilder()
                                        .where(LightAppBeanDao.Properties.ResourceId.eq(item.getResourceId()), LightAppBeanDao.Properties.Mark.eq("c"))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                                DaoManager.getInstance().getLightAppCache().insertAll(appList);
                                item.setLightAppList(appList);
                            }
                            columnItemList.add(item);
                        }
                        // The delete runs only after every column is parsed. It removes all column
                        // rows of the channel, including columns absent from this response, and
                        // then the new list is inserted.
                        DaoManager.getInstance().getColumnCache().queryBuilder().where(ResourceBeanDao.Properties.ChannelId.eq(channelId)).buildDelete().executeDeleteWithoutDetachingEntities();
                        DaoManager.getInstance().getColumnCache().insertAll(columnItemList);
                        if (getView() != null) {
                            getView().onColumnsLoaded(columnItemList);
                        }
                    } else {
                        if (getView() != null) {
                            getView().showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().showEmptyView();
                    getView().showMessage(msg);
                }
            }
        });
    }

    /**
     * Copies one column object into a ColumnItem tagged with the channel id. Missing string keys
     * become "", orderid defaults to 0, iscomment to 1 and issearch to 0, and the applayout value
     * is kept as the item's extra info.
     */
    private ColumnItem parseColumn(JSONObject object, String channelId) {
        ColumnItem item = new ColumnItem();
        item.setChannelId(channelId);
        item.setResourceId(object.optString("resourceid", ""));
        item.setParId(object.optString("parid", ""));
        item.setResourceName(object.optString("resourcename", ""));
        item.setInventType(object.optString("inventtype", ""));
        item.setCommonType(object.optString("commontype", ""));
        item.setHudongType(object.optString("hudongtype", ""));
        item.setHudongUrl(object.optString("hudongurl", ""));
        item.setLightAppType(object.optString("lightapptype", ""));
        item.setLightAppUrl(object.optString("lightappurl", ""));
        item.setResourceType(object.optString("resourcetype", ""));
        item.setCateImgUrl(object.optString("cateimgurl", ""));
        item.setIsLogin(object.optString("islogin", ""));
        item.setBannerId(object.optString("bannerid", ""));
        item.setOrderId(object.optInt("orderid", 0));
        item.setIsComment(object.optInt("iscomment", 1));
        item.setIsSearch(object.optInt("issearch", 0));
        item.setTime(object.optString("time", ""));
        item.setExtraInfo(object.optString("applayout", ""));
        return item;
    }

    /**
     * Builds an info item for a column, with type "c" and the column's resourceId. Defaults match
     * parseColumn, and commentcount and topid fall back to 0. An image URL such as a_source.jpg is
     * stored as a_middle.jpg.
     */
    private InfoListItem parseInfoItem(JSONObject object, String resourceId) {
        InfoListItem item = new InfoListItem();
        item.setType("c");
        item.setResourceId(resourceId);
        item.setTitleId(object.optString("titleid", ""));
        item.setTitleText(object.optString("titletext", ""));
        item.setTitleSubText(object.optString("titlesubtext", ""));
        item.setTime(object.optString("time", ""));
        item.setSource(object.optString("source", ""));
        item.setOrderId(object.optInt("orderid", 0));
        item.setImageUrl(object.optString("imageurl", "").replaceAll("_source", "_middle"));
        item.setUrl(object.optString("url", ""));
        item.setWebUrl(object.optString("weburl", ""));
        item.setTopId(object.optInt("topid", 0));
        item.setPoiLocation(object.optString("poilocation", ""));
        item.setPoiType(object.optString("poitype", ""));
        item.setAddress(object.optString("address", ""));
        item.setInfoType(object.optString("infotype", ""));
        item.setListType(object.optString("listtype", ""));
        item.setZTid(object.optString("ztid", ""));
        item.setZName(object.optString("zname", ""));
        item.setCommentCount(object.optInt("commentcount", 0));
        item.setIsComment(object.optInt("iscomment", 1));
        item.setAudioTime(object.optString("audiotime", ""));
        item.setAudioUrl(object.optString("audiourl", ""));
        item.setTagName(object.optString("tagname", ""));
        item.setTagColor(object.optString("tagcolor", ""));
        return item;
    }

    /**
     * Builds a light app item for a column from one app object. The column's resourceId goes into
     * the app type and "c" into the sort order. Each other field takes the JSON key named on its
     * own line, and optString without a default yields "" when the key is absent.
     */
    private LightAppItem parseLightApp(JSONObject object, String resourceId) {
        LightAppItem item = new LightAppItem();
        item.setAppType(resourceId);
        item.setSortOrder("c");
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

}

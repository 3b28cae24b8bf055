/*
 * Turns a channel or category JSON response into ColumnData, copying each entry of the resource
 * array into a ColumnItem with fixed defaults for missing keys. The caller's id is written into
 * every entry as its channel id or its cate id, depending on isChannel. Channel entries are marked
 * for top display by their position in the array.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.product.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnParser {
    /**
     * Returns null for null, empty or "{}" input. With no resource array, the result has a flag
     * but null resources. On a parse error, null is returned.
     */
    public ColumnData parseColumns(String jsonStr, String id, boolean isChannel) {
        ColumnData data = new ColumnData();
        if (jsonStr == null || "".equals(jsonStr) || "{}".equals(jsonStr)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing flag becomes an empty string, so getFlag never returns null after a
            // successful parse.
            data.setFlag(jsonObject.optString("flag", ""));
            JSONArray jsonArray = jsonObject.optJSONArray("resource");
            List<ColumnItem> resources = new ArrayList<>();
            // Without a resource array, the data keeps its flag but resources stays null, and the
            // presenter then skips the insert.
            if (jsonArray == null) {
                return data;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                ColumnItem bean = new ColumnItem();
                bean.setResourceId(object.optString("resourceid", ""));
                bean.setInventType(object.optString("inventtype", ""));
                bean.setResourceName(object.optString("resourcename", ""));
                bean.setCommonType(object.optString("commontype", ""));
                bean.setHudongType(object.optString("hudongtype", ""));
                bean.setParId(object.optString("parid", ""));
                // The same id goes into every entry, so all entries from one response share one
                // channel id or one cate id.
                if (isChannel) {
                    bean.setChannelId(id);
                } else {
                    bean.setCateId(id);
                }
                bean.setHudongUrl(object.optString("hudongurl", ""));
                bean.setLightAppType(object.optString("lightapptype", ""));
                bean.setLightAppUrl(object.optString("lightappurl", ""));
                bean.setResourceType(object.optString("resourcetype", ""));
                bean.setCateImgUrl(object.optString("cateimgurl", ""));
                bean.setIsLogin(object.optString("islogin", ""));
                bean.setBannerId(object.optString("bannerid", ""));
                bean.setOrderId(object.optInt("orderid", 0));
                bean.setWeiboType(object.optString("weibotype", ""));
                // These defaults differ from ColumnItem's field defaults: iscomment falls back to
                // 1 and showtype to "0".
                bean.setIsComment(object.optInt("iscomment", 1));
                bean.setIsSearch(object.optInt("issearch", 0));
                bean.setTime(object.optString("time", ""));
                bean.setIsShowTopView(object.optString("isshowtopview", "0"));
                bean.setShowType(object.optString("showtype", "0"));
                //如果是主页频道，判断哪几个应该放顶部显示
                if (isChannel && i < AppConfig.gridSpan) {
                    bean.setIsTop("1");
                } else {
                    bean.setIsTop("0");
                }
                resources.add(bean);
            }
            data.setResources(resources);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

}

/*
 * Turns the raw search reply string into two flat lists, one of article items and one of light-app
 * items, both read from the same "resource" array. Each method reparses the whole string on its
 * own, and the presenter calls both on the same reply. A reply carrying both "modecode" and
 * "message" is treated as an error: the message is toasted and an empty list is returned. Parse
 * errors are caught and printed, so the caller gets whatever items were collected before the
 * failure rather than an exception.
 */
package com.eldero.android.product.component.search;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultParser {
    public ArrayList<InfoListItem> parseInfoList(String s) {
        ArrayList<InfoListItem> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(s);
            // isNull is true for a missing key as well as for a JSON null, so both fields must be
            // present and non-null for the reply to count as an error.
            if (!obj.isNull("modecode") && !obj.isNull("message")) {
                ToastUtils.show(obj.getString("message"));
                return list;
            }
            if (!obj.isNull("resource")) {
                JSONArray resourcArray = obj.optJSONArray("resource");
                if (resourcArray != null && resourcArray.length() > 0) {
                    // Each resource group adds one item per entry in its resourcetitle array, and
                    // groups without titles add nothing. For example, two groups with 3 and 2
                    // titles give 5 items in that order.
                    for (int i = 0; i < resourcArray.length(); i++) {
                        // Each element is turned back into text and reparsed into a new
                        // JSONObject; an element that is not an object throws, which ends the
                        // whole loop through the catch below.
                        JSONObject object = new JSONObject((resourcArray.get(i).toString()));
                        String resourceid = object.optString("resourceid", "");
                        String resname = object.optString("resname", "");
                        JSONArray titleArray = object.optJSONArray("resourcetitle");
                        if (titleArray != null && titleArray.length() > 0) {
                            for (int t = 0; t < titleArray.length(); t++) {
                                InfoListItem item = new InfoListItem();
                                JSONObject titleObj = new JSONObject((titleArray.get(t).toString()));
                                // Every search article is tagged "c" and carries its group's
                                // resourceid and resname alongside its own title fields.
                                item.setType("c");
                                item.setResourceId(resourceid);
                                item.setResName(resname);
                                item.setTitleId(titleObj.optString("titleid", ""));
                                item.setTitleText(titleObj.optString("titletext", ""));

                                // replaceAll removes every space in the subtitle, including those
                                // in the middle, not just leading or trailing ones.
                                item.setTitleSubText(titleObj.optString("titlesubtext", "").replaceAll(" ", ""));//去掉空格

                                item.setTime(titleObj.optString("time", ""));
                                item.setSource(titleObj.optString("source", ""));
                                item.setOrderId(titleObj.optInt("orderid", 0));
                                // Every "_source" in the image address becomes "_middle", so
                                // "p_source.jpg" gives "p_middle.jpg".
                                item.setImageUrl(titleObj.optString("imageurl", "").replaceAll("_source", "_middle"));

                                item.setUrl(titleObj.optString("url", ""));
                                item.setWebUrl(titleObj.optString("weburl", ""));
                                item.setTopId(titleObj.optInt("topid", 0));
                                item.setPoiLocation(titleObj.optString("poilocation", ""));
                                item.setPoiType(titleObj.optString("poitype", ""));
                                item.setAddress(titleObj.optString("address", ""));
                                item.setInfoType(titleObj.optString("infotype", ""));
                                item.setListType(titleObj.optString("listtype", ""));
                                item.setZTid(titleObj.optString("ztid", ""));
                                item.setZName(titleObj.optString("zname", ""));
                                item.setCommentCount(titleObj.optInt("commentcount", 0));
                                // Missing numbers default to 0, except iscomment, which defaults
                                // to 1.
                                item.setIsComment(titleObj.optInt("iscomment", 1));
                                item.setAudioTime(titleObj.optString("audiotime", ""));
                                item.setAudioUrl(titleObj.optString("audiourl", ""));
                                item.setTagName(titleObj.optString("tagname", ""));
                                item.setTagColor(titleObj.optString("tagcolor", ""));

                                list.add(item);

                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<LightAppItem> parseLightAppList(String s) {
        ArrayList<LightAppItem> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(s);
            if (!obj.isNull("modecode") && !obj.isNull("message")) {
                ToastUtils.show(obj.getString("message"));
                return list;
            }
            if (!obj.isNull("resource")) {
                JSONArray resourcArray = obj.optJSONArray("resource");
                if (resourcArray != null && resourcArray.length() > 0) {
                    for (int i = 0; i < resourcArray.length(); i++) {
                        JSONObject object = new JSONObject((resourcArray.get(i).toString()));
                        // Light apps come from each group's applist array and are collected across
                        // all groups in order.
                        JSONArray appArray = object.optJSONArray("applist");
                        if (appArray != null && appArray.length() > 0) {
                            for (int t = 0; t < appArray.length(); t++) {
                                JSONObject appObj = new JSONObject((appArray.get(t).toString()));
                                LightAppItem item = new LightAppItem();
                                // optString with no fallback gives an empty string for a missing
                                // key, so no LightAppItem field is set to null.
                                item.setAppId(appObj.optString("iid"));
                                item.setTitle(appObj.optString("name"));
                                item.setSubtitle(appObj.optString("url"));
                                item.setIconUrl(appObj.optString("iconNewName"));
                                item.setVersion(appObj.optString("lightTypeName"));
                                item.setShareUrl(appObj.optString("isShowTopView"));
                                item.setUrl(appObj.optString("isOpen"));

                                list.add(item);

                            }
                        }

                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


}

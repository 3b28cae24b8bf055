/*
 * Turns an info list response body into InfoListResult objects, one for each column in the
 * resource array, each holding that column's parsed items. A response with a non-null modecode
 * counts as a message-only reply and yields a single result holding just that message. Any
 * exception stops parsing and the results collected so far are returned, so the caller may get an
 * empty or partial list instead of an error.
 */
package com.eldero.android.product.component.infolist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息列表解析类
 */
public class InfoListParser {

    /**
     * 解析信息列表响应
     */
    public List<InfoListResult> parseInfoListResponse(String json) {
        List<InfoListResult> resultList = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(json);
            // isNull is true both when the key is missing and when it holds JSON null, so only a
            // present, non-null modecode takes this branch.
            if(!jsonObject.isNull("modecode")){
                InfoListResult result = new InfoListResult();
                String message = jsonObject.optString("message","");
                result.setMessage(message);
                resultList.add(result);
                return resultList;
            }

            JSONArray jsonArray = jsonObject.optJSONArray("resource");
            // This is read once from the top level and copied into every item, so all items of the
            // page share it.
            String limitstart = jsonObject.optString("limitstart", "");
            for (int i = 0; i < jsonArray.length(); i++){
                InfoListResult result = new InfoListResult();
                List<InfoListItem> itemList = new ArrayList<>();
                // Each element is parsed again from its string form into a new JSONObject.
                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                String columnID = object.optString("resourceid", "");
                String columnName = object.optString("resname", "");
                String createTime = object.optString("createtime", "");
                // The flag comes from the top-level object, so every result of one response
                // carries the same value.
                String flag = jsonObject.optString("flag", "");
                result.setFlag(flag);
                String infoNum = object.optString("infonum", "");
                result.setInfoNum(infoNum);
                JSONArray array = object.optJSONArray("resourcetitle");
                for (int j = 0; j < array.length(); j++) {
                    InfoListItem item = new InfoListItem();
                    JSONObject obj = new JSONObject(array.get(j).toString());
                    item.setType("c");
                    item.setResourceId(columnID);
                    item.setResName(columnName);
                    item.setTitleId(obj.optString("titleid", ""));
                    item.setTitleText(obj.optString("titletext", ""));
                    String titlesubtext = obj.optString("titlesubtext", "");
                    // Removes every space, so "a b c" becomes "abc".
                    titlesubtext = titlesubtext.replaceAll(" ", "");
                    item.setTitleSubText(titlesubtext);
                    item.setTime(obj.optString("time", ""));
                    item.setSource(obj.optString("source", ""));
                    item.setOrderId(obj.optInt("orderid", 0));
                    // Replaces each _source in the image URL with _middle, so pic_source.jpg
                    // becomes pic_middle.jpg.
                    item.setImageUrl(obj.optString("imageurl", "").replaceAll("_source", "_middle"));
                    item.setUrl(obj.optString("url", ""));
                    item.setWebUrl(obj.optString("weburl", ""));
                    item.setTopId(obj.optInt("topid", 0));
                    item.setPoiLocation(obj.optString("poilocation", ""));
                    item.setPoiType(obj.optString("poitype", ""));
                    item.setAddress(obj.optString("address", ""));
                    item.setInfoType(obj.optString("infotype", ""));
                    item.setListType(obj.optString("listtype", ""));
                    item.setZTid(obj.optString("ztid", ""));
                    item.setZName(obj.optString("zname", ""));
                    item.setCommentCount(obj.optInt("commentcount", 0));
                    item.setIsComment(obj.optInt("iscomment", 1));
                    item.setAudioTime(obj.optString("audiotime", ""));
                    item.setAudioUrl(obj.optString("audiourl", ""));
                    item.setTagName(obj.optString("tagname", ""));
                    item.setTagColor(obj.optString("tagcolor", ""));
                    item.setVisitCount(obj.optString("visitcount", ""));
                    item.setLimitStart(limitstart);
                    itemList.add(item);
                }
                result.setInfos(itemList);
                resultList.add(result);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resultList;
    }

}

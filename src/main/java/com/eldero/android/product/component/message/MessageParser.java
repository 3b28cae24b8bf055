/*
 * Turns the message endpoint's JSON text into InfoListResult groups, one per entry of the
 * "resource" array, each holding InfoListItem rows built from that entry's "resourcetitle" array.
 * A response with a non-null "modecode" yields a single result that carries only its "message"
 * text. Any exception is printed and the results built so far are returned, so callers get a
 * possibly partial or empty list instead of an exception.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.InfoListResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageParser {

	public List<InfoListResult> parseMessages(String jsonStr) {
		List<InfoListResult> results = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			// 含 modecode 时只带回提示信息
			if (!json.isNull("modecode")) {
				InfoListResult result = new InfoListResult();
				result.setMessage(json.optString("message", ""));
				results.add(result);
				return results;
			}
			JSONArray classification = json.optJSONArray("resource");
			// A response without a "resource" array ends in the catch below and returns an empty
			// list.
			for (int i = 0; i < classification.length(); i++) {
				InfoListResult result = new InfoListResult();
				List<InfoListItem> infos = new ArrayList<>();
				// Each array element is turned back into text and parsed as its own JSONObject.
				JSONObject resourceJson = new JSONObject(classification.get(i).toString());
				String resourceId = resourceJson.optString("resourceid", "");  //资源消息id
				String resname = resourceJson.optString("resname", "");  //资源名称
				resourceJson.optString("createtime", "");  //创建时间
				// The flag is read from the top-level object rather than the resource entry, so
				// every group from one response carries the same flag.
				result.setFlag(json.optString("flag", ""));
				result.setInfoNum(resourceJson.optString("infonum", ""));

				JSONArray signList = resourceJson.optJSONArray("resourcetitle");
				for (int j = 0; j < signList.length(); j++) {
					InfoListItem info = new InfoListItem();
					JSONObject itemJson = new JSONObject(signList.get(j).toString());
					info.setType("m");  // 消息列表统一标记为m
					info.setResourceId(resourceId);
					info.setResName(resname);
					info.setTitleId(itemJson.optString("titleid", ""));
					info.setTitleText(itemJson.optString("titletext", ""));
					// All spaces are removed from the subtitle, so "a b c" becomes "abc".
					info.setTitleSubText(itemJson.optString("titlesubtext", "").replaceAll(" ", ""));
					info.setTime(itemJson.optString("time", ""));
					// sendtime is kept in ExtraA, which the activity reads from the last shown
					// item as the cursor for the next page.
					info.setExtraA(itemJson.optString("sendtime", ""));
					info.setSource(itemJson.optString("source", ""));
					info.setOrderId(itemJson.optInt("orderid", 0));
					// Replaces every "_source" in the image URL with "_middle", so "x_source.jpg"
					// becomes "x_middle.jpg".
					info.setImageUrl(itemJson.optString("imageurl", "").replaceAll("_source", "_middle"));
					info.setUrl(itemJson.optString("url", ""));
					info.setTopId(itemJson.optInt("topid", 0));
					info.setPoiLocation(itemJson.optString("poilocation", ""));
					info.setPoiType(itemJson.optString("poitype", ""));
					info.setAddress(itemJson.optString("address", ""));
					info.setInfoType(itemJson.optString("infotype", ""));
					info.setListType(itemJson.optString("listtype", ""));
					info.setZTid(itemJson.optString("ztid", ""));
					info.setZName(itemJson.optString("zname", ""));
					info.setCommentCount(itemJson.optInt("commentcount", 0));
					// iscomment defaults to 1 when absent, unlike the other numeric fields, which
					// default to 0.
					info.setIsComment(itemJson.optInt("iscomment", 1));
					info.setAudioTime(itemJson.optString("audiotime", ""));
					info.setAudioUrl(itemJson.optString("audiourl", ""));
					info.setTagName(itemJson.optString("tagname", ""));
					info.setTagColor(itemJson.optString("tagcolor", ""));
					infos.add(info);
				}
				result.setInfos(infos);
				results.add(result);
			}
		} catch (Exception e) {
			// If an exception is thrown partway through the array, groups already added are kept
			// and the unfinished group is dropped.
			e.printStackTrace();
		}
		return results;
	}
}

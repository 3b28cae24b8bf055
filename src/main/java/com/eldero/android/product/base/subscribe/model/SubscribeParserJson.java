/*
 * Turns JSON replies from the subscription endpoints into database rows and handler messages.
 * parserSubClassify and parserBookCates reject error replies and replies whose flag is empty or
 * for which FlagBlf.isSame1 returns true, then replace their whole table and post SUBCLASSIFY or
 * BOOKCATES. parserMycateslist merges the user's subscriptions into the local table row by row,
 * while parserMyaddcates only extracts result and message for its caller. In the three
 * handler-based methods, each failure path posts BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;

public class SubscribeParserJson {
	private Context context;
	private DbManager db;

	public SubscribeParserJson(Context context, DbManager db) {
		this.context = context;
		this.db = db;
	}

	public void parserSubClassify(String json, Handler handler) {
		FlagBlf flag = new FlagBlf(context, db);
		try {
			JSONObject object = new JSONObject(json);
			// A non-null modecode marks a server error whatever else the reply holds; its message,
			// when non-empty, is toasted before REQUEST_FAIL.
			if (!object.isNull("modecode")) {// 接口报错处理
				String message = object.optString("message", "");
				if (message != null && !"".equals(message)) {
					MyToast.getInstance().showToast(message, context);
				}
				Message m = new Message();
				m.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(m);
				return;
			}
			
			String seflag = object.optString("flag", "");
			// Uses the same keys ("1", "8") that requestSubClassify reads; when isSame1 returns
			// true the stored categories stay as they are.
			if ("".equals(seflag) || flag.isSame1("1", "8", seflag)) {
				// 标识位异常或重复不处理
				Message m = new Message();
				m.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(m);
				return;
			}
			// The table is replaced wholesale once every entry is parsed. If an entry throws, the
			// table keeps its rows and REQUEST_FAIL is sent.
			List<SubscribeClassifyEntity> list = new ArrayList<SubscribeClassifyEntity>();

			// A missing classes array makes optJSONArray return null, the loop throws, and the
			// catch posts REQUEST_FAIL.
			JSONArray dataArray = object.optJSONArray("classes");
			for (int i = 0; i < dataArray.length(); i++) {
				// Each element is reparsed from its string form, so an element that is not an
				// object, such as a bare number, throws.
				JSONObject obj = new JSONObject(dataArray.get(i).toString());
				SubscribeClassifyEntity entity = new SubscribeClassifyEntity();
				entity.setClassid(obj.optString("classid", ""));
				entity.setClassname(obj.optString("classname", ""));
				// Missing fields default to empty strings, and orderid to 0.
				entity.setOrderid(obj.optInt("orderid", 0));
				entity.setClassbgcolor(obj.optString("classbgcolor", ""));
				list.add(entity);
			}
			db.delete(SubscribeClassifyEntity.class);
			// 存一级订阅数据
			db.save(list);
			Message m = new Message();
			m.what = SubscribeBlf.SUBCLASSIFY;
			handler.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
			Message m = new Message();
			m.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(m);
		}
	}

	public void parserBookCates(String json, Handler handler) {
		FlagBlf flag = new FlagBlf(context, db);
		try {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("modecode")) {// 接口报错处理
				String message = object.optString("message", "");
				if (message != null && !"".equals(message)) {
					MyToast.getInstance().showToast(message, context);
				}
				Message m = new Message();
				m.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(m);
				return;
			}
			String seflag = object.optString("flag", "");
			if ("".equals(seflag) || flag.isSame1("1", "9", seflag)) {
				// 标识位异常或重复不处理
				Message m = new Message();
				m.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(m);
				return;
			}
			// Same shape as parserSubClassify but for resources: the SubscribeEntity table is
			// rebuilt only after every element parses, and a missing resource array posts
			// REQUEST_FAIL through the catch.
			List<SubscribeEntity> list = new ArrayList<SubscribeEntity>();

			JSONArray dataArray = object.optJSONArray("resource");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = new JSONObject(dataArray.get(i).toString());
				SubscribeEntity entity = new SubscribeEntity();
				entity.setResourceId(obj.optString("resourceid", ""));
				entity.setResourceName(obj.optString("resourcename", ""));
				entity.setCommonType(obj.optString("commontype", ""));
				entity.setHudongType(obj.optString("hudongtype", ""));
				entity.setHudongUrl(obj.optString("hudongurl", ""));
				entity.setResourceType(obj.optString("resourcetype", ""));
				entity.setCateimgUrl(obj.optString("cateimgurl", ""));
				entity.setIslogin(obj.optString("islogin", ""));
				entity.setOrderid(obj.optInt("orderid", 0));
				entity.setWeibotype(obj.optString("weibotype", ""));
				entity.setParid(obj.optString("parid", ""));
				// The reply's classid field is stored through setChannelid.
				entity.setChannelid(obj.optString("classid", ""));
				entity.setBannerid(obj.optString("bannerid", ""));
				entity.setIssearch(obj.optInt("issearch", 0));
				list.add(entity);
			}
			// Only SubscribeEntity rows are replaced; SubscribeMyEntity rows are not touched, so
			// local subscriptions survive a catalog refresh.
			db.delete(SubscribeEntity.class);
			// 存订阅列表数据
			db.save(list);
			Message m = new Message();
			m.what = SubscribeBlf.BOOKCATES;
			handler.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
			Message m = new Message();
			m.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(m);
		}
	}
	
	
	// 获取订阅列表
	public void parserMycateslist(String json,String loginid,Handler handler) {
		try {
			JSONObject object = new JSONObject(json);
			// Unlike the other list parsers, success is decided by result equal to "success", not
			// by modecode or flag.
			String sresult = object.optString("result", "");
			if ("success".equals(sresult)) {
				JSONArray dataArray = object.optJSONArray("resource");
				// An absent or empty resource array still counts as success and posts
				// MYCATES_LIST; local rows missing from the reply are kept, not deleted.
				if (dataArray != null && dataArray.length() > 0) {
					for (int i = 0; i < dataArray.length(); i++) 
					{
						JSONObject obj = dataArray.getJSONObject(i);
						SubscribeMyEntity entity = new SubscribeMyEntity();
						String resourceid = obj.optString("resourceid", "");
						String oprtime = obj.optString("oprtime", "");
						// Existing rows get only oprtime updated and keep their topid; unknown ids
						// are inserted. For a reply with ids a and b where only a exists locally,
						// a is updated and b is saved.
						entity = db.findById(SubscribeMyEntity.class, resourceid);
						if(entity!=null)
						{
							entity.setOprtime(oprtime);
							db.update(entity, "oprtime");
						}else{
							entity = new SubscribeMyEntity();
							entity.setResourceId(resourceid);
							entity.setOprtime(oprtime);
							db.save(entity);
						}
					}
				}
				Message m = new Message();
				m.what = SubscribeBlf.MYCATES_LIST;
				handler.sendMessage(m);
			} else {
				String message = object.optString("message", "");
				if (message != null && !"".equals(message)) {
					MyToast.getInstance().showToast(message, context);
				}
				Message m = new Message();
				m.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(m);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message m = new Message();
			m.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(m);
		}
	}

	// 订阅取消
	public Bundle parserMyaddcates(String json) {
		// Never throws: unparseable input yields an empty Bundle, and for valid JSON missing keys
		// are stored as empty strings.
		Bundle bundle = new Bundle();
		try {
			JSONObject object = new JSONObject(json);
			bundle.putString("result", object.optString("result", ""));
			bundle.putString("message", object.optString("message", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;

	}
	
	
	
}

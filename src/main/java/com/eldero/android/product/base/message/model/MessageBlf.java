/*
 * Loads push messages in two ways, and each sends its result to the caller's Handler. The first
 * reads the local cache on a new thread (what 123). The second fetches a page from the server
 * (INFO_LIST, or REQUEST_FAIL on error). Both use the xUtils DbManager opened in the constructor,
 * and both mark each item read when inforead holds its id. A refresh (type 1) replaces the cached
 * rows, but a load-more page is returned without being saved.
 */
package com.eldero.android.product.base.message.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.infoList.model.InfoReadEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 站内信（推送消息列表）：本地缓存为resourceid "push"的列表信息，按发送时间倒序
 */
public class MessageBlf {
	private Activity activity;
	private Handler handler;
	private DbManager db;
	/**
	 * Message code for server results, distinct from the 123 sent by the cache read.
	 */
	public static int INFO_LIST = 111;//列表数据
	/**
	 * resourceid under which push messages are cached in the shared infolist table.
	 */
	private static final String PUSH_RESOURCEID = "push";

	public MessageBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// The name and version here decide which SQLite file and schema version xUtils opens;
		// x.getDb returns the manager for this config.
		DbManager.DaoConfig dbconfig = new DbManager.DaoConfig()
				.setDbName("jmportal.db")
				.setDbVersion(4)
				.setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	/**
	 * 读取本地缓存的消息，handler收到123
	 */
	public void getInfoList() {
		// Runs the query and the per-row read lookups on a new thread, so the caller's thread does
		// not wait on the database.
		new Thread() {
			public void run() {
				ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
				try {
					// Cached push rows only (resourceid push, mack c), newest sendtime first as
					// text, capped at BaseConfig.LIST_COUNT.
					List<InfoListEntity> infolist_db = db.selector(InfoListEntity.class)
							.where("resourceid", "=", PUSH_RESOURCEID)
							.and("mack", "=", "c")
							.orderBy("sendtime", true)
							.limit(BaseConfig.LIST_COUNT)
							.findAll();
					if (infolist_db != null) {
						for (InfoListEntity info : infolist_db) {
							// One findById per row; a row is read when inforead holds its infoId.
							info.setRead(db.findById(InfoReadEntity.class, info.getInfoId()) != null);
							infolist.add(info);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Sent even after a DbException, with the rows gathered so far or an empty list,
				// so the caller always gets a reply.
				Message msg = new Message();
				msg.what = 123;
				msg.obj = infolist;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 请求消息列表
	 *
	 * @param sendtime 加载更多时为最后一条的发送时间
	 * @param type     1刷新（替换本地缓存） 2加载更多
	 */
	public void requestInfoList(String sendtime, final int type) {
		// sendtime is passed to the URL builder with type; for type 2 it is the last item's send
		// time, per the parameter note.
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getPushListUrl(sendtime, type));
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				try {
					msg.obj = parserInfoList(result, type);
					// what is set only after parsing succeeds; if parsing or the cache write
					// throws, the reply is REQUEST_FAIL.
					msg.what = INFO_LIST;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = BaseConfig.REQUEST_FAIL;
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// isOnCallback is true when the error was thrown inside onSuccess, so the toast
				// shows only for network or server failures.
				if (!isOnCallback) {
					MyToast.getInstance().showToast(activity.getString(R.string.data_error), activity);
				}
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Flattens the response: each entry of "resource" has a "resourcetitle" array, and every title
	 * becomes one entity in server order, so two resources with 3 and 2 titles give 5 items. A
	 * missing array is skipped rather than treated as an error.
	 */
	private ArrayList<InfoListEntity> parserInfoList(String json, int type) throws Exception {
		ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
		JSONArray resources = new JSONObject(json).optJSONArray("resource");
		for (int i = 0; resources != null && i < resources.length(); i++) {
			JSONArray titles = resources.getJSONObject(i).optJSONArray("resourcetitle");
			for (int j = 0; titles != null && j < titles.length(); j++) {
				JSONObject jo = titles.getJSONObject(j);
				InfoListEntity info = new InfoListEntity();
				info.setMack("c");
				info.setResourceId(PUSH_RESOURCEID);
				info.setInfoId(jo.optString("titleid", ""));
				info.setInfotitle(jo.optString("titletext", ""));
				info.setTitleSubtext(jo.optString("titlesubtext", ""));
				info.setTime(jo.optString("time", ""));
				info.setSendtime(jo.optString("sendtime", ""));
				info.setSource(jo.optString("source", ""));
				info.setImageurl(jo.optString("imageurl", ""));
				info.setUrl(jo.optString("url", ""));
				info.setInfoType(jo.optString("infotype", ""));
				info.setListType(jo.optString("listtype", ""));
				// Comments count as enabled (1) when the server leaves iscomment out.
				info.setIscomment(jo.optInt("iscomment", 1));
				info.setRead(db.findById(InfoReadEntity.class, info.getInfoId()) != null);
				infolist.add(info);
			}
		}
		if (type == 1) {
			db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "=", PUSH_RESOURCEID).and("mack", "=", "c"));
			db.save(infolist);
		}
		return infolist;
	}

	/**
	 * 写入已阅读记录表
	 */
	public void isRead(String infoId) {
		// saveOrUpdate on the infoid key keeps a single row even when the same item is opened many
		// times; a DbException is only printed.
		InfoReadEntity infoReadEntity = new InfoReadEntity();
		infoReadEntity.setInfoid(infoId);
		infoReadEntity.setRead(true);
		try {
			db.saveOrUpdate(infoReadEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

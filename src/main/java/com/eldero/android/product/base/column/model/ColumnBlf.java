/*
 * Reads and writes ColumnEntity rows in the local xUtils database "jmportal.db" and fetches column
 * lists from the server. The query methods that run on background threads post their result to the
 * supplied handler with what 123. The update methods rewrite rows on a worker thread and report
 * nothing. The request methods store parid and type, look up a stored flag through FlagBlf, build
 * a URL with BaseRequestUrl and issue a GET. xRequestOnThread then hands the response to
 * ColumnParserJson, which posts the outcome to the same handler. Any method that posts needs the
 * two-argument constructor, because the one-argument constructor leaves handler null.
 */
package com.eldero.android.product.base.column.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnBlf {
	private DbManager db;
	private Activity activity;
	private Handler handler;
	private DbManager.DaoConfig dbconfig = null;
	private String parid;
	private String type;
	private String channelid;
	/**
	 * Has no initializer, so its value is 0. It is both the request code that selects
	 * parserResource and the what value the parser posts on success.
	 */
	public static int RESOURCE_INFO;
	/**
	 * Selects parserCardMoreResource and comes back as that result's what value.
	 */
	public static int RESOURCE_MOREINFO = 111;//获取卡片的更多内容区域信息

	public ColumnBlf(Activity activity) {
		super();
		this.activity = activity;
		dbconfig = new DbManager.DaoConfig()
				.setDbName("jmportal.db")
				.setDbVersion(4)
				.setAllowTransaction(true);
		// Both constructors build the same config, so every instance uses the same database name
		// and version.
		db = x.getDb(dbconfig);
	}
	
	public ColumnBlf(Activity activity,Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
		dbconfig = new DbManager.DaoConfig()
				.setDbName("jmportal.db")
				.setDbVersion(4)
				.setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	public void getAllcolInfo(final String channelid){
		// Sets the shared type field, which the next xRequestOnThread captures. The local query
		// below does not read it.
		type = "2";
		new Thread(){
			public void run(){
				List<ColumnEntity> list = new ArrayList<ColumnEntity>();
				try {
					// An interrupt during this half-second delay lands in the catch, and the empty
					// list is still posted.
					Thread.sleep(500);
					List<ColumnEntity> temp = db.selector(ColumnEntity.class)
							.where("channelid", "=", channelid).and("isShow", "=", "1")
							.orderBy("orderid").findAll();
					if (temp != null && temp.size() > 0)
						list = temp;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A message is posted even after a failure or an empty result, so the receiver
				// always gets a list and never null.
				Message message = new Message();
				message.what = 123;
				message.obj = list;
				handler.sendMessage(message);
			}
		}.start();
	}

	public void getLevelAllcolInfo(final String channelid) {
		type = "2";
		new Thread() {
			public void run() {
				List<ColumnEntity> list = new ArrayList<ColumnEntity>();
				try {
					Thread.sleep(500);
					// Same query as getAllcolInfo but without the isShow filter, so hidden columns
					// are included.
					List<ColumnEntity> temp = db
							.selector(ColumnEntity.class)
							.where("channelid", "=", channelid)
							.orderBy("orderid").findAll();
					if (temp != null && temp.size() > 0)
						list = temp;
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 123;
				message.obj = list;
				handler.sendMessage(message);
			}
		}.start();
	}
	public void getAllcolInfoShow(final String channelid){
		new Thread(){
			public void run(){
				ArrayList<ColumnEntity> noShowList = new ArrayList<ColumnEntity>();
				ArrayList<ColumnEntity> isShowList = new ArrayList<ColumnEntity>();
				try {
					// Two ordered queries split the channel's columns by isShow "0" and "1". Both
					// are ArrayLists so the Bundle can carry them as Serializable.
					List<ColumnEntity> temp = db.selector(ColumnEntity.class)
							.where("channelid", "=", channelid).and("isShow", "=", "0")
							.orderBy("orderid").findAll();
					List<ColumnEntity> temp1 = db.selector(ColumnEntity.class)
							.where("channelid", "=", channelid).and("isShow", "=", "1")
							.orderBy("orderid").findAll();
					if (temp != null && temp.size() > 0)
						noShowList.addAll(temp);
					if (temp1 != null && temp1.size() > 0)
						isShowList.addAll(temp1);

				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("noShowList", noShowList);
				bundle.putSerializable("isShowList", isShowList);
				Message message = new Message();
				message.what = 123;
				message.obj = bundle;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/**一级栏目修改*/
	public void update(final List<ColumnEntity> columnInfo,final String channelid){
		new Thread(){
			public void run(){
				try {
					// Removes every row of the channel and saves the list back, so list position
					// becomes the sort key. For example, three entries get orderid 1000, 1001 and
					// 1002.
					db.delete(ColumnEntity.class, WhereBuilder.b("channelid", "=", channelid));
					for (int i = 0; i < columnInfo.size(); i++) {
						ColumnEntity entity = columnInfo.get(i);
						entity.setOrderid(i + 1000);
						db.save(entity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public void changeDYstate(final ColumnEntity temp,final String channelid){
		// A null entity returns at once, before any thread starts.
		if(temp == null) return;
		new Thread(){
			public void run(){
				try {
					// Replaces only the row whose resourceid and channel both match, keeping other
					// columns of the channel.
					db.delete(ColumnEntity.class, WhereBuilder.b("resourceid", "=", temp.getResourceId()).and("channelid", "=", channelid));
					db.save(temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Runs on the caller's thread. It returns an empty list, never null, when nothing matches or
	 * the query fails.
	 */
	public List<ColumnEntity> getColInfo(String channelid,String parid) {
		type = "3";
		List<ColumnEntity> list = new ArrayList<ColumnEntity>();
		try {
			List<ColumnEntity>  columnInfo = db.selector(ColumnEntity.class)
					.where("parid", "=", parid).and("channelid", "=", channelid)
					.orderBy("orderid").findAll();
			if (columnInfo != null && columnInfo.size() > 0) {
				list = columnInfo;
			} 
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Matches parid across all channels, unlike getColInfo.
	 */
	public List<ColumnEntity> getFatherColInfo(String parid) {
		type = "3";
		List<ColumnEntity> list = new ArrayList<ColumnEntity>();
		try {
			List<ColumnEntity> columnInfo = db
					.selector(ColumnEntity.class)
					.where("parid", "=", parid)
					.orderBy("orderid").findAll();
			if (columnInfo != null && columnInfo.size() > 0) {
				list = columnInfo;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns the first row with this resourceid, or a new blank ColumnEntity when none exists or
	 * the query fails, so callers never get null.
	 */
	public ColumnEntity getCateColumn(String resourceid) {
		ColumnEntity columnEntity = new ColumnEntity();
		try {
			List<ColumnEntity> resourceIfo = db.selector(ColumnEntity.class)
					.where("resourceid", "=", resourceid)
					.findAll();
			if(resourceIfo != null && resourceIfo.size() != 0){
				columnEntity = resourceIfo.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columnEntity;
	}
	
	public void requestAllcolUrl(String parid){
		// parid and type are kept in fields and taken when the request starts, so a later
		// request on the same instance does not change the values an earlier response uses.
		this.parid = parid;
		type = "2";
		// The stored flag for this parid and type goes into the URL. The parser later compares the
		// server's flag against it.
		String flag = new FlagBlf(activity,db).queryFlag(parid, type);
		BaseRequestUrl basReq =	BaseRequestUrl.getInstance();
		String url = basReq.getAllcolUrl(parid,flag);
		xRequestOnThread(url,RESOURCE_INFO);
	}
	
	public void requestColUrl(String parid){
		this.parid = parid;
		type = "3";
		String flag = new FlagBlf(activity,db).queryFlag(parid, type);
		BaseRequestUrl basReq =	BaseRequestUrl.getInstance();
		String url = basReq.getColUrl(parid,flag);
		xRequestOnThread(url,RESOURCE_INFO);
	}
	
	public void requestCardColUrl(String parid,String cardtype,String cardid){
		this.parid = parid;
		type = "3";
		String flag = new FlagBlf(activity,db).queryFlag(parid, type);
		BaseRequestUrl basReq =	BaseRequestUrl.getInstance();
		String url = basReq.getCardColUrl(parid,flag,cardtype,cardid);
		// Cardtype "1" goes to the regular parser and "2" to the card-more parser. Any other value
		// builds the URL but sends no request.
		if("1".equals(cardtype)){
			xRequestOnThread(url, RESOURCE_INFO);
		}else if("2".equals(cardtype)){
			xRequestOnThread(url, RESOURCE_MOREINFO);
		}
	}
	
	public void xRequestOnThread(String url,final int requestCode){
		RequestParams params = new RequestParams(url);
		final String requestType = type;
		final String requestParid = parid;
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException ex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The toast is shown only for errors that did not arise inside the callback
				// itself. REQUEST_FAIL is posted either way.
				if (!isOnCallback) {
					MyToast.getInstance().showToast(activity.getString(R.string.data_error), activity);
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				// The parid captured at request time is passed where the parser expects a channel
				// id, so saved rows carry it as their channelid.
				ColumnParserJson columnParserJson = new ColumnParserJson(activity,db);
				if(requestCode == RESOURCE_INFO){
					columnParserJson.parserResource(result,handler,requestParid,requestType);
				}
				else if(requestCode == RESOURCE_MOREINFO){
					columnParserJson.parserCardMoreResource(result, handler, requestParid, requestType,requestCode);
				}
			}
		});
	}
	
}

/*
 * Manages subscription data: it reads categories, resources and the user's own subscriptions from
 * a local xUtils database, and fetches the same data over HTTP. Request codes SUBCLASSIFY,
 * BOOKCATES and MYCATES_LIST route xRequestOnThread replies to the matching SubscribeParserJson
 * method, which writes the database and signals the caller's handler; MY_ADDORCANCLE_CATES is sent
 * by requestMyaddcates after a subscribe or cancel succeeds. HTTP errors post
 * BaseConfig.REQUEST_FAIL to the same handler. The SubscribeMyEntity table, keyed by resource id,
 * is what isExist, getSubInfo and getMycateslist use to decide what the user is subscribed to.
 */
package com.eldero.android.product.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubscribeBlf
{
	// 我的订阅
	public static int SUBCLASSIFY = 111;
	public static int BOOKCATES = 222;
	public static int MYCATES_LIST = 333;
	/**
	 * Sent after a successful subscribe or cancel, with arg1 set to the type and arg2 to the list
	 * position.
	 */
	public static int MY_ADDORCANCLE_CATES = 444;
	private Context context;
	private DbManager.DaoConfig dbconfig;
	/**
	 * All reads and writes here, and in every parser this class creates, share this one database
	 * handle.
	 */
	private DbManager db;
	private Handler handler;
	
	//我的订阅使用
	private String mLoginid = "";
	
	
	/**
	 * The given handler receives every outcome message from this instance and from the parsers it
	 * creates.
	 */
	public SubscribeBlf(Context context,Handler handler)
	{
		this.context = context;
		this.handler = handler;
		dbconfig = new DbManager.DaoConfig().setDbName("jmportal.db").setDbVersion(4)
                .setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}
	
	/**
	 * Returns categories sorted by orderid; on an empty table or a DbException it returns a new
	 * empty list, never null.
	 */
	public List<SubscribeClassifyEntity> getSubClassify()
	{
		List<SubscribeClassifyEntity> list = new ArrayList<SubscribeClassifyEntity>();
		try
		{
			List<SubscribeClassifyEntity> clist = db.selector(SubscribeClassifyEntity.class)
					.orderBy("orderid").findAll();
			if(clist!=null && clist.size()>0)
			{
				list = clist;
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns the resources whose classid equals classId, sorted by orderid, each marked
	 * subscribed when a SubscribeMyEntity with its resource id exists; one isExist lookup runs per
	 * row, and errors yield an empty list.
	 */
	public List<SubscribeEntity> getSubInfo(String classId)
	{
		List<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
		try
		{
			List<SubscribeEntity> clist = db.selector(SubscribeEntity.class).where("classid", "=", classId)
					.orderBy("orderid").findAll();
			if(clist!=null && clist.size()>0)
			{
				for(SubscribeEntity entity:clist)
				{
					entity.setSubscribed(isExist(entity.getResourceId()));
					list.add(entity);
				}
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * True only when a SubscribeMyEntity row has this id; a DbException yields false, the same
	 * answer as not subscribed.
	 */
	public boolean isExist(String id)
	{
		boolean isExist = false;
		try
		{
			SubscribeMyEntity entity = db.findById(SubscribeMyEntity.class, id);
			if(entity!=null)
			{
				isExist = true;
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return isExist;
	}
	
	/**
	 * 修改topid排序
	 * @param resourceid
	 * @param topid
	 */
	public void updateTopid(String resourceid,int topid)
	{
		// A new entity carrying only the id and topid, so the update writes just the topid column
		// of the row with this resource id.
		SubscribeMyEntity entity = new SubscribeMyEntity();
		entity.setResourceId(resourceid);
		entity.setTopid(topid);
		try
		{
			db.selector(SubscribeMyEntity.class).select("MAX(topid)").findFirst();
			db.update(entity, "topid");
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}
	
	// 获取最大的topid
	public int getMaxTopid()
	{
		// Returns 0 when no model comes back or the query throws; for stored topids 0, 2 and 5 it
		// returns 5.
		int topid = 0;
		try{
			final DbModel m1 = db.selector(SubscribeMyEntity.class)
					.select("MAX(topid) as topid").findFirst();
			if(m1!=null)
			{
				topid = m1.getInt("topid");
			}
		}catch(DbException e)
		{
			e.printStackTrace();
		}
		return topid;
	}
	
	/**
	 * 
	 *  我的订阅中全部取消的时候处理方式
	 */
	public void deleteAll()
	{
		try
		{
			// Removes every SubscribeMyEntity row, so isExist returns false for all resources
			// afterwards.
			db.delete(SubscribeMyEntity.class);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 我的订阅列表获取本地的订阅的我的订阅列表数据
	 * @return
	 */
	public ArrayList<SubscribeEntity> getMycateslist()
	{
		ArrayList<SubscribeEntity> resultList = new ArrayList<SubscribeEntity>();
		try
		{
			// xUtils orderBy takes a descending flag: topid sorts descending first, then oprtime
			// ascending.
			List<SubscribeMyEntity> list = db.selector(SubscribeMyEntity.class)
					.orderBy("topid",true).orderBy("oprtime",false).findAll();
			if(list!=null && list.size()>0)
			{
				for(SubscribeMyEntity entity:list)
				{
					// Subscriptions whose resource is absent from the SubscribeEntity table are
					// skipped, so the result can be shorter than the subscription table.
					SubscribeEntity sub = db.findById(SubscribeEntity.class, entity.getResourceId());
					if(sub!=null)
					{
						sub.setTopid(entity.getTopid());
						resultList.add(sub);
					}
				}
			}
		}catch (DbException e)
		{
			e.printStackTrace();
		}
		return resultList;
	}
	
	// 请求一级订阅分类
	public void requestSubClassify()
	{
		// The stored flag for keys ("1", "8") goes into the request; parserSubClassify later
		// checks the reply's flag against the same keys.
		String flag = new FlagBlf(context, db).queryFlag("1", "8");
		String url = BaseRequestUrl.getInstance().getSubClassify(flag);
		xRequestOnThread(url, SUBCLASSIFY);
	}
	
	// 一级分类下订阅列表
	public void requestBookcates()
	{
		String flag = new FlagBlf(context, db).queryFlag("1", "9");
		String url = BaseRequestUrl.getInstance().getBookcates(flag);
		xRequestOnThread(url, BOOKCATES);
	}
	
	// 我的订阅列表
	public void requestMyCateslist(String loginid)
	{
		// Kept so the MYCATES_LIST reply is parsed with the login id of this request.
		mLoginid = loginid;
		String url = BaseRequestUrl.getInstance().getMyCateslist(loginid);
		xRequestOnThread(url, MYCATES_LIST);
	}
	// 订阅取消
	public void requestMyaddcates(final String resourceid,String loginid,final int type,final int position,
			final ImageView imageview,final ProgressBar progressbar)
	{
		// Type 1 subscribes and type 2 cancels, as the success branch shows; imageview may be null
		// but progressbar is dereferenced without a check, so it must not be.
		String url = BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid,type);
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>()
		{
			@Override
			public void onCancelled(Callback.CancelledException cex)
			{
			}
			@Override
			public void onError(Throwable ex, boolean flag)
			{
				// flag is the xUtils isOnCallback value; the toast appears only when the error
				// came from the request itself, not from an exception thrown inside onSuccess.
				if(!flag)
				{
					MyToast.getInstance().showToast(
							context.getString(R.string.data_error), context);
				}
				if(imageview!=null)
				{
					imageview.setVisibility(View.VISIBLE);
				}
				progressbar.setVisibility(View.GONE);
				Message m = new Message();
				m.what = BaseConfig.REQUEST_FAIL;
				// REQUEST_FAIL carries no type or position, so the adapter's handler leaves its
				// list unchanged.
				handler.sendMessage(m);
			}
			@Override
			public void onFinished()
			{
				
			}
			@Override
			public void onSuccess(String result)
			{
				SubscribeParserJson parser = new SubscribeParserJson(context, db);
				progressbar.setVisibility(View.GONE);
				Bundle bundle = new Bundle();
				// A reply that is not valid JSON gives an empty Bundle, so resultCode is null and
				// the else branch runs.
				bundle = parser.parserMyaddcates(result);
				String resultCode = bundle.getString("result");
				if(imageview!=null)
				{
					imageview.setVisibility(View.VISIBLE);
				}
				progressbar.setVisibility(View.GONE);
				if("success".equals(resultCode))
				{
					// Type 1 records the subscription locally with the current time in
					// milliseconds as oprtime and switches the button to the cancel image.
					if(type==1) 
					{
						long currenttime = System.currentTimeMillis();
						SubscribeMyEntity sme = new SubscribeMyEntity();
						sme.setResourceId(resourceid);
						sme.setOprtime(String.valueOf(currenttime));
						try
						{
							db.save(sme);
						}
						catch (DbException e)
						{
							e.printStackTrace();
						}
						if(imageview!=null)
						{
							imageview.setBackgroundResource(R.drawable.subscribe_cancel);
						}
						MyToast.getInstance().showToast(context.getString(R.string.subscribe_success),context);
					}else if(type==2){
						try
						{
							// Type 2 removes the local record by resource id and restores the add
							// button image.
							db.deleteById(SubscribeMyEntity.class,resourceid);
						}
						catch (DbException e)
						{
							e.printStackTrace();
						}
						if(imageview!=null)
						{
							imageview.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
						}
						MyToast.getInstance().showToast(context.getString(R.string.subscribe_cancle),context);
					}
					// Sets SubscribeMyListActivity.isNeedRefresh, then sends MY_ADDORCANCLE_CATES
					// with the type and position, e.g. arg1 = 1, arg2 = 4 for subscribing row 4.
					SubscribeMyListActivity.isNeedRefresh = true;
					Message m = new Message();
					m.what = MY_ADDORCANCLE_CATES;
					m.arg1 = type;
					m.arg2 = position;
					handler.sendMessage(m);
					
				}else{
					// A non-success reply posts no handler message; the server's message is
					// toasted only when it is non-empty.
					String message = bundle.getString("message");
					if(message!=null && !"".equals(message))
					{
						MyToast.getInstance().showToast(message, context);
					}
				}
			}
		});
	}
	
	
	/**
	 * Shared GET path for the three list requests; requestCode picks the parser, and any other
	 * code makes onSuccess do nothing, so no message reaches the handler.
	 */
	public void xRequestOnThread(String url, final int requestCode)
	{
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>()
		{
			@Override
			public void onCancelled(Callback.CancelledException cex)
			{
			}
			@Override
			public void onError(Throwable ex, boolean flag)
			{
				if(!flag)
				{
					MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
				}
				Message m = new Message();
				m.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(m);
			}
			@Override
			public void onFinished()
			{
				
			}
			@Override
			public void onSuccess(String result)
			{
				SubscribeParserJson parser = new SubscribeParserJson(context, db);
				if(requestCode==SUBCLASSIFY)
				{
					parser.parserSubClassify(result, handler);
				}else if(requestCode==BOOKCATES)
				{
					parser.parserBookCates(result, handler);
				}else if(requestCode==MYCATES_LIST)
				{
					parser.parserMycateslist(result,mLoginid, handler);
				}
			}
		});
	}
	
	
	
}

/*
 * Fetches reader shelf and book-detail data over HTTP through xUtils and passes each response body
 * to a JSON parser, which reports back through the caller's Handler. requestShelfUrl and
 * requestDetailUrl build a URL, store an id in parid and call xRequestOnThread with a request
 * code. The callback picks ReaderShelfParserJson or ReaderDetailParserJson by that code. Network
 * errors send REQUEST_FAIL to the same Handler. getShelfInfo reads the shelf entries already
 * stored in the local database and returns them synchronously.
 */
package com.eldero.android.product.base.reader.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.reader.dao.ReaderShelfData;
import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.base.reader.model.parser.ReaderDetailParserJson;
import com.eldero.android.product.base.reader.model.parser.ReaderShelfParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReaderService {
	
	private Activity activity;
	private Handler handler;
	
	/**
	 * These codes choose the parser in onSuccess and are also the Message.what values the parsers
	 * send. They are not final, so reassigning one changes both uses.
	 */
	public static int RESOURCE_INFO = 0;
	public static int RESOURCE_DETAIL = 111;
	
	private String parid;
	/**
	 * Shelf type passed to the shelf parser for the flag comparison and the database existence
	 * check.
	 */
	private String type = "3";
	
	public ReaderService(Activity activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
	//查询
		public ArrayList<ReaderShelfEntity> getShelfInfo(String categoryid){
			ReaderShelfData readerdb = new ReaderShelfData(activity);
			ArrayList<ReaderShelfEntity> resourcelist = new ArrayList<ReaderShelfEntity>();
			// The empty list created above is replaced by whatever queryResource returns.
			resourcelist = readerdb.queryResource(categoryid);
			
			return resourcelist;
		}
		
		
	//栏目信息信息
	public void requestShelfUrl(String parid){
		// Stored on the instance and captured when the request is sent, so onSuccess uses the parid
		// of its own request even if a later call replaces it.
		this.parid = parid;
		String strUrl = BaseRequestUrl.getInstance().getReaderShelfUrl(parid);
		Log.i("sa", "栏目strUrl==="+strUrl);
		xRequestOnThread(strUrl, RESOURCE_INFO);
	}

	//图书详情
	public void requestDetailUrl(String resourceid){
		// Detail requests also overwrite parid, here with the resource id, although the detail
		// parser does not receive it.
		this.parid = resourceid;
		String strUrl = BaseRequestUrl.getInstance().getReaderDetailUrl(resourceid);
		xRequestOnThread(strUrl, RESOURCE_DETAIL);
	}
	public void xRequestOnThread(final String strUrl, final int requestCode) {
		final String reqParid = parid;
		RequestParams params = new RequestParams(strUrl);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// isOnCallback is true when the error was thrown inside onSuccess, for example by
				// a parser. In that case no toast is shown, but REQUEST_FAIL is still sent.
				if(!isOnCallback){
					MyToast.getInstance().showToast(activity.getString(R.string.data_error), activity);
				}
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				
				// A request code other than these two is ignored, and the handler receives
				// nothing.
				if(requestCode == RESOURCE_INFO){
					new ReaderShelfParserJson(activity).parserResource(result, handler, reqParid, type);
				}else if(requestCode == RESOURCE_DETAIL){
					new ReaderDetailParserJson(activity).parserDetail(result, handler);
				}
				
			}
		});

	}
}

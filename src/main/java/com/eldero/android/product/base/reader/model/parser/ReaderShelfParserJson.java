/*
 * Parses a shelf listing, merges each resource into the local shelf table and reports the outcome
 * to a Handler. A body with both modecode and message counts as a server error: REQUEST_FAIL is
 * sent and the message is shown as a toast. Otherwise the response flag is compared with the
 * stored flag for (parid, type). Only a differing flag causes the resource array to be read, and
 * each item is inserted or updated in ReaderShelfData before RESOURCE_INFO is sent. A matching
 * flag sends REQUEST_FAIL instead.
 */
package com.eldero.android.product.base.reader.model.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.reader.dao.ReaderFlagsData;
import com.eldero.android.product.base.reader.dao.ReaderShelfData;
import com.eldero.android.product.base.reader.model.blf.ReaderService;
import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderShelfParserJson{
	private Context context;
	
	public ReaderShelfParserJson(Context context){
		this.context = context;
	}
	
	/**
	 * Parses a shelf response, saves each resource to the local database and signals the handler.
	 * If "resource" or "flag" is missing, nothing is sent; if parsing or storing fails, REQUEST_FAIL is sent.
	 */
	public void parserResource(String response,Handler handler, String parid, String type){
		ArrayList<ReaderShelfEntity> resouceellist = new ArrayList<ReaderShelfEntity>();
		ReaderShelfData readerdb = new ReaderShelfData(context);
		ReaderFlagsData flagsdb = new ReaderFlagsData(context);
		try {
			JSONObject obj = new JSONObject(response);
			if(!obj.isNull("modecode") && !obj.isNull("message")){
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
				MyToast.getInstance().showToast(obj.getString("message"), context);
			}else{
				if(!obj.isNull("resource") && !obj.isNull("flag")){
					String flag = obj.getString("flag");
					// A matching flag means the listing is unchanged. No rows are touched, and
					// REQUEST_FAIL is the signal sent for that case.
					if(!flagsdb.isSame(parid, type, flag)){
						JSONArray json = obj.getJSONArray("resource");
						for(int i=0 ; i<json.length() ; i++){
							// Each element is re-parsed from its string form. A non-object element
							// throws, and the catch sends REQUEST_FAIL, but the items before it
							// have already been stored.
							JSONObject resourceitem = new JSONObject(json.get(i).toString());
							
							ReaderShelfEntity resourceItem = new ReaderShelfEntity();
							String resourceid = "";
							String changetime = "";
							if(!resourceitem.isNull("resourceid")){
								resourceid = resourceitem.getString("resourceid");
								resourceItem.setResourceid(resourceid);
								// For a book marked downloaded whose stored time differs from the
								// server's, changetime keeps the local time and newtime takes the
								// server time, so the two values differ while an update is
								// pending. For example, local "100", server "200" and downloaded
								// "1" give changetime "100" and newtime "200". In every other case
								// both fields get the server time.
								if(!resourceitem.isNull("changetime")){
									changetime = resourceitem.getString("changetime");
									String localtime = readerdb.queryTime(resourceid);//本地时间
									String isDownload = readerdb.queryIsdownload(resourceid);
									// The downloaded mark is copied onto the new entity only when
									// the stored value is "1". Other items leave it unset.
									if("1".equals(isDownload)){
										resourceItem.setIsdownload("1");
										if(!TextUtils.isEmpty(localtime)){
											//有本地时间
											if(readerdb.TimeisSame(resourceid, changetime)){
												resourceItem.setChangetime(changetime);
												resourceItem.setNewtime(changetime);
											}else{
												//图书有更新
												resourceItem.setChangetime(localtime);
												resourceItem.setNewtime(changetime);
											}
										}else{
											resourceItem.setChangetime(changetime);
											resourceItem.setNewtime(changetime);	
										}
										
											
									}else{
										resourceItem.setChangetime(changetime);
										resourceItem.setNewtime(changetime);
									}
									
									
								}
							}
							if(!resourceitem.isNull("resourcename")){
								resourceItem.setResourcename(resourceitem.getString("resourcename"));
							}
							if(!resourceitem.isNull("type")){
								resourceItem.setType(resourceitem.getString("type"));
							}
							if(!resourceitem.isNull("parid")){
								resourceItem.setParid(resourceitem.getString("parid"));
							}
							if(!resourceitem.isNull("parname")){
								resourceItem.setParname(resourceitem.getString("parname"));
							}
							
								// channelid is always the requested parid, not the item's own
								// parid field.
								resourceItem.setChannelid(parid);
							
							if(!resourceitem.isNull("cateimgurl")){
								resourceItem.setCateimgurl(resourceitem.getString("cateimgurl"));
							}
							
							if(!resourceitem.isNull("orderid")){
								resourceItem.setOrderid(resourceitem.getString("orderid"));
							}
							
							
							resouceellist.add(resourceItem);
							// The row is keyed by resource id, the item's parid and the shelf
							// type. Items without a resourceid still reach this lookup and the
							// store.
							boolean isExist = readerdb.isExist(resourceItem.getResourceid(),resourceItem.getParid(),type);
							if(!isExist){
								readerdb.insertResource(resourceItem);
							}else{
								readerdb.updateResource(resourceItem);
							}
						}
						
						// The message carries no data. The results live in the shelf table, which
						// ReaderService.getShelfInfo reads.
						Message msg = new Message();
						msg.what = ReaderService.RESOURCE_INFO;
						handler.sendMessage(msg);
						
					}else{
						Message message = new Message();
                        message.what = BaseConfig.REQUEST_FAIL;
                        handler.sendMessage(message);
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			// This catch covers JSON errors and failures in the database calls alike, so any of
			// them produces REQUEST_FAIL.
			Message failMsg = new Message();
			failMsg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(failMsg);
		}
		
	}
	

}

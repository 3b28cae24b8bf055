/*
 * Turns server JSON for column lists into ColumnEntity objects and reports the outcome to a
 * Handler through Message.what. parserResource stores rows only when the response has no modecode
 * and its flag differs from the one FlagBlf holds. In that case it replaces the channel's rows in
 * one transaction and posts ColumnBlf.RESOURCE_INFO. parserCardMoreResource builds the same
 * entities but leaves the database alone and sends the list as the message object under the
 * caller's requestCode. The DbManager comes from the caller and is shared with it.
 */
package com.eldero.android.product.base.column.model;

import android.content.Context;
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
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ColumnParserJson {

	private Context context;
	private DbManager.DaoConfig dbconfig = null;
	private DbManager db;
	private Handler handler;
	public static int RESOURCE_INFO;
	
	public ColumnParserJson(Context context,DbManager db) {
		super();
		this.context = context;
		this.db = db;
	}
	
	public void parserResource(String jsonstr,Handler handler,String channelid,String type) {
		List<ColumnEntity> columnInfo =new ArrayList<ColumnEntity>();
		FlagBlf flagBlf = new FlagBlf(context,db);
		Message message = new Message();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			// isNull is true both when modecode is absent and when it is JSON null. Either case is
			// treated as a successful payload.
			if(jsonObject.isNull("modecode")){
				String flag = jsonObject.optString("flag","");
				// A flag equal to the stored one for this channel and type leaves the local rows
				// untouched and posts REQUEST_FAIL rather than success.
				if (!flagBlf.isSame1(channelid, type, flag)) {
					// The channel's old rows are replaced only after "resource" is read. getJSONArray
					// throws when "resource" is absent, which ends in the catch with REQUEST_FAIL.
					JSONArray resources = jsonObject.getJSONArray("resource");
					if (resources != null && resources.length() > 0) {
						for(int i = 0;i<resources.length();i++){
							JSONObject resource = resources.getJSONObject(i);
							ColumnEntity temp = new ColumnEntity();
							temp.setResourceId(resource.optString("resourceid",""));
							temp.setInventtype(resource.optString("inventtype",""));
							temp.setResourceName(resource.optString("resourcename",""));
							temp.setCommonType(resource.optString("commontype",""));
							temp.setHudongType(resource.optString("hudongtype",""));
							temp.setParid(resource.optString("parid",""));
							temp.setChannelid(channelid);
							temp.setHudongUrl(resource.optString("lightappurl",""));
							temp.setResourceType(resource.optString("resourcetype",""));
							temp.setCateimgUrl(resource.optString("cateimgurl",""));
							temp.setIslogin(resource.optString("islogin",""));
							temp.setBannerid(resource.optString("bannerid",""));
							// Missing fields take fixed defaults: orderid 0, iscomment 1, issearch
							// 0 and isshowtopview "0".
							temp.setOrderid(resource.optInt("orderid",0));//后台没传orderid，默认设0
							temp.setWeibotype(resource.optString("weibotype",""));
							temp.setIscomment(resource.optInt("iscomment", 1));
							temp.setIssearch(resource.optInt("issearch",0));
							temp.setTime(resource.optString("time", ""));
							//添加标记新栏目的变量isshowtopview
							temp.setIsshowtopview(resource.optString("isshowtopview", "0"));
							// Visibility follows response order. With a limit of 4, a six-entry
							// array stores four shown and two hidden columns.
							if(i<BaseConfig.SHOWCOLUMNNUM){
								temp.setIsShow("1");
							}else{
								temp.setIsShow("0");
							}
							columnInfo.add(temp);
						}
					}
					// The delete and the save commit together. An exception skips
					// setTransactionSuccessful, so endTransaction rolls both back and the catch
					// posts REQUEST_FAIL. An empty array still commits the delete, leaving the
					// channel with no rows.
					db.getDatabase().beginTransaction();
					try {
						db.delete(ColumnEntity.class,WhereBuilder.b("channelid", "=", channelid));
						if (!columnInfo.isEmpty()) {
							db.save(columnInfo);
						}
						db.getDatabase().setTransactionSuccessful();
					} finally {
						db.getDatabase().endTransaction();
					}
					message.what = ColumnBlf.RESOURCE_INFO;
					handler.sendMessage(message);
				}else {
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			}else{
				// optString with a default of "" means the toast appears only when the server sent
				// a non-empty message.
				String errorStr = jsonObject.optString("message","");
				if(errorStr != null && !"".equals(errorStr)){
					MyToast.getInstance().showToast(errorStr, context);
				}
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
		
	}

	public void parserCardMoreResource(String jsonstr,Handler handler,String channelid,String type,int requestCode) {
		ArrayList<ColumnEntity> columnList =new ArrayList<ColumnEntity>();
		Message message = new Message();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			if(jsonObject.isNull("modecode")){
				JSONArray resources = jsonObject.getJSONArray("resource");
				// An empty array posts REQUEST_FAIL here, whereas parserResource treats one as
				// success and clears the channel.
				if (resources != null && resources.length() > 0) {
					for(int i = 0;i<resources.length();i++){
						JSONObject resource = resources.getJSONObject(i);
						ColumnEntity temp = new ColumnEntity();
						temp.setResourceId(resource.optString("resourceid",""));
						temp.setInventtype(resource.optString("inventtype",""));
						temp.setResourceName(resource.optString("resourcename",""));
						temp.setCommonType(resource.optString("commontype",""));
						temp.setHudongType(resource.optString("hudongtype",""));
						temp.setParid(resource.optString("parid",""));
						temp.setChannelid(channelid);
						temp.setHudongUrl(resource.optString("lightappurl",""));
						temp.setResourceType(resource.optString("resourcetype",""));
						temp.setCateimgUrl(resource.optString("cateimgurl",""));
						temp.setIslogin(resource.optString("islogin",""));
						temp.setBannerid(resource.optString("bannerid",""));
						temp.setOrderid(resource.optInt("orderid",0));//后台没传orderid，默认设0
						temp.setWeibotype(resource.optString("weibotype",""));
						temp.setIscomment(resource.optInt("iscomment", 1));
						temp.setIssearch(resource.optInt("issearch",0));
						temp.setTime(resource.optString("time", ""));
						//添加标记新栏目的变量isshowtopview
						temp.setIsshowtopview(resource.optString("isshowtopview", "0"));
						columnList.add(temp);
					}
					message.what = requestCode;
					message.obj = columnList;
					handler.sendMessage(message);
				}else {
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			}else{
				String errorStr = jsonObject.optString("message","");
				if(errorStr != null && !"".equals(errorStr)){
					MyToast.getInstance().showToast(errorStr, context);
				}
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
		
	}
	/**
	 * 添加新的栏目
	 * @param oldColumns
	 * @param parid
	 * @throws DbException
	 */
	private void changeData(ArrayList<ColumnEntity> oldColumns,String parid) throws DbException{
		
			// Inserts columns not yet stored under parid. If no row has this parid with
			// columngroup "1", every column is saved as given. It then posts COLUMN_LIST with a
			// Boolean telling whether anything was saved.
			boolean isChanged = false;
			//站点首页列表
			List<ColumnEntity>  columnInfo = db.selector(ColumnEntity.class).where("parid", "=", parid).and("columngroup", "=", "1").orderBy("orderid").findAll();
				if(columnInfo == null || columnInfo.size() == 0){
					db.save(oldColumns);
					isChanged = true;
				}else {
					// After the ascending orderBy, the last row holds the highest orderid, and new
					// columns count up from it. If that value is 7, two new columns get 7 and 8.
					int id = columnInfo.get(columnInfo.size()-1).getOrderid();
					for(ColumnEntity column:oldColumns){
						 //判断站点id是否存在，若不存在，就自动插入该站点入表中
						List<ColumnEntity>  isExisted = db.selector(ColumnEntity.class).where("parid", "=", parid).and("resourceId", "=", column.getResourceId()).findAll();
						// A column already stored under this parid is skipped and keeps its
						// existing order.
						if(isExisted == null || isExisted.size() == 0){
							isChanged = true;
							column.setOrderid(id);
							db.save(column);
							id++;
						}
					}
				}
				
				Message message = new Message();
				message.what = BaseConfig.COLUMN_LIST;
				message.obj = isChanged;
				handler.sendMessage(message);
	}
	
}

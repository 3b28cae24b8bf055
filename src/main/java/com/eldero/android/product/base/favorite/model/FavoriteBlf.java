/*
 * Stores favorites as InfoListEntity rows in a local xUtils SQLite database, with the mack column
 * set to "f" to mark favorite rows. getInfoList reads these rows on a new thread and always posts
 * message 123 with a list, which is empty on no rows or on error. insertCollection,
 * deleteCollection and isCollection run on the caller's thread. Database errors are printed and
 * swallowed.
 */
package com.eldero.android.product.base.favorite.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 我的收藏的com.eldero.android.product.base.favorite.model.FavoriteBlf
 */
public class FavoriteBlf {
	
	private Handler handler;
	private DbManager.DaoConfig dbconfig;
	private DbManager db;
	
	public FavoriteBlf(Activity activity,Handler handler) {
		this.handler=handler;
		// Opens the database with these settings; rows saved here are read back by the same
		// database name and version.
		dbconfig=new DbManager.DaoConfig().setDbName("jmportal.db").setDbVersion(4).setAllowTransaction(true);
		db=x.getDb(dbconfig);
	}
	
	/**
	 * 获取数据库数据
	 */
	public void getInfoList(){
		new Thread(){
			@Override
			public void run() {
				List<InfoListEntity> arrayList=new ArrayList<InfoListEntity>();
				try {
					// Sorts by collectiontime descending. The value is a string of milliseconds,
					// so the order is text order, which matches time order while all values have
					// the same digit count.
					List<InfoListEntity> list=db.selector(InfoListEntity.class).where("mack", "=", "f").orderBy("collectiontime", true).findAll();
					if(list!=null&&list.size()>0){
						arrayList=list;
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				Message msg=new Message();
				msg.what=123;
				msg.obj=arrayList;
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * 向数据库中添加数据
	 */
	public void insertCollection(InfoListEntity entity){
		// The current time in milliseconds is stored as text, and getInfoList sorts on it.
		entity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
		entity.setMack("f");
		try {
			db.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除数据库信息
	 */
	public void deleteCollection(String infoid){
		try {
			// A row is deleted only when it matches both the infoid and the favorite mark, so
			// other rows with the same infoid stay.
			db.delete(InfoListEntity.class, WhereBuilder.b("infoid", "=", infoid).and("mack", "=", "f"));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据id查找是否是收藏文章  true为是，false为否
	 */
	public boolean isCollection(String infoid){
		// A database error also gives false, so the caller cannot tell a failed lookup from an
		// item that is not a favorite.
		boolean isCollection=false;
		try {
			InfoListEntity entity=db.selector(InfoListEntity.class).where("infoid", "=", infoid).and("mack", "=", "f").findFirst();
			if(entity!=null){
				isCollection=true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isCollection;
	}
	
}

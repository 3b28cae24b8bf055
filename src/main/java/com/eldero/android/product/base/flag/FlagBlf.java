/*
 * Stores and reads one flag and one info-number string for each (id, type) pair, using FlagEntity
 * rows through an xUtils DbManager. The two query methods return "" when no row matches or the
 * query throws. isSame1 builds on queryFlag: it returns true only when the stored flag equals the
 * given one, and otherwise writes the given flag and returns false.
 */
package com.eldero.android.product.base.flag;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class FlagBlf {
	/**
	 * Every read and write goes through this manager; the constructor's Context is not kept.
	 */
	private DbManager db;

	public FlagBlf(Context context,DbManager db) {
		this.db=db;
	}
	
	/**
	 * Returns the flag of the first row matching both id and type, or "" when there is none or a
	 * DbException occurs, so a missing row and an empty stored flag look the same to callers.
	 */
	public String queryFlag(String id,String type) {
		String queryFlag = "";
		try {
			FlagEntity findFirst = db.selector(FlagEntity.class)
					.where("id", "=", id).and("type", "=", type)
					.findFirst();
			if (findFirst!=null) {
				queryFlag = findFirst.getFlag();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return queryFlag;
	}
	
	/**
	 * Same two-column lookup as queryFlag with the conditions in the other order, but returns the
	 * infonum column instead.
	 */
	public String queryInfoNum(String id,String type) {
		String queryInfoNum = "";
		try {
			FlagEntity flag = db.selector(FlagEntity.class)
					.where("type", "=", type).and("id", "=", id)
					.findFirst();
			if (flag!=null) {
				queryInfoNum = flag.getInfonum();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return queryInfoNum;
	}
	
	/**
	 * 判断标识是否与数据库中的一致：一致返回 true；不一致时写入新标识并返回 false
	 * @param Id
	 * @param type
	 * @param flag
	 * @return
	 */
	public boolean isSame1(String Id,String type,String flag) {
		// Stays false, so a write, a failed write or a DbException all report false; only the
		// early return gives true.
		boolean issame = false;
		FlagEntity entity = new FlagEntity();
		entity.setId(Id);
		entity.setType(type);
		entity.setFlag(flag);
		try {
			String queryFlag = this.queryFlag(Id, type);
			// A null or empty stored flag counts as "no row", so the entity is passed to
			// saveOrUpdate instead of being updated.
			if((queryFlag!=null)&&(!"".equals(queryFlag))) {
				if(flag.equals(queryFlag)) {
					return true;
				}
				// Changes only the flag column of rows matching both id and type; the other
				// columns keep their values.
				db.update(FlagEntity.class, WhereBuilder.b("id", "=", Id).and("type", "=", type), new KeyValue("flag", flag));
			}else {
				 db.saveOrUpdate(entity);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return issame;
	}
	
}

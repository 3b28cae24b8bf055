/*
 * Reads and writes the download time of each offline column in offdownload, where "" stands for
 * never downloaded.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

/**
 * 已离线下载的栏目（表offdownload）
 */
public class OfflinedownloadData {
	private DatabaseOpenHelper dbOpenHelper;

	public OfflinedownloadData(Activity activity) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(activity);
	}

	/**
	 * 栏目是否已下载
	 */
	public boolean isExist(String cateId) {
		// A stored time of "" also counts as not downloaded.
		return !"".equals(getCateTime(cateId));
	}

	/**
	 * 栏目的下载时间，未下载为""
	 */
	public String getCateTime(String cateId) {
		String cateTime = "";
		// The id is bound as an argument rather than joined into the SQL; since cateid is the
		// primary key, at most one row matches.
		Cursor cursor = dbOpenHelper.query("SELECT catetime FROM offdownload WHERE cateid = ?", new String[] { cateId });
		try {
			if (cursor.moveToNext()) {
				cateTime = cursor.getString(0);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading the row throws.
			cursor.close();
		}
		return cateTime;
	}

	/**
	 * 记录栏目的下载时间
	 */
	public void saveCateTime(String cateId, String cateTime) {
		ContentValues values = new ContentValues();
		values.put("cateid", cateId);
		values.put("catetime", cateTime);
		// Replace rather than insert, so a second download of the same column updates its time.
		dbOpenHelper.replace("offdownload", null, values);
	}
}

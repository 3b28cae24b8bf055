/*
 * Opens one shared SQLite file for offline reading, with the offinfo and offdownload tables,
 * through a lazily created singleton. Each helper method hands its arguments straight to the
 * writable or readable database, so callers keep the usual SQLiteDatabase return values and
 * closing duties.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线下载数据库：offinfo为下载的资讯，offdownload为已下载的栏目及下载时间
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	/**
	 * Created on first use and shared by every caller, so all of them use one connection to the
	 * file.
	 */
	private static DatabaseOpenHelper instance;

	private DatabaseOpenHelper(Context context) {
		// Version 1 with an empty onUpgrade means that changes to the schema here reach only fresh
		// installs; existing files keep their tables.
		super(context, "offline_product.db", null, 1);
	}

	/**
	 * synchronized so two threads cannot both build a helper; the application context is kept, so
	 * no Activity is held by the static field.
	 */
	public static synchronized DatabaseOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// offinfo declares no primary or unique key, so inserting the same offinfoid twice keeps
		// two rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS offinfo (offinfoid TEXT, offinfotitle TEXT, offinfofrom TEXT,"
				+ " weibofrom TEXT, offinfopic TEXT, offinfobigpic TEXT, offinforesourceid INTEGER, offinfostatus TEXT,"
				+ " offinfosubtext TEXT, offinfocontenttext TEXT, offinfotime TEXT, offinfotitleurl TEXT, inserttime TEXT,"
				+ " offinfovideopath TEXT, offinfoaudiopath TEXT, isread TEXT, key TEXT, topid TEXT, orderid TEXT,"
				+ " poilocation TEXT, poitype INTEGER, address TEXT, source TEXT, listtype TEXT)");
		// cateid is the primary key, which makes replace() overwrite a column's time rather than
		// add a second row.
		db.execSQL("CREATE TABLE IF NOT EXISTS offdownload (cateid TEXT PRIMARY KEY, catetime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/**
	 * On a key conflict, SQLite deletes the old row and inserts the new one; the result is the new
	 * row id, or -1 on failure.
	 */
	public long replace(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().replace(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public Cursor query(String sql, String[] selectionArgs) {
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * SQLiteDatabase.execSQL(String, Object[]) rejects a null array, so null falls back to the
	 * overload without bind arguments.
	 */
	public void execSQL(String sql, Object[] bindArgs) {
		if (bindArgs == null) {
			getWritableDatabase().execSQL(sql);
		} else {
			getWritableDatabase().execSQL(sql, bindArgs);
		}
	}
}

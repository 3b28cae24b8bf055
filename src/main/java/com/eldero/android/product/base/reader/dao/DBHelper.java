/*
 * Wraps SQLiteOpenHelper with thin pass-through methods for raw and structured queries, insert,
 * update, delete and SQL execution, which the DAO classes call on one shared helper. Each method
 * first gets a readable or writable handle from the helper and stores it in one field, then
 * forwards its arguments unchanged and returns the platform result. Only the batch insert is
 * synchronized; it puts all rows into one transaction and releases its extra handle reference when
 * done. Query methods hand back an open Cursor that the caller must close.
 */
package com.eldero.android.product.base.reader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 数据库操作工具类
 */
public abstract class DBHelper extends SQLiteOpenHelper {
    /**
     * Holds the last handle fetched by any method; every call overwrites it, and insertBatch
     * reuses it while it is still open.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs SQL text with ? placeholders bound in order from selectionArgs; the database handle
     * stays open after the call.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        sqLiteDatabase = getReadableDatabase();
        return sqLiteDatabase.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        sqLiteDatabase = getReadableDatabase();
        return sqLiteDatabase.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        sqLiteDatabase = getReadableDatabase();
        return sqLiteDatabase.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    /**
     * Returns the new row id, or -1 when the platform insert fails, such as on a constraint
     * violation.
     */
    public long insert(String table, String nullColumnHack,
                       ContentValues values) {
        sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.insert(table, nullColumnHack, values);
    }

    /**
     * Inserts each ContentValues of the list in order inside one transaction, so either all rows
     * are committed or none are; an empty list commits nothing, and a null list fails inside the
     * try and is rethrown wrapped.
     */
    public void insertBatch(String table, String nullColumnHack,
                            ArrayList<ContentValues> valuesList) {
        synchronized (this) {
            // The handle may not be open yet, so it is fetched here and a reference is taken
            // before the transaction starts.
            if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
                sqLiteDatabase = getWritableDatabase();
            }
            sqLiteDatabase.acquireReference();

            sqLiteDatabase.beginTransaction(); // 手动设置开始事务
            try {
                for (int i = 0; i < valuesList.size(); i++) {
                    sqLiteDatabase.insert(table, nullColumnHack, valuesList.get(i));
                }
                sqLiteDatabase.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            } catch (Exception e) {
                // 插入失败时事务回滚，异常抛给调用方
                throw new RuntimeException(e);
            } finally {
                sqLiteDatabase.endTransaction(); // 处理完成
                // The reference taken above is released after every batch, even a failed one, so
                // the shared database stays open for open cursors and other threads.
                sqLiteDatabase.close();// 释放引用
            }
        }
    }

    /**
     * The affected row count from the platform update is widened to long.
     */
    public long update(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String str, Object[] object) {
        sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.execSQL(str, object);
    }

    public void execSQL(String str) {
        sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.execSQL(str);
    }
}

/*
 * Defines the database file name and schema version, and creates two tables the first time the
 * file is opened: readerflags for per-resource flag strings and readerres for e-book resource
 * rows.
 */
package com.eldero.android.product.base.reader.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 此类为系统数据库创建类
 */
public class DatabaseOpenHelper extends DBHelper {
    /**
     * Passed to SQLiteOpenHelper; onUpgrade runs only when this number rises above the version
     * stored in an existing file.
     */
    private static final int DBVERSION = 1;
    private static final String DBNAME = "reader_product.db";
    private static DatabaseOpenHelper dbHelper = null;

    public DatabaseOpenHelper(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    /**
     * Every DAO shares one helper, which keeps the application context of the first caller.
     */
    public static DatabaseOpenHelper getInstance(Context context) {
        if (dbHelper == null) {
            // The application context is used so that the static instance holds no reference to an
            // activity.
            dbHelper = new DatabaseOpenHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tid is the only key, so nothing stops two readerflags rows from sharing the same id and
        // type.
        db.execSQL("CREATE TABLE readerflags(tid INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id VARCHAR(100)," +
                "flag VARCHAR(100)," +
                "type VARCHAR(100)" +
                ");");

        // 电子书数据库
        db.execSQL("CREATE TABLE readerres(tid INTEGER PRIMARY KEY AUTOINCREMENT," +
                "resourceid VARCHAR(100) NOT NULL," +//资源id
                "resourcename VARCHAR(100)," +//资源名称
                "type VARCHAR(100)," +//资源分类
                "cateimgurl VARCHAR(255)," +//资源分类图片地址
                "orderid INTEGER(10)," +//排序ID
                "channelid VARCHAR(100)," +//阅读器频道id
                "isdownload VARCHAR(100)," +//阅读器是否下载
                "parname VARCHAR(100)," +//阅读器父分类名称
                "changetime VARCHAR(100)," +//阅读器更新时间
                "newtime VARCHAR(100)," +//阅读器更新时间
                "parid VARCHAR(100)" +//阅读器父分类id
                ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

    }
}

/*
 * Stores one flag string per resource id and type in the readerflags table through the shared
 * helper. isSame reads the stored flag with queryFlags. When the stored flag differs from the
 * given one, it writes the new flag, by insert if none was found or by update otherwise, so a
 * later call with the same flag returns true. Database errors are printed and swallowed rather
 * than thrown.
 */
package com.eldero.android.product.base.reader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 电子书订阅标识数据库
 */
public class ReaderFlagsData {

    private DatabaseOpenHelper dbOpenHelper;

    public ReaderFlagsData(Context context) {
        this.dbOpenHelper = DatabaseOpenHelper.getInstance(context);

    }

    public void insertFlags(String id, String flag,String type) {
        // 数据
        ContentValues values = getFlagsValues(id, flag,type);
        try {
            // 插入
            dbOpenHelper.insert("readerflags", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on both id and type, so every duplicate row for that pair is rewritten.
     */
    public void updateFlags(String id, String flag,String type) {
        ContentValues values = getFlagsValues(id, flag,type);
        try {
            dbOpenHelper.update("readerflags", values, "id = ? and type = ?", new String[]{id,type});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private ContentValues getFlagsValues(String id, String flag,String type) {
        ContentValues values = new ContentValues();
        values.put("id", id);// 资源ID
        values.put("flag", flag);// 订阅标识
        values.put("type", type);// 资源类型
        return values;
    }

    //查询id = id的标识
    public String queryFlags(String id,String type) {
        // Returns the flag of the last matching row, or "" when no row matches or the query fails.
        Cursor cursor = null;
        String back = "";
        try {
                cursor = dbOpenHelper.query("readerflags", null, "id = ? and type = ?", new String[]{id,type}, null, null, null,null);
                while (cursor.moveToNext()) {
                    String flag = cursor.getString(cursor.getColumnIndex("flag"));
                    back = flag;
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return back;
    }

    //比较保存的标识，不同时写入新标识
    public boolean isSame(String id,String type,String flag){
        // Example: stored "v1" and given "v2" gives an update and false; with nothing stored the
        // query gives "" and an insert follows; a null flag throws NullPointerException.
        String oldflag = queryFlags(id,type);
        if(flag.equals(oldflag)){
            return true;
        }else {
            if(null == oldflag || "".equals(oldflag)) {
                insertFlags(id, flag,type);
            }else {
                updateFlags(id,flag,type);
            }
            return false;
        }
    }
}

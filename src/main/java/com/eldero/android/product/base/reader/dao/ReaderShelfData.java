/*
 * Reads and writes e-book resource rows in the readerres table through the shared helper.
 * getResourceValues maps each ReaderShelfEntity field to one column for writes, and setters map
 * the columns back for reads. Existence checks and updates identify a row by resourceid together
 * with parid. The time, download and delete helpers match on resourceid or channelid alone, so
 * they reach rows under every parent category. TimeisSame builds on queryTime to compare a given
 * time with the stored one, and most query methods print and swallow failures and return an empty
 * value.
 */
package com.eldero.android.product.base.reader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;

import java.util.ArrayList;

/**
 * 电子书资源数据库
 */
public class ReaderShelfData {

    private DatabaseOpenHelper dbOpenHelper;

    public ReaderShelfData(Context context) {
        this.dbOpenHelper = DatabaseOpenHelper.getInstance(context);

    }

    /**
     * SQLiteDatabase.insert reports failure as -1, so true means a row was added.
     */
    public boolean insertResource(ReaderShelfEntity readershelfinfo) {
        // 数据
        ContentValues values = getResourceValues(readershelfinfo);
        // 插入
        long insert = dbOpenHelper.insert("readerres", null, values);
        return (insert != -1);
    }

    /**
     * All rows are built first and handed over as one batch, so they go in a single transaction; a
     * failure there is thrown as a RuntimeException instead of being swallowed.
     */
    public void insertResource1(ArrayList<ReaderShelfEntity> list) {
        // 数据
        ArrayList<ContentValues> valList = new ArrayList<ContentValues>();
        for(int i=0;i < list.size();i++){
            ContentValues values = getResourceValues(list.get(i));
            valList.add(values);
        }
        // 插入
        dbOpenHelper.insertBatch("readerres", null, valList);
    }

    /**
     * Every column is rewritten, including the two used to find the row.
     */
    public void updateResource(ReaderShelfEntity readershelfinfo) {
        ContentValues values = getResourceValues(readershelfinfo);
        dbOpenHelper.update("readerres", values, "resourceid = ? and parid = ?", new String[]{readershelfinfo.getResourceid(),readershelfinfo.getParid()});
    }

    private ContentValues getResourceValues(ReaderShelfEntity readershelfinfo) {
        ContentValues values = new ContentValues();
        values.put("resourceid", readershelfinfo.getResourceid());// 资源ID
        values.put("resourcename", readershelfinfo.getResourcename());// 资源名称
        values.put("type", readershelfinfo.getType());// 资源类型
        values.put("cateimgurl", readershelfinfo.getCateimgurl());// 资源分类图片地址
        values.put("orderid",readershelfinfo.getOrderid());//频道排序ID
        values.put("channelid",readershelfinfo.getChannelid());//频道ID
        values.put("isdownload",readershelfinfo.getIsdownload());//是否下载
        values.put("parname",readershelfinfo.getParname());//父分类名称
        values.put("changetime",readershelfinfo.getChangetime());//更新时间
        values.put("newtime",readershelfinfo.getNewtime());//更新时间
        values.put("parid",readershelfinfo.getParid());//父分类id
        return values;
    }

    //查询阅读器父分类下的所有频道，按orderid排序；入参为空时返回空列表
    public ArrayList<ReaderShelfEntity> queryResource(String parid) {
        Cursor cursor = null;
        ArrayList<ReaderShelfEntity> readershelflist = new ArrayList<ReaderShelfEntity>();
        // A null or "" parid skips the query entirely; a failure part way through returns the rows
        // read so far.
        if(parid != null && !"".equals(parid)) {
            try {
                // orderid has INTEGER affinity from its INTEGER(10) declaration, so numeric text
                // is stored as a number and 2 sorts before 10.
                cursor = dbOpenHelper.query("readerres", null, "parid = ?", new String[]{parid}, null, null, "orderid asc",null);
                while (cursor.moveToNext()) {
                    ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
                    readerShelfEntity.setResourceid(cursor.getString(cursor.getColumnIndex("resourceid")));
                    readerShelfEntity.setResourcename(cursor.getString(cursor.getColumnIndex("resourcename")));
                    readerShelfEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
                    readerShelfEntity.setCateimgurl(cursor.getString(cursor.getColumnIndex("cateimgurl")));
                    // The integer column is read back with getString, so the entity gets its
                    // decimal text, such as "10".
                    readerShelfEntity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
                    readerShelfEntity.setChannelid(cursor.getString(cursor.getColumnIndex("channelid")));
                    readerShelfEntity.setIsdownload(cursor.getString(cursor.getColumnIndex("isdownload")));
                    readerShelfEntity.setParname(cursor.getString(cursor.getColumnIndex("parname")));
                    readerShelfEntity.setChangetime(cursor.getString(cursor.getColumnIndex("changetime")));
                    readerShelfEntity.setNewtime(cursor.getString(cursor.getColumnIndex("newtime")));
                    readerShelfEntity.setParid(cursor.getString(cursor.getColumnIndex("parid")));
                    readershelflist.add(readerShelfEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return readershelflist;
    }

    /**
     * 查询数据库中指定父分类下是否存在当前资源id
     */
    public boolean isExist(String resourceid,String parid,String type) {
        // The query runs outside the try, so an error there reaches the caller; moveToNext is true
        // when at least one row matches.
        Cursor cursor = dbOpenHelper.query("SELECT resourceid FROM readerres WHERE resourceid = ? and parid = ?", new String[]{resourceid,parid});
        boolean result = false;
        try {
            result = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Matches on resourceid alone, so the time changes under every parent category; the result is
     * true when at least one row was changed.
     */
    public boolean updateTime(String resourceid, String time) {
        ContentValues values = new ContentValues();
        values.put("changetime", time);
        long update = dbOpenHelper.update("readerres", values, "resourceid = ?", new String[]{resourceid});
        if (update > 0) {
            return true;
        } else {
            return false;
        }
    }

    //查询资源是否已下载
    public String queryIsdownload(String resourceid) {
        // Returns the value from the last matching row, "" when none match, or null when that
        // row's column is NULL.
        Cursor cursor = null;
        String back = "";
        try {
                cursor = dbOpenHelper.query("readerres", null, "resourceid = ?", new String[]{resourceid}, null, null, null, null);
                while (cursor.moveToNext()) {
                    String isdownload = cursor.getString(cursor.getColumnIndex("isdownload"));
                    back = isdownload;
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

    //查询资源保存的更新时间
    public String queryTime(String resourceid) {
        // As in queryIsdownload, the last matching row wins, and "" means no row was found.
        Cursor cursor = null;
        String back = "";
        try {
                cursor = dbOpenHelper.query("readerres", null, "resourceid = ?", new String[]{resourceid}, null, null, null, null);
                while (cursor.moveToNext()) {
                    String changetime = cursor.getString(cursor.getColumnIndex("changetime"));
                    back = changetime;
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

    //将传入的时间跟当前保存的时间相比较
    public boolean TimeisSame(String resourceid,String time){
        // With nothing stored, queryTime gives "", so any non-empty time compares as different; a
        // null time throws NullPointerException.
        String oldTime = queryTime(resourceid);
        if(time.equals(oldTime)){
            return true;
        }else {
            return false;
        }
    }

    public void deleteResource(String channelid) {
        // The channelid is bound as an argument, and every row of that channel is removed across
        // all parents; errors are printed, not thrown.
        try {
            dbOpenHelper.execSQL("DELETE FROM readerres WHERE channelid = ?",new String[]{channelid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

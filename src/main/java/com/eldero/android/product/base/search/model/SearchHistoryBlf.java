/*
 * Keeps the search history as HotsearchEntity rows tagged with mack "f" in the local xUtils
 * database, and reports results through the caller's Handler. insertCollection stamps each row
 * with the current time. getInfoList reads the newest five rows on a background thread and posts
 * them as message 333. The delete methods remove one tagged row or all of them, and deleteall then
 * posts 444.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SearchHistoryBlf {
    private DbManager db;
    private DbManager.DaoConfig dbconfig;
    private Handler handler;


    public SearchHistoryBlf(Activity activity, Handler handler){
        this.handler=handler;
        dbconfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(4)
                .setAllowTransaction(true);
        // Opens the same "jmportal.db" version 4 database that SplashBlf opens, so both classes
        // must keep these settings in step.
        db = x.getDb(dbconfig);
    }
    public void getInfoList() {
       new Thread(){
        public void run() {
            List<HotsearchEntity> mQuery = new ArrayList<HotsearchEntity>();
            try {
                // orderBy with true sorts collectiontime in descending order, so index 0 holds the
                // newest row before the trim below.
                List<HotsearchEntity> result = db.selector(HotsearchEntity.class).where("mack","=","f").orderBy("collectiontime",true).findAll();
                if(result!=null &&result.size()>0){
                    // keep only the five most recent entries
                    for (int i = 0; i < result.size(); i++) {
                        // Removing at i and then stepping i back keeps i at 5 while the list
                        // shrinks; for example, seven rows lose the rows at indices 5 and 6, and
                        // five remain.
                        if(i>4){
                           result.remove(i);
                            i--;
                        }

                    }
                    mQuery = result;
                }

            } catch (DbException e) {
                e.printStackTrace();
            }

            // An empty list is posted when the query finds nothing or throws, so the receiver gets
            // a non-null list in every case.
            Message msg = new Message();
            msg.what = 333;
            msg.obj = mQuery;
            handler.sendMessage(msg);
        }

       }.start();
    }

    public void insertCollection(HotsearchEntity entity) {
        // The timestamp is stored as a millisecond string, and getInfoList sorts on that column.
        entity.setCollectiontime(String.valueOf(System.currentTimeMillis()));
        Log.i("hhj", "insertCollection: "+entity.getCollectiontime());
        entity.setMack("f");
        try {
            db.save(entity);
            Log.i("hhj", "insertCollection: 保存成功");
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
    public void deleteCollection(String infoId) {
        try {
            db.delete(HotsearchEntity.class, WhereBuilder.b("infoid","=",infoId).and("mack","=","f"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void deleteall() throws DbException {
        // If the delete throws, the exception leaves the method before the 444 message is sent, so
        // the receiver hears only of successful clears.
        db.delete(HotsearchEntity.class, WhereBuilder.b("mack","=","f"));
        Message msg = new Message();
        msg.what = 444;
        handler.sendMessage(msg);
    }

}

/*
 * Manages splash-screen images kept in two alternating folders, SYSTEM_SPLASHPATH followed by 1 or
 * 2; the active folder is stored under the "index" preference. getsplashImages lists the active
 * folder for display. downloadImages asks the server for splash data using the stored flag and
 * lets SplashParser refresh the SplashEntity table. It then saves the first image into the other
 * folder, or repairs the active folder from the stored rows. Results reach the caller's Handler as
 * message 123 after an image is saved, and as 456 when nothing is downloaded or the request fails.
 */
package com.eldero.android.product.base.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashBlf {

    private DbManager db;
    private DbManager.DaoConfig dbconfig;
    private Context context;
    private String json = "";

    public SplashBlf(Context context) {
        this.context = context;
        dbconfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(4)
                .setAllowTransaction(true);
        db = x.getDb(dbconfig);
    }

    public List<String> getsplashImages() {
        // "index" defaults to 1 before any splash has been downloaded.
        int index = (int) SharedPrefsUtil.get(context, "index", 1);
        List<String> pathList = new ArrayList<>();
        File file = new File(Constant.SYSTEM_SPLASHPATH + index + "/");
        // A missing folder is created and an empty list is returned, so the first launch shows no
        // stored splash.
        if (!file.exists()) {
            file.mkdirs();
        } else {
            String[] tempList = file.list();
            if (tempList != null && tempList.length > 0) {
                for (int i = 0; i < tempList.length; i++) {
                    pathList.add(Constant.SYSTEM_SPLASHPATH + index + "/" + tempList[i]);
                }
            }
        }
        return pathList;
    }

    public List<SplashEntity> queryList() {
        List<SplashEntity> splist = new ArrayList<>();
        try {
            // Any database error leaves the initial empty list in place.
            splist = db.selector(SplashEntity.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return splist;
    }

    public void downloadpic(final Handler handler, final List<SplashEntity> picArrayList, final int index) {
        new Thread() {

            public void run() {
                // Only the first entity's image is saved, always under the name splash0, and
                // get(0) needs a non-empty list.
                BitmapUtil.savePicByBitmap(picArrayList.get(0).getInfoImg(), Constant.SYSTEM_SPLASHPATH + index + "/", "splash0");
                Message msg = new Message();
                msg.what = 123;
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void downloadImages(final Handler handler) {
        // The rows are read before the request, so onSuccess compares the files with the table as
        // it was before the parser replaces it.
        final List<SplashEntity> splist = queryList();
        String flag = "";
        FlagBlf flagBlf = new FlagBlf(context, db);
        // The stored flag for keys "1" and "5" is sent with the request, and SplashParser compares
        // it again against the reply.
        flag = flagBlf.queryFlag("1", "5");
        String url = BaseRequestUrl.getInstance().getUrlSplash(flag);
        // Without a network nothing is requested and the handler receives no message.
        if (NetStateUtil.NetworkIsAvailable(Constant.context)) {
            RequestParams params = new RequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    json = result;
                    int index = (int) SharedPrefsUtil.get(context, "index", 1);
                    // This stays an empty array when the folder had to be created, which then
                    // counts as zero files.
                    String[] tempArray = new String[]{};
                    File file = new File(Constant.SYSTEM_SPLASHPATH + index + "/");
                    if (!file.exists()) {
                        file.mkdirs();
                    } else {
                        tempArray = file.list();
                    }
                    ArrayList<SplashEntity> picArrayList = new ArrayList<SplashEntity>();
                    SplashParser parser = new SplashParser(context, db);
                    // The parser returns entries only when the server's flag differs from the
                    // stored one, so an empty list means nothing new.
                    picArrayList = parser.parserSplash(json);
                    if (picArrayList.size() == 0 || picArrayList == null) {
                        // With no new data, stored rows whose count differs from the file count in
                        // the active folder are downloaded again into that same folder. For
                        // example, one row and an empty folder give 0 != 1 and trigger a download,
                        // while one row and one file send 456.
                        if (splist != null && splist.size() > 0 && (tempArray == null || tempArray.length != splist.size())) {
                            downloadpic(handler, splist, index);
                        } else {
                            Message msg = new Message();
                            msg.what = 456;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // alternate between the two splash folders
                        int newIndex = 2;
                        // The index flips from 1 to 2 and from 2 to 1, and any other value goes to
                        // 1, so new images land in the folder that is not currently shown.
                        if (index == 1) {
                            newIndex = 2;
                        } else {
                            newIndex = 1;
                        }
                        // The new index is saved and its folder cleared before the save thread
                        // runs, so a getsplashImages call made before the image is written lists
                        // an empty folder.
                        SharedPrefsUtil.put(context, "index", newIndex);
                        FileUtil.delFile(Constant.SYSTEM_SPLASHPATH + newIndex + "/");
                        downloadpic(handler, picArrayList, newIndex);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors and cancellations both send 456, the same code as the no-download
                    // case.
                    Message msg = new Message();
                    msg.what = 456;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Message msg = new Message();
                    msg.what = 456;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
}

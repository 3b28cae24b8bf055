/*
 * Keeps the home page's channel list in a local xUtils database and tells a caller's Handler what
 * happened. getChannelsList reads the stored rows on a worker thread and posts them with what 123.
 * requestChannels fetches channel JSON over HTTP and passes the body to IndexFrameParserJson,
 * which rewrites the table and posts its own result message. An HTTP error posts
 * BaseConfig.REQUEST_FAIL. The caller tells these outcomes apart only by msg.what on the one
 * shared Handler.
 */
package com.eldero.android.product.base.indexFrame.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页频道框架的数据获取
 */
public class IndexFrameBlf {
    /**
     * One value serves as the request code that xRequestOnThread checks and as the what of the
     * parser's success message, so a handler must compare against this same field.
     */
    public static int BASE_CHANNElS;
    private Handler handler;// 处理异步返回请求接口结果的handler;
    private Context context;
    //数据库相关
    private DbManager db;
    private DbManager.DaoConfig dbconfig;

    public IndexFrameBlf(Context context, Handler handler) {
        this.context = context;//全局上下文
        this.handler = handler;//请求处理结果的handler;
        //初始化数据库
        dbconfig = new DbManager.DaoConfig().setDbName("jmportal.db").setDbVersion(4)
                .setAllowTransaction(true)
                .setDbUpgradeListener(null);
        db = x.getDb(dbconfig);
    }

    /**
     * 方法1： 在子线程中从数据库读取频道列表，结果以what=123发送给handler
     */
    public void getChannelsList() {
        new Thread() {
            @Override
            public void run() {
                List<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
                // If the query throws, the handler still gets a message, carrying the empty list
                // created above.
                try {
                    list = db.selector(IndexFrameEntity.class).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 123;
                msg.obj = list;
                // The message is posted from the worker thread and is handled on the Handler's own
                // thread.
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void requestChannels() {
        String channelurl = BaseRequestUrl.getInstance().getChannleUrl();
        xRequestOnThread(channelurl, BASE_CHANNElS);
    }

    public void xRequestOnThread(String rurl, final int requestCode) {
        RequestParams requestParams = new RequestParams(rurl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                IndexFrameParserJson parserJson = new IndexFrameParserJson(context, db);
                // Only BASE_CHANNElS leads to parsing; a successful body for any other code sends
                // nothing to the handler.
                if (requestCode == BASE_CHANNElS) {
                    parserJson.parserChannles(s, handler);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The toast depends on the second argument, but REQUEST_FAIL is sent in both
                // cases.
                if (!b) {
                    MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            }

            // Cancelling sends no message, so a waiting caller gets neither a success nor a
            // failure.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}

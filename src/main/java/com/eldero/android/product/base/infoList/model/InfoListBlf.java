/*
 * Reads cached info lists from the local xUtils database and fetches fresh lists or detail pages
 * over HTTP, reporting each result to the Handler passed in at construction. The local readers
 * each run one query on a new thread, mark rows read by looking them up in the read-record table,
 * and post the list with a fixed what code. The request methods look up the stored flag for the
 * resource, build a URL through BaseRequestUrl and hand it to xRequestOnThread. xRequestOnThread
 * then routes the response string to the matching InfoListParserJson method by request code. The
 * type field carries the refresh mode from a request method into its response callback, so it must
 * be set before xRequestOnThread is called.
 */
package com.eldero.android.product.base.infoList.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InfoListBlf {
    private DbManager db;
    private DbManager.DaoConfig dbconfig;
    private Context context;
    private Handler handler;
    /**
     * Request codes are passed to xRequestOnThread to pick a parser, and come back as
     * Message.what, so the handler tells results apart by these values.
     */
    public static int INFO_DETAIL = 111;//详情页
    /**
     * Has no initializer, so it holds 0; parserInfo then posts plain list results with what 0.
     */
    public static int INFO_LIST;//信息流列表
    public static int BANNER_LIST = 222;//轮播列表
    public static int COLUMNWITHLIST = 333;//一个标题菜单+信息列表
    public static int CARDWITHLIST = 444;//一个模块多个标题菜单+信息列表
    /**
     * Holds the hasRefresh of the latest request call. xRequestOnThread copies it when the request
     * is sent, so each response is parsed with the value of its own request.
     */
    private int type;
    /**
     * 获得dbconfig
     */
    public void initDB() {
        // Every instance builds this same config, so all of them read and write the same database
        // file at version 4.
        dbconfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(4)
                .setAllowTransaction(true)
                .setDbUpgradeListener(null);
        db = x.getDb(dbconfig);
    }

    public InfoListBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Must run before any method here, since every read and write goes through db.
        initDB();
    }

    /**
     * handler stays null with this constructor, so only isRead works on such an instance; every
     * other method ends by posting to handler.
     */
    public InfoListBlf(Context context) {
        this.context = context;
        initDB();
    }

    /**
     * 写入已阅读记录表
     *
     * @param infoid
     */
    public void isRead(String infoid) {
        try {
            InfoReadEntity infoReadEntity = new InfoReadEntity();
            infoReadEntity.setInfoid(infoid);
            infoReadEntity.setRead(true);
            db.saveOrUpdate(infoReadEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param resourceid 资源ID
     *
     */
    public void getInfoList(final String resourceid) {
        new Thread() {
            public void run() {
                List<InfoListEntity> infolist = new ArrayList<>();
                try {
                    List<InfoListEntity> infolist_db = new ArrayList<>();
                    // Selects cached rows of this resource marked "c", pinned rows first (topid
                    // descending), then orderid ascending, capped at BaseConfig.LIST_COUNT.
                    infolist_db = db
                            .selector(InfoListEntity.class)
                            .where("resourceid", "=", resourceid)
                            .and("mack", "=", "c")
                            .orderBy("topid", true)
                            .orderBy("orderid", false)
                            .limit(BaseConfig.LIST_COUNT)
                            .findAll();
                    //判断记录表是否有记录，如果有则是已阅读，否则是未阅读
                    InfoReadEntity infoReadEntity;
                    if (infolist_db != null && infolist_db.size() > 0) {
                        for (InfoListEntity info : infolist_db) {
                            // One extra lookup per row: for 20 rows this runs 20 findById queries
                            // on the read table.
                            infoReadEntity = db.findById(InfoReadEntity.class, info.getInfoId());
                            if (infoReadEntity != null) {
                                info.setRead(true);
                            } else {
                                info.setRead(false);
                            }
                            infolist.add(info);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted outside the try, so the handler gets what 123 even after an exception,
                // with whatever rows were added before it (possibly none).
                Message msg = new Message();
                msg.what = 123;
                msg.obj = infolist;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 多资源ID获取父栏目
     *
     * @param resourceIds 资源ID
     *
     */
    public void getFatherInfo(String resourceIds) {
        // Splits on commas: "a,b" runs two queries, and their rows are joined in that order. An
        // empty string gives one empty id.
        final String[] resourceIdArray = resourceIds.split(",");
        final List<InfoListEntity> infolist = new ArrayList<>();
        new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < resourceIdArray.length; i++) {
                        List<InfoListEntity> infolist_db = new ArrayList<>();
                        infolist_db = db
                                .selector(InfoListEntity.class)
                                .where("resourceid", "=", resourceIdArray[i])
                                .and("mack", "=", "c")
                                .orderBy("topid", true)
                                .orderBy("orderid", false)
                                .limit(BaseConfig.COLUMNWITH_LIST_COUNT)
                                .findAll();
                        //判断记录表是否有记录，如果有则是已阅读，否则是未阅读
                        if (infolist_db != null && infolist_db.size() > 0) {
                            InfoReadEntity infoReadEntity;
                            for (InfoListEntity info : infolist_db) {
                                infoReadEntity = db.findById(InfoReadEntity.class, info.getInfoId());
                                if (infoReadEntity != null) {
                                    info.setRead(true);
                                } else {
                                    info.setRead(false);
                                }
                                infolist.add(info);

                            }
                        }
                    }
                    // The post sits inside the try, so here a query exception ends the thread
                    // without any message, unlike getInfoList.
                    Message msg = new Message();
                    msg.what = 123;
                    msg.obj = infolist;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * @param resourceid 资源ID
     *                   获得单银幕轮播的图片信息
     */
    public void getBannerInfoList(final String resourceid) {
        new Thread() {
            public void run() {
                List<InfoListEntity> infolist = new ArrayList<>();
                try {
                    List<InfoListEntity> infolist_db = new ArrayList<>();
                    infolist_db = db
                            .selector(InfoListEntity.class)
                            .where("resourceid", "=", resourceid)
                            .and("mack", "=", "c")
                            .orderBy("topid", true)
                            .orderBy("orderid", false)
                            .limit(BaseConfig.BANNER_LIST_COUNT)
                            .findAll();
                    // Banner rows get no read marking; the query result is posted as is with what
                    // 456, or an empty list if the query found nothing.
                    if (infolist_db != null && infolist_db.size() > 0) {
                        infolist = infolist_db;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 456;
                msg.obj = infolist;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 获取栏目下更多信息
     *
     * @param infopageurl 请求地址
     * @param script
     * @param pageindex   页码
     * @param keyword     关键字
     * @param hasRefresh  是否有刷新
     */
    public void requestInfoList(final String infopageurl, final String script, final String pageindex,
                                final String keyword, int hasRefresh, boolean isBannerDetail) {
        // Stored before xRequestOnThread copies it, so the parser sees this call's refresh mode.
        this.type = hasRefresh;
        final FlagBlf fb = new FlagBlf(this.context, db);
        final String resourceid = infopageurl;
        // The flag stored for this resource under type "4" goes into the request URL.
        final String flag = fb.queryFlag(resourceid, "4");
        // isBannerDetail picks both the page size and the request code; both codes are parsed by
        // parserInfo, so only the count and the what code differ.
        if (isBannerDetail) {
            xRequestOnThread(BaseRequestUrl.getInstance().getUrlInfo(infopageurl,
                    script, pageindex, keyword, flag, hasRefresh, BaseConfig.BANNER_LIST_COUNT), BANNER_LIST);
        } else {
            xRequestOnThread(BaseRequestUrl.getInstance().getUrlInfo(infopageurl,
                    script, pageindex, keyword, flag, hasRefresh, BaseConfig.LIST_COUNT), INFO_LIST);
        }
    }

    /**
     * 获取详情页信息
     *
     * @param resourceid 栏目id
     * @param infourl    详情页id
     */
    public void requestInfodetail(final String resourceid, String infourl) {
        // Does not set type; the copy made in xRequestOnThread is unused on the detail path.
        String url = BaseRequestUrl.getInstance().getInfoDetailUrl(resourceid, infourl);
        xRequestOnThread(url, INFO_DETAIL);
    }

    /**
     * 获取一个标题+列表或一个模块多个标题栏目和列表
     *
     * @param pageurl
     * @param script
     * @param pageindex
     * @param keyword
     * @param hasRefresh
     */
    public void requestColumnWithInfoList(final String pageurl, final String script, final String pageindex,
                                          final String keyword, int hasRefresh, boolean isBannerDetail) {
        this.type = hasRefresh;
        final FlagBlf fb = new FlagBlf(this.context, db);
        final String resourceid = pageurl;
        final String flag = fb.queryFlag(resourceid, "4");
        String url = BaseRequestUrl.getInstance().getIndexColumnUrlInfo(pageurl,
                script, pageindex, keyword, flag, hasRefresh, BaseConfig.COLUMNWITH_LIST_COUNT);
        // hasRefresh is also the layout selector here: 1 gives COLUMNWITHLIST, 2 gives
        // CARDWITHLIST, and any other value sends no request and posts no message.
        if (hasRefresh == 1) {
            xRequestOnThread(url, COLUMNWITHLIST);
        } else if (hasRefresh == 2) {
            xRequestOnThread(url, CARDWITHLIST);
        }
    }

    /**
     * 线程请求
     *
     * @param url 请求url
     * @param req 请求码
     */
    public void xRequestOnThread(final String url, final int req) {
        RequestParams entity = new RequestParams(url);
        final int reqType = type;
        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                InfoListParserJson infolistParserJson = new InfoListParserJson(context, db);
                // INFO_LIST and BANNER_LIST share parserInfo, which posts back with req as what,
                // so the handler still sees which list was asked for.
                if (req == INFO_LIST || req == BANNER_LIST) {
                    infolistParserJson.parserInfo(result, handler, reqType, req);
                } else if (req == INFO_DETAIL) {
                    // parserInfodetail catches its own errors and never returns null, so a detail
                    // message always carries an entity, possibly with only default fields.
                    InfoListEntity info = new InfoListEntity();
                    info = infolistParserJson.parserInfodetail(result);
                    Message msg = new Message();
                    msg.what = INFO_DETAIL;
                    msg.obj = info;
                    handler.sendMessage(msg);
                } else if (req == COLUMNWITHLIST) {
                    infolistParserJson.parserColumnWithInfo(result, handler, reqType, req);
                } else if (req == CARDWITHLIST) {
                    infolistParserJson.parserMoreCardColumnWithInfo(result, handler, reqType, req);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast is skipped when the error was raised from inside the success callback;
                // REQUEST_FAIL is posted in both cases.
                if (!isOnCallback) {
                    MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            }

            // Both are empty, so a cancelled request posts no message to the handler.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}

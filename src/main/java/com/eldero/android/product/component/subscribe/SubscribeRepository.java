/*
 * Wraps the local subscription tables and the server requests for subscriptions. Reads of the
 * classify, resource and my-subscription tables run inside Observable.create and pass through
 * RxTransformers.transform. isSubscribed, updateTopState and getMaxTopId query synchronously. The
 * request builders return HttpRequest objects with shared identity parameters and a token built
 * from the current time and the app uuid. Pinning uses a rising topid, where 0 means not pinned.
 */
package com.eldero.android.product.component.subscribe;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.http.rx.RxTransformers;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.MySubscribeBeanDao;
import com.eldero.android.product.SubscribeClassifyBeanDao;
import com.eldero.android.product.SubscribeInfoBeanDao;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.DaoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubscribeRepository {
    // 查询栏目
    public Observable<List<SubscribeClassifyBean>> getClassifies() {
        // Emits the whole classify table once, highest Orderid first, and then completes.
        return Observable.create((ObservableEmitter<List<SubscribeClassifyBean>> emitter) -> queryClassifies(emitter))
                .compose(RxTransformers.transform());
    }

    private static void queryClassifies(ObservableEmitter emitter) throws Exception {
        List<SubscribeClassifyBean> classifyBeans = DaoManager.getInstance().getSubscribeClassifyCache().queryBuilder().orderDesc(SubscribeClassifyBeanDao.Properties.Orderid).build().list();
        emitter.onNext(classifyBeans);
        emitter.onComplete();
    }


    // 查询片栏目
    public Observable<List<SubscribeInfoBean>> getInfosByClassify(String pcode) {
        // Emits only rows whose pcode equals the argument, highest Orderid first.
        return Observable.create((ObservableEmitter<List<SubscribeInfoBean>> emitter) -> queryInfosByClassify(pcode, emitter))
                .compose(RxTransformers.transform());
    }

    private static void queryInfosByClassify(String pcode, ObservableEmitter emitter) throws Exception {
        List<SubscribeInfoBean> subscribeInfoBeans = DaoManager.getInstance().getSubscribeInfoCache().queryBuilder()
                .where(SubscribeInfoBeanDao.Properties.Pcode.eq(pcode))
                .orderDesc(SubscribeInfoBeanDao.Properties.Orderid)
                .build().list();
        emitter.onNext(subscribeInfoBeans);
        emitter.onComplete();
    }


    // 判断是否已订阅
    public boolean isSubscribed(String resourceid) {
        // unique() expects at most one row per resource id, and finding no row means not
        // subscribed.
        MySubscribeBean mySubscribeBean = DaoManager.getInstance().getMySubscribeCache().queryBuilder().where(MySubscribeBeanDao.Properties.Resourceid.eq(resourceid)).build().unique();
        return mySubscribeBean != null;
    }

    // 修改置顶状态
    public void updateTopState(String id, boolean isTop) {
        MySubscribeBean mySubscribeBean = DaoManager.getInstance().getMySubscribeCache().queryBuilder().where(MySubscribeBeanDao.Properties.Resourceid.eq(id)).build().unique();
        // A new pin takes the current maximum plus one, so the latest pinned item sorts first.
        // With existing topids 0, 2 and 5, pinning sets 6, while unpinning resets the value to 0
        // and returns the item among the unpinned ones.
        int topid = getMaxTopId();
        mySubscribeBean.setResourceid(id);
        if (isTop) {
            topid++;
            mySubscribeBean.setTopid(topid);
        } else {
            mySubscribeBean.setTopid(0);
        }
        DaoManager.getInstance().getMySubscribeCache().update(mySubscribeBean);
    }

    // 获取当前最大置顶ID
    public int getMaxTopId() {
        // Sorting topid descending and taking one row gives the maximum, and an empty table gives
        // 0.
        MySubscribeBean subscribe = DaoManager.getInstance().getMySubscribeCache().queryBuilder().orderDesc(MySubscribeBeanDao.Properties.Topid).limit(1).build().unique();
        int topId = 0;
        if (subscribe != null) {
            topId = subscribe.getTopid();
        }
        return topId;
    }

    // 清除我的订阅数据
    public void clearMySubscribes() {
        // Removes every local subscription row, after which isSubscribed returns false for every
        // resource.
        DaoManager.getInstance().getMySubscribeCache().deleteAll();
    }

    // 查询我的订阅
    public Observable<List<SubscribeInfoBean>> getMySubscribes() {
        // Reads subscriptions with the higher topid first, then by ascending oprtime. Each one is
        // then replaced by its resource row through attachSubscribeInfos.
        return Observable.create((ObservableEmitter<List<MySubscribeBean>> emitter) -> queryMySubscribes(emitter))
                .map(mySubscribeBeans -> attachSubscribeInfos(mySubscribeBeans))
                .observeOn(Schedulers.io())
                .compose(RxTransformers.transform());
    }

    private static void queryMySubscribes(ObservableEmitter emitter) throws Exception {
        List<MySubscribeBean> mySubscribeBeans = DaoManager.getInstance().getMySubscribeCache().queryBuilder()
                .orderDesc(MySubscribeBeanDao.Properties.Topid)
                .orderAsc(MySubscribeBeanDao.Properties.Oprtime)
                .build().list();
        emitter.onNext(mySubscribeBeans);
        emitter.onComplete();
    }

    private static List attachSubscribeInfos(List mySubscribeBeans) throws Exception {
        List<SubscribeInfoBean> subscribeInfoBeans = new ArrayList<>();
        for (MySubscribeBean bean : (List<MySubscribeBean>) mySubscribeBeans) {
            // A subscription whose resource is missing from the resource table is dropped. The pin
            // rank is copied onto the resource row so the screen receives it.
            SubscribeInfoBean subscribeInfoBean = DaoManager.getInstance().getSubscribeInfoCache().queryBuilder().where(SubscribeInfoBeanDao.Properties.Resourceid.eq(bean.getResourceid())).build().unique();
            if (subscribeInfoBean != null) {
                subscribeInfoBean.setTopid(bean.getTopid());
                subscribeInfoBeans.add(subscribeInfoBean);
            }
        }
        return subscribeInfoBeans;
    }

    // 订阅——栏目数据
    public HttpRequest buildClassifyRequest() {
        // Sends the same "-1" default that the presenter compares against when no flag has been
        // stored yet.
        String flag = CacheStore.getInstance().getString("subclassify", "-1");
        // One timestamp feeds both uniquecode and the token, so the two always agree within a
        // request.
        Date date = new Date();
        String uuid = AppConfig.getUuid();
        return FileDownloader.request("interfaces/bookcatesdimension.do")
                .param("siteid", "1")
                .param("version", "4.0.2")
                .param("clienttype", "3")
                .param("uuid", uuid)
                .param("uniquecode", date.getTime() + "")
                .param("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT" + uuid))
                .param("flag", flag);
    }

    // 订阅——资源数据
    public HttpRequest buildBookCatesRequest() {
        String flag = CacheStore.getInstance().getString("bookcates", "-1");
        Date date = new Date();
        String uuid = AppConfig.getUuid();
        return FileDownloader.request("interfaces/bookcateslist.do")
                .param("siteid", "1")
                .param("version", "4.0.2")
                .param("clienttype", "3")
                .param("uuid", uuid)
                .param("uniquecode", date.getTime() + "")
                .param("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT" + uuid))
                .param("flag", flag);
    }

    // 查询我的订阅列表
    public HttpRequest buildMyCatesRequest(String loginid) {
        Date date = new Date();
        String uuid = AppConfig.getUuid();
        // Sends loginid in place of a flag, so this request is never gated by a stored flag.
        return FileDownloader.request("interfaces/mybookcateslist.do")
                .param("siteid", "1")
                .param("version", "4.0.2")
                .param("clienttype", "3")
                .param("uuid", uuid)
                .param("uniquecode", date.getTime() + "")
                .param("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT" + uuid))
                .param("loginid", loginid);
    }

    // 提交订阅
    public HttpRequest buildMySubscribeRequest(String resourceid, String loginid, String type) {
        Date date = new Date();
        String uuid = AppConfig.getUuid();
        // type arrives from submitSubscribe already turned into text, alongside the resource and
        // login ids.
        return FileDownloader.request("interfaces/mybookcates.do")
                .param("siteid", "1")
                .param("version", "4.0.2")
                .param("clienttype", "3")
                .param("uuid", uuid)
                .param("uniquecode", date.getTime() + "")
                .param("tokenuuid", EncryptUtils.encrypt(date.getTime() + "TOKEN_SALT" + uuid))
                .param("loginid", loginid)
                .param("resourceid", resourceid)
                .param("type", type);
    }
}

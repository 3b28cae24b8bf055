/*
 * Sends the search screen's network requests through xUtils and hands the results to the caller's
 * Handler as messages. reqestHotsearch fetches the hot-search words and posts them as message
 * 11111. requestInfoList posts a keyword to the search URL for one resource and page.
 * xRequestOnThread parses the reply with SearchParserJson and posts INFO_LIST, or posts
 * BaseConfig.REQUEST_FAIL on error.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchService {
    private Activity activity;
    private Handler handler;

    //请求码
    public static int INFO_LIST=111;//列表数据

    public SearchService(Activity activity, Handler handler){
        this.activity=activity;
        this.handler=handler;
    }


    public void reqestHotsearch() {
        String url = BaseRequestUrl.getInstance().getHotsearch();
        final RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            // One Message is created with each callback and sent at most once, from onSuccess.
            Message msg = new Message();
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must be a JSON array of plain strings, and each string becomes the
                    // name of one HotsearchEntity; for example, ["a","b"] yields two entities.
                    JSONArray jsonarray = new JSONArray(result);
                    List<HotsearchEntity> list = new ArrayList<HotsearchEntity>();
                    for (int i=0;i<jsonarray.length();i++){
                        HotsearchEntity entity =new HotsearchEntity();
                        entity.setName(jsonarray.getString(i));
                        list.add(entity);
                    }
                    msg.what = 11111;
                    msg.obj = list;
                    handler.sendMessage(msg);
                } catch (Exception e) {}

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 搜索列表-获取列表数据
     * @param infoListId 资源数据id
     * @param page
     */
    public void requestInfoList(String keyword,String infoListId,int page) {
        // The resource id and page go into the URL, while the keyword travels in the POST body.
        String url = BaseRequestUrl.getInstance().getSearchInfoUrl(infoListId, page);
        xRequestOnThread(keyword,url, INFO_LIST);
    }
    /**
     * 封装一个xUtils3简单的post请求
     * url 请求地址
     * requestCode  请求码
     */
    public void xRequestOnThread(final String keyword, String url, final int requestCode) {
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("keyword",keyword);
        x.http().post(params, new Callback.CommonCallback<String>() {
            /**
             * //请求成功
             */
            @Override
            public void onSuccess(String result) {
                // The parser gets the activity so it can toast a server-side error message.
                SearchParserJson parser=new SearchParserJson(activity);
                Message msg = new Message();
                // Only INFO_LIST is parsed; any other request code still sends a message, with
                // what left at 0 and no payload.
                if(requestCode==INFO_LIST){
                    ArrayList<InfoListEntity> listdata=new ArrayList<InfoListEntity>();
                    listdata=parser.parserInfo(result);
                    msg.what = INFO_LIST;
                    msg.obj=listdata;
                }
                handler.sendMessage(msg);
            }
            //请求出错
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //服务器实在是连不上
                if(!isOnCallback){
                    MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
                }
                // The failure message is sent in both cases, so the receiver learns of every error
                // reported here.
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }
}

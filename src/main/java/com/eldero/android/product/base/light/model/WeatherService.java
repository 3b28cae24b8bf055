/*
 * Issues GET requests through xUtils and hands each response body to a new WeatherParserJson,
 * which reports the outcome to the Handler given at construction. requestWeatherInfo leads to
 * WEATHERINFO and requestCity to CITY. Both methods turn a transport error into
 * BaseConfig.REQUEST_FAIL, so the handler's owner only has to switch on message codes.
 */
package com.eldero.android.product.base.light.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:天气
 */
public class WeatherService {
    /**
     * These are the what-codes that WeatherParserJson sends. Receivers compare msg.what against
     * them, so they must stay distinct from BaseConfig.REQUEST_FAIL and from each other.
     */
    public static int WEATHERINFO = 1234;
    public static int CITY = 5678;
    private Context context;
    private Handler handler;// 消息处理器
    public WeatherService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
    public void requestWeatherInfo(String cityCode,String citycounty){
        String url = BaseRequestUrl.getInstance().getWeatherInfoUrl("718",cityCode,citycounty);
        RequestParams params=new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Because a new parser is built per response, its bundle starts empty for every
                // reply.
                new WeatherParserJson(context).parserWeather(result,handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast is skipped when xUtils flags the error as raised inside a callback,
                // but REQUEST_FAIL is sent in both cases.
                if(!isOnCallback){
                    MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            }

            // A cancelled request sends no message, so the handler is never told about it.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void requestCity(String cityname){
        String url = BaseRequestUrl.getInstance().getWeatherCityUrl("718");
        RequestParams params=new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // parserCity matches cityname by substring against each city name in the response.
                new WeatherParserJson(context).parserCity(result,cityname,handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(!isOnCallback){
                    MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}

/*
 * Turns JSON text from the weather and city endpoints into Handler messages, so callers learn
 * every outcome only through the what-codes sent to the handler they pass in. Both parse methods
 * treat a non-null "modecode" as an error reply: they toast any non-empty "message" and send
 * BaseConfig.REQUEST_FAIL. Any exception during parsing also toasts the server_error string and
 * sends REQUEST_FAIL. parserWeather copies weather fields into the shared bundle and sends
 * WeatherService.WEATHERINFO. parserCity writes the matching city id to shared preferences and
 * sends WeatherService.CITY.
 */
package com.eldero.android.product.base.light.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.CharacterParser;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherParserJson {
    private Context context;
    private CharacterParser characterParser;
    /**
     * There is one Bundle per parser instance, so keys put by earlier parserWeather calls on the
     * same instance stay in it; WeatherService builds a new parser for each response.
     */
    Bundle bundle = new Bundle();

    public WeatherParserJson(Context context) {
        this.context = context;
        characterParser = CharacterParser.getInstance();
    }

    public void parserWeather(String weatherdata, Handler handler) {
        try {
            // Malformed text makes the JSONObject constructor throw, which ends in the catch block
            // and REQUEST_FAIL.
            JSONObject jobj = new JSONObject(weatherdata);
            if (!jobj.isNull("modecode")) {
                String message = jobj.optString("message", "");
                if (null != message && !"".equals(message)) {
                    MyToast.getInstance().showToast(message, context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            } else {
                // Only resultcode "200" sends WEATHERINFO; any other resultcode sends
                // REQUEST_FAIL.
                if ("200".equals(jobj.optString("resultcode", ""))) {
                    // A 200 reply without "result" still sends WEATHERINFO, carrying whatever the
                    // bundle already holds, which is nothing for a new parser.
                    if (!jobj.isNull("result")) {
                        JSONObject resultobj = jobj.getJSONObject("result");
                        if (!resultobj.isNull("airindex")) {
                            JSONObject airindex = resultobj.getJSONObject("airindex");
                            // Missing keys fall back to the placeholder text, so once airindex is
                            // present both keys always hold a string.
                            bundle.putString("PM2.5", airindex.optString("PM2.5", "暂无"));
                            bundle.putString("advice", airindex.optString("advice", "暂无"));
                        }
                        if (!resultobj.isNull("future")) {
                            JSONArray futurearray = resultobj.getJSONArray("future");
                            // Only the first forecast entry is read. An empty "future" array makes
                            // getJSONObject(0) throw, so the catch sends REQUEST_FAIL even though
                            // the airindex values were already put into the bundle.
                            JSONObject futurearrayjobj = futurearray.getJSONObject(0);
                            // nightpicurl defaults to an empty string rather than the placeholder
                            // used by the other fields.
                            bundle.putString("nightpicurl", futurearrayjobj.optString("nightpicurl", ""));
                            bundle.putString("weather", futurearrayjobj.optString("weather", "暂无"));
                            bundle.putString("temperature", futurearrayjobj.optString("temperature", "暂无"));
                            bundle.putString("wind", futurearrayjobj.optString("wind", "暂无"));
                        }
                    }
                    Message msg = new Message();
                    msg.what = WeatherService.WEATHERINFO;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = BaseConfig.REQUEST_FAIL;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
            Message msg = new Message();
            msg.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(msg);
        }

    }

    /**
     * On a modecode error a toast is shown and REQUEST_FAIL is sent. CITY is sent only when
     * "citys" is present.
     */
    public void parserCity(String citydata, String weadercityname, Handler handler) {
        try {
            JSONObject jobj = new JSONObject(citydata);
            if (!jobj.isNull("modecode")) {
                String message = jobj.optString("message", "");
                if (null != message && !"".equals(message)) {
                    MyToast.getInstance().showToast(message, context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            } else {
                if (!jobj.isNull("citys")) {
                    JSONArray citysArray = jobj.getJSONArray("citys");
                    // Every entry is checked, so when several names occur in weadercityname the
                    // last match in array order leaves its id in preferences. For example, names
                    // "A" then "AB" against "AB county" both match, and the id of "AB" is kept.
                    for (int index = 0; index < citysArray.length(); index++) {
                        JSONObject citysobj = citysArray.getJSONObject(index);
                        String cityname = citysobj.optString("cityname", "");
                        String cityid = citysobj.optString("cityid", "");
                        characterParser.getSelling(cityname);
                        // An entry without "cityname" yields "", which contains() always matches,
                        // so its cityid (possibly "") is written too. A null weadercityname throws
                        // here and ends in REQUEST_FAIL.
                        if (weadercityname.contains(cityname)) {
                            SharedPrefsUtil.put(context, "currentcitycode", cityid);
                        }
                    }
                    // CITY is sent after the loop whether or not any city matched. When "citys" is
                    // absent or null, the method sends no message at all.
                    Message msg = new Message();
                    msg.what = WeatherService.CITY;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
            Message msg = new Message();
            msg.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(msg);
        }
    }

}

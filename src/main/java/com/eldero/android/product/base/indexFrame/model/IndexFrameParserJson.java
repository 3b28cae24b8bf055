/*
 * Turns the channel JSON returned by the server into IndexFrameEntity rows, replaces the stored
 * channel table and reports the outcome to a Handler. A "modecode" key is treated as a server
 * error. Otherwise FlagBlf.isSame1, given the response's "flag", decides whether anything is
 * rebuilt. parserChannles writes through db, so it needs the instance built with a DbManager. With
 * the one-argument constructor the delete call throws, and the catch reports REQUEST_FAIL.
 */
package com.eldero.android.product.base.indexFrame.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;

/**
 * 解析数据
 */
public class IndexFrameParserJson {
    /**
     * The context is used for toasts and is handed to FlagBlf.
     */
    private Context context;
    //数据库相关
    private DbManager db;

    /**
     * Leaves db null, so this instance cannot run parserChannles successfully.
     */
    public IndexFrameParserJson(Context context) {
        this.context = context;
    }

    public IndexFrameParserJson(Context context, DbManager db) {
        this.context = context;
        this.db = db;
    }

    /**
     * 方法1：解析频道内容
     *
     * @param jsonContent
     */
    public void parserChannles(final String jsonContent, Handler handler) {
        //首页频道
        List<IndexFrameEntity> profilelList = new ArrayList<IndexFrameEntity>();
        // Exactly one message reaches the handler. REQUEST_FAIL is sent when modecode is present
        // or isSame1 returns true, and also when parsing throws. BASE_CHANNElS is sent after the
        // table is rebuilt.
        FlagBlf flagBlf = new FlagBlf(context, db);
        Message msg = new Message();
        try {
            // Malformed JSON throws here and ends in the catch below with REQUEST_FAIL.
            JSONObject jsonObject = new JSONObject(jsonContent);
            // isNull is true both for a missing key and for JSON null. Any other value, even an
            // empty string, takes the error path.
            if (!jsonObject.isNull("modecode")) {
                String message = jsonObject.optString("message", "");
                // The toast appears only when the server sent a non-empty message; REQUEST_FAIL is
                // sent either way.
                if (message != null && !"".equals(message)) {
                    MyToast.getInstance().showToast(message, context);
                }
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
                //加载数据失败
                return;
            }
            //对flag进行判断,flag没变，不用更改数据
            Boolean flagRes = flagBlf.isSame1("1", "1", jsonObject.optString("flag", ""));
            if (!flagRes) {//flag说数据已经改变
                //获取channels数组数据
                JSONArray jsonArray = jsonObject.optJSONArray("channels");
                // The table is cleared only after the whole array is parsed, so a missing channels
                // array keeps the stored channels; an empty one leaves no channels stored.
                if (jsonArray != null) {
                    // optJSONObject gives null for an element that is not an object. The next line
                    // then throws, the catch sends REQUEST_FAIL, and the table is left untouched.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        IndexFrameEntity ifEntity = new IndexFrameEntity();
                        JSONObject jObj = jsonArray.optJSONObject(i);
                        ifEntity.setId(jObj.optString("id", ""));//设置频道id
                        ifEntity.setName(jObj.optString("name", ""));//设置频道名称
                        ifEntity.setType(jObj.optString("type", ""));//设置频道类型
                        ifEntity.setInventtype(jObj.optString("inventtype", ""));
                        // Missing numeric fields fall back to channeltype 2, orderid 0 and
                        // issearch 0; missing strings become "".
                        ifEntity.setChanneltype(jObj.optInt("channeltype", 2));//默认为2
                        ifEntity.setColtype(jObj.optString("coltype", ""));
                        ifEntity.setCommontype(jObj.optString("commontype", ""));
                        ifEntity.setHudongType(jObj.optString("hudongtype", ""));
                        ifEntity.setHudongUrl(jObj.optString("hudongurl", ""));
                        String firstpic = jObj.optString("firstpic", "");
                        // The cache is dropped for each entry as it is parsed, so entries before a
                        // later failure have already lost their cached image.
                        XImageUtil.deleteCache(firstpic);//去除该图片的缓存
                        ifEntity.setFirstPic(firstpic);
                        ifEntity.setBannerid(jObj.optString("bannerid", ""));
                        ifEntity.setIslogin(jObj.optString("islogin", ""));
                        ifEntity.setOrderid(jObj.optInt("orderid", 0));
                        ifEntity.setHavenew(jObj.optString("havenew", ""));
                        ifEntity.setWeibotype(jObj.optString("weibotype", ""));
                        ifEntity.setLightappurl(jObj.optString("lightappurl", ""));
                        ifEntity.setIssearch(jObj.optInt("issearch", 0));
                        profilelList.add(ifEntity);
                    }
                    //直接删除数据库数据
                    db.delete(IndexFrameEntity.class);
                    //数据持久化
                    db.saveOrUpdate(profilelList);
                }
                // Sent even when the channels array is missing and the table was not touched.
                msg.what = IndexFrameBlf.BASE_CHANNElS;
            } else {
                msg.what = BaseConfig.REQUEST_FAIL;
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(msg);
        }
    }

}

/*
 * Parses the splash-screen response. It refreshes the stored SplashEntity rows when the server's
 * flag changes and saves the login type into preferences. The returned list holds the new splash
 * entries. It is empty when the flag is unchanged or absent, or when the text cannot be parsed,
 * and SplashBlf reads that as no new images.
 */
package com.eldero.android.product.base.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.product.base.flag.FlagBlf;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;

public class SplashParser {
    private Context context;
    private   DbManager db;
    public static int booksites = 0;
    public static  int numtext=0;
    public static SharedPreferences sharedPreference;


    public SplashParser(Context context){
        this.context=context;
    }
    /**
     * The database given here is the one parserSplash clears and refills; the one-argument
     * constructor leaves it unset.
     */
    public SplashParser(Context context,DbManager db){
        this.context=context;
        this.db=db;
    }

    public ArrayList<SplashEntity> parserSplash(String json) {
        ArrayList<SplashEntity> listdata = new ArrayList<SplashEntity>();
        // Null, empty and "{}" replies skip parsing and return an empty list.
        if(json!=null&&!"".equals(json)&&!"{}".equals(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.isNull("pics")) {
                    FlagBlf flagBlf=new FlagBlf(context,db);
                    // isSame1 compares the reply's flag with the stored flag for keys "1" and "5";
                    // a missing or unchanged flag leaves the table as it is and the returned list
                    // empty.
                    if (!jsonObject.isNull("flag")&&!flagBlf.isSame1("1", "5", jsonObject.getString("flag"))) {
                        //flag有发生变化
                        // The table is emptied only after the array is parsed, so a parse failure
                        // keeps the stored rows.
                        JSONArray titleArray = jsonObject.getJSONArray("pics");
                        for (int i=0;i<titleArray.length();i++) {
                            JSONObject titleObject = titleArray.getJSONObject(i);
                            SplashEntity splash = new SplashEntity();
                            String infoImg = titleObject.optString("pic", "");
                            String text = titleObject.optString("text","");
                            String link = titleObject.optString("link","");
                            // Entries without a pic URL are dropped, while text and link may stay
                            // empty.
                            if (infoImg != null && !"".equals(infoImg)) {
                                splash.setInfoImg(infoImg);
                                splash.setText(text);
                                splash.setLink(link);
                                listdata.add(splash);
                            }
                        }
                        db.delete(SplashEntity.class);
                        db.saveOrUpdate(listdata);
                    }
                    // The login type is read even when the flag is unchanged, but only when pics
                    // is present; a reply with logintype "4" and no stored value writes nothing,
                    // because "4" is the default on both sides.
                    if (!jsonObject.isNull("logintype")) {
                        String logintype = jsonObject.optString("logintype","4");
                        sharedPreference = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
                        if   (!sharedPreference.getString("login_type", "4").equals(logintype)) {
                            // commit writes synchronously, and it runs only when the stored value
                            // differs.
                            sharedPreference.edit().putString("login_type", logintype).commit();
                        }
                    }
                }
            } catch (Exception e) {
                // Any error prints its trace and returns the entries built so far, which can be
                // non-empty when the database write itself fails.
                e.printStackTrace();
            }
        }
        return listdata;
    }

}

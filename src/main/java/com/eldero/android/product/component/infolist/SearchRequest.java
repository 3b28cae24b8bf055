/*
 * Queries a remote certificate search service, fills the shared static results list, and then
 * sends empty message 0 to the caller's Handler. requestSearch builds a query string from the
 * certificate number, the name, the page and a seconds-based timestamp, URL-encodes it,
 * lower-cases it and applies MD5 twice to produce the signkey. It then sends the same values as
 * request parameters. Each response clears results first, so readers should wait for the Handler
 * message. A successful parse, a JSON error and a request failure all end with that message.
 */
package com.eldero.android.product.component.infolist;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest {

    /**
     * Holds the last "error" value read from a response. It is kept between calls, so a response
     * that has no "error" key is judged by the previous value.
     */
    private String errorCode = "";
    /**
     * Static and shared by every instance. The Handler's receiver reads it after message 0, and it
     * is cleared at the start of each response and on failure.
     */
    public static ArrayList<SearchResult> results = new ArrayList<SearchResult>();
    private Activity activity;
    private Handler handler;
    /**
     * The row currently being parsed, replaced with a new object for each list entry.
     */
    private SearchResult current;

    public SearchRequest(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Chooses one of three key layouts depending on which of certificate number and name is empty.
     * An empty certificate number selects the first branch even when the name is also empty. Keys
     * appear in alphabetical order, values are not encoded, and the app secret comes last, so in
     * requestSearch this string is used only to compute the signature.
     */
    public String buildUrl(String timestamp, String certificatenum, String name, int page) {
        String url;
        if (TextUtils.isEmpty(certificatenum)) {
            url = "/api/ydydjother/search?appid=" + "YOUR_APP_ID"
                    + "&format=json&name=" + name + "&page=" + page + "&time_stamp=" + timestamp + "&v=" + "1" + "&" + "YOUR_APP_SECRET";
        } else if (TextUtils.isEmpty(name)) {
            url = "/api/ydydjother/search?appid=" + "YOUR_APP_ID"
                    + "&certificate_num=" + certificatenum + "&format=json&page=" + page + "&time_stamp=" + timestamp + "&v=" + "1" + "&" + "YOUR_APP_SECRET";
        } else {
            url = "/api/ydydjother/search?appid=" + "YOUR_APP_ID"
                    + "&certificate_num=" + certificatenum + "&format=json&name=" + name + "&page=" + page + "&time_stamp=" + timestamp + "&v=" + "1" + "&" + "YOUR_APP_SECRET";

        }
        return url;
    }

    public String getBaseUrl() {
        return "http://www.sports-registry.example/api/ydydjother/search";
    }


    /**
     * Only entered_id, name and page reach the request. forunit, sex, item_name and the agree
     * dates are accepted but never sent.
     */
    public void requestSearch(String entered_id, String name, String forunit, String sex, String item_name, String agree_date_start, String agree_date_end, int page) {

        String timestamp = timeStamp();
        String url = buildUrl(timestamp, entered_id, name, page);
        try {
            // Encoding the whole string turns '&' and '=' into %26 and %3D, so the signature is
            // computed over the encoded form.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // the sign key is the double MD5 of the encoded, lower-cased request string
        String signurl = md5(md5(url.trim().toLowerCase()));

        // These parameters mirror the values in the signed string, apart from the secret, which
        // appears only inside the signature.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        params.put("certificate_num", entered_id);
        params.put("name", name);
        params.put("page", page + "");
        params.put("v", "1");
        params.put("signkey", signurl);
        params.put("format", "json");
        params.put("time_stamp", timestamp);

        FileDownloader.request(getBaseUrl())
                .addParams(params)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Cleared before parsing so that results holds only this response's
                            // rows.
                            results.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.isNull("error")) {
                                errorCode = jsonObject.getString("error");
                            }

                            // Rows are read only when the error field equals "200" and a data
                            // object is present.
                            if ("200".equals(errorCode)) {
                                if (!jsonObject.isNull("data")) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    JSONArray list_data = data.getJSONArray("list_data");
                                    // Each list entry becomes one SearchResult. A missing or null
                                    // key leaves the matching field null.
                                    for (int i = 0; i < list_data.length(); i++) {
                                        current = new SearchResult();
                                        JSONObject row = list_data.getJSONObject(i);
                                        if (!row.isNull("id")) {
                                            String id = row.getString("id");
                                            current.setId(id);
                                        }
                                        if (!row.isNull("certificate_num")) {
                                            String certNum = row.getString("certificate_num");
                                            current.setCertificateNum(certNum);
                                        }
                                        if (!row.isNull("name")) {
                                            String name = row.getString("name");
                                            current.setName(name);
                                        }
                                        if (!row.isNull("forunit")) {
                                            String forunit = row.getString("forunit");
                                            current.setForunit(forunit);
                                        }
                                        if (!row.isNull("match_result")) {
                                            // Turns the HTML apostrophe entity back into a plain
                                            // apostrophe. The quote entity in match_name is
                                            // handled the same way below.
                                            String matchResult = row.getString("match_result").replace("&#39;", "'");
                                            current.setMatchResult(matchResult);
                                        }
                                        if (!row.isNull("match_date")) {
                                            String matchDate = row.getString("match_date");
                                            current.setMatchDate(matchDate);
                                        }
                                        if (!row.isNull("match_name")) {
                                            String matchName = row.getString("match_name").replace("&quot;", "\"");
                                            current.setMatchName(matchName);
                                        }
                                        if (!row.isNull("match_place")) {
                                            String matchPlace = row.getString("match_place");
                                            current.setMatchPlace(matchPlace);
                                        }
                                        if (!row.isNull("sex")) {
                                            String sex = row.getString("sex");
                                            current.setSex(sex);
                                        }
                                        if (!row.isNull("level_name")) {
                                            String levelName = row.getString("level_name");
                                            current.setLevelName(levelName);
                                        }
                                        if (!row.isNull("item_name")) {
                                            String itemName = row.getString("item_name");
                                            current.setItemName(itemName);
                                        }
                                        if (!row.isNull("agree_unit_name")) {
                                            String agreeUnitName = row.getString("agree_unit_name");
                                            current.setAgreeUnitName(agreeUnitName);
                                        }
                                        if (!row.isNull("sub_item")) {
                                            String subItem = row.getString("sub_item");
                                            current.setSubItem(subItem);
                                        }
                                        if (!row.isNull("agree_date")) {
                                            String agreeDate = row.getString("agree_date");
                                            current.setAgreeDate(agreeDate);
                                        }
                                        results.add(current);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response also discards rows parsed before the error, so
                            // readers never see a partial page.
                            e.printStackTrace();
                            results.clear();
                        }
                        // Sent after both a successful parse and a JSON error, so the Handler
                        // always learns that results is ready.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFail(int code, String err) {
                        results.clear();
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as lowercase hex, always 32 characters because
     * each of the 16 bytes becomes two digits.
     */
    public String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads values below 0x10, so byte 0x0a is written as "0a" rather than "a" and the
            // output length stays fixed.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Formats the current time to whole seconds, parses it back, and subtracts 1970-01-01 00:00:00
     * parsed in the same default time zone, so the zone offset cancels unless it has changed since
     * 1970. The split into days, hours, minutes and seconds adds back up to diff / 1000: a diff of
     * 90061000 ms gives 1, 1, 1 and 1, which yields "90061". If either parse fails, d or d2 stays
     * null and the subtraction throws.
     */
    private static String timeStamp() {
        String timestamp = "";

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date d = null;
        Date d2 = null;
        try {
            d = df.parse("19700101000000");
            Date d1 = new Date();
            String t = df.format(d1);
            d2 = df.parse(t);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Prints the current formatted time to standard output; the printed value is not used.
        System.out.println(df.format(new Date()));
        long diff = d2.getTime() - d.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = diff / (1000 * 60 * 60) - days * 24;
        long minutes = diff / (1000 * 60) - days * 24 * 60 - hours * 60;
        long seconds = diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;
        timestamp = "" + (days * 24 * 60 * 60 + hours * 60 * 60 + minutes * 60 + seconds);

        return timestamp;
    }
}

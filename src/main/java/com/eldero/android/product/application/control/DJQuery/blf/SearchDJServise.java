/*
 * Queries a remote service for records by certificate number, name and page, and turns the JSON
 * reply into entity objects. search builds a timestamp with getTimeExpend, signs the request by
 * hashing a key string twice with md5, and posts both with the query fields through xUtils. The
 * asynchronous callback fills the static resArray, then sends empty message 0 to the handler given
 * to the constructor, so the handler reads results from resArray, not from the message.
 * formatEncode is a standalone helper for percent-encoding URLs.
 */
package com.eldero.android.product.application.control.DJQuery.blf;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.eldero.android.product.application.control.DJQuery.entity.SearchDJResourceEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchDJServise {

	/**
	 * Static, so every instance and any reader share one list; each reply clears it before
	 * refilling it.
	 */
	public static ArrayList<SearchDJResourceEntity> resArray = new ArrayList<SearchDJResourceEntity>();
	public static int length;
	private SearchDJResourceEntity resourceEntity;
	/**
	 * Kept across calls on the same instance, so a reply without an "error" key is judged by the
	 * code from the previous reply.
	 */
	private String error = "";
	private Handler handler;
	private Activity activity;
	
	public SearchDJServise(Activity activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/****
	 * 替换url中的特殊字符串
	 * @param url url字符串
	 * @return 过滤后的url
	 */
	public static String formatEncode(String url){
		// TextUtils.isEmpty covers both null and "", so a null argument comes back as "".
		if(TextUtils.isEmpty(url)){
			url = "";
		}else{
			try {
				URL urlString = new URL(url);
				URI uri = new URI(urlString.getProtocol(),
						urlString.getUserInfo(), urlString.getHost(),
						urlString.getPort(), urlString.getPath(),
						urlString.getQuery(), urlString.getRef());
				url = uri.toURL().toString();
			} catch (MalformedURLException | URISyntaxException e) {
				// 无法解析时返回原始url
			}
		}
		return url;
	}
	 
	public void search(final String  certificate_num,final String name,String keyword1,String r_type1_code,String r_type1_detail_code,String r_type2_code,String r_type2_detail_code,final int page){

		String timestamp = getTimeExpend();
		// The key string uses the same timestamp, number, name and page that are posted below, so
		// the server can rebuild it and compare signatures.
		String getstrkey = BaseRequestUrl.getInstance().gettempkey(timestamp,certificate_num,name,page);
			try {
				getstrkey = URLEncoder.encode(getstrkey,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			getstrkey = getstrkey.trim();
			// Trimming and lowercasing happen after URL encoding, so an escape such as %2F is
			// hashed as %2f; the result is the 32-character hex digest of another such digest.
			String key = md5(md5(getstrkey.toLowerCase()));
			//根据名字搜索
			String levelurl = BaseRequestUrl.getInstance().getlevelurl();
			RequestParams params = new RequestParams(levelurl);
			params.addBodyParameter("appid", "YOUR_APP_ID");
			params.addBodyParameter("certificate_num", certificate_num);
			params.addBodyParameter("name", name);
			params.addBodyParameter("page", page+"");
			params.addBodyParameter("v", "1");
			params.addBodyParameter("signkey", key);
			params.addBodyParameter("format", "json");
			params.addBodyParameter("time_stamp", timestamp);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					Log.e("hhj", "技术等级列表请求失败", arg0);
					// Clearing here leaves the handler an empty list, the same state as a reply
					// with no records.
					resArray.clear();
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(String result) {
					Log.i("hhj", "技术等级列表result=" + result);
					try {
						resArray.clear();
						JSONObject obj = new JSONObject(result);
						if(!obj.isNull("error")){
							error = obj.getString("error");
						}
						// Only a "200" code leads to parsing, and getString also yields "200" for
						// a numeric 200; any other code leaves resArray empty.
						if("200".equals(error)){
							if(!obj.isNull("data")){
								JSONObject datalistObj = obj.optJSONObject("data");
								JSONArray array = datalistObj.getJSONArray("list_data");
								for(int i=0;i<array.length();i++){
									// Each item needs a fresh entity because resArray holds
									// references; reusing one object would make every entry the
									// last item.
									resourceEntity = new SearchDJResourceEntity();
									JSONObject object = array.getJSONObject(i);
									if(!object.isNull("id")){
										String id = object.getString("id");
										resourceEntity.setRd(id);
									}
									if(!object.isNull("certificate_num")){
										String certificate_num = object.getString("certificate_num");
										resourceEntity.setCertificate_num(certificate_num);
									}
									if(!object.isNull("name")){
										String name = object.getString("name");
										resourceEntity.setName(name);
									}
									if(!object.isNull("forunit")){
										String forunit = object.getString("forunit");
										resourceEntity.setForunit(forunit);
									}
									if(!object.isNull("match_result")){
										String match_result = object.getString("match_result");
										//进行转义处理
										match_result=match_result.replace("&#39;","\'");
										resourceEntity.setMatch_result(match_result);
									}
									if(!object.isNull("match_date")){
										String match_date = object.getString("match_date");
										resourceEntity.setMatch_date(match_date);
									}
									if(!object.isNull("match_name")){
										String match_name = object.getString("match_name");
										//进行转义处理
										match_name=match_name.replace("&quot;","\"");
										resourceEntity.setMatch_name(match_name);
									}
									if(!object.isNull("match_place")){
										String match_place = object.getString("match_place");
										resourceEntity.setMatch_place(match_place);
									}
									if(!object.isNull("sex")){
										String sex = object.getString("sex");
										resourceEntity.setSex(sex);
									}
									if(!object.isNull("level_name")){
										String level_name = object.getString("level_name");
										resourceEntity.setLevel_name(level_name);
									}
									if(!object.isNull("item_name")){
										String item_name = object.getString("item_name");
										resourceEntity.setItem_name(item_name);
									}
									if(!object.isNull("agree_unit_name")){
										String agree_unit_name = object.getString("agree_unit_name");
										resourceEntity.setAgree_unit_name(agree_unit_name);
									}
									if(!object.isNull("sub_item")){
										String sub_item = object.getString("sub_item");
										resourceEntity.setSub_item(sub_item);
									}
									if(!object.isNull("agree_date")){
										String agree_date = object.getString("agree_date");
										resourceEntity.setAgree_date(agree_date);
									}
									resArray.add(resourceEntity);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Clearing drops the items parsed before the failure, so the list holds
						// either the whole page or nothing.
						resArray.clear();
					}
					// Message 0 is sent after every successful response, whatever the error code
					// or parse outcome. onError clears resArray and sends it too; onCancelled sends nothing.
					handler.sendEmptyMessage(0);
				}
			});
	}
	/**
	 * 计算字符串的MD5值（小写十六进制）
	 */
	public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints as
                // "ff".
                int h = aMessageDigest& 0xFF;
                // Values below 16 get a leading zero, so 10 prints as "0a" and every byte gives
                // two digits.
                if (h < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

    }
	//获取当前时间距离格林尼治时间的秒数
		private static String getTimeExpend() {
			//获取当前的系统时间  
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");  
			Date date=null;  
			Date nowDate=null;
			try {
				// Both dates are parsed in the default time zone, so the result counts local
				// wall-clock seconds since 1970 and differs from the UTC epoch count by the zone's
				// offset.
				date = df.parse("19700101000000");
				// Formatting and reparsing drops the milliseconds, so the difference is a whole
				// number of seconds.
				nowDate = df.parse(df.format(new Date()));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			//获取当前的系统时间  
			System.out.println(df.format(new Date()));
			//相差的时间毫秒数   
			long timeExpend = nowDate.getTime() - date.getTime();
			//相差的天数 
			long d = timeExpend/(1000*60*60*24);
			//相差的小时数
			long h = (timeExpend/(1000*60*60) - d*24);
			//相差的分钟数
			long m = (timeExpend/(1000*60)-d*24*60-h*60);
			//相差的秒数
			long s = (timeExpend/1000-d*24*60*60-h*60*60-m*60);

			// The days, hours, minutes and seconds add back up to timeExpend/1000; e.g. 90061000
			// ms gives d=1, h=1, m=1, s=1, and 86400+3600+60+1 = 90061.
			long seconds = d * 24*60*60+ h *60*60+ m *60 + s;
			return seconds+"";
		}
}

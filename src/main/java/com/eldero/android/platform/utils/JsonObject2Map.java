package com.eldero.android.platform.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class JsonObject2Map {
	/**
	 * Shared by every call. jsonObject2HashMap starts a fresh map for each object, so keys from
	 * earlier objects do not remain.
	 */
	static  Map<String, String> map = new HashMap<String, String>();
	static   RequestParams params;
	/**
	 * 将JsonObject转为HashMap<String, String>
	 * @param jsonObject
	 * @return
	 */
	public static Map<String, String> jsonObject2HashMap(JSONObject jsonObject) {
		String key1 = null;
		map = new HashMap<String, String>();
		 Iterator<String> it = jsonObject.keys();
		 while(it.hasNext()){
			 try {
			 	key1 = it.next();
			 	System.out.println("key1---"+key1+"------"+jsonObject.get(key1)+(jsonObject.get(key1) instanceof JSONObject)+jsonObject.get(key1)+(jsonObject.get(key1) instanceof JSONArray));
				// Values of any type are stored as their String form.
				map = json2HashMap(key1, String.valueOf(jsonObject.get(key1)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
		return map;
	}
	/**
	 * 将键值存入HashMap
	 * @param key
	 * @param value
	 * @return
	 */
	public static Map<String, String> json2HashMap(String key,String value){
		map.put(key, value);
		return map;
	}
	
	/**
	 * JsonObject转RequestParams
	 */
	public static RequestParams jsonObject2RequestParams(JSONObject jsonObject,String url) {
		String key1 = null;
		// A new params object is created per call.
		params=new RequestParams(url);
		 Iterator<String> it = jsonObject.keys();
		 while(it.hasNext()){
			 try {
			 	key1 = it.next();
				// Same rule: values are passed as their String form.
				params = json2RequestParams(key1, String.valueOf(jsonObject.get(key1)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
		return params;
	}
	/**
	 * json转RequestParams
	 * @param key
	 * @param value
	 * @return
	 */
	public static RequestParams json2RequestParams(String key,String value){
		params.addBodyParameter(key, value);
		return params;
	}
}

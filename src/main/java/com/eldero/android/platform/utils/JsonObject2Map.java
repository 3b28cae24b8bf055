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
	 * Shared by every call. jsonObject2HashMap adds to it instead of starting fresh, so keys from
	 * earlier objects remain and repeated keys are overwritten.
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
		 Iterator<String> it = jsonObject.keys();
		 while(it.hasNext()){
			 try {
			 	key1 = it.next();
			 	System.out.println("key1---"+key1+"------"+jsonObject.get(key1)+(jsonObject.get(key1) instanceof JSONObject)+jsonObject.get(key1)+(jsonObject.get(key1) instanceof JSONArray));
				// Every value must be a String. Any other type makes this cast throw
				// ClassCastException, which the JSONException catch does not handle.
				map = json2HashMap(key1, (String) jsonObject.get(key1));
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
		// A new params object is created per call, unlike the shared map.
		params=new RequestParams(url);
		 Iterator<String> it = jsonObject.keys();
		 while(it.hasNext()){
			 try {
			 	key1 = it.next();
				// Same rule: values must be Strings.
				params = json2RequestParams(key1, (String) jsonObject.get(key1));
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

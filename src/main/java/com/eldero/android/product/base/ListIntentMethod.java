/*
 * Maps a tapped list item to its detail screen by the item's infoType string, in two forms.
 * intentActivity packs the item's fields into a Bundle under the "bundle" extra and adds an int
 * "type" code; every Intent it fills targets WrapFragmentActivity, whose addFragmentByType turns
 * that code back into a fragment class. getFragmentByInfotype builds the matching fragment
 * directly, and WrapFragmentActivity's handler calls it to open a detail page inside an open
 * screen. Both share infoType codes and location parsing but differ in defaults: an unknown type
 * opens an ordinary article as an Intent yet yields null as a fragment.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.CordovaTitleFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.product.config.BaseConfig;

public class ListIntentMethod {
	
	/**
	 * 页面跳转
	 */
	public static Intent intentActivity(Context context,InfoListEntity entity,String from,String titleName,int isComment) {
		// Returns null while BaseConfig.CanCliclk is false, so callers must null-check before
		// starting an activity. "from" travels only inside the bundle, never as a top-level extra,
		// so WrapFragmentActivity dispatches on the type code rather than its from path.
		if (!BaseConfig.CanCliclk) {
			return null;
		}
		Intent intent = new Intent();
		String infoType = entity.getInfoType();
		// Code 4 maps to type 13, which WrapFragmentActivity opens as PhotoFragment. The entity
		// goes under "infoListEntity" here, while the other branches use "listEntity".
		if ("4".equals(infoType)) {//图集
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", entity.getResourceId());
			bundle.putString("titleid", entity.getInfoId());
			bundle.putSerializable("infoListEntity", entity);
			bundle.putString("from", from);
			bundle.putString("tragetName", titleName);
			bundle.putInt("iscomment", isComment);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 13);
			intent.setClass(context, WrapFragmentActivity.class);
		}else if("5".equals(infoType)){//第三方栏目
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", entity);
			bundle.putString("hudongurl", entity.getUrl());//第三方链接
			bundle.putString("title", entity.getInfotitle());
			bundle.putString("from", from);
			bundle.putString("tragetName", titleName);
			bundle.putInt("iscomment", isComment);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 9);
			intent.setClass(context, WrapFragmentActivity.class);
		}else if("6".equals(infoType)){//单条视频
			String videoUrl = entity.getUrl();
			String videoimageurl = entity.getImageurl();
			// A missing or empty video URL shows a toast and returns null, so no screen opens.
			if (videoUrl==null||"".equals(videoUrl)) {
				MyToast.getInstance().showToast("没有视频地址", context);
				intent = null;
			}else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("listEntity", entity);
				bundle.putString("from", from);
				bundle.putString("tragetName", titleName);
				bundle.putString("videourl", videoUrl);
				bundle.putString("videoimgurl", videoimageurl);
				bundle.putInt("iscomment", isComment);
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 14);
				intent.setClass(context, WrapFragmentActivity.class);
			}
		}else if("7".equals(infoType)){//单条定位
			String poiLocation = entity.getPoiLocation();
			String poiType = entity.getPoitype();
			// poiType "3" opens the street fragment (type 11) with integer coordinates. Any other
			// poiType, including null, opens the map fragment (type 10) with the raw strings plus
			// the address.
			if("3".equals(poiType)){
				if (poiLocation!=null&&!"".equals(poiLocation)) {
					String[] locs = poiLocation.split(",");
					// The part before the comma is the latitude; each part is scaled by 1E6 and
					// truncated, so "30.5,120.25" gives 30500000 and 120250000. A value without a
					// comma throws ArrayIndexOutOfBoundsException at locs[1], and a non-numeric
					// part throws NumberFormatException.
					int latitude = (int) (Double.parseDouble(locs[0]) * 1E6);
					int longitude = (int) (Double.parseDouble(locs[1]) * 1E6);
					Bundle bundle = new Bundle();
					bundle.putInt("latitude", latitude);
					bundle.putInt("longitude", longitude);
					bundle.putSerializable("listEntity", entity);
					bundle.putString("tragetName", titleName);
					bundle.putInt("iscomment", isComment);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 11);
					intent.setClass(context, WrapFragmentActivity.class);
				}
			}else{
				// When poiLocation is null or empty in either branch, nothing is added and the
				// Intent is returned with no target class or extras.
				if (poiLocation!=null&&!"".equals(poiLocation)) {
					String[] locs = poiLocation.split(",");
					String latitude = locs[0];
					String longitude = locs[1];
					Bundle bundle = new Bundle();
					bundle.putString("latitude", latitude);
					bundle.putString("longitude", longitude);
					bundle.putString("address", entity.getAddress());
					bundle.putSerializable("listEntity", entity);
					bundle.putString("tragetName", titleName);
					bundle.putInt("iscomment", isComment);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 10);
					intent.setClass(context, WrapFragmentActivity.class);
				}
			}
		}else if("8".equals(infoType)){//列表专题信息
			// Types 8 and 9 open a topic by its ztid with the top bar shown. Type 8 opens an info
			// list (type 4, key resourceid) and type 9 opens a scrolling channel (type 1, key
			// channelId).
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", entity.getZtid());
			bundle.putString("title", entity.getZname());
			bundle.putString("from", from);
			bundle.putString("tragetName", titleName);
			bundle.putString("showtopbar", "show");
			bundle.putInt("iscomment", isComment);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			intent.setClass(context, WrapFragmentActivity.class);
		}else if("9".equals(infoType)){//滑动专题信息
			Bundle bundle = new Bundle();
			bundle.putString("channelId", entity.getZtid());
			bundle.putString("title", entity.getZname());
			bundle.putString("from", from);
			bundle.putString("tragetName", titleName);
			bundle.putString("showtopbar", "show");
			bundle.putInt("iscomment", isComment);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 1);
			intent.setClass(context, WrapFragmentActivity.class);
		}else{//默认普通信息
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", entity);
			bundle.putString("from", from);
			bundle.putString("tragetName", titleName);
			bundle.putInt("iscomment", isComment);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(context, WrapFragmentActivity.class);
		}
		return intent;
		
	}
	
	/**
	 * 根据不同的listitem infotype获取不同fragment
	 */
	public static Fragment getFragmentByInfotype(Context context,InfoListEntity entity,String from,String titleName) {
		// Stays null for any infoType outside 1 to 9, for a missing video URL and for a missing
		// location, so callers must check it before adding. None of these bundles carry iscomment,
		// and the topic fragments get no showtopbar.
		Fragment fragment = null;
		String infoType = entity.getInfoType();
		if ("4".equals(infoType)) {//图集
			fragment = new PhotoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", entity.getResourceId());
			bundle.putString("titleid", entity.getInfoId());
			bundle.putSerializable("infoListEntity", entity);
			bundle.putString("tragetName", titleName);
			fragment.setArguments(bundle);
		}else if("5".equals(infoType)){//第三方栏目
			fragment = new CordovaTitleFragment();
			Bundle bundle = new Bundle();
			// No activity step copies the link here, so it goes straight into "webviewurl" with
			// its title under "cordovawebviewtitle".
			bundle.putString("webviewurl", entity.getUrl());//第三方链接
			bundle.putString("cordovawebviewtitle", entity.getInfotitle());
			fragment.setArguments(bundle);
		}else if("6".equals(infoType)){//单条视频
			String videoUrl = entity.getUrl();
			if (videoUrl==null||"".equals(videoUrl)) {
				MyToast.getInstance().showToast("没有视频地址", context);
			}else {
				fragment = new ArticleSingleVideoFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("listEntity", entity);
				bundle.putString("from", from);
				bundle.putString("tragetName", titleName);
				bundle.putString("videourl", videoUrl);
				fragment.setArguments(bundle);
			}
		}else if("7".equals(infoType)){//单条定位
			String poiLocation = entity.getPoiLocation();
			String poiType = entity.getPoitype();
			if("3".equals(poiType)){
				if (poiLocation!=null&&!"".equals(poiLocation)) {
					String[] locs = poiLocation.split(",");
					// Same coordinate parsing and poiType split as intentActivity, but the
					// fragment is created only after both parts parse.
					int latitude = (int) (Double.parseDouble(locs[0]) * 1E6);
					int longitude = (int) (Double.parseDouble(locs[1]) * 1E6);
					Bundle bundle = new Bundle();
					bundle.putInt("latitude", latitude);
					bundle.putInt("longitude", longitude);
					bundle.putSerializable("listEntity", entity);
					bundle.putString("tragetName", titleName);
					fragment = new LBSStreetFragment();
					fragment.setArguments(bundle);
				}
			}else{
				if (poiLocation!=null&&!"".equals(poiLocation)) {
					String[] locs = poiLocation.split(",");
					String latitude = locs[0];
					String longitude = locs[1];
					Bundle bundle = new Bundle();
					bundle.putString("latitude", latitude);
					bundle.putString("longitude", longitude);
					bundle.putString("address", entity.getAddress());
					bundle.putSerializable("listEntity", entity);
					bundle.putString("tragetName", titleName);
					fragment = new LBSMapFragment();
					fragment.setArguments(bundle);
				}
			}
		}else if("8".equals(infoType)){//专题列表
			fragment = new InfoListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", entity.getZtid());
			bundle.putString("title", entity.getZname());
			bundle.putString("tragetName", titleName);
			fragment.setArguments(bundle);
		}else if("9".equals(infoType)){//专题栏目
			fragment = new ColumnScrollFragmentWithSelect();
			Bundle bundle = new Bundle();
			bundle.putString("channelId", entity.getZtid());
			bundle.putString("title", entity.getZname());
			bundle.putString("tragetName", titleName);
			fragment.setArguments(bundle);
		}else if("1".equals(infoType)||"2".equals(infoType)||"3".equals(infoType)) {//普通信息
			fragment = new ArticleSingleFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", entity);
			bundle.putString("from", from);
			bundle.putString("tragetName", titleName);
			fragment.setArguments(bundle);
		}
		return fragment;
	}

}

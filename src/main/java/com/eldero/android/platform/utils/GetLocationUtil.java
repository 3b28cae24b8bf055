/*
 * Wraps a location client that reports a fix to a Handler. The constructor calls locate, which
 * asks for high-accuracy mode, address, description and POI data, a 5000 ms timeout and bd09ll
 * coordinates, then registers the listener. On each callback the listener stores the raw
 * coordinates and address in public fields, converts the point to WGS84 for the handler, and stops
 * the client.
 */
package com.eldero.android.platform.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldero.android.platform.entity.Gps;

public class GetLocationUtil {
	private Context mContext;
	private Handler mHandler;
	public LocationClient mLocClient;
	public double latitude;
	public double longitude;
	public String locationName;
	public String locationCity;
	public LocationClientOption option;
	public Vibrator mVibrator;

	public GetLocationUtil(Context context, Handler handler) {
		mLocClient = new LocationClient(context);
		option = new LocationClientOption();
		mContext = context;
		this.mHandler = handler;
		locate();
	}

	// 定位初始化
	public void locate() {

		option.setAddrType("all");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setPriority(2);
		option.setTimeOut(5000);
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new MyLocationListenner());
		mVibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// what=123 signals a null location; what=456 carries a Bundle with WGS84 latitude and
			// longitude plus addrStr, city and district.
			Message msg = new Message();
			if (location == null) {
				msg.what = 123;
			} else {
				// The public fields keep the bd09 values as received, while the Bundle carries the
				// converted ones.
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				locationName = location.getAddrStr();
				locationCity = location.getCity();
				Gps gps = PositionUtil.bd09_To_Gps84(latitude, longitude);
				Bundle bundle = new Bundle();
				bundle.putDouble("latitude", gps.getWgLat());
				bundle.putDouble("longitude", gps.getWgLon());
				bundle.putString("addrStr", location.getAddrStr());
				bundle.putString("city", location.getCity());
				bundle.putString("district", location.getDistrict());
				msg.what = 456;
				msg.setData(bundle);
			}
			// handleMessage is called directly, so the handler runs on the thread that delivers
			// this callback and not through the handler's queue.
			mHandler.handleMessage(msg);
			// The client is stopped after any callback, with or without a location.
			if (mLocClient != null) {
				mLocClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

	}
}

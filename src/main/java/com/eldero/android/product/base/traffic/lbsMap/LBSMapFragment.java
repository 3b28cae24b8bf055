/*
 * Copies the latitude, longitude and address arguments into uppercase keys of the same Bundle
 * before the superclass onCreate runs. Arguments must be set, or getArguments returns null and
 * this throws.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.os.Bundle;

/**
 * 单点定位信息：从当前位置到该点的路线（参数latitude、longitude、address）
 */
public class LBSMapFragment extends com.eldero.android.product.component.traffic.lbsMap.LBSMapFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		args.putString("LATITUDE", args.getString("latitude"));
		args.putString("LONGITUDE", args.getString("longitude"));
		args.putString("ADDRESS", args.getString("address"));
		super.onCreate(savedInstanceState);
	}
}

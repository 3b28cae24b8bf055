/*
 * Converts a BD-09 point to WGS84 in two stages. The first undoes the BD-09 shift with a fixed
 * origin offset plus small polar corrections scaled by X_PI, which gives GCJ-02. The second
 * evaluates the offset series of transformLat and transformLon at the GCJ-02 point, relative to
 * longitude 105 and latitude 35. It converts those values to degrees with ellipsoid radii built
 * from A and EE and subtracts them once, with no iteration.
 */
package com.eldero.android.platform.utils;

import com.eldero.android.platform.entity.Gps;

/**
 * 坐标系转换：百度坐标(BD-09) -> 火星坐标(GCJ-02) -> WGS84
 */
public class PositionUtil {

	private static final double PI = 3.14159265358979324;
	/**
	 * PI scaled by 3000/180, used only inside the sine and cosine corrections of the BD-09 step.
	 */
	private static final double X_PI = PI * 3000.0 / 180.0;
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/**
	 * 百度坐标转WGS84
	 */
	public static Gps bd09_To_Gps84(double bd_lat, double bd_lon) {
		// BD-09 -> GCJ-02
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gcjLon = z * Math.cos(theta);
		double gcjLat = z * Math.sin(theta);
		// GCJ-02 -> WGS84：减去偏移量
		double dLat = transformLat(gcjLon - 105.0, gcjLat - 35.0);
		double dLon = transformLon(gcjLon - 105.0, gcjLat - 35.0);
		double radLat = gcjLat / 180.0 * PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// A(1-EE)/(magic·sqrtMagic) is the meridian radius of curvature and
		// A/sqrtMagic·cos(radLat) is the parallel radius at this latitude, so each offset is
		// divided by the arc length of one degree.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
		// Gps receives latitude first, then longitude.
		return new Gps(gcjLat - dLat, gcjLon - dLon);
	}

	/**
	 * Inputs are already shifted by -105 and -35. sqrt(|x|) keeps the term defined for points west
	 * of longitude 105.
	 */
	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}
}

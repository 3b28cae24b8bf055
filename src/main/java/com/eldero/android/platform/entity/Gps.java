/*
 * Immutable WGS84 latitude and longitude pair, set once by the constructor and read through two
 * getters.
 */
package com.eldero.android.platform.entity;

/**
 * WGS84坐标（纬度、经度）
 */
public class Gps {

	private double wgLat;
	private double wgLon;

	public Gps(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}
}

/*
 * Converts a GCJ-02 latitude and longitude to BD-09 and returns the result in a mutable Coordinate
 * holder whose toString prints "lat,lng".
 */
package com.eldero.android.product.input;

/**
 * 坐标系转换工具
 */

public class CoordinateConverter {

    /**
     * Used by gcj02ToBd09 to turn the scaled degree values into radians for its sine and cosine
     * terms.
     */
    public static double PI = 3.14159265358979324;
    public static double EARTH_RADIUS = 6378245.0;
    public static double ECCENTRICITY_SQ = 0.00669342162296594323;

    /**
     * 火星坐标系 (GCJ-02) 转 百度坐标系 (BD-09)
     */
    public static Coordinate gcj02ToBd09(double gg_lat, double gg_lon) {
        // Treats the point as a vector, perturbs its length and angle slightly, then adds fixed
        // offsets. For input (0, 0): z = 0 and theta = 0.000003, so the result is latitude 0.006,
        // longitude 0.0065.
        double x = gg_lon;
        double y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI * 3000.0 / 180.0);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new Coordinate(bd_lat, bd_lng);
    }

    public static class Coordinate {
        private double latitude;
        private double longitude;

        public Coordinate(double latitude, double longitude) {
            this.setLatitude(latitude);
            this.setLongitude(longitude);
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            return latitude + "," + longitude;
        }
    }
}

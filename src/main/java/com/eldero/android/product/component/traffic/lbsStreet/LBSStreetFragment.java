/*
 * Shows a street-view panorama at a position passed in as latitude and longitude doubles.
 * initViews reads both values from the arguments, using 0 when they are missing.
 * convertCoordinates then rewrites the two fields in place, after which indoor guidance is turned
 * off and the panorama is moved to the result.
 */
package com.eldero.android.product.component.traffic.lbsStreet;

import android.os.Bundle;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.product.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

public class LBSStreetFragment extends BaseFragment{

    @BindView(R.id.street_view)
    StreetViewPanoramaView mPanoramaView;

    double longitude;
    double latitude;

    public static LBSStreetFragment newInstance(double lat, double lng) {
        Bundle args = new Bundle();
        args.putDouble("LATITUDE", lat);
        args.putDouble("LONGITUDE", lng);

        LBSStreetFragment fragment = new LBSStreetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            latitude = bundle.getDouble("LATITUDE", 0);
            longitude = bundle.getDouble("LONGITUDE", 0);

        }

        // This must run after the arguments are read and before setPosition, because it overwrites
        // both fields it reads from.
        convertCoordinates();

        StreetViewPanorama streetViewPanorama = mPanoramaView.getStreetViewPanorama();
        streetViewPanorama.setIndoorGuidanceEnabled(false);
        streetViewPanorama.setPosition(latitude,longitude);
    }


    // Offsets and rotates the given coordinates before they are passed to the street view
    public void convertCoordinates()
    {
        // The shifted values are turned into a radius and an angle, each nudged by a small sine or
        // cosine term, then turned back into longitude and latitude. With no arguments the input
        // is (0, 0), and it still comes out shifted.
        double pi = 3.141592653589793 * 3000.0 / 180.0;
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        longitude = z * Math.cos(theta);
        latitude= z * Math.sin(theta);
    }

    @Override
    public void onMessage(String event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lbs_street_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}

/*
 * Reads latitude and longitude from string intent extras and opens LBSStreetFragment with them as
 * int arguments.
 */
package com.eldero.android.product.base.article.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.eldero.android.R;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;

public class WebViewStreetFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidingmenu_frame_center);

        String latitudeStr = getIntent().getStringExtra("latitude");
        String longitudeStr = getIntent().getStringExtra("longitude");
        // Missing or empty extras default to 0.
        int latitude = 0,longitude = 0;
        if (!TextUtils.isEmpty(latitudeStr)){
            // The extras must be whole-number text; Integer.valueOf throws NumberFormatException
            // on anything else, such as a decimal.
            latitude = Integer.valueOf(latitudeStr).intValue();
        }
        if (!TextUtils.isEmpty(longitudeStr)){
            longitude = Integer.valueOf(longitudeStr).intValue();
        }
        Fragment newContent = null;
        newContent = new LBSStreetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("latitude",latitude);
        bundle.putInt("longitude",longitude);
        newContent.setArguments(bundle);
        // Added only on first creation; after recreation the fragment manager restores the
        // fragment added earlier.
        if (newContent != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fram, newContent).commit();
        }
    }
}

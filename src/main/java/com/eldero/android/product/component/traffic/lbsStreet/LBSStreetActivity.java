/*
 * Shows a street-view screen for a position given as two doubles. start packs latitude, longitude
 * and a source tag into intent extras. setupViews reads them back, using 0.0 for a missing
 * coordinate, puts an LBSStreetFragment into the wrap_fl container and sets a top bar whose left
 * button runs back handling. A "push" source changes both how the screen is launched and what
 * going back does.
 */
package com.eldero.android.product.component.traffic.lbsStreet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;

public class LBSStreetActivity extends BaseMvpActivity {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    String source;

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void setupViews() {
        double lat = getIntent().getDoubleExtra("LATITUDE", 0.0);
        double lng = getIntent().getDoubleExtra("LONGITUDE", 0.0);
        source=getIntent().getStringExtra("from");
        LBSStreetFragment fragment = LBSStreetFragment.newInstance(lat,lng);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragment).commit();

        mTopToolBar.setTitle("街景");
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    /**
     * For a "push" source, NEW_TASK and CLEAR_TOP are added, which lets a context that is not an
     * activity start this screen. Null or other values start it normally.
     */
    public static void start(Context context, double lat, double lng,String from) {
        Intent starter = new Intent();
        starter.putExtra("LATITUDE", lat);
        starter.putExtra("LONGITUDE", lng);
        starter.putExtra("from", from);
        starter.setClass(context, LBSStreetActivity.class);

        if ("push".equals(from)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onMessage(String event) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * A screen opened from a push first starts the home activity named in AppConfig before
     * finishing, so going back leads to the home screen. Because the check is written as
     * "push".equals, a null source is handled.
     */
    @Override
    public void onBackPressed() {
        if ("push".equals(source)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void hideLoading() {

    }
}

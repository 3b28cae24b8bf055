/*
 * Shows a map-route screen for a destination given as latitude, longitude and address strings.
 * start packs these values and a source tag into intent extras. setupViews reads them back, puts
 * an LBSMapFragment into the wrap_fl container and wires the top bar's left button to back
 * handling. The source tag is kept in a field, so that when it equals "push", going back first
 * opens the app's home activity.
 */
package com.eldero.android.product.component.traffic.lbsMap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;

/**
 * 打开本地经纬度的地图
 */
public class LBSMapActivity extends BaseMvpActivity{

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    String source;
    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void setupViews() {
        String lat = getIntent().getStringExtra("LATITUDE");
        String lng = getIntent().getStringExtra("LONGITUDE");
        String addr = getIntent().getStringExtra("ADDRESS");
        source=getIntent().getStringExtra("from");

        LBSMapFragment fragment = LBSMapFragment.newInstance(lat,lng,addr);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragment).commit();

        mTopToolBar.setTitle("地图导航");
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    /**
     * When from is "push", NEW_TASK and CLEAR_TOP are added, which lets a context that is not an
     * activity start this screen. Other values, including null, start it normally.
     */
    public static void start(Context context, String lat, String lng, String addr,String from) {
        Intent starter = new Intent();
        starter.putExtra("LATITUDE", lat);
        starter.putExtra("LONGITUDE", lng);
        starter.putExtra("ADDRESS", addr);
        starter.putExtra("from", from);
        starter.setClass(context, LBSMapActivity.class);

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
     * A screen opened from a push first starts the home activity named in AppConfig, so leaving it
     * lands on the home screen. Because the check is written as "push".equals, a null source takes
     * the plain path.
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

/*
 * Hosts a single fragment in wrap_fl under a title bar, for three kinds of launch. Each static
 * starter packs a column, a channel or a topic id into its own bundle extra. initView reads all
 * three and shows the ones present: FragmentFactory picks the fragment for columns and channels,
 * and showZt picks it by type for topics. The from value of a topic launch also changes back
 * behaviour, sending the user to the home activity after a push.
 */
package com.eldero.android.product.component;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;

public class WrapFragmentActivity extends BaseMvpActivity {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    private Bundle columnBundle;
    private Bundle channelBundle;
    private Bundle ztBundle;
    private String from;

    public static void start(Activity activity, ColumnItem column) {
        Bundle columnBundle = new Bundle();
        columnBundle.putParcelable("COLUMN_ENTITY", column);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_COLUMN", columnBundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same as start; the name only mirrors the ChannelBean overload.
     */
    public static void startChannel(Activity activity, ColumnItem column) {
        start(activity, column);
    }

    public static void startChannel(Activity activity, ChannelBean channel) {
        Bundle channelBundle = new Bundle();
        channelBundle.putParcelable("CHANNEL_ENTITY", channel);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_CHANNEL", channelBundle);
        intent.setClass(activity, WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * type chooses the fragment in showZt: 1 gives a column scroll list and 2 an info list, while
     * other values show no fragment.
     */
    public static void startZt(Context context, String ztId, String name, int type, String from) {
        Bundle ztBundle = new Bundle();
        ztBundle.putString("ZT_ID", ztId);
        ztBundle.putString("ZT_NAME", name);
        ztBundle.putInt("TYPE", type);
        ztBundle.putString("FROM", from);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_ZT", ztBundle);
        intent.setClass(context, WrapFragmentActivity.class);
        // NEW_TASK lets the start work from a non-Activity context, and CLEAR_TOP closes any
        // activities above an existing instance of this one in the task.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    protected void initView() {
        columnBundle = getIntent().getBundleExtra("BUNDLE_COLUMN");
        channelBundle = getIntent().getBundleExtra("BUNDLE_CHANNEL");
        ztBundle = getIntent().getBundleExtra("BUNDLE_ZT");
        // Each starter puts exactly one of these bundles, so one show method runs per launch.
        if (columnBundle != null) {
            showColumn();
        }
        if (channelBundle != null) {
            showChannel();
        }
        if (ztBundle != null) {
            showZt();
        }
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    private void showChannel() {
        ChannelBean channel = channelBundle.getParcelable("CHANNEL_ENTITY");
        if (channel == null) {
            return;
        }
        mTopToolBar.setTitle(channel.getName());
        Fragment fragment = FragmentFactory.createFragment(channel);
        // The findFragmentById check skips adding when the container already holds a fragment, as
        // after recreation, when the fragment manager has restored the earlier one; without it the
        // restored and new fragments would stack.
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.wrap_fl) == null) {
            getSupportFragmentManager().beginTransaction()
               .add(R.id.wrap_fl, fragment)
               .commit();
        }
    }

    private void showColumn() {
        ColumnItem column = columnBundle.getParcelable("COLUMN_ENTITY");
        if (column == null) {
            return;
        }
        mTopToolBar.setTitle(column.getResourceName());
        Fragment fragment = FragmentFactory.createFragment(column);
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.wrap_fl) == null) {
            getSupportFragmentManager().beginTransaction()
               .add(R.id.wrap_fl, fragment)
               .commit();
        }
    }

    private void showZt() {
        // getInt returns 0 when TYPE is missing, which matches no case and leaves the container
        // empty.
        int type = ztBundle.getInt("TYPE");
        String ztId = ztBundle.getString("ZT_ID", "");
        String ztName = ztBundle.getString("ZT_NAME", "");
        mTopToolBar.setTitle(ztName);
        // from is set only on this path, so for column and channel launches it stays null and
        // onBackPressed treats them as non-push.
        from = ztBundle.getString("FROM", "");
        com.trello.rxlifecycle2.components.support.RxFragment fragment = null;
        switch (type) {
            case 1:
                fragment = ColumnScrollFragment.newInstanceWithMore(ztId, false);
                break;
            case 2:
                fragment = InfoListNewFragment.newInstance(ztId, "", 0);
                break;
        }
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.wrap_fl) == null) {
            getSupportFragmentManager().beginTransaction()
               .add(R.id.wrap_fl, fragment)
               .commit();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        // When backPress() returns true the press is consumed here and the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // For a push launch, the home activity is started before the normal back handling finishes
        // this one, so the user lands on home.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void showEmptyView() {

    }

}

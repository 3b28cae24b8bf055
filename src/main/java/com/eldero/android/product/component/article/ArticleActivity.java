/*
 * Shows an ArticleFragment in a container screen, building it from intent extras written by the
 * two static launch helpers and read back in initView under the same keys. A source of "push"
 * changes both how the screen is started and where back leads.
 */
package com.eldero.android.product.component.article;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.infolist.InfoListItem;

public class ArticleActivity extends BaseMvpActivity {

    /**
     * Set from the "FROM" extra in initView and compared with "push" in onBackPressed; it is null
     * when no source was passed.
     */
    private String source;

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, true);
        mTopToolBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        source = getIntent().getStringExtra("FROM");
        // The plain launch helper never sets INFO_TYPE, VIDEO_URL or VIDEO_IMG, so on that path
        // the fragment receives null for all three.
        ArticleFragment fragment = ArticleFragment.newInstance((InfoListItem) getIntent().getParcelableExtra("INFO_ENTITY"),
                getIntent().getStringExtra("INFO_TYPE"), getIntent().getStringExtra("VIDEO_URL"),
                getIntent().getStringExtra("VIDEO_IMG"), source);
        // Using replace keeps at most one fragment in wrap_fl.
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first; when it returns true, the activity stays open.
        if (cn.jzvd.JZVideoPlayer.backPress()) return;
        // 从推送打开时先启动首页
        if ("push".equals(source)) {
            Intent intent = new Intent();
            // Starting the home screen before super.onBackPressed finishes this one leaves the
            // user on home rather than outside the app.
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    public static void launch(Context context, InfoListItem infoItem, String from) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", infoItem);
        intent.putExtra("FROM", from);
        intent.setClass(context, ArticleActivity.class);
        // 如果是push过来的单独起一个任务栈
        if ("push".equals(from)) {
            // NEW_TASK lets a context that is not an Activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public static void launchWithVideo(Context context, InfoListItem infoItem, String infoType, String videoUrl, String videoImg, String from) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", infoItem);
        intent.putExtra("INFO_TYPE", infoType);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("VIDEO_IMG", videoImg);
        intent.putExtra("FROM", from);
        intent.setClass(context, ArticleActivity.class);
        // 如果是push过来的单独起一个任务栈
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * These view callbacks do nothing for this screen.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}

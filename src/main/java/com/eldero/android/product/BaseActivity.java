/*
 * Base screen for the app's activities. onCreate sets the shared static context, runs xUtils view
 * injection, paints the status bar white and creates a weak-referencing handler. It then calls the
 * prepareParams, initWidget and initData hooks in that order, so subclasses override those hooks
 * rather than onCreate. The lifecycle callbacks report to Umeng and toggle AppStatusService,
 * stopping it while the screen is resumed and starting it with this component's package and class
 * name on pause; onStop runs the anti-hijacking check. Messages sent to handler reach the
 * subclass's handleMessage.
 */
package com.eldero.android.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.githang.statusbar.StatusBarCompat;
import com.eldero.android.R;
import com.eldero.android.platform.utils.AntiHijackingUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.AppStatusService;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Every subclass overwrites this in onCreate, so it refers to the most recently created
     * screen, which is not necessarily the visible one.
     */
    public static Context context;
    public MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // 初始化 xutils view注入框架
        x.view().inject(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Created before the hooks run, so prepareParams, initWidget and initData can already post
        // to it; it stays null before onCreate.
        handler = new MyHandler(this);
        // 准备基础参数
        prepareParams();
        // 初始化控件
        initWidget();
        // 初始化数据
        initData();
    }

    /**
     * 准备基础参数
     */
    public void prepareParams() {

    }

    /**
     * 初始化控件
     */
    public void initWidget() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 处理消息
     *
     * @param msg 消息
     */
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        // 设置顶层界面显示客户端
        Intent intent = new Intent();
        intent.putExtra("pageName", this.getComponentName().getPackageName());
        intent.putExtra("className", this.getComponentName().getClassName());
        intent.setClass(this, AppStatusService.class);
        // Paired with onPause: the service is stopped while this screen is resumed and started
        // again, carrying the screen's names, when it pauses.
        this.stopService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        // 设置顶层界面显示客户端
        Intent intent = new Intent();
        intent.putExtra("pageName", this.getComponentName().getPackageName());
        intent.putExtra("className", this.getComponentName().getClassName());
        intent.setClass(this, AppStatusService.class);
        this.startService(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so none reach handleMessage
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent();
        intent.setClass(this, AppStatusService.class);
        this.stopService(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Activity activity = this;
        /*
         * 防劫持
         */
        if(!AntiHijackingUtil.checkActivity(activity)){
            //当前界面被覆盖时提示用户
            MyToast.getInstance().showToast("您的当前界面被覆盖，请确认当前环境是否安全！",activity);
        }
        // 防劫持 end
    }

    /**
     * super is not called, so a plain finish replaces the default back handling.
     */
    @Override
    public void onBackPressed() {
        // 直接finish
        finish();
    }

    /**
     * 通过弱引用持有Activity的Handler，避免Activity内存泄漏。
     */
    public static class MyHandler extends Handler {
        public WeakReference<BaseActivity> mActivity;

        public MyHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is passed on to the activity's own handleMessage override while the
            // activity is still reachable.
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

}

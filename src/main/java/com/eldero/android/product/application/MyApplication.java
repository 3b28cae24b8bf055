/*
 * Application entry that sets up the shared libraries once per process: xUtils, the context and
 * download helpers, the local database, Mob, Umeng and crash interception, with itself as the
 * crash callback. It then reads the stored push preference and starts the push switch only when
 * that preference is true, giving it a handler that writes the outcome back to the same
 * preference. Finally it records the system brightness, builds the external storage paths kept in
 * static fields and creates their folders.
 */
package com.eldero.android.product.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.android.tony.defenselib.DefenseCrash;
import com.android.tony.defenselib.handler.IExceptionHandler;
import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.utils.ContextUtils;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.UtilsInit;
import com.eldero.android.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.input.DaoManager;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.xutils.x;

public class MyApplication extends MultiDexApplication implements IExceptionHandler {
    public static String SYSTEM_OFFICE_SDCARDPATH;
    public static String OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_Reader_SDCARDPATH;
    public static String SYSTEM_ZIP;
    /**
     * Must be set before initCachePath runs, because every path is built from it; onCreate assigns
     * it just before that call.
     */
    public static String PACKAGENAME;
    public static Context context;
    private static MyApplication mInstance;
    private SharedPreferences sharedPreferences;
    private static boolean ispushopen;
    /**
     * Reader shelf handler registered through setHandler; it is null until some caller sets it.
     */
    private ReaderShelfFragment.ReaderHandler handler1 = null;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化xutils框架
        x.Ext.init(this);
        // 关闭debug模式
        x.Ext.setDebug(false);
        context = getApplicationContext();
        // 新版本组件：上下文、接口地址、本地数据库
        ContextUtils.init(context);
        FileDownloader.setBaseUrl(BaseConfig.HTTP_URL);
        DaoManager.getInstance().init(context);
        MobSDK.init(context);
        UtilsInit.init(context);
        Constant.initBasePlatform(getPackageName(), context);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APPKEY");

        DefenseCrash.initialize();
        // install registers this instance, so intercepted crashes arrive at onCaughtException and
        // the other two callbacks below.
        DefenseCrash.install(this);
        mInstance = this;
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getSharedPreferences("config_info", 0);
        // The stored value stands until the push switch's result (the handler) changes it.
        ispushopen = sharedPreferences.getBoolean("issetting_pushopen", true);
        // Created on the main thread in onCreate, so it handles messages on the main looper: what
        // 0 stores true and any other value stores false, committed synchronously.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    sharedPreferences.edit().putBoolean("issetting_pushopen", true).commit();
                } else {
                    sharedPreferences.edit().putBoolean("issetting_pushopen", false).commit();
                }
            }
        };
        // The default is true, so the switch runs on first launch; once the handler has stored
        // false, later launches skip push setup entirely.
        if (ispushopen) {
            new XGPushSwitch(handler, context);
            XGPushSwitch.initXGPush();
        }
        // 获取当前系统的亮度
        int value = ScreenOperationUtil.getSystemBrightness(context);
        SharedPrefsUtil.put(context, "brightnessvalue", value);
        // The night flag is reset to false on every launch, and the brightness is read again each
        // time.
        SharedPrefsUtil.put(context, "brightnessnight", false);
        PACKAGENAME = context.getPackageName();
        // 初始化文件夹
        initCachePath();
        initjssdk();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Only reads the HANWEBJSSDK_APPKEY meta-data and logs it; NameNotFoundException is the only
     * exception caught.
     */
    public static void initjssdk() {
        try {
            ApplicationInfo appinfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String value = appinfo.metaData.getString("HANWEBJSSDK_APPKEY");
            Log.i("fpp123", "jssdkvalue" + value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: with external storage at /storage/emulated/0 and package p, downloads go to
     * /storage/emulated/0/Android/data/p/offline/download/ and archives to .../offline/zip/. If
     * building the paths throws, the same layout is rooted at /mnt/sdcard instead.
     */
    public static void initCachePath() {
        try {
            SYSTEM_OFFICE_SDCARDPATH = Environment.getExternalStorageDirectory()
                    + "/Android/data/" + PACKAGENAME + "/offline";
            SYSTEM_Reader_SDCARDPATH = Environment.getExternalStorageDirectory()
                    + "/Android/data/" + PACKAGENAME + "/readerload/";
        } catch (Exception e) {
            e.printStackTrace();
            SYSTEM_OFFICE_SDCARDPATH = "/mnt/sdcard/Android/data/" + PACKAGENAME + "/offline";
            SYSTEM_Reader_SDCARDPATH = "/mnt/sdcard/Android/data/" + PACKAGENAME + "/readerload/";
        }
        OFFLINE_FILEDOWNLOAD = SYSTEM_OFFICE_SDCARDPATH + "/download/";// 文件下载目录
        SYSTEM_ZIP = SYSTEM_OFFICE_SDCARDPATH + "/zip/";// 压缩文件目录
        File file = new File(OFFLINE_FILEDOWNLOAD);
        if (!file.exists()) {
            // mkdirs also creates missing parents, so the offline folder itself is made here; its
            // boolean result is ignored.
            file.mkdirs();
        }
        File file1 = new File(SYSTEM_ZIP);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File file2 = new File(SYSTEM_Reader_SDCARDPATH);
        if (!file2.exists()) {
            file2.mkdirs();
        }
    }

    public void setHandler(ReaderShelfFragment.ReaderHandler handler) {
        this.handler1 = handler;
    }

    public ReaderShelfFragment.ReaderHandler getHandler() {
        return handler1;
    }


    /**
     * Both of these notifications are accepted and ignored.
     */
    @Override
    public void onEnterSafeMode() {

    }

    @Override
    public void onMayBeBlackScreen(Throwable e) {

    }

    @Override
    public void onCaughtException(Thread t, Throwable e, boolean debug) {
        // Exceptions intercepted by DefenseCrash are only printed; the debug flag is not used.
        e.printStackTrace();
    }

}

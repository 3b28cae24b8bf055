/*
 * Home screen built from a list of channels, one tab each. onCreate first drops channel pages the
 * system restored, then shows the channels cached in the local database, then asks the server for
 * newer ones; a non-empty reply replaces the cache and stored flag and rebuilds the tabs. The
 * channels list, the pages array and shownPage are kept aligned by showChannels, which resets all
 * three whenever the tabs change. Selecting a tab calls showPage, which creates each channel page
 * lazily and then only hides and shows it.
 */
package com.eldero.android.product.appproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.FragmentFactory;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.versionupdate.VersionUpdateHolder;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.DaoManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.jzvd.JZVideoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页：先显示本地缓存的频道，再请求 interfaces/first.do 更新，每个频道一个标签，标签切换频道页面
 */
public class MainActivity extends RxAppCompatActivity {

    private TabLayout tabLayout;
    private List<ChannelBean> channels = new ArrayList<>();
    /**
     * Starts empty rather than null so showPage and showChannels can loop over it before any
     * channels exist.
     */
    private Fragment[] pages = new Fragment[0];
    /**
     * Null means no page is currently visible, so the next showPage has nothing to hide.
     */
    private Fragment shownPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.main_tab_layout);
        // Registered before any tab is added: adding the first tab to an empty TabLayout selects
        // it automatically, and that selection must reach showPage to display the first channel.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState != null) {
            // 重建时系统恢复的旧频道页面先移除，由标签重新创建
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                // Pages are added into main_content_fl, so their container id identifies them;
                // other restored fragments are left alone.
                if (page != null && page.getId() == R.id.main_content_fl) {
                    transaction.remove(page);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        // Cached channels are shown first so tabs appear without waiting for the network; an empty
        // cache simply yields no tabs until the request succeeds.
        showChannels(DaoManager.getInstance().getChannelCache().loadAll());
        loadChannels();
        // 启动时检查一次新版本，没有新版本不提示
        new VersionUpdateHolder(this).checkVersion("splash");
    }

    @Override
    public void onBackPressed() {
        // 正在播放的视频先处理返回键
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 扫一扫（HomeToolBar）的结果：网址在网页中打开，其他内容直接提示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request code with a successful, non-null result is handled; anything else
        // is ignored after the superclass sees it.
        if (requestCode == AppConfig.modeFirst && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            // Any text beginning with "http", including https links, opens in the web view; all
            // other results are only shown as a toast.
            if (result != null && result.startsWith("http")) {
                WebviewActivity.start(this, result, "", "0", "0");
            } else {
                ToastUtils.show(result);
            }
        }
    }

    /**
     * 请求频道，flag 未变时服务端不返回频道，沿用缓存
     */
    private void loadChannels() {
        // One Date feeds both uniquecode and the token, so the millisecond value inside the
        // encrypted token matches the uniquecode sent next to it.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        FileDownloader.get("interfaces/first.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", uuid)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + uuid))
                .addParam("flag", CacheStore.getInstance().getString("first_flag", ""))
                .execute(this, ActivityEvent.DESTROY, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.optJSONArray("channels");
                            // No channels in the reply means the server saw the flag as current;
                            // cache, flag and tabs are all left as they are.
                            if (array == null || array.length() == 0) {
                                return;
                            }
                            List<ChannelBean> list = new Gson().fromJson(array.toString(), new TypeToken<List<ChannelBean>>() {
                            }.getType());
                            // Cache is replaced first and the flag saved after it, so if writing
                            // the channels throws, the old flag stays and the next start asks for
                            // channels again.
                            DaoManager.getInstance().getChannelCache().deleteAll();
                            DaoManager.getInstance().getChannelCache().insertAll(list);
                            CacheStore.getInstance().put("first_flag", object.optString("flag", ""));
                            showChannels(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    private void showChannels(List<ChannelBean> list) {
        // 频道更新后，原来的页面全部移除，选中第一个标签时重新创建
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pages built for the previous channel list are removed so none is left behind under the
        // new tabs.
        for (Fragment page : pages) {
            if (page != null) {
                transaction.remove(page);
            }
        }
        transaction.commitAllowingStateLoss();
        // The array must be sized for the new list before tabs are added, because adding the first
        // tab selects it at once and showPage indexes pages by that position.
        pages = new Fragment[list.size()];
        shownPage = null;
        channels = list;
        // Clearing the tabs before adding new ones keeps tab positions equal to indexes in
        // channels and pages.
        tabLayout.removeAllTabs();
        for (ChannelBean channel : channels) {
            tabLayout.addTab(tabLayout.newTab().setText(channel.getName()));
        }
    }

    /**
     * 显示第 position 个频道的页面：第一次显示时创建，之后保留，切换时隐藏/显示
     */
    private void showPage(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownPage != null) {
            transaction.hide(shownPage);
        }
        // Example with tabs A and B: selecting A creates pages[0]; selecting B hides it and
        // creates pages[1]; selecting A again hides pages[1] and shows the existing pages[0]
        // without recreating it.
        if (pages[position] == null) {
            pages[position] = FragmentFactory.createFragment(channels.get(position));
            transaction.add(R.id.main_content_fl, pages[position]);
        } else {
            transaction.show(pages[position]);
        }
        // Recorded so the next switch knows which page to hide.
        shownPage = pages[position];
        transaction.commitAllowingStateLoss();
    }
}

package com.eldero.android.product.appproject;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.DaoManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页：先显示本地缓存的频道，再请求 interfaces/first.do 更新，每个频道一个标签
 */
public class MainActivity extends RxAppCompatActivity {

    private TabLayout tabLayout;
    private List<ChannelBean> channels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.main_tab_layout);
        showChannels(DaoManager.getInstance().getChannelCache().loadAll());
        loadChannels();
    }

    /**
     * 请求频道，flag 未变时服务端不返回频道，沿用缓存
     */
    private void loadChannels() {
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
                            if (array == null || array.length() == 0) {
                                return;
                            }
                            List<ChannelBean> list = new Gson().fromJson(array.toString(), new TypeToken<List<ChannelBean>>() {
                            }.getType());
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
        channels = list;
        tabLayout.removeAllTabs();
        for (ChannelBean channel : channels) {
            tabLayout.addTab(tabLayout.newTab().setText(channel.getName()));
        }
    }
}

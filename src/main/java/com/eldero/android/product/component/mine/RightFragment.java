/*
 * Side panel fragment whose layout and views are injected through xUtils annotations; once its
 * view exists it registers itself as the click listener of six entries. onClick sends message,
 * favorites, settings and search to their activities and opens two fixed web pages, for the
 * service agreement and the privacy policy.
 */
package com.eldero.android.product.component.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.android.complat.base.BaseInjectFragment;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteActivity;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.search.SearchActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.Objects;

@ContentView(R.layout.product_right_fragment)
public class RightFragment extends BaseInjectFragment implements View.OnClickListener {

    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageLayout; // 消息推送

    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout favorLayout; // 我的收藏

    @ViewInject(R.id.home_right_feedback)
    private RelativeLayout feedbackLayout; // 用户服务协议

    @ViewInject(R.id.home_right_yszc)
    private RelativeLayout privacyLayout; // 用户隐私

    @ViewInject(R.id.home_right_seeting)
    private RelativeLayout settingLayout; // 设置

    @ViewInject(R.id.search_iv)
    ImageView searchIcon; // 搜索


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initListeners();
    }

    private void initListeners() {
        messageLayout.setOnClickListener(this);
        favorLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Drops a click that ClickUtils reports as a quick repeat, so a double tap does not open
        // two screens.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // One Intent is prepared for every branch; the two web page branches do not use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.home_right_message:// 消息推送
                intent.setClass(Objects.requireNonNull(getActivity()), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.home_right_myfavor:// 我的收藏
                intent.setClass(Objects.requireNonNull(getActivity()), FavoriteActivity.class);
                startActivity(intent);
                break;

            case R.id.home_right_seeting:// 设置
                intent.setClass(Objects.requireNonNull(getActivity()), SettingActivity.class);
                getActivity().startActivity(intent);
                break;

            // The entry bound to home_right_feedback opens the service agreement page, titled with
            // the privacy_title string.
            case R.id.home_right_feedback:// 用户服务协议
                WebviewActivity.open(getActivity(), "https://portal.example/gjtyzj/privacyservices/yhfwxy.html", getString(R.string.privacy_title),"","");
                break;

            case R.id.home_right_yszc:// 用户隐私
                WebviewActivity.open(getActivity(), "https://portal.example/gjtyzj/privacyservices/yhyszc.html", getString(R.string.yhyszc_title),"","");
                break;

            case R.id.search_iv:
                intent.setClass(Objects.requireNonNull(getActivity()), SearchActivity.class);
                // The resourceid extra is always sent, with an empty value from this entry.
                intent.putExtra("resourceid", "");
                startActivity(intent);
                break;
        }
    }
}

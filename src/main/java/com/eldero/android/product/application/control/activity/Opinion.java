/*
 * Feedback screen where the user writes a message and optional contact text and uploads it through
 * OpinionBlf. Earlier feedback for the current login name appears in a pull-to-refresh list with
 * paging. All network replies come back to one Handler, which uses the what code and the shared
 * type field (1 for refresh, 2 for load more) to finish the right list indicator and to replace or
 * extend list. A TextWatcher rejects emoji by restoring the previous text and shows how many of
 * 140 characters remain. The activity also starts AppStatusService on pause and stops it on resume
 * and on destroy.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.application.control.adapter.OpinionAdapter;
import com.eldero.android.product.application.model.blf.OpinionBlf;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.base.AppStatusService;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 
 * @Description 我要反馈
 * 
 **/
@ContentView(R.layout.product_opinion)
public class Opinion extends Activity {

    @ViewInject(R.id.back_rl)
    private RelativeLayout btn_back;
    @ViewInject(R.id.top_btn_rl)
    private RelativeLayout btn_rl;
    @ViewInject(R.id.et_contact)
    private EditText et_number;
    @ViewInject(R.id.et_opinion)
    private EditText et_opinion;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView opinionlistview;
    @ViewInject(R.id.tv_opinionsize)
    private TextView tv_opinionsize;
    /**
     * Single backing list shared with the adapter; a refresh clears it and a load-more appends to
     * it.
     */
    private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
    /**
     * Indeterminate progress dialog shown during upload; every Handler message dismisses it.
     */
    private MaterialDialog md;
    private Handler handler;
    private OpinionBlf opinionBlf;
    private OpinionAdapter opinionAdapter;
    /**
     * Paging cursor sent with each list request: empty for the first page, otherwise the create
     * time of the last loaded item.
     */
    private String sendtime = "";
    /**
     * Set by the refresh and load-more listeners before getData, and read again by the Handler to
     * tell which indicator to complete.
     */
    private int type = 1;
    private String loginname = "";
    /**
     * Text before the latest accepted edit, restored when emoji is typed.
     */
    private String tmp;
    /**
     * Set in onTextChanged and read in afterTextChanged of the same edit.
     */
    private boolean isEmoji = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the @ContentView layout and fills the @ViewInject fields, so it must come before
        // any use of those views.
        x.view().inject(this);
        StatusBarCompat.setStatusBarColor(Opinion.this, getResources().getColor(R.color.white));
        findViewById();
        // Order matters: loginname must be set, and initView must create opinionBlf, before
        // getData sends the first list request.
        initUserInfo();
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Intent intent = new Intent();
        intent.putExtra("pageName", this.getComponentName().getPackageName());
        intent.putExtra("className", this.getComponentName().getClassName());
        intent.setClass(Opinion.this, AppStatusService.class);
        stopService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Extras carry this screen's package and class names; stopService in onResume and
        // onDestroy needs only the class.
        Intent intent = new Intent();
        intent.putExtra("pageName", this.getComponentName().getPackageName());
        intent.putExtra("className", this.getComponentName().getClassName());
        intent.setClass(this, AppStatusService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setClass(this, AppStatusService.class);
        stopService(intent);
    }

    /**
     * Despite its name, this only builds the dialog and sets up focus and list paging; the views
     * are already injected.
     */
    private void findViewById() {

        md = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.please_wait_opinion)
                .progress(true, 0)
                .progressIndeterminateStyle(false).build();
        et_opinion.setFocusable(true);
        et_opinion.setFocusableInTouchMode(true);
        et_opinion.requestFocus();
        opinionlistview.setCanLoadMore(true);
        opinionlistview.setAutoLoadMore(true);
        opinionlistview.setCanRefresh(true);
        opinionlistview.setMoveToFirstItemAfterRefresh(true);
        opinionlistview.setDoRefreshOnUIChanged(false);
    }

    public void initUserInfo() {
        // With no stored user, loginname stays empty and is still sent with uploads and list
        // requests.
        UserInfoEntity userinfo = new UserBlf(this, null).getUserInfo();
        if (userinfo != null) {
            loginname = userinfo.getUserName();
        } else {
            loginname = "";
        }
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        et_opinion.addTextChangedListener(mTextWatcher);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                md.dismiss();
                // After a successful upload the form is cleared and the list reloads from the
                // first page.
                if (msg.what == OpinionBlf.OPINION_UPLOAD) {
                    et_number.setText("");
                    et_opinion.setText("");
                    type = 1;
                    getData();
                } else if (msg.what == OpinionBlf.OPINION_LIST) {
                    // Completes the indicator matching the request that caused this reply.
                    if (type == 1) {
                        opinionlistview.onRefreshComplete();
                        list.clear();
                    } else if (type == 2) {
                        opinionlistview.onLoadMoreComplete();
                    }
                    ArrayList<OpinionEntity> infos = (ArrayList<OpinionEntity>) msg.obj;
                    if (infos != null) {
                        list.addAll(infos);
                    }
                    opinionAdapter.notifyDataChanged(list);

                    // A page shorter than BaseConfig.LIST_COUNT, or no page at all, is taken as
                    // the last one and turns off further loading; a full page turns it back on.
                    if (infos == null || infos.size() < BaseConfig.LIST_COUNT) {
                        opinionlistview.setCanLoadMore(false);
                        opinionlistview.setAutoLoadMore(false);
                    } else {
                        opinionlistview.setCanLoadMore(true);
                        opinionlistview.setAutoLoadMore(true);
                    }

                } else if (msg.what == 444) {
                    if (type == 1) {
                        opinionlistview.onRefreshComplete();
                    } else if (type == 2) {
                        opinionlistview.onLoadMoreComplete();
                    }
                    MyToast.getInstance().showToast("反馈列表获取失败，请检查网络设置！", Opinion.this);
                } else if (msg.what == BaseConfig.REQUEST_FAIL) {
                    MyToast.getInstance().showToast("反馈失败，请检查网络设置！", Opinion.this);
                } else {
                    if (type == 1) {
                        opinionlistview.onRefreshComplete();
                    } else if (type == 2) {
                        opinionlistview.onLoadMoreComplete();
                    }

                }
                super.handleMessage(msg);
            }
        };
        opinionBlf = new OpinionBlf(this, handler);
        opinionAdapter = new OpinionAdapter(this, list);
        opinionlistview.setAdapter(opinionAdapter);

        opinionlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                type = 1;
                getData();
            }
        });
        opinionlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                type = 2;
                getData();
            }
        });
    }

    @Event(R.id.back_rl)
    private void back_rlClick(View v) {
        finish();
        new ScreenOperationUtil().closeSoftInput(this);
    }

    @Event(R.id.top_btn_rl)
    private void top_btn_rlClick(View v) {
        String feedcontent = et_opinion.getText().toString().trim();
        // Only the content is trimmed and required; the contact text is sent as typed and may be
        // empty.
        String feedcontact = et_number.getText().toString();
        // Rapid repeated taps are ignored, as decided by ScreenOperationUtil.isFastDoubleClick.
        if (!ScreenOperationUtil.isFastDoubleClick()) {
            if ("".equals(feedcontent)) {
                ToastUtils.showShort("您还没有输入内容");
            } else {
                new ScreenOperationUtil().closeSoftInput(this);
                md.show();
                opinionBlf.requestUploadfeed(feedcontent, feedcontact, loginname);
            }
        }
    }

    private void getData() {
        if (type == 1) {
            sendtime = "";
        } else if (type == 2) {
            // With an empty list, a load-more keeps the previous cursor, which is empty after a
            // refresh.
            if (list != null && list.size() > 0) {
                sendtime = list.get(list.size() - 1).getVc_createtime();
            }
        }
        opinionBlf.requestList(sendtime, type, loginname);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit that brings in text, other than the restore of tmp, is checked. The text
            // from the change point to the end is checked for emoji.
            if (count > 0 && !s.toString().equals(tmp)) {
                CharSequence text = s.subSequence(start, s.length());
                isEmoji = StringUtil.containsEmoji(text.toString());
            } else {
                isEmoji = false;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The snapshot is taken only while no emoji is pending, so tmp keeps the last
            // emoji-free text.
            if (!isEmoji) {
                tmp = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEmoji) {

                // This setText calls the watcher again with tmp itself, which clears isEmoji, so
                // the restore does not repeat.
                et_opinion.setText(tmp);
                et_opinion.setSelection(tmp.length());
                et_opinion.invalidate();
                MyToast.getInstance().showToast("不支持表情输入", Opinion.this);
            } else {
                int number = s.length();
                // The counter only changes up to 140 characters: 100 characters show 40 left,
                // while 150 leaves the last label in place.
                if (number <= 140) {
                    tv_opinionsize.setText("还可以输入" + (140 - number) + "字");
                    tv_opinionsize.setTextColor(Color.BLACK);
                }
            }
        }
    };

}

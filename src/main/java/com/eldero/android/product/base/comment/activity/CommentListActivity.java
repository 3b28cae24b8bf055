/*
 * Shows the comments for one resource and lets the user post a new one. initData builds the
 * adapter over arrayList and sends the first request through CommentBlf, which is given the
 * activity's handler field; handleMessage then sorts each reply by its what code. A list reply
 * goes to showView, a posted-comment reply triggers a reload from the first page, and any other
 * code is handled as a failure. The refresh and more flags are shared state: the pull-to-refresh
 * and load-more listeners set them before calling requestData, and they decide both the request
 * parameters and whether showView replaces or appends rows. A bottom dialog collects the comment
 * text and undoes any edit that brings in emoji, and a rightward fling on the list closes the
 * page.
 */
package com.eldero.android.product.base.comment.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView.OnLoadMoreListener;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView.OnRefreshListener;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.base.comment.model.CommentBlf;
import com.eldero.android.product.base.comment.model.CommentListEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;
import com.eldero.android.product.view.widget.ProductTitleBar.OnTopBackImgClickListener;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 评论列表页面
 */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.comment_infolist)
public class CommentListActivity extends BaseActivity implements
        OnClickListener, OnTouchListener, OnGestureListener, OnTopBackImgClickListener {

    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    private CommentBlf commentService;
    @ViewInject(R.id.comment_list)
    private SingleLayoutListView listView;
    @ViewInject(R.id.comment_write_linear)
    private LinearLayout writeLinear;// 写评论框
    @ViewInject(R.id.comment_nodata)
    private LinearLayout comment_nodata;
    /**
     * Holds only the page from the latest list reply; each reply replaces it, and showView copies
     * it into arrayList.
     */
    private ArrayList<CommentListEntity> refreshArrayList = new ArrayList<CommentListEntity>();// 加载的评论记录集合
    /**
     * The adapter keeps this same list object, so it is changed in place with clear and addAll and
     * must not be reassigned, or the list view would stop seeing updates.
     */
    private ArrayList<CommentListEntity> arrayList = new ArrayList<CommentListEntity>();// 添加进适配器的集合
    private AlertDialog dlg;
    @ViewInject(R.id.comment_progressbar)
    private ProgressBar comment_progressbar;
    private CommentListAdapter adapter;
    private String titleid = "";// 信息id
    private String resourceid = "";// 资源id
    private String ctype = "";// 资源类型
    /**
     * Is "0" on refresh and the last shown comment's id on load more; a load more with an empty
     * list keeps whatever value was sent before.
     */
    private String commentid = "";// 评论id
    /**
     * Starts true, so the first request from initData is a refresh.
     */
    private boolean refresh = true;// 是否是刷新
    private boolean more = false;// 是否是加载更多
    /**
     * Set from a COMMENT reply and read by showView, which rebuilds the adapter once and clears
     * this flag.
     */
    boolean isRefresh = false;// 发表评论后是否需要重新加载列表
    /**
     * 0 for refresh, 1 for load more; it is sent together with commentid.
     */
    private int type = 0;// 记录请求评论的类型
    /**
     * Stays "" when no stored user info exists, and is sent as is with a new comment.
     */
    private String lgname = "";// 用户信息

    /**
     * Smallest rightward travel, in pixels, that onFling accepts; initWidget sets it from 40 dp.
     */
    private int FLING_MIN_XDISTANCE;
    private GestureDetector mGestureDetector;
    /**
     * Largest vertical drift, in pixels, that onFling still treats as a horizontal swipe;
     * initWidget sets it from 75 dp.
     */
    private int FLING_MIN_YDISTANCE;
    /**
     * onTextChanged sets it, afterTextChanged reads it to decide on undoing the edit, and
     * beforeTextChanged reads it to decide whether to save tmp.
     */
    private boolean isEmoji = false;
    /**
     * Text as it was before the latest accepted edit; it is written back into the field when emoji
     * are found.
     */
    private String tmp;// 辅助输入字符串

    @Override
    public void initWidget() {
        super.initWidget();
        FLING_MIN_XDISTANCE = Complat_DensityUtils.dip2px(this, 40);
        FLING_MIN_YDISTANCE = Complat_DensityUtils.dip2px(this, 75);
        // Turns on both pull-to-refresh and automatic load-more; the two listeners set the flags
        // and call requestData.
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        // onTouch uses mGestureDetector, which initData creates, so initData must have run before
        // touches reach the list.
        listView.setOnTouchListener(this);
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnLoadListener(onLoadMoreListener);
        writeLinear.setOnClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);
        titlebar.setVisibility(View.VISIBLE);
        titlebar.showTopView(R.color.white, 0, "评论", R.color.product_main_color, 0);
    }

    @Override
    public void initData() {
        super.initData();
        mGestureDetector = new GestureDetector(this, this);
        mGestureDetector.setIsLongpressEnabled(true);
        // The adapter gets arrayList itself, so showView's changes to it show up after
        // notifyDataSetChanged.
        adapter = new CommentListAdapter(CommentListActivity.this, arrayList);
        listView.setAdapter(adapter);
        commentService = new CommentBlf(this, handler);
        // The spinner stays visible until handleMessage hides it on the first reply, whether that
        // reply is a success or a failure.
        comment_progressbar.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    public void prepareParams() {
        super.prepareParams();
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is null when the Intent lacks it, which replaces the "" default.
            titleid = intent.getStringExtra("titleid");
            resourceid = intent.getStringExtra("resourceid");
            ctype = intent.getStringExtra("ctype");
        }
        // 检查是否登录
        UserBlf userblf = new UserBlf(this, null);
        UserInfoEntity userinfo = userblf.getUserInfo();
        if (userinfo != null) {
            lgname = userinfo.getUserId();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every reply, success or failure, ends the spinner and both list loading states, so the
        // list never stays stuck showing progress.
        comment_progressbar.setVisibility(View.GONE);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        if (msg.what == CommentBlf.COMMENT_LIST) {
            listView.setLoadFailed(false);
            // The cast assumes CommentBlf puts an ArrayList<CommentListEntity> in obj for this
            // code.
            refreshArrayList = (ArrayList<CommentListEntity>) msg.obj;
            showView();
        } else if (msg.what == CommentBlf.COMMENT) {
            // dlg is null if the dialog was never opened.
            if (dlg != null) {
                dlg.dismiss();
            }
            // On true, the flags are reset to a refresh so the list reloads from commentid "0";
            // isRefresh stays true until showView handles that reply.
            isRefresh = (Boolean) msg.obj;
            if (isRefresh){
                // 请求评论列表
                refresh = true;
                more = false;
                requestData();
            }
        } else {
            // 加载失败处理
            if (more) {
                listView.setLoadFailed(true);
            }
            // After a failure, the no-data hint follows what is already on screen.
            if (arrayList.size() > 0) {
                comment_nodata.setVisibility(View.GONE);
            } else {
                comment_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    // 获取评论接口需要参数为titleid,ctype,resourceid,commentid(如果是刷新commentid为"0",如果是加载更多参数为列表中最后一条评论的id),type(如果是刷新type为0,如果是加载更多为1)
    private void requestData() {
        // refresh wins over more; if both are false, type and commentid keep their last values.
        if (refresh) {// 如果是刷新
            type = 0;
            commentid = "0";
        } else {
            if (more) {// 如果是加载更多
                if (arrayList != null && arrayList.size() > 0) {
                    // For example, if the last shown comment has id "57", load more sends
                    // commentid "57" with type 1.
                    commentid = arrayList.get(arrayList.size() - 1).getCommentId();
                }
                type = 1;
            }
        }
        commentService.requestCommentList(titleid, resourceid, commentid, ctype,type);
    }

    private void showView() {
        // A refresh replaces the rows and a load more appends them: with 10 rows shown and 10
        // returned, a refresh shows 10 and a load more shows 20.
        if (refresh) {
            arrayList.clear();
        }
        arrayList.addAll(refreshArrayList);
        // 如果评论列表不为空，隐藏无评论提示
        if (arrayList.size() > 0) {
            comment_nodata.setVisibility(View.GONE);
        } else {
            comment_nodata.setVisibility(View.VISIBLE);
        }
        // 发表评论后重新创建适配器，否则只刷新数据
        if (isRefresh){
            adapter = new CommentListAdapter(CommentListActivity.this, arrayList);
            listView.setAdapter(adapter);
            isRefresh = false;
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void backPress(String msg) {
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_write_linear) {// 写评论
            showDialog();
        }
    }


    // 添加评论框
    private void showDialog() {
        // A new dialog is built on each open; dlg keeps only the latest one, which a COMMENT reply
        // dismisses.
        dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        dlg.show();
        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, which would otherwise overwrite this one.
        window.setContentView(R.layout.comment_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText take the soft keyboard; the
        // flag inverts how the window works with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Display display = getWindowManager().getDefaultDisplay();
        LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Stretches the dialog to the full display width so it spans the bottom edge.
        p.width = display.getWidth();
        window.setAttributes(p);
        ImageView cancel = (ImageView) window.findViewById(R.id.cancle);
        ImageView submit = (ImageView) window.findViewById(R.id.submit);
        final EditText editText = (EditText) window.findViewById(R.id.comment_edit);
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips rapid repeat taps so one comment is not sent twice.
                if (!ScreenOperationUtil.isFastDoubleClick()){
                    String text = editText.getText().toString();
                    // An empty field shows toast one and a field with only spaces shows toast two;
                    // the dialog stays open until a COMMENT reply dismisses it.
                    if (!"".equals(text)) {
                        String trim = text.trim();// 处理输入内容前后空格
                        if (!"".equals(trim)) {
                            // 发送评论
                            commentService.requestComment(titleid, resourceid,trim, "", lgname, ctype);
                        } else {
                            MyToast.getInstance().showToast(getString(R.string.comment_toast_two), CommentListActivity.this);
                        }
                    } else {
                        MyToast.getInstance().showToast(getString(R.string.comment_toast_one), CommentListActivity.this);
                    }
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While isEmoji is true, the write-back of tmp does not overwrite tmp, so tmp
                // keeps the text from before the emoji.
                if (!isEmoji) {
                    tmp = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit that brings in text, other than the restore of tmp, is checked. The
                // check covers the text from the insertion point to the end. Deletions clear the
                // flag.
                if (count > 0 && !s.toString().equals(tmp)) {
                    s = s.subSequence(start, s.length());
                    isEmoji = StringUtil.containsEmoji(s.toString());
                } else {
                    isEmoji = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEmoji) {
                    // setText re-enters this watcher with tmp itself, so isEmoji resets to false
                    // and the nested call updates the counter.
                    editText.setText(tmp);
                    editText.setSelection(tmp.length());
                    editText.invalidate();
                    MyToast.getInstance().showToast("不支持表情输入", CommentListActivity.this);

                } else {
                    // For example, 25 characters give "还可以输入115字"; past 140 characters the label
                    // keeps its last value.
                    int length = s.length();
                    if (length <= 140) {
                        change_text_num.setText("还可以输入" + (140 - length) + "字");
                        change_text_num.setTextColor(Color.BLACK);
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh always restarts from the first page.
     */
    public OnRefreshListener onRefreshListener = new OnRefreshListener() {
        public void onRefresh() {
            refresh = true;
            more = false;
            requestData();
        }
    };

    /**
     * Load more asks for the rows after the last shown comment.
     */
    public OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        public void onLoadMore() {
            more = true;
            refresh = false;
            requestData();
        }
    };

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Closes the page when the finger moves right by more than FLING_MIN_XDISTANCE, horizontal
        // speed is above 5 px/s, and vertical drift is below FLING_MIN_YDISTANCE; returning false
        // leaves the event unconsumed.
        if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5
                && Math.abs(e2.getY() - e1.getY()) < FLING_MIN_YDISTANCE) {
            finish();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Because onDown returns false, the down event is not consumed here, so the list still
        // scrolls and pulls normally.
        return mGestureDetector.onTouchEvent(event);
    }
}

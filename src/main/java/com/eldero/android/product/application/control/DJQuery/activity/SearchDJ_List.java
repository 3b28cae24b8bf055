/*
 * Result screen for a certificate search. The criteria arrive as intent extras, SearchDJServise is
 * asked for one page at a time, and the results fill a pull-to-refresh list. The refresh and more
 * flags are set before each requestData call. They decide the page number requested and, when
 * handleMessage runs, whether SearchDJServise.resArray replaces the shown rows or is appended to
 * them. onCreate must keep its order, because handle creates the adapter and the service that
 * showfirstView's first request needs. Tapping a row opens SearchDJ_Person with that row's fields,
 * and onDestroy deletes a ShareSDK folder.
 */
package com.eldero.android.product.application.control.DJQuery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.product.application.control.DJQuery.adapter.DJResourseAdapter;
import com.eldero.android.product.application.control.DJQuery.blf.SearchDJServise;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJResourceEntity;

import java.util.ArrayList;

public class SearchDJ_List extends Activity implements View.OnClickListener {
    protected DJResourseAdapter resAdapter;// 资源列表适配器
    /**
     * The adapter holds this same list, so it is cleared and appended to, never reassigned.
     */
    private ArrayList<SearchDJResourceEntity> my_resArray = new ArrayList<>();// 资源列表
    /**
     * Replaced on each message by a reference to the static SearchDJServise.resArray.
     */
    private ArrayList<SearchDJResourceEntity> moreList = new ArrayList<>();// 加载更多数组
    private SingleLayoutListView list;// 加载列表
    private LinearLayout nodataRl;// 数据为空时布局
    private TextView moreTv;
    private ProgressBar morePro;
    private View footView;// 加载更多布局
    private RelativeLayout backbutton;
    private String certificate_num;//证书编号
    private String name;//姓名
    private String level_num;//等级
    private String item_num;//项目
    private String startday;//开始时间
    private String endday;//结束时间
    private String agree_unit_num;//认定单位全称
    private SearchDJServise searchServise;
    private boolean isfirst = true;// 设置首次加载数据
    private ProgressBar progress;//等待进度条
    private RelativeLayout relativeback;//等待布局
    /**
     * 请求处理类
     */
    private Handler handler;
    /**
     * 当前页码
     */
    int page = 1;
    /**
     * 当前选中的位置
     */
    private int selection;
    /**
     * 是否在加载更多
     */
    private boolean isMore;
    /**
     * Exactly one of refresh and more is true after every setter in this class; handleMessage
     * reads them when the response arrives, not when the request was made.
     */
    protected boolean refresh = true;
    protected boolean more = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_zslist);
        findViewById();//加载组件
        initView();// 数据初始化
        // handle must run before showfirstView, because requestData calls searchServise, which
        // handle creates.
        handle();
        showfirstView();
        Item();
    }


    public void findViewById() {
        list = (SingleLayoutListView) findViewById(R.id.lv);
        // 上拉加载可用
        list.setCanLoadMore(true);
        // 上拉到底部是否自动加载更多
        list.setAutoLoadMore(true);
        // 下拉刷新可用
        list.setCanRefresh(true);
        // 加载数据之后，不自动移到第一条数据显示
        list.setMoveToFirstItemAfterRefresh(false);
        // UI变化时不自动刷新
        list.setDoRefreshOnUIChanged(false);

        nodataRl = (LinearLayout) findViewById(R.id.list_nodata_layout);

        backbutton = (RelativeLayout) findViewById(R.id.top_back);
        relativeback = (RelativeLayout) findViewById(R.id.content_proRelLayout);
        progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
        // The list stays hidden behind the loading view until the first message arrives.
        list.setVisibility(View.GONE);
        relativeback.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public void initView() {
        backbutton.setOnClickListener(this);
        Bundle extras = this.getIntent().getExtras();
        // The activity must be started with extras; otherwise getExtras returns null.
        certificate_num = extras.getString("certificate_num");
        name = extras.getString("name");
        level_num = extras.getString("level_num");
        item_num = extras.getString("item_num");
        startday = extras.getString("startday");
        endday = extras.getString("endday");
        agree_unit_num = extras.getString("agree_unit_num");


        backbutton.setOnClickListener(this);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                more = false;
                requestData();
            }
        });
        // 加载更多
        list.setOnLoadListener(new  SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                requestData();
            }
        });
    }

    public void showfirstView() {
        refresh = true;
        more = false;
        requestData();
    }

    public void requestData() {
        if (refresh) {
            // Example: after two load-mores page is 3; a refresh sets it back to 1, and the next
            // load-more makes it 2. With both flags false the page is left as it is.
            page = 1;
        } else if (more) {
            page += 1;
        }
        searchServise.search(certificate_num,name, level_num, item_num, startday, endday, agree_unit_num, page);
    }

    /**
     * handle控制器
     */
    @SuppressLint("HandlerLeak")
    public void handle() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Every message, whatever its what or content, ends the loading state; msg itself
                // is never read.
                list.setVisibility(View.VISIBLE);
                relativeback.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                if (more) {
                    list.setLoadFailed(false);
                    list.onLoadMoreComplete();
                } else {
                    list.onRefreshComplete();
                }
                moreList = SearchDJServise.resArray;
                // Refresh replaces and load-more appends: with 10 rows shown, a load-more
                // returning 10 gives 20, while a refresh returning 10 leaves 10.
                if (refresh) {
                    my_resArray.clear();
                }
                // addAll copies the entries into the adapter's list, so later changes to which
                // entries the static array holds do not show until the next message.
                my_resArray.addAll(moreList);
                resAdapter.notifyDataSetChanged();
                // The empty-state layout shows whenever the merged list is empty, including after
                // a refresh that returned nothing.
                if (my_resArray.size() > 0) {
                    nodataRl.setVisibility(View.GONE);
                } else {
                    nodataRl.setVisibility(View.VISIBLE);
                }
            };
        };
        resAdapter = new DJResourseAdapter(my_resArray, this);
        list.setAdapter(resAdapter);
        // The service receives the handler here; a request made before this line would find
        // searchServise null.
        searchServise = new SearchDJServise(this, handler);
    }

    public void Item() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Shifted down by one so that list position 1 maps to index 0 of my_resArray.
                position -= 1;
                Intent intent = new Intent();
                intent.setClass(SearchDJ_List.this, SearchDJ_Person.class);
                Bundle bundle = new Bundle();
                // SearchDJ_Person reads each of these keys except input_date.
                bundle.putString("certificate_num", my_resArray.get(position).getCertificate_num());
                bundle.putString("name", my_resArray.get(position).getName());
                bundle.putString("sex", my_resArray.get(position).getSex());
                bundle.putString("level_name", my_resArray.get(position).getLevel_name());
                bundle.putString("item_name", my_resArray.get(position).getItem_name());
                bundle.putString("sub_item", my_resArray.get(position).getSub_item());
                bundle.putString("agree_unit_name", my_resArray.get(position).getAgree_unit_name());
                bundle.putString("agree_date", my_resArray.get(position).getAgree_date());
                bundle.putString("forunit", my_resArray.get(position).getForunit());
                bundle.putString("match_result", my_resArray.get(position).getMatch_result());
                bundle.putString("match_name",my_resArray.get(position).getMatch_name());
                bundle.putString("match_date", my_resArray.get(position).getMatch_date());
                bundle.putString("match_place", my_resArray.get(position).getMatch_place());
                bundle.putString("input_date", my_resArray.get(position).getInput_date());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }

    }

    /**
     * preFootView(初始化FootView控件)
     * @Title: preFootView
     */
    private void preFootView() {
        // The footer offers tap-to-load: tapping hides the text, shows the spinner and calls
        // clickMore.
        footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
        morePro = (ProgressBar) footView
                .findViewById(R.id.foot_progressbarloading);
        moreTv = (TextView) footView
                .findViewById(R.id.footTV01);
        moreTv.setVisibility(View.VISIBLE);
        morePro.setVisibility(View.GONE);
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreTv.setVisibility(View.GONE);
                morePro.setVisibility(View.VISIBLE);
                clickMore();
            }
        });
    }

    /**
     * clickMore(点击加载更多)
     *
     * @Title: clickMore
     */
    private void clickMore() {
        // 网络判断
        if (NetStateUtil.NetworkIsAvailable(SearchDJ_List.this)) {
            // Nothing happens without a network. The page is advanced here directly, so refresh
            // and more keep the values the last request left, and handleMessage merges this page
            // by those values.
            selection = list.getFirstVisiblePosition();
            isMore = true;
            page = page + 1;
            searchServise.search(certificate_num,name, level_num, item_num, startday, endday, agree_unit_num, page);
        }
    }

    @Override
    protected void onDestroy() {
        // Example: with external storage at /storage/emulated/0 the deleted path is
        // /storage/emulated/0/ShareSDK/com.eldero.android.tyzj.activity; SearchDJ_Person deletes
        // the same folder when it is destroyed.
        String path = Environment.getExternalStorageDirectory() + "/ShareSDK/" + "com.eldero.android.tyzj.activity";
        FileUtil fileUtil = new FileUtil();
        FileUtil.delFile(path);
        super.onDestroy();
    }

}

/*
 * Shows the child columns of one channel in a grid and opens a detail screen for a tapped entry.
 * Arguments supply the channel id, the title and whether to show the title bar. onActivityCreated
 * reads them, sets up the title bar, then builds the handler, the adapter and ColumnBlf. ColumnBlf
 * reports back through the handler. RESOURCE_INFO marks the request as successful and re-reads the
 * level data. Message 123 carries a list that replaces the grid contents. Any other code ends
 * loading and shows the empty view only if nothing is listed.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.column_level_fragment)
public class ColumnLevelFragment extends BaseSimpleFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ProductTitleBar.OnTopBackImgClickListener {

    private String channelId;
    private String title;
    private String showtopbar;
    @ViewInject(R.id.classify_nodata)
    private LinearLayout nodataLinear;
    @ViewInject(R.id.classify_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    @ViewInject(R.id.classify_level_grid)
    private GridView classifyGridView;
    private ColumnLevelAdapter adapter;
    /**
     * It is created in onActivityCreated, so it is bound to the main looper, and its callbacks can
     * touch views directly.
     */
    private Handler handler;
    private List<ColumnEntity> classifyList=new ArrayList<ColumnEntity>();
    /**
     * Holds the latest list received with message 123; showView copies it into classifyList.
     */
    private List<ColumnEntity> refreshList=new ArrayList<ColumnEntity>();
    private ColumnBlf classifyService;
    /**
     * Set when RESOURCE_INFO arrives. Until then showView leaves the empty view alone, so an early
     * empty result does not show "no data" while the request is still pending.
     */
    private boolean requestSuccess=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the arguments must be read before the title bar uses showtopbar and
        // title, and before initView requests data for channelId.
        prepareParams();
        findviewById();
        initView();
    }

    private void findviewById(){

        // Any other value, including null when there are no arguments, leaves the title bar as the
        // layout defines it.
        if("show".equals(showtopbar)){
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0 ,title, R.color.product_main_color, 0);
        }else if("noshow".equals(showtopbar)){
            titlebar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==ColumnBlf.RESOURCE_INFO){//栏目数据
                    progressBar.setVisibility(View.GONE);
                    requestSuccess=true;
                    // After success the level data is read again for the same channel, so the grid
                    // is refreshed through the same handler path.
                    classifyService.getLevelAllcolInfo(channelId);

                }else if(msg.what==123){
                    // The code 123 has no named constant here, and msg.obj is cast to
                    // List<ColumnEntity> without a check.
                    refreshList=(List<ColumnEntity>) msg.obj;
                    // A non-empty list hides both indicators. For an empty list, showView decides
                    // the empty view, and only once requestSuccess is true.
                    if(refreshList.size()>0){
                        progressBar.setVisibility(View.GONE);
                        nodataLinear.setVisibility(View.GONE);
                    }
                    showView();
                }else {
                    // Any other code ends loading. The empty view depends on what the grid already
                    // holds, so a list shown earlier stays visible.
                    progressBar.setVisibility(View.GONE);
                    if(classifyList.size()>0){
                        nodataLinear.setVisibility(View.GONE);
                    }else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // The adapter receives this exact classifyList instance. It must be changed in place, not
        // reassigned, for the adapter to see new data.
        adapter = new ColumnLevelAdapter(getActivity(), classifyList);
        classifyGridView.setAdapter(adapter);
        classifyService=new ColumnBlf(getActivity(),handler);
        showFirstView();
        classifyGridView.setOnItemClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);
    }

    public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId =bundle.getString("channelId");
            title=bundle.getString("title");
            showtopbar = bundle.getString("showtopbar");
        }
    }

    private void showFirstView(){
        progressBar.setVisibility(View.VISIBLE);
        nodataLinear.setVisibility(View.GONE);
        // Reads the level data first, then starts the remote request; both results come back
        // through the handler.
        classifyService.getLevelAllcolInfo(channelId);
        classifyService.requestAllcolUrl(channelId);
    }

    private void showView(){
        // clear plus addAll keeps the list object shared with the adapter. Replacing the field
        // would leave the grid showing the old list.
        classifyList.clear();
        classifyList.addAll(refreshList);
        if(requestSuccess){
            if(classifyList.size()>0){
                nodataLinear.setVisibility(View.GONE);
            }else {
                nodataLinear.setVisibility(View.VISIBLE);

            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

        // The position indexes classifyList directly, the same list the adapter's getItem reads.
        ColumnEntity classifyEntity=classifyList.get(position);

        Intent intent=new Intent(getActivity(), WrapFragmentActivity.class);
        intent.putExtra("from", "classify");
        // putExtra accepts the entity only because ColumnEntity is Serializable or Parcelable.
        intent.putExtra("classifyEntity", classifyEntity);
        intent.putExtra("showtopbar","show");
        startActivity(intent);
    }

    @Override
    public void backPress(String leftString) {
        // Back on the title bar always closes the hosting activity, with no in-fragment
        // navigation.
        this.getActivity().finish();
    }
}

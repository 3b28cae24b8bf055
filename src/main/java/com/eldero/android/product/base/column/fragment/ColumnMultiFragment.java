/*
 * Lists the columns under one category id and opens a detail screen for a tapped row.
 * prepareParams reads the category id, title and title-bar flag in onViewCreated.
 * onActivityCreated then sets up the title bar and handler, shows what ColumnBlf.getColInfo
 * returns right away, and starts a remote request whose RESOURCE_INFO reply reloads the list.
 * lists and cataids act as stacks of shown lists and category ids. backPress drops a level when
 * more than one is stacked and otherwise finishes the activity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.column_multi_fragment)
public class ColumnMultiFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener{
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    private String title;
    private String showtopbar;
    private String cateId;
    @ViewInject(R.id.classify_nodata)
    private LinearLayout nodataLinear;
    @ViewInject(R.id.classify_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.classify_mult_list)
    private ListView classify_list;
    private Handler handler;
    private List<ColumnEntity> classifyList=new ArrayList<ColumnEntity>();
    private ColumnMultiAdapter classifyMultAdapter;
    private ColumnBlf classifyService;
    /**
     * Stack of shown lists. The click listener reads the tapped row from the top entry.
     */
    public List<List<ColumnEntity>> lists;
    /**
     * Category ids per level, starting with the one from the arguments.
     */
    private List<String> cataids=new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareParams();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findviewById();
        initView();
    }

    public void prepareParams(){
        Bundle bundle = getArguments();
        // The bundle is used without a null check, so this fragment must be created with
        // arguments.
        cateId=bundle.getString("cateId");
        title=bundle.getString("title");
        showtopbar = bundle.getString("showtopbar");
    }

    private void findviewById(){
        // The stack is reset here, so it must run before initView, which pushes the first level.
        lists=new ArrayList<List<ColumnEntity>>();
        titlebar.setOnTopBackImgClickListener(this);
        if("show".equals(showtopbar)){
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0 ,title, R.color.product_main_color, 0);
        }else if("noshow".equals(showtopbar)){
            titlebar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any code other than RESOURCE_INFO only ends loading and sets the empty view from
                // the current list.
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    progressBar.setVisibility(View.GONE);
                    requestSuccess();
                }  else {
                    progressBar.setVisibility(View.GONE);
                    if (classifyList.size() > 0) {
                        nodataLinear.setVisibility(View.GONE);
                    } else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The first id is pushed here, so cataids and lists each hold one entry once requestDate
        // has run.
        cataids.add(cateId);
        classifyService = new ColumnBlf(getActivity(), handler);

        requestDate();
        setListener();

    }
    /**
     * Shows locally available data first. If there is any, both indicators hide at once while the
     * remote request still runs.
     */
    private void requestDate(){
        progressBar.setVisibility(View.VISIBLE);
        nodataLinear.setVisibility(View.GONE);
        showNowView();
        if (classifyList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            nodataLinear.setVisibility(View.GONE);
        }
        // Pushes this level's list before the request so requestSuccess can replace the top entry.
        lists.add(classifyList);
        classifyService.requestColUrl(cateId);

    }
    private void requestSuccess(){
        showNowView();
        if(classifyList.size()>0){
            nodataLinear.setVisibility(View.GONE);
        }else {
            nodataLinear.setVisibility(View.VISIBLE);
        }
        // showNowView reassigns classifyList, so the top of lists is swapped for the new reference
        // to stay in step with the adapter. For example, [A] becomes [B].
        lists.remove(lists.size()-1);
        lists.add(classifyList);
    }
    private void showNowView() {
        // Both arguments are cateId here. A new adapter is set each time instead of notifying the
        // old one, because classifyList is replaced rather than refilled.
        classifyList=classifyService.getColInfo(cateId,cateId);
        classifyMultAdapter = new ColumnMultiAdapter(getActivity(), classifyList);
        classify_list.setAdapter(classifyMultAdapter);
    }

    public void setListener(){
        classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignores rapid repeat taps so only one detail screen opens.
                if(ScreenOperationUtil.isFastDoubleClick()){
                    return ;
                }
                // The row comes from the top of lists, which requestSuccess keeps pointing at the
                // adapter's current list.
                ColumnEntity classifyEntity=lists.get(lists.size()-1).get(position);
                List<ColumnEntity> classifyList=new ArrayList<ColumnEntity>();
                classifyList=classifyService.getColInfo(cateId, classifyEntity.getResourceId());
                Intent classifyList_intent=new Intent(getActivity(), WrapFragmentActivity.class);
                classifyList_intent.putExtra("from", "classify");
                classifyList_intent.putExtra("showtopbar","show");
                classifyList_intent.putExtra("classifyEntity", classifyEntity);
                startActivity(classifyList_intent);
            }
        });
    }

    @Override
    public void backPress(String leftString) {

        // With more than one level stacked, the top list is dropped and the one below is shown
        // again through a fresh adapter. With a single level, back closes the activity.
        if (lists.size()>1) {
            List<ColumnEntity> classifyList=new ArrayList<ColumnEntity>();
            lists.remove(lists.size()-1);
            cataids.remove(lists.size()-1);
            cateId=cataids.get(cataids.size()-1);
            classifyList=lists.get(lists.size()-1);
            classifyMultAdapter = new ColumnMultiAdapter(getActivity(), classifyList);
            classify_list.setAdapter(classifyMultAdapter);
            int datasize=lists.size();
        } else {
            getActivity().finish();
        }
    }
}

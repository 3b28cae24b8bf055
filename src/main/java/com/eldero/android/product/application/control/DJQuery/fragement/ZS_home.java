/*
 * Shows a search form with two text fields, zs and zj, and runs the search through ZSSearchBlf,
 * which replies on the fragment's Handler. A tap on the search button first checks that both
 * fields are non-blank. It then hides the keyboard, sends the trimmed values, shows the progress
 * bar and disables the button. The Handler re-enables the button and either toasts the text in
 * msg.obj (what 0) or opens ZSResultActivity with the ZSEntity taken from the reply Bundle (what
 * 1). findviewbyid must run before initView, since the Handler uses the views it looks up.
 */
package com.eldero.android.product.application.control.DJQuery.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.product.application.control.DJQuery.activity.ZSResultActivity;
import com.eldero.android.product.application.model.blf.ZSSearchBlf;
import com.eldero.android.product.application.control.DJQuery.entity.ZSEntity;
import com.eldero.android.product.view.ToastUtils;

public class ZS_home extends Fragment implements View.OnClickListener {


    private View view;

    protected EditText zs;

    protected EditText zj;

    protected Button search;

    private ZSSearchBlf servise;//请求数据的业务类

    private ProgressBar progressBar;

    private Handler handler;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field because findviewbyid looks up its children later, in
        // onActivityCreated.
        view = inflater.inflate(R.layout.search_zshome, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findviewbyid();
        initView();
    }

    public void findviewbyid() {
        zs = (EditText) view.findViewById(R.id.zs);
        zj = (EditText) view.findViewById(R.id.zj);
        search = (Button) view.findViewById(R.id.search);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        search.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    public void initView(){
        // Made with the default constructor on the main thread here, so handleMessage runs on the
        // UI thread and may touch the views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what== 0){
                    progressBar.setVisibility(View.GONE);
                    search.setClickable(true);
                    ToastUtils.showShort(msg.obj.toString());
                }else if (msg.what == 1){
                    progressBar.setVisibility(View.GONE);
                    search.setClickable(true);
                    // For what 1, msg.obj must be a Bundle holding the result under the key
                    // "entity", and the same key is used on the Intent.
                    Bundle bundle = (Bundle) msg.obj;
                    ZSEntity zsEntity = (ZSEntity) bundle.get("entity");
                    // The reply can arrive after the fragment is detached; then there is no
                    // activity to start from, and the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("entity", zsEntity);
                    intent.setClass(getActivity(), ZSResultActivity.class);
                    startActivity(intent);
                }
            }
        };
        servise = new ZSSearchBlf(handler, getActivity());
    }

    @Override
    public void onClick(View v) {
        // Blank checks use trimmed text, so a field with only spaces is refused with a toast.
        if (v.getId() == R.id.search)
            if (zs.getText().toString().trim().equals(""))
                ToastUtils.showShort("请输入证书号码");
            else if (zj.getText().toString().trim().equals(""))
                ToastUtils.showShort("请输入证件号码");
            else { // 利用输入法管理器把图形键盘隐藏掉
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(zs.getWindowToken(), 0);
                // The zj value is passed first and the zs value second.
                servise.requestUrl(zj.getText()
                        .toString().trim(), zs.getText().toString().trim());
                progressBar.setVisibility(View.VISIBLE);
                // The button stays disabled until the Handler receives what 0 or 1.
                search.setClickable(false);
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 此事件监听是为了在当前页面销毁时，若键盘还处于显示状态，则销毁时要隐藏键盘
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 100 ms delay lets the view settle before focus and the soft keyboard are requested;
        // the getContext check skips this if the fragment was detached in the meantime.
        zs.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                zs.requestFocus();
                InputMethodManager imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.showSoftInput(zs, 0);
                }
            }
        }, 100);
    }

}

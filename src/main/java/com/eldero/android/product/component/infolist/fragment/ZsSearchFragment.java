/*
 * Takes two values from zsEditText and zjEditText, hands them to CertQueryHelper, and opens
 * ZSResultActivity with the returned CertEntity. onActivityCreated must run initViews before
 * initListeners, which builds the Handler and the helper that posts to it. While a query runs, the
 * progress bar is visible and the search button is not clickable; the handler restores both for
 * either result.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.CertEntity;
import com.eldero.android.product.component.infolist.CertQueryHelper;

import java.util.Objects;

public class ZsSearchFragment extends Fragment implements View.OnClickListener{
	protected Button searchButton;
	protected EditText zsEditText;
	protected EditText zjEditText;
	private ProgressBar progressBar;
	private CertQueryHelper queryTask;
	private Handler handler;
	private View rootView;

	public ZsSearchFragment(){}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search_zshome, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initListeners();
	}

	public void initViews(){
		zsEditText = rootView.findViewById(R.id.zs);
		zjEditText = rootView.findViewById(R.id.zj);
		searchButton = rootView.findViewById(R.id.search);
		progressBar = rootView.findViewById(R.id.progressBar1);
		searchButton.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	public void initListeners() {
		zsEditText.postDelayed(() -> showKeyboard(), 100);

		// Message 0 carries error text in obj for a toast. Message 1 carries a Bundle whose
		// "entity" key holds the CertEntity.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				if(msg.what == 0){
					progressBar.setVisibility(View.GONE);
					searchButton.setClickable(true);
					ToastUtils.showShort(msg.obj.toString());
					
				}else if(msg.what == 1){
					progressBar.setVisibility(View.GONE);
					searchButton.setClickable(true);
					// Checked after the progress bar and button are reset, so a detached fragment
					// still leaves the busy state but starts no activity.
					if (getActivity() == null) {
						return;
					}
					Bundle ziliaoBundle = (Bundle) msg.obj;
					CertEntity entity = (CertEntity) ziliaoBundle.get("entity");
					Intent intent = new Intent();
					intent.putExtra("entity", entity);
					intent.setClass(Objects.requireNonNull(getActivity()), ZSResultActivity.class);
					startActivity(intent);
				}
			}
		};
		// The helper is given the handler so its results are handled back on the UI thread that
		// created it.
		queryTask = new CertQueryHelper(getActivity(), handler);
	}

	private void showKeyboard() {
		if (getContext() == null) {
			return;
		}
		zsEditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.showSoftInput(zsEditText, 0);
		}
	}

    public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.search:
			// Checks the raw length before trimming, so a field of only spaces passes here and is
			// sent as an empty string after trim.
			if(zsEditText.getText().length()==0){
				ToastUtils.showShort("请输入证书号码");
				return;
			}
			if(zjEditText.getText().length()==0){
				ToastUtils.showShort("请输入证件号码");
				return;
			}
			InputMethodManager zjinputManager = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
			assert zjinputManager != null;
			zjinputManager.hideSoftInputFromWindow(zsEditText.getWindowToken(), 0);
			// zjEditText text is the first argument and zsEditText text the second. The busy state
			// set next lasts until the handler receives message 0 or 1.
			queryTask.queryCert(zjEditText.getText().toString().trim(), zsEditText.getText().toString().trim());
			progressBar.setVisibility(View.VISIBLE);
			searchButton.setClickable(false);
			
			break;
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		View localView = Objects.requireNonNull(getActivity()).getWindow().peekDecorView();
		if (localView != null){
		    // "input_method" is the value of Context.INPUT_METHOD_SERVICE, the same service that
		    // onClick looks up.
		    InputMethodManager localInputMethodManager = (InputMethodManager)getActivity().getSystemService("input_method");
		    assert localInputMethodManager != null;
		    localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
		}
	}
}

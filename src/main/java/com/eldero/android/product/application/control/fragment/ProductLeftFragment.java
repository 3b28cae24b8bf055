/*
 * Drives a side menu that shows the cache size, clears the cache, opens help, about and settings
 * screens, and starts a version check. A handler built in initdata is handed to SettingBlf, which
 * reports back by message: what 1 carries the cache size text, and what 789 signals that clearing
 * has finished. The handler lives in a static field and is cleared when the view is destroyed.
 * Each click method first passes a fast-double-click guard.
 */
package com.eldero.android.product.application.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.AboutUs;
import com.eldero.android.product.application.control.activity.HelpGuidActivity;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.application.model.blf.SettingBlf;
import com.eldero.android.product.base.versionUpdate.CheckVersion;
import com.eldero.android.product.view.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_left_fragment)
public class ProductLeftFragment extends BaseSimpleFragment{
	/**
	 * Static, so it is shared across instances; onDestroyView drops its pending messages and nulls
	 * it.
	 */
	public static Handler handler;
	@ViewInject(R.id.cache_size)
	private TextView cachesize_txt;
	private SettingBlf settingService;
	private MaterialDialog md;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs before onResume, so settingService exists by the time onResume asks for the cache
		// size.
		initdata();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		settingService.initCacheSize();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroyView();
	}
	
	private void initdata() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					cachesize_txt.setText((String)msg.obj);
					break;
				// Sent once clearing is done: closes the progress dialog shown by the clear-cache
				// click and reloads the size.
				case 789:
					md.dismiss();
					settingService.initCacheSize();
					break;
				default:
					break;
				}
			}
		};
		settingService = new SettingBlf(handler);
		settingService.initCacheSize();
	}
	
	@Event(R.id.product_right_clear_cache)
	private void qingkonghuancunClick(View view){
		if(ScreenOperationUtil.isFastDoubleClick()){
			return;
		}
		String privateCache = String.valueOf(cachesize_txt.getText());
		// An empty size label is taken to mean there is nothing to clear, so only a toast is shown
		// and no work starts.
		if (TextUtils.isEmpty(privateCache)) {
			ToastUtils.showShort("缓存已清空");
		} else {
			// The dialog is kept in the md field because the handler's 789 case dismisses it.
			md = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).content(R.string.please_wait_clear).progress(true, 0)
					.progressIndeterminateStyle(false).show();
			// ClearCache is an inner class of SettingBlf, so it is created against this
			// settingService instance and reports through its handler.
			settingService.new ClearCache().execute();
		}
	}
	
	@Event(R.id.home_right_feedback)
	private void xinshouyindaoClick(View view){
		if(ScreenOperationUtil.isFastDoubleClick()){
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), HelpGuidActivity.class);
		getActivity().startActivity(intent);
	}
	
	@Event(R.id.about_us)
	private void guanyuwomenClick(View view){
		if(ScreenOperationUtil.isFastDoubleClick()){
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), AboutUs.class);
		getActivity().startActivity(intent);
	}
	
	@Event(R.id.setting)
	private void shezhiClick(View view){
		if(ScreenOperationUtil.isFastDoubleClick()){
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), SettingActivity.class);
		getActivity().startActivity(intent);
	}
	
	@Event(R.id.home_left_banbengengxin)
	private void banbengengxinClick(View view){
		if(ScreenOperationUtil.isFastDoubleClick()){
			return;
		}
		MaterialDialog md = new MaterialDialog.Builder(getActivity())
		.theme(Theme.LIGHT)
		.content(R.string.please_wait)
		.progress(true, 0)
		.progressIndeterminateStyle(false).show();
		// This dialog is local and passed to CheckVersion along with the activity; this fragment
		// keeps no reference to it.
		CheckVersion.getInstance().requestNewVersion("about", getActivity(), md);
	}
}

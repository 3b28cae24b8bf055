/*
 * Sends like (praise) and count requests for a resource as xUtils HTTP GETs and reports the
 * results to the caller's Handler. requestParise and requestNums build their URLs with
 * BaseRequestUrl and both go through xRequestOnThread. They pass PARISE or NUMS as the request
 * code, and the shared callback uses that code to decide how to parse the JSON reply. A successful
 * like shows a custom "+1" toast and posts a PARISE message, while a counts reply is copied into a
 * PariseNumEntity and posted as the obj of a NUMS message. Failures are shown as MyToast messages
 * through the stored Context.
 */
package com.eldero.android.product.base.praise;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 点赞相关
 */
public class PariseBlf { 
	
	private Context context;
	private Handler handler;
	PariseToastView toastView;
	/**
	 * These codes are used twice: as the request code inside the callback and as the what of the
	 * messages sent to the handler, so the caller can switch on the same values.
	 */
	public static int PARISE = 111;
	public static int NUMS = 222;
	
	public PariseBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * resourceId, parId and type go unchanged into the URL, and the result arrives later through
	 * the callback, not as a return value.
	 */
	public void requestParise(String resourceId, String parId, int type){
		String url = BaseRequestUrl.getInstance().getPraiseUrl(resourceId, parId, type);
		xRequestOnThread(url, PARISE);
	}
	
	public void requestNums(String resourceId, String parId, int type){
		String url = BaseRequestUrl.getInstance().getNumUrl(resourceId, parId, type);
		xRequestOnThread(url, NUMS);
	}
	
	/**
	 * requestCode picks the parsing branch in onSuccess and the extra toast in onError; on
	 * success, any other code is ignored.
	 */
	public void xRequestOnThread(String url, final int requestCode) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						if(requestCode == PARISE){
							try {
								JSONObject obj = new JSONObject(result);
								// A reply with no result field, or a null one, is dropped without
								// notice, and so is a result that is neither "true" nor "false".
								if(!obj.isNull("result")){
									String str= obj.getString("result");
									if("true".equals(str)){
										showToast("+1");
										Message msg = new Message();
										msg.what = PARISE;
										handler.sendMessage(msg);
									}else if("false".equals(str)){
										String message = "";
										if(!obj.isNull("message")){
											message = obj.getString("message");
										}
										// A non-empty server message is shown when there is one;
										// otherwise the generic parise_fail text is shown.
										if(message != null && !"".equals(message)){
											MyToast.getInstance().showToast(message, context);
										}else{
											MyToast.getInstance().showToast(context.getString(R.string.parise_fail), context);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else if(requestCode == NUMS){
							try {
								JSONObject obj = new JSONObject(result);
								PariseNumEntity num = new PariseNumEntity();
								// A reply that carries both modecode and message is treated as an
								// error payload, and nothing is posted to the handler.
								if(!obj.isNull("modecode") && !obj.isNull("message")){
									return;
								}
								// Missing fields fall back to empty strings, so the entity fields
								// are never Java null.
								num.setVisitnum(obj.optString("visitnum", ""));
								num.setCommentnum(obj.optString("commentnum", ""));
								num.setGoodnum(obj.optString("goodnum", ""));
								num.setIsgood(obj.optString("isgood", ""));
								
								Message msg = new Message();
								msg.what = NUMS;
								msg.obj = num;
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// In xUtils, isOnCallback is true when the error was thrown from inside
						// onSuccess, so data_error is shown only for request failures. A failed
						// like also shows parise_fail, so it can produce two toasts.
						if(!isOnCallback){
							MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
						}
						if(requestCode == NUMS){
						}else if(requestCode == PARISE){
							MyToast.getInstance().showToast(context.getString(R.string.parise_fail), context);
						}
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});
	}
	
	/**
	 * Each call inflates parise_toast_layout, writes message into its tip view and creates a new
	 * PariseToastView, replacing the toastView field. The toast is shown for a duration of 2000
	 * with the PariseToast animation style.
	 */
	public void showToast(String message) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.parise_toast_layout,null);
		TextView text = (TextView) layout.findViewById(R.id.tip);
		text.setText(message);
		toastView = new PariseToastView(context);
		toastView.setView(layout);//设置自定义View界面
		toastView.setDuration(2000);
		toastView.setAnimation(R.style.PariseToast).show();
	}
}

/*
 * Looks up a certificate record by card number and certificate number and posts the result to
 * handler. requestUrl signs the two numbers with an MD5 over their concatenation plus a fixed
 * suffix, gets the query URL from BaseRequestUrl and sends a GET. A usable reply becomes what 1
 * with a Bundle holding a ZSEntity under "entity". A failure becomes what 0 with a message string.
 */
package com.eldero.android.product.application.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Complat_MD5;
import com.eldero.android.product.application.control.DJQuery.entity.ZSEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZSSearchBlf {
	public Activity activity;
	public Handler handler;
	public static int length;

	public ZSSearchBlf(Handler mhandler, Activity activity) {
		this.handler = mhandler;
		this.activity = activity;
	}

	public void requestUrl(String cardno,String certno) {
		// One Message is created per request and filled by whichever callback runs.
		final Message message = new Message();
		String sign = Complat_MD5.md5(cardno+certno+ "5jJ}_oA(Sxr$");
		String mURL = BaseRequestUrl.getInstance().getzhengshuurl(cardno,certno,sign);
		RequestParams params = new RequestParams(mURL);// 这里传入的是非空的字符串，本例中是一个URL
	x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {

					JSONObject json = new JSONObject(result);
					// Any non-null "errorcode" counts as failure whatever its value, and
					// "errormsg" is sent as the message object. If "errormsg" is missing,
					// JSONException is thrown and the generic failure text is sent instead.
					if (!json.isNull("errorcode")) {
						message.what = 0;
						message.obj = json.get("errormsg");
						handler.sendMessage(message);
					} else {
						// When neither "errorcode" nor "resource" is present, no message is sent.
						if (!json.isNull("resource")) {
							JSONArray jsonArray = json.getJSONArray("resource");
							// Only the first result is used. An empty array or a missing field
							// throws JSONException, which is logged, and the handler gets what 0.
							JSONObject jsnobj = (JSONObject) jsonArray.get(0);
							ZSEntity entity = new ZSEntity();
							entity.setBirthdate(jsnobj.get("birthdate")
									.toString());
							entity.setCardno(jsnobj.get("cardno").toString());
							entity.setCertno(jsnobj.get("certno").toString());
							entity.setGender(jsnobj.get("gender").toString());
							entity.setName(jsnobj.get("name").toString());
							entity.setResult(jsnobj.get("result").toString());
							entity.setZhiyedengji(jsnobj.get("zhiyedengji")
									.toString());
							Bundle bundle = new Bundle();
							bundle.putSerializable("entity", entity);
							message.what = 1;
							message.obj = bundle;
							handler.sendMessage(message);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 0;
					message.obj = "查询失败";
					handler.sendMessage(message);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any transport error, whatever its cause, reports what 0 with the network failure
				// text.
				message.what = 0;
				message.obj = "查询失败，请检查网络";
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

}

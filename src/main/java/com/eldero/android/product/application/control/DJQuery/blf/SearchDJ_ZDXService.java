/*
 * Loads three lookup lists from server URLs held in BaseConfig. Each public method calls request
 * with its own URL and a code: 111, 112 or 113. On success, the response's data.list_data array
 * replaces the matching static list, and the code is sent to the handler as the what of an empty
 * message, so the receiver knows which list is now current. A bad status, a parse failure or a
 * network error shows a toast, and the handler is not called.
 */
package com.eldero.android.product.application.control.DJQuery.blf;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJAgreeEntity;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJItemEntity;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJLevelEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 等级查询的三个下拉列表：技术等级（111）、运动项目（112）、审批单位（113），结果放在静态列表中
 */
public class SearchDJ_ZDXService {

	/**
	 * Static, so every instance and every reader shares these lists; each successful response of
	 * the same kind replaces the earlier contents.
	 */
	public static ArrayList<SearchDJLevelEntity> levelArray = new ArrayList<SearchDJLevelEntity>();
	public static ArrayList<SearchDJItemEntity> itemArray = new ArrayList<SearchDJItemEntity>();
	public static ArrayList<SearchDJAgreeEntity> agreeArray = new ArrayList<SearchDJAgreeEntity>();
	private Activity activity;
	private Handler handler;

	public SearchDJ_ZDXService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	//技术等级
	public void request_jsdj() {
		request(BaseConfig.requestUrl, 111);
	}

	//运动项目
	public void requestSportType() {
		request(BaseConfig.requestUrl1, 112);
	}

	//审批单位
	public void requestShenping() {
		request(BaseConfig.requestUrl2, 113);
	}

	private void request(String url, final int what) {
		x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// optString returns an empty string when error is absent, so a missing field
					// is treated like any code other than "200": a toast, no list change and no
					// message.
					if (!"200".equals(obj.optString("error"))) {
						MyToast.getInstance().showToast(activity.getString(R.string.data_error), activity);
						return;
					}
					JSONArray array = obj.getJSONObject("data").getJSONArray("list_data");
					// The list is cleared only after data.list_data has been found; if
					// getJSONObject or getJSONArray throws first, the catch leaves the old list in
					// place.
					if (what == 111) {
						levelArray.clear();
					} else if (what == 112) {
						itemArray.clear();
					} else {
						agreeArray.clear();
					}
					// If an item fails part way through, the catch leaves the list holding the
					// items added so far and the handler is not told; missing item fields become
					// empty strings through optString.
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						if (what == 111) {
							SearchDJLevelEntity level = new SearchDJLevelEntity();
							level.setLevel_num(item.optString("level_num"));
							level.setLevel_name(item.optString("level_name"));
							levelArray.add(level);
						} else if (what == 112) {
							SearchDJItemEntity sport = new SearchDJItemEntity();
							sport.setItem_num(item.optString("item_num"));
							sport.setItem_name(item.optString("item_name"));
							itemArray.add(sport);
						} else {
							SearchDJAgreeEntity agree = new SearchDJAgreeEntity();
							agree.setAgree_unit_num(item.optString("agree_unit_num"));
							agree.setAgree_unit_name(item.optString("agree_unit_name"));
							agreeArray.add(agree);
						}
					}
					// Sent only after the whole array has been copied, so a receiver of this
					// message sees the complete list for that code.
					handler.sendEmptyMessage(what);
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.getInstance().showToast(activity.getString(R.string.data_error), activity);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}

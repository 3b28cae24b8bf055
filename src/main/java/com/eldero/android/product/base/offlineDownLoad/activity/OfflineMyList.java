/*
 * Lists the columns that can be read offline, taken from the server, with each one's last local
 * download time. When the adapter sends message 707 with an OfflineSelectEntity, download fetches
 * that column's items and replaces its rows in offinfo. It then records the time in offdownload
 * and reloads the list, so the new time appears. The static isLoading flag is true while a
 * download request is in flight.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineMYListAdapter;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 离线下载：可离线的栏目列表，点击“继续下载”/“更新”下载该栏目的资讯存入本地
 */
@ContentView(R.layout.offline_mylist)
@SuppressLint("HandlerLeak")
public class OfflineMyList extends BaseActivity implements ProductTitleBar.OnTopBackImgClickListener {

	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.list)
	private ListView listView;

	/** 正在下载时不能开始另一个下载 */
	public static boolean isLoading = false;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place; assigning a new list would
	 * leave the adapter showing the old one.
	 */
	private ArrayList<OfflineSelectEntity> resList = new ArrayList<OfflineSelectEntity>();
	private OfflineMYListAdapter adapter;
	private OfflinedownloadData offlinedownloadData;
	/**
	 * Instance whose offlinelist and offlinedownload fields give the two request URLs.
	 */
	private BaseConfig config = new BaseConfig();
	private Handler listHandler;

	@Override
	public void initWidget() {
		titlebar.showTopView(R.color.white, 0, "离线下载", R.color.product_main_color, 0);
		titlebar.setOnTopBackImgClickListener(this);
		// Message 707 from the adapter carries the OfflineSelectEntity of the chosen column; other
		// codes are ignored.
		listHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 707) {
					download((OfflineSelectEntity) msg.obj);
				}
			}
		};
		offlinedownloadData = new OfflinedownloadData(this);
		adapter = new OfflineMYListAdapter(resList, this, listHandler, true);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		x.http().get(new RequestParams(config.offlinelist + "?siteid=" + BaseConfig.SITEID),
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONArray array = new JSONObject(result).optJSONArray("resource");
							// Cleared first so a reload, which download triggers through initData,
							// replaces entries rather than appending.
							resList.clear();
							for (int i = 0; array != null && i < array.length(); i++) {
								JSONObject jo = array.getJSONObject(i);
								String cateId = jo.optString("resourceid", "");
								// Download time comes from the local offdownload table and is ""
								// for a column never downloaded; isupdate is passed through from
								// the server.
								resList.add(new OfflineSelectEntity(cateId, jo.optString("cateimgurl", ""),
										jo.optString("resourcename", ""), offlinedownloadData.getCateTime(cateId),
										jo.optString("isupdate", "")));
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							MyToast.getInstance().showToast(getString(R.string.data_error), OfflineMyList.this);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						MyToast.getInstance().showToast(getString(R.string.data_error), OfflineMyList.this);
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
	 * 下载一个栏目的资讯：替换本地该栏目的资讯并记录下载时间
	 */
	private void download(final OfflineSelectEntity entity) {
		// Set before the request; onFinished clears it, and xUtils calls that after success, error
		// or cancel alike.
		isLoading = true;
		MyToast.getInstance().showToast("正在下载", this);
		x.http().get(new RequestParams(config.offlinedownload + "?siteid=" + BaseConfig.SITEID + "&resourceid="
				+ entity.getCateId()), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					ArrayList<OfflineInfoEntity> infoList = new ArrayList<OfflineInfoEntity>();
					// One timestamp for the whole batch, used both as each row's inserttime and as
					// the column's catetime, so the two always match.
					String now = TimeConvertUtil.formatDate1(System.currentTimeMillis());
					// A non-numeric cateId throws here and lands in the catch, before any local
					// rows are deleted.
					int resourceId = Integer.parseInt(entity.getCateId());
					JSONArray resources = new JSONObject(result).optJSONArray("resource");
					// Same resource/resourcetitle nesting as the list responses; a missing array
					// is skipped.
					for (int i = 0; resources != null && i < resources.length(); i++) {
						JSONArray titles = resources.getJSONObject(i).optJSONArray("resourcetitle");
						for (int j = 0; titles != null && j < titles.length(); j++) {
							JSONObject jo = titles.getJSONObject(j);
							OfflineInfoEntity info = new OfflineInfoEntity();
							info.setI_id(jo.optString("titleid", ""));
							info.setVc_infotitle(jo.optString("titletext", ""));
							info.setVc_infosubtext(jo.optString("titlesubtext", ""));
							info.setVc_infocontenttext(jo.optString("titlecontent", ""));
							info.setVc_infotime(jo.optString("time", ""));
							info.setVc_infopic(jo.optString("imageurl", ""));
							info.setVc_infotitleurl(jo.optString("url", ""));
							info.setI_inforesourceid(resourceId);
							info.setSource(jo.optString("source", ""));
							info.setOrderid(jo.optString("orderid", ""));
							info.setTopId(jo.optString("topid", ""));
							info.setVc_poiLocation(jo.optString("poilocation", ""));
							// poitype is read as an int with 0 as the default, unlike the text
							// fields around it.
							info.setPoiType(jo.optInt("poitype", 0));
							info.setAddress(jo.optString("address", ""));
							info.setListtype(jo.optString("listtype", ""));
							info.setVc_inserttime(now);
							infoList.add(info);
						}
					}
					// Parsing has finished before the delete, so a malformed response leaves the
					// column's earlier offline items in place.
					OfflineInfoData offlineInfoData = new OfflineInfoData(OfflineMyList.this);
					// Removes the column's old rows before inserting the new ones; offinfo has no
					// unique key, so inserting without this would duplicate items.
					offlineInfoData.deleteoffinfobyResId(resourceId);
					offlineInfoData.insertoffinfo(infoList);
					// Keyed on cateid, so a repeat download overwrites the time instead of adding
					// a row.
					offlinedownloadData.saveCateTime(entity.getCateId(), now);
					// Reloads the list from the server so the row shows its new download time.
					initData();
				} catch (Exception e) {
					MyToast.getInstance().showToast(getString(R.string.data_error), OfflineMyList.this);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyToast.getInstance().showToast(getString(R.string.data_error), OfflineMyList.this);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				isLoading = false;
			}
		});
	}

	@Override
	public void backPress(String title) {
		finish();
	}
}

/*
 * Fragment that shows a weather header (city, condition, temperature, air quality) above a list of
 * column views, and locates the device to offer switching the stored city. onActivityCreated
 * prepares arguments and stored city, binds the header, builds a single Handler, then requests
 * data; WeatherService, ColumnBlf and the location helper all report back through that Handler,
 * which dispatches on msg.what. A location round races a 5000 ms timeout (message 123) against a
 * location result (message 456), with the islocatiion flag deciding which arrival stops the
 * location client and timer. The Handler and the dialog callbacks share citycode, locationcityname
 * and classifyList.
 */
package com.eldero.android.product.base.light.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.model.WeatherService;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi")
@ContentView(R.layout.lightwithweatherlist)
public class LightListFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {

	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;

	/**
	 * Replaced on each showNowView call; the Handler's fallback branch reads its size to show or
	 * hide the no-data layout.
	 */
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private GetLocationUtil getLocationUtil;
	private ColumnBlf classifyService;
	private WeatherService weatherService;
	private String cateId;
	private String title;
	private String showtopbar;
	@ViewInject(R.id.add_grad_view)
	private LinearLayout add_grad_view;
	private Handler handler;
	/**
	 * Latest weather payload, set by the Handler just before showweather reads it.
	 */
	private Bundle weatherbundle;
	private Timer mTimer;
	private AddView myaddView;
	@ViewInject(R.id.city_txt)
	private TextView city_txt;// 当前城市
	@ViewInject(R.id.weather_city_r1)
	private RelativeLayout weather_city_r1;
	@ViewInject(R.id.weather_temp_r1)
	private RelativeLayout weather_temp_r1;
	@ViewInject(R.id.weather_temp_img)
	private ImageView weather_temp_img;
	@ViewInject(R.id.weather_temp_txt)
	private TextView weather_temp_txt;
	@ViewInject(R.id.temperature_txt)
	private TextView temperature_txt;
	@ViewInject(R.id.weather_airquality_r1)
	private RelativeLayout weather_airquality_r1;
	@ViewInject(R.id.airquality_txt)
	private TextView airquality_txt;
	@ViewInject(R.id.airquality_level)
	private TextView airquality_level;
	private String locationcityname;
	private AlertDialog dlg;
	private String citycode;
	public boolean islocatiion = false;// 定位超时与定位结果先到者置为true，后到者将其重置为false
	private MaterialDialog md;

	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		BaseConfig.CanCliclk = false;
		// Order matters: findViewById reads showtopbar, title and locationcityname set here, and
		// requestData needs the services that initView creates.
		prepareParams();
		findViewById();
		initView();
		requestData();
	}

	public void prepareParams() {
		Bundle argbundle = getArguments();
		cateId = argbundle.getString("cateId");
		title = argbundle.getString("title");
		showtopbar = argbundle.getString("showtopbar");
		// Falls back to "北京" and a default code when nothing has been stored yet, so the first
		// weather request always has values.
		locationcityname = (String) SharedPrefsUtil.get(getActivity(),
				"currentcityname", "北京");
		citycode = (String) SharedPrefsUtil.get(getActivity(), "currentcitycode",
				"101010100");
	}

	// 控件初始化设置
	private void findViewById() {
		// 128 of 255 makes the three header backgrounds about half transparent.
		weather_city_r1.getBackground().setAlpha(128);
		weather_temp_r1.getBackground().setAlpha(128);
		weather_airquality_r1.getBackground().setAlpha(128);
		myaddView = new AddView(getActivity());
		titlebar.setOnTopBackImgClickListener(this);
		city_txt.setText(locationcityname);
		// Any other value leaves the title bar as the layout defines it.
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title,
					R.color.product_main_color, 0);
		} else if ("noshow".equals(showtopbar)) {
			titlebar.setVisibility(View.GONE);
		}
	}

	// 初始化view
	@SuppressLint("HandlerLeak")
	public void initView() {
		// Every service and the timeout timer post here, so all UI updates happen on the thread
		// that created this Handler.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == WeatherService.WEATHERINFO) {
					weatherbundle = msg.getData();
					if (weatherbundle != null) {
						showweather();
					}
				}else if (msg.what == WeatherService.CITY){
					// The code is reread from preferences rather than taken from the message, so
					// it must already be stored when CITY arrives.
					citycode = (String) SharedPrefsUtil.get(getActivity(), "currentcitycode",
							"101010100");
					weatherService.requestWeatherInfo(citycode, locationcityname);
				} else if (msg.what == 0) {
					requestData();
				} else if (msg.what == ColumnBlf.RESOURCE_INFO) {
					showNowView();
				} else if (msg.what == 123) {
					// Timeout branch; whichever of 123 and 456 arrives first sets the flag and
					// stops location, and the later one only clears it.
					md.dismiss();
					if (islocatiion) {
						// 定位结果已先处理过，只重置标记
						islocatiion = false;
					} else {
						// 定位超时，停止定位服务
						islocatiion = true;
						if (getLocationUtil.mLocClient != null
								&& getLocationUtil.mLocClient.isStarted()) {
							// 停止定位
							getLocationUtil.mLocClient.stop();
						}
						mTimer.cancel();
					}
					// Runs after either order, so weather for the current city name is requested
					// even when location never answered.
					weatherService.requestCity(locationcityname);
				} else if (msg.what == 456) {
					md.dismiss();
					// 获取位置成功去展示
					if (islocatiion) {
						// 定位超时已先处理过，只重置标记
						islocatiion = false;
					} else {
						// 定位成功，停止定位服务并提示切换城市
						islocatiion = true;
						if (getLocationUtil.mLocClient != null
								&& getLocationUtil.mLocClient.isStarted()) {
							// 停止定位
							getLocationUtil.mLocClient.stop();
						}
						mTimer.cancel();
						Bundle bun = msg.getData();
						locationcityname = bun.getString("city", "");
						String currentcity = (String) SharedPrefsUtil.get(getActivity(),
								"currentcityname", "北京");
						// 只取定位城市名的前两个字比较
						if (!currentcity.equals(locationcityname.substring(0, 2))) {
							// For example, a located "杭州市" is cut to "杭州"; with "北京" stored, the
							// dialog offers "杭州".
							showCityChangeDialog(locationcityname.substring(0, 2));
						}
					}
				} else if (classifyList.size() > 0) {
					nodataRl.setVisibility(View.GONE);
				} else {
					nodataRl.setVisibility(View.VISIBLE);
				}
			};
		};
		// Both services get the same Handler, so their results arrive in handleMessage above.
		weatherService = new WeatherService(getActivity(), handler);
		classifyService = new ColumnBlf(getActivity(), handler);
		getLocation();
	}

	// 定位方法
	private void getLocation() {
		// Tears down the previous dialog, client and timer first, so repeated taps on the city
		// area leave only one round and one pending timeout.
		if (md != null) {
			md.dismiss();
		}
		if (getLocationUtil != null && getLocationUtil.mLocClient != null
				&& getLocationUtil.mLocClient.isStarted()) {
			getLocationUtil.mLocClient.stop();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Reset so the next 123 or 456 is treated as the first arrival of this round.
		islocatiion = false;
		md = new MaterialDialog.Builder(getActivity())
				.theme(Theme.LIGHT).content(R.string.locating)
				.progress(true, 0).progressIndeterminateStyle(false).show();
		getLocationUtil = new GetLocationUtil(getActivity(), handler);
		// 启动定位开始定位
		getLocationUtil.mLocClient.start();
		// 启动定时器
		mTimer = new Timer();
		setTimerTask();

	}

	// 定位手机坐标超时处理
	private void setTimerTask() {
		// One-shot task on the Timer's own thread; it only posts 123 so the timeout is handled on
		// the Handler's thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 123;
				handler.sendMessage(msg);
			}
		}, 5000);
	}

	// 绘制天气中的view
	public void showweather() {

		String weather = weatherbundle.getString("weather");
		String nightpicurl = weatherbundle.getString("nightpicurl");
		String temperature = weatherbundle.getString("temperature");
		String pm2_5 = weatherbundle.getString("PM2.5");
		String advice = weatherbundle.getString("advice");

		weather_temp_txt.setText(weather);
		// An empty name keeps the previous icon; null still reaches setWeatherPic and gets the
		// default icon.
		if (!"".equals(nightpicurl))
			LightListFragment.setWeatherPic(weather_temp_img, nightpicurl);
		temperature_txt.setText(temperature);
		airquality_txt.setText(pm2_5);

		// The advice label is only ever made visible here; empty advice leaves its earlier text
		// and visibility unchanged.
		if (!StringUtil.isEmpty(advice)) {
			airquality_level.setVisibility(View.VISIBLE);
			airquality_level.setText(advice);
		}

	}

	// 获取数据
	public void requestData() {
		// Weather is requested only when both code and name are non-empty; the list is then drawn
		// from what getColInfo returns now, and requestColUrl's RESOURCE_INFO reply redraws it.
		if (!StringUtil.isEmpty(citycode) && !StringUtil.isEmpty(locationcityname))
			weatherService.requestWeatherInfo(citycode,locationcityname);
		showNowView();
		classifyService.requestColUrl(cateId);
	}

	// 绘制view
	private void showNowView() {
		classifyList = classifyService.getColInfo(cateId, cateId);
		// Clearing first keeps repeated redraws from stacking duplicate rows.
		add_grad_view.removeAllViews();
		for (ColumnEntity classifyEntity : classifyList) {
			add_grad_view.addView(myaddView.LifeAddGradView(classifyEntity));
		}

	}

	// 点击定位切换城市
	@Event(R.id.weather_city_r1)
	private void weather_city_r1Click(View v) {
		getLocation();
	}

	// 设置天气图标
	public static void setWeatherPic(ImageView weather_icon, String pic) {
		// Maps an icon file name to a drawable; unknown names, including null, fall through to
		// weather_qing.
		if ("qing.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_qing);

		} else if ("duoyun.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_duoyun);

		} else if ("yin.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_yin);

		} else if ("xiaoyu.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_xiaoyu);

		} else if ("zhongyu.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_zhongyu);

		} else if ("zhenyu.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_zhenyu);

		} else if ("leizhenyu.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_leizhenyu);

		} else if ("dayu.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_dayu);

		} else if ("baoyu.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_baoyu);

		} else if ("yujiaxue.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_yujiaxue);

		} else if ("xiaoxue.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_xiaoxue);

		} else if ("zhongxue.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_zhongxue);

		} else if ("daxue.png".equals(pic)) {
			weather_icon.setImageResource(R.drawable.weather_daxue);
		} else {
			weather_icon.setImageResource(R.drawable.weather_qing);
		}
	}

	// 城市切换
	public void showCityChangeDialog(final String cityname) {
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);

		Window window = dlg.getWindow();
		// The dialog is shown before its window content is replaced with the custom layout, so the
		// views looked up below come from that layout.
		dlg.show();
		window.setContentView(R.layout.light_city_change_dialog);
		window.setGravity(Gravity.CENTER);

		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the dialog to the full display width.
		lp.width = (int) display.getWidth(); //设置宽度
		lp.gravity = Gravity.CENTER_VERTICAL;
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setAttributes(lp);

		TextView title = (TextView) window.findViewById(R.id.citydialog_title);
		title.setText("定位到当前城市在" + cityname + ",是否切换至" + cityname + "?");

		TextView locationcitydialogcancle = (TextView) window
				.findViewById(R.id.locationcitydialogcancle);
		locationcitydialogcancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				dlg.dismiss();
			}
		});

		TextView locationcitydialogchange = (TextView) window
				.findViewById(R.id.locationcitydialogchange);
		locationcitydialogchange
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						city_txt.setText(cityname);
						// Only the name is stored here; requestCity leads to a CITY message, whose
						// branch rereads the code from preferences.
						SharedPrefsUtil.put(getActivity(), "currentcityname",cityname );
						// 按新城市重新请求天气数据
						weatherService.requestCity(cityname);
						dlg.dismiss();
					}
				});
	}

	@Override
	public void backPress(String BackHint) {
		// 点击返回回退的方法
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		// 销毁定位监听
		super.onDestroy();
        // getLocationUtil is set by getLocation, which initView always calls, so it is non-null
        // once the fragment has been created.
        if (getLocationUtil.mLocClient != null
                && getLocationUtil.mLocClient.isStarted()) {
            // 停止定位
            getLocationUtil.mLocClient.stop();
        }
        // 停止定位超时定时器
		mTimer.cancel();
		
	}
}

/*
 * Shows and edits three settings kept in the private "config_info" preferences: a push toggle, a
 * save-flow toggle and a font position chosen with the da, zhong and xiao views. prepareParams
 * runs on every onResume. It reads the stored values into fields and paints the toggle images and
 * font buttons from them. The save-flow toggle and the font buttons write their preference as soon
 * as they are clicked. The push toggle only starts XGPushSwitch; the image, the field and the
 * stored flag change later, when handleMessage receives code 0 or 111.
 */
package com.eldero.android.product.application.control.activity;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.receiver.XGPushSwitch;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置界面
 *
 */
@ContentView(R.layout.product_onoff)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.saveflow_chooseimg)
	private ImageView saveflow_bg;
	@ViewInject(R.id.push_chooseimg)
	private ImageView push_bg;
	@ViewInject(R.id.night_chooseimg)
	private ImageView night_chooseimg;
	@ViewInject(R.id.da)
	private TextView da;
	@ViewInject(R.id.zhong)
	private TextView zhong;
	@ViewInject(R.id.xiao)
	private TextView xiao;

	/**
	 * Cached copy of the stored push flag. pushClick reads it to choose between uninit and init,
	 * and only handleMessage changes it.
	 */
	private Boolean ispushopen;

	/**
	 * Cached save-flow flag, kept equal to the stored value by saveflowClick.
	 */
	private Boolean issaveflowopen;

	/**
	 * Assigned in prepareParams, and every click handler writes through it, so the handlers rely
	 * on onResume having run first.
	 */
	private SharedPreferences sharedPreferences;

	int brightnessvalue;

	boolean brightnessnight;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here repaints the toggles and font buttons from storage each time the activity
		// returns to the foreground.
		prepareParams();
	}

	@Override
	public void prepareParams() {
		sharedPreferences = getSharedPreferences("config_info", MODE_PRIVATE);
		// Both toggles default to off when their key has never been written.
		ispushopen = sharedPreferences.getBoolean("issetting_pushopen", false);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
		// Brightness is read through SharedPrefsUtil rather than the config_info object, with
		// defaults 222 and false.
		brightnessvalue = (Integer) SharedPrefsUtil.get(this, "brightnessvalue", 222);
		brightnessnight = (Boolean) SharedPrefsUtil.get(this, "brightnessnight", false);
		if (ispushopen) {
			push_bg.setImageResource(R.drawable.checkbox_setting_on);
		} else {
			push_bg.setImageResource(R.drawable.checkbox_setting_off);
		}
		if (issaveflowopen) {
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
		} else {
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
		}
		settingFontSize();
		xiao.setOnClickListener(this);
		zhong.setOnClickListener(this);
		da.setOnClickListener(this);
	}

	@Event(R.id.product_back)
	private void backClick(View view) {
		onBackPressed();
	}

	/**
	 * 推送开启/关闭
	 */
	@Event(R.id.push_status)
	private void pushClick(View view) {
		// Rapid repeat taps are dropped by the fast-double-click check.
		if (!ScreenOperationUtil.isFastDoubleClick()) {
			// Neither the image nor the stored flag changes here; both follow the result that
			// handleMessage receives.
			new XGPushSwitch(handler, context);
			if (ispushopen) {
				XGPushSwitch.uninitXGPush();
			} else {
				XGPushSwitch.initXGPush();
			}
		}
	}

	/**
	 * 非WIFI时加载是否是节流模式
	 */
	@Event(R.id.saveflow_status)
	private void saveflowClick(View view) {
		if (!ScreenOperationUtil.isFastDoubleClick()) {
			// Flips the flag, swaps the image and commits at once, so the next onResume reads the
			// new value.
			if (issaveflowopen) {
				saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
				issaveflowopen = false;
				sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
			} else {
				saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
				issaveflowopen = true;
				sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
			}
		}
	}

	/**
	 * 设置字体的大小
	 */
	private void settingFontSize() {
		// The stored position defaults to 1, which selects zhong. Values outside 0 to 2 fall to
		// default and leave the buttons unchanged.
		int font_pos = sharedPreferences.getInt("font_pos", 1);
		// Each case gives the chosen view the selected background with white text and resets the
		// other two to the theme color; for example, 2 highlights xiao.
		switch (font_pos) {
		case 0:
			xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
			zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
			xiao.setTextColor(getResources().getColor(R.color.app_theme_color));
			zhong.setTextColor(getResources().getColor(R.color.app_theme_color));
			da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
			da.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
			xiao.setTextColor(getResources().getColor(R.color.app_theme_color));
			da.setBackgroundResource(R.drawable.product_center_btn_bg);
			da.setTextColor(getResources().getColor(R.color.app_theme_color));
			zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
			zhong.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
			zhong.setTextColor(getResources().getColor(R.color.app_theme_color));
			da.setBackgroundResource(R.drawable.product_center_btn_bg);
			da.setTextColor(getResources().getColor(R.color.app_theme_color));
			xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
			xiao.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;

		}
	}

	/**
	 * 设置字体的大小
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.da:
			// Position 0 belongs to da, 1 to zhong and 2 to xiao. The value is committed before
			// settingFontSize reads it back to repaint.
			sharedPreferences.edit().putInt("font_pos", 0).commit();
			settingFontSize();
			break;
		case R.id.zhong:
			sharedPreferences.edit().putInt("font_pos", 1).commit();
			settingFontSize();
			break;
		case R.id.xiao:
			sharedPreferences.edit().putInt("font_pos", 2).commit();
			settingFontSize();
			break;

		default:
			break;
		}
	}

	/**
	 * 执行存储、通知回调
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other codes change nothing. The flag committed here is what prepareParams reads on the
		// next resume.
		switch (msg.what) {
		case 0:// 推送成功开启
			push_bg.setImageResource(R.drawable.checkbox_setting_on);
			ispushopen = true;
			sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
			break;
		case 111:// 推送停止
			push_bg.setImageResource(R.drawable.checkbox_setting_off);
			ispushopen = false;
			sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
			break;
		}
	}
}

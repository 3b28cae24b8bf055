/*
 * Builds the search form. Two text fields hold a certificate number and a name, and three picker
 * labels and two date labels fill fields that onClick packs into a Bundle for SearchDJ_List. Each
 * picker label calls SearchDJ_ZDXService, which replies through the Handler; the Handler then
 * opens the matching list activity through the parent fragment. onResume reads the picked values
 * back from SharedPrefsUtil, and onDestroyView removes those keys, so a selection lasts only as
 * long as this view. Dates come from MyDatePickerDialog, whose isshowdate flag stops a second
 * dialog from opening over the first.
 */
package com.eldero.android.product.application.control.DJQuery.fragement;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.DJQuery.activity.SearchDJ_Level;
import com.eldero.android.product.application.control.DJQuery.activity.SearchDJ_List;
import com.eldero.android.product.application.control.DJQuery.activity.SearchDJ_Sports;
import com.eldero.android.product.application.control.DJQuery.activity.ShenPidanwei;
import com.eldero.android.product.application.control.DJQuery.blf.SearchDJ_ZDXService;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJAgreeEntity;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJItemEntity;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJLevelEntity;
import com.eldero.android.product.view.ToastUtils;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LeverQueryFragement extends Fragment implements OnClickListener {
	/**
	 * These are the picker labels for level, sport item and agree unit. Each is disabled while its
	 * list request is pending and is re-enabled by the Handler when the reply arrives.
	 */
	private TextView techsl;
	private TextView sportp;
	private TextView approvers;
	private TextView date_start;
	private TextView date_end;
	private Button search;
	private EditText Number;
	private EditText Name;
	private ImageView clearname,clearnum;

	private Button btnBack;
	private SearchDJ_ZDXService searchDJ_ZDXService;
	private Handler handler;
	private View view;
	/**
	 * years and years2 stay 0 until the user picks a start or end date, and the click listeners
	 * test for 0 to choose the date a dialog opens on. months and dates hold the 0-based month and
	 * the day of the last pick.
	 */
	private int years = 0;
	private int months;
	private int dates;
	private int years2 = 0;
	private int months2;
	private int dates2;
	/**
	 * Set from a date dialog's onCreate until its onStop; while it is true, both date listeners
	 * skip showing a dialog.
	 */
	private boolean isshowdate = false;
	/**
	 * Kept in a field so that onPause can cancel the delayed focus post if the fragment pauses
	 * before 100 ms have passed.
	 */
	private Runnable focusRunnable;
    ///搜索列表参数
	private ArrayList<SearchDJLevelEntity> levelArray = new ArrayList<SearchDJLevelEntity>();
	private ArrayList<SearchDJItemEntity> itemArray = new ArrayList<SearchDJItemEntity>();
	private ArrayList<SearchDJAgreeEntity> agreeArray = new ArrayList<SearchDJAgreeEntity>();

	/**
	 * level_num, item_num and agree_unit_num start as empty strings and are overwritten from
	 * shared preferences on every onResume. They go into the search Bundle exactly as read.
	 */
	private String certificate_num, name, level_num = "", item_num = "";
	/**
	 * startday starts equal to the default that initView shows. Time() sets endday to today during
	 * onActivityCreated, before the search button can be tapped.
	 */
	private String startday = "2009-07-01", endday, level_name, item_name,
			agree_name, agree_unit_num = "";

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated without a parent. The view is kept in a field because
		// findviewbyid looks everything up through it.
		view = inflater.inflate(R.layout.search_djhome, null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findviewbyid must run first, because initView dereferences every view field that
		// findviewbyid assigns.
		findviewbyid();
		initView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing these six keys makes the next instance of the form start from the defaults
		// rather than from the last selections.
		SharedPrefsUtil.remove(getActivity(), "levelnum");
		SharedPrefsUtil.remove(getActivity(), "levelname");
		SharedPrefsUtil.remove(getActivity(), "sportnum");
		SharedPrefsUtil.remove(getActivity(), "sportname");
		SharedPrefsUtil.remove(getActivity(), "agreenum");
		SharedPrefsUtil.remove(getActivity(), "agreename");
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, including the return from a list activity, so the labels
		// always reflect what is stored. When nothing is stored, the numbers are empty and the
		// labels show the default text.
		level_num = (String) SharedPrefsUtil.get(getActivity(), "levelnum", "");
		level_name = (String) SharedPrefsUtil.get(getActivity(), "levelname", "--清空选项--");
		item_num = (String) SharedPrefsUtil.get(getActivity(), "sportnum", "");
		item_name = (String) SharedPrefsUtil.get(getActivity(), "sportname", "--清空选项--");
		agree_unit_num = (String) SharedPrefsUtil.get(getActivity(), "agreenum", "");
		agree_name = (String) SharedPrefsUtil.get(getActivity(), "agreename", "--清空选项--");
		// A stored number of "-1" blanks the label instead of showing its name; the "-1" itself is
		// still sent with the search.
		if("-1".equals(level_num)){
			techsl.setText("");
		}else{
			techsl.setText(level_name);
		}
		if("-1".equals(item_num)){
			sportp.setText("");
		}else{
			sportp.setText(item_name);
		}
		if("-1".equals(agree_unit_num)){
			approvers.setText("");
		}else{			
			approvers.setText(agree_name);
		}
		// A new runnable is built on each resume. Focusing Number and requesting the soft keyboard
		// happen 100 ms later rather than at once, and onPause removes the pending post.
		focusRunnable = new Runnable() {
			@Override
			public void run() {
				Number.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(Number, 0);
				}
			}
		};
		Number.postDelayed(focusRunnable, 100);
	}

	public void findviewbyid() {
		techsl = (TextView) view.findViewById(R.id.tech);
		sportp = (TextView) view.findViewById(R.id.sport);
		approvers = (TextView) view.findViewById(R.id.approver);
		date_start = (TextView) view.findViewById(R.id.date_start);
		date_end = (TextView) view.findViewById(R.id.date_end);
		search = (Button) view.findViewById(R.id.search);
		Number = (EditText) view.findViewById(R.id.number);
		Name = (EditText) view.findViewById(R.id.name);
		clearname=(ImageView)view.findViewById(R.id.clearname);
		clearnum=(ImageView)view.findViewById(R.id.clearnumber);
	}

	public void initView() {

		search.setOnClickListener(this);
        //三个下拉列表处理handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 获取等级
				case 111:
					levelArray = SearchDJ_ZDXService.levelArray;
					Intent leveint = new Intent(getActivity(),SearchDJ_Level.class);
					leveint.putExtra("levelArray", levelArray);
					getParentFragment().startActivityForResult(leveint, 3);
					techsl.setEnabled(true);
					break;
				// 运动项目
				case 112:
					itemArray = SearchDJ_ZDXService.itemArray;
					Intent sportint = new Intent(getActivity(), SearchDJ_Sports.class);
					sportint.putExtra("itemArray", itemArray);
					getParentFragment().startActivityForResult(sportint, 2);
					sportp.setEnabled(true);
					break;
				// 审批单位
				case 113:
					agreeArray = SearchDJ_ZDXService.agreeArray;
					Intent pidanint = new Intent(getActivity(), ShenPidanwei.class);
					pidanint.putExtra("agreeArray", agreeArray);
					getParentFragment().startActivityForResult(pidanint, 1);
					approvers.setEnabled(true);
					break;

				default:
					break;
				}

			}

		};
		//默认开始时间和结束时间
		date_start.setText("批准日期开始：2009-07-01");
		// This value must stay equal to the date in the label text above.
		startday = "2009-07-01";
		// Sets endday and its label to today's date.
		Time();
		date_start.setOnClickListener(new ShowClickListener1());
		date_end.setOnClickListener(new ShowClickListener2());
		
		// The service is given the Handler so that its replies arrive as the messages handled
		// above; it must therefore be built after handler is assigned.
		searchDJ_ZDXService = new SearchDJ_ZDXService(getActivity(), handler);
		techsl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchDJ_ZDXService.request_jsdj();
				// A disabled label receives no clicks, so further taps are ignored until the
				// Handler re-enables it for this request's reply.
				techsl.setEnabled(false);
			}
		});
		sportp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchDJ_ZDXService.requestSportType();
				sportp.setEnabled(false);
			}
		});
		approvers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchDJ_ZDXService.requestShenping();
				approvers.setEnabled(false);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// Both inputs are trimmed, so input that is only whitespace counts as empty.
			certificate_num = Number.getText().toString().trim();
			name = Name.getText().toString().trim();
			// At least one of the two must be filled. The level, item, agree unit and date values
			// are optional and are sent even when they are empty or "-1".
			if (TextUtils.isEmpty(certificate_num)
					&& TextUtils.isEmpty(name)) {
				ToastUtils.showShort("证书编号和姓名不可同时为空");
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchDJ_List.class);
				Bundle bundle = new Bundle();
				bundle.putString("certificate_num", certificate_num);
				bundle.putString("name", name);
				bundle.putString("level_num", level_num);
				bundle.putString("item_num", item_num);
				bundle.putString("startday", startday);
				bundle.putString("endday", endday);
				bundle.putString("agree_unit_num", agree_unit_num);
				intent.putExtras(bundle);
				// The list is started from this fragment with plain startActivity, so no result
				// comes back here.
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void Time() {
		// java.sql.Date extends java.util.Date, so the formatter accepts it. For example, a
		// current time on the fifth day of the fourth month formats with "-04-05" at the end.
		DateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = fmtDateAndTime.format(new Date(System.currentTimeMillis()));
		date_end.setText("批准日期结束：" + dateStr);
		endday = dateStr;
	}

	/**
	 * 开始时间
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// 设置日期
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Saved so that the next time the start dialog opens, it shows this pick.
			years = year;
			months = monthOfYear;
			dates = dayOfMonth;

			// monthOfYear is 0-based, so values below 9 are months 1 to 9, which need a leading
			// zero after adding 1; days below 10 need one too. For example, monthOfYear 2 and
			// dayOfMonth 5 take the first branch and give "-03-05", while monthOfYear 10 and
			// dayOfMonth 12 take the last branch and give "-11-12".
			if (monthOfYear < 9 && dayOfMonth < 10) {
				date_start.setText("批准日期开始：" + year + "-0" + (monthOfYear + 1)
						+ "-0" + dayOfMonth);
				startday = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
			} else if (monthOfYear < 9 && dayOfMonth >= 10) {
				date_start.setText("批准日期开始：" + year + "-0" + (monthOfYear + 1)
						+ "-" + dayOfMonth);
				startday = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
			} else if (monthOfYear >= 9 && dayOfMonth < 10) {
				date_start.setText("批准日期开始：" + year + "-" + (monthOfYear + 1)
						+ "-0" + dayOfMonth);
				startday = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
			} else {
				date_start.setText("批准日期开始：" + year + "-" + (monthOfYear + 1)
						+ "-" + dayOfMonth);
				startday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			}
		}
	};
	/**
	 * 结束时间
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		// 设置日期
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The padding rules are the same as in the start listener, but the result is written
			// to date_end and endday.
			years2 = year;
			months2 = monthOfYear;
			dates2 = dayOfMonth;
			if (monthOfYear < 9 && dayOfMonth < 10) {
				date_end.setText("批准日期结束：" + year + "-0" + (monthOfYear + 1)
						+ "-0" + dayOfMonth);
				endday = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
			} else if (monthOfYear < 9 && dayOfMonth >= 10) {
				date_end.setText("批准日期结束：" + year + "-0" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
				endday = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
			} else if (monthOfYear >= 9 && dayOfMonth < 10) {
				date_end.setText("批准日期结束：" + year + "-" + (monthOfYear + 1)
						+ "-0" + dayOfMonth);
				endday = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
			} else {
				date_end.setText("批准日期结束：" + year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
				endday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			}
		}
	};
    // 记录弹框显示状态，防止日期弹框重复弹出
	class MyDatePickerDialog extends DatePickerDialog {
		public MyDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Setting the flag here and clearing it in onStop brackets the time the dialog is on
			// screen, so a tap on either date label in between opens nothing.
			if (!isshowdate)
				isshowdate = true;
			super.onCreate(savedInstanceState);
		}

		protected void onStop() {
			if (isshowdate)
				isshowdate = false;
			super.onStop();
		}
	}

	private class ShowClickListener1 implements OnClickListener {
		@Override
		public void onClick(View v) {
			// No start date has been picked yet, so the dialog opens on the default start date;
			// month 6 is July in the 0-based numbering, matching startday.
			if (years == 0) {
				Time time = new Time();
				time.setToNow();
				int year = 2009;
				int month = 6;
				int monthDay = 1;
				//监听弹出
				if (!isshowdate) {
					/** 设置日期简单的弹出框（DatePickerDialog）并监听 */
					new MyDatePickerDialog(getActivity(), onDateSetListener,
							year, month, monthDay).show();
				}
			} else {
				if (!isshowdate) {
					/** 设置日期简单的弹出框（DatePickerDialog）并监听 */
					new MyDatePickerDialog(getActivity(), onDateSetListener,
							years, months, dates).show();
				}
			}

		}
	}

	private class ShowClickListener2 implements OnClickListener {
		@Override
		public void onClick(View v) {
			// No end date has been picked yet, so the dialog opens on today's date from Time.
			// Later openings reuse the last pick stored in years2, months2 and dates2.
			if (years2 == 0) {
				Time time = new Time();
				time.setToNow();
				int year = time.year;
				int month = time.month;
				int monthDay = time.monthDay;
				//监听弹出
				if (!isshowdate) {
					/** 设置日期简单的弹出框（DatePickerDialog）并监听 */
					new MyDatePickerDialog(getActivity(), onDateSetListener2,
							year, month, monthDay).show();
				}
			} else {
				if (!isshowdate) {
					/** 设置日期简单的弹出框（DatePickerDialog）并监听 */
					new MyDatePickerDialog(getActivity(), onDateSetListener2,
							years2, months2, dates2).show();
				}
			}
		}
	}

	// 页面暂停时隐藏键盘

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the focus runnable if it has not run yet, so it cannot raise the keyboard after
		// the pause.
		Number.removeCallbacks(focusRunnable);
		// peekDecorView returns null when the window has no decor view yet; in that case there is
		// no window token to hide the keyboard from.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}

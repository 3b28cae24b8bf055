/*
 * Builds a search form for certificate records and launches SearchDJ_List with every criterion as
 * extras. The form has a number field, a name field, three option pickers and an approval date
 * range. Lifecycle order matters: onCreateView inflates rootView, onActivityCreated binds the
 * views and then wires the listeners, and onResume refreshes the three option labels from
 * CacheStore. Tapping an option view asks InfoListLoader to fetch choices, and the loader reports
 * through the shared Handler, which opens the matching picker activity via the parent fragment.
 * The date pickers write formatted strings into startDate and endDate, and one dialogShowing flag
 * stops a second picker from opening while one is up.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.AgreeUnitEntity;
import com.eldero.android.product.component.infolist.CodeNameEntity;
import com.eldero.android.product.component.infolist.InfoListLoader;
import com.eldero.android.product.component.infolist.LevelEntity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DjSearchFragment extends Fragment implements View.OnClickListener{
	private EditText numberEditText;
	private ImageView clearNumberView;
	private ImageView clearNameView;
	private Button searchButton;
	private EditText nameEditText;
	private TextView levelView;
	private TextView sportView;
	private TextView approverView;
	private TextView startDateView;
	private TextView endDateView;
	private InfoListLoader optionLoader;
	private Handler handler;
	private View rootView;

	/**
	 * Option lists last delivered by optionLoader; each is replaced whole when its message arrives
	 * and is then passed to the picker activity as an extra.
	 */
	private ArrayList<LevelEntity> levelItems;
	private ArrayList<CodeNameEntity> sportItems;
	private ArrayList<AgreeUnitEntity> agreeItems;


	// 证书编号查询选项
	private String certificateNum;
	private String levelNum;// 技术等级
	private String levelLabel;
	private String sportNum;// 运动项目
	private String sportLabel;
	private String startDate;// 颁证日期开始
	private String endDate;// 颁证日期结束
	private String agreeNum;// 批准单位
	private String agreeLabel;
	private String personName;

	/**
	 * Zero means no start date has been picked yet, so StartDateClickListener opens on the default
	 * instead of the stored fields; startMonth is zero-based, as DatePicker reports it.
	 */
	private int startYear = 0;
	private int startMonth;
	private int startDay;
	/**
	 * Zero until an end date is picked; until then EndDateClickListener opens the dialog on today.
	 */
	private int endYear = 0;
	private int endMonth;
	private int endDay;
	/**
	 * True while any DatePickerDialogWrapper is between onCreate and onStop; both date click
	 * listeners check it, so a second tap cannot stack another dialog.
	 */
	private boolean dialogShowing = false;

	/**
	 * Empty strings mean no filter for level, sport and approver. startDate matches the default
	 * text set in initListeners, and endDate stays null until setTodayEndDate runs.
	 */
	public DjSearchFragment() {
		levelItems = new ArrayList<>();
		sportItems = new ArrayList<>();
		agreeItems = new ArrayList<>();

		levelNum = "";
		sportNum = "";
		startDate = "2009-07-01";
		agreeNum = "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search_djhome, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because initListeners and later onResume dereference the view
		// fields it fills.
		initViews();
		initListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the stored selections so they do not carry over into a later instance. Once they
		// are gone, onResume() falls back to its defaults.
		CacheStore.getInstance().remove("levelnum");
		CacheStore.getInstance().remove("levelname");
		CacheStore.getInstance().remove("sportnum");
		CacheStore.getInstance().remove("sportname");
		CacheStore.getInstance().remove("agreenum");
		CacheStore.getInstance().remove("agreename");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the picks stored under these CacheStore keys. Without an entry, the number falls
		// back to empty (no filter) and the label to a placeholder.
		levelNum = CacheStore.getInstance().getString("levelnum","");
		levelLabel = CacheStore.getInstance().getString("levelname","--清空选项--");
		sportNum = CacheStore.getInstance().getString("sportnum","");
		sportLabel = CacheStore.getInstance().getString("sportname","--清空选项--");
		agreeNum = CacheStore.getInstance().getString("agreenum","");
		agreeLabel = CacheStore.getInstance().getString("agreename","--清空选项--");

        // A number of "-1" blanks the label, but levelNum keeps "-1", and onClick sends it
        // unchanged.
        if("-1".equals(levelNum)){levelView.setText("");}else{levelView.setText(levelLabel);}

        if("-1".equals(sportNum)){sportView.setText("");}else{sportView.setText(sportLabel);}

        if("-1".equals(agreeNum)){approverView.setText("");}else{approverView.setText(agreeLabel);}
	}

	public void initViews() {
		levelView = rootView.findViewById(R.id.tech);
		sportView = rootView.findViewById(R.id.sport);
		approverView = rootView.findViewById(R.id.approver);
		startDateView = rootView.findViewById(R.id.date_start);
		endDateView = rootView.findViewById(R.id.date_end);
		searchButton = rootView.findViewById(R.id.search);
		numberEditText =  rootView.findViewById(R.id.number);
		nameEditText = rootView.findViewById(R.id.name);
		clearNameView = rootView.findViewById(R.id.clearname);
		clearNumberView = rootView.findViewById(R.id.clearnumber);
	}

	@SuppressLint("HandlerLeak")
	public void initListeners() {
		
		// The delay lets the view attach before focus and the soft keyboard are requested;
		// showKeyboard returns early if the fragment has no context by then.
		numberEditText.postDelayed(() -> showKeyboard(), 100);

		searchButton.setOnClickListener(this);

		// 数据请求
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {

				case 111://级别选项
					levelItems = optionLoader.levels;
					Intent intent3 = new Intent(getActivity(),
							SearchDJ_Level.class);
					intent3.putExtra("levelArray", levelItems);
					// Started through the parent fragment, so the result reaches the parent under
					// request code 3; the sport and approver cases use codes 2 and 1.
					getParentFragment().startActivityForResult(intent3,3);
					// Undoes the disable done on click, so only one load per option view can be
					// pending at a time.
					levelView.setEnabled(true);
					break;

				case 112://项目选项
					sportItems = optionLoader.items;
					Intent intent2 = new Intent(getActivity(),
							SearchDJ_Sports.class);
					intent2.putExtra("itemArray", sportItems);
					getParentFragment().startActivityForResult(intent2,2);
					sportView.setEnabled(true);
					break;

				case 113://批准选项
					agreeItems = optionLoader.agreeUnits;
					Intent intent = new Intent(getActivity(),
							ShenPidanwei.class);
					intent.putExtra("agreeArray", agreeItems);
					getParentFragment().startActivityForResult(intent,1);
					approverView.setEnabled(true);
					break;
				}
			}
		};
		startDateView.setText("批准日期开始：2009-07-01");
		startDate = "2009-07-01";

		// 设定结束日期为当前日期
		setTodayEndDate();

		startDateView.setOnClickListener(new StartDateClickListener());
		endDateView.setOnClickListener(new EndDateClickListener());

		// Created after handler because the loader is given it to post results; it must exist
		// before any option view is clicked.
		optionLoader = new InfoListLoader(getActivity(), handler);

		// 技术等级，运动项目，批准单位选项
		levelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				optionLoader.loadLevels();
				// Stays disabled until message 111 re-enables it, blocking duplicate requests.
				levelView.setEnabled(false);
			}
		});

		sportView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				optionLoader.loadItems();
				sportView.setEnabled(false);
			}
		});

		approverView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				optionLoader.loadAgreeUnits();
				approverView.setEnabled(false);
			}
		});
	}

	private void showKeyboard() {
		if (getContext() == null) {
			return;
		}
		numberEditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.showSoftInput(numberEditText, 0);
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.search:
				// Both fields are trimmed first, so input of only spaces counts as empty in the
				// check below.
				certificateNum = numberEditText.getText().toString().trim();
				personName = nameEditText.getText().toString().trim();
				//查询条件去空格
				if (TextUtils.isEmpty(certificateNum) && TextUtils.isEmpty(personName)) {
					ToastUtils.showShort("证书编号和姓名不可同时为空");
				}
				else {
					// Filters other than number and name go out as stored: empty strings for no
					// filter, and dates as yyyy-MM-dd text. For example, startday is 2009-07-01
					// and endday is today unless the user picked other dates.
					Intent intent = new Intent();
					intent.setClass(getActivity(), SearchDJ_List.class);
					Bundle extras = new Bundle();
					extras.putString("certificate_num", certificateNum);
					extras.putString("name", personName);
					extras.putString("level_num", levelNum);
					extras.putString("item_num", sportNum);
					extras.putString("startday", startDate);
					extras.putString("endday", endDate);
					extras.putString("agree_unit_num", agreeNum);
					intent.putExtras(extras);
					startActivity(intent);
				}

			break;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// peekDecorView returns null when the window has no decor yet; in that case there is no
		// window token to hide the keyboard from.
		View decorView = getActivity().getWindow().peekDecorView();
		if (decorView != null) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
		}
	}


	DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener(){

		// monthOfYear is zero-based, so the branches add a leading zero when the shown month
		// (monthOfYear + 1) or the day is below 10. For example, 2015, 2, 5 gives 2015-03-05, and
		// 2015, 10, 12 gives 2015-11-12. The same text is shown and stored in startDate for
		// onClick.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
			// Kept so the next dialog reopens on the date just picked.
			startYear = year;
			startMonth = monthOfYear;
			startDay = dayOfMonth;
			if (monthOfYear < 9 && dayOfMonth < 10) {
				startDateView.setText("批准日期开始：" + year + "-0" + (monthOfYear + 1)
						+ "-0" + dayOfMonth);
				startDate = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
			} else if (monthOfYear < 9 && dayOfMonth >= 10) {
				startDateView.setText("批准日期开始：" + year + "-0" + (monthOfYear + 1)
						+ "-" + dayOfMonth);
				startDate = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
			} else if (monthOfYear >= 9 && dayOfMonth < 10) {
				startDateView.setText("批准日期开始：" + year + "-" + (monthOfYear + 1)
						+ "-0" + dayOfMonth);
				startDate = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
			} else {
				startDateView.setText("批准日期开始：" + year + "-" + (monthOfYear + 1)
						+ "-" + dayOfMonth);
				startDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			}

		}
	};

	private class StartDateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// With nothing picked, the dialog starts at month index 6, which DatePickerDialog
			// shows as July, matching the 2009-07-01 default.
			if (startYear == 0) {
				Time now = new Time();// 得到系统时间。
				now.setToNow();

				if (!dialogShowing) {
					new DatePickerDialogWrapper(getActivity(),
							startDateListener, 2009, 6,1).show();
				}
			} else {
				if (!dialogShowing) {
					new DatePickerDialogWrapper(getActivity(),
							startDateListener, startYear, startMonth, startDay)
							.show();
				}
			}
		}

	}

	DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

		// Same padding rules as startDateListener, but it writes endDate; for example, 2020, 0, 9
		// gives 2020-01-09.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			endYear = year;
			endMonth = monthOfYear;
			endDay = dayOfMonth;
			if (monthOfYear < 9 && dayOfMonth < 10) {
				endDateView.setText("批准日期结束：" + year + "-0" + (monthOfYear + 1)
						+ "-0" + dayOfMonth);
				endDate = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
			} else if (monthOfYear < 9 && dayOfMonth >= 10) {
				endDateView.setText("批准日期结束：" + year + "-0" + (monthOfYear + 1)
						+ "-" + dayOfMonth);
				endDate = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
			} else if (monthOfYear >= 9 && dayOfMonth < 10) {
				endDateView.setText("批准日期结束：" + year + "-" + (monthOfYear + 1)
						+ "-0" + dayOfMonth);
				endDate = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
			} else {
				endDateView.setText("批准日期结束：" + year + "-" + (monthOfYear + 1)
						+ "-" + dayOfMonth);
				endDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			}
		}
	};

	@SuppressLint("SimpleDateFormat")
	public void setTodayEndDate() {
		// The pattern zero-pads month and day, giving the same shape the end picker produces, for
		// example 2021-03-07.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date(System.currentTimeMillis()));
		endDateView.setText("批准日期结束：" + today);
		endDate = today;
	}

	/**
	 * Drives the fragment's dialogShowing flag: true once the dialog is created, false once it
	 * stops, whether the user picked a date or dismissed the dialog.
	 */
	class DatePickerDialogWrapper extends DatePickerDialog {

		public DatePickerDialogWrapper(Context context, OnDateSetListener callBack,
								int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		protected void onCreate(Bundle savedInstanceState) {
			dialogShowing = true;
			super.onCreate(savedInstanceState);
		}

		protected void onStop() {
			dialogShowing = false;
			super.onStop();
		}
	}

	private class EndDateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Until an end date is picked, the dialog opens on the current date from Time, whose
			// month is zero-based as DatePickerDialog expects.
			if (endYear == 0) {
				Time now = new Time();// 得到系统时间。
				now.setToNow();
				int year = now.year;
				int month = now.month;
				int day = now.monthDay;

				if (!dialogShowing) {
					new DatePickerDialogWrapper(getActivity(),
							endDateListener, year, month, day).show();
				}
			} else {
				if (!dialogShowing) {
					new DatePickerDialogWrapper(getActivity(),
							endDateListener, endYear, endMonth, endDay).show();
				}
			}
		}

	}
}

/*
 * Displays one result record passed as a serializable extra under the key entity, copying seven of
 * its fields into text views. Tapping the top back area closes the screen.
 */
package com.eldero.android.product.application.control.DJQuery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.DJQuery.entity.ZSEntity;

/**
 * 查询结果页面
 *
 */
public class ZSResultActivity extends Activity implements View.OnClickListener {

	/** data to be showed on the page */
	public ZSEntity entity;

	private TextView name;
	private TextView gender;
	private TextView data;
	private TextView cerdno;
	private TextView cardno;
	private TextView level;
	private TextView result;
	private RelativeLayout top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsresultlayout);
		// Order matters: both the entity and the views must be set before init copies fields into
		// them.
		onPreparate();
		findViewById();
		init();
	}

	/**
	 * A public no-argument overload; the calls inside it resolve to Activity's findViewById(int).
	 */
	public void findViewById(){
		name=(TextView)findViewById(R.id.name);
		gender=(TextView)findViewById(R.id.gender);
		data=(TextView)findViewById(R.id.data);
		cerdno=(TextView)findViewById(R.id.certno);
		cardno=(TextView)findViewById(R.id.cardno);
		level=(TextView)findViewById(R.id.level);
		result=(TextView)findViewById(R.id.result);


		top_back=(RelativeLayout)findViewById(R.id.top_back);
		top_back.setOnClickListener(this);


	}

	private void onPreparate(){
		// Requires the entity extra, because init dereferences it without a check.
		entity=(ZSEntity) getIntent().getSerializableExtra("entity");

	}

	private void init(){
		name.setText(entity.getName());
		gender.setText(entity.getGender());
		data.setText(entity.getBirthdate());
		cerdno.setText(entity.getCertno());
		cardno.setText(entity.getCardno());
		level.setText(entity.getZhiyedengji());
		result.setText(entity.getResult());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back area registers this listener; any other id falls to default and is
		// ignored.
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}
}

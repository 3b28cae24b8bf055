/*
 * Shows the fields of one certificate record, passed as a serializable CertEntity under the
 * "entity" extra, in fixed text views with a back button that closes the screen.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.CertEntity;

public class ZSResultActivity extends Activity implements View.OnClickListener{
	private TextView nameView;
	private TextView genderView;
	private TextView dateView;
	private TextView certNoView;
	private TextView cardNoView;
	private TextView levelView;
	private TextView resultView;
	private RelativeLayout topBack;
	public CertEntity entity;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.zsresultlayout);
		// The entity has to be read and the views looked up before fillViews runs, because it uses
		// both.
		readIntent();
		initViews();
		fillViews();
	}
	public void initViews()
	{
		nameView = (TextView)findViewById(R.id.name);
		genderView = (TextView)findViewById(R.id.gender);
		dateView = (TextView)findViewById(R.id.data);
		certNoView = (TextView)findViewById(R.id.certno);
		cardNoView = (TextView)findViewById(R.id.cardno);
		levelView = (TextView)findViewById(R.id.level);
		resultView = (TextView)findViewById(R.id.result);
		topBack  = (RelativeLayout) findViewById(R.id.top_back);
		topBack.setOnClickListener(this);
	}
	private void readIntent()
	{
		// If the "entity" extra is absent, getSerializableExtra returns null.
		entity =  (CertEntity)getIntent().getSerializableExtra("entity");
	}
	private void fillViews()
	{
		// Each view receives the entity's value as it is, with no label and no formatting.
		nameView.setText(entity.getName());
		genderView.setText(entity.getGender());
		dateView.setText(entity.getBirthdate());
		certNoView.setText(entity.getCertno());
		cardNoView.setText(entity.getCardno());
		levelView.setText(entity.getZhiyedengji());
		resultView.setText(entity.getResult());
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.top_back:
			finish();
			break;
		}
	}

}

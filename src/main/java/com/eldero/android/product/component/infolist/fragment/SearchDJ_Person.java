/*
 * Shows the details of one search result, taking each value as a string extra under the keys that
 * SearchDJ_List writes. onCreate looks up the text views first and then fills them, putting a
 * fixed label in front of most values. The back button closes the screen, and onDestroy deletes a
 * fixed directory under external storage.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.product.R;

public class SearchDJ_Person extends Activity implements View.OnClickListener
{
	private RelativeLayout topBack;

	private TextView certificateNumView;
	private TextView nameView;
	private TextView sexView;
	private TextView levelView;
	private TextView itemView;
	private TextView subItemView;
	private TextView agreeView;
	private TextView agreeDateView;
	private TextView unitView;
	private TextView matchResultView;
	private TextView matchNameView;
	private TextView matchDateView;
	private TextView matchPlaceView;
	private ImageView photoView;
	private String picBaseUrl = "http://pics.example/player_pic/";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.search_djperson);
		initViews();
		// fillData writes into the views that initViews looks up, so initViews must run first.
		fillData();
	}

	public void initViews() {
		certificateNumView = (TextView) findViewById(R.id.certificate_num);
		nameView = (TextView) findViewById(R.id.name);
		sexView = (TextView) findViewById(R.id.sex);
		levelView = (TextView) findViewById(R.id.level);
		itemView = (TextView) findViewById(R.id.item);
		subItemView = (TextView) findViewById(R.id.sub_item);
		agreeView = (TextView) findViewById(R.id.agree);
		agreeDateView = (TextView) findViewById(R.id.agree_date);
		unitView = (TextView) findViewById(R.id.forunit);
		matchResultView = (TextView) findViewById(R.id.match_result);
		matchNameView = (TextView) findViewById(R.id.match_name);
		matchDateView = (TextView) findViewById(R.id.match_date);
		matchPlaceView = (TextView) findViewById(R.id.match_place);
		topBack = (RelativeLayout) findViewById(R.id.top_back);
		photoView = (ImageView) findViewById(R.id.img1);
	}

	private void fillData() {
		Bundle b = getIntent().getExtras();

		// If a key is missing, getString returns null, and the string concatenation then shows the
		// label followed by the text null.
		certificateNumView.setText("证书编号：" + b.getString("certificate_num"));
		nameView.setText("姓       名：" + b.getString("name"));
		sexView.setText("性       别：" + b.getString("sex"));
		levelView.setText("等       级：" + b.getString("level_name"));
		itemView.setText("项       目：" + b.getString("item_name"));
		subItemView.setText("小       项：" + b.getString("sub_item"));
		agreeView.setText("审批单位：" + b.getString("agree_unit_name"));
		agreeDateView.setText("批准日期：" + b.getString("agree_date"));
		unitView.setText("所在单位：" + b.getString("forunit"));
		matchResultView.setText("创造成绩：" + b.getString("match_result"));
		// The match name is the only value shown without a label in front of it.
		matchNameView.setText(b.getString("match_name"));
		matchDateView.setText("比赛时间：" + b.getString("match_date"));
		matchPlaceView.setText("比赛地点：" + b.getString("match_place"));
		// The back listener is attached here, after the views exist, and not in initViews.
		topBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}

	}
	@Override
	protected void onDestroy() 
	{
		FileUtils.deleteDir(Environment.getExternalStorageDirectory()+"/ShareSDK/com.eldero.android.tyzj.activity");
		super.onDestroy();
	}

}

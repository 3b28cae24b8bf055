/*
 * Detail screen for one search result. SearchDJ_List passes the record's fields as string extras,
 * findViewById binds the text views, and initView writes each field behind a Chinese label. The
 * back bar closes the screen, and onDestroy deletes the same ShareSDK folder that SearchDJ_List
 * deletes.
 */
package com.eldero.android.product.application.control.DJQuery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.FileUtil;

public class SearchDJ_Person extends Activity implements View.OnClickListener {
    private RelativeLayout backbutton;
    private TextView certificate_num; // 证书编号
    private TextView name;
    private TextView sex;
    private TextView level_name;//等级
    private TextView item_name;//项目名称
    private TextView sub_item;//小项名称
    private TextView agree_unit_name;//审批单位
    private TextView agree_date;//审批日期
    private TextView forunit;//所在单位
    private TextView match_result;//比赛成绩
    private TextView match_name;//比赛名称
    private TextView match_date;//比赛时间
    private TextView match_place;//比赛地点
    private ImageView img1;
    private String imgurl = "http://slms.sport.gov.cn/player_pic/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_djperson);
        findViewById();
        // Runs after findViewById, since it writes into the views that call binds.
        initView();
    }

    public void findViewById() {
        certificate_num=(TextView)findViewById(R.id.certificate_num);
        name=(TextView)findViewById(R.id.name);
        sex=(TextView)findViewById(R.id.sex);;
        level_name=(TextView)findViewById(R.id.level);
        item_name=(TextView)findViewById(R.id.item);
        sub_item=(TextView)findViewById(R.id.sub_item);
        agree_unit_name=(TextView)findViewById(R.id.agree);
        agree_date=(TextView)findViewById(R.id.agree_date);
        forunit=(TextView)findViewById(R.id.forunit);
        match_result=(TextView)findViewById(R.id.match_result);
        match_name=(TextView)findViewById(R.id.match_name);
        match_date=(TextView)findViewById(R.id.match_date);
        match_place=(TextView)findViewById(R.id.match_place);
        backbutton=(RelativeLayout)findViewById(R.id.top_back);
        img1=(ImageView)findViewById(R.id.img1);
    }

    private void initView() {
        // Extras are required. A missing key gives null, which string concatenation prints as
        // text: a missing sex shows as 性       别：null.
        Bundle extras = this.getIntent().getExtras();
        certificate_num.setText("证书编号："+extras.getString("certificate_num"));
        // The spaces pad the two-character labels to line up with the four-character ones such as
        // 证书编号.
        name.setText("姓       名："+extras.getString("name"));
        sex.setText("性       别："+extras.getString("sex"));
        level_name.setText("等       级："+extras.getString("level_name"));
        item_name.setText("项       目："+extras.getString("item_name"));
        sub_item.setText("小       项："+extras.getString("sub_item"));
        agree_unit_name.setText("审批单位："+extras.getString("agree_unit_name"));
        agree_date.setText("批准日期："+extras.getString("agree_date"));
        forunit.setText("所在单位："+extras.getString("forunit"));
        match_result.setText("创造成绩："+extras.getString("match_result"));
        // Unlike the other fields, the match name is shown without a label.
        match_name.setText(extras.getString("match_name"));
        match_date.setText("比赛时间："+extras.getString("match_date"));
        match_place.setText("比赛地点："+extras.getString("match_place"));

        // Only the back bar gets a click listener; the text views are display-only.
        backbutton.setOnClickListener(this);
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
    protected void onDestroy() {
        // Example: with external storage at /storage/emulated/0 the deleted path is
        // /storage/emulated/0/ShareSDK/com.eldero.android.tyzj.activity, built again from the
        // storage root on each destroy.
        String path = Environment.getExternalStorageDirectory() + "/ShareSDK/" + "com.eldero.android.tyzj.activity";
        FileUtil fileUtil = new FileUtil();
        FileUtil.delFile(path);
        super.onDestroy();
    }
}

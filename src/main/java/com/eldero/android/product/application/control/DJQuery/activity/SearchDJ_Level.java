/*
 * Picker dialog for levels. It sizes its window to 88% of the display width, takes the level list
 * from the levelArray extra and puts a clear-selection entry, with level number -1, first. When a
 * row is tapped it stores that row's level number and name in shared preferences under levelnum
 * and levelname, then closes.
 */
package com.eldero.android.product.application.control.DJQuery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.DJQuery.adapter.SearchDJLevelAdapter;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJLevelEntity;

import java.util.ArrayList;

public class SearchDJ_Level extends Activity {
    private ArrayList<SearchDJLevelEntity> list;
    private ListView listview;
    private SearchDJLevelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.search_levellistview);
        findViewById();
        getData();
        initView();
    }

    private void getData() {
        // The caller must supply levelArray as an ArrayList; initView inserts into this list, so
        // the extra is required.
        list = (ArrayList<SearchDJLevelEntity>) getIntent()
                .getSerializableExtra("levelArray");
    }

    private void findViewById() {
        Window win = getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);//设置对话框居中显示  
        // Example: a 1080-pixel-wide display gives 1080 * 0.88 = 950.4, truncated to 950.
        lp.width = (int) (display.getWidth() * 0.88) ; //设置宽度  
        win.setAttributes(lp);
        listview = (ListView) findViewById(R.id.el);

    }

    private void initView() {
        SearchDJLevelEntity ed = new SearchDJLevelEntity();
        ed.setLevel_name("--清空选项--");
        ed.setLevel_num("-1");
        // Inserted at index 0, so list position 0 is the clear entry and each passed-in level
        // shifts down by one.
        list.add(0, ed);
        adapter = new SearchDJLevelAdapter(list, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the list directly because this ListView has no header row.
                SharedPrefsUtil.put(SearchDJ_Level.this, "levelnum",
                        list.get(position).getLevel_num());

                SharedPrefsUtil.put(SearchDJ_Level.this, "levelname",
                        list.get(position).getLevel_name());
                finish();
            }
        });
    }
}

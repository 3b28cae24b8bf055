/*
 * Lets the user pick one level from the list passed in the "levelArray" intent extra. The window
 * is narrowed to a centered panel. A clear-choice entry with level number "-1" is put at the top
 * of the list. A tap stores the chosen level number and name in CacheStore under "levelnum" and
 * "levelname", then finishes.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.LevelEntity;
import com.eldero.android.product.component.infolist.adapter.SearchDjListAdapter;

import java.util.ArrayList;

public class SearchDJ_Level extends Activity{
	
	private ArrayList<LevelEntity> levelList;
	private ListView levelListView;
	private SearchDjListAdapter levelAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_levellistview);
		initWindow();
		readIntentLevels();
		initList();
	}
	
	private void readIntentLevels(){
		levelList = (ArrayList<LevelEntity>) getIntent().getSerializableExtra("levelArray");
	}
	
	private void initWindow(){
		Window window = getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The window is 88% of the display width, truncated; for example, a 1080 px display gives
		// 950 px.
		p.width = (int) (d.getWidth() * 0.88);
		window.setAttributes(p);  
		levelListView = (ListView) findViewById(R.id.el);
	}
	
	private void initList(){
		 LevelEntity clearelLevelEntity =new LevelEntity();
		 clearelLevelEntity.setLevelName("--清空选项--");
		 clearelLevelEntity.setLevelNum("-1");
		 // Putting the clear entry at index 0 shifts the passed levels down by one, so a list
		 // position is also the levelList index.
		 levelList.add(0, clearelLevelEntity);
		 levelAdapter = new SearchDjListAdapter(levelList, this);
		 levelListView.setAdapter(levelAdapter);
		 levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing the clear entry stores "-1" as the level number.
				CacheStore.getInstance().put("levelnum", (Object) levelList.get(position).getLevelNum());
				CacheStore.getInstance().put("levelname", (Object) levelList.get(position).getLevelName());
				finish();
			}
		});
	}
}

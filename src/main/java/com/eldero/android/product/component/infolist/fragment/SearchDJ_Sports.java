/*
 * Builds a selection dialog from the list passed in the "itemArray" extra and puts a clear row at
 * its top. onCreate narrows the window first, then reads the list, then fills the ListView,
 * because initList needs both the list and the view. Tapping any row stores that row's code and
 * name and closes the activity.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.CodeNameEntity;
import com.eldero.android.product.component.infolist.adapter.DjListAdapter;

import java.util.ArrayList;

/**
 * A picker shown in a narrowed window. The choice is returned through the CacheStore keys "sportnum"
 * and "sportname", not through a result intent.
 */
public class SearchDJ_Sports extends Activity   
{
	private ListView listView;
	private ArrayList<CodeNameEntity> items;
	private DjListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android only accepts a window feature request before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_djlistview);
		initWindow();
		getIntentData();
		initList();
	}
	
	private void getIntentData()
	{
		// The list read here is changed later, when initList inserts the clear row at index 0.
		items = (ArrayList<CodeNameEntity>)getIntent().getSerializableExtra("itemArray");
	}
	
	private void initWindow()
	{
		Window dialogWindow = this.getWindow();
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a display 1080 pixels wide gives a window 950 pixels wide, because 950.4 is
        // truncated to 950.
        p.width = (int) (d.getWidth() * 0.88); // 宽度设置为屏幕的0.88
        dialogWindow.setAttributes(p);
        listView = (ListView) findViewById(R.id.el);
		
	}
	
	private void initList()
	{
		CodeNameEntity item = new CodeNameEntity();
		item.setName("--清空选项--");
		item.setCode("-1");
		// With the clear row at index 0 and no header in the list, the click position indexes
		// items directly.
		items.add(0, item);
		adapter = new DjListAdapter(items, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view , position , id) -> onItemClick(parent,view,position,id));
	}
	
	private void onItemClick(AdapterView<?> parent, View view , int position , long id)
	{
		
		// Choosing the clear row stores the code "-1" and its label, the same way any other row is
		// stored.
		CacheStore.getInstance().put("sportnum",
				(Object) items.get(position).getCode());
		CacheStore.getInstance().put("sportname",
				(Object) items.get(position).getName());
		finish();
	}
	
}

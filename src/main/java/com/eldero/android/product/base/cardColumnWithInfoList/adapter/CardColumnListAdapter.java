/*
 * Adapter for a list of column cards. Each row shows a column's name and time above an embedded
 * MyListView. That inner list shows only the info items whose resourceId equals the column's
 * resourceId and is rendered by CardListAdapter. notifyChanged swaps both lists together and
 * redraws, and tapping an inner item starts the activity built by ListIntentMethod with request
 * code 3.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.MyListView;

import java.util.ArrayList;

public class CardColumnListAdapter extends BaseAdapter{
	
	private ArrayList<ColumnEntity> columnlist = new ArrayList<ColumnEntity>();
	/**
	 * Holds the items of every column; getView filters them per row, so one list serves all cards.
	 */
	private ArrayList<InfoListEntity> cardinfolist=new ArrayList<InfoListEntity>();
	private Activity activity;
	
	/**
	 * @param activity
	 * @param list
	 */
	public CardColumnListAdapter(Activity activity,ArrayList<ColumnEntity> list,ArrayList<InfoListEntity> cardinfolist){
		this.activity=activity;
		this.columnlist=list;
		this.cardinfolist=cardinfolist;
	}
	/**
	 * 通知列表数据发生变化
	 * @param list
	 */
	public void notifyChanged(ArrayList<ColumnEntity> list ,ArrayList<InfoListEntity> cardinfolist){
		// Both references are replaced, not copied, so later changes the caller makes to these
		// lists show up on the next redraw.
		this.columnlist=list;
		this.cardinfolist=cardinfolist;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Row count comes from the columns only; info items never add rows.
	 */
	public int getCount() {
		return columnlist.size();
	}

	@Override
	public Object getItem(int i) {
		return columnlist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ColumnEntity columnEntity=columnlist.get(i);
		// A recycled view keeps its inflated layout, but its inner adapter and click listener are
		// rebuilt on every bind.
		if(view==null){
			view = LayoutInflater.from(activity).inflate(R.layout.card_infolist_addview, null);
		}
		
		TextView title = (TextView) view.findViewById(R.id.card_title);
		TextView time = (TextView) view.findViewById(R.id.card_time);
		String columnid=columnEntity.getResourceId();
		title.setText(columnEntity.getResourceName());
		// The time string is epoch milliseconds parsed with Long.parseLong, so non-numeric text
		// throws. An empty value shows the fixed fallback text instead.
		time.setText(!StringUtil.isEmpty(columnEntity.getTime())
				? TimeConvertUtil.formatDate1(Long.parseLong(columnEntity.getTime()))
				: "2016-4-16");

		//内部加载列表的数据源  需要进行判断
		final ArrayList<InfoListEntity> moreEntities=new ArrayList<InfoListEntity>();
		// This linear filter runs for every row bind, and each info item must have a non-null
		// resourceId or equals throws.
		for(int j=0;j<cardinfolist.size();j++){
			InfoListEntity entity=cardinfolist.get(j);
			if(entity.getResourceId().equals(columnid)){
				moreEntities.add(entity);
			}
		}
		final MyListView moreListView = (MyListView) view.findViewById(R.id.apply_mylist_view);

		CardListAdapter adapter = new CardListAdapter(moreEntities, activity);
		moreListView.setAdapter(adapter);

		// The listener captures this row's filtered list, so the clicked index maps into this
		// card's items. A null intent means the tap does nothing.
		moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent moreIntent = ListIntentMethod.intentActivity(activity,moreEntities.get(i),"",
						"", 0);
				if (moreIntent != null) {
					activity.startActivityForResult(moreIntent, 3);
				}

			}
		});
		return view;
	}
}

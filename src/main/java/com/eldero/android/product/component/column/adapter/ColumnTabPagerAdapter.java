/*
 * Feeds a fragment pager from two parallel lists, one of fragments and one of titles. addTab,
 * removeTab and moveTab change both lists at the same index and then call notifyDataSetChanged.
 * Because getItemPosition always returns POSITION_NONE, the pager rebuilds every page after each
 * change, so a reordered tab shows its new fragment. createTabView builds a TextView for a custom
 * tab header from the title at a position.
 */
package com.eldero.android.product.component.column.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnTabPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * The empty list here is replaced by the one passed to the constructor.
	 */
	private List<Fragment> fragments=new ArrayList<>();
	private List<String> titles;
	private Context context;

	public ColumnTabPagerAdapter(FragmentManager fm,Context context, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.context=context;
		this.fragments = fragments;
		this.titles = titles;
	}

	public View createTabView(int position){
		// Inflated with no parent, so the caller attaches the view wherever the tab header
		// belongs.
		TextView textView= (TextView) LayoutInflater.from(context).inflate(R.layout.column_scroll_tab_textview, null);
		textView.setText(titles.get(position));
		return textView;
	}

	public void addTab(Fragment fragment, String title){
		fragments.add(fragment);
		titles.add(title);
		notifyDataSetChanged();
	}

	public void removeTab(int position){
		titles.remove(position);
		fragments.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Uses the same reordering steps as ColumnManagerAdapter.onItemMove, so one origin/destination
	 * pair gives the same order in both places. For example, moving 5 to 2 inserts at 2 and
	 * removes index 6.
	 */
	public void moveTab(int origin, int destination){
		int tmp=origin-destination;
		if(Math.abs(tmp)==1){
			Collections.swap(fragments,origin,destination);
			Collections.swap(titles,origin,destination);
		}else if(tmp > 0){
			fragments.add(destination,fragments.get(origin));
			fragments.remove(origin+1);
			titles.add(destination,titles.get(origin));
			titles.remove(origin+1);
		}else{
			fragments.add(destination+1,fragments.get(origin));
			fragments.remove(origin);
			titles.add(destination+1,titles.get(origin));
			titles.remove(origin);
		}

		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	/**
	 * Marks every page as changed, so after notifyDataSetChanged the pager creates fresh pages
	 * from the current lists instead of keeping old ones by position.
	 */
	@Override public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


}

/*
 * Pages a column bar: each column is turned into a page by FragmentFactory and titled with the
 * column's resource name; the adapter reads its list by index, so the list must not change without
 * calling change.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 栏目条的页面：每个栏目按其类型由FragmentFactory生成页面，标题为栏目名
 */
public class ColumnScrollAdapter extends FragmentStatePagerAdapter {
	private List<ColumnEntity> list;
	private FragmentFactory fragmentFactory;

	public ColumnScrollAdapter(FragmentManager fm, List<ColumnEntity> list, Activity activity) {
		super(fm);
		this.list = list;
		fragmentFactory = new FragmentFactory(activity);
	}

	/**
	 * 栏目顺序或内容变化后重建页面
	 */
	public void change(List<ColumnEntity> list) {
		// Swaps the list reference itself; the caller's list is used directly, not copied.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// Pages come from the factory on demand, with "noshow" passed through for every column.
		return fragmentFactory.getfromClassify(list.get(position), "noshow");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager drop and rebuild all pages on
		// notifyDataSetChanged, so reordered or replaced columns never show a stale page.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getResourceName();
	}
}

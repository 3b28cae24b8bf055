/*
 * Base PagerAdapter for the gallery: pages are counted from the resource list, each page object is
 * its view, and destroyed pages are removed. Subclasses only create the pages. When the pager
 * reports a new primary page, this stores that view in GalleryViewPager.mCurrentView, which
 * decides touch interception there. It also notifies the listener once per change.
 */
package com.eldero.android.platform.thirdgit.photoView.galleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片浏览的PagerAdapter基类：当前页变化时通知OnItemChangeListener，并记下当前页视图
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	protected final Context mContext;
	protected final List<String> mResources;
	/**
	 * Starts at -1, so the first setPrimaryItem, at position 0, counts as a change.
	 */
	protected int mCurrentPosition = -1;
	protected OnItemChangeListener mOnItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		this.mContext = context;
		this.mResources = resources;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager can call this repeatedly for the same page. Returning early keeps the listener
		// to one call per real page change.
		if (mCurrentPosition == position) {
			return;
		}
		if (container instanceof GalleryViewPager) {
			((GalleryViewPager) container).mCurrentView = (View) object;
		}
		mCurrentPosition = position;
		if (mOnItemChangeListener != null) {
			mOnItemChangeListener.onItemChange(position);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}
}

/*
 * Creates each gallery page as a full-size TouchImageView and has Universal Image Loader load the
 * string at that position into it, cached in memory and on disk with EXIF orientation applied.
 * Removal, counting and current-page tracking come from BasePagerAdapter.
 */
package com.eldero.android.platform.thirdgit.photoView.galleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按图片地址逐页显示可缩放的图片
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GalleryViewPager.TouchImageView imageView = new GalleryViewPager.TouchImageView(mContext);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(mResources.get(position), imageView, OPTIONS);
		// Returning the view itself matches the identity check in isViewFromObject.
		return imageView;
	}
}

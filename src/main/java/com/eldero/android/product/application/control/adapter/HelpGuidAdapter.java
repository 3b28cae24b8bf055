/*
 * Supplies a ViewPager with one page per image URL in the given array; each page is inflated from
 * a layout, its image is fetched over the network, and the page view itself serves as the key that
 * the pager later matches and removes.
 */
package com.eldero.android.product.application.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HelpGuidAdapter extends PagerAdapter{
	private String[] imgList;
	private Context mContext;

	public HelpGuidAdapter(Context mContext, String[] imgList) {
		this.mContext = mContext;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.product_guid_item, null);
		final ImageView imageView = (ImageView) view.findViewById(R.id.guid1_img);
		// The bitmap is set by hand once loading completes, on the ImageView captured from this
		// page.
		ImageLoadUtil.loadNetImage(imgList[position], imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				imageView.setImageBitmap(loadedImage);
			}
		});
		container.addView(view);
		return view;
	}
}

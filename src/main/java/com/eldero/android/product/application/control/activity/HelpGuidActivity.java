/*
 * Full-screen first-use guide that pages through four bundled asset images and closes itself when
 * the user swipes past the last one.
 */
package com.eldero.android.product.application.control.activity;

import android.support.v4.view.ViewPager;
import android.view.WindowManager.LayoutParams;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.adapter.HelpGuidAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * @Description 应用首次使用引导页
 * 
 **/

@ContentView(R.layout.product_help_guid)
public class HelpGuidActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.guidePages)
	private ViewPager viewPager;
	/**
	 * Largest pixel offset seen in the current drag; it stays 0 if the pager never moved.
	 */
	private int max = 0;
	private String[] imgUrls = new String[]{"assets://feature_guide_0.png","assets://feature_guide_1.png","assets://feature_guide_2.png","assets://feature_guide_3.png"};
	
	@Override
	public void initWidget() {
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);//设置全屏显示
		viewPager.setAdapter(new HelpGuidAdapter(this,imgUrls));
		viewPager.addOnPageChangeListener(this);
		super.initWidget();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(state == 0){
			// Moving from index 2 to 3 records offsets above 0, so arriving on index 3 does not
			// close the guide; a further swipe on index 3 leaves max at 0, and reaching the idle
			// state then finishes.
			if( (max == 0) && (viewPager.getCurrentItem() == (imgUrls.length-1)) ){
				finish();
			}
			// Reset at each idle state so the next gesture starts from 0.
			max = 0;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (max == 0) {
			max = Math.max(max, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	
}

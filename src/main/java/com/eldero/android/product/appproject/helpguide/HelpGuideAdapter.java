/*
 * Supplies the guide pager with one full-size image page for each drawable in guideImages. Each
 * page is an inflated ImageView that is added to the container and also returned as the page key.
 * isViewFromObject checks that key by identity, and destroyItem removes it.
 */
package com.eldero.android.product.appproject.helpguide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.product.R;

/**
 * 新手帮助引导页面适配器
 */

public class HelpGuideAdapter extends PagerAdapter {

    private Context context;

    public HelpGuideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Page order and page count come from this array; HelpGuideActivity reads its length to find
     * the last page.
     */
    private int[] guideImages =
            new int[]{R.drawable.help_guide_0, R.drawable.help_guide_1, R.drawable.help_guide_2, R.drawable.help_guide_3, R.drawable.help_guide_4};

    public int[] getGuideImages() {
        return guideImages;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView guideImage = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.general_imageview, container, false);
        guideImage.setImageResource(guideImages[position]);
        container.addView(guideImage);
        return guideImage;
    }

}

/*
 * Shows a swipeable set of help images and closes itself when the user swipes forward from the
 * last page. initViews attaches HelpGuideAdapter and registers the activity as its own page
 * listener. onPageScrolled records whether a drag moved the pages, and onPageScrollStateChanged
 * acts when the drag settles. On that exit the stored "isFirst" flag decides whether MainActivity
 * is started first, and the flag is then cleared so later exits only finish.
 */
package com.eldero.android.product.appproject.helpguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;

/**
 * 新手帮助引导界面
 */

public class HelpGuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private ViewPager guidePager;
    private HelpGuideAdapter guideAdapter;
    /**
     * Pixel offset seen during the current drag. It stays 0 only when the pager did not move, and
     * it is reset to 0 each time scrolling goes idle.
     */
    private int scrollOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_guide_activity);
        //设置状态栏
        StatusBarUtils.setStatusBar(this, false);
        initViews();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HelpGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
        // Only the first offset of a drag is kept; later frames leave it alone until the idle
        // reset.
        if (scrollOffset == 0) {
            scrollOffset = Math.max(scrollOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Zero here means the drag moved nothing, as when swiping forward on the last page,
            // index 4 of the five images.
            if (scrollOffset == 0) {
                if (guidePager.getCurrentItem() == guideAdapter.getGuideImages().length - 1) {
                    // The flag reads as true when it was never stored, so only the first exit
                    // opens MainActivity before finishing.
                    if (CacheStore.getInstance().getBoolean("isFirst", true)) {
                        Intent intent = new Intent(HelpGuideActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    CacheStore.getInstance().put("isFirst", false);
                    finish();
                }
            }
            scrollOffset = 0;
        }
    }

    @Override
    public void onPageSelected(final int position) {

    }

    protected void initViews() {
        guidePager = (ViewPager) findViewById(R.id.guidePages);
        guideAdapter = new HelpGuideAdapter(this);
        guidePager.setAdapter(guideAdapter);
        guidePager.addOnPageChangeListener(this);
    }
}

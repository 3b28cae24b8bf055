/*
 * A banner made of a ViewPager whose page views come from holders built by an MZHolderCreator,
 * plus a row of dot indicators at the bottom. setPages installs the adapter and one dot per page,
 * and each page selection repaints the dots. start() schedules loopRunnable on a main-thread
 * handler; the runnable advances one page every delayedTime and reposts itself. Detaching from the
 * window removes the pending callback, which stops the loop.
 */
package com.eldero.android.product.widget.mzbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eldero.android.product.widget.mzbanner.holder.MZHolderCreator;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件：ViewPager 显示各页，底部圆点指示当前页，start() 后每隔 delayedTime 毫秒翻到下一页，
 * 最后一页之后回到第一页
 */
public class MZBannerView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private List<?> pages = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder> creator;
    /**
     * Defaults to 3000 ms. A new value applies the next time the loop posts; a callback already
     * posted keeps its old delay.
     */
    private int delayedTime = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the loop stops without reposting, so start() must be called
            // again after more pages are set.
            if (pages.size() > 1) {
                // Wraps to 0 after the last page. Example: with 4 pages and current 3, (3+1)%4
                // gives 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // With clipToPadding off, the padding from setPagePadding shows neighbouring pages instead
        // of blank space.
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicatorContainer, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public void setPages(List<?> pages, MZHolderCreator<? extends MZViewHolder> creator) {
        // A null list becomes an empty one, so getCount and the dot loop see zero pages.
        this.pages = pages == null ? new ArrayList<>() : pages;
        this.creator = creator;
        viewPager.setAdapter(new BannerPagerAdapter());
        indicatorContainer.removeAllViews();
        for (int i = 0; i < this.pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorContainer.addView(dot, params);
        }
        // The first dot is highlighted directly, because a new adapter starts at page 0.
        selectIndicator(0);
    }

    public void start() {
        // Removing first means repeated start() calls leave only one pending loop.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, delayedTime);
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /**
     * 左右留白，露出相邻页面的一部分
     */
    public void setPagePadding(int left, int right) {
        viewPager.setPadding(left, 0, right, 0);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(loopRunnable);
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white; the others are white at alpha 0x80, about half
            // transparent.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            indicatorContainer.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel. At density 2.0, dp(6) gives 12.5, which
        // truncates to 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // A new holder and view are created for each page instantiated, with nothing reused.
            // The view itself is the key object that isViewFromObject compares against.
            MZViewHolder holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Since instantiateItem returns the view as its key, the key can be removed directly.
            container.removeView((View) object);
        }
    }
}

/*
 * ViewPager that decides, per gesture, whether its parent may take the touch stream. It sums the
 * absolute x and y movement since ACTION_DOWN and hands the gesture to the parent once vertical
 * travel exceeds horizontal. With one child or none, it never changes the parent's interception.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类的用途: 解决viewpager和listview滑动冲突
 */
public class CustomViewPager extends ViewPager {
    private float xDistance, yDistance, xLast, yLast;
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each new gesture; xLast and yLast keep the previous point for
                // the deltas.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                if (getChildCount() > 1){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (getChildCount() > 1) {
                    // Ties stay with the pager: for example, moves of (+5,+2) then (+3,-6) give
                    // totals of 8 and 8.
                    if (xDistance < yDistance) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // Returning false here skips super.dispatchTouchEvent, so neither the
                        // pager nor its children receive this move.
                        return false;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

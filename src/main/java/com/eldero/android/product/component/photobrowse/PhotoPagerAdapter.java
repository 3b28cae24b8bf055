/*
 * Pager adapter that builds one PhotoView page per URL, loads the image into it with ImageLoader2,
 * and hands each page the tap listener so the activity can toggle its panels. Pages are built when
 * the pager asks for them and removed from the container when it destroys them.
 */
package com.eldero.android.product.component.photobrowse;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.product.widget.photoview.PhotoTapHost;
import com.eldero.android.product.widget.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<String> urls = new ArrayList<>();
    private PhotoTapHost.PhotoTapListener listener;

    /**
     * Keeps the given list reference, not a copy, and notifies the pager so the page count is read
     * again.
     */
    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setPhotoTapListener(PhotoTapHost.PhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Zero until setUrls is called, since the list starts empty.
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object returned by instantiateItem is the view itself, so matching is plain
        // equality.
        return arg0.equals(arg1);
    }

    public Object instantiateItem(ViewGroup view, int position) {
        return createPage(view, position);
    }

    public View createPage(ViewGroup view, int position) {
        PhotoView photoView = new PhotoView(view.getContext());
        new ImageLoader2()
                .into(photoView)
                .load(urls.get(position))
                .show();
        view.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        // Only pages built after setPhotoTapListener get the listener. The activity sets it right
        // after attaching the adapter, before any URLs exist.
        if (listener != null) {
            photoView.setOnPhotoTapListener(listener);
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object arg2) {
        // Removes the page view that createPage added to the container.
        view.removeView((View) arg2);
    }
}

/*
 * Hosts SingleInfoFragment for column "3012" in a new activity and checks that the stub's article
 * is shown. The test waits for the container to gain its WebView child. It then reads the HTML
 * handed to loadDataWithBaseURL from that WebView's shadow.
 */
package com.eldero.android.product.component.singleinfo;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A single-page column (commonType "3") shows its one article from infocontent.do. */
@RunWith(RobolectricTestRunner.class)
public class SingleInfoFragmentTest {

    @Test
    public void showsTheColumnsArticle() throws Exception {
        Portal.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleInfoFragment page = SingleInfoFragment.newInstance("3012");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ViewGroup content = page.getView().findViewById(R.id.webview_linearlayout);
        Portal.waitUntil(() -> content.getChildCount() == 1);
        String html = shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("依法参加社会保险"));
        // Once the article is in, the loading progress bar must be gone.
        assertEquals(View.GONE, page.getView().findViewById(R.id.content_progressbarloading).getVisibility());
    }
}

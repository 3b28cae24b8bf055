/*
 * Covers infoType "5" items. ArticleActivityTest.item builds them, ItemRouter starts
 * ArticleWebviewActivity, and the test builds that activity from the started intent. It checks the
 * URL the WebView loaded, that the favourite button is hidden, and that sharing shows the item's
 * title whether the image URL is empty or null.
 */
package com.eldero.android.product.component.article;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An external page opened from a list, with its share button. */
@RunWith(RobolectricTestRunner.class)
public class ArticleWebviewActivityTest {

    @Test
    public void externalPageIsShownAndShared() throws Exception {
        // Portal.start returns the running server, whose base URL the page URL is built on.
        String url = Portal.start().getBaseUrl() + "/jmportalnew/app/festival.html";
        InfoListItem item = ArticleActivityTest.item("10012", "1001", "5", "夏季文化节开幕 百场活动等你来");
        item.setUrl(url);
        // Empty here; the second test repeats the share with null to cover the other missing-image
        // case.
        item.setImageUrl("");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.open(list, item, "");
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticleWebviewActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ArticleWebviewActivity.class, started).setup().get();
        assertEquals(url, shadowOf(Portal.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // The favourite button is in the layout but hidden on this screen.
        assertEquals(View.GONE, page.findViewById(R.id.top_collect_iv).getVisibility());
        Thread.sleep(550); // the share button drops a tap within 500 ms of the last one
        page.findViewById(R.id.top_share_iv).performClick();
        // Idling lets the share post its toast before the test reads it.
        shadowOf(getMainLooper()).idle();
        assertEquals("分享：夏季文化节开幕 百场活动等你来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageWithoutAnImageIsSharedWithTheLogo() throws Exception {
        InfoListItem item = ArticleActivityTest.item("10012", "1001", "5", "夏季文化节开幕 百场活动等你来");
        item.setUrl(Portal.start().getBaseUrl() + "/jmportalnew/app/festival.html");
        // Null instead of empty; sharing must still work and show the same title.
        item.setImageUrl(null);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.open(list, item, "");
        Activity page = Robolectric.buildActivity(ArticleWebviewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The same 500 ms tap guard as in the first test.
        Thread.sleep(550);
        page.findViewById(R.id.top_share_iv).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("分享：夏季文化节开幕 百场活动等你来", ShadowToast.getTextOfLatestToast());
    }
}

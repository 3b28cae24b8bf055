/*
 * Checks ItemRouter.open, which turns a tapped InfoListItem into an activity start, and
 * WrapFragmentActivity.startZt, which opens a topic. A blank Activity created in setUp is the
 * caller, and each start is read back from its shadow as the next started intent. The topic test
 * then builds a WrapFragmentActivity from that intent, so it covers the fragment the wrapper hosts
 * as well as the routing.
 */
package com.eldero.android.product.component;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.article.ArticleWebviewActivity;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping an item opens it by its infoType; a topic opens as its list or its columns. */
@RunWith(RobolectricTestRunner.class)
public class ItemRouterTest {

    /**
     * Rebuilt before each test, so intents one test leaves unread do not reach the next.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every field except infoType, poiType and poiLocation is fixed, so calls differ only in what
     * decides the route; the from argument is always empty.
     */
    private Intent open(String infoType, String poiType, String poiLocation) {
        InfoListItem item = new InfoListItem();
        item.setTitleId("20021");
        item.setResourceId("2002");
        item.setTitleText("本地新闻");
        item.setInfoType(infoType);
        item.setPoiType(poiType);
        item.setPoiLocation(poiLocation);
        item.setWebUrl("http://127.0.0.1/page.html");
        item.setZTid("2002");
        item.setZName("本地");
        ItemRouter.open(activity, item, "");
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachInfoTypeOpensItsScreen() {
        assertEquals(PhotoBrowseActivity.class.getName(), screen(open("4", "", "")));
        assertEquals(ArticleWebviewActivity.class.getName(), screen(open("5", "", "")));
        assertEquals(ArticleActivity.class.getName(), screen(open("6", "", "")));
        assertEquals(LBSStreetActivity.class.getName(), screen(open("7", "3", "120.1,30.2")));
        assertEquals(LBSMapActivity.class.getName(), screen(open("7", "1", "120.1,30.2")));
        // A location with a single coordinate starts no screen at all, so the next started intent
        // is null.
        assertNull(open("7", "1", "120.1"));
        // Types "8" and "9" both open WrapFragmentActivity and differ only in the "TYPE" in the
        // "BUNDLE_ZT" bundle: "8" gives 2 and "9" gives 1.
        Intent topicList = open("8", "", "");
        assertEquals(WrapFragmentActivity.class.getName(), screen(topicList));
        assertEquals(2, topicList.getBundleExtra("BUNDLE_ZT").getInt("TYPE"));
        assertEquals(1, open("9", "", "").getBundleExtra("BUNDLE_ZT").getInt("TYPE"));
        // Type "10086" produces a plain ACTION_VIEW intent on the item's web URL instead of an app
        // screen.
        Intent link = open("10086", "", "");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/page.html", link.getDataString());
        // Type "1" opens ArticleActivity, the same screen as type "6".
        assertEquals(ArticleActivity.class.getName(), screen(open("1", "", "")));
    }

    @Test
    public void topicShowsItsListOrItsColumns() throws Exception {
        // The topic list loads its items from the portal server, so the server must be running
        // first.
        Portal.start();
        // TYPE 2 makes the wrapper host the topic's item list; TYPE 1, further down, makes it host
        // the column tabs.
        WrapFragmentActivity.startZt(activity, "2002", "本地", 2, "");
        WrapFragmentActivity list = Robolectric.buildActivity(WrapFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Fragment shown = list.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
        assertTrue(shown instanceof InfoListNewFragment);
        RecyclerView rv = shown.getView().findViewById(R.id.info_rv);
        // Loading is asynchronous; the test waits until the adapter holds three items for topic
        // "2002".
        Portal.waitUntil(() -> rv.getAdapter().getItemCount() == 3);

        WrapFragmentActivity.startZt(activity, "200", "新闻", 1, "");
        WrapFragmentActivity columns = Robolectric.buildActivity(WrapFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(columns.getSupportFragmentManager().findFragmentById(R.id.wrap_fl) instanceof ColumnScrollFragment);
    }
}

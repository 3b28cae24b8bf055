/*
 * Robolectric tests of the home page inside MainActivity. Each test waits until HomeFragment sits
 * in the main container and its RecyclerView has content from the served page. The banner test
 * then feeds a card-banner column straight to onColumnsLoaded, checks one pager page per info,
 * advances the clock to see the banner turn, and taps a page image. The browser test lays the list
 * out, finds a row by its title text and expects its tap to fire an ACTION_VIEW intent for a page
 * under the served base URL.
 */
package com.eldero.android.product.component.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.widget.mzbanner.MZBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A news column of commontype "8" is shown on the home page as the card banner (MZBannerView):
 * one page per info, turning by itself, a tap opening the info.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static InfoListItem info(String id, String title) {
        InfoListItem item = new InfoListItem();
        item.setTitleId(id);
        item.setTitleText(title);
        item.setInfoType("1");
        // The image URL is built from the id on the loopback address, so each info has its own
        // image URL and nothing leaves the machine.
        item.setImageUrl("http://127.0.0.1/upload/" + id + "_middle.jpg");
        return item;
    }

    @Test
    public void cardBannerColumnShowsOnePagePerInfo() throws Exception {
        Portal.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Portal.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        RecyclerView list = home.getView().findViewById(R.id.home_rv);
        // The served page arrives first, so it can't replace the column shown below.
        Portal.waitUntil(() -> list.getChildCount() > 0);
        ColumnItem cards = new ColumnItem();
        cards.setResourceType("2");
        cards.setCommonType("8");
        cards.setInfoList(Arrays.asList(info("1", "第一张"), info("2", "第二张")));
        // Called directly with a single column. The list then shows only this column, so row 0
        // below is the banner.
        home.onColumnsLoaded(Collections.singletonList(cards));
        // Runs the updates the new column posted to the main looper, so the banner row is bound
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        MZBannerView banner = list.getChildAt(0).findViewById(R.id.item_banner);
        // The test takes the banner's first child to be its ViewPager.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Moving the looper clock 4000 ms lets the banner's automatic turn run, taking it from
        // page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
        assertEquals(1, pages.getCurrentItem());

        pages.getChildAt(0).findViewById(R.id.banner_image).performClick();
        assertEquals(ArticleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browserItemOpensItsPageInTheBrowser() throws Exception {
        // The base URL is kept to build the exact link the browser intent must carry.
        String base = Portal.start().getBaseUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Portal.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl) instanceof HomeFragment);
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getView().findViewById(R.id.home_rv);
        Portal.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Without a measure and layout the RecyclerView creates no child views and
        // findViewsWithText finds nothing. The 5000 px height lets the rows down to the wanted one
        // be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "市民服务热线网页版开通", View.FIND_VIEWS_WITH_TEXT);
        // findContainingItemView climbs from the matched text view to the whole row view, which
        // holds the click listener.
        list.findContainingItemView(found.get(0)).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(base + "/jmportalnew/app/hotline.html", page.getDataString());
    }
}

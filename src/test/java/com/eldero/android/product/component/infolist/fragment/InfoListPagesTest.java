/*
 * Drives a column's info list fragments against the portal stub started before each test, and
 * checks what they show. show adds each fragment to a fresh host activity, and list lays out its
 * RecyclerView so rows exist before they are read. Paging and refresh go through the fragment's
 * SmartRefreshLayout. pull and settleUntil advance the main looper so the layout's animations
 * finish between pulls. The paging and cache tests change a static config value or a system
 * property and restore it in finally.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.infolist.adapter.InfoListStaggeredAdapter;
import com.eldero.android.product.component.search.SearchActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A column's info list pages (resourceType "2"): load, page, refresh, end, and the cache for the next start. */
@RunWith(RobolectricTestRunner.class)
public class InfoListPagesTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
    }

    /**
     * Hosts the fragment in a new, fully set-up FragmentActivity; commitNow runs the transaction
     * at once, so the fragment's view exists when this returns.
     */
    private static <F extends Fragment> F show(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 on each call, since a RecyclerView
     * only creates row views during layout; without it getChildAt(0) finds no row. Inside
     * waitUntil conditions, each poll lays out whatever the adapter holds at that moment.
     */
    private static RecyclerView list(Fragment fragment) {
        RecyclerView rv = fragment.getView().findViewById(R.id.info_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void listAndGridShowTheColumnsInfos() {
        InfoListNewFragment news = show(InfoListNewFragment.newInstance("2002", "1", 0));
        // Column "2002" is expected to hold three infos, and the progress bar must be gone once
        // they arrive; type "1" gives list rows, while "5" below gives grid rows.
        Portal.waitUntil(() -> list(news).getAdapter().getItemCount() == 3);
        assertNotNull(list(news).getChildAt(0).findViewById(R.id.infolist_item_title));
        assertEquals(View.GONE, news.getView().findViewById(R.id.info_progressbar).getVisibility());

        InfoListNewFragment pictures = show(InfoListNewFragment.newInstance("2003", "5", 0));
        Portal.waitUntil(() -> list(pictures).getAdapter().getItemCount() == 2);
        assertNotNull(list(pictures).getChildAt(0).findViewById(R.id.grid_item_title));
    }

    @Test
    public void searchBarOpensTheSearchInTheColumn() {
        // The last argument is 1 here, and with it the search bar is visible; its click must start
        // SearchActivity with the column id as "resourceid".
        InfoListNewFragment news = show(InfoListNewFragment.newInstance("2002", "1", 1));
        View bar = news.getView().findViewById(R.id.search_rl);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        Intent search = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2002", search.getStringExtra("resourceid"));
    }

    @Test
    public void bannerListShowsTheBannerAboveTheList() {
        InfoListBannerNewFragment page = show(InfoListBannerNewFragment.newInstance("2001", "2009", 1, false));
        // one banner row, then the five infos of the column
        Portal.waitUntil(() -> list(page).getAdapter().getItemCount() == 6);
        assertNotNull(list(page).getChildAt(0).findViewById(R.id.item_banner));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.search_rl).getVisibility());
    }

    @Test
    public void waterfallShowsTheColumnsInfos() {
        InfoListStaggeredFragment page = show(InfoListStaggeredFragment.newInstance("2004", 0));
        WaterfallListView waterfall = page.getView().findViewById(R.id.waterfall_list);
        // The adapter is read from the waterfall view's private field through getAdapter and cast
        // to InfoListStaggeredAdapter.
        InfoListStaggeredAdapter adapter = (InfoListStaggeredAdapter) getAdapter(waterfall);
        Portal.waitUntil(() -> adapter.getCount() == 1);
        assertEquals("2004", adapter.getItems().get(0).getResourceId());
    }

    /**
     * Reads WaterfallListView's private mAdapter field; a missing field or denied access becomes
     * an AssertionError, so the test fails without declaring a checked exception.
     */
    private static Object getAdapter(WaterfallListView view) {
        try {
            java.lang.reflect.Field f = WaterfallListView.class.getDeclaredField("mAdapter");
            f.setAccessible(true);
            return f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scrollingToTheEndLoadsPagesAndRefreshStartsFromTheTop() {
        // AppConfig.maxRetryCount acts here as the page size of the list requests; the old value
        // is kept and put back in finally.
        int pageSize = AppConfig.maxRetryCount;
        AppConfig.maxRetryCount = 2;
        try {
            InfoListNewFragment page = show(InfoListNewFragment.newInstance("2001", "1", 0));
            SmartRefreshLayout layout = page.refreshLayout;
            Portal.waitUntil(() -> list(page).getAdapter().getItemCount() == 2);
            // With two infos per page, column "2001" grows 2, 4, 5: the third page holds the one
            // left of five, and the fourth, requested below, holds none.
            pull(() -> layout.autoLoadMore(0));
            Portal.waitUntil(() -> list(page).getAdapter().getItemCount() == 4);
            pull(() -> layout.autoLoadMore(0));
            Portal.waitUntil(() -> list(page).getAdapter().getItemCount() == 5);
            // the next page is empty: the end of the list, the layout offers no more loading
            pull(() -> layout.autoLoadMore(0));
            // Waits for the layout to return to RefreshState.None, running 100 ms of the looper
            // per poll so the finishing animation can end.
            settleUntil(() -> layout.getState() == RefreshState.None);
            // Once the end is reached autoLoadMore returns false, so no further page is asked and
            // the count stays 5.
            assertFalse(layout.autoLoadMore(0));
            assertEquals(5, list(page).getAdapter().getItemCount());

            // A refresh starts again from the first page: the list drops back to 2, and the next
            // load-more gives 4, so paging restarts from page one.
            pull(() -> layout.autoRefresh(0));
            Portal.waitUntil(() -> list(page).getAdapter().getItemCount() == 2);
            pull(() -> layout.autoLoadMore(0));
            Portal.waitUntil(() -> list(page).getAdapter().getItemCount() == 4);
        } finally {
            AppConfig.maxRetryCount = pageSize;
        }
    }

    /** Lets the last pull settle, then starts the next one, which runs its animation and asks the page. */
    private static void pull(BooleanSupplier start) {
        // Two seconds on the main looper let the previous pull's animation end, so the layout is
        // idle and accepts the new one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // autoLoadMore and autoRefresh return false when the layout will not start; asserting true
        // makes a refused pull fail here rather than as a later timeout.
        assertTrue(start.getAsBoolean());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Like Portal.waitUntil, with the layout's animations let run. */
    private static void settleUntil(BooleanSupplier condition) {
        Portal.waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theListIsCachedForTheNextStart() {
        InfoListNewFragment first = show(InfoListNewFragment.newInstance("2002", "1", 0));
        Portal.waitUntil(() -> list(first).getAdapter().getItemCount() == 3);

        // Keeps the current server address, then points "portal.server" at port 9 on the local
        // host, where no stub is listening; the second fragment can then only get its three infos
        // from what the first one stored.
        String server = System.getProperty("portal.server");
        System.setProperty("portal.server", "http://127.0.0.1:9");
        try {
            InfoListNewFragment next = show(InfoListNewFragment.newInstance("2002", "1", 0));
            Portal.waitUntil(() -> list(next).getAdapter().getItemCount() == 3);
        } finally {
            System.setProperty("portal.server", server);
        }
    }
}

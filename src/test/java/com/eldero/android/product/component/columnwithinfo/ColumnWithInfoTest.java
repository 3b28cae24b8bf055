/*
 * Robolectric tests of the fragments and adapter that show a category's columns with their infos.
 * Each fragment test attaches the fragment to a bare FragmentActivity through show, then waits
 * until the info list reaches the expected row count. It then reads rows from the adapter wrapped
 * inside the ListView's HeaderViewListAdapter. The tests cover opening a column from its more
 * button, a card's title, a tap on the list header, and drawing a card row that has no image.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.infolist.InfoListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A category's columns with their infos (resourceType "1", inventType "2" and "3"). */
@RunWith(RobolectricTestRunner.class)
public class ColumnWithInfoTest {

    /**
     * Rebuilt in setUp before every test, so fragments and queued started intents from one test
     * never reach the next.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private <F extends Fragment> F show(F fragment) {
        // commitNow attaches the fragment synchronously, so getView is non-null when show returns;
        // a plain commit would leave the view uncreated until the looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ListAdapter rows(Fragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.infolist);
        // The cast holds only while the list carries a header or footer. The wrapped adapter
        // counts data rows alone, so its position 0 is the first column, not the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void groupedInfosShowUnderTheirColumnsAndAColumnOpens() {
        ColumnInfoListFragment page = show(ColumnInfoListFragment.newInstance("2005", false));
        // two columns, each a title row followed by its info
        Portal.waitUntil(() -> rows(page).getCount() == 4);
        ListView list = page.getView().findViewById(R.id.infolist);
        // A null convertView makes the adapter inflate a fresh row off screen; its click listener
        // still runs when clicked below.
        View column = rows(page).getView(0, null, list);
        column.findViewById(R.id.class_more).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked once.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), opened.getComponent().getClassName());
        // The column travels as a parcelable under "COLUMN_ENTITY" inside the "BUNDLE_COLUMN"
        // bundle extra, and "2051" is the first column of category "2005".
        ColumnItem item = opened.getBundleExtra("BUNDLE_COLUMN").getParcelable("COLUMN_ENTITY");
        assertEquals("2051", item.getResourceId());
    }

    @Test
    public void cardsShowTheColumnAndItsInfos() {
        CardInfoListFragment page = show(CardInfoListFragment.newInstance("3004"));
        Portal.waitUntil(() -> rows(page).getCount() == 2);
        ListView list = page.getView().findViewById(R.id.infolist);
        View card = rows(page).getView(0, null, list);
        assertEquals("便民电话", ((android.widget.TextView) card.findViewById(R.id.card_title)).getText().toString());
    }

    @Test
    public void tappingTheRefreshHeaderOpensNothing() {
        ColumnInfoListFragment page = show(ColumnInfoListFragment.newInstance("2005", false));
        Portal.waitUntil(() -> rows(page).getCount() == 4);
        ((ListView) page.getView().findViewById(R.id.infolist)).performItemClick(null, 0, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aFirstInfoWithoutAnImageIsDrawn() {
        InfoListItem info = new InfoListItem();
        info.setTitleId("30041");
        info.setTitleText("无图资讯");
        // The adapter is driven directly, with no fragment; the new ListView only serves as the
        // parent for inflating the row.
        CardInfoAdapter adapter = new CardInfoAdapter(host);
        adapter.setItems(java.util.Collections.singletonList(info));
        View row = adapter.getView(0, null, new ListView(host));
        assertEquals("无图资讯", ((TextView) row.findViewById(R.id.card_infolist_item_title)).getText().toString());
    }
}

/*
 * Checks that a place of poiType "3" routes to LBSStreetActivity. It also checks that the screen
 * shows the place's position converted to the street view's coordinates, and that back from a push
 * goes home.
 */
package com.eldero.android.product.component.traffic.lbsStreet;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place of street-view type in a list opens its street view. */
@RunWith(RobolectricTestRunner.class)
public class LBSStreetActivityTest {

    /**
     * Same routing path as the map test: ItemRouter queues the intent on a bare host activity, and
     * the test starts the street screen with it.
     */
    private static LBSStreetActivity open(String from) {
        InfoListItem item = new InfoListItem();
        item.setTitleId("20021");
        item.setInfoType("7");
        item.setPoiType("3");
        item.setPoiLocation("32.06,118.80");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.open(list, item, from);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(LBSStreetActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LBSStreetActivity.class, started).setup().get();
    }

    @Test
    public void streetViewShowsThePlace() {
        // The place at 32.06,118.80 is shown as 32.053661, 118.793578, about 0.006339 lower in
        // latitude and 0.006422 lower in longitude, printed to six decimals.
        LBSStreetActivity street = open("");
        // The place's BD-09 position is shown in the street view's GCJ-02.
        assertEquals("街景 32.053661, 118.793578", ((TextView) street.findViewById(R.id.street_view)).getText().toString());
    }

    @Test
    public void closingTheStreetViewFromAPushReturnsHome() {
        LBSStreetActivity street = open("push");
        // Opened from "push", back starts the home activity and finishes the street view.
        street.onBackPressed();
        assertEquals(AppConfig.homeActivityName, shadowOf(street).getNextStartedActivity().getComponent().getClassName());
        assertTrue(street.isFinishing());
    }
}

/*
 * Checks that choosing a place in a list opens the route map, and what that map does with the
 * device's position. Each test builds a list item, lets ItemRouter start the screen from a bare
 * host activity, and then starts LBSMapActivity with the captured intent. The first test seeds a
 * GPS fix and reads the URL loaded into the WebView. The second leaves the location service empty
 * and expects a toast. The third opens the map as if from a push and checks that back leads home.
 */
package com.eldero.android.product.component.traffic.lbsMap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place in a list opens its route map, from the device's position to the place. */
@RunWith(RobolectricTestRunner.class)
public class LBSMapActivityTest {

    /**
     * Builds a place item of info type "7". The poiType decides which screen ItemRouter opens, and
     * poiLocation holds "lat,lng", which ends up as the route's destination.
     */
    private static InfoListItem place(String poiType, String poiLocation) {
        InfoListItem item = new InfoListItem();
        item.setTitleId("20021");
        item.setInfoType("7");
        item.setPoiType(poiType);
        item.setPoiLocation(poiLocation);
        item.setAddress("文化路88号");
        return item;
    }

    /**
     * Robolectric does not launch the intent that ItemRouter starts; it queues it, and
     * getNextStartedActivity returns it so the caller can start the target screen itself.
     */
    private static Intent route(InfoListItem item, String from) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.open(list, item, from);
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Grants coarse location first, so the map may read the fix before it sets up. Idling the main
     * looper lets posted work, such as the URL load or the toast, finish before any assertion
     * runs.
     */
    private static LBSMapActivity openMap(String from) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // poiType "1" must route to LBSMapActivity, which the next line checks.
        Intent started = route(place("1", "32.06,118.80"), from);
        assertEquals(LBSMapActivity.class.getName(), started.getComponent().getClassName());
        LBSMapActivity map = Robolectric.buildActivity(LBSMapActivity.class, started).setup().get();
        shadowOf(getMainLooper()).idle();
        return map;
    }

    @Test
    public void routeMapGoesFromTheDevicePositionToThePlace() {
        // The fix at 32.04,118.78 lies south-west of the place at 32.06,118.80. The two bounds
        // below check that the origin moved north-east but not as far as the place.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.04);
        here.setLongitude(118.78);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        LBSMapActivity map = openMap("");
        // The shadow WebView records the last URL passed to it, so the test reads the route URL
        // without any network access.
        String url = shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:"));
        assertTrue(url, url.contains("&destination=latlng:32.06,118.80|name:文化路88号&mode=driving"));
        // The device's fix (GCJ-02 from the location service) goes to the Baidu page as BD-09:
        // a few hundred metres north-east of the GPS position.
        String[] origin = Uri.parse(url.replace("|", "%7C")).getQueryParameter("origin").split("[:,|]");
        double lat = Double.parseDouble(origin[1]), lng = Double.parseDouble(origin[2]);
        assertTrue(origin[1], lat > 32.04 && lat < 32.06);
        assertTrue(origin[2], lng > 118.78 && lng < 118.80);
    }

    @Test
    public void routeMapWithoutAFixSaysSo() {
        // No last known location was seeded, so the activity finds no fix and reports it in a
        // toast.
        openMap("");
        assertEquals("对不起，系统不能获取到您所在位置的经纬度。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheMapFromAPushReturnsHome() {
        // The "push" origin changes what back does: it starts the home activity named in AppConfig
        // and finishes the map.
        LBSMapActivity map = openMap("push");
        map.onBackPressed();
        assertEquals(AppConfig.homeActivityName, shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertTrue(map.isFinishing());
    }
}

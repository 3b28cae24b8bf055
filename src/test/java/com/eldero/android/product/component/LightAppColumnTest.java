/*
 * Follows a resource type "3" column from WrapFragmentActivity.startChannel to the screen it
 * opens, building that screen from the started intent. The page's WebView is found in the view
 * tree, and its shadow shows which URL was loaded and whether the Cordova bridge interface was
 * added.
 */
package com.eldero.android.product.component;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.component.column.ColumnItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A light-app column (resource type 3) opens as the jssdklib web page with the plugins. */
@RunWith(RobolectricTestRunner.class)
public class LightAppColumnTest {

    @Test
    public void theColumnShowsTheLightAppPage() throws Exception {
        // The light-app URL points at the portal server, so the server is started before the
        // column is built.
        PortalServer server = Portal.start();
        // The 城市服务 column of the 服务 channel, as the column grid opens it.
        ColumnItem column = new ColumnItem();
        column.setResourceId("3005");
        column.setResourceName("城市服务");
        column.setResourceType("3");
        // The light-app URL is the value checked later; it must come back unchanged as the
        // WebView's last loaded URL.
        column.setLightAppUrl(server.getBaseUrl() + "/jmportalnew/app/cityservice.html");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WrapFragmentActivity.startChannel(host, column);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WrapFragmentActivity screen = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();

        ShadowWebView page = shadowOf(Portal.find(screen.getWindow().getDecorView(), WebView.class));
        assertEquals(server.getBaseUrl() + "/jmportalnew/app/cityservice.html", page.getLastLoadedUrl());
        // A non-null "_cordovaBridge" shows the page was set up with the plugin bridge, not as a
        // bare WebView.
        assertNotNull(page.getJavascriptInterface("_cordovaBridge"));
    }
}

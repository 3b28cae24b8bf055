package com.eldero.android.product.component;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theColumnShowsTheLightAppPage() throws Exception {
        PortalServer server = Portal.start();
        // The 城市服务 column of the 服务 channel, as the column grid opens it.
        ColumnItem column = new ColumnItem();
        column.setResourceId("3005");
        column.setResourceName("城市服务");
        column.setResourceType("3");
        column.setLightAppUrl(server.getBaseUrl() + "/jmportalnew/app/cityservice.html");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WrapFragmentActivity.startChannel(host, column);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WrapFragmentActivity screen = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();

        ShadowWebView page = shadowOf(webView(screen.getWindow().getDecorView()));
        assertEquals(server.getBaseUrl() + "/jmportalnew/app/cityservice.html", page.getLastLoadedUrl());
        assertNotNull(page.getJavascriptInterface("_cordovaBridge"));
    }
}

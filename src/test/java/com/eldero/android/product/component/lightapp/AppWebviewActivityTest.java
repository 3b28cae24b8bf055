/*
 * Opens the light-app web page through AppWebviewActivity.start, as a caller does, and checks its
 * collect button against the portal stub. The server from Portal.start supplies the page URL. Its
 * stored state carries the collected flag from one opened page to the next.
 */
package com.eldero.android.product.component.lightapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserRepository;
import com.eldero.android.product.component.user.activity.UserCommonLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWebviewActivityTest {

    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
    }

    /** Opens 天气预报 as the home page's light-app grid does. */
    private AppWebviewActivity open(String isCollect) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppWebviewActivity.start(host, server.getBaseUrl() + "/jmportalnew/app/weather.html", "天气预报", "", "", "a02", "天气预报", isCollect);
        // The intent that start placed on the host is taken from its shadow and used to build the
        // real page, so its extras are exactly those start set.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AppWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheAppAndCollectsAndUncollectsItForTheSignedInUser() {
        // Saving a user makes the session signed in, so the collect click goes to the server
        // rather than to the login screen.
        new UserRepository().saveUser(new UserInfoBean("13800000000", "演示用户", "", "1"));
        AppWebviewActivity page = open("");
        assertEquals(server.getBaseUrl() + "/jmportalnew/app/weather.html",
                shadowOf(Portal.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        View collect = page.findViewById(R.id.top_collect_iv);
        collect.performClick();
        // The test waits for the button to become selected rather than checking right after the
        // click, since the collected state follows the server's answer.
        Portal.waitUntil(collect::isSelected);

        // The server keeps it: opened again, the page asks and shows it collected.
        View again = open("").findViewById(R.id.top_collect_iv);
        Portal.waitUntil(again::isSelected);
        again.performClick();
        Portal.waitUntil(() -> !again.isSelected());
    }

    @Test
    public void collectAsksForSignInWhenSignedOut() {
        // login_type "2" is the stored value this test uses for a signed-out session; the click
        // must start UserCommonLogin and leave the button unselected.
        CacheStore.getInstance().put("login_type", "2");
        AppWebviewActivity page = open("");
        View collect = page.findViewById(R.id.top_collect_iv);
        collect.performClick();

        assertEquals(UserCommonLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(collect.isSelected());
    }
}

/*
 * Checks how MessageReceiver handles a tapped push notification. Each test builds the push
 * service's click broadcast and hands it straight to onReceive. It then reads the started activity
 * from Robolectric's shadow application and the receipts recorded by the portal server that setUp
 * starts before every test. Whether a receipt is posted depends on a user having been saved in
 * UserRepository before the broadcast.
 */
package com.eldero.android.product.appproject.receiver;

import android.app.Application;
import android.content.Intent;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.Portal;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserRepository;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    private PortalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The push service's broadcast for a tapped notification carrying {id, url}. */
    private Intent clicked(String id, String url) {
        // The custom content is built by string concatenation, so id and url must not contain
        // quotes or backslashes or the JSON would not parse.
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"id\":\"" + id + "\",\"url\":\"" + url + "\"}");
    }

    /**
     * Scans every receipt the server has recorded and returns true at the first one whose "infoid"
     * matches; a receipt without that field would make get return null and getAsString throw.
     */
    private boolean receiptFor(String infoId) {
        for (JsonObject r : server.getReceipts()) {
            if (infoId.equals(r.get("infoid").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void aClickOpensThePushedPageAndPostsTheReceiptOfTheSignedInUser() {
        // Saving a user before the broadcast is what leads to a receipt; the saved name is what
        // must come back as the receipt's "uname".
        new UserRepository().saveUser(new UserInfoBean("13800000000", "演示用户", "", "1"));
        String url = server.getBaseUrl() + "/jmportalnew/app/festival.html";
        new MessageReceiver().onReceive(app, clicked("10012", url));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("URL"));
        // The receipt is posted asynchronously, so the test waits on the server instead of
        // checking at once.
        Portal.waitUntil(() -> receiptFor("10012"));
        for (JsonObject r : server.getReceipts()) {
            if ("10012".equals(r.get("infoid").getAsString())) assertEquals("演示用户", r.get("uname").getAsString());
        }
    }

    @Test
    public void withoutASignedInUserThePageOpensAndNoReceiptIsPosted() {
        new MessageReceiver().onReceive(app, clicked("10031", server.getBaseUrl() + "/jmportalnew/app/holiday.html"));

        assertEquals(WebviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With no user saved, the receipt for "10031" must not be among those recorded once the
        // page has opened.
        assertFalse(receiptFor("10031"));
    }
}

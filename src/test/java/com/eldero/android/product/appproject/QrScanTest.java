/*
 * Checks the scan round trip. The toolbar on the "公告" page has a scan icon that starts
 * CaptureActivity for a result with request code AppConfig.modeFirst, and the text the scanner
 * returns is opened in a WebviewActivity. The test builds the capture screen with the scanned text
 * already in its RESULT extra. It then hands that screen's result code and intent back to the main
 * screen itself.
 */
package com.eldero.android.product.appproject;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.HomeToolBar;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The scan of a list page's toolbar comes back to the main screen, which opens the scanned address. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /**
     * Returns the first HomeToolBar that is shown, depth first, so a toolbar inside a hidden page
     * is skipped; null when none is shown.
     */
    private static HomeToolBar toolBar(View view) {
        if (view instanceof HomeToolBar && view.isShown()) return (HomeToolBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HomeToolBar found = toolBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aScannedAddressOpensInTheWebPage() throws Exception {
        PortalServer server = Portal.start();
        // The permission is granted before the screen is built, so the scan click runs with camera
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Waits until the served tabs have arrived; the loop below then selects every tab titled
        // "公告".
        Portal.waitUntil(() -> tabs.getTabCount() > 3);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("公告".equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        // Idling applies the selection before the toolbar is searched.
        shadowOf(Looper.getMainLooper()).idle();

        toolBar(main.getWindow().getDecorView()).findViewById(R.id.home_scan_iv).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The same intent is handed back below through receiveResult.
        assertEquals(AppConfig.modeFirst, scan.requestCode);

        // The scanner reads the code (the stand-in is handed its text) and answers the main screen.
        String address = server.getBaseUrl() + "/jmportalnew/app/festival.html";
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scan.intent).putExtra(CaptureActivity.RESULT, address)).create().get();
        // receiveResult delivers the scanner's result code and intent to the main screen, as
        // onActivityResult would receive them.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        // The scanned text reaches the web page unchanged in its URL extra.
        assertEquals(address, opened.getStringExtra("URL"));
    }
}

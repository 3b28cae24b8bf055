/*
 * Runs SplashActivity through its start-up branches, steering them with flags put in CacheStore
 * before the activity is built. With isFirstPop false and hasknow true the agreement dialog is
 * skipped; without them the dialog appears and its cancel button is pressed. The skip test follows
 * the chosen page into HelpGuideActivity. It then builds a second splash to see the next start go
 * straight to MainActivity.
 */
package com.eldero.android.product.component.splash;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash's branches: the agreement refused or remembered, the skip, and the next page chosen
 * from the stored flags.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
        // The phone-state permission is granted for every test so the splash does not stop at a
        // permission request before the branches under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void refusingTheAgreementClosesTheSplashAndAsksAgainNextTime() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // getBoolean is read with default true, so the check holds whether isFirstPop was stored
        // true or never written; either way the agreement is asked again.
        assertTrue(CacheStore.getInstance().getBoolean("isFirstPop", true));
    }

    @Test
    public void aNewSplashShowsItsTitleOnceItsImageIsDownloaded() {
        CacheStore.getInstance().put("isFirstPop", false);
        CacheStore.getInstance().put("hasknow", true);
        // splash_flag "1" makes the splash fetch its image from the stub; the test waits for the
        // title, which appears once the image is downloaded.
        CacheStore.getInstance().put("splash_flag", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView title = splash.findViewById(R.id.splash_title_tv);
        Portal.waitUntil(() -> "夏季文化节 欢迎参与".equals(title.getText().toString()));
    }

    @Test
    public void skipOpensTheGuideOnTheFirstStartAndTheMainScreenOnTheNext() {
        CacheStore.getInstance().put("isFirstPop", false);
        CacheStore.getInstance().put("hasknow", true);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Agreed before: no dialog is shown this time.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // jumpRlOnClick is the skip button's handler, called directly with a null view.
        first.jumpRlOnClick(null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(HelpGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        HelpGuideActivity guide = Robolectric.buildActivity(HelpGuideActivity.class, next).setup().get();
        // Five left swipes take the guide past its pages, after which it starts MainActivity.
        for (int swipe = 0; swipe < 5; swipe++) {
            Portal.swipeLeft(guide.findViewById(R.id.guidePages));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The second splash is built after the guide has run, and its skip goes straight to
        // MainActivity, so the guide is shown only on the first start.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        second.jumpRlOnClick(null);
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}

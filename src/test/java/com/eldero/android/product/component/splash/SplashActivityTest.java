package com.eldero.android.product.component.splash;

import android.Manifest;
import android.content.Intent;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void refusingTheAgreementClosesTheSplashAndAsksAgainNextTime() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(CacheStore.getInstance().getBoolean("isFirstPop", true));
    }

    @Test
    public void skipOpensTheMainScreenAtOnceWhenAgreedBefore() {
        CacheStore.getInstance().put("isFirstPop", false);
        CacheStore.getInstance().put("hasknow", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Agreed before: no dialog is shown this time.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        splash.jumpRlOnClick(null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedFirstRunFlagOpensTheHelpGuide() {
        CacheStore.getInstance().put("isFirstPop", false);
        CacheStore.getInstance().put("hasknow", true);
        CacheStore.getInstance().put("isFirst", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.jumpRlOnClick(null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HelpGuideActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.eldero.android.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.R;
import com.eldero.android.complat.utils.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The settings screen writes its switches where the program reads them; About us opens and closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void pushSwitchedOffStaysOffAfterARestartAndCanBeSwitchedOnAgain() throws InterruptedException {
        // MyApplication registers push at start; its answer arrives on the main looper.
        shadowOf(getMainLooper()).idle();
        assertTrue(CacheStore.getInstance().getBoolean("issetting_pushopen", false));
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Push off goes through XGPushSwitch; its answer turns the stored switch off.
        Thread.sleep(600); // the screen drops a click within 500 ms of the last one, in any test
        settings.findViewById(R.id.push_status).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(CacheStore.getInstance().getBoolean("issetting_pushopen", true));

        // The program starts again: the switch is as the user left it, and turns push on.
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(getMainLooper()).idle();
        assertFalse(CacheStore.getInstance().getBoolean("issetting_pushopen", true));
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Thread.sleep(600);
        settings.findViewById(R.id.push_status).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(CacheStore.getInstance().getBoolean("issetting_pushopen", false));
    }

    @Test
    public void switchesAreKeptWhereTheProgramReadsThem() throws InterruptedException {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Thread.sleep(600); // the screen drops a click within 500 ms of the last one, in any test
        settings.findViewById(R.id.saveflow_status).performClick();
        assertTrue(CacheStore.getInstance().getBoolean("issetting_saveflowopen", false));

        settings.findViewById(R.id.da).performClick();
        assertEquals(0, CacheStore.getInstance().getInt("font_pos", 1));
        settings.findViewById(R.id.xiao).performClick();
        assertEquals(2, CacheStore.getInstance().getInt("font_pos", 1));
    }

    @Test
    public void aboutUsOpensAndGoesBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AboutUs.start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), started.getComponent().getClassName());

        ActivityController<AboutUs> about = Robolectric.buildActivity(AboutUs.class, started).setup();
        about.get().findViewById(R.id.top_back_rl).performClick();
        assertTrue(about.get().isFinishing());
    }
}

package com.eldero.android.product;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.component.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as the README's start command runs it: the launcher's whole flow reaches
 * the main screen, whose texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void launcherReachesMainScreenWithServedChannels() throws Exception {
        Portal.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The signature check stays in force: this build is not signed with the product's key,
        // so the check asks to end the process (the host records the kill and goes on).
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Portal.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // The first start shows the help guide; swiped past its last page, it opens the main screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HelpGuideActivity.class.getName(), next.getComponent().getClassName());
        HelpGuideActivity guide = Robolectric.buildActivity(HelpGuideActivity.class, next).setup().get();
        View pages = guide.findViewById(R.id.guidePages);
        for (int swipe = 0; swipe < 5; swipe++) { // four pages on, then one past the fifth
            Portal.swipeLeft(pages);
        }
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        Portal.waitUntil(() -> tabs.getTabCount() > 0);
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        // The first channel's page, the component home page, shows what the server serves.
        RecyclerView home = main.findViewById(R.id.home_rv);
        Portal.waitUntil(() -> home.getChildCount() > 0);
        print(main);
    }

    /** Prints the screen: its activity and the texts it shows. */
    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Tests VersionUpdateHolder against a PortalServer started per test with an edited version record,
 * and reaches it through the "portal.server" system property. Each test runs checkVersion on a
 * bare AppCompatActivity, then polls for the resulting toast or dialog. One test runs
 * DownloadIntentService directly to see a failed download. tearDown stops the per-test server and
 * restarts the shared one for later tests.
 */
package com.eldero.android.product.component.versionupdate;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.Portal;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three answers of interfaces/version.do: the server compares the app's version (4.0.2) with
 * its newest and lowest supported versions and answers hasnew 0, 1 or 2.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateHolderTest {

    /**
     * Set only by serveVersions, so it stays null in the download test.
     */
    private PortalServer server;

    @After
    public void tearDown() throws Exception {
        // The download test never calls serveVersions, so there may be no server to stop.
        if (server != null) {
            server.stop();
        }
        // Portal.start sets "portal.server" again, as the download test relies on, so later tests
        // use the shared server rather than one just stopped.
        Portal.start();
    }

    /** A server whose data names other versions; every request of the app goes to it. */
    private void serveVersions(String newversion, String minversion) throws Exception {
        // Runs Portal.start first, so the "portal.server" value it sets is overwritten below by
        // the address of the server started here.
        Portal.start();
        // Copies the shared data file and changes only the two version fields. The rest of the
        // record, such as release notes and download path, stays as in the file.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/portal-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("version").addProperty("newversion", newversion);
        data.getAsJsonObject("version").addProperty("minversion", minversion);
        Path file = Files.createTempFile("portal-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The property is cleared in finally, so later servers read the default data file even if
        // start throws.
        System.setProperty("portal.data", file.toString());
        try {
            // Port 0, with the real address read back through getBaseUrl and stored where the app
            // looks for its server.
            server = PortalServer.start(0);
        } finally {
            System.clearProperty("portal.data");
        }
        System.setProperty("portal.server", server.getBaseUrl());
    }

    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void noNewerVersionIsToldOnlyWhenAskedFromAbout() throws Exception {
        // Newest equals the app's 4.0.2, so there is nothing new. The "splash" check stays silent
        // and only the "about" check toasts, with no dialog from either.
        serveVersions("4.0.2", "3.0.0");
        VersionUpdateHolder holder = new VersionUpdateHolder(host());
        holder.checkVersion("splash");
        holder.checkVersion("about");
        Portal.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theWaitDialogClosesWhenTheServerAnswers() throws Exception {
        serveVersions("4.0.2", "3.0.0");
        AppCompatActivity activity = host();
        ProgressDialog waiting = new ProgressDialog(activity);
        waiting.show();
        // The waiting dialog is passed in, and the holder dismisses it once the server answers.
        new VersionUpdateHolder(activity).checkVersion("about", waiting);
        Portal.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(waiting.isShowing());
    }

    @Test
    public void aFailedDownloadRemovesItsNotificationAndSaysSo() throws Exception {
        Portal.start();
        Intent download = new Intent(RuntimeEnvironment.getApplication(), DownloadIntentService.class)
                .setAction("intentservice.action.download")
                .putExtra("downloadUrl", System.getProperty("portal.server") + "/jmportalnew/missing.apk");
        // startCommand with start id 1 delivers the intent to the service. The APK path does not
        // exist on the server, so the download fails.
        Robolectric.buildService(DownloadIntentService.class, download).create().startCommand(0, 1);
        Portal.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("更新下载失败", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of zero means the download's notification was removed after the failure.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newerVersionOffersTheDownloadAndMayBeDeclined() throws Exception {
        // 4.1.0 is newer while 3.0.0 still supports 4.0.2, so the update is optional: a cancelable
        // dialog showing the release notes from the data file.
        serveVersions("4.1.0", "3.0.0");
        AppCompatActivity activity = host();
        new VersionUpdateHolder(activity).checkVersion("splash");
        Portal.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("1. 新增证书查询入口\n2. 优化首页加载速度", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal queued by the button run before isShowing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Declining starts no download service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void versionBelowTheLowestSupportedMustUpdate() throws Exception {
        // The lowest supported version 4.1.0 is above 4.0.2, so the update is forced and the
        // dialog cannot be cancelled.
        serveVersions("5.0.0", "4.1.0");
        AppCompatActivity activity = host();
        new VersionUpdateHolder(activity).checkVersion("splash");
        Portal.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());

        // The dialog is not cast to a known type, so its confirm button is found by its text in
        // the view tree.
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), service.getComponent().getClassName());
        // The service gets the APK address under this test's server base URL.
        assertEquals(server.getBaseUrl() + "/jmportalnew/upload/portal-4.1.0.apk", service.getStringExtra("downloadUrl"));
        // 强制更新：下载开始后显示不可取消的等待框
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertFalse(shadowOf(waiting).isCancelable());
    }

    /**
     * Searches depth first and returns the first TextView, buttons included, whose text matches
     * exactly, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

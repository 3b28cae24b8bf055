/*
 * Drives the storage plugin end to end through a WebviewActivity. The activity is opened with its
 * extras, its WebView is found and the "_cordovaBridge" JavaScript interface is taken as a
 * PluginManager, whose exec is called as page script would call it. Each result reaches the page
 * as a cordova.callbackFromNative script, so the test reads the WebView's last evaluated
 * JavaScript after draining the main looper.
 */
package com.eldero.android.product.base.jssdk.storage;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.Portal;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoragePluginTest {

    @Test
    public void aPageStoresAnItemAndReadsItBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("URL", "http://127.0.0.1/page.html").putExtra("TITLE", "").putExtra("ISGOBACK", "0").putExtra("TOP_TYOE", "0");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf(Portal.find(activity.getWindow().getDecorView(), WebView.class));
        // What cordova.exec(success, fail, "StoragePlugin", action, args) hands to the bridge.
        PluginManager bridge = (PluginManager) page.getJavascriptInterface("_cordovaBridge");

        // Arguments go in as a JSON array string, and the callback id ("StoragePlugin1" and so on)
        // is echoed in the reply so each reply can be matched to its call.
        bridge.exec("StoragePlugin", "setItem", "StoragePlugin1", "[\"city\",\"江城\"]");
        bridge.exec("StoragePlugin", "getItem", "StoragePlugin2", "[\"city\"]");
        // Plugin replies are posted to the main looper; idling runs them, and only the last one,
        // from getItem, is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cordova.callbackFromNative(\"StoragePlugin2\",true,1,[\"江城\"],false);", page.getLastEvaluatedJavascript());

        bridge.exec("StoragePlugin", "removeItem", "StoragePlugin3", "[\"city\"]");
        bridge.exec("StoragePlugin", "getItem", "StoragePlugin4", "[\"city\"]");
        shadowOf(Looper.getMainLooper()).idle();
        // After removeItem, getItem still succeeds (status true) and returns an empty string, not
        // an error.
        assertEquals("cordova.callbackFromNative(\"StoragePlugin4\",true,1,[\"\"],false);", page.getLastEvaluatedJavascript());
    }
}

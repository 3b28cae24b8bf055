// Stand-in for Apache Cordova (the served one needs AndroidX): the plugin manager and JS bridge of one WebView; plugins come from res/xml/config.xml.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The page calls a plugin with cordova.exec(success, fail, service, action, args), as with
 * cordova.js; a page without cordova.js gets that function (and a deviceready event) when it
 * has loaded. The call reaches the bridge object "_cordovaBridge", which runs
 * plugin.execute(action, args, callbackContext) on the main thread.
 */
public class PluginManager implements CordovaInterface {

    private static final String TAG = "PluginManager";
    private static final String BRIDGE_JS = "(function(){if(window.cordova&&window.cordova.exec)return;"
            + "var c=window.cordova={callbacks:{},callbackId:1};"
            + "c.exec=function(s,f,service,action,args){var id=service+c.callbackId++;"
            + "c.callbacks[id]={success:s,fail:f};"
            + "_cordovaBridge.exec(service,action,id,JSON.stringify(args||[]));};"
            + "c.callbackFromNative=function(id,ok,status,args,keep){var cb=c.callbacks[id];if(!cb)return;"
            + "if(!keep)delete c.callbacks[id];var fn=ok?cb.success:cb.fail;if(fn)fn.apply(null,args);};"
            + "document.dispatchEvent(new Event('deviceready'));})();";

    private final Activity activity;
    private final Fragment fragment;
    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> classNames = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private CordovaPlugin resultPlugin;
    private int resultRequestCode;

    /** fragment: the host whose onActivityResult hands results on, or null for the activity. */
    public PluginManager(Activity activity, Fragment fragment, WebView webView) {
        this.activity = activity;
        this.fragment = fragment;
        this.webView = webView;
        loadConfig();
        webView.addJavascriptInterface(this, "_cordovaBridge");
    }

    /** <feature name="Service"><param name="android-package" value="class"/></feature> */
    private void loadConfig() {
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        if (id == 0) return;
        XmlResourceParser parser = activity.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                // Only the android-package param is read; an onload param, which makes Cordova
                // create the plugin at startup, is ignored here, so every plugin is made on its
                // first exec.
                if ("feature".equals(parser.getName())) {
                    feature = parser.getAttributeValue(null, "name");
                } else if ("param".equals(parser.getName()) && feature != null
                        && "android-package".equals(parser.getAttributeValue(null, "name"))) {
                    classNames.put(feature, parser.getAttributeValue(null, "value"));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "config.xml", e);
        } finally {
            parser.close();
        }
    }

    /** To be called when a page has loaded. */
    public void onPageFinished() {
        webView.evaluateJavascript(BRIDGE_JS, null);
    }

    @JavascriptInterface
    public void exec(final String service, final String action, final String callbackId, final String argsJson) {
        // execute runs here on the main thread, whereas Cordova calls it on the JavaScript bridge
        // thread and leaves any move to the UI thread to the plugin.
        handler.post(() -> {
            CallbackContext callbackContext = new CallbackContext(callbackId, webView);
            CordovaPlugin plugin = getPlugin(service);
            if (plugin == null) {
                callbackContext.send(false, CallbackContext.STATUS_CLASS_NOT_FOUND, JSONObject.quote("Class not found"));
                return;
            }
            try {
                if (!plugin.execute(action, new JSONArray(argsJson), callbackContext)) {
                    callbackContext.send(false, CallbackContext.STATUS_INVALID_ACTION, JSONObject.quote("Invalid action"));
                }
            } catch (JSONException e) {
                callbackContext.send(false, CallbackContext.STATUS_JSON_EXCEPTION, JSONObject.quote(String.valueOf(e.getMessage())));
            }
        });
    }

    /** Made on first use, one per service, as Cordova does. */
    private CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        String className = classNames.get(service);
        if (plugin == null && className != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
                // Only the cordova field is set: Cordova's own loading also hands the plugin its
                // web view and preferences and calls initialize and pluginInitialize, which this
                // stub never does.
                plugin.cordova = this;
                plugins.put(service, plugin);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "plugin " + service, e);
            }
        }
        return plugin;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        resultPlugin = command;
        resultRequestCode = requestCode;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The host hands its onActivityResult on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin plugin = resultPlugin;
        if (plugin != null && requestCode == resultRequestCode) {
            resultPlugin = null;
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }
}

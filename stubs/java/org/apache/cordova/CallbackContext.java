// Stand-in for Apache Cordova (the served one needs AndroidX): sends a plugin's answer to the page's callback.
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackContext {

    static final int STATUS_OK = 1;
    static final int STATUS_CLASS_NOT_FOUND = 2;
    static final int STATUS_INVALID_ACTION = 7;
    static final int STATUS_JSON_EXCEPTION = 8;
    static final int STATUS_ERROR = 9;

    private final String callbackId;
    private final WebView webView;

    CallbackContext(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(String message) {
        send(true, STATUS_OK, message == null ? "null" : JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        send(true, STATUS_OK, String.valueOf(message));
    }

    public void success(JSONArray message) {
        send(true, STATUS_OK, String.valueOf(message));
    }

    public void error(String message) {
        send(false, STATUS_ERROR, message == null ? "null" : JSONObject.quote(message));
    }

    /** Calls cordova.callbackFromNative(id, isSuccess, status, [message], keepCallback) in the page. */
    void send(boolean isSuccess, int status, String messageJson) {
        // keepCallback is always false here, so each answer ends its callback and a plugin cannot
        // keep it for more answers as Cordova's PluginResult.setKeepCallback allows; a second
        // answer is still posted, where Cordova ignores it.
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + isSuccess + ","
                + status + ",[" + messageJson + "],false);";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, null));
    }
}

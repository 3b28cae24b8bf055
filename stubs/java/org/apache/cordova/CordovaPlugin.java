// Stand-in for Apache Cordova (the served one needs AndroidX): a native service that a page calls by name.
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    /** Set by the PluginManager that loads the plugin. */
    protected CordovaInterface cordova;

    /** Returns false for an action the plugin does not have. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}

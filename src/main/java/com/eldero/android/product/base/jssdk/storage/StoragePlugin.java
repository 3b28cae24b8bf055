/*
 * Bridges web-side key/value storage calls to Android shared preferences. execute picks an action,
 * reads the key (and for setItem a value) from the argument array, and hands it to a private
 * helper that calls SharedPrefsUtil with the current activity. Only getItem answers the JavaScript
 * side, with the stored string.
 */
package com.eldero.android.product.base.jssdk.storage;

import com.eldero.android.platform.utils.SharedPrefsUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class StoragePlugin extends CordovaPlugin{
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        this.callbackContext=callbackContext;
        // Each test asks whether the literal ends with action, so an exact name matches. Branches
        // are tried in order, and execute returns true for every action, including one that runs
        // no branch.
        if("setItem".endsWith(action)){
            String key=data.getString(0);
            Object value=data.get(1);
            setItem(key,value);
        }else if("getItem".endsWith(action)){
            String key=data.getString(0);
            getItem(key);
        }else if("removeItem".endsWith(action)){
            String key=data.getString(0);
            removeItem(key);
        }
        return true;
    }

    private void setItem(String key,Object value) {
        SharedPrefsUtil.put(cordova.getActivity(),key,value);
    }

    private void getItem(String key) {
        // The cast assumes any stored value is a String; with no entry, the empty-string default
        // passed here comes back.
        String value=(String)SharedPrefsUtil.get(cordova.getActivity(),key,"");
        callbackContext.success(value);
    }

    private void removeItem(String key) {
        SharedPrefsUtil.remove(cordova.getActivity(),key);
    }
}

// Stand-in for the maker's complat library (not published): CacheStore, a key/value store over SharedPreferences.
package com.eldero.android.complat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 键值存储。与设置页、MyApplication 共用 "config_info"，所以推送、省流量等开关在两边都能读到。 */
public class CacheStore {

    private static final CacheStore INSTANCE = new CacheStore();

    protected CacheStore() {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences("config_info", Context.MODE_PRIVATE);
    }

    /** 按值的类型保存：Boolean、Integer 原样，其余存为字符串。 */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}

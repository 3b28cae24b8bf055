// Stand-in for ShareSDK (not served on Maven Central): the signed-in account of a platform.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserIcon() {
        return get("icon");
    }

    void removeAccount() {
        values.clear();
    }
}

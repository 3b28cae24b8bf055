// Stand-in for the maker's complat library (not published): DeviceUtils, the install's device id.
package com.eldero.android.complat.utils;

import java.util.UUID;

public class DeviceUtils {

    /** 首次调用时生成随机 UUID 并保存，之后一直返回同一个值。 */
    public static synchronized String getUuid() {
        String uuid = CacheStore.getInstance().getString("device_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            CacheStore.getInstance().put("device_uuid", uuid);
        }
        return uuid;
    }
}

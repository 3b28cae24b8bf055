// Stand-in for the maker's location library (not published): one Baidu fix (gcj02, which LBSMapFragment converts to bd09 for the Baidu route page, with address) reported to a Handler.
package com.eldero.android.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldero.android.complat.utils.ContextUtils;

/** what 456: data {double latitude, double longitude, String addrStr}; what 123: no fix. */
public class LocationHelper {

    private final LocationClient client;

    public LocationHelper(final Handler handler) {
        client = new LocationClient(ContextUtils.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(location -> {
            Message msg = handler.obtainMessage(location == null ? 123 : 456);
            if (location != null) {
                Bundle data = new Bundle();
                data.putDouble("latitude", location.getLatitude());
                data.putDouble("longitude", location.getLongitude());
                data.putString("addrStr", location.getAddrStr());
                msg.setData(data);
            }
            handler.sendMessage(msg);
        });
    }

    public void startLocation() {
        client.start();
    }

    public void stopLocation() {
        client.stop();
    }

    public void release() {
        client.stop();
    }
}

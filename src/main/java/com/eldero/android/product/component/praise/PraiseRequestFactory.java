/*
 * Builds the request for the "interfaces/infocount.do" endpoint. It combines fixed client
 * parameters, the device id and a timestamp taken on each call with the caller's title id,
 * resource id and type.
 */
package com.eldero.android.product.component.praise;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;

public class PraiseRequestFactory {
    public HttpRequest buildRequest(String titleId, String resourceId, String type) {
        Date date = new Date();
        // The same millisecond reading is sent as uniquecode and also mixed into tokenuuid, so
        // both parameters must come from this one value.
        long time = date.getTime();
        String deviceId = AppConfig.getDeviceId();
        return FileDownloader.newRequest("interfaces/infocount.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", deviceId)
                .addParam("uniquecode", String.valueOf(time))
                .addParam("tokenuuid", EncryptUtils.encrypt(time + "YOUR_TOKEN_SALT" + deviceId))
                .addParam("titleid", titleId)
                .addParam("resourceid", resourceId)
                .addParam("type", type);
    }
}

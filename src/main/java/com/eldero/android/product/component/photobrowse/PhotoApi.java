/*
 * Builds the GET request for one image group's picture list. It adds fixed client parameters, the
 * device id, a per-call timestamp and a token made from them, then the resource and title ids
 * passed in.
 */
package com.eldero.android.product.component.photobrowse;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;

public class PhotoApi {

    public HttpRequest buildPicRequest(String resourceId, String titleId) {
        // A single Date is read once, so uniquecode and the value given to EncryptUtils.encrypt
        // carry the same millisecond timestamp.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        return FileDownloader.get("interfaces/pic.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", uuid).addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "<TOKEN_SALT>" + uuid))
                .addParam("resourceid", resourceId)
                .addParam("titleid", titleId);
    }
}

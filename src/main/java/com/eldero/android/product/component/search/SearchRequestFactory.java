/*
 * Builds the search request for one page of results for a keyword, adding fixed client parameters,
 * the device id and a time-based token.
 */
package com.eldero.android.product.component.search;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;

public class SearchRequestFactory {

    public HttpRequest buildRequest(String search, String resourceid, String num, int pageno) {
        Date date = new Date();
        String udid = AppConfig.getDeviceId();
        return FileDownloader.newRequest("interfaces/searchinfolist.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", udid)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + udid))
                .addParam("keyword", search)
                .addParam("type", AppConfig.zeroMargin)
                .addParam("resourceid", resourceid)
                .addParam("num", num)
                .addParam("page", String.valueOf(pageno));

    }


}

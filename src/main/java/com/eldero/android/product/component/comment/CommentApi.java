/*
 * Builds the unsent HTTP requests for the comment list and for posting a comment. Both add the
 * same fixed site, version and client-type values, the device id, the current time in
 * milliseconds, and a token made by EncryptUtils.encrypt from that time, a fixed marker string and
 * the device id. The list request is a GET and the post request is a POST, and callers send them.
 */
package com.eldero.android.product.component.comment;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.http.request.PostRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;

public class CommentApi {

    public HttpRequest fetchComments(final String titleId, final String resourceId, final String commentId, final String ctype,final String direction) {
        String param1 = "1";//站点id
        String param2 = "4.0.2";//版本号
        String param3 = "3";//客户端类型：3代表android
        // A single Date supplies both the uniquecode value and the token input, so the two always
        // carry the same time.
        Date d = new Date();//私钥参数
        String param5 = AppConfig.getDeviceId();//设备编号
        String param6 = "" + d.getTime();
        //私钥
        String param7 = EncryptUtils.encrypt(d.getTime() + "TOKEN_SALT" + param5);
        // The page value sent is the string form of AppConfig.maxRetryCount.
        String param8 = AppConfig.maxRetryCount + "";//每页显示数量

        return FileDownloader.get("interfaces/commentlist.do")
                .addParam("siteid", param1)
                .addParam("version", param2)
                .addParam("clienttype", param3)
                .addParam("uuid", param5)
                .addParam("uniquecode", param6)
                .addParam("tokenuuid", param7)
                .addParam("titleid", titleId)
                .addParam("resourceid", resourceId)
                .addParam("commentid", commentId)
                .addParam("page", param8)
                .addParam("ctype", ctype)
                .addParam("type", direction);
    }

    /**
     * The comment text travels in the "context" parameter, along with the address, lgname and
     * ctype values given by the caller.
     */
    public PostRequest addComment(final String titleId, final String resourceId, final String context, final String address, final String lgname,final String ctype){


        String param1 = "1";//站点id
        String param2 = "4.0.2";//版本号
        String param3 = "3";//客户端类型：3代表android
        // Gets a fresh Date on each call, so every post has its own time and token.
        Date d = new Date();
        String param5 = AppConfig.getDeviceId();  //设备编号
        String param6 = "" + d.getTime();
        //私钥
        String param7 = EncryptUtils.encrypt(d.getTime() + "TOKEN_SALT" + param5);

        return FileDownloader.post("interfaces/commentadd.do")
                .addParam("siteid",param1)
                .addParam("version",param2)
                .addParam("clienttype",param3)
                .addParam("uuid",param5)
                .addParam("uniquecode",param6)
                .addParam("tokenuuid",param7)
                .addParam("titleid",titleId)
                .addParam("resourceid",resourceId)
                .addParam("context",context)
                .addParam("address",address)
                .addParam("lgname",lgname)
                .addParam("ctype",ctype);

    }
}

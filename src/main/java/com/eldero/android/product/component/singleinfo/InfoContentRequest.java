package com.eldero.android.product.component.singleinfo;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.article.ArticleContentModel;
import com.eldero.android.product.component.article.ArticleInfo;

import java.util.Date;

/**
 *单页信息请求及html组装
 */

class InfoContentRequest {

    public HttpRequest buildRequest (String resourceid){
        Date date = new Date();
        String udid = AppConfig.getDeviceId();
        return FileDownloader.newRequest("interfaces/infocontent.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")
                .addParam("uuid", udid)
                .addParam("uniquecode", date.getTime() + "")
                .addParam("tokenuuid", EncryptUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + udid))
                .addParam("resourceid", resourceid)
                .addParam("titleid", "");

    }

    /**
     * The title and content are inserted as HTML without escaping, so any markup in them is
     * rendered; only the summary passed into the script is escaped.
     */
    public String buildHtml(String content, ArticleInfo info){
        String href = buildSummary(info);
        String picBrowseNeed = href;
        String titIn = info.getTitle();
        String html = "";
        String strRet = "";
        html += "<!DOCTYPE  html>";
        html += "<head>" +
                "<meta name='viewport' content='width=device-width,initial-scale=1, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes'>" +
                "<meta charset=\"utf-8\">" +
                "<script type=\"text/javascript\">" +
                "function doZoom(fontSize, lineHeight){ " +
                "var divNode = document.getElementById('zoom');" +
                "divNode.style.fontSize=fontSize;" +
                "divNode.style.lineHeight=lineHeight;" +
                "}" +
                "</script>" +
                "<style type=\"text/css\">" +
                "body {padding:0px;margin: 0px;font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}" +
                "@font-face {" +
                "       font-family: KannadaSangamMN;" +
                "      src:url(file:///android_asset/fonts/fzltzh.ttf);" +
                "  }" +
                "img {" +
                "border:1px solid #eee;" +
                "height:auto;" +
                "max-width: 100%;" +
                "width:expression(this.width > 100% ? '100%' : this.width+'px');" +
                "}" +
                "a {" +
                "text-decoration: none;" +
                "}" +
                "* {" +
                "-webkit-tap-highlight-color: rgba(0,0,0,0);" +
                "}" +
                "</style>" +
                "</head>";
        strRet += html;
        strRet += "<body>" +
                "<br>" +
                "<div style='padding-left:"
                + AppConfig.fontSize16
                + ";padding-right:"
                + AppConfig.fontSize16
                + ";font-size: "
                + AppConfig.fontSize24
                + ";color: #333333;font-weight:bold;font-weight:bold;line-height:34px;" + "'>"
                + titIn
                + "</div>";

        //默认字体大小为中
        strRet += "<div id='zoom' style='color: #333333;position: relative;width: inherit;" +
                "font-size: " + AppConfig.fontSize17 +
                "; padding-right:" + AppConfig.fontSize16 +
                "; padding-left: " + AppConfig.fontSize16 +
                "; position: relative;  width: inherit;'>"
                + ("<p>" + content + "</p> </div>" +
                "</body>" + "</html>");

        strRet += "<script type=\"text/javascript\">" +
                "var picBrowseNeed = " + "'" + ArticleContentModel.escapeJs(picBrowseNeed) + "'" + ";" +
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++)" +
                "{" +
                "list = list + images[k].src+';';" +
                "}" +
                "c();" +
                "function c()" +
                "{" +
                "for (var j = 0; j < images.length; j++)" +
                "{" +
                "images[j].onclick = function test() {" +
                //arg1 图片集合
                //arg2 选中的图片
                //arg3 图片列表与标题
                "document.location = " + "'js://webview?arg1='+encodeURIComponent(list)+" + "'&arg2='+" + "encodeURIComponent(this.src)+" + "'&arg3='+encodeURIComponent(picBrowseNeed);" +
                "}" +
                "}" +
                "}" +
                "</script>";
        return strRet;
    }

    private String buildSummary(ArticleInfo item) {
        // The summary is the article's image list, then ";", then the title, so an image list
        // "x.jpg" and title "News" give "x.jpg;News".
        StringBuffer href = new StringBuffer();
        String summarydemo = item.getTitle();
        href.append(item.getImageList()).append(";").append(summarydemo);
        return String.valueOf(href);
    }
}

package com.eldero.android.product.component.article;

import android.text.TextUtils;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.complat.utils.TimeUtils;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.Random;

public class ArticleContentModel {

    /**
     * Holds the item from the latest requestArticle call; before any call it is a fresh
     * InfoListItem, and its info type is what buildHtml uses to choose the layout.
     */
    private InfoListItem article = new InfoListItem();

    /***
     * 请求文章内容
     */
    public HttpRequest requestArticle(InfoListItem article) {
        // Replaces the stored item, so a later buildHtml call uses this article's info type and
        // resource name.
        this.article = article;
        String titleId = this.article.getTitleId();
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        // uniquecode and the token are both built from the same Date, so the timestamp sent on its
        // own matches the one inside the encrypted token.
        String uniquecode = date.getTime() + "";
        String tokenuuid = date.getTime() + "YOUR_APP_KEY" + uuid;
        tokenuuid = EncryptUtils.encrypt(tokenuuid);
        // Only builds the request; the caller executes it. siteid, version and clienttype are
        // fixed values and resourceid is sent empty.
        return FileDownloader.request("interfaces/infocontent.do")
                .addParam("siteid", "1")
                .addParam("version", "4.0.2")
                .addParam("clienttype", "3")//从哪端访问
                .addParam("uuid", uuid)
                .addParam("uniquecode", uniquecode)//时间戳
                .addParam("tokenuuid", tokenuuid)//时间戳+Appkey+uuid 加密
                .addParam("resourceid", "")
                .addParam("titleid", titleId);
    }

    /***
     * 生成文章内容HTML
     */
    public String buildHtml(String title_body, ArticleInfo articledata) {
        // The result is the shared head, then one layout body, then the image-tap script,
        // concatenated in that order.
        String htmltext = "";
        // Reads the stored item, not articledata. Any info type other than 1, 2 or 3, after the
        // null or empty case becomes 1, falls through to the underlined layout.
        String articlestyle = article.getInfoType();
        //主题颜色
        String themeColor = AppConfig.themeColor;
        //默认样式为：1
        if (articlestyle == null || "".equals(articlestyle)) {
            articlestyle = "1";
        }
        //图片集
        String pictureBrowseNeed = buildPicBrowseNeed(articledata);

        //标头
        String headvalue = "<!DOCTYPE  html><head>" +
                "<meta name='viewport' content='width=device-width, " +
                "minimum-scale=1.0," +
                " maximum-scale=1.0, " +
                "user-scalable=yes??target-densitydpi= device-width'>" +
                "<meta charset=\"utf-8\">" +
                "<script type=\"text/javascript\">" +
                "function doZoom(fontSize, lineHeight){ " +
                "var divNode = document.getElementById('zoom');" +
                "divNode.style.fontSize=fontSize;" +
                "divNode.style.lineHeight=lineHeight;}" +
                "function doColor(bgColorStr, txtColorStr) {" +
                "var par = document.getElementById('par');" +
                "par.style.backgroundColor = bgColorStr;" +
                "var divNode = document.getElementById('zoom');" +
                "var title = document.getElementById('title');" +
                "var time = document.getElementById('time');" +
                "divNode.style.color = txtColorStr;" +
                "title.style.color = txtColorStr;" +
                "time.style.color = txtColorStr;" +
                "}" +
                "</script>" +
                "<style type=\"text/css\">" +
                "body {padding:0px;margin: 0px;font-family: KannadaSangamMN;" +
                "font-color: #333333;" +
                "word-wrap: break-word;" +
                "overflow: auto;" +
                "background: #FFFFFF; text-indent: 0em;}" +
                "@font-face {       font-family: KannadaSangamMN;      src:url(file:///android_asset/fonts/fzltzh.ttf);  }" +
                "img {border:1px solid #eee;height:auto;max-width: 100%;width:expression(this.width > 100% ? '100%' : this.width+'px');}" +
                "a {text-decoration: none;}" +
                "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}" +
                "</style></head>";

        // doZoom and doColor in the head act on elements they look up by id (zoom, par, title,
        // time) in the body that is appended next.
        htmltext = htmltext + headvalue;
        //样式1
        if ("1".equals(articlestyle)) {
            String str1 = "";

            //来源
            if (articledata.getSource() != null && !"".equals(articledata.getSource())) {
                str1 = articledata.getSource();
            }
            //时间
            String title_time = "";
            if (articledata.getTime() != null && !"".equals(articledata.getTime())) {
                // time must parse as a long, or Long.parseLong throws NumberFormatException out of
                // buildHtml; a null or empty time just leaves the date blank.
                title_time = TimeUtils.formatDate(Long.parseLong(articledata.getTime()));
            }

            //主体内容
            String html_text = "<body id=\"par\"><br>" +
                    "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>" +
                    "<td width=\"4\" valign=\"middle\" bgcolor=\"" + themeColor + "\"></td><td valign=\"middle\">" +
                    "<div id='title' style=\"padding-left:" + AppConfig.fontSize16 + ";" +
                    "padding-right:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize24 + ";color: #333333;font-weight:bold;line-height:34px;\">" +
                    escapeHtml(articledata.getTitleText()) + "</div></td></tr>" +
                    "<tr><td width=\"4\"></td><td valign=\"middle\">" +
                    "<div id='time' style=\"padding:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize12 + ";color: #808080;\">" +
                    title_time + "&nbsp&nbsp" + escapeHtml(str1) + "</div></td></tr></table>" +
                    "<div id='zoom' style='color: #333333;position: relative;line-height:27px;width: inherit;font-size: " + AppConfig.fontSize17 + "; " +
                    "padding-right:" + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + "; position: relative;  width: inherit;'>" +
                    "<p>" + title_body + "</p>" +
                    " </div></body></html>";

            htmltext = htmltext + html_text;
        }
        //样式2 标题居左
        else if ("2".equals(articlestyle)) {
            String source_temp = "";
            //来源
            if (articledata.getSource() != null && !"".equals(articledata.getSource())) {
                source_temp = articledata.getSource();
            } else {
                // Only layout 2 falls back to the stored item's resource name when the parsed
                // article has no source.
                source_temp = article.getResName();
            }
            String title_time = "";
            //时间
            if (articledata.getTime() != null && !"".equals(articledata.getTime())) {
                title_time = TimeUtils.formatDate(Long.parseLong(articledata.getTime()));
            }

            // The source badge and the time are absolutely positioned at the top, so the title and
            // body divs are pushed down with top:45px to sit below them.
            String html_text = "<body id=\"par\">" +
                    "<table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='" + AppConfig.primaryColor + "'><tr><td bgcolor='" + AppConfig.primaryColor + "'></td></tr></table>" +
                    "<div style='background-color:" + AppConfig.primaryColor + ";" +
                    "position:absolute; left:" + AppConfig.fontSize16 + "; width:inherit; height:30px'>" +
                    "<font style='padding:5px 10px; text-align:center;line-height:27px;font-size: " + AppConfig.fontSize12 + ";' color='#fff'>" + escapeHtml(source_temp) + "</font></div>" +
                    "<div style='position:absolute; right:16px;top:0px ;width:inherit;height:30px'>" +
                    "<font id='time' align='right' style='line-height:27px;font-size: " + AppConfig.fontSize12 + ";color: #808080;'>" + title_time + "</font></div>" +
                    "<div id='title' align='left' style='color: #333333;font-weight:bold;line-height:34px;font-size: " + AppConfig.fontSize24 + "; " +
                    "padding-right: " + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + ";top:45px; position: relative;  width: inherit;'>" + escapeHtml(articledata.getTitleText()) + "</div>" +
                    "<div id='zoom' style='color: #333333;line-height:27px;font-size: " + AppConfig.fontSize17 + "; " +
                    "padding-right: " + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + ";top:45px; position: relative;  width: inherit;'><p>" + title_body + "</p></div></body></html>";
            htmltext = htmltext + html_text;
        }
        //样式3 沉浸式样式
        else if ("3".equals(articlestyle)) {
            // nextInt(5) returns 0 to 4, so AppConfig.channelColors needs at least five entries;
            // the header color is picked at random on each build, so reloading can change it.
            int colornum = new Random().nextInt(5);
            //来源
            String source_temp = "";
            if (articledata.getSource() != null && !"".equals(articledata.getSource())) {
                source_temp = articledata.getSource();
            }
            //时间
            String title_time = "";
            if (articledata.getTime() != null && !"".equals(articledata.getTime())) {
                title_time = TimeUtils.formatDate(Long.parseLong(articledata.getTime()));
            }

            String html_text = "<body id=\"par\">" +
                    "<div  style='background-color:" + AppConfig.channelColors[colornum] + ";padding-top:35px;padding-bottom:30px;" +
                    "padding-left:" + AppConfig.fontSize16 + ";padding-right:" + AppConfig.fontSize16 + ";color:white'>" +
                    "<div style='font-size: " + AppConfig.fontSize24 + ";font-weight:bold;line-height:34px;'>" + escapeHtml(articledata.getTitleText()) + "</div>" +
                    "<div><span style='font-size: " + AppConfig.fontSize12 + ";color:white;'>" + title_time + "</span><span>&nbsp;&nbsp;&nbsp;&nbsp;</span><span style='font-size:" + AppConfig.fontSize12 + ";color:white;'>" + escapeHtml(source_temp) + "</span></div>" +
                    "</div>" +
                    "<div id='zoom' style='line-height:27px;font-size: " + AppConfig.fontSize17 + "; " +
                    "padding-right:" + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + ";position: relative;width: inherit;'>" +
                    "<p style='text-align:justify;text-justify:inter-ideograph;'>" + title_body + "</p></div></body></html>";

            htmltext = htmltext + html_text;
        }
        //其他样式 标题下带有下划线
        else {
            // Divider drawn from the asset line.png, placed between the header table and the body
            // in this fallback layout.
            String imgline = "<center style='padding-right: " + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + ";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>";

            //时间
            String title_time = "";
            if (articledata.getTime() != null && !"".equals(articledata.getTime())) {
                title_time = TimeUtils.formatDate(Long.parseLong(articledata.getTime()));
            }

            //主体内容
            String html_text = "<body id=\"par\"><br>" +
                    "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>" +
                    "<td width=\"4\" valign=\"middle\" bgcolor=\"" + themeColor + "\"></td><td valign=\"middle\">" +
                    "<div id='title' style=\"padding-left:" + AppConfig.fontSize16 + ";" +
                    "padding-right:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize24 + ";color: #333333;font-weight:bold;\">" +
                    escapeHtml(articledata.getTitleText()) + "</div></td></tr>" +
                    "<tr><td width=\"4\"></td><td valign=\"middle\">" +
                    "<div id='time' style=\"padding:" + AppConfig.fontSize16 + ";font-size: " + AppConfig.fontSize12 + ";color: #808080;\">" +
                    title_time + "&nbsp&nbsp" + escapeHtml(articledata.getSource() == null ? "" : articledata.getSource()) + "</div></td></tr></table>" + imgline +
                    "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: " + AppConfig.fontSize17 + "; " +
                    "padding-right:" + AppConfig.fontSize16 + "; padding-left: " + AppConfig.fontSize16 + "; position: relative;  width: inherit;'>" +
                    "<p>" + title_body + "</p></div></body></html>";
            htmltext = htmltext + html_text;
        }
        String trigJS = "<script type=\"text/javascript\">" +
                "var picBrowseNeed = '" + escapeJs(pictureBrowseNeed) + "';" +
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++)" +
                "{list = list + images[k].src+';';}" +
                "c();" +
                "function c()" +
                "{for (var j = 0; j < images.length; j++){images[j].onclick = function test() {document.location = 'js://webview?arg1='+encodeURIComponent(list)+'&arg2='+encodeURIComponent(this.src)+'&arg3='+encodeURIComponent(picBrowseNeed);}}}</script>";
        htmltext = htmltext + trigJS;
        return htmltext;
    }


    //图片集
    private String buildPicBrowseNeed(ArticleInfo articledata) {
        // Joins subtext and title as 'subtext;title'. ArticleImageHelper.openImageBrowser splits
        // it on ';' and takes the first part as its title and the second as its subtitle. A null
        // part is appended as the text 'null', and a ';' inside either part shifts the split.
        StringBuffer pictureBrowseNeed = new StringBuffer();

        String subtitle = articledata.getTitleSubtext();
        String title = articledata.getTitleText();

        pictureBrowseNeed.append(subtitle).append(";").append(title);
        return String.valueOf(pictureBrowseNeed);
    }

    private static String escapeHtml(String text) {
        // String.valueOf turns null into the text 'null' before TextUtils.htmlEncode escapes
        // markup characters, so the result is never null.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    public static String escapeJs(String text) {
        String s = String.valueOf(text);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '&': sb.append("\\u0026"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

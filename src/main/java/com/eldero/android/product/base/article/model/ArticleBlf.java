/*
 * Loads one article over HTTP, turns it into something a screen can show, and reports the outcome
 * by posting a Message to the Handler supplied by the caller. requestSingleContent and
 * requestContent both pass through xRequestOnThread, and the request code tells the shared
 * callback which parser to run. Plain articles are parsed with ArticleParserJson, their raw JSON
 * is saved to a file, and they are wrapped in a full HTML page with one of several header layouts
 * and an image-click script. Picture articles are parsed into an ArticleEntity and sent on
 * unchanged. The article entity of the last single-content request is kept in a field, because the
 * callback and getContent read it later.
 */
package com.eldero.android.product.base.article.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleBlf {

    /**
     * CONTENT is never assigned here, so it keeps the int default of 0; that is the value the
     * callback compares against and later sends as msg.what.
     */
    public static int CONTENT;
    public static int CONTENT_PICS = 111;
    private Handler handler;
    private Activity activity;
    /**
     * Starts as an empty entity so that reads before the first requestSingleContent do not hit
     * null; each single-content request replaces it.
     */
    private InfoListEntity mInfoListEntity = new InfoListEntity();

    public ArticleBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }

    public void requestSingleContent(InfoListEntity infoListEntity) {
        String infoType = infoListEntity.getInfoId();
        String channelId = infoListEntity.getResourceId();
        // The callback reads this field when the response arrives, so it always reflects the most
        // recent requestSingleContent call, not the one that started a given request.
        this.mInfoListEntity = infoListEntity;
        String md5 = MD5.md5(infoType);
        String path = Constant.SYSTEM_ARTICLEPATH + channelId + "/" + md5;
        String url = BaseRequestUrl.getInstance().getUrlContent(infoType, channelId);
        xRequestOnThread(url, CONTENT);
    }


    /**
     * Fetches a picture article; the reply reaches the handler with what = CONTENT_PICS and an
     * ArticleEntity as obj.
     */
    public void requestContent(String titleid, String channelId) {
        String urlKuContent = BaseRequestUrl.getInstance().getUrlKuContent(titleid, channelId);
        xRequestOnThread(urlKuContent, CONTENT_PICS);
    }

    /**
     * Sends an asynchronous GET with xUtils; requestCode chooses between the picture parser
     * (CONTENT_PICS) and the plain-article path (CONTENT).
     */
    public void xRequestOnThread(String url, final int requestCode) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticleParserJson parserJson = new ArticleParserJson(activity);
                Message msg = new Message();
                // For any requestCode other than the two handled here, the message goes out with
                // what left at 0 and obj null.
                if (requestCode == CONTENT_PICS) {
                    ArticleEntity mKuContent = parserJson.parserPicContent(result);
                    msg.what = CONTENT_PICS;
                    msg.obj = mKuContent;
                } else if (requestCode == CONTENT) {
                    ArticleEntity mContent = new ArticleEntity();
                    // parserContent never returns null; on an error or malformed response it
                    // returns an entity whose fields may be unset.
                    mContent = parserJson.parserContent(result);
                    String body = mContent.getContent();
                    String md5 = "";
                    // Nothing is cached or rendered for an empty body, and the handler then
                    // receives an empty "content" string.
                    if (body != null && !"".equals(body)) {
                        // The cache file name is the MD5 of the info id, and it lives under a
                        // folder named after the resource id, so one article maps to one file per
                        // channel.
                        md5 = MD5.md5(mInfoListEntity.getInfoId());
                        //存储json数据
                        FileUtil.saveTxtFile(result, Constant.SYSTEM_ARTICLEPATH +
                                mInfoListEntity.getResourceId() + "/", md5);
                        // Swaps the bare body for a complete HTML document; this is the string the
                        // receiver gets under "content".
                        body = getContent(body, mContent);
                    } else {
                        body = "";
                    }
                    //正文页面
                    Bundle bundle = new Bundle();
                    bundle.putString("content", body);
                    // The parsed entity goes along with the HTML so the receiver keeps access to
                    // fields such as url and commentnum.
                    bundle.putSerializable("contentEntity", mContent);
                    msg.obj = bundle;
                    msg.what = CONTENT;
                }
                // Sent through the caller's Handler, so the receiving code runs on whatever thread
                // that Handler is bound to.
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast appears only when the error did not come from inside a callback
                // method, yet REQUEST_FAIL is sent in both cases.
                if (!isOnCallback) {
                    MyToast.getInstance().showToast(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }






    /**
     * Builds a self-contained HTML page: a shared head (viewport, bundled font, doZoom script,
     * image styles), then a body chosen by info type, then a script that makes each image
     * clickable.
     */
    private String getContent(String content, ArticleEntity mArticleEntity) {
        Complat_DensityUtils.px2dip(activity, Complat_DensityUtils.getScreenW(activity));
        // A missing or empty type falls back to "1"; type "1" and any unknown type (for example
        // "7") produce the same layout.
        String type = mInfoListEntity.getInfoType();
        if (type == null || "".equals(type)) {
            type = "1";
        }
        String sss = getShareInfo(mArticleEntity);
        // Title and source are HTML-escaped, so a title such as "A<B" shows literally. The article
        // content is inserted as-is, so its own markup is rendered.
        String title = htmlText(mArticleEntity.getTitle());
        String resName = mArticleEntity.getSource();
        // When the article has no source, the source name from the list entry is used instead.
        if (resName == null || "".equals(resName)) {
            resName = mInfoListEntity.getResName();
        }
        resName = htmlText(resName);
        String timeStamp = mArticleEntity.getTime();
        String time = "";
        if (timeStamp != null && !"".equals(timeStamp)) {
            // The time is read as a long and formatted; a non-numeric value makes Long.parseLong
            // throw NumberFormatException out of this method.
            time = TimeConvertUtil.formatDate2(Long.parseLong(timeStamp));
        }
        /**
         * 正文显示布局的第一部分 均相同
         */
        String data = "";
        // doZoom finds the element with id 'zoom'; every layout below wraps the article body in a
        // div with that id, so font size and line height can be changed at runtime.
        data +=
                "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><meta charset=\"utf-8\">"
                        + "<script type=\"text/javascript\">"
                        + "function doZoom(fontSize, lineHeight){ "
                        + "var divNode = document.getElementById('zoom');"
                        + "divNode.style.fontSize=fontSize;"
                        + "divNode.style.lineHeight=lineHeight;"
                        + "}"
                        + "</script>"


                        + "<style type=\"text/css\">"


                        + "body {"
                        + "padding:0px;"
                        + "margin: 0px;"
                        + "font-family: KannadaSangamMN;"
                        + "font-color: #333333;"
                        + "word-wrap: break-word;"
                        + "overflow: auto;"
                        + "background: #FFFFFF; "
                        + "text-indent: 0em;"
                        + "}"
                        + "@font-face {"
                        + "       font-family: KannadaSangamMN;"
                        + "      src:url(file:///android_asset/fonts/fzltzh.ttf);"
                        + "  }"
                        + "img {"
                        + "border:1px solid #eee;"
                        + "height:auto;"
                        + "max-width: 100%;"
                        + "width:expression(this.width > 100% ? '100%' : this.width+'px');"
                        + "}"
                        + "a {"
                        + "text-decoration: none;"
                        + "}"


                        + "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"
                        + "</style>"

                        + "</head>";
        /**
         * 正文显示布局的第二部分 不同的正文样式不同
         */
        //     默认样式布局
        if ("1".equals(type)) {
            // Default layout: a thin COLOR_ONE bar beside the bold title, then time and source,
            // then the body.
            data += "<body>"
                    + "<br>"
                    + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" bgcolor=\"" + BaseConfig.COLOR_ONE + "\"></td><td valign=\"middle\"><div style=\"padding-left:10px;padding-right:10px;font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";color: #333333;font-weight:bold;line-height:34px;\">" + title + "</div></td>"
                    + "</tr><tr><td width=\"4\"></td><td valign=\"middle\"><div  style=\"padding:10px;font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080\">"
                    + time
                    + "&nbsp&nbsp&nbsp"
                    + resName
                    + "</div></td></tr></table>"
                    + "<div id='zoom' style='color: #333333;position: relative;line-height:27px;width: inherit;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; "
                    + "padding-right:15px; padding-left: 15px; position: relative;  width: inherit;'>"
                    + "<p>"
                    + content
                    + "</p> </div>"
                    + "</body></html>";
        }
        //  样式一布局
        else if ("2".equals(type)) {
            // Layout for type "2": a COLOR_TWO strip, the source badge on the left and the time on
            // the right (both absolutely placed), then the title and a centred body shifted down
            // 45px.
            data += "<body>"
                    + "<table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='" + BaseConfig.COLOR_TWO + "'>"
                    + "<tr><td bgcolor='" + BaseConfig.COLOR_TWO + "' ></td></tr></table>"
                    + "<div style='background-color:" + BaseConfig.COLOR_TWO + "; position:absolute; left:10px ;top:0px; width:inherit; height:30px'><font style='padding:5px 10px; margin-left:6px; text-align:center;font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";' color='#fff'>"
                    + resName
                    + "</font></div>"
                    + "<div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'><font align='right' style='margin-right:5px; font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + "; color: #808080;'>"
                    + time
                    + "</font></div>"

                    + "<div align='left' style='color: #333333;font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + "; "
                    + "padding-right: 15px; padding-left: 15px;top:45px; position: relative;  width: inherit;'>"
                    + title
                    + "</div>"


                    + "<div id='zoom' style='color: #333333;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; "
                    + "padding-right: 8px; padding-left: 8px;top:45px; position: relative;  width: inherit;text-align: center;'>"
                    + "<p>" + content + "</p>"
                    + "</div>"
                    + "</body></html>";
        }
        //样式二
        else if ("3".equals(type)) {
            Random random = new Random();
            // nextInt(5) gives 0 to 4, so COLOR_THREE needs at least five entries to avoid
            // ArrayIndexOutOfBoundsException.
            int ran = random.nextInt(5);
            data += "<body>"
                    + "<div style='background-color:" + BaseConfig.COLOR_THREE[ran] + ";" +
                    "padding-top:35px;padding-bottom:30px;padding-left:15px;padding-right:15px;color:white'>"
                    + "<div style='font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";'>" + title + "</div>"
                    + "<div>"
                    + "<span style='font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color:white;'>"
                    + time + "</span>"
                    + "<span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
                    + "<span style='font-size:" + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color:white;'>"
                    + resName + "</span>"
                    + "</div>"
                    + "</div>"

                    + "<div id='zoom' style='font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; "
                    + "padding-right: 8px; padding-left: 8px;position: relative;width: inherit;'>"
                    + "<p style='text-align:justify;text-justify:inter-ideograph;text-align: center;'>" + content + "</p>"
                    + "</div>"
                    + "</body></html>";
        } else {
            // Fallback for unrecognised types; its markup is the same as the type "1" layout.
            data += "<body>"
                    + "<br>"
                    + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" bgcolor=\"" + BaseConfig.COLOR_ONE + "\"></td><td valign=\"middle\"><div style=\"padding-left:10px;padding-right:10px;font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";color: #333333;font-weight:bold;line-height:34px;\">" + title + "</div></td>"
                    + "</tr><tr><td width=\"4\"></td><td valign=\"middle\"><div  style=\"padding:10px;font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080\">"
                    + time
                    + "&nbsp&nbsp&nbsp"
                    + resName
                    + "</div></td></tr></table>"
                    + "<div id='zoom' style='color: #333333;position: relative;line-height:27px;width: inherit;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; "
                    + "padding-right:15px; padding-left: 15px; position: relative;  width: inherit;'>"
                    + "<p>"
                    + content
                    + "</p> </div>"
                    + "</body></html>";
        }
        // escape for the single-quoted JavaScript string literal below
        sss = sss.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003c")
                .replace("\n", "\\n").replace("\r", "\\r");
        // For example, with images a.jpg and b.jpg, list becomes "a.jpg;b.jpg;". Clicking b.jpg
        // then calls window.methods.getUrl(list, "b.jpg", picBrowseNeed), which assumes the
        // WebView exposes a JavaScript object named methods. A share string of Sub;It's is
        // embedded as 'Sub;It\'s'.
        data += "<script type=\"text/javascript\">var picBrowseNeed = '" + sss + "';var list = '';var images = document.getElementsByTagName(\"img\");for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}c();function c(){for (var j = 0; j < images.length; j++){images[j].onclick = function test() {window.methods.getUrl(list,this.src,picBrowseNeed);}}}</script>";
        return data;
    }


    /**
     * Null passes through as null; otherwise TextUtils.htmlEncode escapes characters such as <, >,
     * & and quotes.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Joins the title subtext and the title with a semicolon, for example "Sub;Title"; a null part
     * is appended as the text "null".
     */
    public String getShareInfo(ArticleEntity mArticleEntity) {
        StringBuffer sb = new StringBuffer();
        String title = mArticleEntity.getTitle();
        sb.append(mArticleEntity.getTitleSubText()).append(";").append(title);
        return String.valueOf(sb);
    }
}

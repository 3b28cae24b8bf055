/*
 * Fetches blog entries for a column from two sources and reports both through the Handler given at
 * construction. getMicroBlogList reads cached rows from the local database on a background thread
 * and always posts them with code 123. requestMicroBlogSina issues an HTTP GET and hands a
 * successful body to BlogParserJson with the same handler and database, or posts
 * BaseConfig.REQUEST_FAIL on error. getWeiboContent separately renders one entry as a
 * self-contained HTML page with escaped text and a script that reports image clicks.
 */
package com.eldero.android.product.base.blog.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BlogBlf {

    private Handler handler;
    private Activity activity;
    private DbManager db;
    private DbManager.DaoConfig dbconfig;

    public BlogBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        // Each instance asks xUtils for the database jmportal.db at version 4 with transactions
        // allowed; the same db is later handed to the parser.
        dbconfig = new DbManager.DaoConfig()
                .setAllowTransaction(true)
                .setDbName("jmportal.db")
                .setDbVersion(4);
        db = x.getDb(dbconfig);
    }

    /**
     * 查询本地的微博列表数据
     */
    public void getMicroBlogList(final String resourceid) {
        // The query runs off the main thread; its result goes back only through the handler.
        new Thread() {
            @Override
            public void run() {
                List<BlogEntity> resultlist = new ArrayList<>();
                try {
                    // Rows of this column, newest weibotime first because desc is true, capped at
                    // BaseConfig.LIST_COUNT.
                    List<BlogEntity> mllist = db.selector(BlogEntity.class).where("weiboresid", "=", resourceid).orderBy("weibotime", true).limit(BaseConfig.LIST_COUNT).findAll();
                    // A null or empty result, or a DbException, leaves resultlist as the empty
                    // list, so the handler always receives a non-null list.
                    if (mllist != null && mllist.size() > 0) {
                        resultlist = mllist;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 123;
                msg.obj = resultlist;
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 请求微博的数据--新浪微博
     */
    public void requestMicroBlogSina(final String resourceid, final int nowpage) {
        // The page number goes into the URL built by BaseRequestUrl; the callbacks run later,
        // after this method has returned.
        String requestUrl = BaseRequestUrl.getInstance().getMicroBlogSinaUrl(resourceid, nowpage);
        final RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // The toast shows only when the request itself failed, not when one of these
                // callbacks threw; the failure message is posted either way.
                if(!isOnCallback){
                    MyToast.getInstance().showToast(activity.getString(R.string.data_error), activity);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // Parsing gets the same handler and db, so any message the parser sends reaches
                // the fragment's handler.
                BlogParserJson parserJson = new BlogParserJson(activity, handler,db);
                parserJson.parserMicroBlogSina(result, resourceid, nowpage);
            }
        });
    }

    // 动态生成微博页面内容
    public String getWeiboContent(BlogEntity blogEntity) {
        // Only the exact string false counts as original; the entity's default empty string or any
        // other value takes the repost branch.
        String cur_isTransform = blogEntity.getIstransform();// 标识转载微博还是原创微博

        String weibobigpic = blogEntity.getWeibobigpic();
        String content = "";
        content += "<html><head>";
        content += "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>";
        content += "<script type=\"text/javascript\">function geturls() {var images = document.getElementsByTagName('img');var list = '';for (var i = 0; i < images.length; i++) {list += images[i].src + \";\";}window.methods.getUrl(list);}</script>";
        content += "<style type=\"text/css\">";
        content += "body {" + "margin: 0px;" + "line-height: " + BaseConfig.GOL_TEXT_LINEHEIGHT + ";"
                + "font-family: KannadaSangamMN;" + "font-color: #555555;" + "word-wrap: break-word;"
                + "overflow: auto;" + "background: #EEEEEE; }";

        content += "img {" + "padding: 0px;" + "border: 0px solid #eee;"
                + "-moz-box-shadow: 3px 3px 4px #eee;"
                + "-webkit-box-shadow: 3px 3px 4px #eee;" + "background: #fff;"
                + "filter: progid : DXImageTransform.Microsoft.Shadow ( Strength = 4,"
                + "Direction = 135, Color = '#eee' );}";
        content += "a {" + "text-decoration: none;}";
        content += "* {" + "-webkit-tap-highlight-color: rgba(0,0,0,0);}";

        content += "</style></head>";
        content += "<body>";

        content += "<br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">";
        content += "<tr>";
        content += "<td width=\"4\" valign=\"middle\" bgcolor=\"" + BaseConfig.COLOR_ONE + "\"></td>";
        content += "<td valign=\"middle\">";// 标题
        content += "<div style=\"color: #333333;font-size: "
                + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
                + ";padding-left:10px;padding-right:10px\">"
                + encodeHtml(blogEntity.getUsername()) + "</div></td></tr>";

        content += "<tr>";
        content += "<td width=\"4\"></td>";// 作者、来源、时间
        content += "<td valign=\"middle\">";
        content += "<div style=\"padding:10px; font-size: "
                + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
                + ";color: #808080;\">"
                + TimeConvertUtil.formatDate2(blogEntity.getWeibotime()) + "&nbsp&nbsp来自:"
                + encodeHtml(blogEntity.getWeibofrom()) + "</div>";
        content += "</td></tr></table>";

        content += "<center style='padding-right: 15px; padding-left: 15px;'><input style=\"width:100%; outline: none;"
                + "BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;"
                + "BORDER-TOP: 0px; BORDER-RIGHT: 0px"
                + "\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>";// 分隔线

        // Each entity string passes through encodeHtml before it enters the markup, so characters
        // such as < and & are escaped.
        content += "<div style='padding-right: 15px; padding-left: 15px; font-size: "
                + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
                + "; position: relative;  width: inherit;'><p>"
                + encodeHtml(blogEntity.getWeibosubtext()) + "</p></div>";

        // 微博大图片, 没有图片时不显示
        String picContent = (weibobigpic == null || "".equals(weibobigpic)) ? ""
                : "<center style='padding-right: 15px; padding-left: 15px;'><img alt=\"\" src=\""
                + encodeHtml(blogEntity.getWeibobigpic()) + "\" style=\"width:100%;\"></center>";
        if ("false".equals(cur_isTransform)) {
            content += picContent;
        } else {
            // 转载微博还需显示原微博内容
            content += "<div style='padding-right: 15px; padding-left: 15px; font-size: "
                    + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
                    + "; position: relative;  width: inherit;'><p>"
                    + encodeHtml(blogEntity.getWeibotext()) + "</p></div>";
            content += picContent;
        }

        content += "</body></html>";

        // Appended after the closing html tag, it joins every img src with semicolons, so a.png
        // and b.png give a.png;b.png;. Each image then calls window.methods.getUrl with that list,
        // the clicked src and an empty picBrowseNeed. The hosting WebView must therefore expose an
        // object named methods.
        content += "<script type=\"text/javascript\">"
                + "var picBrowseNeed = '';"
                + "var list = '';"
                + "var images = document.getElementsByTagName(\"img\");"
                + "for (var k = 0; k < images.length; k++){"
                + "list = list + images[k].src+';';"
                + "}"
                + "c();"

                + "function c(){"
                + "for (var j = 0; j < images.length; j++){"
                + "images[j].onclick = function test() {"
                + "window.methods.getUrl(list,this.src,picBrowseNeed);"
                + "}" + "}}" + "</script>";

        return content;
    }

    /**
     * String.valueOf turns a null field into the text null before TextUtils.htmlEncode escapes it.
     */
    private static String encodeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}

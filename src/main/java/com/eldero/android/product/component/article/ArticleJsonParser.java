/*
 * Maps the article-content JSON reply onto a new ArticleInfo. Each field is read with an
 * empty-string default, so a missing key gives an empty value instead of leaving the field unset.
 */
package com.eldero.android.product.component.article;

import org.json.JSONObject;

public class ArticleJsonParser {

    public ArticleJsonParser() {

    }

    /**
     * Always returns an object, never null. Malformed JSON is only logged, and an error reply
     * returns an object with only its message set.
     */
    public ArticleInfo parseArticle(String jsonvalue) {
        ArticleInfo articledata = new ArticleInfo();
        try {
            JSONObject object = new JSONObject(jsonvalue);
            // A present, non-null modecode marks an error reply. Only message is copied and the
            // content stays unset, which the presenter treats as a missing article.
            if (!object.isNull("modecode")) {
                articledata.setMessage(object.optString("message", ""));
                return articledata;
            } else {
                articledata.setTitleId(object.optString("titleid", ""));
                articledata.setTitleText(object.optString("titletext", ""));
                articledata.setSubtitle(object.optString("subtitle", ""));
                articledata.setTime(object.optString("time", ""));
                articledata.setSource(object.optString("source", ""));
                articledata.setTitleContent(object.optString("titlecontent", ""));
                articledata.setTitleSubtext(object.optString("titlesubtext", ""));
                articledata.setUrl(object.optString("url", ""));
                articledata.setDownUrl(object.optString("downurl", ""));
                articledata.setCommentNum(object.optString("commentnum", ""));
                articledata.setReadNum(object.optString("readnum", ""));
                articledata.setPoiType(object.optString("poitype", ""));
                articledata.setPoiLocation(object.optString("poilocation", ""));
                articledata.setAddress(object.optString("address", ""));
            }
        } catch (Exception e) {
            // Of the calls here, only the JSONObject constructor throws on invalid JSON, and it
            // runs before any setter, so such input comes back as a blank object.
            e.printStackTrace();
        }
        return articledata;
    }
}

/*
 * Parses the server's JSON article replies into ArticleEntity objects, with one method for text
 * articles and one for picture articles. A reply with a non-null "modecode" is treated as an
 * error: its message is shown as a toast and an empty entity is returned. Missing keys become
 * empty strings through optString. Parse failures are caught and printed, so callers always get an
 * entity back, possibly only partly filled.
 */
package com.eldero.android.product.base.article.model;

import android.content.Context;

import com.eldero.android.platform.widget.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleParserJson {

    /**
     * Used only to show toasts for server error messages.
     */
    private Context context;

    public ArticleParserJson(Context context) {
        this.context = context;
    }

    // 解析正文显示
    public ArticleEntity parserContent(String response) {

        // Created before parsing so the method can return it even when the JSON fails to parse.
        ArticleEntity article = new ArticleEntity();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // isNull is true both for a missing key and for a JSON null, so only a real modecode
            // value takes the error branch.
            if (!jsonObject.isNull("modecode")) {
                String message = jsonObject.optString("message", "");
                if (message != null && !"".equals(message)) {
                    MyToast.getInstance().showToast(message, context);
                }
            } else {
                article.setTitleId(jsonObject.optString("titleid", ""));
                article.setTitle(jsonObject.optString("titletext", ""));
                article.setSubtitle(jsonObject.optString("subtitle", ""));
                article.setTime(jsonObject.optString("time", ""));
                article.setSource(jsonObject.optString("source", ""));
                // The article body comes from "titlecontent"; ArticleBlf checks it to decide
                // whether to cache and render.
                article.setContent(jsonObject.optString("titlecontent", ""));
                article.setTitleSubText(jsonObject.optString("titlesubtext", ""));
                article.setUrl(jsonObject.optString("url", ""));
                article.setDownUrl(jsonObject.optString("downurl", ""));
                article.setCommentnum(jsonObject.optString("commentnum", ""));
                article.setReadnum(jsonObject.optString("readnum", ""));
                article.setPoitype(jsonObject.optString("poitype", ""));

                article.setPoiLocation(jsonObject.optString("poilocation", ""));
                article.setAddress(jsonObject.optString("address", ""));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return article;
    }

    /**
     * Like parserContent, but it also fills a list of pictures from the "pics" array.
     */
    public ArticleEntity parserPicContent(String response) {
        ArticleEntity article = new ArticleEntity();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("modecode")) {
                String message = jsonObject.optString("message", "");
                if (message != null && !"".equals(message)) {
                    MyToast.getInstance().showToast(message, context);
                }
            } else {
                article.setTitle(jsonObject.optString("titletext", ""));
                article.setTime(jsonObject.optString("time", ""));
                article.setSource(jsonObject.optString("source", ""));
                article.setUrl(jsonObject.optString("url", ""));
                article.setDownUrl(jsonObject.optString("downurl", ""));
                JSONArray jsonArray = jsonObject.optJSONArray("pics");
                // When "pics" is missing or empty, the picture list is left unset rather than set
                // to an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList<ArticlePicsEntity> picsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for a non-object element; the catch below then
                        // returns the article without any picture list, since setPicsList is
                        // reached only after the loop.
                        JSONObject json = jsonArray.getJSONObject(i);
                        ArticlePicsEntity picsEntity = new ArticlePicsEntity();
                        picsEntity.setPicUrl(json.optString("picurl", ""));
                        picsEntity.setSource(json.optString("source", ""));
                        picsEntity.setTime(json.optString("time", ""));
                        picsEntity.setTitleId(json.optString("titleid", ""));
                        picsEntity.setTitleSubText(json.optString("titlesubtext", ""));
                        picsEntity.setTitleText(json.optString("titletext", ""));
                        picsList.add(picsEntity);
                    }
                    article.setPicsList(picsList);
                }
            }


        } catch (Exception e) {
            // Malformed input is only printed; fields set before the failure stay on the returned
            // entity.
            e.printStackTrace();
        }
        return article;
    }
}

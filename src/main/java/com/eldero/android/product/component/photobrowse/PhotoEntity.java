/*
 * Holds a photo set read by Gson: a title, a share link and a list of PicItem entries, each with
 * id, url, title and text.
 */
package com.eldero.android.product.component.photobrowse;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集（interfaces/pic.do），由 Gson 解析
 */
public class PhotoEntity {

    private String titletext;  // 图集标题
    private String downurl;    // 分享链接
    /**
     * Because of this initializer, getPics returns an empty list rather than null when the reply
     * has no pics field.
     */
    private List<PicItem> pics = new ArrayList<>();

    public String getTitletext() {
        return titletext;
    }

    public String getDownurl() {
        return downurl;
    }

    public List<PicItem> getPics() {
        return pics;
    }

    /**
     * 图集中的一张图片
     */
    public static class PicItem {
        private String id;
        private String url;
        private String title;
        private String text;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }
}

/*
 * Describes one splash image, with read-only fields that are filled by deserialization because no
 * setters or constructor are shown.
 */
package com.eldero.android.product.component.splash;

/**
 * 闪屏图片：图片地址、关联链接和标题
 */
public class PicsBean {

    private String pic;
    private String link;
    private String text;

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }
}

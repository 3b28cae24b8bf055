/*
 * Holds the comment count of an item, kept as text exactly as Gson reads it.
 */
package com.eldero.android.product.component.praise;

/**
 * 信息统计（interfaces/infocount.do），由 Gson 解析
 */
public class PariseNumBean {

    private String commentnum; // 评论数

    public String getCommentnum() {
        return commentnum;
    }
}

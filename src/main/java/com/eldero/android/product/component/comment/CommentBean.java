/*
 * Data holder for one comment, filled by Gson from matching field names and read through getters.
 * Only the like count and the liked flag can be changed after parsing.
 */
package com.eldero.android.product.component.comment;

/**
 * 一条评论（interfaces/commentlist.do 的 infolist 项），由 Gson 解析
 */
public class CommentBean {

    /**
     * Field names must stay equal to the JSON keys, because Gson matches them by name.
     */
    private String commentid;  // 评论id
    private String nameimage;  // 头像
    private String name;       // 评论人
    private String infotime;   // 评论时间（毫秒）
    private String address;    // 地址
    private String goodnum;    // 点赞数
    private String context;    // 评论内容
    private String clienttype; // 客户端：2 iOS，3 Android，4 iPad
    /**
     * The text "true" or "false", not a boolean, so it is compared as a string.
     */
    private String isgood;     // 是否已点赞："true"/"false"

    public String getCommentid() {
        return commentid;
    }

    public String getNameimage() {
        return nameimage;
    }

    public String getName() {
        return name;
    }

    public String getInfotime() {
        return infotime;
    }

    public String getAddress() {
        return address;
    }

    public String getGoodnum() {
        return goodnum;
    }

    /**
     * Together with setIsgood, lets a shown comment be updated in place without fetching again.
     */
    public void setGoodnum(String goodnum) {
        this.goodnum = goodnum;
    }

    public String getContext() {
        return context;
    }

    public String getClienttype() {
        return clienttype;
    }

    public String getIsgood() {
        return isgood;
    }

    public void setIsgood(String isgood) {
        this.isgood = isgood;
    }
}

/*
 * Plain holder for one article's detail, filled through its setters. Every value, including the
 * time and the counts, is stored as a String. Some getters return the same field under a second
 * name.
 */
package com.eldero.android.product.component.article;

/**
 * 文章详情（interfaces/infocontent.do），由 ArticleJsonParser 填充
 */
public class ArticleInfo {

    /**
     * Kept as a String, as the server sends it.
     */
    private String titleId;       // 信息id
    private String titleText;     // 标题
    private String subtitle;      // 副标题
    /**
     * A millisecond count held as text; callers must parse it before doing any date arithmetic.
     */
    private String time;          // 发布时间（毫秒）
    private String source;        // 来源
    private String titleContent;  // 正文
    private String titleSubtext;  // 摘要
    private String url;           // 分享链接
    private String downUrl;       // 下载链接
    private String commentNum;    // 评论数
    private String readNum;       // 阅读数
    private String poiType;
    private String poiLocation;
    private String address;
    /**
     * Filled only when the request failed, so a non-null value here is the way to tell an error
     * result from an article.
     */
    private String message;       // 出错时服务端的提示

    public ArticleInfo() {
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /** 标题（titletext） */
    public String getTitle() {
        // Reads the same field as getTitleText, so both names always return the same value.
        return titleText;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    /** 正文（titlecontent） */
    public String getContent() {
        // Same field as getTitleContent; setting either one changes what both getters return.
        return titleContent;
    }

    public String getTitleSubtext() {
        return titleSubtext;
    }

    public void setTitleSubtext(String titleSubtext) {
        this.titleSubtext = titleSubtext;
    }

    /** 图片浏览的说明文字：摘要（titlesubtext），与文章页 picBrowseNeed 的第一段相同 */
    public String getImageList() {
        // Returns the summary field, the same value as getTitleSubtext, not a list of images.
        return titleSubtext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * downUrl, commentNum, readNum and the POI and address fields have setters only; nothing in
     * this class reads them back.
     */
    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Plain holder for one light app entry, with getters and setters. LightAppAdapter's holders read
 * its title and icon URL to fill each grid cell.
 */
package com.eldero.android.product.component.lightapp;

public class LightAppItem {
    /**
     * The only field that is not a String. It is a nullable Long and is left null by the
     * no-argument constructor.
     */
    private Long id;
    private String appId; //id
    private String appType; //应用类型
    private String title; //标题
    private String subtitle; //副标题
    private String iconUrl; //图标
    private String url; //跳转链接
    private String shareUrl; //分享链接
    private String openType; //打开类型
    private String version; //版本号
    private String categoryId; //分类ID
    /**
     * Held as text; any numeric ordering has to parse it first, because plain string comparison
     * puts "10" before "9".
     */
    private String sortOrder; //排序

    /**
     * The arguments follow the field order exactly, and because every value after id is a String,
     * swapping two of them still compiles.
     */
    public LightAppItem(Long id, String appId, String appType, String title, String subtitle, String iconUrl, String url, String shareUrl, String openType, String version, String categoryId, String sortOrder) {
        this.id = id;
        this.appId = appId;
        this.appType = appType;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.url = url;
        this.shareUrl = shareUrl;
        this.openType = openType;
        this.version = version;
        this.categoryId = categoryId;
        this.sortOrder = sortOrder;
    }

    /**
     * Leaves every field null so that callers can fill the item through the setters.
     */
    public LightAppItem(){

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Both grid holders in LightAppAdapter pass this to the image loader, and a null or failing
     * URL shows the placeholder icon.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}

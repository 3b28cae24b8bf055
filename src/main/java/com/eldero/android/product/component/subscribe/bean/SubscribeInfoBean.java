/*
 * Describes one subscribable resource. It carries display data, type codes, an icon, pin and sort
 * order, and its category id. It is read by Gson and also built through the full constructor. The
 * subscribed flag is state held only in memory, and the rest of the bean does not depend on it.
 */
package com.eldero.android.product.component.subscribe.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 可订阅的资源（栏目），以资源ID为主键
 */
public class SubscribeInfoBean {

    private String resourceid; // 资源ID
    private String resourcename; // 资源名称
    private String resourcetype;
    private String commontype;
    private String hudongtype;
    private String hudongurl;
    private String islogin;
    private String bannerid;
    private String weibotype;
    /**
     * issearch and orderid are primitive ints, so missing values read as 0.
     */
    private int issearch;
    private String cateimgurl; // 图标
    private int topid; // 置顶序号，0 为未置顶
    /**
     * Gson maps the JSON key classid onto pcode, so renaming the field does not change the
     * expected JSON key.
     */
    @SerializedName("classid")
    private String pcode; // 所属分类ID
    private int orderid; // 排序
    /**
     * Being transient, the field is skipped by Gson in both directions, so it always starts false
     * after parsing and must be set by the caller.
     */
    private transient boolean subscribed; // 是否已订阅，不入库

    /**
     * This constructor covers every stored field except subscribed, so a bean built here starts
     * out unsubscribed.
     */
    public SubscribeInfoBean(String resourceid, String resourcename, String resourcetype,
            String commontype, String hudongtype, String hudongurl, String islogin,
            String bannerid, String weibotype, int issearch, String cateimgurl, int topid,
            String pcode, int orderid) {
        this.resourceid = resourceid;
        this.resourcename = resourcename;
        this.resourcetype = resourcetype;
        this.commontype = commontype;
        this.hudongtype = hudongtype;
        this.hudongurl = hudongurl;
        this.islogin = islogin;
        this.bannerid = bannerid;
        this.weibotype = weibotype;
        this.issearch = issearch;
        this.cateimgurl = cateimgurl;
        this.topid = topid;
        this.pcode = pcode;
        this.orderid = orderid;
    }

    public SubscribeInfoBean() {
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getResourcename() {
        return resourcename;
    }

    public void setResourcename(String resourcename) {
        this.resourcename = resourcename;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getCommontype() {
        return commontype;
    }

    public void setCommontype(String commontype) {
        this.commontype = commontype;
    }

    public String getHudongtype() {
        return hudongtype;
    }

    public void setHudongtype(String hudongtype) {
        this.hudongtype = hudongtype;
    }

    public String getHudongurl() {
        return hudongurl;
    }

    public void setHudongurl(String hudongurl) {
        this.hudongurl = hudongurl;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getWeibotype() {
        return weibotype;
    }

    public void setWeibotype(String weibotype) {
        this.weibotype = weibotype;
    }

    public int getIssearch() {
        return issearch;
    }

    public void setIssearch(int issearch) {
        this.issearch = issearch;
    }

    public String getCateimgurl() {
        return cateimgurl;
    }

    public void setCateimgurl(String cateimgurl) {
        this.cateimgurl = cateimgurl;
    }

    public int getTopid() {
        return topid;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}

/*
 * Records one of the user's subscriptions by resource id, pin order and subscription time, with a
 * full constructor and a no-arg constructor.
 */
package com.eldero.android.product.component.subscribe.bean;

/**
 * 我的订阅：以资源ID为主键，topid 为置顶序号（0 为未置顶），oprtime 为订阅时间
 */
public class MySubscribeBean {

    private String resourceid;
    private int topid;
    /**
     * The subscription time is kept as text, so ordering by it only works if every value uses the
     * same format.
     */
    private String oprtime;

    public MySubscribeBean(String resourceid, int topid, String oprtime) {
        this.resourceid = resourceid;
        this.topid = topid;
        this.oprtime = oprtime;
    }

    public MySubscribeBean() {
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public int getTopid() {
        return topid;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }

    public String getOprtime() {
        return oprtime;
    }

    public void setOprtime(String oprtime) {
        this.oprtime = oprtime;
    }
}

/*
 * Holds one subscription category: its id, name and sort order, with a full constructor and an
 * empty one.
 */
package com.eldero.android.product.component.subscribe.bean;

/**
 * 订阅分类
 */
public class SubscribeClassifyBean {

    private String classid;
    private String classname;
    /**
     * orderid is a primitive int, so it is 0 when the bean is built empty or when the value is
     * missing from JSON.
     */
    private int orderid;

    public SubscribeClassifyBean(String classid, String classname, int orderid) {
        this.classid = classid;
        this.classname = classname;
        this.orderid = orderid;
    }

    public SubscribeClassifyBean() {
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }
}

/*
 * Wraps the reply listing the user's subscriptions as MySubscribeBean entries, together with a
 * result text and a message.
 */
package com.eldero.android.product.component.subscribe.bean;

import java.util.List;

/**
 * 我的订阅接口（mybookcateslist.do）的返回：result 为 "success" 时 resource 为用户订阅的资源
 */
public class SubscribeMyEntity {

    private String result;
    private String message;
    private List<MySubscribeBean> resource;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<MySubscribeBean> getResource() {
        return resource;
    }
}

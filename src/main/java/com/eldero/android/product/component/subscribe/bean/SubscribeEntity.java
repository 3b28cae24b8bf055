/*
 * Wraps the subscribable resource reply. getResource can be null when resource is absent, so
 * callers must check it before iterating.
 */
package com.eldero.android.product.component.subscribe.bean;

import java.util.List;

/**
 * 可订阅资源接口（bookcateslist.do）的返回：flag 与本地相同时不带 resource
 */
public class SubscribeEntity {

    private String flag;
    private List<SubscribeInfoBean> resource;

    public String getFlag() {
        return flag;
    }

    public List<SubscribeInfoBean> getResource() {
        return resource;
    }
}

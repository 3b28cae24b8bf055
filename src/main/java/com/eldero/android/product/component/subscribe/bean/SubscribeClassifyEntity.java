/*
 * Wraps the category reply. A caller should expect getClasses to return null whenever classes is
 * absent.
 */
package com.eldero.android.product.component.subscribe.bean;

import java.util.List;

/**
 * 订阅分类接口（bookcatesdimension.do）的返回：flag 与本地相同时不带 classes
 */
public class SubscribeClassifyEntity {

    private String flag;
    private List<SubscribeClassifyBean> classes;

    public String getFlag() {
        return flag;
    }

    public List<SubscribeClassifyBean> getClasses() {
        return classes;
    }
}

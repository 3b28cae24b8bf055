package com.eldero.android.product.input;

/**
 * RxBus 事件：code 与 type 标明事件，content 为附带内容
 */
public class LoginEvent<T> {

    public int code;
    public String type;
    public T content;
}

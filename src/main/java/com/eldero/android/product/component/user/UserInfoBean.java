/*
 * Holds the current user's account, name, avatar address and type, with a full constructor and an
 * empty one, together with getters and setters.
 */
package com.eldero.android.product.component.user;

/**
 * 当前登录用户，以登录账号为主键
 */
public class UserInfoBean {

    private String loginid; // 登录账号
    private String name;    // 用户名
    private String headurl; // 头像地址
    /**
     * UserPresenter fills this with the caller's accountType after a social sign-in. After a
     * normal login it takes the server's type, or the sent type if the reply has none.
     */
    private String type;    // 用户类型

    public UserInfoBean(String loginid, String name, String headurl, String type) {
        this.loginid = loginid;
        this.name = name;
        this.headurl = headurl;
        this.type = type;
    }

    public UserInfoBean() {
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Holds one feedback entry as parsed by OpinionRepository.parseOpinionList, with every field kept
 * as a string. Only content, createTime and loginName are read back, by OpinionAdapter and by the
 * activity's load-more cursor; iid, siteId and contact are only set.
 */
package com.eldero.android.product.appproject.opinion;

public class OpinionItem {

    private String iid;

    private String siteId;

    private String content;

    private String contact;

    private String createTime;

    private String loginName;

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}

/*
 * Holds one vocational certificate result as plain string fields with getters and setters.
 * CertQueryHelper fills it from the first record of a query reply and passes it in a Bundle, which
 * is why the class is Serializable.
 */
package com.eldero.android.product.component.infolist;

import java.io.Serializable;

/**
 * 职业资格证书查询结果
 */
public class CertEntity implements Serializable {

    /**
     * The version id is fixed, so a CertEntity stored with putSerializable reads back without a
     * version mismatch as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name;//姓名
    private String gender;//性别
    private String birthdate;//出生日期
    private String certno;//证书编号
    private String cardno;//证件号码
    private String zhiyedengji;//职业及等级
    private String result;//鉴定结果

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getZhiyedengji() {
        return zhiyedengji;
    }

    public void setZhiyedengji(String zhiyedengji) {
        this.zhiyedengji = zhiyedengji;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

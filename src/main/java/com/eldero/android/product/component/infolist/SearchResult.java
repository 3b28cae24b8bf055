/*
 * Mutable record for one search row, filled field by field by SearchRequest from JSON keys of the
 * same meaning. Every field starts as null and stays null when the response lacks its key. id has
 * a setter but no getter, and extra has a getter but no setter, so nothing in this class ever
 * gives extra a value.
 */
package com.eldero.android.product.component.infolist;

public class SearchResult {
    private String id;//编号
    private String certificateNum;//证书编号
    private String agreeDate;//通过时间
    private String agreeUnitName;//认定单位
    private String levelName;//等级名称
    private String name;//姓名
    private String sex;//性别
    /**
     * Filled from the item_name key, while sub_item goes to subItem below.
     */
    private String itemName;
    private String subItem;//项目名称
    private String matchResult;//比赛成绩
    private String matchDate;//比赛时间
    private String matchName;//比赛名称
    private String matchPlace;//比赛地点
    /**
     * Copied unchanged from the forunit key.
     */
    private String forunit;
    /**
     * Never assigned in this class, so getExtra returns null.
     */
    private String extra;

    /**
     * No-arg constructor. SearchRequest creates one per row and then calls the setters for each
     * key it finds.
     */
    public SearchResult() {
    }

    /**
     * Write-only: no getter exposes id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public String getAgreeDate() {
        return agreeDate;
    }

    public void setAgreeDate(String agreeDate) {
        this.agreeDate = agreeDate;
    }

    public String getAgreeUnitName() {
        return agreeUnitName;
    }

    public void setAgreeUnitName(String agreeUnitName) {
        this.agreeUnitName = agreeUnitName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSubItem() {
        return subItem;
    }

    public void setSubItem(String subItem) {
        this.subItem = subItem;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchPlace() {
        return matchPlace;
    }

    public void setMatchPlace(String matchPlace) {
        this.matchPlace = matchPlace;
    }

    public String getForunit() {
        return forunit;
    }

    public void setForunit(String forunit) {
        this.forunit = forunit;
    }

    public String getExtra() {
        return extra;
    }
}

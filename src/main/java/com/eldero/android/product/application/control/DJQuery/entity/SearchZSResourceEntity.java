/*
 * Plain holder of thirteen string fields, each with a getter and a setter. No value is parsed,
 * checked or formatted, so dates and numbers keep whatever text the caller sets. Unlike the other
 * entity classes in this package it does not implement Serializable, so it cannot be put into an
 * Intent or Bundle as a Serializable extra until that changes.
 */
package com.eldero.android.product.application.control.DJQuery.entity;

public class SearchZSResourceEntity {
	private String yc_id;
	/**
	 * createtime, lastupdatetime, chushengriqi and youxiaoqi are stored as raw strings; the caller
	 * chooses any date format and must do any parsing.
	 */
	private String createtime;
	private String lastupdatetime;
	private String yc_name;
	private String sex;
	private String chushengriqi;
	private String zhiye;
	private String jiandingjibie;
	private String zhengshuhao;
	private String pindingchengji;
	private String shangbaojigou;
	private String shenfenzhenghao;
	private String youxiaoqi;

	
	public String getYc_id() {
		return yc_id;
	}

	/**
	 * The setters for yc_id and yc_name take a parameter named without the underscore, but they
	 * still assign the underscored field.
	 */
	public void setYc_id(String ycid) {
		this.yc_id = ycid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getLastupdatetime() {
		return lastupdatetime;
	}

	public void setLastupdatetime(String lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}

	public String getYc_name() {
		return yc_name;
	}

	public void setYc_name(String ycname) {
		this.yc_name = ycname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getChushengriqi() {
		return chushengriqi;
	}

	public void setChushengriqi(String chushengriqi) {
		this.chushengriqi = chushengriqi;
	}

	public String getZhiye() {
		return zhiye;
	}

	public void setZhiye(String zhiye) {
		this.zhiye = zhiye;
	}

	public String getJiandingjibie() {
		return jiandingjibie;
	}

	public void setJiandingjibie(String jiandingjibie) {
		this.jiandingjibie = jiandingjibie;
	}

	public String getZhengshuhao() {
		return zhengshuhao;
	}

	public void setZhengshuhao(String zhengshuhao) {
		this.zhengshuhao = zhengshuhao;
	}

	public String getPindingchengji() {
		return pindingchengji;
	}

	public void setPindingchengji(String pindingchengji) {
		this.pindingchengji = pindingchengji;
	}

	public String getShangbaojigou() {
		return shangbaojigou;
	}

	public void setShangbaojigou(String shangbaojigou) {
		this.shangbaojigou = shangbaojigou;
	}

	public String getShenfenzhenghao() {
		return shenfenzhenghao;
	}

	public void setShenfenzhenghao(String shenfenzhenghao) {
		this.shenfenzhenghao = shenfenzhenghao;
	}

	public String getYouxiaoqi() {
		return youxiaoqi;
	}

	public void setYouxiaoqi(String youxiaoqi) {
		this.youxiaoqi = youxiaoqi;
	}

}

/*
 * Holds one professional qualification certificate result as strings, serializable so it can be
 * passed whole between components that accept Serializable values.
 */
package com.eldero.android.product.application.control.DJQuery.entity;

import java.io.Serializable;

/**
 * 职业资格证书查询结果
 */
public class ZSEntity implements Serializable {
	/**
	 * Pinned to 1 so previously serialized instances stay readable while the field set stays
	 * compatible; change it if fields are changed incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String birthdate;
	/**
	 * Held as text so leading zeros or a trailing letter in an identity number are not lost.
	 */
	private String cardno;
	private String certno;
	private String gender;
	private String name;
	private String result;
	private String zhiyedengji;

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getCertno() {
		return certno;
	}

	public void setCertno(String certno) {
		this.certno = certno;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getZhiyedengji() {
		return zhiyedengji;
	}

	public void setZhiyedengji(String zhiyedengji) {
		this.zhiyedengji = zhiyedengji;
	}
}

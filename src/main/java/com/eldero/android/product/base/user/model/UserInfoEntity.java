/*
 * xUtils-mapped, serializable row of table userinfo for the signed-in account. All string fields
 * default to empty, and the int tid column is the key. The same class also carries registration
 * input such as the password and verification code.
 */
package com.eldero.android.product.base.user.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 登录用户：type 0邮箱 1手机 2QQ 5微信
 */
@Table(name = "userinfo")
public class UserInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * tid has no accessor, so instances built in code, for example for registration, keep its
	 * default of 0.
	 */
	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "type")
	private String type = "";
	@Column(name = "userid")
	private String userId = "";
	@Column(name = "username")
	private String userName = "";
	@Column(name = "headurl")
	private String headUrl = "";
	@Column(name = "phone")
	private String phone = "";
	@Column(name = "email")
	private String email = "";
	/**
	 * password and code are mapped columns, so saving this entity also writes them to the userinfo
	 * table.
	 */
	@Column(name = "password")
	private String password = "";
	@Column(name = "code")
	private String code = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

/*
 * Stores one column as a database row through xUtils annotations, with channelid and parid telling
 * which channel and parent column a row belongs to, and is serializable so a column can be passed
 * whole between components. Each Java field maps to the column named in its annotation, so
 * renaming a field leaves the schema as it is, while changing a name value points the field at a
 * different column. String fields start as "", so unset values are stored and read as empty text
 * instead of null; the int fields start at 0.
 */
package com.eldero.android.product.base.column.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 栏目：按频道（channelid）和上级栏目（parid）保存，isShow为"1"的栏目显示在栏目条上
 */
@Table(name = "column")
public class ColumnEntity implements Serializable {
	/**
	 * Pinned to 1 so serialized columns stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * tid is the row's primary key; the other values carry no uniqueness rule at this level.
	 */
	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "resourceid")
	private String resourceId = "";
	/**
	 * Used by the adapters as the text shown for a column.
	 */
	@Column(name = "resourcename")
	private String resourceName = "";
	@Column(name = "inventtype")
	private String inventtype = "";
	@Column(name = "commontype")
	private String commonType = "";
	@Column(name = "hudongtype")
	private String hudongType = "";
	@Column(name = "hudongurl")
	private String hudongUrl = "";
	/**
	 * Parent column id as text; compared as a string, not a number.
	 */
	@Column(name = "parid")
	private String parid = "";
	/**
	 * Set together with parid so rows can be selected by channel.
	 */
	@Column(name = "channelid")
	private String channelid = "";
	@Column(name = "resourcetype")
	private String resourceType = "";
	@Column(name = "cateimgurl")
	private String cateimgUrl = "";
	@Column(name = "islogin")
	private String islogin = "";
	@Column(name = "bannerid")
	private String bannerid = "";
	/**
	 * An int, unlike most fields here, so it compares numerically.
	 */
	@Column(name = "orderid")
	private int orderid;
	@Column(name = "weibotype")
	private String weibotype = "";
	/**
	 * Stored as int 0 by default, while similar flags such as islogin are strings, so checks on
	 * them must use the matching type.
	 */
	@Column(name = "iscomment")
	private int iscomment;
	@Column(name = "issearch")
	private int issearch;
	@Column(name = "time")
	private String time = "";
	@Column(name = "isshowtopview")
	private String isshowtopview = "";
	/**
	 * Stored as text, so checks on it compare strings, not booleans.
	 */
	@Column(name = "isShow")
	private String isShow = "";

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getInventtype() {
		return inventtype;
	}

	public void setInventtype(String inventtype) {
		this.inventtype = inventtype;
	}

	public String getCommonType() {
		return commonType;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public String getHudongUrl() {
		return hudongUrl;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCateimgUrl() {
		return cateimgUrl;
	}

	public void setCateimgUrl(String cateimgUrl) {
		this.cateimgUrl = cateimgUrl;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsshowtopview() {
		return isshowtopview;
	}

	public void setIsshowtopview(String isshowtopview) {
		this.isshowtopview = isshowtopview;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
}

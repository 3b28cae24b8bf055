/*
 * xUtils-mapped, serializable row of table subscribe for one subscribable column. resourceId is a
 * primary key that callers assign, and channelid links the entry to a category through the classid
 * column. topid and subscribed are runtime-only fields that are not stored in this table.
 */
package com.eldero.android.product.base.subscribe.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 可订阅的栏目，channelid为所属订阅分类（classid）
 */
@Table(name = "subscribe")
public class SubscribeEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * With autoGen false, no key is generated. resourceId must be set before saving, and two
	 * entities with the same id map to the same row.
	 */
	@Column(name = "resourceid", isId = true, autoGen = false)
	private String resourceId;
	@Column(name = "resourcename")
	private String resourceName = "";
	@Column(name = "commontype")
	private String commonType = "";
	@Column(name = "hudongtype")
	private String hudongType = "";
	@Column(name = "hudongurl")
	private String hudongUrl = "";
	@Column(name = "resourcetype")
	private String resourceType = "";
	@Column(name = "cateimgurl")
	private String cateimgUrl = "";
	@Column(name = "islogin")
	private String islogin = "";
	@Column(name = "orderid")
	private int orderid;
	@Column(name = "weibotype")
	private String weibotype = "";
	@Column(name = "parid")
	private String parid = "";
	/**
	 * The Java field channelid is stored in the column classid, matching SubscribeClassifyEntity's
	 * classid. Queries must use the column name, not the field name.
	 */
	@Column(name = "classid")
	private String channelid = "";
	@Column(name = "bannerid")
	private String bannerid = "";
	/**
	 * issearch is an int, so it defaults to 0 when unset, while the String fields default to
	 * empty.
	 */
	@Column(name = "issearch")
	private int issearch;
	/**
	 * These carry no Column annotation, so xUtils leaves them out of the table. They must be
	 * filled in after loading and are reset on every reload from the database. They are still
	 * included in Java serialization.
	 */
	private int topid;
	private boolean subscribed;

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

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}
}

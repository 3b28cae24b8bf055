/*
 * Holds one bottom-navigation channel, both as a row of the xUtils table indexframe and as a
 * Serializable object. Each text field starts as "" and each int field starts at 0, so an entity
 * filled from partial data writes empty text rather than null. The table and column names come
 * from the annotations, not from the Java field names.
 */
package com.eldero.android.product.base.indexFrame.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 首页底部导航的频道
 */
@Table(name = "indexframe")
public class IndexFrameEntity implements Serializable {
	/**
	 * Fixed at 1, so a serialized copy can be read back only while this value is unchanged;
	 * changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "id")
	private String id = "";
	@Column(name = "name")
	private String name = "";
	@Column(name = "type")
	private String type = "";
	@Column(name = "inventtype")
	private String inventtype = "";
	@Column(name = "channeltype")
	private int channeltype;
	@Column(name = "coltype")
	private String coltype = "";
	@Column(name = "commontype")
	private String commontype = "";
	@Column(name = "hudongtype")
	private String hudongType = "";
	@Column(name = "hudongurl")
	private String hudongUrl = "";
	@Column(name = "firstpic")
	private String firstPic = "";
	@Column(name = "bannerid")
	private String bannerid = "";
	@Column(name = "islogin")
	private String islogin = "";
	/**
	 * Ordering number stored as an INTEGER column; an entity never given a value saves 0.
	 */
	@Column(name = "orderid")
	private int orderid;
	@Column(name = "havenew")
	private String havenew = "";
	@Column(name = "weibotype")
	private String weibotype = "";
	@Column(name = "lightappurl")
	private String lightappurl = "";
	/**
	 * Stored as an int rather than text like most flags here, so it defaults to 0 when never set.
	 */
	@Column(name = "issearch")
	private int issearch;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInventtype() {
		return inventtype;
	}

	public void setInventtype(String inventtype) {
		this.inventtype = inventtype;
	}

	public int getChanneltype() {
		return channeltype;
	}

	public void setChanneltype(int channeltype) {
		this.channeltype = channeltype;
	}

	public String getColtype() {
		return coltype;
	}

	public void setColtype(String coltype) {
		this.coltype = coltype;
	}

	public String getCommontype() {
		return commontype;
	}

	public void setCommontype(String commontype) {
		this.commontype = commontype;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getFirstPic() {
		return firstPic;
	}

	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public void setHavenew(String havenew) {
		this.havenew = havenew;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public String getLightappurl() {
		return lightappurl;
	}

	public void setLightappurl(String lightappurl) {
		this.lightappurl = lightappurl;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}
}

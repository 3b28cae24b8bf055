/*
 * Serializable bean for one shelf entry. All eleven fields are Strings that stay null until set,
 * so orderid sorts as text if compared directly, e.g. "10" before "9".
 */
package com.eldero.android.product.base.reader.model.entity;

import java.io.Serializable;

/**
 * 书架上的分类或图书（表readerres）
 */
public class ReaderShelfEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 * Changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String resourceid;
	private String resourcename;
	private String type;
	private String parid;
	private String parname;
	private String channelid;
	private String cateimgurl;
	/**
	 * orderid, isdownload, changetime and newtime are stored as strings, so any numeric or date
	 * comparison needs parsing first.
	 */
	private String orderid;
	private String isdownload;
	private String changetime;
	private String newtime;

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getResourcename() {
		return resourcename;
	}

	public void setResourcename(String resourcename) {
		this.resourcename = resourcename;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getParname() {
		return parname;
	}

	public void setParname(String parname) {
		this.parname = parname;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getCateimgurl() {
		return cateimgurl;
	}

	public void setCateimgurl(String cateimgurl) {
		this.cateimgurl = cateimgurl;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getIsdownload() {
		return isdownload;
	}

	public void setIsdownload(String isdownload) {
		this.isdownload = isdownload;
	}

	public String getChangetime() {
		return changetime;
	}

	public void setChangetime(String changetime) {
		this.changetime = changetime;
	}

	public String getNewtime() {
		return newtime;
	}

	public void setNewtime(String newtime) {
		this.newtime = newtime;
	}

}

/*
 * Plain mutable bean for the detail data of one book. Every field is a String with a public getter
 * and setter and no default, so unset fields are null.
 */
package com.eldero.android.product.base.reader.model.entity;

/**
 * 图书详情
 */
public class ReaderDetailEntity {
	/**
	 * equals is not overridden, so two instances with the same titleid are still different
	 * objects.
	 */
	private String titleid;
	private String titletext;
	private String titlesubtext;
	private String time;
	private String source;
	private String size;
	private String url;
	private String imgurl;
	private String downloadurl;

	public String getTitleid() {
		return titleid;
	}

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public String getTitletext() {
		return titletext;
	}

	public void setTitletext(String titletext) {
		this.titletext = titletext;
	}

	public String getTitlesubtext() {
		return titlesubtext;
	}

	public void setTitlesubtext(String titlesubtext) {
		this.titlesubtext = titlesubtext;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

}

/*
 * Holds one gallery picture: its address, caption text and related article fields, all strings
 * defaulting to "" so unset values read as empty, not null; serializable so it can travel with
 * ArticleEntity.
 */
package com.eldero.android.product.base.article.model;

import java.io.Serializable;

/**
 * 图集中的一张图片
 */
public class ArticlePicsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An empty default means an unset picture has an empty address rather than null.
	 */
	private String picUrl = "";
	private String source = "";
	private String time = "";
	private String titleId = "";
	private String titleSubText = "";
	private String titleText = "";

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleSubText() {
		return titleSubText;
	}

	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
}

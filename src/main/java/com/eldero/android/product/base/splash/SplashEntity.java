/*
 * xUtils-mapped row of table SplashEntity for one launch-screen picture with its text and link.
 * The int id column is the key, and the string fields stay null until set.
 */
package com.eldero.android.product.base.splash;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 启动页广告图（pics[]：pic、text、link）
 */
@Table(name = "SplashEntity")
public class SplashEntity {
	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "infoimg")
	private String infoImg;
	@Column(name = "text")
	private String text;
	@Column(name = "link")
	private String link;

	public String getInfoImg() {
		return infoImg;
	}

	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}

/*
 * Immutable holder for one downloadable column. The constructor sets all five fields and only
 * getters exist, so a new download time or update flag needs a new instance.
 */
package com.eldero.android.product.base.offlineDownLoad.model.entity;

/**
 * 可离线下载的栏目：cateTime为本地下载时间（未下载为空），isupdate为"1"时有更新
 */
public class OfflineSelectEntity {
	private String cateId;
	private String cateImg;
	private String cateName;
	private String cateTime;
	private String isupdate;

	/**
	 * Arguments are stored exactly as given, with no null or format checks.
	 */
	public OfflineSelectEntity(String cateId, String cateImg, String cateName, String cateTime, String isupdate) {
		this.cateId = cateId;
		this.cateImg = cateImg;
		this.cateName = cateName;
		this.cateTime = cateTime;
		this.isupdate = isupdate;
	}

	public String getCateId() {
		return cateId;
	}

	public String getCateImg() {
		return cateImg;
	}

	public String getCateName() {
		return cateName;
	}

	public String getCateTime() {
		return cateTime;
	}

	public String getIsupdate() {
		return isupdate;
	}
}

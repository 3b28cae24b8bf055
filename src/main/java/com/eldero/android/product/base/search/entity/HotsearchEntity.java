/*
 * xUtils-mapped row of table hotsearch holding one search term with its marker and collection
 * time. String fields default to empty rather than null.
 */
package com.eldero.android.product.base.search.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索词：热词和搜索历史（mack为"f"）
 */
@Table(name = "hotsearch")
public class HotsearchEntity {
	@Column(name = "tid", isId = true)
	private int tid;
	/**
	 * The term's text is stored in the column named infoid, so queries on the name must use that
	 * column name.
	 */
	@Column(name = "infoid")
	private String name = "";
	@Column(name = "mack")
	private String mack = "";
	@Column(name = "collectiontime")
	private String collectiontime = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMack(String mack) {
		this.mack = mack;
	}

	public String getCollectiontime() {
		return collectiontime;
	}

	public void setCollectiontime(String collectiontime) {
		this.collectiontime = collectiontime;
	}
}

/*
 * Each row records the last flag and infonum seen for one resource, named by id and type, so a
 * caller can compare a newly received flag with the stored one before rewriting local data.
 */
package com.eldero.android.product.base.flag;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 接口返回的数据标识（flag），按资源id和类型保存；flag不变时不再更新本地数据
 */
@Table(name = "FlagEntity")
public class FlagEntity {
	/**
	 * tid is the primary key; isId is set and autoGen keeps its default, so xUtils generates the
	 * value on insert and no code here sets it.
	 */
	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "id")
	private String id;
	@Column(name = "type")
	private String type;
	@Column(name = "flag")
	private String flag;
	@Column(name = "infonum")
	private String infonum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getInfonum() {
		return infonum;
	}

	public void setInfonum(String infonum) {
		this.infonum = infonum;
	}
}

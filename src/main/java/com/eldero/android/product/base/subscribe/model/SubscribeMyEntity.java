/*
 * xUtils-mapped row of table subscribemy recording one subscribed column. It is keyed by a
 * resourceId that callers assign and must set before saving, and holds the operation time as text
 * and an int topid.
 */
package com.eldero.android.product.base.subscribe.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 我的订阅：订阅时间oprtime，置顶序号topid
 */
@Table(name = "subscribemy")
public class SubscribeMyEntity {
	@Column(name = "resourceid", isId = true, autoGen = false)
	private String resourceId;
	@Column(name = "oprtime")
	private String oprtime = "";
	@Column(name = "topid")
	private int topid;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setOprtime(String oprtime) {
		this.oprtime = oprtime;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}
}

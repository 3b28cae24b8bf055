/*
 * Marks one item as read, keyed by its info id.
 */
package com.eldero.android.product.base.infoList.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 已阅读记录：有infoid的记录即为已读
 */
@Table(name = "inforead")
public class InfoReadEntity {
	/**
	 * The caller supplies the key (autoGen false), so saving the same infoid again updates one row
	 * instead of adding another.
	 */
	@Column(name = "infoid", isId = true, autoGen = false)
	private String infoid;
	@Column(name = "read")
	private boolean read;

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}

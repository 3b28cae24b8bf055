/*
 * xUtils-mapped row of table subscribeclassify for one subscription category. The int tid column
 * is the table key. classid is the value SubscribeEntity stores in its own classid column, and
 * string fields default to empty.
 */
package com.eldero.android.product.base.subscribe.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 订阅分类
 */
@Table(name = "subscribeclassify")
public class SubscribeClassifyEntity {
	@Column(name = "tid", isId = true)
	private int tid;
	@Column(name = "classid")
	private String classid = "";
	@Column(name = "classname")
	private String classname = "";
	/**
	 * orderid is an int column, so it sorts numerically in queries. It and classbgcolor have
	 * setters only.
	 */
	@Column(name = "orderid")
	private int orderid;
	@Column(name = "classbgcolor")
	private String classbgcolor = "";

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public void setClassbgcolor(String classbgcolor) {
		this.classbgcolor = classbgcolor;
	}
}

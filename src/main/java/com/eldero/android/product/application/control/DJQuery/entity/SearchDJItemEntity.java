/*
 * Serializable pair of item number and name. LeverQueryFragement passes an ArrayList of these to
 * SearchDJ_Sports as an Intent extra.
 */
package com.eldero.android.product.application.control.DJQuery.entity;

import java.io.Serializable;

public class SearchDJItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String item_num;
	private String item_name;

	public void setItem_num(String item_num) {
		this.item_num = item_num;
	}

	public String getItem_num() {
		return item_num;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_name() {
		return item_name;
	}

}

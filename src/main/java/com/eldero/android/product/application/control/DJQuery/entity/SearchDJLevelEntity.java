/*
 * Serializable pair of level number and name. LeverQueryFragement passes an ArrayList of these to
 * SearchDJ_Level as an Intent extra.
 */
package com.eldero.android.product.application.control.DJQuery.entity;

import java.io.Serializable;

public class SearchDJLevelEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String level_num;
	private String level_name;

	public void setLevel_num(String level_num) {
		this.level_num = level_num;
	}

	public String getLevel_num() {
		return level_num;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getLevel_name() {
		return level_name;
	}

	/**
	 * Quotes both fields inside braces for logging; a null field shows as null.
	 */
	public String toString() {
		return "SearchDJLevelEntity{level_num='" + level_num + "', level_name='"
				+ level_name + "'}";
	}

}

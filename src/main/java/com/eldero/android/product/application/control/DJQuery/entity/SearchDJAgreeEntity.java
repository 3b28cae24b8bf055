/*
 * Holds an agree unit's number and name as strings. It is Serializable so that an ArrayList of
 * these can travel as an Intent extra, as LeverQueryFragement does when it opens ShenPidanwei.
 */
package com.eldero.android.product.application.control.DJQuery.entity;

import java.io.Serializable;

public class SearchDJAgreeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agree_unit_num;
	private String agree_unit_name;

	public String getAgree_unit_num() {
		return agree_unit_num;
	}

	public void setAgree_unit_num(String agree_unit_num) {
		this.agree_unit_num = agree_unit_num;
	}

	public String getAgree_unit_name() {
		return agree_unit_name;
	}

	public void setAgree_unit_name(String agree_unit_name) {
		this.agree_unit_name = agree_unit_name;
	}

	   /**
	    * Puts both fields inside braces with single quotes around each value; a field that was
	    * never set prints as null.
	    */
	   public String toString() {
	        return "SearchDJAgreeEntity{agree_unit_num='" + agree_unit_num
	                + "', agree_unit_name='" + agree_unit_name + "'}";
	    }

}

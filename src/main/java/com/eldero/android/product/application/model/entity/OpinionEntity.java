/*
 * Holds one feedback entry as strings: the entry's own id, the site id, the feedback text, the
 * contact detail, the creation time and the poster's login name, with no parsing or checks.
 */
package com.eldero.android.product.application.model.entity;

/**
 * 意见反馈（infolist[]：iid、siteid、content、contact、createtime、loginname）
 */
public class OpinionEntity {
	/**
	 * The id is a String here, so comparing two entries means comparing text, not numbers.
	 */
	private String i_id;
	private String i_siteid;
	private String vc_feedback;
	private String c_contact;
	/**
	 * Creation time is raw text; sorting by it only works if the format sorts lexically.
	 */
	private String vc_createtime;
	private String vc_userloginname;

	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getI_siteid() {
		return i_siteid;
	}

	public void setI_siteid(String i_siteid) {
		this.i_siteid = i_siteid;
	}

	public String getVc_feedback() {
		return vc_feedback;
	}

	public void setVc_feedback(String vc_feedback) {
		this.vc_feedback = vc_feedback;
	}

	public String getC_contact() {
		return c_contact;
	}

	public void setC_contact(String c_contact) {
		this.c_contact = c_contact;
	}

	public String getVc_createtime() {
		return vc_createtime;
	}

	public void setVc_createtime(String vc_createtime) {
		this.vc_createtime = vc_createtime;
	}

	public String getVc_userloginname() {
		return vc_userloginname;
	}

	public void setVc_userloginname(String vc_userloginname) {
		this.vc_userloginname = vc_userloginname;
	}
}

/*
 * Holds one athlete technical-grade search record as plain text: each field is a String read
 * through a getter, so dates, results and certificate numbers pass through unparsed and unchecked,
 * and a field that is never assigned stays null.
 */
package com.eldero.android.product.application.control.DJQuery.entity;

/**
 * 运动员技术等级查询结果（data.list_data[]）
 */
public class SearchDJResourceEntity {
	private String rd;
	/**
	 * Kept as a String so leading zeros or letters in a certificate number survive exactly as
	 * given.
	 */
	private String certificate_num;
	private String name;
	private String forunit;
	/**
	 * A result is text, not a number, so times, scores or ranks keep whatever form they were
	 * supplied in and no comparison or arithmetic is possible here.
	 */
	private String match_result;
	/**
	 * This date, like agree_date and input_date, is a raw string; this class does no parsing,
	 * formatting or ordering of dates.
	 */
	private String match_date;
	private String match_name;
	private String match_place;
	/**
	 * Stored as given; nothing here maps it to a fixed set of values.
	 */
	private String sex;
	/**
	 * The grade and the items around it are free text, so any grouping or display rules belong to
	 * the code that reads them.
	 */
	private String level_name;
	private String item_name;
	private String agree_unit_name;
	private String sub_item;
	private String agree_date;
	private String input_date;

	public String getRd() {
		return rd;
	}

	public void setRd(String rd) {
		this.rd = rd;
	}

	public String getCertificate_num() {
		return certificate_num;
	}

	public void setCertificate_num(String certificate_num) {
		this.certificate_num = certificate_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getForunit() {
		return forunit;
	}

	public void setForunit(String forunit) {
		this.forunit = forunit;
	}

	public String getMatch_result() {
		return match_result;
	}

	public void setMatch_result(String match_result) {
		this.match_result = match_result;
	}

	public String getMatch_date() {
		return match_date;
	}

	public void setMatch_date(String match_date) {
		this.match_date = match_date;
	}

	public String getMatch_name() {
		return match_name;
	}

	public void setMatch_name(String match_name) {
		this.match_name = match_name;
	}

	public String getMatch_place() {
		return match_place;
	}

	public void setMatch_place(String match_place) {
		this.match_place = match_place;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getAgree_unit_name() {
		return agree_unit_name;
	}

	public void setAgree_unit_name(String agree_unit_name) {
		this.agree_unit_name = agree_unit_name;
	}

	public String getSub_item() {
		return sub_item;
	}

	public void setSub_item(String sub_item) {
		this.sub_item = sub_item;
	}

	public String getAgree_date() {
		return agree_date;
	}

	public void setAgree_date(String agree_date) {
		this.agree_date = agree_date;
	}

	public String getInput_date() {
		return input_date;
	}
}

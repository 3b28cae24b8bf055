/*
 * Holds one comment for display: its id, client type, text, time, location, the poster's avatar
 * address and name, the like count and the current user's like state. Every String field starts as
 * "", so an unset value reads as empty instead of null, and the like count starts at 0.
 */
package com.eldero.android.product.base.comment.model;

/**
 * 一条评论
 */
public class CommentListEntity {
	private String commentId = "";
	private String clientType = "";
	/**
	 * The comment text itself.
	 */
	private String context = "";
	private String infoTime = "";
	private String address = "";
	private String nameImage = "";
	private String name = "";
	/**
	 * An int that code displaying likes may raise or lower without parsing.
	 */
	private int goodNum;
	/**
	 * The like state is text, so checks on it compare strings.
	 */
	private String isgood = "";

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getInfoTime() {
		return infoTime;
	}

	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNameImage() {
		return nameImage;
	}

	public void setNameImage(String nameImage) {
		this.nameImage = nameImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	public String getIsgood() {
		return isgood;
	}

	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
}

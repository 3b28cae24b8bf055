/*
 * Mutable holder for the counts of one item, all kept as strings that start empty rather than
 * null. Only the comment count has a getter; the other three fields are write-only here.
 */
package com.eldero.android.product.base.praise;

/**
 * 信息的访问数、评论数、点赞数及是否已赞
 */
public class PariseNumEntity {
	private String visitnum = "";
	private String commentnum = "";
	private String goodnum = "";
	private String isgood = "";

	public void setVisitnum(String visitnum) {
		this.visitnum = visitnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}

	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
}

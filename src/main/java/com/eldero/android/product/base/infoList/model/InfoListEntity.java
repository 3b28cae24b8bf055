/*
 * One table holds every list item, whether it is a cached column entry or a favourite, and the
 * mack field tells the two apart. The same object is also Serializable, so it can be passed on as
 * a whole. Persisted fields default to "" or 0. The read, collection and isVideoShow flags have no
 * @Column and live only in memory, so a loader such as MessageBlf recomputes read each time it
 * builds a list.
 */
package com.eldero.android.product.base.infoList.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 列表信息：栏目缓存（mack为"c"）与收藏（mack为"f"）共用一张表
 */
@Table(name = "infolist")
public class InfoListEntity implements Serializable {
	/**
	 * Fixed at 1, so serialized instances can be read back only while this value stays the same.
	 */
	private static final long serialVersionUID = 1L;
	@Column(name = "tid", isId = true)
	private int tid;
	/**
	 * Groups rows by their source resource; MessageBlf stores push messages under "push" and
	 * selects or deletes by this column together with mack.
	 */
	@Column(name = "resourceid")
	private String resourceId = "";
	@Column(name = "resname")
	private String resName = "";
	/**
	 * Key used to look up InfoReadEntity, whose primary key is the same id; a matching row there
	 * means the item is shown as read.
	 */
	@Column(name = "infoid")
	private String infoId = "";
	@Column(name = "infotitle")
	private String infotitle = "";
	@Column(name = "titlesubtext")
	private String titleSubtext = "";
	/**
	 * Field name subTilte maps to the column subtitle, which is what queries must use.
	 */
	@Column(name = "subtitle")
	private String subTilte = "";
	@Column(name = "time")
	private String time = "";
	@Column(name = "source")
	private String source = "";
	/**
	 * Stored as INTEGER and defaulting to 0 when the source gives no value.
	 */
	@Column(name = "orderid")
	private int orderId;
	@Column(name = "imageurl")
	private String imageurl = "";
	@Column(name = "url")
	private String url = "";
	@Column(name = "topid")
	private int topId;
	@Column(name = "poilocation")
	private String poiLocation = "";
	@Column(name = "poitype")
	private String poitype = "";
	@Column(name = "address")
	private String address = "";
	@Column(name = "infotype")
	private String infoType = "";
	@Column(name = "listtype")
	private String listType = "";
	@Column(name = "ztid")
	private String ztid = "";
	@Column(name = "zname")
	private String zname = "";
	@Column(name = "commentcount")
	private int commentcount;
	/**
	 * Comment switch as an int; MessageBlf stores 1 when the server omits iscomment.
	 */
	@Column(name = "iscomment")
	private int iscomment;
	@Column(name = "audiotime")
	private String audiotime = "";
	@Column(name = "audiourl")
	private String audiourl = "";
	@Column(name = "tagname")
	private String tagname = "";
	@Column(name = "tagcolor")
	private String tagcolor = "";
	/**
	 * The only field that separates cache rows ("c") from favourites ("f") in this shared table,
	 * so every select or delete must filter on it as well as on resourceid, or it will touch the
	 * other kind too.
	 */
	@Column(name = "mack")
	private String mack = "";
	@Column(name = "collectiontime")
	private String collectionTime = "";
	/**
	 * Text column that MessageBlf sorts in descending order, so the order is by string, not by
	 * time: "9:00" sorts above "10:00". Only a fixed-width format that puts the largest unit first
	 * sorts in true time order.
	 */
	@Column(name = "sendtime")
	private String sendtime = "";
	/**
	 * Not annotated, so it is never stored; it is filled in on each load from the inforead table.
	 */
	private boolean read;
	/**
	 * Not annotated, so it is never stored and is false on every row read back from the database.
	 */
	private boolean collection;
	/** 列表中视频是否正在播放 */
	public boolean isVideoShow;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getTitleSubtext() {
		return titleSubtext;
	}

	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
	}

	public void setSubTilte(String subTilte) {
		this.subTilte = subTilte;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTopId() {
		return topId;
	}

	public void setTopId(int topId) {
		this.topId = topId;
	}

	public String getPoiLocation() {
		return poiLocation;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	public String getPoitype() {
		return poitype;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public String getAudiotime() {
		return audiotime;
	}

	public void setAudiotime(String audiotime) {
		this.audiotime = audiotime;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getTagcolor() {
		return tagcolor;
	}

	public void setTagcolor(String tagcolor) {
		this.tagcolor = tagcolor;
	}

	public void setMack(String mack) {
		this.mack = mack;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}
}

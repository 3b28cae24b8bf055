/*
 * Holds one info list entry as it moves between the parsers, the local cache and the screens. The
 * parsers fill most fields through setters, while the full constructor sets every stored field at
 * once. The Parcelable part writes and reads all fields plus three UI flags in one fixed order so
 * an item can travel in a Parcel. selected, expanded and saved are view state, and neither parser
 * sets them.
 */
package com.eldero.android.product.component.infolist;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoListItem implements Parcelable {
    
    /**
     * It is boxed so it can be null, and the writeValue/readValue pair in the parcel code carries
     * that null through.
     */
    private Long dbId;          // 数据库ID
    private String titleId;     // 信息ID
    /**
     * The parsers set this to the column's resourceid, and cached rows are looked up by this
     * value.
     */
    private String resourceId;  // 父栏目ID
    private String resName;     // 父栏目名称
    private String titleText;   // 标题
    private String titleSubText;// 副标题
    private String extraH;
    private String imageUrl;   // 预览图url
    private String source;     // 来源
    private String time;       // 发布时间
    private String url;        // 详情URL

    /**
     * CREATOR rebuilds items through the Parcel constructor, so any field added to writeToParcel
     * must be read there at the same position.
     */
    public static final Creator<InfoListItem> CREATOR = new Creator<InfoListItem>() {
        public InfoListItem createFromParcel(Parcel source) {
            return new InfoListItem(source);
        }

        public InfoListItem[] newArray(int size) {
            return new InfoListItem[size];
        }
    };

    private String webUrl;   // 微地址
    private String extraN;
    private String extraO;
    /**
     * Cached lists sort by this in descending order, so a higher value places the item earlier.
     */
    private int topId;        // 置顶标识
    /**
     * Cached lists sort by this in ascending order after topId, and the parsers default it to 0.
     */
    private int orderId;      // 排序ID
    private String poiType;   // poi标识
    private String poiLocation;  // poi定位
    private String address;   // 位置
    private String infoType;
    private String listType;
    private String zTid;
    private String zName;
    private int commentCount;   // 评论数
    /**
     * The parsers default this to 1 when the key is absent.
     */
    private int isComment;
    private String extraA;
    private String extraB;
    /**
     * Both parsers shown set this to the literal "c".
     */
    private String type;
    private String extraD;
    private String audioUrl;   // 音频 url
    private String audioTime;  // 音频播放时长
    private String tagColor;
    private String tagName;
    /**
     * This is kept as the string received, and only InfoListParser fills it.
     */
    private String visitCount;
    /**
     * InfoListParser copies the response's top-level limitstart into every item of that response,
     * so all items of one page carry the same value.
     */
    private String limitStart;

    /**
     * These three flags are not constructor arguments: they start false, and only the Parcel
     * constructor restores them.
     */
    private boolean selected = false; // 选择状态
    private boolean expanded;
    public boolean saved = false;   // 是否已保存

    /**
     * The parsers use this constructor and then fill fields through setters.
     */
    public InfoListItem() {
    }

    /**
     * Sets every stored field. Near the end, limitStart comes before visitCount, matching the
     * parcel order rather than the field order. The three flags keep their defaults.
     */
    public InfoListItem(Long dbId, String titleId, String resourceId,
                        String resName, String titleText, String titleSubText,
                        String extraH, String imageUrl, String source, String time,
                        String url, String webUrl, String extraN, String extraO,
                        int topId, int orderId, String poiType, String poiLocation,
                        String address, String infoType, String listType, String zTid,
                        String zName, int commentCount, int isComment, String extraA,
                        String extraB, String type, String extraD, String audioUrl,
                        String audioTime, String tagColor, String tagName, String limitStart, String visitCount) {
        this.dbId = dbId;
        this.titleId = titleId;
        this.resourceId = resourceId;
        this.resName = resName;
        this.titleText = titleText;
        this.titleSubText = titleSubText;
        this.extraH = extraH;
        this.imageUrl = imageUrl;
        this.source = source;
        this.time = time;
        this.url = url;
        this.webUrl = webUrl;
        this.extraN = extraN;
        this.extraO = extraO;
        this.topId = topId;
        this.orderId = orderId;
        this.poiType = poiType;
        this.poiLocation = poiLocation;
        this.address = address;
        this.infoType = infoType;
        this.listType = listType;
        this.zTid = zTid;
        this.zName = zName;
        this.commentCount = commentCount;
        this.isComment = isComment;
        this.extraA = extraA;
        this.extraB = extraB;
        this.type = type;
        this.extraD = extraD;
        this.audioUrl = audioUrl;
        this.audioTime = audioTime;
        this.tagColor = tagColor;
        this.tagName = tagName;
        this.visitCount = visitCount;
        this.limitStart = limitStart;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel entries have no names,
     * so a mismatch would shift every later field. The flags are cleared first and then replaced
     * by the three trailing bytes.
     */
    protected InfoListItem(Parcel in) {
        this.selected = false;
        this.saved = false;
        // readValue pairs with writeValue and returns null when null was written, so an item
        // without an id survives the round trip.
        this.dbId = (Long) in.readValue(Long.class.getClassLoader());
        this.titleId = in.readString();
        this.resourceId = in.readString();
        this.resName = in.readString();
        this.titleText = in.readString();
        this.titleSubText = in.readString();
        this.extraH = in.readString();
        this.imageUrl = in.readString();
        this.source = in.readString();
        this.time = in.readString();
        this.url = in.readString();
        this.webUrl = in.readString();
        this.extraN = in.readString();
        this.extraO = in.readString();
        this.topId = in.readInt();
        this.orderId = in.readInt();
        this.poiType = in.readString();
        this.poiLocation = in.readString();
        this.address = in.readString();
        this.infoType = in.readString();
        this.listType = in.readString();
        this.zTid = in.readString();
        this.zName = in.readString();
        this.commentCount = in.readInt();
        this.isComment = in.readInt();
        this.extraA = in.readString();
        this.extraB = in.readString();
        this.type = in.readString();
        this.extraD = in.readString();
        this.audioUrl = in.readString();
        this.audioTime = in.readString();
        this.tagColor = in.readString();
        this.tagName = in.readString();
        this.limitStart = in.readString();
        this.visitCount = in.readString();
        // Each flag was written as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads as true.
        this.selected = in.readByte() != 0;
        this.expanded = in.readByte() != 0;
        this.saved = in.readByte() != 0;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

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

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public String getExtraH() {
        return extraH;
    }

    public void setExtraH(String extraH) {
        this.extraH = extraH;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getExtraN() {
        return extraN;
    }

    public void setExtraN(String extraN) {
        this.extraN = extraN;
    }

    public String getExtraO() {
        return extraO;
    }

    public void setExtraO(String extraO) {
        this.extraO = extraO;
    }

    public int getTopId() {
        return topId;
    }

    public void setTopId(int topId) {
        this.topId = topId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public String getPoiLocation() {
        return poiLocation;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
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

    public String getZTid() {
        return zTid;
    }

    public void setZTid(String zTid) {
        this.zTid = zTid;
    }

    public String getZName() {
        return zName;
    }

    public void setZName(String zName) {
        this.zName = zName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public String getExtraA() {
        return extraA;
    }

    public void setExtraA(String extraA) {
        this.extraA = extraA;
    }

    public String getExtraB() {
        return extraB;
    }

    public void setExtraB(String extraB) {
        this.extraB = extraB;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtraD() {
        return extraD;
    }

    public void setExtraD(String extraD) {
        this.extraD = extraD;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLimitStart() {
        return limitStart;
    }

    public void setLimitStart(String limitStart) {
        this.limitStart = limitStart;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Returns 0 because the item holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the parcel layout: dbId, then the fields in declaration order up to
     * tagName, then limitStart, visitCount and the three flags as bytes. Keep it in step with the
     * Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.dbId);
        dest.writeString(this.titleId);
        dest.writeString(this.resourceId);
        dest.writeString(this.resName);
        dest.writeString(this.titleText);
        dest.writeString(this.titleSubText);
        dest.writeString(this.extraH);
        dest.writeString(this.imageUrl);
        dest.writeString(this.source);
        dest.writeString(this.time);
        dest.writeString(this.url);
        dest.writeString(this.webUrl);
        dest.writeString(this.extraN);
        dest.writeString(this.extraO);
        dest.writeInt(this.topId);
        dest.writeInt(this.orderId);
        dest.writeString(this.poiType);
        dest.writeString(this.poiLocation);
        dest.writeString(this.address);
        dest.writeString(this.infoType);
        dest.writeString(this.listType);
        dest.writeString(this.zTid);
        dest.writeString(this.zName);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.isComment);
        dest.writeString(this.extraA);
        dest.writeString(this.extraB);
        dest.writeString(this.type);
        dest.writeString(this.extraD);
        dest.writeString(this.audioUrl);
        dest.writeString(this.audioTime);
        dest.writeString(this.tagColor);
        dest.writeString(this.tagName);
        dest.writeString(this.limitStart);
        dest.writeString(this.visitCount);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.expanded ? 1 : 0));
        dest.writeByte((byte) (this.saved ? 1 : 0));
    }
}

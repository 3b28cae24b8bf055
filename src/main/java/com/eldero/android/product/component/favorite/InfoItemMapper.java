/*
 * Holds one favourite row with 33 fields and turns favourites into InfoListItem objects. The
 * constructor is positional. addCollection builds one from an InfoListItem, and toInfoList passes
 * the fields back out in that same order. The rest is getters and setters over the same fields,
 * with no checks or conversions.
 */
package com.eldero.android.product.component.favorite;

import com.eldero.android.product.component.infolist.InfoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的信息（表 sc_info），字段与信息列表表 info 的前 33 列一一对应
 */
public class InfoItemMapper {
    /**
     * Row key; addCollection passes null for a new favourite.
     */
    private Long id;
    /**
     * The favourite queries in FavoriteAppRequest match on the info id, so this value tells one
     * favourite from another.
     */
    private String infoId;
    private String resourceId;
    private String resName;
    private String infoTitle;
    private String titleSubtext;
    private String subTitle;
    private String imageUrl;
    private String source;
    private String time;
    private String url;
    private String webUrl;
    private String contentUrl;
    private String downUrl;
    /**
     * topId and orderId are primitive ints, so they default to 0 rather than null.
     */
    private int topId;
    private int orderId;
    private String poiType;
    private String poiLocation;
    private String address;
    private String infoType;
    private String listType;
    private String ztid;
    private String zname;
    /**
     * commentCount and isComment are ints too, unlike most fields here, which are text.
     */
    private int commentCount;
    private int isComment;
    private String sendTime;
    /**
     * addCollection stores the current millisecond count here as text, and loadCollects orders by
     * this column, newest first.
     */
    private String collectionTime;
    private String mark;
    private String tagId;
    private String audioUrl;
    private String audioTime;
    private String tagColor;
    private String tagName;

    /**
     * 33 parameters, most of them Strings in a row. A swapped pair compiles without error, so
     * addCollection and toInfoList must be kept in the same order as this list.
     */
    public InfoItemMapper(Long id, String infoId, String resourceId, String resName,
            String infoTitle, String titleSubtext, String subTitle, String imageUrl, String source,
            String time, String url, String webUrl, String contentUrl, String downUrl, int topId,
            int orderId, String poiType, String poiLocation, String address, String infoType,
            String listType, String ztid, String zname, int commentCount, int isComment,
            String sendTime, String collectionTime, String mark, String tagId, String audioUrl,
            String audioTime, String tagColor, String tagName) {
        this.id = id;
        this.infoId = infoId;
        this.resourceId = resourceId;
        this.resName = resName;
        this.infoTitle = infoTitle;
        this.titleSubtext = titleSubtext;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
        this.source = source;
        this.time = time;
        this.url = url;
        this.webUrl = webUrl;
        this.contentUrl = contentUrl;
        this.downUrl = downUrl;
        this.topId = topId;
        this.orderId = orderId;
        this.poiType = poiType;
        this.poiLocation = poiLocation;
        this.address = address;
        this.infoType = infoType;
        this.listType = listType;
        this.ztid = ztid;
        this.zname = zname;
        this.commentCount = commentCount;
        this.isComment = isComment;
        this.sendTime = sendTime;
        this.collectionTime = collectionTime;
        this.mark = mark;
        this.tagId = tagId;
        this.audioUrl = audioUrl;
        this.audioTime = audioTime;
        this.tagColor = tagColor;
        this.tagName = tagName;
    }

    /**
     * Turns favourites into list items for the info list adapter. Columns 0-32 of both tables
     * hold the same values, so each field goes to the InfoListItem constructor at the same
     * position; limitStart and visitCount, which favourites do not keep, stay null.
     */
    public static List<InfoListItem> toInfoList(List<InfoItemMapper> items) {
        // An empty input gives an empty list; a null list throws when the loop starts.
        List<InfoListItem> infos = new ArrayList<>();
        for (InfoItemMapper m : items) {
            // Passes 35 arguments: the 33 fields in constructor order, then two nulls. Each
            // favourite becomes a new InfoListItem that keeps the row id.
            infos.add(new InfoListItem(m.id, m.infoId, m.resourceId, m.resName, m.infoTitle, m.titleSubtext,
                    m.subTitle, m.imageUrl, m.source, m.time, m.url, m.webUrl, m.contentUrl, m.downUrl,
                    m.topId, m.orderId, m.poiType, m.poiLocation, m.address, m.infoType, m.listType, m.ztid,
                    m.zname, m.commentCount, m.isComment, m.sendTime, m.collectionTime, m.mark, m.tagId,
                    m.audioUrl, m.audioTime, m.tagColor, m.tagName, null, null));
        }
        // The list keeps the order of the input, so favourites from loadCollects stay newest
        // first.
        return infos;
    }

    /**
     * Null until the row has a key.
     */
    public Long getId() {
        return id;
    }

    /**
     * Changing the key of a stored object does not move its database row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getInfoId() {
        return infoId;
    }

    /**
     * Changing this after saving breaks lookups by the old id until the row is written again.
     */
    public void setInfoId(String infoId) {
        this.infoId = infoId;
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

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getTitleSubtext() {
        return titleSubtext;
    }

    public void setTitleSubtext(String titleSubtext) {
        this.titleSubtext = titleSubtext;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * Returns 0 when nothing was set.
     */
    public int getTopId() {
        return topId;
    }

    public void setTopId(int topId) {
        this.topId = topId;
    }

    /**
     * Returns 0 when nothing was set.
     */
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

    /**
     * Returns 0 when nothing was set.
     */
    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * An int flag; the code here gives no meaning to its values.
     */
    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Returns the text written by addCollection, not a parsed time.
     */
    public String getCollectionTime() {
        return collectionTime;
    }

    /**
     * A new value changes where the favourite sorts in loadCollects once it is saved.
     */
    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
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

    /**
     * The last field in constructor order; toInfoList passes it just before the two nulls.
     */
    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

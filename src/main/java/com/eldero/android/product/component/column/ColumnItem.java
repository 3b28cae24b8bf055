/*
 * Holds one channel or category entry: ColumnParser fills it from a server response, the presenter
 * inserts lists of it into the column cache, and the repository reads them back sorted by orderId.
 * It also implements Parcelable, so an entry can be passed between Android components.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * or every field after the first mismatch lands in the wrong place. Most string fields start as
 * empty strings, but both constructors can overwrite them with null.
 */
package com.eldero.android.product.component.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道和分类的对象
 */
public class ColumnItem implements Parcelable {
    /**
     * Boxed so that it can be null; writeToParcel uses writeValue rather than writeLong so that a
     * null id survives the round trip.
     */
    private Long dbId;
    private String resourceId = "";
    private String resourceName = "";
    private String resourceType = "";
    private String commonType = "";
    private String hudongType = "";
    private String inventType = "";
    private String hudongUrl = "";
    private String lightAppType = "";
    private String lightAppUrl = "";
    private String showType = "";
    private String cateImgUrl = "";
    private String isLogin = "";
    /**
     * Sort key for each cached query in the repository; the repository's saveResources overwrites
     * it with each entry's list position before updating the cache.
     */
    private int orderId;
    private String bannerId = "";
    /**
     * Parent id from the server; loadCates shows only entries whose parId equals the category id
     * itself.
     */
    private String parId = "";
    /**
     * The parser sets only one of channelId and cateId, taken from the id the request was made
     * for, and the presenter deletes and queries cached rows by that column.
     */
    private String channelId = "";
    private String cateId = "";
    private String weiboType = "";
    /**
     * Stays 0 when built with the no-argument constructor, but the parser defaults it to 1 when
     * the response omits it.
     */
    private int isComment;
    private int isSearch;
    /**
     * ColumnParser overwrites this on every entry: "1" for the first AppConfig.gridSpan entries of
     * a channel and "0" otherwise; the repository's channel queries filter on it when given a
     * parId.
     */
    private String isTop="1";//是否顶部显示
    private String isShowTopView="0";

    /**
     * Unlike the other strings these start as null; the parser sets time, while extraInfo is set
     * only through the full constructor, its setter or a Parcel.
     */
    private String time;
    private String extraInfo;
    /**
     * Neither non-Parcel constructor nor the parser fills these lists, so they stay null unless
     * set; after unparcelling, lightAppList is always a non-null list.
     */
    private List<LightAppItem> lightAppList;
    private List<InfoListItem> infoList;

    /**
     * Sets every field except the two lists, which stay null; the argument order follows the field
     * order, so swapping two adjacent String arguments still compiles.
     */
    public ColumnItem(Long dbId, String resourceId, String resourceName,
            String resourceType, String commonType, String hudongType,
            String inventType, String hudongUrl, String lightAppType,
            String lightAppUrl, String showType, String cateImgUrl,
            String isLogin, int orderId, String bannerId, String parId,
            String channelId, String cateId, String weiboType, int isComment,
            int isSearch, String isTop, String isShowTopView, String time,
            String extraInfo) {
        this.dbId = dbId;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.resourceType = resourceType;
        this.commonType = commonType;
        this.hudongType = hudongType;
        this.inventType = inventType;
        this.hudongUrl = hudongUrl;
        this.lightAppType = lightAppType;
        this.lightAppUrl = lightAppUrl;
        this.showType = showType;
        this.cateImgUrl = cateImgUrl;
        this.isLogin = isLogin;
        this.orderId = orderId;
        this.bannerId = bannerId;
        this.parId = parId;
        this.channelId = channelId;
        this.cateId = cateId;
        this.weiboType = weiboType;
        this.isComment = isComment;
        this.isSearch = isSearch;
        this.isTop = isTop;
        this.isShowTopView = isShowTopView;
        this.time = time;
        this.extraInfo = extraInfo;
    }

    /**
     * Leaves the field defaults in place; ColumnParser uses this constructor and then calls the
     * setters.
     */
    public ColumnItem() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getCommonType() {
        return this.commonType;
    }

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    public String getHudongType() {
        return this.hudongType;
    }

    public void setHudongType(String hudongType) {
        this.hudongType = hudongType;
    }

    public String getInventType() {
        return this.inventType;
    }

    public void setInventType(String inventType) {
        this.inventType = inventType;
    }

    public String getHudongUrl() {
        return this.hudongUrl;
    }

    public void setHudongUrl(String hudongUrl) {
        this.hudongUrl = hudongUrl;
    }

    public String getLightAppType() {
        return this.lightAppType;
    }

    public void setLightAppType(String lightAppType) {
        this.lightAppType = lightAppType;
    }

    public String getLightAppUrl() {
        return this.lightAppUrl;
    }

    public void setLightAppUrl(String lightAppUrl) {
        this.lightAppUrl = lightAppUrl;
    }

    public String getShowType() {
        return this.showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getCateImgUrl() {
        return this.cateImgUrl;
    }

    public void setCateImgUrl(String cateImgUrl) {
        this.cateImgUrl = cateImgUrl;
    }

    public String getIsLogin() {
        return this.isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public int getOrderId() {
        return this.orderId;
    }

    /**
     * The repository's saveResources calls this to renumber entries by list position, so a list
     * [A, B, C] gets orderIds 0, 1, 2.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getBannerId() {
        return this.bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getParId() {
        return this.parId;
    }

    public void setParId(String parId) {
        this.parId = parId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCateId() {
        return this.cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getWeiboType() {
        return this.weiboType;
    }

    public void setWeiboType(String weiboType) {
        this.weiboType = weiboType;
    }

    public int getIsComment() {
        return this.isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getIsSearch() {
        return this.isSearch;
    }

    public void setIsSearch(int isSearch) {
        this.isSearch = isSearch;
    }

    public String getIsTop() {
        return this.isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsShowTopView() {
        return this.isShowTopView;
    }

    public void setIsShowTopView(String isShowTopView) {
        this.isShowTopView = isShowTopView;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<LightAppItem> getLightAppList() {
        return lightAppList;
    }

    public void setLightAppList(List<LightAppItem> lightAppList) {
        this.lightAppList = lightAppList;
    }

    public List<InfoListItem> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListItem> infoList) {
        this.infoList = infoList;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes fields in declaration order: the Long with writeValue so that null is kept, ints with
     * writeInt and strings with writeString. lightAppList goes through writeList and infoList
     * through writeTypedList, which the Parcel constructor must mirror with readList and
     * createTypedArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.dbId);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceType);
        dest.writeString(this.commonType);
        dest.writeString(this.hudongType);
        dest.writeString(this.inventType);
        dest.writeString(this.hudongUrl);
        dest.writeString(this.lightAppType);
        dest.writeString(this.lightAppUrl);
        dest.writeString(this.showType);
        dest.writeString(this.cateImgUrl);
        dest.writeString(this.isLogin);
        dest.writeInt(this.orderId);
        dest.writeString(this.bannerId);
        dest.writeString(this.parId);
        dest.writeString(this.channelId);
        dest.writeString(this.cateId);
        dest.writeString(this.weiboType);
        dest.writeInt(this.isComment);
        dest.writeInt(this.isSearch);
        dest.writeString(this.isTop);
        dest.writeString(this.isShowTopView);
        dest.writeString(this.time);
        dest.writeString(this.extraInfo);
        dest.writeList(this.lightAppList);
        dest.writeTypedList(this.infoList);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; it is protected so that
     * callers go through CREATOR.
     */
    protected ColumnItem(Parcel in) {
        // Reads the value that writeValue stored and casts it, yielding null when a null id was
        // written.
        this.dbId = (Long) in.readValue(Long.class.getClassLoader());
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.resourceType = in.readString();
        this.commonType = in.readString();
        this.hudongType = in.readString();
        this.inventType = in.readString();
        this.hudongUrl = in.readString();
        this.lightAppType = in.readString();
        this.lightAppUrl = in.readString();
        this.showType = in.readString();
        this.cateImgUrl = in.readString();
        this.isLogin = in.readString();
        this.orderId = in.readInt();
        this.bannerId = in.readString();
        this.parId = in.readString();
        this.channelId = in.readString();
        this.cateId = in.readString();
        this.weiboType = in.readString();
        this.isComment = in.readInt();
        this.isSearch = in.readInt();
        this.isTop = in.readString();
        this.isShowTopView = in.readString();
        this.time = in.readString();
        this.extraInfo = in.readString();
        // readList appends into an existing list, so the list has to be created first.
        this.lightAppList = new ArrayList<LightAppItem>();
        in.readList(this.lightAppList, LightAppItem.class.getClassLoader());
        // This typed read pairs with writeTypedList and uses InfoListItem.CREATOR to rebuild each
        // element.
        this.infoList = in.createTypedArrayList(InfoListItem.CREATOR);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single entries and to allocate arrays of
     * them.
     */
    public static final Parcelable.Creator<ColumnItem> CREATOR = new Parcelable.Creator<ColumnItem>() {
        @Override
        public ColumnItem createFromParcel(Parcel source) {
            return new ColumnItem(source);
        }

        @Override
        public ColumnItem[] newArray(int size) {
            return new ColumnItem[size];
        }
    };
}

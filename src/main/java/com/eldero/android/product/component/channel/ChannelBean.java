/*
 * Holds one navigation channel as ten String fields and lets it travel between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR is the entry point Android uses to rebuild an instance from a Parcel or to
 * make a typed array.
 */
package com.eldero.android.product.component.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 频道（首页底部/顶部导航）对象
 */
public class ChannelBean implements Parcelable {

    /**
     * Every field is a String, so numeric codes such as type and coltype arrive as text and must
     * be compared as text.
     */
    private String id;          // 频道ID
    private String name;        // 频道名称
    private String type;        // 频道类型
    private String channeltype; // 栏目展示方式
    private String coltype;     // 栏目类型
    private String commontype;
    /**
     * A flag held as text; the class does not interpret it, so callers decide which values count
     * as true.
     */
    private String issearch;    // 是否显示搜索
    private String bannerid;
    private String inventtype;
    private String lightappurl; // 小程序地址

    /**
     * The parameter order is positional and all ten are Strings, so swapping two arguments still
     * compiles but fills the wrong fields.
     */
    public ChannelBean(String id, String name, String type, String channeltype, String coltype,
                       String commontype, String issearch, String bannerid, String inventtype,
                       String lightappurl) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.channeltype = channeltype;
        this.coltype = coltype;
        this.commontype = commontype;
        this.issearch = issearch;
        this.bannerid = bannerid;
        this.inventtype = inventtype;
        this.lightappurl = lightappurl;
    }

    /**
     * Lets a caller or a reflection-based parser build an instance first and fill it through the
     * setters.
     */
    public ChannelBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(String channeltype) {
        this.channeltype = channeltype;
    }

    public String getColtype() {
        return coltype;
    }

    public void setColtype(String coltype) {
        this.coltype = coltype;
    }

    public String getCommontype() {
        return commontype;
    }

    public void setCommontype(String commontype) {
        this.commontype = commontype;
    }

    public String getIssearch() {
        return issearch;
    }

    public void setIssearch(String issearch) {
        this.issearch = issearch;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getInventtype() {
        return inventtype;
    }

    public void setInventtype(String inventtype) {
        this.inventtype = inventtype;
    }

    public String getLightappurl() {
        return lightappurl;
    }

    public void setLightappurl(String lightappurl) {
        this.lightappurl = lightappurl;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. A new field must be added at the same place here and
        // in the Parcel constructor, or each later field is read into its neighbour.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.channeltype);
        dest.writeString(this.coltype);
        dest.writeString(this.commontype);
        dest.writeString(this.issearch);
        dest.writeString(this.bannerid);
        dest.writeString(this.inventtype);
        dest.writeString(this.lightappurl);
    }

    protected ChannelBean(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote, because a Parcel has no field
        // names.
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.channeltype = in.readString();
        this.coltype = in.readString();
        this.commontype = in.readString();
        this.issearch = in.readString();
        this.bannerid = in.readString();
        this.inventtype = in.readString();
        this.lightappurl = in.readString();
    }

    /**
     * Android finds this static field by reflection when it unparcels a ChannelBean, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ChannelBean> CREATOR = new Parcelable.Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel source) {
            return new ChannelBean(source);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            // Gives typed arrays for Parcel.createTypedArray and the like; the slots start out
            // null.
            return new ChannelBean[size];
        }
    };
}

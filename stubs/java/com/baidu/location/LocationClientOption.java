// Stand-in for Baidu location (not served on Maven Central): what a LocationClient is asked for.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType = "gcj02";
    boolean needAddress;

    /** "bd09ll", "gcj02" (the default) or "wgs84". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** "all" asks for the address. */
    public void setAddrType(String addrType) {
        needAddress |= "all".equals(addrType);
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        needAddress |= isNeedAddress;
    }

    // The stand-in takes the device's latest fix at once; these change nothing in it.

    public void setLocationMode(LocationMode mode) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationDescribe(boolean isNeed) {
    }

    public void setIsNeedLocationPoiList(boolean isNeed) {
    }

    public void setPriority(int priority) {
    }

    public void setTimeOut(int timeOut) {
    }
}

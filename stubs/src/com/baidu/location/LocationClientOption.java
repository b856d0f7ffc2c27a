/*
 * Stands in for the Baidu location SDK's LocationClientOption. A plain stand-in, not the vendor's
 * SDK: the settings a LocationClient is given. Only isNeedAddress changes what it reports.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    boolean isNeedAddress;
    String coorType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}

/*
 * Stands in for the Baidu map SDK's VehicleInfo. A plain stand-in, not the vendor's SDK: the bus or
 * train line of a transit leg and how many stations it passes.
 */
package com.baidu.mapapi.search.core;

public class VehicleInfo {

    private final String title;
    private final int passStationNum;

    public VehicleInfo(String title, int passStationNum) {
        this.title = title;
        this.passStationNum = passStationNum;
    }

    public String getTitle() {
        return title;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}

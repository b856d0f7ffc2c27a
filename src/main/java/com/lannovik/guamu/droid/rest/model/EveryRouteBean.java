/*
 * Holds one step of a Baidu Maps transit route: the step kind, walking text, bus name, station
 * entrance and exit, and a step count.
 */
package com.lannovik.guamu.droid.rest.model;

import com.baidu.mapapi.search.route.TransitRouteLine;

public class EveryRouteBean {

    private String walkInfo;
    
    /**
     * Package-private, so classes in this package can read it without getType.
     */
    TransitRouteLine.TransitStep.TransitRouteStepType type;
    private String busName;
    private int allStep;
    private String entrance;
    private String exit;

    /**
     * Accessor names differ from the fields (WarkInfo, Entrace), so bean or reflection tools see
     * those property names.
     */
    public String getWarkInfo() {
        return walkInfo;
    }

    public void setWarkInfo(String walkInfo) {
        this.walkInfo = walkInfo;
    }

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getEntrace() {
        return entrance;
    }

    public void setEntrace(String entrance) {
        this.entrance = entrance;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public TransitRouteLine.TransitStep.TransitRouteStepType getType() {
        return type;
    }

    public void setType(TransitRouteLine.TransitStep.TransitRouteStepType type) {
        this.type = type;
    }

    public int getAllStep() {
        return allStep;
    }

    public void setAllStep(int allStep) {
        this.allStep = allStep;
    }
}

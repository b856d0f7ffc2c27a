package com.lannovik.guamu.droid.rest.model;

import com.baidu.mapapi.search.route.TransitRouteLine;

public class EveryRouteBean {

    private String warkInfo;
    
    TransitRouteLine.TransitStep.TransitRouteStepType type;
    private String BusName;
    private int allStep;
    private String Entrace;
    private String Exit;

    public String getWarkInfo() {
        return warkInfo;
    }

    public void setWarkInfo(String warkInfo) {
        this.warkInfo = warkInfo;
    }

    public String getExit() {
        return Exit;
    }

    public void setExit(String exit) {
        Exit = exit;
    }

    public String getEntrace() {
        return Entrace;
    }

    public void setEntrace(String entrace) {
        Entrace = entrace;
    }

    public String getBusName() {
        return BusName;
    }

    public void setBusName(String busName) {
        BusName = busName;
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

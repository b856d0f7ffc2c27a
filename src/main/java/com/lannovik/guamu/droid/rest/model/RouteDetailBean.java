/*
 * Plain mutable holder for one route result from the Baidu map search library: a transit route
 * line or a walking route line, plus a type string, distance, duration, step count and a transit
 * step type. Each field is only stored and returned, with no checks, conversion or derivation
 * between them.
 */
package com.lannovik.guamu.droid.rest.model;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class RouteDetailBean {
    /**
     * Stored as an int with no validation; like distance, duration and all_step, it is 0 until a
     * setter is called.
     */
    private int transitRouteStepType;
    /**
     * distance 距离
     */
    private int distance;

    /**
     * duration 时间
     */
    private int duration;

    /**
     * all_step 一共多少步
     */
    private int all_step;

    /**
     * 公交信息
     */
    private TransitRouteLine line;

    /**
     * 步行信息
     */
    private WalkingRouteLine walkingLine;

    /**
     * 路线类型
     */
    private String type;

    public int getTransitRouteStepType() {
        return transitRouteStepType;
    }

    public void setTransitRouteStepType(int transitRouteStepType) {
        this.transitRouteStepType = transitRouteStepType;
    }

    /**
     * getWarkline and setWarkline read and write the walkingLine field, so callers reach the
     * walking route only through these names.
     */
    public WalkingRouteLine getWarkline() {
        return walkingLine;
    }

    public void setWarkline(WalkingRouteLine walkingLine) {
        this.walkingLine = walkingLine;
    }

    public TransitRouteLine getLine() {
        return line;
    }

    public void setLine(TransitRouteLine line) {
        this.line = line;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAllStep() {
        return all_step;
    }

    public void setAllStep(int all_step) {
        this.all_step = all_step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

}

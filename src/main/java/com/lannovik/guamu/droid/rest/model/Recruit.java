/*
 * One job listing for lists and maps, with every value kept as a string, even coordinates,
 * distance and rating. Most fields are read-only. Only the job id, the name and the two
 * coordinates have setters, and these are exactly the fields RecruitDetial.toRecruit fills.
 * Nothing here parses or validates the numbers.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 兼职招聘
 */
public class Recruit implements Serializable {
    private static final long serialVersionUID = 1L;

    private String job_id;
    private String job_name;
    private String job_url;
    private String company_name;
    private String company_url;
    private String company_icon;
    private String job_type_icon;
    private String area;
    /**
     * The popularity value is kept as text and not interpreted here.
     */
    private String hot;
    private String cert_state;
    private String start_time;
    private String end_time;
    private String pub_time;
    private String salary;
    private String settle_acount;
    /**
     * The distance is kept as given; no unit or format is fixed here.
     */
    private String distance;
    /**
     * The publication state is a raw code string.
     */
    private String publish_state;
    private String reliabilit; // 靠谱度, 一个小数
    private String search_zone; // 地图的缩放级别
    /**
     * Latitude and longitude are kept as text. A caller must parse them, so a null or malformed
     * value fails there, not here.
     */
    private String job_lat;
    private String job_lng;
    /**
     * May be null. getTags returns this same list object, so any change made through it is seen
     * here.
     */
    private ArrayList<String> tags;

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getJob_url() {
        return job_url;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_url() {
        return company_url;
    }

    public String getCompany_icon() {
        return company_icon;
    }

    public String getJob_type_icon() {
        return job_type_icon;
    }

    public String getArea() {
        return area;
    }

    public String getHot() {
        return hot;
    }

    public String getCert_state() {
        return cert_state;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getSalary() {
        return salary;
    }

    public String getSettle_acount() {
        return settle_acount;
    }

    public String getDistance() {
        return distance;
    }

    public String getPublish_state() {
        return publish_state;
    }

    public String getReliabilit() {
        return reliabilit;
    }

    public String getSearch_zone() {
        return search_zone;
    }

    public String getJob_lat() {
        return job_lat;
    }

    public void setJob_lat(String job_lat) {
        this.job_lat = job_lat;
    }

    public String getJob_lng() {
        return job_lng;
    }

    public void setJob_lng(String job_lng) {
        this.job_lng = job_lng;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}

/*
 * Full job detail built on BaseResponse. It holds the schedule, place and pay, the contact person,
 * the job content as HTML, state flags, tags, and the enrolled users. Every field is a string or a
 * list and is read-only, except enroll, whose setter lets the enrolled flag be updated locally.
 * toRecruit narrows the detail to a Recruit that holds only the id, the name and the coordinates.
 */
package com.lannovik.guamu.droid.rest.model;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 招聘详情
 */
public class RecruitDetial extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String job_id;
    private String job_name;
    private String job_type_icon;
    private String pub_time;
    private String area;
    private String salary;
    private String salary_type;
    private String settle_acount;
    private String company_id;
    private String company_name;
    private String cert_state;
    private String start_time;
    private String end_time;
    private String work_time;
    /**
     * Time values are kept as text exactly as given, and none of them is parsed here.
     */
    private String expiry_time;
    private String work_place;
    private String city;
    private String work_content; // HTML
    private String linkman;
    private String cellphone;
    private String ext; // "app" 或 "web"
    private String enroll; // "1" 已报名
    private String publish_state;
    private String audit_state;
    /**
     * infoCompleted and is_collect are raw flag strings; nothing here turns them into booleans.
     */
    private String infoCompleted;
    private String is_collect;
    /**
     * The headcount is kept as text, not as a number.
     */
    private String recruit_number;
    private String job_lat;
    private String job_lng;
    private ArrayList<String> tags;
    private ArrayList<ItemEnroll> items; // 已报名的人

    public String getJob_id() {
        return job_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public String getJob_type_icon() {
        return job_type_icon;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getArea() {
        return area;
    }

    public String getSalary() {
        return salary;
    }

    public String getSalary_type() {
        return salary_type;
    }

    public String getSettle_acount() {
        return settle_acount;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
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

    public String getWork_time() {
        return work_time;
    }

    public String getExpiry_time() {
        return expiry_time;
    }

    public String getWork_place() {
        return work_place;
    }

    public String getCity() {
        return city;
    }

    public String getWork_content() {
        return work_content;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getExt() {
        return ext;
    }

    public String getEnroll() {
        return enroll;
    }

    /**
     * enroll is the only mutable field; storing "1" marks the job as enrolled, as the field's note
     * says.
     */
    public void setEnroll(String enroll) {
        this.enroll = enroll;
    }

    public String getPublish_state() {
        return publish_state;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public String getInfoCompleted() {
        return infoCompleted;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getRecruit_number() {
        return recruit_number;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<ItemEnroll> getItems() {
        return items;
    }

    /**
     * The job for the route screen, which needs the coordinates.
     */
    public Recruit toRecruit() {
        // A new Recruit with only four fields copied in. Everything else on it, such as salary or
        // tags, stays null, so the receiver may rely only on the id, the name and the coordinates.
        Recruit recruit = new Recruit();
        recruit.setJob_id(job_id);
        recruit.setJob_name(job_name);
        recruit.setJob_lat(job_lat);
        recruit.setJob_lng(job_lng);
        return recruit;
    }
}

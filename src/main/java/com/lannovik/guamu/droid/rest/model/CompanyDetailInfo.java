/*
 * Serializable data holder for one job listing's details: strings for identity, type, area, times,
 * pay and content, plus two integer state codes. Each field has a plain getter and setter with no
 * validation or derived values.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

public class CompanyDetailInfo implements Serializable {

	/**
	 * job_id
	 */
	private String job_id;
	/**
	 * job_name
	 */
	private String job_name;
	/**
	 * Fields use underscore names; if a field-name-based JSON converter such as Gson fills them,
	 * renaming a field changes which key feeds it.
	 */
	private String job_url;
	private String job_type_name;
	private String area;
	private String job_type_icon;
	/**
	 * Times are kept as raw strings; nothing here parses or checks their format, so callers get
	 * back whatever text was set.
	 */
	private String publish_time; /*** 发布时间 ***/
	private String work_time;
	private String settle_acount;
	private String salary;
	private String salary_type;
	/**
	 * Primitive int, so an absent value reads as 0 rather than null.
	 */
	private int audit_state;/*** 审核状态 ***/
	private int publish_state;/*** 发布状态 ***/
	private String work_content;/*** 工作内容 ***/
	private String end_time; // 结束时间
	private String start_time;// 开始时间
	/**
	 * Held as a String, not a boolean, so callers must compare its text; it is null until set.
	 */
	private String offline;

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

	public void setJob_url(String job_url) {
		this.job_url = job_url;
	}

	public String getJob_type_name() {
		return job_type_name;
	}

	public void setJob_type_name(String job_type_name) {
		this.job_type_name = job_type_name;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getJob_type_icon() {
		return job_type_icon;
	}

	public void setJob_type_icon(String job_type_icon) {
		this.job_type_icon = job_type_icon;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getWork_time() {
		return work_time;
	}

	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}

	public String getSettle_acount() {
		return settle_acount;
	}

	public void setSettle_acount(String settle_acount) {
		this.settle_acount = settle_acount;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalary_type() {
		return salary_type;
	}

	public void setSalary_type(String salary_type) {
		this.salary_type = salary_type;
	}

	public int getAudit_state() {
		return audit_state;
	}

	public void setAudit_state(int audit_state) {
		this.audit_state = audit_state;
	}

	public int getPublish_state() {
		return publish_state;
	}

	public void setPublish_state(int publish_state) {
		this.publish_state = publish_state;
	}

	public String getWork_content() {
		return work_content;
	}

	public void setWork_content(String work_content) {
		this.work_content = work_content;
	}

	public String getOffline() {
		return offline;
	}

	public void setOffline(String offline) {
		this.offline = offline;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * Quotes string fields and prints ints bare; a null field appears as null without quotes.
	 * start_time and end_time are not included.
	 */
	@Override
	public String toString() {
		return "CompanyDetailInfo{" +
				"job_id='" + job_id + '\'' +
				", job_name='" + job_name + '\'' +
				", job_url='" + job_url + '\'' +
				", job_type_name='" + job_type_name + '\'' +
				", job_type_icon='" + job_type_icon + '\'' +
				", area='" + area + '\'' +
				", publish_time='" + publish_time + '\'' +
				", work_time='" + work_time + '\'' +
				", settle_acount='" + settle_acount + '\'' +
				", salary='" + salary + '\'' +
				", salary_type='" + salary_type + '\'' +
				", audit_state=" + audit_state +
				", publish_state=" + publish_state +
				", work_content='" + work_content + '\'' +
				", offline='" + offline + '\'' +
				'}';
	}
}

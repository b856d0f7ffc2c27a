/*
 * Response holding one page of a company's job postings plus totalItems. The list is returned as
 * stored, possibly null, and totalItems is an int, so an absent value reads as 0.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.CompanyDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 企业发布的招聘, 分页
 */
public class ResponseCompanyDetailInfo extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<CompanyDetailInfo> items;
    private int totalItems;

    public ArrayList<CompanyDetailInfo> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}

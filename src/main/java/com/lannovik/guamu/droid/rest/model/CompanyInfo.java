/*
 * Read-only company profile. Each field has only a getter, so an instance is filled from outside
 * and then only read.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 企业简介
 */
public class CompanyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The icon reference is kept as text, and nothing here loads or checks it.
     */
    private String company_icon;
    private String company_name;
    private String cert_state; // "1" 已认证
    private String company_address;
    /**
     * The company type is kept as raw text, and its values are not interpreted here.
     */
    private String company_type;
    private String description;

    public String getCompany_icon() {
        return company_icon;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCert_state() {
        return cert_state;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_type() {
        return company_type;
    }

    public String getDescription() {
        return description;
    }
}

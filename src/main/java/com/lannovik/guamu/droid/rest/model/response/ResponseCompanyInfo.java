/*
 * Base response subclass carrying one CompanyInfo object, null until set; no serialVersionUID is
 * declared, so Java computes one from the class structure.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.CompanyInfo;

import java.io.Serializable;

public class ResponseCompanyInfo extends BaseResponse implements Serializable {

    private CompanyInfo info;

    public CompanyInfo getInfo() {
        return info;
    }

    public void setInfo(CompanyInfo info) {
        this.info = info;
    }
}

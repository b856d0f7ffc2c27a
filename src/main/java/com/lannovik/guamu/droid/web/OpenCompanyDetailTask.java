/*
 * Opens a new WebActivity on the company page named in recruit JSON from script, using the same
 * bundle keys that onCreate reads for in-app launches. The type passed is TYPE_COMPANY, so the
 * right title-bar view stays hidden there.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.Recruit;

class OpenCompanyDetailTask implements Runnable {
    final JsBridge bridge;
    final String recruitJson;

    OpenCompanyDetailTask(JsBridge bridge, String recruitJson) {
        this.bridge = bridge;
        this.recruitJson = recruitJson;
    }

    @Override
    public void run() {
        if (bridge.activity == null || StringUtils.isNullOrEmpty(recruitJson))
            return;
        Gson gson = new Gson();
        Recruit recruit = gson.fromJson(recruitJson, Recruit.class);
        // Without a company URL there is nothing to load, so nothing opens.
        if (recruit == null || StringUtils.isNullOrEmpty(recruit.getCompany_url()))
            return;

        Intent intent = new Intent(bridge.activity, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WebActivity.KEY_WEB_ACTIVITY_URL, recruit.getCompany_url());
        bundle.putInt(WebActivity.KEY_WEB_ACTIVITY_URL_TYPE, WebType.TYPE_COMPANY);
        // When the company name is null or empty, a generic company-detail title string is used so
        // the title bar still gets text.
        if (StringUtils.isNullOrEmpty(recruit.getCompany_name())) {
            bundle.putString(WebActivity.KEY_WEB_ACTIVITY_TITLE,
                    AppContext.getInstance().getString(R.string.web_topbar_title_company_detail));
        } else {
            bundle.putString(WebActivity.KEY_WEB_ACTIVITY_TITLE, recruit.getCompany_name());
        }
        intent.putExtras(bundle);
        bridge.activity.startActivity(intent);
    }
}

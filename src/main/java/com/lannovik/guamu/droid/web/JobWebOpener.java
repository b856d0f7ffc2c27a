/*
 * Turns a recruit JSON into a launch of the in-app web screen on the job's URL. The URL, a URL
 * type, a title and the recruit itself go in the bundle. It returns quietly when there is no
 * activity, no JSON, or the recruit has no job URL.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.Recruit;

class JobWebOpener implements Runnable {

    final JsBridge bridge;
    final String json;

    JobWebOpener(JsBridge bridge ,String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        if (bridge.activity == null || StringUtils.isNullOrEmpty(json)) {
            return;
        }

        // Recruit has to be Serializable for the putSerializable call below to compile.
        final Recruit recruit = new Gson().fromJson(json, Recruit.class);
        if (recruit == null || StringUtils.isNullOrEmpty(recruit.getJob_url())) {
            return;
        }

        Intent intent = new Intent(bridge.activity, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("keyWebViewActivityURL", recruit.getJob_url());
        // TYPE_RIGHT_ACTION and the recruit stored below are what WebTitleBarListener checks
        // before it offers sharing.
        bundle.putInt("keyWebViewActivityURLType", WebType.TYPE_RIGHT_ACTION);
        // Falls back to the generic job-detail title when the job name is null or empty. For
        // example, a recruit whose job_name is "" gets the resource string.
        if (StringUtils.isNullOrEmpty(recruit.getJob_name())) {
            bundle.putString("keyWebViewActivityTitle", AppContext.getInstance().getString(R.string.web_topbar_title_job_detail));
        } else {
            bundle.putString("keyWebViewActivityTitle", recruit.getJob_name());
        }
        // The bundle key is used exactly as spelled here, and any reader has to use the same
        // string.
        bundle.putSerializable("keyWebViewActivityRucruit", recruit);
        intent.putExtras(bundle);
        bridge.activity.startActivity(intent);
    }
}

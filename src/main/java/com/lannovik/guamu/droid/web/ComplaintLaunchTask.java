/*
 * Parses a recruit from the JSON passed in and opens the complaint screen for its job id. It does
 * nothing when the bridge has no activity, the JSON is null or empty, or the recruit has no job
 * id.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.complaint.ComplaintActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;

class ComplaintLaunchTask implements Runnable {
    final JsBridge bridge;
    final String json;

    ComplaintLaunchTask(JsBridge bridge, String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        if (bridge.activity == null || StringUtils.isNullOrEmpty(json)) {
            return;
        }

        // Gson returns null for empty input but throws on malformed JSON, so only the null case
        // reaches the check below.
        final Recruit recruit = new Gson().fromJson(json, Recruit.class);
        if (recruit == null || StringUtils.isNullOrEmpty(recruit.getJob_id())) {
            return;
        }

        Intent intent = new Intent(bridge.activity, ComplaintActivity.class);
        // Only the job id is passed on, not the whole recruit.
        intent.putExtra("key_job_id", recruit.getJob_id());
        bridge.activity.startActivity(intent);
    }
}

/*
 * Parses the recruit JSON from page script and opens the applicant list for its job. Only the job
 * id is passed on, as the "job_id" extra.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.enroll.EnrollListActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;

class OpenApplicantListTask implements Runnable {
    final JsBridge bridge;
    final String jobJson;

    OpenApplicantListTask(JsBridge bridge, String jobJson) {
        this.bridge = bridge;
        this.jobJson = jobJson;
    }

    @Override
    public void run() {
        if (bridge.activity == null || StringUtils.isNullOrEmpty(jobJson))
            return;
        Gson gson = new Gson();
        Recruit recruit = gson.fromJson(jobJson, Recruit.class);
        // A payload without a job id stops here without opening anything. An empty string or a
        // missing activity stops earlier in the same way.
        if (recruit == null || recruit.getJob_id() == null)
            return;
        Intent enrollIntent = new Intent(bridge.activity, EnrollListActivity.class);
        enrollIntent.putExtra("job_id", recruit.getJob_id());
        bridge.activity.startActivity(enrollIntent);
    }
}

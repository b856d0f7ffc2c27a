/*
 * Deserializes recruit JSON from page script and hands the whole Recruit object to the route map
 * screen under "keyRecruit".
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.map.RouteActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;

class OpenCompanyMapTask implements Runnable {
    final JsBridge bridge;
    final String recruitJson;

    OpenCompanyMapTask(JsBridge bridge, String recruitJson) {
        this.bridge = bridge;
        this.recruitJson = recruitJson;
    }

    @Override
    public void run() {
        if (bridge.activity == null || StringUtils.isNullOrEmpty(recruitJson))
            return;
        Gson gson = new Gson();
        // Only a null result is checked here; no field of the Recruit is inspected before the
        // launch.
        final Recruit recruit = gson.fromJson(recruitJson, Recruit.class);
        if (recruit == null)
            return;

        Intent intent = new Intent(bridge.activity, RouteActivity.class);
        // The Recruit travels inside the intent, so it must stay Serializable or Parcelable for
        // this putExtra overload to compile.
        intent.putExtra("keyRecruit", recruit);
        bridge.activity.startActivity(intent);
    }
}

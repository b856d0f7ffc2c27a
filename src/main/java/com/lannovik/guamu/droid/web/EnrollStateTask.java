/*
 * Turns the enrollment result JSON sent by page script into one of four outcomes on the main
 * thread: a failure dialog, the profile editor, a success dialog or the login flow. Empty, null or
 * non-numeric input falls back to the failure dialog.
 */
package com.lannovik.guamu.droid.web;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollState;

class EnrollStateTask implements Runnable {

    final JsBridge bridge;
    final String stateJson;

    EnrollStateTask(JsBridge bridge, String stateJson) {
        this.bridge = bridge;
        this.stateJson = stateJson;
    }

    @Override
    public void run() {
        if (bridge.activity == null)
            return;

        String jsonStr = stateJson;
        if (StringUtils.isNullOrEmpty(jsonStr)) {
            bridge.showEnrollFailDialog();
            return;
        }

        Gson gson = new Gson();
        ResponseEnrollState state = gson.fromJson(jsonStr, ResponseEnrollState.class);
        if (state == null) {
            bridge.showEnrollFailDialog();
            return;
        }

        int stateType;
        try {
            // The state arrives as a string, so a non-numeric value such as "ok" throws here and
            // is treated as a failure.
            stateType = Integer.parseInt(state.getState());
        } catch (NumberFormatException e) {
            bridge.showEnrollFailDialog();
            return;
        }
        // Example: a state of "1" opens the profile editor and "3" posts a login redirect. Any
        // value outside 0 to 3 shows the failure dialog.
        switch (stateType) {
            case 0:
                bridge.showEnrollFailDialog();
                break;
            case 1:
                bridge.gotoModifyProfile();
                break;
            case 2:
                bridge.showEnrollSuccessDialog();
                break;
            case 3:
                bridge.gotoLogin();
                break;
            default:
                bridge.showEnrollFailDialog();
        }
    }
}

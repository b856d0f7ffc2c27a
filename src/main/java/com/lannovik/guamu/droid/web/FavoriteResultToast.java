/*
 * Shows a bottom toast saying whether a favorite action worked, based on a JSON response state.
 * Null or empty JSON, a state that parses to null and a state that is not favorited all show the
 * failure message. Nothing is shown when the bridge has no activity.
 */
package com.lannovik.guamu.droid.web;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.widget.BottomToast;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;
import com.lannovik.guamu.droid.util.PixelUtil;

class FavoriteResultToast implements Runnable {

    final JsBridge bridge;
    final String json;

    FavoriteResultToast(JsBridge bridge ,String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        if (bridge.activity == null) {
            return;
        }

        // 100 dp converted to pixels for the current screen density, passed as the third
        // BottomToast argument in every branch.
        int high = PixelUtil.dip2px(100.0F);

        // Both messages are resolved up front, though each run shows only one.
        String msgSuccess = AppContext.getInstance().getString(R.string.recruit_fine_favorite_success);
        String msgFailed = AppContext.getInstance().getString(R.string.recruit_fine_favorite_failure);

        if (StringUtils.isNullOrEmpty(json)) {
            new BottomToast(bridge.activity, msgFailed, high).show();
        } else {
            ResponseState state = new Gson().fromJson(json, ResponseState.class);
            if (state != null && state.isFavorited()) {
                new BottomToast(bridge.activity, msgSuccess, high).show();
            } else {
                new BottomToast(bridge.activity, msgFailed, high).show();
            }
        }
    }
}

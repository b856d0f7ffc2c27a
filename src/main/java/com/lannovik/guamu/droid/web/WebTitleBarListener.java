/*
 * Handles the web screen's title bar: left closes the screen, center reloads the page, and right
 * shares the recruit. Each handler calls the adapter's version first. It reads the activity's
 * fields directly, so they have to be set before a click arrives.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengShare;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class WebTitleBarListener extends TitleBarClickDelegateAdapter {

    final WebActivity activity;

    WebTitleBarListener(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        // A page opened by scheme goes to the main tab screen on back instead of just closing.
        if (activity.openedByScheme) {
            activity.startActivity(new Intent(activity, MainTabActivity.class));
            activity.finish();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onClickCenterText() {
        super.onClickCenterText();
        activity.webView.reload();
    }

    @Override
    public void onClickRightImage() {
        super.onClickRightImage();
        // Sharing is only offered on recruit detail pages
        if (activity.urlType == WebType.TYPE_RIGHT_ACTION && activity.recruit != null) {
            UmengShare shareManager = new UmengShare();
            shareManager.init(activity);
            // The description comes from resources, the title from the job name, the third
            // argument is null, and the link comes from buildShareUrl.
            shareManager.setShareContent(activity.getResources().getString(R.string.share_description),
                                         activity.recruit.getJob_name(),
                                         null,
                                         activity.buildShareUrl());
            shareManager.sendShare();
        }
    }
}

/*
 * Builds job-share links and sends the stored share content to Android's share chooser as one
 * plain-text message. Callers call init with an activity and setShareContent before sendShare, and
 * without an activity sendShare returns without doing anything.
 */
package com.lannovik.guamu.droid.thirdplatform.umeng;

import android.app.Activity;
import android.content.Intent;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.RestClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Share wrapper: the content (description, title, link) is handed to Android's own share chooser
 * (ACTION_SEND as plain text).
 */
public class UmengShare {

    private Activity activity;
    private String description;
    private String title;
    private String imageUrl;
    private String url;

    /**
     * 职位分享链接：职位id，加上职位名称作为标题
     */
    public static String getShareURL(String jobId, String jobName) {
        String shareUrl = RestClient.URL_SHARE_RECRUIT + jobId;
        if (!StringUtils.isNullOrEmpty(jobName)) {
            try {
                // The job name is URL-encoded as UTF-8, so a space becomes "+" and non-ASCII
                // characters become percent escapes; if encoding fails, the link is returned
                // without the title.
                shareUrl = shareUrl + "&title=" + URLEncoder.encode(jobName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return shareUrl;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * The image is optional (null: text only).
     */
    public void setShareContent(String description, String title, String imageUrl, String url) {
        this.description = description;
        this.title = title;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    /**
     * 打开系统分享面板
     */
    public void sendShare() {
        if (activity == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Non-empty parts are joined with newlines in the order title, description, image address,
        // link; with title "A", no description or image and url "B" the text is "A\nB". The image
        // is sent only as its address text.
        for (String part : new String[]{title, description, imageUrl, url}) {
            if (!StringUtils.isNullOrEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.share_chooser_title)));
    }
}

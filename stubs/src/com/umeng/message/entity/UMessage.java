/*
 * Stands in for Umeng push's UMessage. A plain stand-in, not the vendor's SDK: a push message
 * as the handlers receive it.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    /** display_type of a message that the app handles itself, without a notification. */
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    /** display_type of a message shown as a notification. */
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";

    /** after_open values: what a click on the notification does. */
    public static final String AFTER_OPEN_GO_APP = "go_app";
    public static final String AFTER_OPEN_GO_URL = "go_url";
    public static final String AFTER_OPEN_GO_ACTIVITY = "go_activity";
    public static final String AFTER_OPEN_GO_CUSTOM = "go_custom";

    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    public String after_open = AFTER_OPEN_GO_APP;
    /** The activity to open for after_open go_activity. */
    public String activity;
    /** The page to open for after_open go_url. */
    public String url;
    /** The key/value pairs sent with the message. */
    public Map<String, String> extra;
}

/*
 * Marks the contact list UI and holds the bundle key for its category and the request code for
 * editing the profile.
 */
package com.lannovik.guamu.droid.user.friend;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

/**
 * 功能描述：通讯录列表
 */
public interface IContactListUI extends IListUI {
    public static final String KEY_CONTACT_CATEGORY = "keyContactCategory";
    public static final int REQUEST_CODE_PROFILE = 2001;
}

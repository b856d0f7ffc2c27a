/*
 * Contract through which the display presenter hands a loaded Contact, which may be null, to its
 * screen.
 */
package com.lannovik.guamu.droid.user.info.display;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.rest.model.Contact;

public interface IDisplayMyProfileUI extends IUI {
    void showProfile(Contact contact);
}

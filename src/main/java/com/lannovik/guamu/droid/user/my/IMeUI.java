/*
 * View contract for the Me screen; the presenter pushes contact details through showContact.
 */
package com.lannovik.guamu.droid.user.my;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.rest.model.Contact;

public interface IMeUI extends IUI {
    void showContact(Contact contact);
}

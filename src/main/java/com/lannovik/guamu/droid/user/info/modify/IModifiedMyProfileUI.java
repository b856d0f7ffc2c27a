/*
 * Calls that the edit presenter and the dialog listeners make on the edit screen: getting the
 * portrait view, rendering the profile, portrait, birthday and gender, and closing with a result
 * code.
 */
package com.lannovik.guamu.droid.user.info.modify;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.rest.model.Contact;

public interface IModifiedMyProfileUI extends IUI {
    ImageView getPortraitView();

    void finishWithResult(int resultCode);

    void showPortrait(Bitmap bitmap);

    void showProfile(Contact contact);

    void showBirthday(int[] datePart);

    void showGender(String gender);

}

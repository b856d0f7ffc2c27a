/*
 * Refreshes the Me screen's data: it checks for new notifications for non-tourist users, then
 * fetches the current user's contact details and delivers them through ContactCallback.
 */
package com.lannovik.guamu.droid.user.my;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.message.MessageManager;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.user.UserModel;

public class MePresenter extends BasePresenter<IMeUI> {

    public void refresh() {
        if (!UserStore.getInstance().isTourist()) {
            MessageManager.getInstance().checkHasNewNotification();
        }

        // Contact details are fetched for tourists too; MeFragment's showContact ignores them for
        // tourists.
        User user = UserStore.getInstance().getCurrentUser();
        UserModel.getInstance().fetchContactDetails(user, new ContactCallback(this));
    }
}

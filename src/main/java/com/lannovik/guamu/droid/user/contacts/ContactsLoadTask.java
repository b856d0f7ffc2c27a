/*
 * Reads the device's contact phone numbers on a worker thread and posts them, inside a
 * ContactsLoadedRunnable, to the main handler for the owning UpdateContactsActivity.
 */
package com.lannovik.guamu.droid.user.contacts;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.util.DeviceInfo;

import java.util.ArrayList;

class ContactsLoadTask implements Runnable {

    /**
     * Kept so that ContactsLoadedRunnable can reach the activity through this task.
     */
    final UpdateContactsActivity activity;

    ContactsLoadTask(UpdateContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<String> contacts = DeviceInfo.getContactPhones(AppContext.getInstance().getContext());
        // hand the result back to the main thread
        AppContext.getInstance().getMainHandler().post(new ContactsLoadedRunnable(this, contacts));
    }
}

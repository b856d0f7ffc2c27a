/*
 * Runs on the main thread with the phone list a ContactsLoadTask read, and either submits it
 * through the task's activity or tells the user no phone contact was found.
 */
package com.lannovik.guamu.droid.user.contacts;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.util.ArrayList;

class ContactsLoadedRunnable implements Runnable {

    final ContactsLoadTask task;
    final ArrayList<String> contacts;

    ContactsLoadedRunnable(ContactsLoadTask task, ArrayList<String> contacts) {
        this.task = task;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // The whole step is skipped if the activity was destroyed while the numbers were being
        // read in the background.
        if (!task.activity.isDestroyedFlag()) {
            task.activity.hideProgress();
            // A null list and an empty list both end in the info toast, so this path never submits
            // an empty list.
            if (contacts != null && contacts.size() != 0) {
                task.activity.submitContacts(contacts);
            } else {
                Toaster.showInfo(R.string.msg_no_phone_contact);
            }
        }
    }
}

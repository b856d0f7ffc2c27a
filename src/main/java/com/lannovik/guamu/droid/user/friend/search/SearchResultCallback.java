/*
 * Receives the contact search result for SearchContactActivity and writes it straight into that
 * activity's adapter and footer text.
 */
package com.lannovik.guamu.droid.user.friend.search;

import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContacts;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.util.ArrayList;

class SearchResultCallback extends CallbackAdapter {

    final SearchContactActivity activity;

    SearchResultCallback(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The response is cast to ResponseGetContacts, so any other response type would throw
        // ClassCastException here.
        handleContacts((ResponseGetContacts) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        Toaster.showNetworkInfo(error);
        // Hiding the footer clears the searching message, and the adapter keeps the results it was
        // already showing.
        activity.footerText.setVisibility(View.GONE);
    }

    public void handleContacts(ResponseGetContacts response) {

        ArrayList<Contact> contacts = response.getItems();
        // A null or empty list leaves the footer visible and swaps its text to the no-contact
        // message. The list, even when null, is still passed to the adapter below.
        if (contacts != null && contacts.size() != 0) {
            activity.footerText.setVisibility(View.GONE);
        } else {
            activity.footerText.setText(R.string.msg_search_no_contact_found);
        }
        activity.adapter.setContacts(contacts);
        activity.adapter.notifyDataSetChanged();
    }
}

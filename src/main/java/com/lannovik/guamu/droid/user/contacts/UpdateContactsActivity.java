/*
 * Screen that re-uploads the device's contact phone numbers on demand. A button press disables the
 * button, shows progress and runs ContactsLoadTask on a one-off worker thread;
 * ContactsLoadedRunnable then calls submitContacts on the main thread, and UpdateContactsCallback
 * re-enables the button and reports the result.
 */
package com.lannovik.guamu.droid.user.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestAddContacts;
import com.lannovik.guamu.droid.rest.service.UserApiService;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateContactsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    /**
     * Package-visible so UpdateContactsCallback can re-enable it after the server replies.
     */
    Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contacts);

        titleBar = (TitleBar) findViewById(R.id.tbUpdateContact);
        titleBar.setOnTitleBarClickDelegate(new UpdateContactsTitleDelegate(this));

        updateButton = (Button) findViewById(R.id.btnUpdateContacts);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdateContacts:
                // Disabling first keeps a second tap from starting another load while one is
                // running.
                updateButton.setEnabled(false);
                showProgress();
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new ContactsLoadTask(this));
                // shutdown lets the single queued task finish and then ends the thread, so each
                // tap gets its own executor.
                executor.shutdown();
                break;
            default:
                break;
        }
    }

    /**
     * Called from ContactsLoadedRunnable only with a non-empty list; sends it with the session
     * token and the user id as a string.
     */
    void submitContacts(ArrayList<String> contacts) {
        UserApiService userApiService = RestClient.getUserApiService();
        String token = UserStore.getInstance().getToken();
        long userId = UserStore.getInstance().getCurrentUser().getUserId();
        RequestAddContacts requestAddContacts = new RequestAddContacts();
        requestAddContacts.setCellphones(contacts);
        userApiService.addContacts(token, String.valueOf(userId), requestAddContacts,
                new UpdateContactsCallback(this));
    }

    @Override
    public String getPageName() {
        return "UpdateContactsActivity";
    }
}

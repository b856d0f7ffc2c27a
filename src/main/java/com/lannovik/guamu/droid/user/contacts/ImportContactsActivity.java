/*
 * Screen that offers to import the device's contact phone numbers to the server once, or to skip.
 * Importing reads the numbers, sends them with the session token and user id through
 * UserApiService, and lets ImportContactsCallback show the outcome; an empty device list opens a
 * confirm dialog instead. The result dialogs, the empty-list dialog and the back key all lead to
 * backToMainTab, which starts MainTabActivity in a fresh task.
 */
package com.lannovik.guamu.droid.user.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestAddContacts;
import com.lannovik.guamu.droid.rest.service.UserApiService;
import com.lannovik.guamu.droid.util.DeviceInfo;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;

public class ImportContactsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);

        titleBar = (TitleBar) findViewById(R.id.tbImportContact);
        titleBar.setOnTitleBarClickDelegate(new ImportContactsTitleDelegate(this));

        findViewById(R.id.btnImportContacts).setOnClickListener(this);
        findViewById(R.id.btnImportContactsLater).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the main tab rather than to the previous screen; returning false reports
        // the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMainTab();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnImportContacts:
                // Numbers are read here on the main thread, unlike the update screen, which reads
                // them on a worker thread.
                ArrayList<String> cellphones = DeviceInfo.getContactPhones(this);
                if (cellphones != null && cellphones.size() != 0) {
                    showProgress();
                    UserApiService userApiService = RestClient.getUserApiService();
                    String token = UserStore.getInstance().getToken();
                    long userId = UserStore.getInstance().getCurrentUser().getUserId();
                    RequestAddContacts requestAddContacts = new RequestAddContacts();
                    requestAddContacts.setCellphones(cellphones);
                    // The user id is sent as its decimal string; the progress shown above stays
                    // until the callback hides it.
                    userApiService.addContacts(token, "" + userId, requestAddContacts,
                            new ImportContactsCallback(this));
                } else {
                    // With no numbers to send, confirming this dialog goes straight to the main
                    // tab.
                    DialogUtil.showConfirmDialogRes(this, R.string.msg_no_phone_contact,
                            new ImportContactsDialogListener(this));
                }
                break;
            case R.id.btnImportContactsLater:
                // Skipping clears the task so this screen is not left behind; unlike
                // backToMainTab, no initial tab extra is set.
                intent = new Intent(this, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shared exit for the back key and the three dialog listeners; the clear-task flag drops this
     * screen from the back stack, and the extra asks MainTabActivity to open at tab index 0.
     */
    final void backToMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(MainTabActivity.EXTRA_INIT_TAB, 0);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "ImportContactsActivity";
    }
}

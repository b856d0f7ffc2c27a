/*
 * Follows the search path as 1001: from the hub's search icon into SearchContactActivity, through
 * a query, its result list and a tap that opens a profile for a result, then a query with no
 * match. The test reads the activity's adapter and footer fields directly, and the footer shows
 * the search state. It shows a searching message while the request runs, is hidden once results
 * arrive, and shows a no-match message when the list ends up empty.
 */
package com.lannovik.guamu.droid.user.friend.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Searching people by name from the contacts hub, and opening a found person's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContactActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void searchByNameThenOpenAProfile() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        AppDriver.runFor(500);
        main.findViewById(R.id.myContacts).performClick();
        ContactActivity hub = AppDriver.follow(main);
        hub.findViewById(R.id.ivSearch).performClick();
        SearchContactActivity search = AppDriver.follow(hub);

        // The query is upper case while both matching names contain it in lower case, so the
        // search ignores case.
        AppDriver.type(search, R.id.etSearch, "AN");
        search.findViewById(R.id.ivSearchBtn).performClick();
        // The footer is read before the looper runs, so it still shows the state set by the click.
        assertEquals("Searching…", search.footerText.getText().toString());
        AppDriver.runUntil(() -> search.adapter.getCount() > 0);
        assertEquals(2, search.adapter.getCount());
        assertEquals("Zhang Min", ((Contact) search.adapter.getItem(0)).getName());
        assertEquals("Wang Fang", ((Contact) search.adapter.getItem(1)).getName());
        assertEquals(View.GONE, search.footerText.getVisibility());

        ListView list = (ListView) search.findViewById(R.id.lvContactList);
        // The click goes to the row's information block; the profile opens for a result with
        // request code 100 and the tapped contact.
        list.getChildAt(0).findViewById(R.id.llContactInformation).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(ContactDetailsActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(100, detail.requestCode);
        assertEquals(1002, ((Contact) detail.intent.getSerializableExtra("param_contact")).getId());

        AppDriver.type(search, R.id.etSearch, "nobody");
        search.findViewById(R.id.ivSearchBtn).performClick();
        // Waiting for an empty adapter relies on the new search clearing the earlier results.
        AppDriver.runUntil(() -> search.adapter.getCount() == 0);
        assertEquals("No matching contacts", search.footerText.getText().toString());
        assertTrue(search.footerText.isShown());
    }
}

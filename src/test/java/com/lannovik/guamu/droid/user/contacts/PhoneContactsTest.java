/*
 * Fakes the phone book with a ContentProvider registered under the contacts authority, then drives
 * ImportContactsActivity and UpdateContactsActivity as user 1002 and reads back what the backend
 * stored and recommends. The single test runs in order: an import, an update after one number is
 * added, and an update after the book is emptied. Each step is checked against the store's
 * phoneContacts rows for 1002. The static NUMBERS list is shared between the test and the
 * provider, which reads it on every query.
 */
package com.lannovik.guamu.droid.user.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContacts;
import com.lannovik.guamu.droid.user.friend.ContactListModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Importing and updating the phone's contacts: the numbers of the phone book (a contacts provider
 * with rows as a phone has them) go up with POST /users/{id}/contacts, and the people among them
 * become recommendations. Nothing in the app starts these two screens; they are started here.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

    /** The phone book: the numbers of ContactsContract's phone rows, as people type them. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static, so the test can change the book between queries. Because it outlives a single
         * test, the test clears it before filling it.
         */
        static final List<String> NUMBERS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the NUMBER column is provided, and projection, selection and order are ignored;
            // any URI other than the phone rows gets an empty cursor.
            MatrixCursor rows = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                for (String n : NUMBERS) {
                    rows.addRow(new Object[] {n});
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void importThenUpdateThePhonesNumbers() {
        // Registering under ContactsContract.AUTHORITY sends the app's contacts queries to
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        PhoneBook.NUMBERS.clear();
        // The numbers are written the way people type them: a +86 prefix, spaces, dashes, and the
        // same number twice.
        PhoneBook.NUMBERS.addAll(Arrays.asList("+86 138 0000 0001", "138-0000-0003", "13800000003", "010 6275 1234"));
        // Zhang Min (1002) follows Li Wei (1001)
        AppDriver.logIn("13800000002", AppDriver.PASSWORD);

        ImportContactsActivity importing = AppDriver.start(new Intent(
                RuntimeEnvironment.getApplication(), ImportContactsActivity.class));
        importing.findViewById(R.id.btnImportContacts).performClick();
        AppDriver.runUntil(() -> dialogSays("Contacts imported"));
        // The upload shows the numbers normalised: "+86 138 0000 0001" becomes 13800000001, the
        // dashed and plain 13800000003 are sent once, and "010 6275 1234" becomes 01062751234.
        assertEquals(Arrays.asList("13800000001", "13800000003", "01062751234"), uploaded(1002));
        // These numbers produce exactly one recommended name.
        assertEquals(Arrays.asList("Chen Jie"), recommendedNames());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn).performClick();
        // Confirming starts MainTabActivity on tab 0 with FLAG_ACTIVITY_CLEAR_TASK set, so the
        // task is cleared when main starts.
        Intent main = AppDriver.nextStarted(importing);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("init_tab", -1));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // a new number on the phone, and an update
        PhoneBook.NUMBERS.add("138 0000 0004");
        UpdateContactsActivity updating = AppDriver.start(new Intent(
                RuntimeEnvironment.getApplication(), UpdateContactsActivity.class));
        updating.findViewById(R.id.btnUpdateContacts).performClick();
        // The button is disabled on the click itself and enabled again once the toast reports the
        // update.
        assertFalse(updating.updateButton.isEnabled());
        AppDriver.runUntil(() -> "Contacts updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(updating.updateButton.isEnabled());
        // The update adds only the new number; the three earlier ones are not stored twice, which
        // gives four rows.
        assertEquals(Arrays.asList("13800000001", "13800000003", "01062751234", "13800000004"), uploaded(1002));
        // The new number adds a second recommendation after the first.
        assertEquals(Arrays.asList("Chen Jie", "Wang Fang"), recommendedNames());

        // an empty phone book sends nothing
        PhoneBook.NUMBERS.clear();
        // With no numbers, the update stops at a toast and the store keeps its four rows.
        updating.findViewById(R.id.btnUpdateContacts).performClick();
        AppDriver.runUntil(() -> "No contacts found on this phone".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, uploaded(1002).size());
    }

    // ------------------------------------------------------------------ helpers

    private static boolean dialogSays(String text) {
        // While the import runs, the latest dialog may not exist yet or may have no tvMsg view.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.findViewById(R.id.tvMsg) != null
                && text.equals(((TextView) d.findViewById(R.id.tvMsg)).getText().toString());
    }

    private static List<String> uploaded(long userId) {
        List<String> out = new ArrayList<>();
        // Rows are read in the order that where returns them, which the list comparisons above
        // rely on.
        for (JsonObject row : AppDriver.backend().getStore().where("phoneContacts", "userId", String.valueOf(userId))) {
            out.add(Store.str(row, "cellphone"));
        }
        return out;
    }

    /** The names the app is given as the current user's recommended contacts. */
    private static List<String> recommendedNames() {
        List<String> names = new ArrayList<>();
        // A one-element array is used because the anonymous callback cannot assign a captured
        // local; runUntil polls it.
        boolean[] done = new boolean[1];
        new ContactListModel().fetchRecommendedContacts(new Callback<ResponseGetContacts>() {
            @Override
            public void success(ResponseGetContacts page, Response response) {
                for (Contact c : page.getItems()) {
                    names.add(c.getName());
                }
                done[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed call becomes an AssertionError that carries the RetrofitError.
                throw new AssertionError(error);
            }
        }, 1, 30);
        AppDriver.runUntil(() -> done[0]);
        return names;
    }
}

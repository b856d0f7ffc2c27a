/*
 * Drives the profile screens under Robolectric against the backend server, then checks what the
 * screens show, the session's contact and the user rows the server stores. Each test clicks or
 * touches views, takes each newly opened screen with AppDriver.follow, and hands a finished
 * picker's result back by hand with returnResult, so every picker step is open, choose, return.
 * Requests to the server are awaited with runUntil, while form checks are read right after the
 * click. The helpers build raw touch events, answer the system chooser with a generated image
 * file, fetch stored pictures by URL, and read the city list's section headers from its adapter.
 */
package com.lannovik.guamu.droid.user.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.citylist.AlphabetListView;
import com.lannovik.guamu.droid.component.citylist.CityListActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.user.info.complete.CompleteUserInfoActivity;
import com.lannovik.guamu.droid.user.info.display.DisplayMyProfileActivity;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.user.my.MeFragment;
import com.lannovik.guamu.droid.user.my.MyPortraitActivity;
import com.lannovik.guamu.droid.user.register.RegisterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The profile jobs through their screens against the backend stand-in: completing the profile after
 * registering, showing and editing it from the me tab, the portrait; then the profile checks and the
 * city list's grouping by letter.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The value returned by AppDriver.backend() is dropped; the call only makes the backend exist
     * before the first test, and stopBackend reaches it through the same call after the last.
     */
    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    /**
     * Runs before every test, so each test starts from the app state resetApp leaves rather than
     * from what the previous test left behind.
     */
    @Before
    public void freshApp() {
        AppDriver.resetApp();
    }

    /**
     * Registers a new phone, fills every field of the completion screen, saves, and checks the
     * server's row field by field, including that both stored picture URLs serve exactly the bytes
     * of the picked file.
     */
    @Test
    public void completeProfileAfterRegistering() {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = AppDriver.follow(login);
        String phone = "13912345678";
        AppDriver.type(register, R.id.etPhoneNo, phone);
        register.findViewById(R.id.tvGetVerifyCode).performClick();
        // The code is read from the server rather than from a message on the phone, and it is null
        // until the code request has reached the server, hence the wait.
        AppDriver.runUntil(() -> BackendServer.lastVerifyCode(phone) != null);
        AppDriver.type(register, R.id.etVerifyCode, BackendServer.lastVerifyCode(phone));
        AppDriver.type(register, R.id.etPassword, "secret1");
        register.findViewById(R.id.btnRegister).performClick();
        CompleteUserInfoActivity complete = AppDriver.follow(register);

        // portrait: the source popup under the picture, the album, a picked file
        complete.findViewById(R.id.ivGetImage).performClick();
        // The popup is taken as the latest one the application shadow recorded, so it has to be
        // read right after the click that showed it.
        PopupWindow sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickItem((ListView) sources.getContentView().findViewById(R.id.lvArrayItems), 1);
        Activity getter = AppDriver.follow(complete);
        // A 120 by 80 picture; the bytes returned are the getter's saved copy, which the server's
        // stored pictures must match at the end.
        byte[] picked = pickImage(getter, 120, 80);
        returnResult(complete, getter);

        AppDriver.type(complete, R.id.etUserName, "Wang Fang");
        // The gender field reacts to a raw press rather than a click, so touch sends ACTION_DOWN;
        // dialog item 1 reads as Male and is stored as gender 1, as the checks below show.
        touch(complete.findViewById(R.id.etUserGender));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // school: searched by name
        touch(complete.findViewById(R.id.etUserSchool));
        Activity schools = AppDriver.follow(complete);
        AppDriver.type(schools, R.id.et_input_school, "fudan");
        ListView byName = (ListView) schools.findViewById(R.id.lv_name);
        // The name search answers asynchronously; the test waits until exactly one school matches
        // before clicking it.
        AppDriver.runUntil(() -> byName.getAdapter().getCount() == 1);
        clickItem(byName, 0);
        returnResult(complete, schools);

        touch(complete.findViewById(R.id.etUserCity));
        Activity cities = AppDriver.follow(complete);
        // Position 2 falls in the hot-city group, which cityListGroupsByLetter shows spans
        // positions 0 to 7 at the top of the list.
        clickItem((ListView) cities.findViewById(R.id.tal_list_view), 2);
        returnResult(complete, cities);

        AppDriver.type(complete, R.id.etUserSignature, "Hello there");
        // Gender item 1 reads as Male, the school is the one found by the search, and the city is
        // the hot-list row at position 2.
        assertEquals("Male\nFudan University\nGuangzhou\n",
                text(complete, R.id.etUserGender) + text(complete, R.id.etUserSchool) + text(complete, R.id.etUserCity));
        // Saving finishes the completion screen and opens the main tabs.
        complete.findViewById(R.id.tvTitleBarRight).performClick();
        MainTabActivity main = AppDriver.follow(complete);
        assertNotNull(main);

        JsonObject row = AppDriver.backend().getStore().findBy("users", "cellphone", phone);
        assertEquals("Wang Fang", row.get("name").getAsString());
        assertEquals(1, row.get("gender").getAsInt());
        assertEquals("Fudan University", row.get("school").getAsString());
        assertEquals("Guangzhou", row.get("city").getAsString());
        assertEquals("Hello there", row.get("description").getAsString());
        // Both picture URLs must serve the picked file's bytes unchanged, so the upload is stored
        // as picked rather than resized.
        assertArrayEquals(picked, fetch(row.get("pictureUrl").getAsString()));
        assertArrayEquals(picked, fetch(row.get("origPictureUrl").getAsString()));
        // The saved description also reaches the session's current contact, not only the server
        // row.
        assertEquals("Hello there", UserStore.getInstance().getCurrentContact().getDescription());
    }

    /**
     * Logs in a seeded user, opens the profile display from the me tab, changes every field on the
     * edit screen, and checks the display, the me tab, the server row and the session after the
     * save.
     */
    @Test
    public void showAndEditMyProfileFromMeTab() {
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        View me = meTab(main);
        me.findViewById(R.id.mMeMyDetailView).performClick();
        DisplayMyProfileActivity display = AppDriver.follow(main);
        // The display fills its fields asynchronously, so the name is polled before the other
        // fields are read; trim allows for surrounding spaces in that view.
        AppDriver.runUntil(() -> "Zhang Min".equals(text(display, R.id.tvProfileUserName).trim()));
        assertEquals("Running my first marathon this year.\n1997.09.03\n13800000002\nTsinghua University\nBeijing\n",
                text(display, R.id.tvProfileUserSignature) + text(display, R.id.tvProfileUserBirthday)
                        + text(display, R.id.tvProfileUserContactWay) + text(display, R.id.tvProfileSchoole)
                        + text(display, R.id.tvProfileCity));

        display.findViewById(R.id.ivTitleBarRight).performClick();
        ModifiedMyProfileActivity edit = AppDriver.follow(display);
        // The edit screen shows the same birthday without zero padding (1997.9.3), while the
        // display shows 1997.09.03; both are asserted as they appear.
        assertEquals("Female\n1997.9.3\n", text(edit, R.id.tvUserGender) + text(edit, R.id.tvUserBirth));
        AppDriver.type(edit, R.id.etUserName, "Zhang Min Jr");
        edit.findViewById(R.id.llGender).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.llBirthday).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dates.findViewById(R.id.datePicker)).updateDate(1998, 0, 31);
        dates.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.llCity).performClick();
        Activity cities = AppDriver.follow(edit);
        // Position 1 is again a row of the hot-city group at the top of the list.
        clickItem((ListView) cities.findViewById(R.id.tal_list_view), 1);
        returnResult(edit, cities);
        // school: the second nearest
        edit.findViewById(R.id.llUserSchool).performClick();
        Activity schools = AppDriver.follow(edit);
        ListView near = (ListView) schools.findViewById(R.id.lv_at_location);
        // At least two nearby schools must have loaded before position 1, the second nearest, can
        // be clicked.
        AppDriver.runUntil(() -> near.getAdapter().getCount() > 1);
        clickItem(near, 1);
        returnResult(edit, schools);
        // portrait: the source list, the album, a picked file shown as a square portrait
        edit.findViewById(R.id.tvPortrait).performClick();
        // On this screen the source list comes in a dialog, not in the popup the completion screen
        // uses.
        Dialog sourceDialog = ShadowDialog.getLatestDialog();
        clickItem((ListView) sourceDialog.findViewById(R.id.lvArrayItems), 1);
        Activity getter = AppDriver.follow(edit);
        byte[] picked = pickImage(getter, 200, 100);
        returnResult(edit, getter);
        Bitmap portrait = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.ivUserImage)).getDrawable()).getBitmap();
        // The picked file is 200 by 100, a 2:1 picture, yet the portrait shown must be square, so
        // the edit screen reshapes it before showing it.
        assertEquals(portrait.getWidth(), portrait.getHeight());
        AppDriver.type(edit, R.id.etUserSignature, "New signature");
        edit.findViewById(R.id.tvTitleBarRight).performClick();

        // The submit is asynchronous: the edit screen finishes with RESULT_OK only once the server
        // has answered, and that result is then handed to the display by hand.
        AppDriver.runUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        returnResult(display, edit);
        // The display reloads after receiving the result; the new name is polled before the other
        // fields are compared.
        AppDriver.runUntil(() -> "Zhang Min Jr".equals(text(display, R.id.tvProfileUserName).trim()));
        assertEquals("New signature\n1998.01.31\nShanghai\n", text(display, R.id.tvProfileUserSignature)
                + text(display, R.id.tvProfileUserBirthday) + text(display, R.id.tvProfileCity));
        // the me tab heard of the change
        AppDriver.runUntil(() -> "Zhang Min Jr".equals(((TextView) me.findViewById(R.id.mMeMyNameTextView)).getText().toString()));
        assertEquals("New signature", ((TextView) me.findViewById(R.id.mMeMySignatureTextView)).getText().toString());

        JsonObject row = AppDriver.backend().getStore().findBy("users", "cellphone", "13800000002");
        assertEquals(1, row.get("gender").getAsInt());
        assertEquals("1998-01-31", row.get("birth").getAsString());
        assertEquals("Shanghai", row.get("city").getAsString());
        assertEquals("Peking University", row.get("school").getAsString());
        // Only the original picture URL is compared with the picked bytes in this test.
        assertArrayEquals(picked, fetch(row.get("origPictureUrl").getAsString()));
        assertEquals("Zhang Min Jr", UserStore.getInstance().getCurrentContact().getName());
    }

    /**
     * Passes once the portrait view holds a bitmap 96 pixels wide; runUntil does the checking, so
     * the test needs no assert.
     */
    @Test
    public void portraitFromMeTab() {
        MainTabActivity main = AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        meTab(main).findViewById(R.id.mMeMyPortraitImageView).performClick();
        MyPortraitActivity portrait = AppDriver.follow(main);
        ImageView image = (ImageView) portrait.findViewById(R.id.iv_portrait);
        // the seeded original picture, 96 px square, replaces the loading picture
        AppDriver.runUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
    }

    /**
     * Inserts a bare user row straight into the store, logs in as it, and presses save on each
     * profile screen with fields left empty; the order of the expected toasts is the order in
     * which each screen checks its fields.
     */
    @Test
    public void profileChecks() {
        JsonObject fresh = new JsonObject();
        fresh.addProperty("cellphone", "13912340099");
        fresh.addProperty("pass", "7c4a8d09ca3762af61e59520943dc26494f8941b");
        fresh.addProperty("name", "");
        // Gender 0 is what the edit screen shows as Female below, yet the completion screen still
        // asks for a gender.
        fresh.addProperty("gender", 0);
        fresh.addProperty("userType", 0);
        fresh.addProperty("login_type", 1);
        AppDriver.backend().getStore().insert("users", fresh);
        AppDriver.logIn("13912340099", AppDriver.PASSWORD);

        // completing: name, gender, school and city, in that order
        CompleteUserInfoActivity complete = AppDriver.start(CompleteUserInfoActivity.class);
        View save = complete.findViewById(R.id.tvTitleBarRight);
        assertToastAfter(save, R.string.msg_validate_user_name_empty);
        AppDriver.type(complete, R.id.etUserName, "Ma Lin");
        assertToastAfter(save, R.string.msg_validate_user_gender_empty);
        touch(complete.findViewById(R.id.etUserGender));
        // Item 0 is chosen; only the gender being set matters for the next check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertToastAfter(save, R.string.msg_validate_user_school_empty);
        ((TextView) complete.findViewById(R.id.etUserSchool)).setText("Zhejiang University");
        assertToastAfter(save, R.string.msg_validate_user_city_empty);
        // After every refused save the screen is still open.
        assertFalse(complete.isFinishing());

        // editing: the stored gender shows, the phone is the contact; school and city are still asked for
        ModifiedMyProfileActivity edit = AppDriver.start(ModifiedMyProfileActivity.class);
        // The stored gender 0 shows as Female, and the contact field holds the login phone and
        // cannot be edited, as the next line checks.
        assertEquals("Female\n13912340099\n", text(edit, R.id.tvUserGender) + text(edit, R.id.etUserContactInfo));
        assertFalse(edit.findViewById(R.id.etUserContactInfo).isEnabled());
        View submit = edit.findViewById(R.id.tvTitleBarRight);
        assertToastAfter(submit, R.string.msg_validate_user_name_empty);
        AppDriver.type(edit, R.id.etUserName, "Ma Lin");
        // No gender message comes between name and school on this screen, since the stored gender
        // already fills it.
        assertToastAfter(submit, R.string.msg_validate_user_school_empty);
        ((TextView) edit.findViewById(R.id.tv_school)).setText("Zhejiang University");
        assertToastAfter(submit, R.string.msg_validate_user_city_empty);
        assertFalse(edit.isFinishing());

        // a company user has no school row: the city is asked for next
        UserStore.getInstance().getCurrentContact().setUserType(1);
        ModifiedMyProfileActivity company = AppDriver.start(ModifiedMyProfileActivity.class);
        AppDriver.type(company, R.id.etUserName, "Ma Lin");
        assertToastAfter(company.findViewById(R.id.tvTitleBarRight), R.string.msg_validate_user_city_empty);

        // nothing reached the server
        assertEquals("", fresh.get("name").getAsString());
        assertNull(fresh.get("school"));
    }

    /**
     * Reads section headers straight from the adapter's row views and drives the letter bar with
     * synthetic touches, checking where the list scrolls to.
     */
    @Test
    public void cityListGroupsByLetter() {
        CityListActivity cities = AppDriver.start(CityListActivity.class);
        AlphabetListView alphabet = (AlphabetListView) cities.findViewById(R.id.aListView);
        ListView list = alphabet.listView;
        // the hot group first under its own header, then one header per first letter
        assertEquals("Hot cities", header(list, 0));
        // A row shows a header only when it opens a group: positions 1 to 7 carry none, so the hot
        // group holds eight rows (0 to 7) and the A group starts at 8.
        assertEquals("", header(list, 1));
        assertEquals("", header(list, 7));
        assertEquals("A", header(list, 8));
        assertEquals("", header(list, 9));
        // A holds positions 8 and 9, B starts at 10, and C starts at 13, so B holds three rows (10
        // to 12).
        assertEquals("B", header(list, 10));
        assertEquals("C", header(list, 13));
        assertEquals("", header(list, 14));

        // the letter bar: "#", then A..Z; a letter scrolls to its group's first city
        View bar = cities.findViewById(R.id.tal_alphabet_view);
        // touchLetter places its touches from the bar's height, so layout must already have given
        // the bar a height.
        assertTrue(bar.getHeight() > 0);
        // The 27 entries are "#" followed by A to Z, so entry 0 is "#", entry 3 is C (1 A, 2 B, 3
        // C) and entry 5 is E.
        touchLetter(bar, 3, 27);
        // Pressing C scrolls the list until C's first city, at position 13, is the first visible
        // row.
        assertEquals(13, list.getFirstVisiblePosition());
        assertEquals("Changchun", ((TextView) list.getAdapter().getView(13, null, list).findViewById(R.id.tai_name)).getText());
        assertEquals("C", alphabet.overlayText.getText().toString());
        // "E" has no city: the list stays where it is
        touchLetter(bar, 5, 27);
        assertEquals(13, list.getFirstVisiblePosition());
        // Entry 0, "#", scrolls back to position 0, the top of the hot group.
        touchLetter(bar, 0, 27);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    // ------------------------------------------------------------------ helpers

    private static void assertToastAfter(View button, int message) {
        // Reset first so a toast left over from an earlier step cannot satisfy the check; nothing
        // runs between the click and the read, so the toast must be shown during the click itself.
        ShadowToast.reset();
        button.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every row has the letter view, but it is hidden on rows that do not open a group; hidden
     * headers read as "", so the tests can tell a group start from a continuing row.
     */
    private static String header(ListView list, int position) {
        TextView letter = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tai_first_alpha);
        return letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "";
    }

    /** Presses the letter bar in the middle of its entry. */
    private static void touchLetter(View bar, int entry, int entries) {
        // Worked example: with 27 entries and 540 px between the paddings, entry 3 lands at
        // paddingTop + 540 * 3.5 / 27 = paddingTop + 70, the middle of the fourth entry.
        float y = bar.getPaddingTop()
                + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) * (entry + 0.5f) / entries;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one time and one point, and runFor(100) lets the resulting scroll and
        // overlay change run before the caller reads them.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        AppDriver.runFor(100);
    }

    /**
     * The trailing newline lets callers join several fields and compare them with one multi-line
     * string, so a failure shows which field differs.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText() + "\n";
    }

    private static View meTab(MainTabActivity main) {
        // After the tab is clicked, runFor(300) lets the app settle before the fragment manager is
        // searched; if no MeFragment is found, the test fails with an AssertionError.
        main.findViewById(R.id.rbMe).performClick();
        AppDriver.runFor(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /**
     * Answers the system picker that the picture getter opened with a new picture, as a user picks
     * one; returns the getter's copy of it.
     */
    private static byte[] pickImage(Activity getter, int width, int height) {
        try {
            File file = File.createTempFile("picked", ".png");
            // A blank RGB PNG of the requested size is written to a temporary file; only its size
            // and its bytes matter to the tests.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
            // The getter must have launched a chooser; the result is delivered to it as though the
            // user had picked the temporary file.
            Intent chooser = shadowOf(getter).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            shadowOf(getter).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // The getter saves its own copy and reports that copy's path in the result extra; the
            // copy's bytes, not the temporary file's, are returned.
            String copy = shadowOf(getter).getResultIntent().getStringExtra("result_saved_file_path");
            return Files.readAllBytes(new File(copy).toPath());
        } catch (IOException e) {
            // Any file error fails the test as an AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    private static byte[] fetch(String url) {
        // Reads the whole body at the stored URL, so comparing pictures also checks that the URL
        // is actually served.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger put down on the field, as the pickers of the complete screen are opened. */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // No ACTION_UP follows, so the press is never completed; the fields react to the press
        // alone.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static void clickItem(ListView list, int position) {
        // populateItems makes the shadow lay out the rows; the click then passes a freshly built
        // row view, its position and the adapter's item id, as the list's item click listener
        // would get from a real tap.
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }

    /** Hands the finished screen's result to the screen that started it for one. */
    private static void returnResult(Activity caller, Activity picker) {
        // The picker has to be finishing already; its own intent is passed as the request the
        // caller made, together with the code and data the picker set, so the caller's
        // onActivityResult runs with the picker's answer.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }
}

/*
 * Drives the contacts hub through its real screens under Robolectric, against the backend that
 * AppDriver provides for the whole class. Each test logs in, taps the me tab's contacts entry and
 * takes the started ContactActivity with AppDriver.follow. The helpers find a list fragment by its
 * presenter's category, read Contact items from its adapter, and find rows or labels by walking
 * the view tree, so a test can check both the adapter's data and what is drawn. Lists and follow
 * calls answer asynchronously, so every check on them waits with AppDriver.runUntil first.
 */
package com.lannovik.guamu.droid.user.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.backend.AccountApi;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contacts hub as the me tab opens it: its two tabs, following and unfollowing from a row,
 * the empty views' buttons, and the invite by SMS. Seed: 1001 (Li Wei) and 1002 (Zhang Min) follow each other;
 * 1001 uploaded the numbers of 1002, 1003 (Chen Jie) and 1004 (Wang Fang), who follows nobody.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /**
     * AppDriver.backend() is called here only so the backend exists before the first login; its
     * return value is unused.
     */
    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    /**
     * Runs once after all tests, so the tests in between share the backend's data; the follow test
     * undoes its follow of 1004 so the seed is unchanged for the others.
     */
    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void eachTabListsItsOwnPeopleAndARowFollowsAndUnfollows() {
        // 1001 follows only 1002 in the seed, hence the count of 1 checked below.
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        // Lets the me tab load its counts before the count text is read.
        AppDriver.runFor(500);
        TextView contactsCount = (TextView) main.findViewById(R.id.tvContactsCnt);
        assertEquals("1", contactsCount.getText().toString());
        main.findViewById(R.id.myContacts).performClick();
        ContactActivity hub = AppDriver.follow(main);
        ContactListFragment mine = tab(hub, 1);
        ContactListFragment recommended = tab(hub, 2);
        // Each tab loads on its own, so both adapters must be filled before either is read.
        AppDriver.runUntil(() -> mine.getContactAdapter().getCount() > 0
                && recommended.getContactAdapter().getCount() > 0);
        assertEquals("Zhang Min", contact(mine, 0).getName());
        assertEquals(1, mine.getContactAdapter().getCount());
        // the people whose numbers were uploaded, less the one followed already
        assertEquals(2, recommended.getContactAdapter().getCount());
        assertEquals("Chen Jie", contact(recommended, 0).getName());
        assertEquals("Wang Fang", contact(recommended, 1).getName());

        // Switches tabs by the visible label, and the pager check confirms the click reached the
        // recommended page.
        click(hub, "Recommended");
        assertEquals(ContactActivity.TAB_RECOMMEND_CONTACT,
                ((ViewPager) hub.findViewById(R.id.contactsViewPager)).getCurrentItem());
        // The name line joins name and gender with two spaces, and rowOf matches it exactly.
        View row = rowOf(recommended, "Wang Fang  Female");
        TextView follow = (TextView) row.findViewById(R.id.tvFollow);
        assertEquals("+ Follow", follow.getText().toString());
        assertEquals("In your phone contacts",
                ((TextView) row.findViewById(R.id.tvContactInfoLine2)).getText().toString());
        follow.performClick();

        // 1004 follows nobody, so after the follow the relation goes from 0 to 2 (the viewer
        // follows them, not the other way), and the row's label turns to Unfollow.
        AppDriver.runUntil(() -> contact(recommended, 1).getRelation() == 2);
        // The row is looked up again rather than reused, since the list's refresh may rebind or
        // replace the row view.
        assertEquals("Unfollow", ((TextView) rowOf(recommended, "Wang Fang  Female")
                .findViewById(R.id.tvFollow)).getText().toString());
        // Reads the backend's store directly, so a label that changed without the server call
        // would fail here.
        assertTrue(AccountApi.follows(AppDriver.backend().getStore(), 1001, 1004));
        // the me tab's count follows
        AppDriver.runUntil(() -> "2".equals(contactsCount.getText().toString()));

        // and the row unfollows
        rowOf(recommended, "Wang Fang  Female").findViewById(R.id.tvFollow).performClick();
        // Unfollowing takes the relation back to 0; the store check and the count returning to 1
        // leave the seed as the other tests expect.
        AppDriver.runUntil(() -> contact(recommended, 1).getRelation() == 0);
        assertEquals("+ Follow", ((TextView) rowOf(recommended, "Wang Fang  Female")
                .findViewById(R.id.tvFollow)).getText().toString());
        assertFalse(AccountApi.follows(AppDriver.backend().getStore(), 1001, 1004));
        AppDriver.runUntil(() -> "1".equals(contactsCount.getText().toString()));
    }

    @Test
    public void emptyListsOfferRecommendationsAndTheProfile() {
        // This account follows nobody and has no recommendations, so both tabs end on their empty
        // views rather than rows.
        ContactActivity hub = openHub("13800000004", "password1");
        ContactListFragment mine = tab(hub, 1);
        ContactListFragment recommended = tab(hub, 2);
        // The fragment views may not exist yet, which isShown tolerates while polling.
        AppDriver.runUntil(() -> isShown(mine, R.id.emptyMyContactNoDataRecommentButton)
                && isShown(recommended, R.id.emptyRecommentContactNoDataButton));

        // The empty my-contacts button moves the pager to the recommended tab instead of opening
        // another screen.
        mine.getView().findViewById(R.id.emptyMyContactNoDataRecommentButton).performClick();
        assertEquals(ContactActivity.TAB_RECOMMEND_CONTACT,
                ((ViewPager) hub.findViewById(R.id.contactsViewPager)).getCurrentItem());

        // The empty recommended button starts the profile editor; AppDriver.nextStarted returns
        // the intent the hub started.
        recommended.getView().findViewById(R.id.emptyRecommentContactNoDataButton).performClick();
        Intent profile = AppDriver.nextStarted(hub);
        assertEquals(ModifiedMyProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void inviteBySmsFromTheEmptyContacts() {
        ContactActivity hub = openHub("13800000004", "password1");
        ContactListFragment mine = tab(hub, 1);
        AppDriver.runUntil(() -> isShown(mine, R.id.emptyMyContactNoDataInviteFriendButton));
        mine.getView().findViewById(R.id.emptyMyContactNoDataInviteFriendButton).performClick();

        // Waits for both the dialog and its list, so the list is not read from a dialog whose
        // content is not in place yet.
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lvArrayItems) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = (ListView) dialog.findViewById(R.id.lvArrayItems);
        assertEquals("Invite by SMS", ((DialogUtil.DialogItem) items.getAdapter().getItem(0)).getText().toString());
        // Tapping the first item must start an SMS intent with no recipient and a body naming the
        // inviter, and must close the dialog.
        items.performItemClick(items.getChildAt(0), 0, 0);

        Intent sms = AppDriver.nextStarted(hub);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("Wang Fang invites you"));
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private static ContactActivity openHub(String phone, String password) {
        MainTabActivity main = AppDriver.logIn(phone, password);
        AppDriver.runFor(500);
        main.findViewById(R.id.myContacts).performClick();
        return AppDriver.follow(main);
    }

    /** The hub's list fragment of the category (1 mine, 2 recommended). */
    static ContactListFragment tab(ContactActivity hub, int category) {
        // Tabs are told apart by their presenter's category, not by their position in the fragment
        // manager's list.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactListFragment
                    && ((ContactListPresenter) ((ContactListFragment) f).getPresenter()).getCategoryType() == category) {
                return (ContactListFragment) f;
            }
        }
        // Throwing here reports a missing tab at the lookup, instead of as a null error later on.
        throw new AssertionError("no tab of category " + category);
    }

    static Contact contact(ContactListFragment list, int i) {
        return (Contact) list.getContactAdapter().getItem(i);
    }

    /** The row of the list that shows the name line. */
    static View rowOf(ContactListFragment list, String nameLine) {
        // Only the ListView's current children are searched, so the row has to be laid out on
        // screen; a row scrolled out of view is reported as missing.
        ListView listView = findList(list.getView());
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView name = (TextView) listView.getChildAt(i).findViewById(R.id.tvContactNames);
            if (name != null && nameLine.equals(name.getText().toString())) {
                return listView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + nameLine);
    }

    /**
     * Depth-first search that returns the first ListView it meets, so a fragment with more than
     * one list yields the first in tree order.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static boolean isShown(ContactListFragment list, int id) {
        // A fragment's view is null until it is created, so the check returns false instead of
        // throwing while the hub is still setting up.
        View v = list.getView() == null ? null : list.getView().findViewById(id);
        return v != null && v.isShown();
    }

    /** Clicks the shown view with the text. */
    static void click(android.app.Activity activity, String text) {
        // Searches from the decor view so the whole window is covered; the 200 ms run lets the
        // click's effects settle before the caller checks them.
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        AppDriver.runFor(200);
    }

    private static View withText(View v, String text) {
        // Only shown views match, so a view with the same text on a hidden page is skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

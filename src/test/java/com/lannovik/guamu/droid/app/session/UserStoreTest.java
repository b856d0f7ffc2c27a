/*
 * Checks the session singleton UserStore. The test sets a current user, a previous user, a contact
 * and a per-user password, and reads each of them back. It then checks that logout ends the login,
 * empties the token to "", drops the previous user and leaves a contact with no name.
 */
package com.lannovik.guamu.droid.app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    @Test
    public void keepsAndClearsTheCurrentUserContactAndPassword() {
        // getInstance returns the shared store, so what this test sets stays there for any later
        // test in the same process.
        UserStore store = UserStore.getInstance();
        User user = new User();
        user.setUserId(7);
        user.setToken("t-7");
        Contact contact = new Contact();
        contact.setName("Ann");
        store.setCurrentUser(user);
        store.setPrevUser(user);
        store.setCurrentContact(contact);
        // Passwords are kept per user id; this one is read back with the same id, 7.
        store.setPassword(7, "secret");

        assertTrue(store.isLoggedIn());
        // A user with an id and a token counts as logged in and not as a tourist.
        assertFalse(store.isTourist());
        assertEquals("t-7", store.getToken());
        assertEquals("t-7", store.getPrevUser().getToken());
        assertEquals("Ann", store.getCurrentContact().getName());
        assertEquals("secret", store.getPassword(7));

        store.logout();
        assertFalse(store.isLoggedIn());
        // After logout the token reads as an empty string, not null.
        assertEquals("", store.getToken());
        assertNull(store.getPrevUser());
        // The contact object is still returned after logout, but its fields are emptied.
        assertNull(store.getCurrentContact().getName());
    }
}

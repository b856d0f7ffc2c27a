/*
 * Exercises the account calls of UserModel and the user API service against one BackendServer
 * started for the class. Each asynchronous callback is turned into an Outcome with await, and its
 * value or error is checked. The server is not reset between tests, so each test uses its own
 * user: new numbers 13912340001 and 13912340002, seed users 1002 and 1003 for the password
 * changes, and 1001 only for calls that leave it unchanged. The order in which the tests run
 * therefore does not matter. Every password goes through the helpers, which send it as sha1 hex.
 */
package com.lannovik.guamu.droid.user;

import static com.lannovik.guamu.droid.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannovik.guamu.backend.BackendServer;
import com.lannovik.guamu.droid.AppDriver.Outcome;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.RestError;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestNewPass;
import com.lannovik.guamu.droid.rest.model.request.RequestVerifyCode;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.util.CryptoUtil;
import com.lannovik.guamu.droid.util.error.ErrorMessages;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account jobs through UserModel and the services RestClient builds, against the backend
 * stand-in. Seed users 1001-1003 (13800000001-3) have the password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    /**
     * Shared by every test in the class: started in startBackend and stopped after the last test.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void registerWithCodeThenLogin() {
        String phone = "13912340001";
        // A code has to be requested before registering; a null error means the request succeeded.
        assertNull(await((Outcome<BaseResponse> cb) ->
                UserModel.getInstance().requestVerifyCode(verifyRequest(phone, "0"), cb)).error);

        User user = credentials(phone, "secret1");
        // lastVerifyCode reads the code the server issued for this phone, so the registration
        // carries a valid code.
        user.setVerifyCode(BackendServer.lastVerifyCode(phone));
        assertNull(await((Outcome<BaseResponse> cb) -> UserModel.getInstance().register(user, cb)).error);

        // The login returns a User with a token and an id that the registration assigned.
        User loggedIn = login(phone, "secret1").value;
        assertNotNull(loggedIn.getToken());
        assertTrue(loggedIn.getUserId() > 0);

        // The details call is made with the logged-in User, whose token it needs, and must
        // describe that same user and phone.
        Outcome<ResponseGetContactDetails> details =
                await((Outcome<ResponseGetContactDetails> cb) ->
                        UserModel.getInstance().fetchContactDetails(loggedIn, cb));
        Contact contact = details.value.getItem();
        assertEquals(loggedIn.getUserId(), contact.getId());
        assertEquals(phone, contact.getCellphone());

        // the same phone again
        user.setVerifyCode(BackendServer.lastVerifyCode(phone));
        assertEquals("ItemExists", errorCode(await((Outcome<BaseResponse> cb) ->
                UserModel.getInstance().register(user, cb)).error));
    }

    @Test
    public void registerWithWrongCodeFails() {
        String phone = "13912340002";
        // A real code is requested and then ignored, so the wrong code is checked while a genuine
        // one is pending.
        await((Outcome<BaseResponse> cb) ->
                UserModel.getInstance().requestVerifyCode(verifyRequest(phone, "0"), cb));
        User user = credentials(phone, "secret1");
        user.setVerifyCode("not-the-code");

        NetworkError error = await((Outcome<BaseResponse> cb) ->
                UserModel.getInstance().register(user, cb)).error;
        assertEquals("ItemNotFound", errorCode(error));
        // ErrorMessages maps this ItemNotFound response to the text the user sees.
        assertEquals("wrong verify code", ErrorMessages.resolveErrorMessage(error));
    }

    @Test
    public void loginWithWrongPasswordFails() {
        NetworkError error = login("13800000001", "wrong-pass").error;
        // Bad credentials give HTTP 401, and the message does not say which of the two was wrong.
        assertEquals(401, error.getResponse().getStatus());
        assertEquals("wrong phone number or password", ErrorMessages.resolveErrorMessage(error));
    }

    @Test
    public void callWithoutTokenIsUnauthorized() {
        // The User is built without logging in, so it carries no token and the call is refused
        // with 401.
        User tourist = credentials("13800000001", "123456");
        NetworkError error = await((Outcome<BaseResponse> cb) ->
                UserModel.getInstance().modifyPassword(tourist, newPass(null, "123456", "other1"), cb)).error;
        assertEquals(401, error.getResponse().getStatus());
    }

    @Test
    public void changePassword() {
        // Seed user 1002 is used only here, because the change stays on the shared server.
        User user = login("13800000002", "123456").value;
        assertNull(await((Outcome<BaseResponse> cb) ->
                UserModel.getInstance().modifyPassword(user, newPass(null, "123456", "changed1"), cb)).error);

        // After the change, only the new password logs in.
        assertNotNull(login("13800000002", "changed1").value);
        assertNotNull(login("13800000002", "123456").error);
    }

    @Test
    public void resetPassword() {
        // Seed user 1003 is used only by this test. The code request sends type "1" here, where
        // registration sends "0".
        String phone = "13800000003";
        assertNull(await((Outcome<BaseResponse> cb) ->
                UserModel.getInstance().requestVerifyCode(verifyRequest(phone, "1"), cb)).error);
        // No old password is set; the verify code is sent with the request instead.
        RequestNewPass request = newPass(phone, null, "reset1");
        request.setVerifyCode(BackendServer.lastVerifyCode(phone));
        // resetPass is called on the service from RestClient directly, not through UserModel.
        assertNull(await((Outcome<BaseResponse> cb) ->
                RestClient.getUserApiService().resetPass(request, cb)).error);

        assertNotNull(login(phone, "reset1").value);
        assertNotNull(login(phone, "123456").error);
    }

    // ------------------------------------------------------------------ helpers

    private static Outcome<User> login(String phone, String password) {
        // Each call builds fresh credentials, and the User in the returned Outcome is the one that
        // carries the token.
        return await((Outcome<User> cb) ->
                UserModel.getInstance().login(credentials(phone, password), cb));
    }

    /** A User as the login and register screens build it: the password sha1-hashed. */
    private static User credentials(String phone, String password) {
        User user = new User();
        user.setCellphone(phone);
        user.setPass(CryptoUtil.sha1Hex(password));
        user.setDeviceType(0);
        return user;
    }

    private static RequestVerifyCode verifyRequest(String phone, String type) {
        RequestVerifyCode request = new RequestVerifyCode();
        request.setCellphone(phone);
        request.setType(type);
        return request;
    }

    private static RequestNewPass newPass(String phone, String oldPassword, String newPassword) {
        RequestNewPass request = new RequestNewPass();
        request.setCellphone(phone);
        // The old password is hashed and sent only when one is given; reset requests leave it
        // unset.
        if (oldPassword != null) {
            request.setOldPass(CryptoUtil.sha1Hex(oldPassword));
        }
        request.setNewPass(CryptoUtil.sha1Hex(newPassword));
        return request;
    }

    private static String errorCode(NetworkError error) {
        // The error body is parsed as RestError to read the backend's error code string, for
        // example ItemExists or ItemNotFound.
        return ((RestError) error.getBodyAs(RestError.class)).getErrorCode();
    }
}

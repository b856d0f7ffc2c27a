/*
 * Checks the follow rules at the REST level with no screens: each helper wraps one
 * ContactApiService call, which call() runs with a user's token while Outcome waits for either a
 * value or a NetworkError. Tokens come from a synchronous login in logInAll, which every test
 * calls first, so the static token fields are set before any helper reads them. Relation values
 * read as 0 for no edge, 1 when the other side follows the viewer, 2 when the viewer follows them,
 * and 3 for both. The tests share one backend, so each follow that succeeds is undone before its
 * test ends.
 */
package com.lannovik.guamu.droid.user.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.RestError;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestAddContacts;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContacts;
import com.lannovik.guamu.droid.rest.service.ContactApiService;
import com.lannovik.guamu.droid.util.CryptoUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The rules the contact jobs rest on, through the app's ContactApiService and the stand-in: the
 * relation each side sees after a follow and an unfollow (and that Contact's own change of it
 * agrees), the counts, the errors, and recommendations leaving out those followed already.
 * Seed: 1001 and 1002 follow each other, 1003 follows 1001; 1001 uploaded the numbers of 1002-1004.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowRulesTest {

    /**
     * Tokens of 1001, 1002 and 1003, set again by logInAll; userIdOf maps a token back to its id.
     */
    private static String li;
    private static String zhang;
    private static String chen;

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void relationAndCountsAfterFollowAndUnfollow() {
        logInAll();
        // Chen follows Li, not the other way round: Li sees 1 (follows me), Chen sees 2
        Contact chenSeenByLi = details(li, 1003);
        assertEquals(1, chenSeenByLi.getRelation());
        assertEquals(2, details(chen, 1001).getRelation());

        // Once 1001 follows 1003 the edge runs both ways, so both sides read 3, and
        // changeRelationByAddFollow must turn the local 1 into the same 3 without asking the
        // server.
        assertNull(follow(li, 1003).error);
        assertEquals(3, details(li, 1003).getRelation());
        assertEquals(3, details(chen, 1001).getRelation());
        chenSeenByLi.changeRelationByAddFollow();
        assertEquals(3, chenSeenByLi.getRelation());

        // unFollowContact takes the followed id and then the follower id; removing 1001's edge
        // leaves 1003's, so the values fall back to 1 and 2, and changeRelationByRemoveFollow
        // takes the local copy from 3 to 1.
        assertNull(unfollow(li, 1003, 1001).error);
        assertEquals(1, details(li, 1003).getRelation());
        assertEquals(2, details(chen, 1001).getRelation());
        chenSeenByLi.changeRelationByRemoveFollow();
        assertEquals(1, chenSeenByLi.getRelation());

        // no edge either way: 0, then 2 for the follower and 1 for the followed
        Contact zhangSeenByChen = details(chen, 1002);
        assertEquals(0, zhangSeenByChen.getRelation());
        // Counts are checked as changes from these readings, not as fixed numbers, so they hold
        // whatever earlier tests left in the shared backend.
        int zhangFans = zhangSeenByChen.getFansCnt();
        // details(chen, 1003) is the viewer's own record; its friends count is how many people
        // 1003 follows.
        int chenFollows = details(chen, 1003).getFriendsCnt();
        assertNull(follow(chen, 1002).error);
        assertEquals(2, details(chen, 1002).getRelation());
        // Seen from 1002, the new follower 1003 reads 1, the follows-the-viewer value.
        assertEquals(1, details(zhang, 1003).getRelation());
        assertEquals(zhangFans + 1, details(chen, 1002).getFansCnt());
        assertEquals(chenFollows + 1, details(chen, 1003).getFriendsCnt());
        // the latest followed comes first in the contacts
        ResponseGetContacts contacts = call((ContactApiService s, Callback<ResponseGetContacts> cb) ->
                s.getContacts("1003", "1", "30", cb), chen).value;
        // The first page, of size 30, of the people 1003 follows, whose total rose by the new
        // follow.
        assertEquals(chenFollows + 1, contacts.getTotalItems());
        assertEquals(1002, contacts.getItems().get(0).getId());

        // The unfollow restores both counts and the relation of 0, leaving the seed as it was.
        assertNull(unfollow(chen, 1002, 1003).error);
        assertEquals(0, details(chen, 1002).getRelation());
        assertEquals(zhangFans, details(chen, 1002).getFansCnt());
        assertEquals(chenFollows, details(chen, 1003).getFriendsCnt());
    }

    @Test
    public void followErrors() {
        logInAll();
        // 1001 already follows 1002 in the seed.
        assertEquals("ItemExists", errorCode(follow(li, 1002).error));
        // 1001 does not follow 1004, so there is no edge to remove.
        assertEquals("ItemNotFound", errorCode(unfollow(li, 1004, 1001).error));
        // an edge of someone else
        assertEquals("Forbidden", errorCode(unfollow(chen, 1002, 1001).error));
        // Following oneself is refused as a bad request.
        assertEquals("BadRequest", errorCode(follow(li, 1001).error));
        // No user with id 999 exists.
        assertEquals("ItemNotFound", errorCode(follow(li, 999).error));
        // A call with no token is refused as unauthorized.
        assertEquals("Unauthorized", errorCode(follow(null, 1004).error));
        // 1003 may not read the recommendations of 1001.
        assertEquals("Forbidden", errorCode(call((ContactApiService s, Callback<ResponseGetContacts> cb) ->
                s.getRecommendedContacts("1001", "1", "30", cb), chen).error));
        // None of the failed calls changed the seed's mutual edge between 1001 and 1002.
        assertEquals(3, details(li, 1002).getRelation());
    }

    @Test
    public void recommendationsLeaveOutThoseFollowed() {
        logInAll();
        assertEquals(Arrays.asList("Chen Jie", "Wang Fang"), recommended(li));
        // one's own number and a number again change nothing
        RequestAddContacts upload = new RequestAddContacts();
        // The list holds 1001's own number and 1004's number, which was uploaded already, so the
        // recommendations must come out unchanged.
        upload.setCellphones(new ArrayList<>(Arrays.asList("13800000001", "13800000004")));
        // addContacts lives on the user service, so the lambda ignores the contact service it is
        // given and uses call() only for its wait.
        assertNull(call((ContactApiService s, Callback<BaseResponse> cb) -> RestClient.getUserApiService()
                .addContacts(li, "1001", upload, cb), li).error);
        assertEquals(Arrays.asList("Chen Jie", "Wang Fang"), recommended(li));

        // Following 1004 takes her out of the recommendations, and the unfollow puts her back.
        assertNull(follow(li, 1004).error);
        assertEquals(Arrays.asList("Chen Jie"), recommended(li));
        assertNull(unfollow(li, 1004, 1001).error);
        assertEquals(Arrays.asList("Chen Jie", "Wang Fang"), recommended(li));

        // Page 2 with a page size of 1 holds only the second recommendation, while the total still
        // counts both.
        ResponseGetContacts second = call((ContactApiService s, Callback<ResponseGetContacts> cb) ->
                s.getRecommendedContacts("1001", "2", "1", cb), li).value;
        assertEquals(2, second.getTotalItems());
        assertEquals("Wang Fang", second.getItems().get(0).getName());
        // nobody uploaded by Zhang yet
        assertEquals(new ArrayList<String>(), recommended(zhang));
    }

    // ------------------------------------------------------------------ helpers

    private static void logInAll() {
        li = token("13800000001");
        zhang = token("13800000002");
        chen = token("13800000003");
    }

    /**
     * Logs in synchronously, sending the SHA-1 hex of the shared password.
     */
    private static String token(String phone) {
        User user = new User();
        user.setCellphone(phone);
        user.setPass(CryptoUtil.sha1Hex(AppDriver.PASSWORD));
        return RestClient.getUserApiService().login(user).getToken();
    }

    private static Contact details(String token, long id) {
        return call((ContactApiService s, Callback<ResponseGetContactDetails> cb) ->
                s.getContactDetails(String.valueOf(id), cb), token).value.getItem();
    }

    private static Outcome<BaseResponse> follow(String token, long id) {
        return call((ContactApiService s, Callback<BaseResponse> cb) -> s.followContact(String.valueOf(id), cb), token);
    }

    private static Outcome<BaseResponse> unfollow(String token, long id, long fanId) {
        return call((ContactApiService s, Callback<BaseResponse> cb) ->
                s.unFollowContact(String.valueOf(id), String.valueOf(fanId), cb), token);
    }

    /**
     * Always asks for the first page of 30, which holds every recommendation in the seed.
     */
    private static List<String> recommended(String token) {
        List<String> names = new ArrayList<>();
        for (Contact c : call((ContactApiService s, Callback<ResponseGetContacts> cb) ->
                s.getRecommendedContacts(userIdOf(token), "1", "30", cb), token).value.getItems()) {
            names.add(c.getName());
        }
        return names;
    }

    private static String userIdOf(String token) {
        // Any token other than 1001's or 1002's maps to 1003, so only the three tokens from
        // logInAll give correct ids.
        return token.equals(li) ? "1001" : token.equals(zhang) ? "1002" : "1003";
    }

    private static String errorCode(NetworkError error) {
        // Reads the error body as a RestError; the tests compare its error code, not the HTTP
        // status.
        return ((RestError) error.getBodyAs(RestError.class)).getErrorCode();
    }

    /**
     * Lets each helper name the service method to run while call() supplies the service and the
     * callback.
     */
    interface Call<T> {
        void run(ContactApiService service, Callback<T> callback);
    }

    /**
     * Retrofit callback that keeps either the body or the wrapped error; done is set in both
     * branches, so the wait in call() also ends when the call fails.
     */
    static final class Outcome<T> implements Callback<T> {
        boolean done;
        T value;
        NetworkError error;

        @Override
        public void success(T t, Response response) {
            value = t;
            done = true;
        }

        @Override
        public void failure(RetrofitError e) {
            error = new NetworkError(e);
            done = true;
        }
    }

    /** Makes the call with the token and waits for its answer on the main looper. */
    private static <T> Outcome<T> call(Call<T> call, String token) {
        Outcome<T> outcome = new Outcome<>();
        call.run(RestClient.getContactApiService(token), outcome);
        // The wait runs the main looper, where the callback is delivered; returning earlier would
        // hand back an Outcome with both fields unset.
        AppDriver.runUntil(() -> outcome.done);
        return outcome;
    }
}

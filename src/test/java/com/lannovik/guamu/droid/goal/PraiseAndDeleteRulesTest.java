package com.lannovik.guamu.droid.goal;

import static com.lannovik.guamu.droid.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver.Outcome;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.PeopleEvent;
import com.lannovik.guamu.droid.rest.model.Recommender;
import com.lannovik.guamu.droid.rest.model.TopicNewMessage;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestCollection;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetEvents;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.rest.service.EventsApiService;
import com.lannovik.guamu.droid.util.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules the feed and detail jobs rest on, through the app's EventsApiService against the
 * backend stand-in: praise once per user, deletes by their owners only, and the topic tab's dream
 * flag. Seed: Li Wei's goal 1 (praised by Chen Jie, commented by Zhang Min) and milestone 11
 * (commented by Chen Jie), Zhang Min's goal 2. Each test has a fresh seed.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseAndDeleteRulesTest {

    private String liWei;     // 1001
    private String zhangMin;  // 1002
    private String chenJie;   // 1003

    @Before
    public void logIn() {
        AppDriver.backend();
        liWei = token("13800000001");
        zhangMin = token("13800000002");
        chenJie = token("13800000003");
    }

    @After
    public void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void praiseCountsOncePerUser() {
        Store s = AppDriver.backend().getStore();
        int toLiWei = s.where("notifications", "userId", "1001").size();
        assertEquals(2, praiseGoal(zhangMin, "1").size());
        // a second praise by her adds nothing, nor tells him again
        List<Recommender> twice = praiseGoal(zhangMin, "1");
        assertEquals(2, twice.size());
        assertEquals(toLiWei + 1, s.where("notifications", "userId", "1001").size());
        assertEquals(2, goal(chenJie, "1").getRecommendCnt());

        // she takes hers back, by its id; not Chen Jie's
        long hers = recommendIdOf(twice, 1002);
        long his = recommendIdOf(twice, 1003);
        assertEquals(403, status(await((Outcome<ResponseGetRecommends> cb) ->
                api(zhangMin).deleteRecommend(String.valueOf(his), cb)).error));
        List<Recommender> left = await((Outcome<ResponseGetRecommends> cb) ->
                api(zhangMin).deleteRecommend(String.valueOf(hers), cb)).value.getItems();
        assertEquals(1, left.size());
        assertEquals(1003, left.get(0).getUserId());
        assertEquals(404, status(await((Outcome<ResponseGetRecommends> cb) ->
                api(zhangMin).deleteRecommend(String.valueOf(hers), cb)).error));

        // a milestone the same way; a tourist can't praise
        assertEquals(1, await((Outcome<ResponseGetRecommends> cb) ->
                api(zhangMin).postMilestoneRecommend("11", cb)).value.getItems().size());
        assertEquals(1, await((Outcome<ResponseGetRecommends> cb) ->
                api(zhangMin).postMilestoneRecommend("11", cb)).value.getItems().size());
        assertEquals(401, status(await((Outcome<ResponseGetRecommends> cb) ->
                api("").postGoalRecommend("1", cb)).error));
        // the feed shows each to every caller with the one count
        assertEquals(1, feedItem(chenJie, 11, 1).getRecommendCnt());
        assertEquals(1, feedItem(liWei, 1, 0).getRecommendCnt());
    }

    @Test
    public void onlyTheOwnerMayDelete() {
        Store s = AppDriver.backend().getStore();
        collect(chenJie, "1", "0");
        collect(chenJie, "11", "1");
        // others may delete neither his goal, nor his milestone, nor Chen Jie's comment
        assertEquals(403, status(await((Outcome<BaseResponse> cb) -> api(zhangMin).deleteGoal("1", cb)).error));
        assertEquals(403, status(await((Outcome<BaseResponse> cb) -> api(zhangMin).deleteMilestone("11", cb)).error));
        assertEquals(403, status(await((Outcome<BaseResponse> cb) -> api(liWei).deleteComment("2", cb)).error));
        assertEquals(401, status(await((Outcome<BaseResponse> cb) -> api("").deleteGoal("1", cb)).error));
        assertNotNull(s.find("goals", 1));

        // Chen Jie deletes his comment; Li Wei his milestone, then his goal, with all they hold
        assertNull(await((Outcome<BaseResponse> cb) -> api(chenJie).deleteComment("2", cb)).error);
        assertNull(s.find("milestoneComments", 2));
        assertNull(await((Outcome<BaseResponse> cb) -> api(liWei).deleteMilestone("11", cb)).error);
        assertNull(s.find("milestones", 11));
        assertEquals(1, s.table("collections").size());
        assertNull(await((Outcome<BaseResponse> cb) -> api(liWei).deleteGoal("1", cb)).error);
        assertNull(s.find("goals", 1));
        assertEquals(0, s.where("goalComments", "goalId", "1").size());
        assertEquals(0, s.where("goalRecommends", "goalId", "1").size());
        assertEquals(0, s.table("collections").size());
        assertEquals(404, status(await((Outcome<BaseResponse> cb) -> api(liWei).deleteGoal("1", cb)).error));
        // the feed has only her goal; the gone one comes back as none
        assertEquals(1, await((Outcome<ResponseGetEvents> cb) -> api(zhangMin).getSystemAndFriendEvents("1", "20", cb))
                .value.getTotalItems());
        assertEquals(0, await((Outcome<ResponseGetEvents> cb) -> api(zhangMin).getItemFromList(1, 0, cb))
                .value.getItems().size());
    }

    @Test
    public void openingTheFeedMarksTheDreamsSeen() {
        // others' goals are new to her until she opens the feed
        assertEquals("1", newMessages(zhangMin).getWmx());
        await((Outcome<ResponseGetEvents> cb) -> api(zhangMin).getSystemAndFriendEvents("1", "20", cb));
        assertEquals("0", newMessages(zhangMin).getWmx());
        // her own new goal doesn't mark it again; his does
        addGoal(AppDriver.backend().getStore(), 1002);
        assertEquals("0", newMessages(zhangMin).getWmx());
        addGoal(AppDriver.backend().getStore(), 1001);
        assertEquals("1", newMessages(zhangMin).getWmx());
    }

    // ------------------------------------------------------------------ helpers

    /** A new goal of the user, as the create screen makes one. */
    private static void addGoal(Store s, long creatorId) {
        JsonObject g = new JsonObject();
        g.addProperty("creatorId", creatorId);
        g.addProperty("title", "New goal");
        g.addProperty("description", "");
        g.addProperty("tag", "life");
        g.addProperty("startDate", "2016-06-01 00:00:00");
        g.addProperty("endDate", "2016-12-01 00:00:00");
        g.addProperty("createTime", Store.now());
        g.addProperty("state", 0);
        s.insert("goals", g);
    }

    private static EventsApiService api(String token) {
        return RestClient.getEventsApiService(token);
    }

    private static String token(String phone) {
        User user = new User();
        user.setCellphone(phone);
        user.setPass(CryptoUtil.sha1Hex(AppDriver.PASSWORD));
        return await((Outcome<User> cb) -> RestClient.getUserApiService().login(user, cb)).value.getToken();
    }

    private static List<Recommender> praiseGoal(String token, String goalId) {
        return await((Outcome<ResponseGetRecommends> cb) -> api(token).postGoalRecommend(goalId, cb)).value.getItems();
    }

    private static long recommendIdOf(List<Recommender> recommenders, long userId) {
        for (Recommender r : recommenders) {
            if (r.getUserId() == userId) {
                return r.getId();
            }
        }
        throw new AssertionError("no praise of " + userId);
    }

    private static Goal goal(String token, String id) {
        return await((Outcome<Goal> cb) -> api(token).getGoalById(id, cb)).value;
    }

    private static PeopleEvent feedItem(String token, long id, int type) {
        return await((Outcome<ResponseGetEvents> cb) -> api(token).getItemFromList(id, type, cb)).value.getItems().get(0);
    }

    private static void collect(String token, String id, String targetType) {
        RequestCollection request = new RequestCollection();
        request.setTargetId(id);
        request.setTargetType(targetType);
        assertNull(await((Outcome<ResponseWithId> cb) -> RestClient.getTopicApiService(token).changeCollection(request, cb)).error);
    }

    private static TopicNewMessage newMessages(String token) {
        return await((Outcome<TopicNewMessage> cb) -> RestClient.getTopicApiService(token).getNewMessage(cb)).value;
    }

    private static int status(NetworkError error) {
        return error.getResponse().getStatus();
    }
}

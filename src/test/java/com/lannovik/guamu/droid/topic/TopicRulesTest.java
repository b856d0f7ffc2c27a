package com.lannovik.guamu.droid.topic;

import static com.lannovik.guamu.droid.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lannovik.guamu.droid.AppDriver.Outcome;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Recommender;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.rest.model.TopicNewMessage;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestCollection;
import com.lannovik.guamu.droid.rest.model.request.RequestTopicPraise;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicCategory;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommend;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.rest.service.TopicApiService;
import com.lannovik.guamu.droid.util.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit.mime.TypedString;

/**
 * The rules the topic jobs rest on, through the app's TopicApiService against the backend
 * stand-in: praise per user, delete by the owner only, anonymity, collections and the topic tab's
 * new-message flags. Each test has a fresh seed.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicRulesTest {

    /**
     * Each service carries its user's login token; they are replaced in logIn before every test,
     * so no test may keep one across runs.
     */
    private TopicApiService liWei;     // 1001, author of topic 1 (type 1)
    private TopicApiService zhangMin;  // 1002, author of topic 2 (type 2) and anonymous topic 3 (type 1)
    private TopicApiService chenJie;   // 1003

    /**
     * The backend is reached before the logins because each login below is a real request through
     * RestClient.
     */
    @Before
    public void logIn() {
        AppDriver.backend();
        liWei = service("13800000001");
        zhangMin = service("13800000002");
        chenJie = service("13800000003");
    }

    /**
     * Runs after every test rather than once per class, so state changed by one test, such as a
     * deletion or a toggled praise, cannot leak into the next.
     */
    @After
    public void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void praiseTogglesOncePerUser() {
        // changeRecommend toggles, and the returned state is the caller's new one: "1" for Li Wei,
        // "1" for Chen Jie, so the count becomes 2.
        assertEquals("1", praise(liWei, "2"));
        assertEquals("1", praise(chenJie, "2"));
        assertEquals("2", topic(liWei, "2", "2").getRecommendCnt());

        // Li Wei's second tap takes back his praise only
        assertEquals("0", praise(liWei, "2"));
        // Li Wei's own flag reads "0" while Chen Jie's reads "1" on the same topic, so
        // getRecommenders depends on the caller, not on the topic alone.
        TopicCategory seenByLi = topic(liWei, "2", "2");
        assertEquals("1", seenByLi.getRecommendCnt());
        assertEquals("0", seenByLi.getRecommenders());
        assertEquals("1", topic(chenJie, "2", "2").getRecommenders());
        // After the take-back only Chen Jie is left among the praisers.
        List<Recommender> names = await((Outcome<ResponseTopicRecommend> cb) ->
                liWei.getRecommends("2", "2", cb)).value.getItems();
        assertEquals(1, names.size());
        assertEquals("Chen Jie", names.get(0).getUserName());

        // a tourist can't praise
        assertEquals(401, status(await((Outcome<ResponseTopicRecommendState> cb) ->
                RestClient.getTopicApiService("").changeRecommend(praiseRequest("2"), cb)).error));
    }

    /**
     * The favourite is collected first so the test can check that deleting the topic also removes
     * it from Chen Jie's list.
     */
    @Test
    public void onlyTheOwnerMayDelete() {
        // Zhang Min's comment on Li Wei's topic 1, and Chen Jie's favourite
        collect(chenJie, "1", "2");
        assertEquals(1, favorites(chenJie).size());

        // Zhang Min may not delete Li Wei's topic, and Li Wei may not delete Zhang Min's comment
        // on it; both get 403.
        assertEquals(403, status(await((Outcome<BaseResponse> cb) -> zhangMin.deleteHuati("1", "2", cb)).error));
        assertEquals(403, status(await((Outcome<BaseResponse> cb) -> liWei.deleteComment("1", cb)).error));
        assertNotNull(topic(chenJie, "1", "1"));

        // The owner's delete succeeds, and the topic, the favourite and the comments all go with
        // it.
        assertNull(await((Outcome<BaseResponse> cb) -> liWei.deleteHuati("1", "2", cb)).error);
        assertNull(topic(chenJie, "1", "1"));
        assertEquals(0, favorites(chenJie).size());
        assertEquals(0, AppDriver.backend().getStore().where("topicComments", "topicId", "1").size());
        // A second delete of the same topic finds nothing and gets 404.
        assertEquals(404, status(await((Outcome<BaseResponse> cb) -> liWei.deleteHuati("1", "2", cb)).error));
    }

    @Test
    public void anAnonymousTopicHidesItsAuthor() {
        TopicCategory anonymous = topic(liWei, "1", "3");
        assertEquals("1", anonymous.getAnonymous());
        assertNull(anonymous.getUserId());
        assertNull(anonymous.getUserName());
        assertNull(anonymous.getUserPic());
        // A null service lists as a tourist with an empty token; the author stays hidden there
        // too.
        assertNull(topic(null, "1", "3").getUserId());
        // its author sees it as his, so that he may delete it
        assertEquals("1002", topic(zhangMin, "1", "3").getUserId());

        // nor does it show among her trends to others
        assertEquals(1, trends(liWei, "1002").size());
        // Zhang Min sees both her topics (2 and 3) among her own trends, while Li Wei sees only
        // topic 2.
        assertEquals(2, trends(zhangMin, "1002").size());

        // one published anonymously keeps its author hidden too
        long id = await((Outcome<ResponseWithId> cb) -> chenJie.postTopic(new TypedString("1"),
                new TypedString("Who else hates the 8 am lectures?"), new TypedString("1"), new TypedString("0"),
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, cb)).value.getId();
        // The third field is "1" here and "0" in the non-anonymous posts below; the returned id is
        // used to find the new topic in category 1.
        assertNull(topic(zhangMin, "1", String.valueOf(id)).getUserName());
        assertEquals("Chen Jie", topic(chenJie, "1", String.valueOf(id)).getUserName());
    }

    @Test
    public void collectingTogglesAndListsTopicsOnly() {
        // Target type "2" is a topic and "1" a milestone, so only the first two toggles land in
        // the topic favourites.
        collect(chenJie, "2", "3");
        collect(chenJie, "1", "2");
        collect(chenJie, "1", "1"); // milestone 1, not a topic
        List<TopicCategory> favorites = favorites(chenJie);
        assertEquals(2, favorites.size());
        // Topic 1 was collected after topic 3, yet it is listed first.
        assertEquals("1", favorites.get(0).getId()); // the last collected first
        assertEquals(0, favorites(liWei).size());

        // Collecting topic 3 again removes it, which leaves 2 - 1 = 1 favourite.
        collect(chenJie, "2", "3");
        assertEquals(1, favorites(chenJie).size());
    }

    @Test
    public void newMessageFlagsOfTheTopicTab() {
        // nothing seen yet: the categories with others' topics are marked
        TopicNewMessage flags = newMessages(chenJie);
        assertEquals("1", flags.getTcbg());
        assertEquals("1", flags.getWyqn());
        assertEquals("0", flags.getKyqx());
        assertEquals("0", flags.getYlsj());

        // opening a list marks it seen; only others' new topics mark it again
        list(chenJie, "1");
        // Opening list 1 clears only getTcbg; getWyqn stays set until its own list is opened.
        assertEquals("0", newMessages(chenJie).getTcbg());
        assertEquals("1", newMessages(chenJie).getWyqn());
        await((Outcome<ResponseWithId> cb) -> chenJie.postTopic(new TypedString("1"), new TypedString("Mine"),
                new TypedString("0"), new TypedString("0"), null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, cb));
        // Chen Jie's own post leaves his flag cleared.
        assertEquals("0", newMessages(chenJie).getTcbg());
        assertEquals("1", newMessages(liWei).getTcbg());
        await((Outcome<ResponseWithId> cb) -> liWei.postTopic(new TypedString("1"), new TypedString("His"),
                new TypedString("0"), new TypedString("0"), null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, cb));
        // Only after another user posts in category 1 is Chen Jie's flag set again.
        assertEquals("1", newMessages(chenJie).getTcbg());
    }

    // ------------------------------------------------------------------ helpers

    private static TopicApiService service(String phone) {
        User user = new User();
        user.setCellphone(phone);
        // The password goes out as its SHA-1 hex, as the app's login sends it.
        user.setPass(CryptoUtil.sha1Hex(AppDriver.PASSWORD));
        User login = await((Outcome<User> cb) -> RestClient.getUserApiService().login(user, cb)).value;
        return RestClient.getTopicApiService(login.getToken());
    }

    private static RequestTopicPraise praiseRequest(String id) {
        RequestTopicPraise request = new RequestTopicPraise();
        request.setId(id);
        // Every praise here uses type "2" together with the topic id.
        request.setType("2");
        return request;
    }

    private static String praise(TopicApiService as, String id) {
        return await((Outcome<ResponseTopicRecommendState> cb) -> as.changeRecommend(praiseRequest(id), cb))
                .value.getState();
    }

    private static void collect(TopicApiService as, String id, String targetType) {
        RequestCollection request = new RequestCollection();
        request.setTargetId(id);
        request.setTargetType(targetType);
        assertNull(await((Outcome<ResponseWithId> cb) -> as.changeCollection(request, cb)).error);
    }

    private static List<TopicCategory> favorites(TopicApiService as) {
        return await((Outcome<ResponseTopicCategory> cb) -> as.getTopicCollecteList("1", "20", cb)).value.getItems();
    }

    private static List<TopicCategory> trends(TopicApiService as, String userId) {
        return await((Outcome<ResponseTopicCategory> cb) -> as.getUserTrendsList(userId, "1", "20", cb)).value.getItems();
    }

    private static List<TopicCategory> list(TopicApiService as, String type) {
        // A null caller means a tourist and gets a service with an empty token.
        TopicApiService service = as == null ? RestClient.getTopicApiService("") : as;
        // Only the first page of 20 is fetched, so topic can find only topics in that page.
        return await((Outcome<ResponseTopicCategory> cb) -> service.requestList(type, 1, 20, cb)).value.getItems();
    }

    /** The topic with the id in the list of its type as the caller (null: a tourist) sees it, or null. */
    private static TopicCategory topic(TopicApiService as, String type, String id) {
        // A linear scan of that one page; a topic deleted or hidden from this caller yields null.
        for (TopicCategory t : list(as, type)) {
            if (id.equals(t.getId())) {
                return t;
            }
        }
        return null;
    }

    private static TopicNewMessage newMessages(TopicApiService as) {
        return await((Outcome<TopicNewMessage> cb) -> as.getNewMessage(cb)).value;
    }

    private static int status(NetworkError error) {
        // The error must be non-null, so call this only where a request is expected to fail.
        return error.getResponse().getStatus();
    }
}

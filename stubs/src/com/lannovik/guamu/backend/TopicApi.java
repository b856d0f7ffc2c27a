/*
 * The backend stand-in's topic endpoints (TopicApiService, and ContactApiService.accusesUser, which
 * shares POST /accuses). Tables:
 * - "topics": {id, userId, type "1".."4", anonymous "0"/"1", description, sysCreateDate, pictures};
 *   answered as rest/model/TopicCategory, seen by the caller (recommenders "1" when the caller
 *   praised it; an anonymous topic carries no author but to its author);
 * - "topicComments": {id, topicId, userId, content, replyId, sysCreateDate}, answered as
 *   rest/model/Comment;
 * - "topicRecommends": {topicId, userId}, one row per praise;
 * - "collections": {id, userId, targetId, targetType}: targetType "0" a goal, "1" a milestone,
 *   topic type + 1 ("2".."5") a topic;
 * - "accuses": the reports, {id, userId, targetId, targetType, reasonType, reason, createTime}:
 *   targetType topic type + 2 ("3".."6"), "2" a milestone, "1" a goal, none a user;
 * - "topicSeen": {userId, kind, lastId}, the newest topic (or goal, kind "wmx") the caller had when
 *   it last opened that list; GET /huati flags a kind that has a newer one by someone else.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Part;
import com.lannovik.guamu.backend.BackendServer.Reply;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TopicApi {

    /** The flag of TopicNewMessage for each topic type "1".."4". */
    private static final String[] TYPE_FLAGS = {"tcbg", "wyqn", "kyqx", "ylsj"};
    /** The new-message flag of the dreams (others' goals). */
    public static final String KIND_DREAMS = "wmx";

    private TopicApi() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        server.route("GET", "/huati", req -> newMessages(s, req));
        server.route("DELETE", "/huati", req -> deleteTopic(s, req));
        server.route("GET", "/huati/list", req -> list(s, req));
        server.route("GET", "/huati/myUpdate", req -> userTopics(s, req));
        server.route("POST", "/huati/update", req -> publish(s, req));
        server.route("POST", "/huati/recommends", req -> togglePraise(s, req));
        server.route("GET", "/huati/recommends", req -> recommenders(s, req));
        server.route("GET", "/huati/comments", req -> comments(s, req));
        server.route("POST", "/huati/comments", req -> postComment(s, req));
        server.route("DELETE", "/huati/comments", req -> deleteComment(s, req));
        server.route("GET", "/huati/collection", req -> collected(s, req));
        server.route("POST", "/huati/collection", req -> toggleCollection(s, req));
        server.route("POST", "/accuses", req -> accuse(s, req));
    }

    // ------------------------------------------------------------------ lists

    /** ResponseTopicCategory: the topics of a type, newest first; page 1 marks them seen. */
    private static Object list(Store s, Request req) throws ApiError {
        String type = req.require("type");
        List<JsonObject> rows = newestFirst(s.where("topics", "type", type));
        JsonObject caller = req.user();
        if (caller != null && req.page() == 1) {
            markSeen(s, Store.id(caller), type, rows.isEmpty() ? 0 : Store.id(rows.get(0)));
        }
        return Store.page(views(s, rows, caller), req);
    }

    /** The user's topics (my trends); another caller doesn't get the anonymous ones. */
    private static Object userTopics(Store s, Request req) throws ApiError {
        String userId = String.valueOf(BackendServer.toLong(req.require("id")));
        JsonObject caller = req.user();
        boolean own = caller != null && String.valueOf(Store.id(caller)).equals(userId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : newestFirst(s.where("topics", "userId", userId))) {
            if (own || !isAnonymous(t)) {
                rows.add(t);
            }
        }
        return Store.page(views(s, rows, caller), req);
    }

    /** The topics the caller collected, the last collected first. */
    private static Object collected(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> marks = s.where("collections", "userId", String.valueOf(Store.id(caller)));
        for (int i = marks.size() - 1; i >= 0; i--) {
            JsonObject topic = s.find("topics", BackendServer.toLong(Store.str(marks.get(i), "targetId")));
            if (topic != null && isTopicTarget(Store.str(marks.get(i), "targetType"))) {
                rows.add(topic);
            }
        }
        return Store.page(views(s, rows, caller), req);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(Store.id(b), Store.id(a)));
        return out;
    }

    private static List<JsonObject> views(Store s, List<JsonObject> rows, JsonObject caller) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : rows) {
            out.add(topicView(s, t, caller));
        }
        return out;
    }

    /**
     * The topic as a TopicCategory seen by the caller (null: a tourist): the author's name, school,
     * picture and gender (none of them, nor the author's id, for an anonymous topic but to its
     * author), the counts, and whether the caller praised it.
     */
    static JsonObject topicView(Store s, JsonObject t, JsonObject caller) {
        JsonObject v = new JsonObject();
        String id = String.valueOf(Store.id(t));
        String authorId = Store.str(t, "userId");
        v.addProperty("id", id);
        v.add("type", t.get("type"));
        v.addProperty("anonymous", isAnonymous(t) ? "1" : "0");
        v.add("description", t.get("description"));
        v.add("sysCreateDate", t.get("sysCreateDate"));
        v.add("pictures", t.has("pictures") ? t.get("pictures") : new JsonArray());
        boolean own = caller != null && String.valueOf(Store.id(caller)).equals(authorId);
        JsonObject author = s.find("users", BackendServer.toInt(authorId, 0));
        if (author != null && (own || !isAnonymous(t))) {
            v.addProperty("userId", authorId);
            v.add("userName", author.get("name"));
            v.add("school", author.get("school"));
            v.add("userPic", author.get("pictureUrl"));
            v.addProperty("creatorGender", Store.str(author, "gender"));
        }
        v.addProperty("commentsCnt", String.valueOf(s.where("topicComments", "topicId", id).size()));
        List<JsonObject> praises = s.where("topicRecommends", "topicId", id);
        v.addProperty("recommendCnt", String.valueOf(praises.size()));
        v.addProperty("recommenders", caller != null && praisedBy(praises, Store.id(caller)) ? "1" : "0");
        return v;
    }

    static boolean isAnonymous(JsonObject t) {
        return "1".equals(Store.str(t, "anonymous"));
    }

    private static boolean praisedBy(List<JsonObject> praises, long userId) {
        for (JsonObject p : praises) {
            if (String.valueOf(userId).equals(Store.str(p, "userId"))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ new-message flags

    /**
     * TopicNewMessage: for each topic type, "1" when someone else posted a topic of it after the
     * caller last opened its list; "wmx" the same for others' goals and the dreams. A tourist gets
     * no flags.
     */
    private static Object newMessages(Store s, Request req) {
        JsonObject out = new JsonObject();
        JsonObject caller = req.user();
        if (caller == null) {
            return out;
        }
        String me = String.valueOf(Store.id(caller));
        for (int i = 0; i < TYPE_FLAGS.length; i++) {
            String type = String.valueOf(i + 1);
            long seen = seen(s, Store.id(caller), type);
            boolean fresh = false;
            for (JsonObject t : s.where("topics", "type", type)) {
                fresh |= Store.id(t) > seen && !me.equals(Store.str(t, "userId"));
            }
            out.addProperty(TYPE_FLAGS[i], fresh ? "1" : "0");
        }
        long seenGoals = seen(s, Store.id(caller), KIND_DREAMS);
        boolean freshGoals = false;
        for (JsonObject g : s.table("goals")) {
            freshGoals |= Store.id(g) > seenGoals && !me.equals(Store.str(g, "creatorId"));
        }
        out.addProperty(KIND_DREAMS, freshGoals ? "1" : "0");
        return out;
    }

    private static long seen(Store s, long userId, String kind) {
        for (JsonObject row : s.where("topicSeen", "userId", String.valueOf(userId))) {
            if (kind.equals(Store.str(row, "kind"))) {
                return row.get("lastId").getAsLong();
            }
        }
        return 0;
    }

    /**
     * Records that the user has seen the list of the kind (a topic type, or KIND_DREAMS) up to the
     * row with the id.
     */
    public static void markSeen(Store s, long userId, String kind, long lastId) {
        for (JsonObject row : s.where("topicSeen", "userId", String.valueOf(userId))) {
            if (kind.equals(Store.str(row, "kind"))) {
                row.addProperty("lastId", Math.max(lastId, row.get("lastId").getAsLong()));
                return;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("kind", kind);
        row.addProperty("lastId", lastId);
        s.table("topicSeen").add(row);
    }

    // ------------------------------------------------------------------ publish and delete

    /**
     * Multipart: type, description, anonymous, photoCnt, photo1..9 with preview1..9. The pictures
     * are kept and served; answers ResponseWithId.
     */
    private static Object publish(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String type = req.require("type");
        if (BackendServer.toInt(type, 0) < 1 || BackendServer.toInt(type, 0) > TYPE_FLAGS.length) {
            throw ApiError.badRequest("no such topic type: " + type);
        }
        JsonArray pictures = new JsonArray();
        for (int i = 1; i <= 9; i++) {
            Part photo = req.part("photo" + i);
            if (photo == null) {
                continue;
            }
            Part preview = req.part("preview" + i);
            JsonObject p = new JsonObject();
            p.addProperty("type", photo.filename);
            String url = s.savePicture(photo);
            p.addProperty("resourceUrl", url);
            p.addProperty("previewUrl", preview == null ? url : s.savePicture(preview));
            pictures.add(p);
        }
        String description = req.param("description") == null ? "" : req.param("description");
        if (description.trim().isEmpty() && pictures.size() == 0) {
            throw ApiError.badRequest("a topic needs a text or a picture");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("userId", String.valueOf(Store.id(caller)));
        topic.addProperty("type", type);
        topic.addProperty("anonymous", "1".equals(req.param("anonymous")) ? "1" : "0");
        topic.addProperty("description", description);
        topic.addProperty("sysCreateDate", Store.now());
        topic.add("pictures", pictures);
        s.insert("topics", topic);
        return new Reply(201, withId(Store.id(topic)));
    }

    /** DELETE /huati?targetId&targetType: the topic, its comments, praises and collections; the author only. */
    private static Object deleteTopic(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject topic = s.require("topics", BackendServer.toLong(req.require("targetId")));
        if (!String.valueOf(Store.id(caller)).equals(Store.str(topic, "userId"))) {
            throw new ApiError(403, "Forbidden", "only the author can delete a topic");
        }
        String id = String.valueOf(Store.id(topic));
        s.table("topics").remove(topic);
        s.table("topicComments").removeAll(s.where("topicComments", "topicId", id));
        s.table("topicRecommends").removeAll(s.where("topicRecommends", "topicId", id));
        for (Iterator<JsonObject> it = s.table("collections").iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            if (id.equals(Store.str(c, "targetId")) && isTopicTarget(Store.str(c, "targetType"))) {
                it.remove();
            }
        }
        return new JsonObject();
    }

    // ------------------------------------------------------------------ praise

    /** Body {type, id}: praises the topic for the caller, or takes the praise back; {state "1"/"0"}. */
    private static Object togglePraise(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject topic = s.require("topics", BackendServer.toLong(req.require("id")));
        String id = String.valueOf(Store.id(topic));
        String me = String.valueOf(Store.id(caller));
        JsonObject mine = null;
        for (JsonObject p : s.where("topicRecommends", "topicId", id)) {
            if (me.equals(Store.str(p, "userId"))) {
                mine = p;
            }
        }
        JsonObject out = new JsonObject();
        if (mine != null) {
            s.table("topicRecommends").remove(mine);
            out.addProperty("state", "0");
        } else {
            JsonObject p = new JsonObject();
            p.addProperty("topicId", id);
            p.addProperty("userId", me);
            s.table("topicRecommends").add(p);
            out.addProperty("state", "1");
        }
        return out;
    }

    /** ResponseTopicRecommend: those who praised the topic, in the order they did. */
    private static Object recommenders(Store s, Request req) throws ApiError {
        JsonObject topic = s.require("topics", BackendServer.toLong(req.require("id")));
        JsonArray items = new JsonArray();
        for (JsonObject p : s.where("topicRecommends", "topicId", String.valueOf(Store.id(topic)))) {
            JsonObject user = s.find("users", BackendServer.toLong(Store.str(p, "userId")));
            JsonObject r = new JsonObject();
            r.add("userId", p.get("userId"));
            r.add("userName", user == null ? null : user.get("name"));
            items.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    // ------------------------------------------------------------------ comments

    /** ResponseTopicComment: the comments of the topic, newest first. */
    private static Object comments(Store s, Request req) throws ApiError {
        JsonObject topic = s.require("topics", BackendServer.toLong(req.require("id")));
        JsonArray items = new JsonArray();
        for (JsonObject c : newestFirst(s.where("topicComments", "topicId", String.valueOf(Store.id(topic))))) {
            items.add(commentView(s, c));
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    private static JsonObject commentView(Store s, JsonObject c) throws ApiError {
        JsonObject v = new JsonObject();
        v.addProperty("id", Store.id(c));
        v.add("userId", c.get("userId"));
        v.add("content", c.get("content"));
        v.add("sysCreateDate", c.get("sysCreateDate"));
        JsonObject user = s.find("users", c.get("userId").getAsLong());
        if (user != null) {
            v.add("userName", user.get("name"));
            v.add("userPic", user.get("pictureUrl"));
            v.add("school", user.get("school"));
            v.addProperty("creatorGender", Store.str(user, "gender"));
        }
        long replyId = c.get("replyId").getAsLong();
        if (replyId != 0) {
            JsonObject replied = s.find("users", replyId);
            v.addProperty("replyId", replyId);
            v.add("replyName", replied == null ? null : replied.get("name"));
        }
        return v;
    }

    /** Body RequestTopicComment {id, type, comments, replyId}; answers ResponseWithId. */
    private static Object postComment(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject topic = s.require("topics", BackendServer.toLong(req.require("id")));
        String text = req.require("comments");
        long replyId = req.param("replyId") == null ? 0 : BackendServer.toLong(req.param("replyId"));
        if (replyId != 0) {
            s.require("users", replyId);
        }
        JsonObject c = new JsonObject();
        c.addProperty("topicId", String.valueOf(Store.id(topic)));
        c.addProperty("userId", Store.id(caller));
        c.addProperty("content", text);
        c.addProperty("replyId", replyId);
        c.addProperty("sysCreateDate", Store.now());
        s.insert("topicComments", c);
        return new Reply(201, withId(Store.id(c)));
    }

    /** DELETE /huati/comments?id: the comment's author only. */
    private static Object deleteComment(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject c = s.require("topicComments", BackendServer.toLong(req.require("id")));
        if (c.get("userId").getAsLong() != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the author can delete a comment");
        }
        s.table("topicComments").remove(c);
        return new JsonObject();
    }

    // ------------------------------------------------------------------ collections and reports

    private static boolean isTopicTarget(String targetType) {
        int t = BackendServer.toInt(targetType, -1);
        return t >= 2 && t <= TYPE_FLAGS.length + 1;
    }

    /**
     * Body RequestCollection {targetId, targetType}: collects the target for the caller, or takes it
     * out again; answers ResponseWithId with the collection's id.
     */
    private static Object toggleCollection(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String targetId = String.valueOf(BackendServer.toLong(req.require("targetId")));
        String targetType = req.require("targetType");
        if (isTopicTarget(targetType)) {
            s.require("topics", BackendServer.toLong(targetId));
        }
        for (JsonObject c : s.where("collections", "userId", String.valueOf(Store.id(caller)))) {
            if (targetId.equals(Store.str(c, "targetId")) && targetType.equals(Store.str(c, "targetType"))) {
                s.table("collections").remove(c);
                return withId(Store.id(c));
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", String.valueOf(Store.id(caller)));
        c.addProperty("targetId", targetId);
        c.addProperty("targetType", targetType);
        s.insert("collections", c);
        return new Reply(201, withId(Store.id(c)));
    }

    /**
     * A report: RequestComplaint {targetId, targetType, reasonType, reason} of a topic, goal or
     * milestone, or RequestAccuse {targetId, reasonType, reason} of a user. A reported topic or user
     * must exist.
     */
    private static Object accuse(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        long targetId = BackendServer.toLong(req.require("targetId"));
        String targetType = req.param("targetType");
        String reasonType = req.require("reasonType");
        int t = BackendServer.toInt(targetType, -1);
        if (targetType == null) {
            s.require("users", targetId);
        } else if (t >= 3 && t <= TYPE_FLAGS.length + 2) {
            s.require("topics", targetId);
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.id(caller));
        row.addProperty("targetId", targetId);
        row.addProperty("targetType", targetType);
        row.addProperty("reasonType", reasonType);
        row.addProperty("reason", req.param("reason") == null ? "" : req.param("reason"));
        row.addProperty("createTime", Store.now());
        s.insert("accuses", row);
        return new Reply(201, withId(Store.id(row)));
    }

    private static JsonObject withId(long id) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out;
    }
}

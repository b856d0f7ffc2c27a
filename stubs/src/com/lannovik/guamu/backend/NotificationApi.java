/*
 * The backend stand-in's message endpoints (EventsApiService's /notifications/...), and the replies
 * the reply screen posts to a goal or a milestone. Table "notifications": one row per message, as
 * rest/model/ItemMessage, plus its receiver (userId) and whether it was read (state: 0 unread,
 * 1 read; StartApi's GET /notifications/new reads the same rows):
 * - category 0 a comment and 1 a praise on the receiver's goal (containerType "0", containerId the
 *   goal) or milestone ("1", the milestone; goalId its goal): the actor* fields are who did it, the
 *   creator* fields the container's creator, title the goal's title, description and pictures the
 *   container's, containerName the comment's text (a praise: the goal's title or the milestone's
 *   text);
 * - category 2 a new fan: actor* and creator* are the follower, with city and description;
 * - category 3 a system message: containerName a text in which ${jobName} and ${companyName} stand
 *   for job_name and company_name (job_id, company_id name them), containerType "2".
 * notify() makes the rows; the endpoints where a comment, a praise or a follow is made call it, and
 * notifyEnrolled() the system message of a sign-up.
 * Opening a category (its first page) marks all its messages read; the counts are of unread ones.
 * Comments made here are rows of "goalComments" {goalId} and "milestoneComments" {milestoneId}
 * with the fields of rest/model/Comment.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Reply;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.List;

public final class NotificationApi {

    public static final int CATEGORY_COMMENT = 0;
    public static final int CATEGORY_PRAISE = 1;
    public static final int CATEGORY_FANS = 2;
    public static final int CATEGORY_SYSTEM = 3;
    private static final int CATEGORY_COUNT = 4;

    /** containerType of a goal and of a milestone. */
    public static final String GOAL = "0";
    public static final String MILESTONE = "1";

    private NotificationApi() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        server.route("GET", "/notifications/count", req -> count(s, req));
        server.route("GET", "/notifications/(\\d+)/category", req -> category(s, req));
        server.route("DELETE", "/notifications/(\\d+)", req -> delete(s, req));
        server.route("POST", "/goals/(\\d+)/comments", req -> comment(s, req, GOAL));
        server.route("POST", "/milestones/(\\d+)/comments", req -> comment(s, req, MILESTONE));
    }

    /**
     * Makes a message for the user toUserId: the actor (a user id) commented on (text: the
     * comment), praised, or (category 2) followed; containerType GOAL or MILESTONE and containerId
     * name what was commented on or praised (null and 0 for a follow). Nothing is made for a user's
     * own action, or when the receiver, the actor or the container is not found. Returns the row
     * or null.
     */
    public static JsonObject notify(Store store, long toUserId, int category, long actorId,
            String containerType, long containerId, String text) {
        JsonObject to = store.find("users", toUserId);
        JsonObject actor = store.find("users", actorId);
        if (to == null || actor == null || toUserId == actorId) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", toUserId);
        row.addProperty("category", category);
        row.addProperty("actorId", actorId);
        row.add("actorName", actor.get("name"));
        row.add("actorPicture", actor.get("pictureUrl"));
        if (category == CATEGORY_FANS) {
            person(row, actor);
            row.add("city", actor.get("city"));
            row.add("description", actor.get("description"));
        } else {
            JsonObject container = store.find(GOAL.equals(containerType) ? "goals" : "milestones", containerId);
            if (container == null) {
                return null;
            }
            JsonObject goal = GOAL.equals(containerType) ? container
                    : store.find("goals", BackendServer.toInt(Store.str(container, "goalId"), 0));
            JsonObject creator = store.find("users", container.get("creatorId").getAsLong());
            if (creator != null) {
                person(row, creator);
            }
            row.addProperty("containerType", containerType);
            row.addProperty("containerId", containerId);
            row.addProperty("goalId", goal == null ? 0 : Store.id(goal));
            row.add("title", goal == null ? null : goal.get("title"));
            row.add("description", container.get("description"));
            JsonElement pictures = container.get("pictures");
            if (pictures != null && pictures.isJsonArray() && pictures.getAsJsonArray().size() > 0) {
                row.add("pictures", pictures.getAsJsonArray().get(0));
            }
            row.add("containerName", text != null ? new JsonPrimitive(text)
                    : GOAL.equals(containerType) ? container.get("title") : container.get("description"));
        }
        row.addProperty("sysCreateDate", Store.now());
        row.addProperty("state", 0);
        return store.insert("notifications", row);
    }

    /** Makes the system message of a sign-up for the job, as the seed has it, for the applicant. */
    public static JsonObject notifyEnrolled(Store store, long toUserId, JsonObject job) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", toUserId);
        row.addProperty("category", CATEGORY_SYSTEM);
        row.add("creatorPic", job.get("company_icon"));
        row.addProperty("containerType", "2");
        row.addProperty("containerName", "Your application for ${jobName} at ${companyName} has been received.");
        for (String f : new String[] {"job_id", "job_name", "company_id", "company_name"}) {
            row.add(f, job.get(f));
        }
        row.addProperty("sysCreateDate", Store.now());
        row.addProperty("state", 0);
        return store.insert("notifications", row);
    }

    private static void person(JsonObject row, JsonObject user) {
        row.addProperty("creatorId", Store.id(user));
        row.add("creatorName", user.get("name"));
        row.add("creatorPic", user.get("pictureUrl"));
        row.addProperty("creatorGender", user.has("gender") ? user.get("gender").getAsString() : null);
    }

    /** The caller's messages of a category, the latest first. */
    private static List<JsonObject> messages(Store s, long userId, int category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : s.where("notifications", "userId", String.valueOf(userId))) {
            if (row.get("category").getAsInt() == category) {
                found.add(0, row);
            }
        }
        return found;
    }

    /** MessageCount {items: [{category, count}]}: the unread messages of each category, 0 to 3. */
    private static Object count(Store s, Request req) throws ApiError {
        long userId = Store.id(req.requireUser());
        JsonArray items = new JsonArray();
        for (int category = 0; category < CATEGORY_COUNT; category++) {
            int unread = 0;
            for (JsonObject row : messages(s, userId, category)) {
                if (BackendServer.toInt(Store.str(row, "state"), 0) == 0) {
                    unread++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("category", category);
            item.addProperty("count", unread);
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /** MessageComment: one page of the caller's messages of the category; the first marks all read. */
    private static Object category(Store s, Request req) throws ApiError {
        long userId = Store.id(req.requireUser());
        int category = (int) req.groupLong(1);
        if (category >= CATEGORY_COUNT) {
            throw ApiError.badRequest("no such category: " + category);
        }
        List<JsonObject> all = messages(s, userId, category);
        JsonObject page = Store.page(all, req);
        if (req.page() == 1) {
            for (JsonObject row : all) {
                row.addProperty("state", 1);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("userId");
            item.remove("state");
            items.add(item);
        }
        page.add("items", items);
        return page;
    }

    /** Deletes one of the caller's messages. */
    private static Object delete(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject row = s.require("notifications", req.groupLong(1));
        if (row.get("userId").getAsLong() != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the receiver can delete a message");
        }
        s.table("notifications").remove(row);
        return new JsonObject();
    }

    /**
     * RequestPostComment {comments, replyId} on a goal or milestone: answers ResponseWithId {id}.
     * The creator of the goal or milestone gets a comment message, and so does the user replied
     * to, when another.
     */
    private static Object comment(Store s, Request req, String containerType) throws ApiError {
        JsonObject caller = req.requireUser();
        boolean goal = GOAL.equals(containerType);
        JsonObject container = s.require(goal ? "goals" : "milestones", req.groupLong(1));
        String content = req.require("comments");
        long replyId = BackendServer.toInt(req.param("replyId"), 0);
        JsonObject replied = replyId == 0 ? null : s.find("users", replyId);
        JsonObject row = new JsonObject();
        row.addProperty(goal ? "goalId" : "milestoneId", Store.id(container));
        row.addProperty("userId", Store.id(caller));
        row.add("userName", caller.get("name"));
        row.add("userPic", caller.get("pictureUrl"));
        row.add("school", caller.get("school"));
        row.addProperty("creatorGender", caller.has("gender") ? caller.get("gender").getAsString() : null);
        row.addProperty("content", content);
        row.addProperty("sysCreateDate", Store.now());
        if (replied != null) {
            row.addProperty("replyId", replyId);
            row.add("replyName", replied.get("name"));
        }
        s.insert(goal ? "goalComments" : "milestoneComments", row);
        long creatorId = container.get("creatorId").getAsLong();
        notify(s, creatorId, CATEGORY_COMMENT, Store.id(caller), containerType, Store.id(container), content);
        if (replied != null && replyId != creatorId) {
            notify(s, replyId, CATEGORY_COMMENT, Store.id(caller), containerType, Store.id(container), content);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.id(row));
        return new Reply(201, out);
    }
}

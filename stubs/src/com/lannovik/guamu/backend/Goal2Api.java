/*
 * The backend stand-in's goal endpoints of the feed and the detail screens (the second goal issue):
 * the dream feed (EventsApiService.getSystemAndFriendEvents, getItemFromList), a goal's milestones
 * (DiscoverApiService.getGoalMilestones), a milestone (getMilestoneById), praise (post and delete
 * recommends), comment deletes, goal and milestone deletes, and the caller's goals
 * (MeApiService.getMyGoals). Goals, milestones and goal comments are GoalApi's rows; a comment is
 * posted through NotificationApi's routes. Tables added here:
 * - "milestoneRecommends": {id, milestoneId, userId}, one row per praise ("goalRecommends" the
 *   same for goals, {id, goalId, userId}); a recommend id names a row of either;
 * - comment rows of "milestoneComments" name their milestoneId, as those of "goalComments" their
 *   goalId.
 * The feed holds every goal and milestone, the latest first, each as a rest/model/PeopleEvent:
 * updateType 1 (a friend's: the caller's own or of one the caller follows) or 2 (the system's,
 * everyone else's), with sourceName saying which.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.List;

public final class Goal2Api {

    /** PeopleEvent.type of a goal and of a milestone. */
    static final int TYPE_GOAL = 0;
    static final int TYPE_MILESTONE = 1;
    /** PeopleEvent.updateType of a friend's update and of a system one. */
    static final int UPDATE_FRIEND = 1;
    static final int UPDATE_SYSTEM = 2;
    static final String SOURCE_FRIEND = "From the people you follow";
    static final String SOURCE_SYSTEM = "Recommended for you";

    private Goal2Api() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        server.route("GET", "/systemAndFriendUpdates", req -> feed(s, req));
        server.route("GET", "/microdream", req -> feedItem(s, req));
        server.route("GET", "/myGoals", req -> myGoals(s, req));
        server.route("GET", "/goals/(\\d+)/milestones", req -> milestonesOf(s, req));
        server.route("GET", "/milestones/(\\d+)", req -> milestoneOf(s, s.require("milestones", req.groupLong(1))));
        server.route("POST", "/goals/(\\d+)/recommends", req -> praise(s, req, "goals"));
        server.route("POST", "/milestones/(\\d+)/recommends", req -> praise(s, req, "milestones"));
        server.route("DELETE", "/recommends/(\\d+)", req -> unpraise(s, req));
        server.route("DELETE", "/comments/(\\d+)", req -> deleteComment(s, req));
        server.route("DELETE", "/goals/(\\d+)", req -> deleteGoal(s, req));
        server.route("DELETE", "/milestones/(\\d+)", req -> deleteMilestone(s, req));
    }

    // ------------------------------------------------------------------ the feed

    /** ResponseGetEvents: one page of every goal and milestone, the latest first; page 1 marks the goals seen. */
    private static Object feed(Store s, Request req) throws ApiError {
        JsonObject caller = req.user();
        List<JsonObject> rows = new ArrayList<>(s.table("goals"));
        rows.addAll(s.table("milestones"));
        rows.sort((a, b) -> {
            int byTime = String.valueOf(created(b)).compareTo(String.valueOf(created(a)));
            return byTime != 0 ? byTime : Long.compare(Store.id(b), Store.id(a));
        });
        if (caller != null && req.page() == 1) {
            long newest = 0;
            for (JsonObject g : s.table("goals")) {
                newest = Math.max(newest, Store.id(g));
            }
            TopicApi.markSeen(s, Store.id(caller), TopicApi.KIND_DREAMS, newest);
        }
        JsonObject page = Store.page(rows, req);
        JsonArray items = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("items")) {
            JsonObject row = e.getAsJsonObject();
            items.add(eventOf(s, row, row.has("goalId") ? TYPE_MILESTONE : TYPE_GOAL, caller));
        }
        page.add("items", items);
        return page;
    }

    /** ResponseGetEvents with the one goal (type 0) or milestone (type 1) of the id; none when it is gone. */
    private static Object feedItem(Store s, Request req) throws ApiError {
        long id = BackendServer.toLong(req.require("id"));
        int type = BackendServer.toInt(req.require("type"), -1);
        JsonObject row = s.find(type == TYPE_GOAL ? "goals" : "milestones", id);
        JsonArray items = new JsonArray();
        if (row != null) {
            items.add(eventOf(s, row, type, req.user()));
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("totalItems", items.size());
        return out;
    }

    private static String created(JsonObject row) {
        return row.has("sysCreateDate") ? Store.str(row, "sysCreateDate") : Store.str(row, "createTime");
    }

    /**
     * The goal or milestone row as a PeopleEvent seen by the caller: its creator, its goal's title
     * and tag (a milestone's goal), its pictures, counts and recommenders.
     */
    static JsonObject eventOf(Store s, JsonObject row, int type, JsonObject caller) throws ApiError {
        JsonObject full = type == TYPE_GOAL ? GoalApi.goalOf(s, row, caller) : milestoneOf(s, row);
        JsonObject goal = type == TYPE_GOAL ? row : s.find("goals", BackendServer.toLong(Store.str(row, "goalId")));
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("id", Store.id(row));
        e.add("description", row.get("description"));
        e.add("pictures", full.get("pictures"));
        e.add("sysCreateDate", full.get("sysCreateDate"));
        e.add("commentsCnt", full.get("commentsCnt"));
        e.add("recommendCnt", full.get("recommendCnt"));
        e.add("recommenders", full.get("recommenders"));
        if (goal != null) {
            e.add("title", goal.get("title"));
            e.add("tag", goal.get("tag"));
            e.add("startDate", goal.get("startDate"));
            e.add("endDate", goal.get("endDate"));
            e.addProperty("goalId", Store.id(goal));
            e.add("goalName", goal.get("title"));
        }
        if (type == TYPE_GOAL) {
            e.add("goalMilestCount", full.get("goalMilestCount"));
        }
        long creatorId = row.get("creatorId").getAsLong();
        JsonObject creator = s.find("users", creatorId);
        e.addProperty("creatorId", creatorId);
        if (creator != null) {
            e.add("creatorName", creator.get("name"));
            e.add("creatorPic", creator.get("pictureUrl"));
            e.addProperty("creatorGender", Store.str(creator, "gender"));
            e.add("creatorSchool", creator.get("school"));
            e.add("creatorCity", creator.get("city"));
            e.add("creatorType", creator.get("userType"));
            e.add("creatorCompany", creator.get("companyName"));
            e.add("creatorTitle", creator.get("companyTitle"));
        }
        boolean friend = caller != null && (Store.id(caller) == creatorId
                || AccountApi.follows(s, Store.id(caller), creatorId));
        e.addProperty("updateType", friend ? UPDATE_FRIEND : UPDATE_SYSTEM);
        e.addProperty("sourceName", friend ? SOURCE_FRIEND : SOURCE_SYSTEM);
        return e;
    }

    // ------------------------------------------------------------------ goals and milestones

    /** ResponseGetGoals: the caller's goals, the latest first; state all, unfinished, finished or expired. */
    private static Object myGoals(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String state = req.param("state") == null ? "all" : req.param("state");
        String today = Store.now();
        List<JsonObject> rows = new ArrayList<>(s.where("goals", "creatorId", String.valueOf(Store.id(caller))));
        rows.sort((a, b) -> Long.compare(Store.id(b), Store.id(a)));
        List<JsonObject> goals = new ArrayList<>();
        for (JsonObject row : rows) {
            int rowState = row.get("state").getAsInt();
            boolean expired = rowState == GoalApi.STATE_ON_GOING
                    && String.valueOf(Store.str(row, "endDate")).compareTo(today) < 0;
            if ("all".equals(state)
                    || "unfinished".equals(state) && rowState == GoalApi.STATE_ON_GOING && !expired
                    || "finished".equals(state) && rowState == GoalApi.STATE_ACHIEVED
                    || "expired".equals(state) && expired) {
                goals.add(GoalApi.goalOf(s, row, caller));
            }
        }
        return Store.page(goals, req);
    }

    /** ResponseGetMilestones: one page of the goal's milestones, the latest first. */
    private static Object milestonesOf(Store s, Request req) throws ApiError {
        JsonObject goal = s.require("goals", req.groupLong(1));
        List<JsonObject> rows = new ArrayList<>(s.where("milestones", "goalId", String.valueOf(Store.id(goal))));
        rows.sort((a, b) -> Long.compare(Store.id(b), Store.id(a)));
        List<JsonObject> milestones = new ArrayList<>();
        for (JsonObject row : rows) {
            milestones.add(milestoneOf(s, row));
        }
        return Store.page(milestones, req);
    }

    /** The milestone row as a rest/model/Milestone: its creator, goal's title, recommenders and comments (newest first). */
    static JsonObject milestoneOf(Store s, JsonObject row) {
        JsonObject m = row.deepCopy();
        String key = String.valueOf(Store.id(row));
        JsonObject creator = s.find("users", row.get("creatorId").getAsLong());
        if (creator != null) {
            m.add("creatorName", creator.get("name"));
            m.add("creatorPic", creator.get("pictureUrl"));
            m.add("creatorSchool", creator.get("school"));
            m.add("creatorType", creator.get("userType"));
            m.add("creatorCompany", creator.get("companyName"));
            m.add("creatorTitle", creator.get("companyTitle"));
        }
        JsonObject goal = s.find("goals", BackendServer.toInt(Store.str(row, "goalId"), 0));
        m.add("goalName", goal == null ? null : goal.get("title"));
        JsonArray recommenders = recommenders(s, "milestoneRecommends", "milestoneId", key);
        m.add("recommenders", recommenders);
        m.addProperty("recommendCnt", recommenders.size());
        JsonArray comments = new JsonArray();
        List<JsonObject> rows = s.where("milestoneComments", "milestoneId", key);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject c = GoalApi.commentOf(s, rows.get(i));
            c.remove("milestoneId");
            comments.add(c);
        }
        m.add("comments", comments);
        m.addProperty("commentsCnt", comments.size());
        return m;
    }

    /** The praise rows of the target as rest/model/Recommender: {id (the recommend id), userId, userName}. */
    private static JsonArray recommenders(Store s, String table, String field, String key) {
        JsonArray out = new JsonArray();
        for (JsonObject r : s.where(table, field, key)) {
            JsonObject who = s.find("users", r.get("userId").getAsLong());
            JsonObject rec = new JsonObject();
            rec.addProperty("id", Store.id(r));
            rec.add("userId", r.get("userId"));
            rec.add("userName", who == null ? null : who.get("name"));
            out.add(rec);
        }
        return out;
    }

    // ------------------------------------------------------------------ praise

    /**
     * Praises the goal or milestone for the caller, once: a second praise by the same user adds
     * nothing. The creator gets a praise message. Answers ResponseGetRecommends {items}.
     */
    private static Object praise(Store s, Request req, String table) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject target = s.require(table, req.groupLong(1));
        boolean goal = "goals".equals(table);
        String recommends = goal ? "goalRecommends" : "milestoneRecommends";
        String field = goal ? "goalId" : "milestoneId";
        String key = String.valueOf(Store.id(target));
        boolean praised = false;
        for (JsonObject r : s.where(recommends, field, key)) {
            praised |= r.get("userId").getAsLong() == Store.id(caller);
        }
        if (!praised) {
            JsonObject r = new JsonObject();
            r.addProperty(field, key);
            r.addProperty("userId", Store.id(caller));
            s.insert(recommends, r);
            NotificationApi.notify(s, target.get("creatorId").getAsLong(), NotificationApi.CATEGORY_PRAISE,
                    Store.id(caller), goal ? NotificationApi.GOAL : NotificationApi.MILESTONE, Store.id(target), null);
        }
        return recommendsOf(s, recommends, field, key);
    }

    /** Takes back one of the caller's own praises; answers the target's remaining recommenders. */
    private static Object unpraise(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        long id = req.groupLong(1);
        String recommends = s.find("goalRecommends", id) != null ? "goalRecommends" : "milestoneRecommends";
        JsonObject r = s.require(recommends, id);
        if (r.get("userId").getAsLong() != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the one who praised can take it back");
        }
        s.table(recommends).remove(r);
        String field = "goalRecommends".equals(recommends) ? "goalId" : "milestoneId";
        return recommendsOf(s, recommends, field, Store.str(r, field));
    }

    private static JsonObject recommendsOf(Store s, String table, String field, String key) {
        JsonObject out = new JsonObject();
        out.add("items", recommenders(s, table, field, key));
        return out;
    }

    // ------------------------------------------------------------------ deletes

    /** Deletes one of the caller's own comments, on a goal or a milestone. */
    private static Object deleteComment(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        long id = req.groupLong(1);
        String table = s.find("goalComments", id) != null ? "goalComments" : "milestoneComments";
        JsonObject c = s.require(table, id);
        if (c.get("userId").getAsLong() != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the writer can delete a comment");
        }
        s.table(table).remove(c);
        return new JsonObject();
    }

    /** Deletes the caller's own goal with its milestones, comments, praises and collections. */
    private static Object deleteGoal(Store s, Request req) throws ApiError {
        JsonObject goal = ownRow(s, req, "goals");
        String key = String.valueOf(Store.id(goal));
        for (JsonObject m : s.where("milestones", "goalId", key)) {
            removeMilestone(s, m);
        }
        s.table("goals").remove(goal);
        s.table("goalComments").removeAll(s.where("goalComments", "goalId", key));
        s.table("goalRecommends").removeAll(s.where("goalRecommends", "goalId", key));
        removeCollections(s, key, "0");
        return new JsonObject();
    }

    /** Deletes the caller's own milestone with its comments, praises and collections. */
    private static Object deleteMilestone(Store s, Request req) throws ApiError {
        removeMilestone(s, ownRow(s, req, "milestones"));
        return new JsonObject();
    }

    private static JsonObject ownRow(Store s, Request req, String table) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject row = s.require(table, req.groupLong(1));
        if (row.get("creatorId").getAsLong() != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the creator can delete it");
        }
        return row;
    }

    private static void removeMilestone(Store s, JsonObject m) {
        String key = String.valueOf(Store.id(m));
        s.table("milestones").remove(m);
        s.table("milestoneComments").removeAll(s.where("milestoneComments", "milestoneId", key));
        s.table("milestoneRecommends").removeAll(s.where("milestoneRecommends", "milestoneId", key));
        removeCollections(s, key, "1");
    }

    /** The collections (TopicApi's "collections") of the goal (targetType "0") or milestone ("1"). */
    private static void removeCollections(Store s, String targetId, String targetType) {
        s.table("collections").removeIf(c -> targetId.equals(Store.str(c, "targetId"))
                && targetType.equals(Store.str(c, "targetType")));
    }
}

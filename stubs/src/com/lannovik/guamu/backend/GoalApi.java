/*
 * The backend stand-in's goal endpoints shared by both goal issues (EventsApiService.postGoal,
 * postMilestone, getUserGoals, getGoalById/getTargetGoal; MeApiService.getGoal, changeGoalState,
 * changeGoalEndtime). The feed, comments, recommends and deletes are Goal2Api's.
 * Goals are rows of the "goals" table: {id, creatorId, title, description, tag, startDate,
 * endDate ("yyyy-MM-dd HH:mm:ss"), createTime, sysCreateDate, state (Goal.STATE_*), pictures
 * [{type, resourceUrl, previewUrl}]}. Milestones are rows of "milestones": {id, goalId (a string,
 * as rest/model/Milestone has it), creatorId, description, sysCreateDate, pictures}.
 * goalOf(...) turns a row into a rest/model/Goal as a caller sees it: its creator, the count of
 * its milestones, its recommenders (rows {id, goalId, userId} of "goalRecommends") and its
 * comments (rows of "goalComments", each naming its goalId and userId, newest first), with counts.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Part;
import com.lannovik.guamu.backend.BackendServer.Reply;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class GoalApi {

    static final int STATE_ON_GOING = 0;
    static final int STATE_ACHIEVED = 1;
    static final int STATE_CANCELLED = 2;

    private GoalApi() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        server.route("POST", "/goals", req -> createGoal(s, req));
        server.route("GET", "/goals", req -> goalsOf(s, req));
        server.route("GET", "/goals/(\\d+)", req -> goalOf(s, s.require("goals", req.groupLong(1)), req.user()));
        server.route("PUT", "/goals/(\\d+)", req -> changeGoal(s, req));
        server.route("POST", "/milestones", req -> createMilestone(s, req));
    }

    // ------------------------------------------------------------------ goals

    /**
     * Multipart: userId, title, description, startTime (yyyy-MM-dd), endTime (yyyy-MM-dd
     * 00:00:00.0), tag, photoCnt, photo1..9 with preview1..9. Answers ResponseWithId.
     */
    private static Object createGoal(Store s, Request req) throws ApiError {
        JsonObject caller = ownerOf(req);
        String title = req.require("title").trim();
        String tag = req.require("tag").trim();
        String end = day(req.require("endTime"));
        String start = req.param("startTime") == null ? Store.now().substring(0, 10) : day(req.param("startTime"));
        if (title.isEmpty() || tag.isEmpty()) {
            throw ApiError.badRequest("a goal needs a title and a tag");
        }
        if (end.compareTo(start) < 0) {
            throw ApiError.badRequest("the end date is before the start date");
        }
        JsonArray pictures = pictures(s, req);
        String description = req.param("description") == null ? "" : req.param("description");
        if (description.trim().isEmpty() && pictures.size() == 0) {
            throw ApiError.badRequest("a goal needs a description or a picture");
        }
        JsonObject goal = new JsonObject();
        goal.addProperty("creatorId", Store.id(caller));
        goal.addProperty("title", title);
        goal.addProperty("description", description);
        goal.addProperty("tag", tag);
        goal.addProperty("startDate", start + " 00:00:00");
        goal.addProperty("endDate", end + " 00:00:00");
        goal.addProperty("createTime", Store.now());
        goal.addProperty("sysCreateDate", Store.now());
        goal.addProperty("state", STATE_ON_GOING);
        goal.add("pictures", pictures);
        s.insert("goals", goal);
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.id(goal));
        return new Reply(201, out);
    }

    /** ResponseGetGoals: one page of the user's goals, the latest first. */
    private static Object goalsOf(Store s, Request req) throws ApiError {
        JsonObject user = s.require("users", BackendServer.toLong(req.require("userId")));
        List<JsonObject> rows = new ArrayList<>(s.where("goals", "creatorId", String.valueOf(Store.id(user))));
        rows.sort((a, b) -> Long.compare(Store.id(b), Store.id(a)));
        List<JsonObject> goals = new ArrayList<>();
        for (JsonObject row : rows) {
            goals.add(goalOf(s, row, req.user()));
        }
        return Store.page(goals, req);
    }

    /**
     * RequestChangeGoalState {state, endTime}: with an endTime the end date moves (not before the
     * start date); else the state changes to achieved or given up. Only the creator; answers
     * ResponseWithId.
     */
    private static Object changeGoal(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject goal = s.require("goals", req.groupLong(1));
        if (goal.get("creatorId").getAsLong() != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the creator can change a goal");
        }
        String endTime = req.param("endTime");
        if (endTime != null) {
            String end = day(endTime);
            if (end.compareTo(day(Store.str(goal, "startDate"))) < 0) {
                throw ApiError.badRequest("the end date is before the start date");
            }
            goal.addProperty("endDate", end + " 00:00:00");
        } else {
            int state = BackendServer.toInt(req.param("state"), -1);
            if (state != STATE_ACHIEVED && state != STATE_CANCELLED) {
                throw ApiError.badRequest("no such state: " + req.param("state"));
            }
            if (goal.get("state").getAsInt() != STATE_ON_GOING) {
                throw new ApiError(409, "StateConflict", "the goal is achieved or given up already");
            }
            goal.addProperty("state", state);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.id(goal));
        return out;
    }

    /** The goal row as a rest/model/Goal: its creator, milestone count, recommenders and comments. */
    public static JsonObject goalOf(Store s, JsonObject row, JsonObject caller) {
        JsonObject g = row.deepCopy();
        String key = String.valueOf(Store.id(row));
        JsonObject creator = s.find("users", row.get("creatorId").getAsLong());
        if (creator != null) {
            g.add("creatorName", creator.get("name"));
            g.add("creatorPic", creator.get("pictureUrl"));
            g.add("creatorSchool", creator.get("school"));
            g.add("creatorType", creator.get("userType"));
            g.add("creatorCompany", creator.get("companyName"));
            g.add("creatorTitle", creator.get("companyTitle"));
        }
        if (!g.has("sysCreateDate")) {
            g.add("sysCreateDate", row.get("createTime"));
        }
        g.addProperty("goalMilestCount", String.valueOf(s.where("milestones", "goalId", key).size()));
        JsonArray recommenders = new JsonArray();
        for (JsonObject r : s.where("goalRecommends", "goalId", key)) {
            JsonObject who = s.find("users", r.get("userId").getAsLong());
            JsonObject rec = new JsonObject();
            rec.addProperty("id", Store.id(r));
            rec.add("userId", r.get("userId"));
            rec.add("userName", who == null ? null : who.get("name"));
            recommenders.add(rec);
        }
        g.add("recommenders", recommenders);
        g.addProperty("recommendCnt", recommenders.size());
        JsonArray comments = new JsonArray();
        List<JsonObject> rows = s.where("goalComments", "goalId", key);
        for (int i = rows.size() - 1; i >= 0; i--) {
            comments.add(commentOf(s, rows.get(i)));
        }
        g.add("comments", comments);
        g.addProperty("commentsCnt", comments.size());
        return g;
    }

    /** A comment row as a rest/model/Comment, its writer's name, picture, school and gender filled in. */
    static JsonObject commentOf(Store s, JsonObject row) {
        JsonObject c = row.deepCopy();
        c.remove("goalId");
        JsonElement userId = row.get("userId");
        JsonObject who = userId == null ? null : s.find("users", userId.getAsLong());
        if (who != null) {
            c.add("userName", who.get("name"));
            c.add("userPic", who.get("pictureUrl"));
            c.add("school", who.get("school"));
            c.addProperty("creatorGender", Store.str(who, "gender"));
        }
        return c;
    }

    // ------------------------------------------------------------------ milestones

    /** Multipart: userId, description, goalId, photoCnt, photo1..9 with preview1..9. ResponseWithId. */
    private static Object createMilestone(Store s, Request req) throws ApiError {
        JsonObject caller = ownerOf(req);
        JsonObject goal = s.require("goals", BackendServer.toLong(req.require("goalId")));
        if (goal.get("creatorId").getAsLong() != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "a milestone goes on one's own goal");
        }
        JsonArray pictures = pictures(s, req);
        String description = req.param("description") == null ? "" : req.param("description");
        if (description.trim().isEmpty() && pictures.size() == 0) {
            throw ApiError.badRequest("a milestone needs a text or a picture");
        }
        JsonObject milestone = new JsonObject();
        milestone.addProperty("goalId", String.valueOf(Store.id(goal)));
        milestone.addProperty("creatorId", Store.id(caller));
        milestone.addProperty("description", description);
        milestone.addProperty("sysCreateDate", Store.now());
        milestone.add("pictures", pictures);
        s.insert("milestones", milestone);
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.id(milestone));
        return new Reply(201, out);
    }

    // ------------------------------------------------------------------ helpers

    /** The caller, who must be the user the userId part names; 401 or 403 otherwise. */
    private static JsonObject ownerOf(Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        if (BackendServer.toLong(req.require("userId")) != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "one posts only as oneself");
        }
        return caller;
    }

    /** The uploaded photo1..9 (with preview1..9), kept and served, as PictureResources. */
    private static JsonArray pictures(Store s, Request req) {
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
        return pictures;
    }

    /** The yyyy-MM-dd day a date text starts with; 400 when it has none. */
    private static String day(String text) throws ApiError {
        String d = text == null ? "" : text.trim();
        d = d.length() >= 10 ? d.substring(0, 10) : d;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.format(format.parse(d));
        } catch (ParseException e) {
            throw ApiError.badRequest("not a date: " + text);
        }
    }
}

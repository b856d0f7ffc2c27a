/*
 * The backend stand-in's account and start-up endpoints (UserApiService, ConfigApiService,
 * StatisticApiService, ContactApiService.getContactDetails, RecruitApiService.getDictionary).
 * Users are rows of the "users" table: the fields of rest/model/Contact, plus the account's own
 * (pass: sha1 hex as the app sends it; uid and three_type for a third-party sign-in).
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Part;
import com.lannovik.guamu.backend.BackendServer.Reply;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AccountApi {

    /** The fields of rest/model/Contact that a user row holds. */
    static final String[] CONTACT_FIELDS = {"id", "name", "gender", "birth", "description",
            "pictureUrl", "origPictureUrl", "school", "major", "city", "companyName", "companyTitle",
            "introduce", "experience", "contact_info", "cellphone", "sourceName", "userNote",
            "userType", "login_type"};
    /** The text parts of PUT /users/{id}, each a Contact field of the same name. */
    static final String[] PROFILE_PARTS = {"name", "birth", "school", "major", "city",
            "description", "companyName", "companyTitle", "introduce", "experience", "contact_info"};

    private static final String TYPE_REGISTER = "0";
    private static final String TYPE_RESET = "1";

    private AccountApi() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        server.route("POST", "/verifycode", req -> verifyCode(s, req));
        server.route("POST", "/register", req -> registerUser(s, req));
        server.route("POST", "/login", req -> login(s, req));
        server.route("POST", "/logout", req -> logout(s, req));
        server.route("POST", "/resetPass", req -> resetPass(s, req));
        server.route("POST", "/modifyPass", req -> modifyPass(s, req));
        server.route("POST", "/threelogin", req -> threeLogin(s, req));
        server.route("GET", "/users/(\\d+)", req -> detail(contactOf(s, s.require("users", req.groupLong(1)), req.user())));
        server.route("PUT", "/users/(\\d+)", req -> updateProfile(s, req));
        server.route("GET", "/wapp/dictionary", req -> dictionary(s, req));
        server.route("GET", "/startPage", req -> startPage(s, req));
        server.route("GET", "/imagetime/(\\d+)", req -> alarmImages(s, req));
        server.route("POST", "/feedbacks", req -> feedback(s, req));
        server.route("POST", "/school", req -> schools(s, req));
        server.route("POST", "/appstart", req -> statistic(s, req, "appstart"));
        server.route("POST", "/recruit/log", req -> statistic(s, req, "recruitLog"));
        server.route("POST", "/clickBanner", req -> statistic(s, req, "clickBanner"));
        server.route("POST", "/showBanner", req -> statistic(s, req, "showBanner"));
    }

    // ------------------------------------------------------------------ account

    private static Object verifyCode(Store s, Request req) throws ApiError {
        String cellphone = req.require("cellphone");
        String type = req.param("type") == null ? TYPE_REGISTER : req.param("type");
        if (TYPE_RESET.equals(type) && s.findBy("users", "cellphone", cellphone) == null) {
            throw new ApiError(404, "ItemNotFound", "no account with this phone number");
        }
        s.makeVerifyCode(cellphone, type);
        return new JsonObject();
    }

    private static Object registerUser(Store s, Request req) throws ApiError {
        String cellphone = req.require("cellphone");
        String pass = req.require("pass");
        if (s.findBy("users", "cellphone", cellphone) != null) {
            throw new ApiError(409, "ItemExists", "this phone number is already registered");
        }
        if (!s.useVerifyCode(cellphone, TYPE_REGISTER, req.param("verifyCode"))) {
            throw new ApiError(404, "ItemNotFound", "wrong verify code");
        }
        JsonObject user = new JsonObject();
        user.addProperty("cellphone", cellphone);
        user.addProperty("pass", pass);
        user.addProperty("name", "");
        user.addProperty("gender", 0);
        user.addProperty("userType", 0);
        user.addProperty("login_type", 1);
        for (String f : new String[] {"visitCode", "channel", "modelName", "netName", "netIsp", "lng", "lat"}) {
            if (req.param(f) != null) {
                user.addProperty(f, req.param(f));
            }
        }
        user.addProperty("registeredAt", Store.now());
        s.insert("users", user);
        JsonObject out = new JsonObject();
        out.addProperty("userId", Store.id(user));
        out.addProperty("cellphone", cellphone);
        return new Reply(201, out);
    }

    private static Object login(Store s, Request req) throws ApiError {
        JsonObject user = s.findBy("users", "cellphone", req.require("cellphone"));
        if (user == null || !req.require("pass").equalsIgnoreCase(Store.str(user, "pass"))) {
            throw new ApiError(401, "WrongPassword", "wrong phone number or password");
        }
        for (String f : new String[] {"deviceId", "channel"}) {
            if (req.param(f) != null) {
                user.addProperty(f, req.param(f));
            }
        }
        return session(s, user);
    }

    /** A User {userId, token, cellphone} with a new token. */
    private static JsonObject session(Store s, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("userId", Store.id(user));
        out.addProperty("token", s.issueToken(user));
        if (user.has("cellphone")) {
            out.add("cellphone", user.get("cellphone"));
        }
        return out;
    }

    private static Object logout(Store s, Request req) throws ApiError {
        req.requireUser();
        s.revokeToken(req.token());
        return new JsonObject();
    }

    private static Object resetPass(Store s, Request req) throws ApiError {
        String cellphone = req.require("cellphone");
        String newPass = req.require("newPass");
        JsonObject user = s.findBy("users", "cellphone", cellphone);
        if (user == null) {
            throw new ApiError(404, "ItemNotFound", "no account with this phone number");
        }
        if (!s.useVerifyCode(cellphone, TYPE_RESET, req.param("verifyCode"))) {
            throw new ApiError(404, "ItemNotFound", "wrong verify code");
        }
        user.addProperty("pass", newPass);
        s.revokeTokens(user);
        return new JsonObject();
    }

    private static Object modifyPass(Store s, Request req) throws ApiError {
        JsonObject user = req.requireUser();
        String newPass = req.require("newPass");
        if (!req.require("oldPass").equalsIgnoreCase(Store.str(user, "pass"))) {
            throw new ApiError(400, "WrongPassword", "the old password is wrong");
        }
        user.addProperty("pass", newPass);
        return new JsonObject();
    }

    private static Object threeLogin(Store s, Request req) throws ApiError {
        String uid = req.require("uid");
        String type = req.require("three_type");
        JsonObject user = null;
        for (JsonObject u : s.where("users", "uid", uid)) {
            if (type.equals(Store.str(u, "three_type"))) {
                user = u;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("three_type", type);
            user.addProperty("name", req.param("name") == null ? "" : req.param("name"));
            user.addProperty("gender", 0);
            user.addProperty("userType", 0);
            user.addProperty("login_type", 0);
            user.addProperty("registeredAt", Store.now());
            s.insert("users", user);
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", s.issueToken(user));
        out.addProperty("userId", String.valueOf(Store.id(user)));
        return out;
    }

    // ------------------------------------------------------------------ profiles

    /**
     * The user as a rest/model/Contact seen by the caller (null: a tourist): the counts of goals,
     * topics shown to the caller, followed and followers, and the relation (0 none, 1 follows the
     * caller, 2 followed by the caller, 3 both). The phone number is shown to its owner only.
     */
    public static JsonObject contactOf(Store s, JsonObject user, JsonObject caller) {
        JsonObject c = new JsonObject();
        for (String f : CONTACT_FIELDS) {
            if (user.has(f)) {
                c.add(f, user.get(f));
            }
        }
        long id = Store.id(user);
        String key = String.valueOf(id);
        boolean own = caller != null && Store.id(caller) == id;
        if (!own) {
            c.remove("cellphone");
        }
        c.addProperty("goalCnt", s.where("goals", "creatorId", key).size());
        // the topics the caller is shown (TopicApi hides anonymous ones from others)
        int topics = 0;
        for (JsonObject t : s.where("topics", "userId", key)) {
            if (own || !TopicApi.isAnonymous(t)) {
                topics++;
            }
        }
        c.addProperty("topicCnt", topics);
        c.addProperty("friendsCnt", s.where("follows", "userId", key).size());
        c.addProperty("fansCnt", s.where("follows", "targetId", key).size());
        int relation = 0;
        if (caller != null) {
            if (follows(s, id, Store.id(caller))) {
                relation += 1;
            }
            if (follows(s, Store.id(caller), id)) {
                relation += 2;
            }
        }
        c.addProperty("relation", relation);
        return c;
    }

    /** Whether the user follows the target. */
    public static boolean follows(Store s, long userId, long targetId) {
        for (JsonObject f : s.where("follows", "userId", String.valueOf(userId))) {
            if (String.valueOf(targetId).equals(Store.str(f, "targetId"))) {
                return true;
            }
        }
        return false;
    }

    /** ResponseGetContactDetails {item}. */
    static JsonObject detail(JsonObject contact) {
        JsonObject out = new JsonObject();
        out.add("item", contact);
        return out;
    }

    private static Object updateProfile(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject user = s.require("users", req.groupLong(1));
        if (Store.id(user) != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the owner can change a profile");
        }
        for (String f : PROFILE_PARTS) {
            Part p = req.part(f);
            if (p != null) {
                user.addProperty(f, p.text());
            }
        }
        if (req.part("gender") != null) {
            user.addProperty("gender", BackendServer.toInt(req.part("gender").text(), 0));
        }
        Part photo = req.part("photo");
        Part preview = req.part("preview");
        if (photo != null) {
            user.addProperty("origPictureUrl", s.savePicture(photo));
        }
        if (preview != null) {
            user.addProperty("pictureUrl", s.savePicture(preview));
        } else if (photo != null) {
            user.add("pictureUrl", user.get("origPictureUrl"));
        }
        return detail(contactOf(s, user, caller));
    }

    // ------------------------------------------------------------------ start-up

    /** ResponseDictionary {items} of the dictionary with the id (1: the cities). */
    private static Object dictionary(Store s, Request req) throws ApiError {
        JsonObject dict = s.require("dictionaries", BackendServer.toLong(req.require("id")));
        JsonObject out = new JsonObject();
        out.add("items", dict.get("items"));
        return out;
    }

    /**
     * ResponseSplashAnimation of the newest start page: its picture drawn at the size asked for
     * (the screen's), kept and served like an uploaded one.
     */
    private static Object startPage(Store s, Request req) throws ApiError {
        List<JsonObject> pages = s.table("startPages");
        if (pages.isEmpty()) {
            return new JsonObject();
        }
        JsonObject page = pages.get(pages.size() - 1);
        int w = Math.min(4096, Math.max(1, BackendServer.toInt(req.param("width"), 720)));
        int h = Math.min(4096, Math.max(1, BackendServer.toInt(req.param("height"), 1280)));
        String color = Store.str(page, "color");
        String pictureId = "start" + Store.id(page) + "_" + w + "x" + h;
        String url = s.pictureUrl(pictureId);
        if (!s.hasPicture(pictureId)) {
            s.putPicture(pictureId, Store.png(w, h, Integer.parseInt(color.substring(1), 16)), "image/png");
        }
        JsonObject out = new JsonObject();
        out.addProperty("imageUrl", url);
        out.add("effect", page.get("effect"));
        return out;
    }

    /** ResponseGetAlarmImage: the first count reminder pictures. */
    private static Object alarmImages(Store s, Request req) throws ApiError {
        int count = (int) req.groupLong(1);
        JsonArray pictures = new JsonArray();
        for (JsonObject p : s.table("alarmImages")) {
            if (pictures.size() < count) {
                JsonObject item = new JsonObject();
                item.add("imageUrl", p.get("imageUrl"));
                pictures.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalCount", pictures.size());
        out.add("pictures", pictures);
        return out;
    }

    private static Object feedback(Store s, Request req) throws ApiError {
        JsonObject row = new JsonObject();
        row.addProperty("feedback", req.require("feedback"));
        row.addProperty("contact", req.param("contact"));
        row.addProperty("userId", req.userId());
        row.addProperty("createTime", Store.now());
        return new Reply(201, s.insert("feedbacks", row));
    }

    /** ResponseSchoolList: schools whose name holds the text (type 1), or nearest first (type 2). */
    private static Object schools(Store s, Request req) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        if ("2".equals(req.param("type"))) {
            double lat = toDouble(req.require("lat"));
            double lng = toDouble(req.require("lng"));
            found.addAll(s.table("schools"));
            found.sort(Comparator.comparingDouble(o -> distance(o, lat, lng)));
        } else {
            String name = req.param("name") == null ? "" : req.param("name").toLowerCase(Locale.ROOT);
            for (JsonObject o : s.table("schools")) {
                if (Store.str(o, "name").toLowerCase(Locale.ROOT).contains(name)) {
                    found.add(o);
                }
            }
            found.sort(Comparator.comparing(o -> Store.str(o, "name")));
        }
        JsonArray items = new JsonArray();
        for (JsonObject o : found) {
            items.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    private static double toDouble(String s) throws ApiError {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("not a number: " + s);
        }
    }

    private static double distance(JsonObject o, double lat, double lng) {
        double dLat = o.get("lat").getAsDouble() - lat;
        double dLng = (o.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    /** Appends the body, with its kind and the caller, to the "statistics" log. */
    private static Object statistic(Store s, Request req, String kind) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        entry.addProperty("caller", req.userId());
        for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
            entry.add(e.getKey(), e.getValue());
        }
        s.log("statistics", entry);
        return new JsonObject();
    }
}

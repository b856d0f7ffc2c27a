/*
 * The backend stand-in's contact endpoints (ContactApiService and UserApiService.addContacts):
 * people search, a user's contacts, the recommended contacts, the invite templates, the phone
 * numbers a user uploads, follow and unfollow (POST /accuses, a report on a user, is TopicApi's).
 * Follow edges are rows {userId, targetId} of the "follows" table (userId follows targetId); the
 * relation and the counts each contact carries are AccountApi.contactOf's, seen by the caller.
 * Uploaded numbers are rows {userId, cellphone} of "phoneContacts"; a user recommended to the
 * caller is one whose phone number the caller uploaded and whom the caller does not follow yet.
 * GET /goals?userId, the list of a user's goals that a profile shows, is GoalApi's.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Reply;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ContactApi {

    /** The source a recommended contact is shown with (Contact.sourceName). */
    static final String SOURCE_PHONE_CONTACTS = "In your phone contacts";

    private ContactApi() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        server.route("GET", "/users", req -> search(s, req));
        server.route("GET", "/users/(\\d+)/contacts", req -> contacts(s, req));
        server.route("POST", "/users/(\\d+)/contacts", req -> uploadPhones(s, req));
        server.route("GET", "/users/(\\d+)/recommendedContacts", req -> recommended(s, req));
        server.route("GET", "/templates", req -> templates(s));
        server.route("POST", "/users/(\\d+)/fans", req -> follow(s, req));
        server.route("DELETE", "/users/(\\d+)/fans/(\\d+)", req -> unfollow(s, req));
    }

    /** ResponseGetContacts: the users whose name holds the keyword, or whose phone is it; not the caller. */
    private static Object search(Store s, Request req) throws ApiError {
        String name = req.require("name").trim();
        String lower = name.toLowerCase(Locale.ROOT);
        JsonObject caller = req.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : s.table("users")) {
            String userName = Store.str(u, "name");
            boolean match = (userName != null && userName.toLowerCase(Locale.ROOT).contains(lower))
                    || name.equals(Store.str(u, "cellphone"));
            if (match && (caller == null || Store.id(u) != Store.id(caller))) {
                found.add(AccountApi.contactOf(s, u, caller));
            }
        }
        return Store.page(found, 1, Math.max(1, found.size()));
    }

    /** ResponseGetContacts: one page of the users the user follows, the latest first. */
    private static Object contacts(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject user = s.require("users", req.groupLong(1));
        List<JsonObject> edges = s.where("follows", "userId", String.valueOf(Store.id(user)));
        List<JsonObject> found = new ArrayList<>();
        for (int i = edges.size() - 1; i >= 0; i--) {
            JsonObject target = s.find("users", edges.get(i).get("targetId").getAsLong());
            if (target != null) {
                found.add(AccountApi.contactOf(s, target, caller));
            }
        }
        return Store.page(found, req);
    }

    /**
     * ResponseGetContacts: one page of the users whose phone numbers the caller uploaded, in the
     * order uploaded, less the caller and those the caller follows already.
     */
    private static Object recommended(Store s, Request req) throws ApiError {
        JsonObject caller = ownerOnly(s, req);
        long callerId = Store.id(caller);
        List<JsonObject> found = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (JsonObject row : s.where("phoneContacts", "userId", String.valueOf(callerId))) {
            JsonObject u = s.findBy("users", "cellphone", Store.str(row, "cellphone"));
            if (u == null || Store.id(u) == callerId || seen.contains(Store.id(u))
                    || AccountApi.follows(s, callerId, Store.id(u))) {
                continue;
            }
            seen.add(Store.id(u));
            JsonObject c = AccountApi.contactOf(s, u, caller);
            c.addProperty("sourceName", SOURCE_PHONE_CONTACTS);
            found.add(c);
        }
        return Store.page(found, req);
    }

    /** Keeps the phone numbers the user uploads (RequestAddContacts {cellphones}); each once. */
    private static Object uploadPhones(Store s, Request req) throws ApiError {
        JsonObject caller = ownerOnly(s, req);
        JsonElement list = req.json().get("cellphones");
        if (list == null || !list.isJsonArray()) {
            throw ApiError.badRequest("cellphones is required");
        }
        String key = String.valueOf(Store.id(caller));
        int added = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            String phone = e.isJsonNull() ? "" : e.getAsString().trim();
            if (phone.isEmpty()) {
                continue;
            }
            boolean known = false;
            for (JsonObject row : s.where("phoneContacts", "userId", key)) {
                known |= phone.equals(Store.str(row, "cellphone"));
            }
            if (!known) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", Store.id(caller));
                row.addProperty("cellphone", phone);
                s.table("phoneContacts").add(row);
                added++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("added", added);
        return new Reply(201, out);
    }

    /** ResponseGetInviteTemplates {items: [{id, template}]} (id 0: SMS, 1: third party). */
    private static Object templates(Store s) {
        JsonArray items = new JsonArray();
        for (JsonObject t : s.table("templates")) {
            items.add(t);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /** The caller follows the user of the path; answers the user as the caller now sees them. */
    private static Object follow(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject target = s.require("users", req.groupLong(1));
        if (Store.id(target) == Store.id(caller)) {
            throw ApiError.badRequest("a user can't follow themselves");
        }
        if (AccountApi.follows(s, Store.id(caller), Store.id(target))) {
            throw new ApiError(409, "ItemExists", "already following");
        }
        JsonObject edge = new JsonObject();
        edge.addProperty("userId", Store.id(caller));
        edge.addProperty("targetId", Store.id(target));
        edge.addProperty("createTime", Store.now());
        s.table("follows").add(edge);
        NotificationApi.notify(s, Store.id(target), NotificationApi.CATEGORY_FANS, Store.id(caller), null, 0, null);
        return new Reply(201, AccountApi.detail(AccountApi.contactOf(s, target, caller)));
    }

    /** DELETE /users/{followId}/fans/{userId}: the caller (userId) stops following followId. */
    private static Object unfollow(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject target = s.require("users", req.groupLong(1));
        if (req.groupLong(2) != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the fan can remove a follow");
        }
        String targetKey = String.valueOf(Store.id(target));
        if (!s.table("follows").removeIf(f -> Store.id(caller) == f.get("userId").getAsLong()
                && targetKey.equals(Store.str(f, "targetId")))) {
            throw ApiError.notFound("follow of " + targetKey);
        }
        return AccountApi.detail(AccountApi.contactOf(s, target, caller));
    }

    /** The caller, when the path's user is the caller; else 403. */
    private static JsonObject ownerOnly(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        s.require("users", req.groupLong(1));
        if (req.groupLong(1) != Store.id(caller)) {
            throw new ApiError(403, "Forbidden", "only the owner can do this");
        }
        return caller;
    }
}

/*
 * The backend stand-in's endpoints behind the main tabs' first screens: the jobs tab's "guess you
 * like" list (GET /recruit type 4) and banners (GET /detaileventlist), and the unread-notification
 * mark of the main and "me" tabs (GET /notifications/new). The topic tab's new-message flags
 * (GET /huati) are TopicApi's.
 *
 * Rows it reads: "jobs" (the fields of rest/model/Recruit and the job detail, with salary_type,
 * city as a dictionary name and job_lat/job_lng), "banners" {id, type, city (dictionary id, empty
 * for every city), action, actionParam, imageUrl} and "notifications" {userId: the one notified,
 * state: 0 unread}.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class StartApi {

    /** GET /recruit type of the "guess you like" list. */
    static final String TYPE_GUESS_LOVE = "4";

    private StartApi() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        server.route("GET", "/recruit", req -> recruit(s, req));
        server.route("GET", "/detaileventlist", req -> banners(s, req));
        server.route("GET", "/notifications/new", req -> hasNewNotification(s, req));
    }

    // ------------------------------------------------------------------ jobs

    /**
     * GET /recruit: type 4 here, type 1 the maps' (MapApi.near); the other types are the jobs
     * endpoints' (RecruitApi.list).
     */
    private static Object recruit(Store s, Request req) throws ApiError {
        String type = req.param("type");
        if (TYPE_GUESS_LOVE.equals(type)) {
            return guessLove(s, req);
        } else if (MapApi.TYPE_NEAR.equals(type)) {
            return MapApi.near(s, req);
        }
        return RecruitApi.list(s, req, type);
    }

    /**
     * "Guess you like": the published jobs of the city asked for (a dictionary id or a city name;
     * none: every city), nearest to lat/lng first, paged.
     */
    static Object guessLove(Store s, Request req) throws ApiError {
        String city = cityName(s, req.param("city"));
        double lat = toDouble(req.param("lat"));
        double lng = toDouble(req.param("lng"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : s.table("jobs")) {
            if ("1".equals(Store.str(job, "publish_state"))
                    && (city == null || city.equalsIgnoreCase(Store.str(job, "city")))) {
                found.add(job);
            }
        }
        found.sort(Comparator.comparingDouble(job -> metres(job, lat, lng)));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject job : found) {
            items.add(recruitItem(job, lat, lng));
        }
        return Store.page(items, req);
    }

    /** A dictionary id of the cities (dictionary 1) as its name; a name as it is; empty: null. */
    static String cityName(Store s, String city) {
        if (city == null || city.isEmpty()) {
            return null;
        }
        JsonObject cities = s.find("dictionaries", 1);
        if (cities != null) {
            for (JsonElement e : cities.getAsJsonArray("items")) {
                if (city.equals(Store.str(e.getAsJsonObject(), "id"))) {
                    return Store.str(e.getAsJsonObject(), "name");
                }
            }
        }
        return city;
    }

    /**
     * A job row as a list item (rest/model/Recruit): its fields, the salary with its unit
     * ("150/day") and the distance from the point ("850m", "5.7km").
     */
    public static JsonObject recruitItem(JsonObject job, double lat, double lng) {
        JsonObject item = job.deepCopy();
        String unit = Store.str(job, "salary_type");
        if (unit != null && Store.str(job, "salary") != null) {
            item.addProperty("salary", Store.str(job, "salary") + "/" + unit);
        }
        double m = metres(job, lat, lng);
        item.addProperty("distance", m < 1000 ? Math.round(m) + "m"
                : String.format(Locale.ROOT, "%.1fkm", m / 1000));
        return item;
    }

    /** The great-circle distance in metres from the point to the job. */
    static double metres(JsonObject job, double lat, double lng) {
        double jobLat = toDouble(Store.str(job, "job_lat"));
        double jobLng = toDouble(Store.str(job, "job_lng"));
        double dLat = Math.toRadians(jobLat - lat);
        double dLng = Math.toRadians(jobLng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(jobLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double toDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ResponseBanner: the banners of the kind v (1: the jobs tab's) for the city and for all. */
    private static Object banners(Store s, Request req) {
        String kind = req.param("v") == null ? "1" : req.param("v");
        String city = req.param("city");
        JsonArray items = new JsonArray();
        for (JsonObject b : s.table("banners")) {
            String bannerCity = Store.str(b, "city");
            if (kind.equals(Store.str(b, "type"))
                    && (bannerCity == null || bannerCity.isEmpty() || bannerCity.equals(city))) {
                items.add(b);
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    // ------------------------------------------------------------------ notifications

    /** ResponseQueryHasNewNotification: whether the caller has an unread notification. */
    private static Object hasNewNotification(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        boolean hasNew = false;
        for (JsonObject n : s.where("notifications", "userId", String.valueOf(Store.id(caller)))) {
            if (BackendServer.toInt(Store.str(n, "state"), 0) == 0) {
                hasNew = true;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("hasNew", hasNew);
        return out;
    }
}

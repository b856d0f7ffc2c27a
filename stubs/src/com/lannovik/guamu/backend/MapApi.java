/*
 * The backend stand-in's endpoint behind the jobs maps: the nearby jobs (GET /recruit type 1) of the
 * nearby map and the nearby list. GET /recruit itself is StartApi's route, which hands type 1 here.
 *
 * Rows it reads: "jobs" (rest/model/Recruit fields with job_lat/job_lng, city as a dictionary name).
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MapApi {

    /** GET /recruit type of the nearby jobs. */
    static final String TYPE_NEAR = "1";

    private MapApi() {
    }

    /**
     * Type 1, nearby jobs: the published jobs of the city (a dictionary id or a name; none: every
     * city), nearest to lat/lng first, paged; each with its distance and the search_zone of the page
     * (the width in km of the area around the point that holds the page's jobs, from which the map
     * takes its zoom).
     */
    static Object near(Store s, Request req) {
        String city = StartApi.cityName(s, req.param("city"));
        double lat = number(req.param("lat"));
        double lng = number(req.param("lng"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : s.table("jobs")) {
            if ("1".equals(Store.str(job, "publish_state"))
                    && (city == null || city.equalsIgnoreCase(Store.str(job, "city")))) {
                found.add(job);
            }
        }
        found.sort(Comparator.comparingDouble(job -> StartApi.metres(job, lat, lng)));
        JsonObject page = Store.page(found, req);
        JsonArray items = page.getAsJsonArray("items");
        double farthest = 0;
        for (int i = 0; i < items.size(); i++) {
            farthest = Math.max(farthest, StartApi.metres(items.get(i).getAsJsonObject(), lat, lng));
        }
        String zone = String.valueOf((int) Math.ceil(2 * farthest / 1000));
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = StartApi.recruitItem(items.get(i).getAsJsonObject(), lat, lng);
            item.addProperty("search_zone", zone);
            items.set(i, item);
        }
        return page;
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

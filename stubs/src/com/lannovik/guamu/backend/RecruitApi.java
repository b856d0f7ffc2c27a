/*
 * The backend stand-in's job endpoints (RecruitApiService, but for the "guess you like" list and
 * the dictionary): the job lists of GET /recruit type 2 (the swipe cards) and 3 (all jobs, with
 * filters and sort), search, the filter data, favourites (collect), ignore, the job detail with
 * the caller's flags, sign-ups (enroll) and their states, the company page, complaints and
 * comments. GET /recruit itself is StartApi's route, which hands types 2 and 3 to list().
 *
 * Rows it reads and writes: "jobs" (rest/model/Recruit and RecruitDetial fields, with job_type,
 * salary and its unit salary_type, city as a dictionary name), "companies" (CompanyInfo),
 * "jobTypes" (JobType), "sortTypes" (SortType), "collects" {userId, job_id, createTime},
 * "ignores" {userId, job_id, createTime}, "enrolls" {userId, job_id, state, comment_state,
 * createDate}, "accusations" {userId, job_id, accuse_type, description} and "jobComments"
 * {userId, job_id, credit, content, type}.
 *
 * Sign-up states (MyEnroll.state): 1 waiting, 2 checked, 3 hired (active); 4-7 cancelled;
 * 8 not passed. Comment states: 1 none, 2 waiting for the user's comment, 3 commented.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Reply;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class RecruitApi {

    static final String TYPE_FINE = "2";
    static final String TYPE_ALL = "3";
    /** Sort of type 3: by pay (else nearest first). */
    static final String SORT_PAY = "2";
    /** The "all types" filter TypeAdapter puts first. */
    static final String ALL_TYPES = "0";
    static final String PUBLISHED = "1";
    static final String HIRING_ENDED = "2";

    private RecruitApi() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        server.route("GET", "/recruit/search", req -> search(s, req));
        server.route("GET", "/recruit/data", req -> filterData(s));
        server.route("POST", "/recruit/collect", req -> toggleCollect(s, req));
        server.route("GET", "/recruit/collect/list", req -> collected(s, req));
        server.route("POST", "/recruit/ignore", req -> ignore(s, req));
        server.route("GET", "/recruit/getAppJobDetail", req -> detail(s, req));
        server.route("POST", "/recruit/myEnroll", req -> enroll(s, req));
        server.route("GET", "/recruit/myEnroll", req -> myEnrolls(s, req));
        server.route("POST", "/recruit/enroll", req -> changeEnroll(s, req));
        server.route("GET", "/recruit/enroll/list", req -> enrollees(s, req));
        server.route("GET", "/recruit/getAppEntpBriefInfo", req -> companyInfo(s, req));
        server.route("GET", "/recruit/getAppEntpDetail", req -> companyJobs(s, req));
        server.route("POST", "/recruit/accuse", req -> accuse(s, req));
        server.route("POST", "/recruit/jobcomment", req -> comment(s, req));
    }

    // ------------------------------------------------------------------ lists

    /** GET /recruit of type 2 or 3 (StartApi's route hands them here). */
    static Object list(Store s, Request req, String type) throws ApiError {
        if (TYPE_FINE.equals(type)) {
            return fine(s, req);
        } else if (TYPE_ALL.equals(type)) {
            return all(s, req);
        }
        throw ApiError.badRequest("unknown recruit list type: " + type);
    }

    /**
     * Type 3, all jobs: the published jobs of the city (a dictionary id or a name) and area (when
     * one is given that is not the city itself), of the job type (job_type; "0": all), nearest to
     * lat/lng first or, with sort 2, best paid first.
     */
    private static Object all(Store s, Request req) {
        double lat = number(req.param("lat"));
        double lng = number(req.param("lng"));
        String jobType = req.param("job_type") != null ? req.param("job_type") : req.param("jobtype");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : inPlace(s, req)) {
            if (jobType == null || jobType.isEmpty() || ALL_TYPES.equals(jobType)
                    || jobType.equals(Store.str(job, "job_type"))) {
                found.add(job);
            }
        }
        if (SORT_PAY.equals(req.param("sort"))) {
            found.sort(Comparator.comparingDouble(RecruitApi::payPerDay).reversed());
        } else {
            found.sort(Comparator.comparingDouble(job -> StartApi.metres(job, lat, lng)));
        }
        return Store.page(items(s, found, lat, lng), req);
    }

    /**
     * Type 2, the swipe cards: the published jobs of the city and area that still hire and that
     * the caller has not collected, nearest first; the ones the caller ignored come last.
     */
    private static Object fine(Store s, Request req) {
        double lat = number(req.param("lat"));
        double lng = number(req.param("lng"));
        long caller = req.userId();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : inPlace(s, req)) {
            if (!HIRING_ENDED.equals(Store.str(job, "audit_state"))
                    && findOf(s, "collects", caller, Store.str(job, "job_id")) == null) {
                found.add(job);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject job) ->
                        findOf(s, "ignores", caller, Store.str(job, "job_id")) == null ? 0 : 1)
                .thenComparingDouble(job -> StartApi.metres(job, lat, lng)));
        return Store.page(items(s, found, lat, lng), req);
    }

    /** The published jobs of the city and area asked for. */
    private static List<JsonObject> inPlace(Store s, Request req) {
        String city = StartApi.cityName(s, req.param("city"));
        String area = StartApi.cityName(s, req.param("area"));
        if (area != null && area.equalsIgnoreCase(city)) {
            area = null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : s.table("jobs")) {
            if (PUBLISHED.equals(Store.str(job, "publish_state"))
                    && (city == null || city.equalsIgnoreCase(Store.str(job, "city")))
                    && (area == null || area.equalsIgnoreCase(Store.str(job, "area")))) {
                found.add(job);
            }
        }
        return found;
    }

    /**
     * GET /recruit/search: the published jobs of the city whose name, company, area, content or
     * tags hold the key (any case), newest first.
     */
    private static Object search(Store s, Request req) throws ApiError {
        String key = req.require("key").toLowerCase(Locale.ROOT);
        String city = StartApi.cityName(s, req.param("city"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : s.table("jobs")) {
            String text = (Store.str(job, "job_name") + " " + Store.str(job, "company_name") + " "
                    + Store.str(job, "area") + " " + Store.str(job, "work_content") + " "
                    + job.get("tags")).toLowerCase(Locale.ROOT);
            if (PUBLISHED.equals(Store.str(job, "publish_state")) && text.contains(key)
                    && (city == null || city.equalsIgnoreCase(Store.str(job, "city")))) {
                found.add(job);
            }
        }
        found.sort(Comparator.comparing((JsonObject job) -> Store.str(job, "pub_time")).reversed());
        return Store.page(items(s, found, Double.NaN, 0), req);
    }

    /** ResponseRecruitData: the job types and the sorts of the all-jobs filters. */
    private static Object filterData(Store s) {
        JsonObject out = new JsonObject();
        out.add("job_type", array(s.table("jobTypes")));
        out.add("sort", array(s.table("sortTypes")));
        return out;
    }

    /**
     * The jobs as list items (rest/model/Recruit): the salary with its unit, the distance from
     * lat/lng (none when lat is NaN) and the company's reliability.
     */
    private static List<JsonObject> items(Store s, List<JsonObject> jobs, double lat, double lng) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject job : jobs) {
            JsonObject item = StartApi.recruitItem(job, Double.isNaN(lat) ? 0 : lat, lng);
            if (Double.isNaN(lat)) {
                item.remove("distance");
            }
            String reliability = reliability(s, Store.str(job, "company_id"));
            if (reliability != null) {
                item.addProperty("reliabilit", reliability);
            }
            items.add(item);
        }
        return items;
    }

    /** The mean credit (0-100) of the comments on the company's jobs as stars (0-5); none: 0. */
    private static String reliability(Store s, String companyId) {
        double sum = 0;
        int n = 0;
        for (JsonObject c : s.table("jobComments")) {
            JsonObject job = s.findBy("jobs", "job_id", Store.str(c, "job_id"));
            if (job != null && companyId != null && companyId.equals(Store.str(job, "company_id"))) {
                sum += number(Store.str(c, "credit"));
                n++;
            }
        }
        return n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / n / 20);
    }

    /** The salary as pay per day: hours of 8, weeks of 5 days, months of 22. */
    private static double payPerDay(JsonObject job) {
        double pay = number(Store.str(job, "salary"));
        String unit = String.valueOf(Store.str(job, "salary_type"));
        switch (unit) {
            case "hour":
                return pay * 8;
            case "week":
                return pay / 5;
            case "month":
                return pay / 22;
            default:
                return pay;
        }
    }

    // ------------------------------------------------------------------ favourites and ignore

    /** POST /recruit/collect {job_id}: collects the job, or drops it when collected; ResponseState. */
    private static Object toggleCollect(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String jobId = job(s, req.require("job_id")).get("job_id").getAsString();
        JsonObject collect = findOf(s, "collects", Store.id(caller), jobId);
        if (collect != null) {
            s.table("collects").remove(collect);
            return state("0");
        }
        s.table("collects").add(row(caller, jobId, "createTime"));
        return state("1");
    }

    /** GET /recruit/collect/list: the caller's collected jobs, the last collected first. */
    private static Object collected(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        List<JsonObject> collects = s.where("collects", "userId", String.valueOf(Store.id(caller)));
        List<JsonObject> jobs = new ArrayList<>();
        for (int i = collects.size() - 1; i >= 0; i--) {
            JsonObject job = s.findBy("jobs", "job_id", Store.str(collects.get(i), "job_id"));
            if (job != null) {
                jobs.add(job);
            }
        }
        return Store.page(items(s, jobs, Double.NaN, 0), req);
    }

    /**
     * POST /recruit/ignore {job_id}: the caller is not interested; the job goes last among the
     * caller's cards and leaves the caller's favourites. ResponseState "0" (not collected).
     */
    private static Object ignore(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String jobId = job(s, req.require("job_id")).get("job_id").getAsString();
        JsonObject collect = findOf(s, "collects", Store.id(caller), jobId);
        if (collect != null) {
            s.table("collects").remove(collect);
        }
        if (findOf(s, "ignores", Store.id(caller), jobId) == null) {
            s.table("ignores").add(row(caller, jobId, "createTime"));
        }
        return state("0");
    }

    // ------------------------------------------------------------------ detail

    /**
     * GET /recruit/getAppJobDetail?id: RecruitDetial with the caller's flags (enroll "1" while the
     * caller's sign-up is active, is_collect, infoCompleted: the profile holds name, birth,
     * school, major and city) and the active sign-ups, the newest first.
     */
    private static Object detail(Store s, Request req) throws ApiError {
        JsonObject job = job(s, req.require("id"));
        String jobId = Store.str(job, "job_id");
        JsonObject caller = req.user();
        long callerId = caller == null ? 0 : Store.id(caller);
        JsonObject out = job.deepCopy();
        out.addProperty("salary_type", "/" + Store.str(job, "salary_type"));
        JsonObject company = s.find("companies", (long) number(Store.str(job, "company_id")));
        if (company != null) {
            out.add("cert_state", company.get("cert_state"));
        }
        JsonObject own = activeEnroll(s, callerId, jobId);
        out.addProperty("enroll", own == null ? "0" : "1");
        out.addProperty("is_collect", findOf(s, "collects", callerId, jobId) == null ? "0" : "1");
        out.addProperty("infoCompleted", caller != null && profileComplete(caller) ? "1" : "0");
        JsonArray items = new JsonArray();
        for (JsonObject e : activeEnrolls(s, jobId)) {
            JsonObject user = s.find("users", (long) number(Store.str(e, "userId")));
            if (user != null) {
                JsonObject item = new JsonObject();
                item.addProperty("userId", String.valueOf(Store.id(user)));
                item.add("pictureUrl", user.get("pictureUrl"));
                item.addProperty("gender", Store.str(user, "gender"));
                items.add(item);
            }
        }
        out.add("items", items);
        return out;
    }

    private static boolean profileComplete(JsonObject user) {
        for (String f : new String[] {"name", "birth", "school", "major", "city"}) {
            String v = Store.str(user, f);
            if (v == null || v.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ sign-ups

    /**
     * POST /recruit/myEnroll {job_id}: signs the caller up (state 1, waiting). ResponseEnrollState:
     * state "2" with the caller's portrait, or "1" when the caller's profile is not complete. A
     * job that is offline or no longer hiring, or an active sign-up, is refused. The applicant
     * gets a system message of it.
     */
    private static Object enroll(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        JsonObject job = job(s, req.require("job_id"));
        String jobId = Store.str(job, "job_id");
        JsonObject out = new JsonObject();
        if (!profileComplete(caller)) {
            out.addProperty("state", "1");
            return out;
        }
        if (!PUBLISHED.equals(Store.str(job, "publish_state"))
                || HIRING_ENDED.equals(Store.str(job, "audit_state"))) {
            throw new ApiError(400, "JobClosed", "this job takes no more sign-ups");
        }
        if (activeEnroll(s, Store.id(caller), jobId) != null) {
            throw new ApiError(409, "ItemExists", "already signed up for this job");
        }
        JsonObject e = row(caller, jobId, "createDate");
        e.addProperty("state", "1");
        e.addProperty("comment_state", "1");
        s.insert("enrolls", e);
        NotificationApi.notifyEnrolled(s, Store.id(caller), job);
        out.addProperty("state", "2");
        out.addProperty("userId", String.valueOf(Store.id(caller)));
        out.add("pictureUrl", caller.get("pictureUrl"));
        out.addProperty("gender", Store.str(caller, "gender"));
        return out;
    }

    /**
     * GET /recruit/myEnroll?state: the caller's sign-ups (MyEnroll), the newest first, of the tab
     * asked for: 1 (or none) all, 2 pending (waiting, checked), 3 hired, 4 ended (cancelled or not
     * passed).
     */
    private static Object myEnrolls(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String tab = req.param("state") == null || req.param("state").isEmpty() ? "1" : req.param("state");
        List<JsonObject> mine = s.where("enrolls", "userId", String.valueOf(Store.id(caller)));
        mine.sort(Comparator.comparing((JsonObject e) -> Store.str(e, "createDate"))
                .thenComparingLong(Store::id).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : mine) {
            int state = BackendServer.toInt(Store.str(e, "state"), 0);
            boolean shown;
            switch (tab) {
                case "2":
                    shown = state == 1 || state == 2;
                    break;
                case "3":
                    shown = state == 3;
                    break;
                case "4":
                    shown = state >= 4;
                    break;
                default:
                    shown = true;
            }
            JsonObject job = s.findBy("jobs", "job_id", Store.str(e, "job_id"));
            if (shown && job != null) {
                JsonObject item = new JsonObject();
                for (String f : new String[] {"job_id", "job_name", "cert_state", "area",
                        "company_icon", "job_type_icon"}) {
                    item.add(f, job.get(f));
                }
                item.add("startTime", job.get("start_time"));
                item.addProperty("salary", Store.str(job, "salary") + "/" + Store.str(job, "salary_type"));
                item.add("createDate", e.get("createDate"));
                item.add("state", e.get("state"));
                item.add("comment_state", e.get("comment_state"));
                items.add(item);
            }
        }
        return Store.page(items, req);
    }

    /**
     * POST /recruit/enroll {job_id, state} (body or query): the caller cancels an active sign-up
     * (new state 4-8). Replies with an empty body.
     */
    private static Object changeEnroll(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String jobId = job(s, req.require("job_id")).get("job_id").getAsString();
        int state = BackendServer.toInt(req.require("state"), 0);
        if (state < 4 || state > 8) {
            throw ApiError.badRequest("a sign-up can only be cancelled (state 4-8): " + state);
        }
        JsonObject e = activeEnroll(s, Store.id(caller), jobId);
        if (e == null) {
            throw ApiError.notFound("active sign-up for job " + jobId);
        }
        e.addProperty("state", String.valueOf(state));
        return new Reply(new byte[0], "application/json");
    }

    /**
     * GET /recruit/enroll/list?job_id: the job's active sign-ups as EnrollUserInfo, the newest
     * first, with the relation seen by the caller (0 none, 1 the caller follows, 2 follows the
     * caller, 3 both, 4 the caller).
     */
    private static Object enrollees(Store s, Request req) throws ApiError {
        String jobId = job(s, req.require("job_id")).get("job_id").getAsString();
        long callerId = req.userId();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : activeEnrolls(s, jobId)) {
            JsonObject user = s.find("users", (long) number(Store.str(e, "userId")));
            if (user == null) {
                continue;
            }
            long id = Store.id(user);
            JsonObject item = new JsonObject();
            item.addProperty("userId", String.valueOf(id));
            item.add("userName", user.get("name"));
            item.addProperty("gender", Store.str(user, "gender"));
            for (String f : new String[] {"pictureUrl", "city", "school", "major"}) {
                item.add(f, user.get(f));
            }
            int relation = 0;
            if (callerId == id) {
                relation = 4;
            } else if (callerId != 0) {
                relation = (AccountApi.follows(s, callerId, id) ? 1 : 0)
                        + (AccountApi.follows(s, id, callerId) ? 2 : 0);
            }
            item.addProperty("relation", String.valueOf(relation));
            items.add(item);
        }
        return Store.page(items, req);
    }

    private static JsonObject activeEnroll(Store s, long userId, String jobId) {
        for (JsonObject e : s.where("enrolls", "job_id", jobId)) {
            if (String.valueOf(userId).equals(Store.str(e, "userId"))
                    && BackendServer.toInt(Store.str(e, "state"), 0) <= 3) {
                return e;
            }
        }
        return null;
    }

    /** The job's sign-ups in states 1-3, the newest first. */
    private static List<JsonObject> activeEnrolls(Store s, String jobId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : s.where("enrolls", "job_id", jobId)) {
            if (BackendServer.toInt(Store.str(e, "state"), 0) <= 3) {
                found.add(0, e);
            }
        }
        found.sort(Comparator.comparing((JsonObject e) -> Store.str(e, "createDate")).reversed());
        return found;
    }

    // ------------------------------------------------------------------ company

    /** GET /recruit/getAppEntpBriefInfo?id: ResponseCompanyInfo {info}. */
    private static Object companyInfo(Store s, Request req) throws ApiError {
        JsonObject company = s.require("companies", BackendServer.toLong(req.require("id")));
        JsonObject out = new JsonObject();
        out.add("info", company);
        return out;
    }

    /**
     * GET /recruit/getAppEntpDetail?id: the company's jobs (CompanyDetailInfo), the newest first;
     * publish_state 1 hiring, 2 finished (offline or hiring ended).
     */
    private static Object companyJobs(Store s, Request req) throws ApiError {
        JsonObject company = s.require("companies", BackendServer.toLong(req.require("id")));
        List<JsonObject> jobs = s.where("jobs", "company_id", String.valueOf(Store.id(company)));
        jobs.sort(Comparator.comparing((JsonObject job) -> Store.str(job, "pub_time")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject job : jobs) {
            JsonObject item = new JsonObject();
            for (String f : new String[] {"job_id", "job_name", "area", "job_type_icon", "work_time",
                    "settle_acount", "salary", "work_content", "start_time", "end_time"}) {
                item.add(f, job.get(f));
            }
            JsonObject type = s.findBy("jobTypes", "id", Store.str(job, "job_type"));
            if (type != null) {
                item.add("job_type_name", type.get("name"));
            }
            item.addProperty("salary_type", "/" + Store.str(job, "salary_type"));
            item.add("publish_time", job.get("pub_time"));
            int audit = BackendServer.toInt(Store.str(job, "audit_state"), 1);
            item.addProperty("audit_state", audit);
            item.addProperty("publish_state", PUBLISHED.equals(Store.str(job, "publish_state"))
                    && audit != 2 ? 1 : 2);
            items.add(item);
        }
        return Store.page(items, req);
    }

    // ------------------------------------------------------------------ complaint and comment

    /** POST /recruit/accuse {job_id, accuse_type, description}: keeps the complaint. */
    private static Object accuse(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String jobId = job(s, req.require("job_id")).get("job_id").getAsString();
        String types = req.param("accuse_type") == null ? "" : req.param("accuse_type");
        String description = req.param("description") == null ? "" : req.param("description");
        if (types.isEmpty() && description.trim().isEmpty()) {
            throw ApiError.badRequest("a complaint needs a reason");
        }
        JsonObject row = row(caller, jobId, "createTime");
        row.addProperty("accuse_type", types);
        row.addProperty("description", description);
        return new Reply(201, s.insert("accusations", row));
    }

    /**
     * POST /recruit/jobcomment {job_id, credit (0-100), content, type}: the caller's comment on a
     * job whose sign-up waits for it (comment state 2), which becomes commented (3).
     */
    private static Object comment(Store s, Request req) throws ApiError {
        JsonObject caller = req.requireUser();
        String jobId = job(s, req.require("job_id")).get("job_id").getAsString();
        int credit = BackendServer.toInt(req.require("credit"), -1);
        if (credit < 0 || credit > 100) {
            throw ApiError.badRequest("credit must be 0-100");
        }
        JsonObject waiting = null;
        for (JsonObject e : s.where("enrolls", "job_id", jobId)) {
            if (String.valueOf(Store.id(caller)).equals(Store.str(e, "userId"))
                    && "2".equals(Store.str(e, "comment_state"))) {
                waiting = e;
            }
        }
        if (waiting == null) {
            throw new ApiError(403, "Forbidden", "no sign-up of this job waits for a comment");
        }
        waiting.addProperty("comment_state", "3");
        JsonObject row = row(caller, jobId, "createTime");
        row.addProperty("credit", String.valueOf(credit));
        row.addProperty("content", req.param("content") == null ? "" : req.param("content"));
        row.addProperty("type", req.param("type"));
        return new Reply(201, s.insert("jobComments", row));
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject job(Store s, String jobId) throws ApiError {
        JsonObject job = s.findBy("jobs", "job_id", jobId);
        if (job == null) {
            throw ApiError.notFound("job " + jobId);
        }
        return job;
    }

    /** The row of the table for the user and job, or null. */
    private static JsonObject findOf(Store s, String table, long userId, String jobId) {
        for (JsonObject o : s.where(table, "job_id", jobId)) {
            if (String.valueOf(userId).equals(Store.str(o, "userId"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject row(JsonObject caller, String jobId, String timeField) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.id(caller));
        row.addProperty("job_id", jobId);
        row.addProperty(timeField, Store.now());
        return row;
    }

    private static JsonObject state(String state) {
        JsonObject out = new JsonObject();
        out.addProperty("state", state);
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement r : rows) {
            a.add(r);
        }
        return a;
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

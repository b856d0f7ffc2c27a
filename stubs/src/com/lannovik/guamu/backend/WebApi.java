/*
 * The backend stand-in's web pages: the job and company pages that the app opens in web/WebActivity
 * (the server's pages, not the app's). The stand-in hands their URLs out in every job row it
 * serves: job_url (GET /page/job/<job_id>) and company_url (GET /page/company/<company_id>), both
 * under the stand-in's base. The app adds app_token, type=2 and version=2.1 to the query; the page
 * reads the caller from app_token.
 *
 * Each page is a small HTML page whose script calls the app's JS bridge (web/JsBridge, added as
 * window.android) as the server's pages do: the data the bridge is handed (a job as the JSON of
 * rest/model/Recruit) stands on a line of its own, "var job = {...};" or "var jobs = [...];".
 * - Job page: the company (gotoCompanyDetail), the map (openJobMap), the contact's phone
 *   (callPhone, openAskDialog), the sign-ups (openApplicantList; each one's picture gotoUserCenter),
 *   favourite (POST /recruit/collect, then onFavoriteResult with its answer; a guest: gotoLogin),
 *   sign up (a guest: refreshAfterLogin; an incomplete profile: showUserInfoCompleteConfirmDialog,
 *   and gotoUserInfoCompletePage from the note; else POST /recruit/myEnroll, then isEnrollResult
 *   with its answer, {"state":"3"} on 401, {"state":"0"} when refused, showToast with the server's
 *   message when already signed up) and report (gotoComplain).
 * - Company page: the company and its published jobs, each opened with gotoJobDetail and shown on
 *   the map with openCompanyMap.
 * - Help page (GET /service/guide.jsp, outside the API, as RestClient.URL_HELP names it): a few
 *   lines on what the app's screens do.
 *
 * Rows it reads: "jobs", "companies", "enrolls", "users" (see RecruitApi); it adds job_url and
 * company_url to the job rows.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.BackendServer.ApiError;
import com.lannovik.guamu.backend.BackendServer.Reply;
import com.lannovik.guamu.backend.BackendServer.Request;

import java.nio.charset.StandardCharsets;

public final class WebApi {

    /** The help page's path, outside the API. */
    static final String HELP_PAGE = "/service/guide.jsp";

    private WebApi() {
    }

    static void register(BackendServer server) {
        Store s = server.getStore();
        String base = server.getBaseUrl();
        for (JsonObject job : s.table("jobs")) {
            job.addProperty("job_url", jobPageUrl(base, Store.str(job, "job_id")));
            job.addProperty("company_url", companyPageUrl(base, Store.str(job, "company_id")));
        }
        server.route("GET", "/page/job/(\\w+)", req -> jobPage(s, base, req));
        server.route("GET", "/page/company/(\\w+)", req -> companyPage(s, req));
    }

    /** The URL of a job's page (the stand-in's base ends with "/"). */
    public static String jobPageUrl(String base, String jobId) {
        return base + "page/job/" + jobId;
    }

    public static String companyPageUrl(String base, String companyId) {
        return base + "page/company/" + companyId;
    }

    // ------------------------------------------------------------------ pages

    /** GET /page/job/<job_id>?app_token: the job with the caller's actions. */
    private static Object jobPage(Store s, String base, Request req) throws ApiError {
        JsonObject job = s.findBy("jobs", "job_id", req.group(1));
        if (job == null) {
            throw ApiError.notFound("job " + req.group(1));
        }
        String jobId = Store.str(job, "job_id");
        JsonObject caller = req.user();
        StringBuilder h = head(Store.str(job, "job_name"));
        h.append("<p><a href=\"#\" onclick=\"android.gotoCompanyDetail(JSON.stringify(job))\">")
                .append(esc(Store.str(job, "company_name"))).append("</a></p>\n");
        h.append("<p>").append(esc(Store.str(job, "salary"))).append('/').append(esc(Store.str(job, "salary_type")))
                .append(", ").append(esc(Store.str(job, "settle_acount"))).append("</p>\n");
        h.append("<p>").append(esc(Store.str(job, "start_time"))).append(" - ")
                .append(esc(Store.str(job, "end_time"))).append(", ").append(esc(Store.str(job, "work_time")))
                .append("</p>\n");
        h.append("<p>").append(esc(Store.str(job, "work_place")))
                .append(" <button onclick=\"android.openJobMap(JSON.stringify(job))\">Map</button></p>\n");
        h.append("<p>").append(esc(Store.str(job, "work_content"))).append("</p>\n");
        h.append("<p>").append(esc(Store.str(job, "linkman")))
                .append(" <a href=\"#\" onclick=\"android.callPhone(job.cellphone)\">")
                .append(esc(Store.str(job, "cellphone"))).append("</a>")
                .append(" <button onclick=\"android.openAskDialog(job.cellphone)\">Ask</button></p>\n");

        // the sign-ups (states 1-3)
        int count = 0;
        StringBuilder pictures = new StringBuilder();
        for (JsonObject e : s.where("enrolls", "job_id", jobId)) {
            JsonObject user = s.find("users", (long) BackendServer.toInt(Store.str(e, "userId"), 0));
            if (user != null && BackendServer.toInt(Store.str(e, "state"), 0) <= 3) {
                count++;
                pictures.append(" <img width=\"40\" src=\"").append(esc(Store.str(user, "pictureUrl")))
                        .append("\" onclick=\"android.gotoUserCenter(").append(Store.id(user)).append(")\">");
            }
        }
        h.append("<p><a href=\"#\" onclick=\"android.openApplicantList(JSON.stringify(job))\">Signed up: ")
                .append(count).append("</a>").append(pictures).append("</p>\n");

        if (caller == null) {
            h.append("<button onclick=\"android.refreshAfterLogin()\">Log in to sign up</button>\n");
        } else if (!profileComplete(caller)) {
            h.append("<p>Complete your profile to sign up: <a href=\"#\"")
                    .append(" onclick=\"android.gotoUserInfoCompletePage()\">complete it</a></p>\n");
            h.append("<button onclick=\"android.showUserInfoCompleteConfirmDialog()\">Sign up</button>\n");
        } else {
            h.append("<button onclick=\"enroll()\">Sign up</button>\n");
        }
        h.append("<button onclick=\"favorite()\">Favourite</button>\n");
        h.append("<p><a href=\"#\" onclick=\"android.gotoComplain(JSON.stringify(job))\">Report this job</a></p>\n");

        h.append("<script>\n");
        h.append("var api = ").append(BackendServer.GSON.toJson(base)).append(";\n");
        h.append("var token = ").append(BackendServer.GSON.toJson(caller == null ? "" : req.token())).append(";\n");
        h.append("var job = ").append(job.toString().replace("<", "\\u003c")).append(";\n");
        h.append("function post(path, done) {\n"
                + "  var x = new XMLHttpRequest();\n"
                + "  x.open('POST', api + path);\n"
                + "  x.setRequestHeader('Content-Type', 'application/json');\n"
                + "  x.setRequestHeader('Authorization', token);\n"
                + "  x.onload = function () { done(x.status, x.responseText); };\n"
                + "  x.send(JSON.stringify({job_id: job.job_id}));\n"
                + "}\n"
                + "function favorite() {\n"
                + "  if (!token) { android.gotoLogin(); return; }\n"
                + "  post('recruit/collect', function (status, text) {\n"
                + "    android.onFavoriteResult(status == 200 ? text : '');\n"
                + "  });\n"
                + "}\n"
                + "function enroll() {\n"
                + "  post('recruit/myEnroll', function (status, text) {\n"
                + "    if (status == 200) android.isEnrollResult(text);\n"
                + "    else if (status == 401) android.isEnrollResult('{\"state\":\"3\"}');\n"
                + "    else if (status == 409) android.showToast(JSON.parse(text).errorMessage);\n"
                + "    else android.isEnrollResult('{\"state\":\"0\"}');\n"
                + "  });\n"
                + "}\n");
        h.append("</script>\n</body></html>\n");
        return html(h);
    }

    /** GET /page/company/<id>: the company and its published jobs. */
    private static Object companyPage(Store s, Request req) throws ApiError {
        JsonObject company = s.require("companies", BackendServer.toLong(req.group(1)));
        String companyId = String.valueOf(Store.id(company));
        StringBuilder h = head(Store.str(company, "company_name"));
        h.append("<p>").append(esc(Store.str(company, "company_type"))).append("</p>\n");
        h.append("<p>").append(esc(Store.str(company, "company_address"))).append("</p>\n");
        h.append("<p>").append(esc(Store.str(company, "description"))).append("</p>\n<ul>\n");
        JsonArray jobs = new JsonArray();
        for (JsonObject job : s.where("jobs", "company_id", companyId)) {
            if (!RecruitApi.PUBLISHED.equals(Store.str(job, "publish_state"))) {
                continue;
            }
            int i = jobs.size();
            jobs.add(job);
            h.append("<li><a href=\"#\" onclick=\"android.gotoJobDetail(JSON.stringify(jobs[").append(i)
                    .append("]))\">").append(esc(Store.str(job, "job_name"))).append("</a> ")
                    .append(esc(Store.str(job, "salary"))).append('/').append(esc(Store.str(job, "salary_type")))
                    .append(" <button onclick=\"android.openCompanyMap(JSON.stringify(jobs[").append(i)
                    .append("]))\">Map</button></li>\n");
        }
        h.append("</ul>\n<script>\n");
        h.append("var jobs = ").append(jobs.toString().replace("<", "\\u003c")).append(";\n");
        h.append("</script>\n</body></html>\n");
        return html(h);
    }

    /** GET /service/guide.jsp: what the app's screens do. */
    static Reply helpPage() {
        StringBuilder h = head("Help");
        h.append("<ul>\n")
                .append("<li>Jobs: search part-time jobs, filter them by type and area, swipe through Top picks,")
                .append(" find jobs nearby on the map and sign up for one.</li>\n")
                .append("<li>My applications: follow your sign-ups, cancel one, or comment on a job you did.</li>\n")
                .append("<li>Dreams: set a goal with alarms and pictures, mark its milestones, and cheer on")
                .append(" the goals of those you follow.</li>\n")
                .append("<li>Topics: post, comment on, praise and collect topics, anonymously if you like.</li>\n")
                .append("<li>Contacts: follow people, find them by name or from your phone's contacts.</li>\n")
                .append("<li>Messages: comments, praise, new fans and system messages about your sign-ups.</li>\n")
                .append("<li>Me: your profile, your city, favourites, and the settings.</li>\n")
                .append("</ul>\n</body></html>\n");
        return html(h);
    }

    // ------------------------------------------------------------------ helpers

    private static StringBuilder head(String title) {
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\">\n<title>")
                .append(esc(title)).append("</title></head>\n<body>\n<h2>").append(esc(title)).append("</h2>\n");
        return h;
    }

    private static Reply html(StringBuilder h) {
        return new Reply(h.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    /** The fields the sign-up needs (as RecruitApi checks them). */
    private static boolean profileComplete(JsonObject user) {
        for (String f : new String[] {"name", "birth", "school", "major", "city"}) {
            String v = Store.str(user, f);
            if (v == null || v.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static String esc(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

/*
 * Stands in for the app's backend (the REST API behind rest/service/*ApiService, base
 * .../service/api/v1/), which can't be had here. A small working replacement: one HTTP server on
 * the loopback (com.sun.net.httpserver), its state in memory (Store), seeded from
 * stubs/data/seed.json (or the file named by the system property guamu.backend.seed).
 *
 * Endpoints live in small handler files, one per area, each with a static register(BackendServer)
 * that adds its routes with route(method, pathRegex, handler) (the path after /service/api/v1,
 * matched whole; the first route of that path and method wins); the constructor calls them.
 * A handler returns the object to send as JSON (a Gson JsonElement or any object), a Reply for
 * another status or raw bytes, or throws ApiError for an error ({"errorCode","errorMessage"}).
 *
 * Start: BackendServer.startForApp() (in-process, sets guamu.api.url for RestClient; stop()), or
 * as its own process from the project root:
 *   java -cp target/classes:<gson jar> com.lannovik.guamu.backend.BackendServer [port]
 */
package com.lannovik.guamu.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** The path every endpoint lies under. */
    public static final String API = "/service/api/v1";
    /** The setting RestClient reads its base URL from. */
    public static final String API_URL_PROPERTY = "guamu.api.url";
    public static final String SEED_PROPERTY = "guamu.backend.seed";
    public static final String DEFAULT_SEED = "stubs/data/seed.json";

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    /** Binds the loopback on the port (0: a free one) and loads the seed; start() serves. */
    public BackendServer(int port, String seedPath) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(getBaseUrl());
        store.load(seedPath);
        // one thread answers every request in turn: the state needs no locks
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext(API, this::serve);
        // the help page (RestClient.URL_HELP) lies outside the API
        http.createContext(WebApi.HELP_PAGE, ex -> {
            try {
                send(ex, WebApi.helpPage());
            } finally {
                ex.close();
            }
        });

        route("GET", "/pictures/(\\w+)", req -> store.getPicture(req.group(1)));
        // one line per area
        AccountApi.register(this);
        Goal2Api.register(this);
        GoalApi.register(this);
        WebApi.register(this);
        RecruitApi.register(this);
        StartApi.register(this);
        TopicApi.register(this);
        ContactApi.register(this);
        NotificationApi.register(this);
    }

    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    public Store getStore() {
        return store;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL as the app joins it with the service paths: ends with "/service/api/v1/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API + "/";
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (BackendServer.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    private static BackendServer current;

    /**
     * Starts a server with the seed and points the app at it through the system property
     * guamu.api.url, which RestClient reads when its class loads. When the property already names
     * a loopback port (set by the build, or by an earlier start in this JVM), the server takes that
     * port, so that a RestClient that read it before reaches this server, and stops with a message
     * when another process holds it; otherwise a free one. While a server started here runs, it is
     * returned again.
     */
    public static synchronized BackendServer startForApp() {
        if (current != null) {
            return current;
        }
        try {
            BackendServer server;
            int port = appPort();
            try {
                server = new BackendServer(port, seedPath());
            } catch (BindException e) {
                throw new IllegalStateException("the app's API port " + port + " is held by another process;"
                        + " give this build another one with -Dapi.port=<port>", e);
            }
            current = server.start();
            System.setProperty(API_URL_PROPERTY, server.getBaseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The port of guamu.api.url when it is a loopback URL of this API, else 0 (a free one). */
    private static int appPort() {
        Matcher m = Pattern.compile("http://(127\\.0\\.0\\.1|localhost):(\\d+)" + API + "/?")
                .matcher(System.getProperty(API_URL_PROPERTY, ""));
        return m.matches() ? Integer.parseInt(m.group(2)) : 0;
    }

    static String seedPath() {
        return System.getProperty(SEED_PROPERTY, DEFAULT_SEED);
    }

    /** The last verify code made for the phone (any type), or null. */
    public static String lastVerifyCode(String cellphone) {
        return Store.lastVerifyCode(cellphone);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = new BackendServer(port, seedPath()).start();
        System.out.println("backend listening at " + server.getBaseUrl());
    }

    // ------------------------------------------------------------------ serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(API.length());
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String method = ex.getRequestMethod();
            Route found = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.path.matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (r.method.equals(method)) {
                        found = r;
                        matcher = m;
                        break;
                    }
                }
            }
            if (found == null) {
                throw pathKnown ? new ApiError(405, "MethodNotAllowed", method + " " + path)
                        : new ApiError(404, "ItemNotFound", "no such resource: " + path);
            }
            Request req = new Request(ex, matcher, store, readAll(ex.getRequestBody()));
            Object result = found.handler.handle(req);
            Reply reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
            send(ex, reply);
        } catch (ApiError e) {
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", e.code);
            err.addProperty("errorMessage", e.getMessage());
            send(ex, new Reply(e.status, err));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", "ServerError");
            err.addProperty("errorMessage", String.valueOf(e));
            send(ex, new Reply(500, err));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes;
        String type;
        if (reply.bytes != null) {
            bytes = reply.bytes;
            type = reply.contentType;
        } else {
            Object body = reply.body == null ? new JsonObject() : reply.body;
            String json = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            bytes = json.getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ replies and errors

    /** A reply with a status other than 200, or raw bytes. */
    public static final class Reply {
        final int status;
        final Object body;
        final byte[] bytes;
        final String contentType;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
            this.bytes = null;
            this.contentType = null;
        }

        public Reply(byte[] bytes, String contentType) {
            this.status = 200;
            this.body = null;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** An error as the app reads it: RestError {errorCode, errorMessage} with the HTTP status. */
    public static final class ApiError extends Exception {
        final int status;
        final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        public static ApiError notFound(String what) {
            return new ApiError(404, "ItemNotFound", what + " not found");
        }

        public static ApiError badRequest(String message) {
            return new ApiError(400, "BadRequest", message);
        }
    }

    // ------------------------------------------------------------------ requests

    /** One uploaded part of a multipart body. */
    public static final class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The request as the handlers read it: path groups, query, headers, JSON or multipart body. */
    public static final class Request {
        private final HttpExchange ex;
        private final Matcher matcher;
        private final Store store;
        private final byte[] body;
        private final Map<String, String> query = new LinkedHashMap<>();
        private final Map<String, Part> parts = new LinkedHashMap<>();
        private JsonObject json;

        Request(HttpExchange ex, Matcher matcher, Store store, byte[] body) {
            this.ex = ex;
            this.matcher = matcher;
            this.store = store;
            this.body = body;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type);
            }
        }

        public String method() {
            return ex.getRequestMethod();
        }

        /** A group of the path regex, URL-decoded. */
        public String group(int i) {
            return decode(matcher.group(i));
        }

        public long groupLong(int i) throws ApiError {
            return toLong(group(i));
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        /** The JSON body as an object (empty when the body is none or not JSON). */
        public JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                if (body.length > 0 && parts.isEmpty()) {
                    try {
                        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                        if (e.isJsonObject()) {
                            json = e.getAsJsonObject();
                        }
                    } catch (RuntimeException ignored) {
                        // not JSON
                    }
                }
            }
            return json;
        }

        public <T> T body(Class<T> type) {
            return GSON.fromJson(json(), type);
        }

        public Part part(String name) {
            return parts.get(name);
        }

        public Map<String, Part> parts() {
            return parts;
        }

        /** A value by name: from the JSON body, a multipart text part, or the query; else null. */
        public String param(String name) {
            JsonElement e = json().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            Part p = parts.get(name);
            if (p != null && p.filename == null) {
                return p.text();
            }
            return query.get(name);
        }

        public String require(String name) throws ApiError {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                throw ApiError.badRequest(name + " is required");
            }
            return v;
        }

        /** The caller's token: the Authorization header, else app_token (query or body). */
        public String token() {
            String t = header("Authorization");
            if (t == null || t.isEmpty()) {
                t = param("app_token");
            }
            return t == null || t.isEmpty() ? null : t;
        }

        /** The caller, or null when no valid token came. */
        public JsonObject user() {
            return store.userByToken(token());
        }

        public long userId() {
            JsonObject u = user();
            return u == null ? 0 : Store.id(u);
        }

        /** The caller; 401 without a valid token. */
        public JsonObject requireUser() throws ApiError {
            JsonObject u = user();
            if (u == null) {
                throw new ApiError(401, "Unauthorized", "login required");
            }
            return u;
        }

        public int page() {
            return Math.max(1, toInt(param("page"), 1));
        }

        public int pageSize() {
            return Math.max(1, toInt(param("pageSize"), 10));
        }

        private void parseMultipart(String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break; // closing delimiter
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, contentEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = null;
                String filename = null;
                String partType = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        partType = line.substring(13).trim();
                    }
                }
                if (name != null) {
                    parts.put(name, new Part(filename, partType, content));
                }
                pos = next;
            }
        }

        private static String attribute(String line, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String decode(String s) {
            return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long toLong(String s) throws ApiError {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw ApiError.badRequest("not a number: " + s);
        }
    }
}

/*
 * The backend stand-in's state, in memory (see BackendServer). Tables of JSON objects whose field
 * names are those of the app's model classes (rest/model), seeded from the seed file: each array at
 * the seed's top level becomes a table of that name. Also the tokens, verify codes, pictures and
 * logs. One server thread uses it, so it takes no locks.
 *
 * In the seed, a string "picture:<id>" stands for the URL of a seeded picture; the seed's
 * "pictures" table names each one with a colour and size, and a plain PNG of it is served.
 */
package com.lannovik.guamu.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {

    /** The last code made for each phone, for tests (read from other threads). */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private final String baseUrl;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, String> pictureTypes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        // a new server knows none of the codes an earlier one made
        LAST_CODES.clear();
    }

    void load(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = resolvePictures(row).getAsJsonObject();
                rows.add(o);
                if (o.has("id") && o.get("id").getAsJsonPrimitive().isNumber()) {
                    lastId = Math.max(lastId, o.get("id").getAsLong());
                }
            }
        }
        for (JsonObject p : table("pictures")) {
            String color = p.has("color") ? p.get("color").getAsString() : "#888888";
            int w = p.has("width") ? p.get("width").getAsInt() : 64;
            int h = p.has("height") ? p.get("height").getAsInt() : 64;
            putPicture(p.get("id").getAsString(), png(w, h, Integer.parseInt(color.substring(1), 16)), "image/png");
        }
    }

    private JsonElement resolvePictures(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && e.getAsString().startsWith("picture:")) {
            return new JsonPrimitive(pictureUrl(e.getAsString().substring(8)));
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolvePictures(x));
            }
            return a;
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), resolvePictures(x.getValue()));
            }
            return o;
        }
        return e;
    }

    // ------------------------------------------------------------------ tables

    /** The rows of a table (made empty when new). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public static long id(JsonObject o) {
        JsonElement e = o.get("id");
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public JsonObject find(String table, long id) {
        for (JsonObject o : table(table)) {
            if (id(o) == id) {
                return o;
            }
        }
        return null;
    }

    public JsonObject require(String table, long id) throws BackendServer.ApiError {
        JsonObject o = find(table, id);
        if (o == null) {
            throw BackendServer.ApiError.notFound(table + " " + id);
        }
        return o;
    }

    /** The first row whose field, read as a string, equals the value. */
    public JsonObject findBy(String table, String field, String value) {
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** The rows whose field, read as a string, equals the value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    public long nextId() {
        return ++lastId;
    }

    /** Adds the row, giving it a new id when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (id(row) == 0) {
            row.addProperty("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    /** Appends an entry to a log table, with the time it came. */
    public void log(String table, JsonObject entry) {
        entry.addProperty("loggedAt", now());
        table(table).add(entry);
    }

    /** One page of the rows as {"items":[...],"totalItems":N}; page counts from 1. */
    public static JsonObject page(Collection<? extends JsonElement> all, int page, int pageSize) {
        JsonArray items = new JsonArray();
        int from = (page - 1) * pageSize;
        int i = 0;
        for (JsonElement e : all) {
            if (i >= from && i < from + pageSize) {
                items.add(e);
            }
            i++;
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("totalItems", all.size());
        return out;
    }

    public static JsonObject page(Collection<? extends JsonElement> all, BackendServer.Request req) {
        return page(all, req.page(), req.pageSize());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ------------------------------------------------------------------ tokens

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(user));
        return token;
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    /** Revokes every token of the user (after a password change). */
    public void revokeTokens(JsonObject user) {
        tokens.values().removeIf(v -> v == id(user));
    }

    public JsonObject userByToken(String token) {
        Long userId = token == null ? null : tokens.get(token);
        return userId == null ? null : find("users", userId);
    }

    // ------------------------------------------------------------------ verify codes

    /** Makes a 6-digit code for the phone and purpose (type), and logs it. */
    public String makeVerifyCode(String cellphone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(cellphone + "/" + type, code);
        LAST_CODES.put(cellphone, code);
        System.out.println("verify code for " + cellphone + ": " + code);
        return code;
    }

    /** Whether the code is the one made for the phone and type; a right code is used up. */
    public boolean useVerifyCode(String cellphone, String type, String code) {
        String key = cellphone + "/" + type;
        if (code != null && code.equals(verifyCodes.get(key))) {
            verifyCodes.remove(key);
            return true;
        }
        return false;
    }

    static String lastVerifyCode(String cellphone) {
        return LAST_CODES.get(cellphone);
    }

    // ------------------------------------------------------------------ pictures

    public String pictureUrl(String id) {
        return baseUrl + "pictures/" + id;
    }

    /** Keeps an uploaded picture and returns the URL it is served at. */
    public String savePicture(BackendServer.Part part) {
        String id = "p" + nextId();
        putPicture(id, part.bytes, part.contentType == null ? "application/octet-stream" : part.contentType);
        return pictureUrl(id);
    }

    public void putPicture(String id, byte[] bytes, String contentType) {
        pictures.put(id, bytes);
        pictureTypes.put(id, contentType);
    }

    public boolean hasPicture(String id) {
        return pictures.containsKey(id);
    }

    BackendServer.Reply getPicture(String id) throws BackendServer.ApiError {
        byte[] bytes = pictures.get(id);
        if (bytes == null) {
            throw BackendServer.ApiError.notFound("picture " + id);
        }
        return new BackendServer.Reply(bytes, pictureTypes.get(id));
    }

    /** A plain PNG of one colour (rgb 0xRRGGBB). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h)
                    .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

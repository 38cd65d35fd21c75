/*
 * Stand-in backend for running and testing the app on this machine: the in-memory state of the
 * stand-in server, seeded from stubs/server/data/server-data.json (a test resource, or a file).
 * Tests read it to check what the server stored, and adjust it (token lifetime, blocked app).
 */
package com.ralvevex.app3885.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Everything the stand-in server knows: apps with their data, sessions and uploaded files. */
public final class ServerState {

    /** Wire format of every date-time except chat times (epoch milliseconds). */
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** The bundled data file, on the test class path or under stubs/server/data. */
    public static final String DATA_FILE = "server-data.json";

    /** A signed-in user: one access token or one refresh token. */
    public static final class Session {
        public final String token;
        public final int appId;
        public final int userId;
        public long expiresAtMillis;

        Session(String token, int appId, int userId, long expiresAtMillis) {
            this.token = token;
            this.appId = appId;
            this.userId = userId;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    /** One application's data, as seeded and as changed by the calls. */
    public static final class AppData {
        public final int id;
        public boolean blocked;
        public final JsonObject config;
        public final JsonObject menu;
        public final JsonObject details;
        public final JsonObject admin;
        public final JsonObject bookingHours;
        /** The seeded and stored records, each list filled from the data file's array of the same name. */
        public List<JsonObject> loginTypes, users, posts, comments, reports, shopCategories, products, coupons,
                purchases, bookingCategories, bookingServices, staff, bookings, events, albums, albumFiles, pages,
                sections, feedback, answers, conversations, messages, devices, locations, sentEmails, passwordResets,
                /** Typing notices (conversationId, userId, time), kept for a later live push. */
                typing;
        /** post id / album file id / event id to the ids of the users who like or joined it. */
        public final Map<Integer, Set<Integer>> postLikes = new HashMap<>(), albumFileLikes = new HashMap<>(),
                eventSubscribers = new HashMap<>();
        /** user id to the ids of the products on the user's wish list, in the order added. */
        public final Map<Integer, Set<Integer>> wishes = new HashMap<>();
        public final Map<Integer, Integer> albumFileShares = new HashMap<>();
        /** device id to its AccountSettings. */
        public final Map<String, JsonObject> deviceSettings = new HashMap<>();
        /** conversation id to user id to the id of the last message the user has seen. */
        public final Map<String, Map<Integer, Integer>> seen = new HashMap<>();

        AppData(JsonObject data) {
            id = data.get("id").getAsInt();
            blocked = data.has("blocked") && data.get("blocked").getAsBoolean();
            config = object(data, "config");
            menu = object(data, "menu");
            details = object(data, "details");
            admin = object(data, "admin");
            bookingHours = object(data, "bookingHours");
            try {
                for (java.lang.reflect.Field field : AppData.class.getFields()) {
                    if (field.getType() == List.class) field.set(this, list(data, field.getName()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            for (List<JsonObject> dated : List.of(posts, comments, events, purchases, bookings)) dated.forEach(ServerState::resolveDates);
            seedLikes(data, "postLikes", postLikes);
            seedLikes(data, "albumFileLikes", albumFileLikes);
            seedLikes(data, "eventSubscribers", eventSubscribers);
            seedLikes(data, "wishes", wishes);
        }

        public JsonObject user(int userId) {
            return find(users, userId);
        }

        public JsonObject userByEmail(String email) {
            for (JsonObject user : users) {
                if (email != null && email.trim().equalsIgnoreCase(str(user, "email"))) return user;
            }
            return null;
        }

        /** The app's currency with this id, else its first currency. */
        public JsonObject currency(Integer currencyId) {
            JsonArray currencies = config.has("currencies") ? config.getAsJsonArray("currencies") : new JsonArray();
            for (JsonElement currency : currencies) {
                if (currencyId != null && currency.getAsJsonObject().get("id").getAsInt() == currencyId) {
                    return currency.getAsJsonObject();
                }
            }
            if (currencies.size() == 0) throw new StandInServer.ApiError(500, "The application has no currency");
            return currencies.get(0).getAsJsonObject();
        }

        /** The currency a user pays in: the user's setting, else the app's first. */
        public JsonObject userCurrency(Integer userId) {
            JsonObject user = userId == null ? null : user(userId);
            JsonObject settings = user == null ? null : object(user, "accountSettings");
            return currency(settings != null && settings.has("currencyId") ? settings.get("currencyId").getAsInt() : null);
        }

        public JsonObject settings() {
            return object(config, "settings");
        }

        private static void seedLikes(JsonObject data, String key, Map<Integer, Set<Integer>> target) {
            JsonObject seeded = object(data, key);
            for (String id : seeded.keySet()) {
                Set<Integer> ids = new LinkedHashSet<>();
                for (JsonElement element : seeded.getAsJsonArray(id)) ids.add(element.getAsInt());
                target.put(Integer.parseInt(id), ids);
            }
        }
    }

    private final Map<Integer, AppData> apps = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    /** "images/name", "videos/name", "sounds/name", "files/name" to the stored bytes. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 10_000;

    /** Lifetime of new access tokens; a test may shorten it. */
    public long accessTokenLifetimeSeconds = 3600;
    public long refreshTokenLifetimeSeconds = 30L * 24 * 3600;

    private ServerState(JsonObject data) {
        for (JsonElement app : data.getAsJsonArray("apps")) {
            AppData appData = new AppData(app.getAsJsonObject());
            apps.put(appData.id, appData);
        }
        JsonObject files = object(data, "files");
        for (String key : files.keySet()) uploads.put(key, Base64.getDecoder().decode(files.get(key).getAsString()));
    }

    // ---- loading ----

    /** The bundled data: from the class path, else from stubs/server/data in the working directory. */
    public static ServerState loadDefault() {
        InputStream in = ServerState.class.getClassLoader().getResourceAsStream(DATA_FILE);
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new ServerState(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        for (String dir : new String[]{"stubs/server/data", "data", "."}) {
            Path path = Paths.get(dir, DATA_FILE);
            if (Files.exists(path)) return loadFile(path.toString());
        }
        throw new IllegalStateException(DATA_FILE + " is neither on the class path nor under stubs/server/data");
    }

    public static ServerState loadFile(String path) {
        try {
            return new ServerState(JsonParser.parseString(Files.readString(Paths.get(path))).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    // ---- apps ----

    public synchronized AppData app(int appId) {
        return apps.get(appId);
    }

    /** The app an appId header names; without the header, the first app of the data file. */
    synchronized AppData appFor(String appIdHeader) {
        if (appIdHeader == null || appIdHeader.trim().isEmpty()) return apps.values().iterator().next();
        try {
            return apps.get(Integer.parseInt(appIdHeader.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- tokens ----

    /** Issues an access and a refresh token; answers the OAuth token JSON. */
    public synchronized JsonObject issueTokens(int appId, int userId) {
        long now = System.currentTimeMillis();
        Session access = new Session(newToken(), appId, userId, now + accessTokenLifetimeSeconds * 1000);
        Session refresh = new Session(newToken(), appId, userId, now + refreshTokenLifetimeSeconds * 1000);
        accessTokens.put(access.token, access);
        refreshTokens.put(refresh.token, refresh);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access.token);
        answer.addProperty("refresh_token", refresh.token);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", accessTokenLifetimeSeconds);
        return answer;
    }

    /** The live session of an access token, or null when unknown or expired. */
    public synchronized Session sessionFor(String accessToken) {
        Session session = accessTokens.get(accessToken);
        if (session == null || session.expiresAtMillis <= System.currentTimeMillis()) return null;
        return session;
    }

    /** Uses up a refresh token; null when unknown or expired. */
    synchronized Session takeRefreshToken(String refreshToken) {
        Session session = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (session == null || session.expiresAtMillis <= System.currentTimeMillis()) return null;
        return session;
    }

    /** Makes an access token expire now (tests). */
    public synchronized void expireAccessToken(String accessToken) {
        Session session = accessTokens.get(accessToken);
        if (session != null) session.expiresAtMillis = 0;
    }

    /** Makes every access token expire now (tests). */
    public synchronized void expireAllAccessTokens() {
        for (Session session : accessTokens.values()) session.expiresAtMillis = 0;
    }

    /** Forgets every access and refresh token, as when the server ends the sessions (tests). */
    public synchronized void forgetSessions() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    public synchronized int liveAccessTokenCount() {
        long now = System.currentTimeMillis();
        return (int) accessTokens.values().stream().filter(s -> s.expiresAtMillis > now).count();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    }

    // ---- uploads ----

    public synchronized void putUpload(String folder, String name, byte[] bytes) {
        uploads.put(folder + "/" + name, bytes);
    }

    public synchronized byte[] upload(String folder, String name) {
        return uploads.get(folder + "/" + name);
    }

    // ---- ids, dates and JSON helpers ----

    public synchronized int nextId() {
        return ++nextId;
    }

    public static String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DATE_TIME);
    }

    public static String format(LocalDateTime dateTime) {
        return dateTime.truncatedTo(ChronoUnit.SECONDS).format(DATE_TIME);
    }

    /** Reads an ISO date-time ("yyyy-MM-ddTHH:mm:ss", optional fraction or zone ignored). */
    public static LocalDateTime parse(String text) {
        if (text == null) return null;
        String value = text.length() > 19 ? text.substring(0, 19) : text;
        if (value.length() == 10) value += "T00:00:00";
        try {
            return LocalDateTime.parse(value, DATE_TIME);
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(400, "Bad date-time: " + text);
        }
    }

    public static JsonObject find(List<JsonObject> list, int id) {
        for (JsonObject item : list) if (item.has("id") && item.get("id").getAsInt() == id) return item;
        return null;
    }

    public static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static int integer(JsonObject object, String key, int fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    public static double number(JsonObject object, String key, double fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsDouble();
    }

    public static boolean bool(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /**
     * Seeds may give dates relative to the day the server starts: "@+3T18:00" is three days from
     * today at 18:00, "@-20T10:00" twenty days ago.
     */
    static void resolveDates(JsonObject item) {
        for (String key : item.keySet()) {
            JsonElement value = item.get(key);
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("@")) {
                String[] parts = value.getAsString().substring(1).split("T");
                LocalDateTime dateTime = LocalDateTime.now().toLocalDate().plusDays(Long.parseLong(parts[0].replace("+", "")))
                        .atTime(java.time.LocalTime.parse(parts[1]));
                item.addProperty(key, format(dateTime));
            }
        }
    }

    static JsonObject object(JsonObject parent, String key) {
        JsonElement value = parent.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> list(JsonObject parent, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement value = parent.get(key);
        if (value != null && value.isJsonArray()) for (JsonElement item : value.getAsJsonArray()) list.add(item.getAsJsonObject());
        return list;
    }
}

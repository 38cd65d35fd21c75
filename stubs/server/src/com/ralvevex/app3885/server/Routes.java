/*
 * Stand-in backend for running and testing the app on this machine: what the route groups share
 * (registration, pagination, the user and member views, checks).
 */
package com.ralvevex.app3885.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static com.ralvevex.app3885.server.ServerState.str;

abstract class Routes {

    static final int PAGE_SIZE = 10;

    final StandInServer server;
    final ServerState state;

    Routes(StandInServer server, ServerState state) {
        this.server = server;
        this.state = state;
    }

    abstract void register();

    void get(String pattern, StandInServer.Auth auth, Function<StandInServer.Req, Object> handler) {
        server.route("GET", pattern, auth, handler);
    }

    void post(String pattern, StandInServer.Auth auth, Function<StandInServer.Req, Object> handler) {
        server.route("POST", pattern, auth, handler);
    }

    void put(String pattern, StandInServer.Auth auth, Function<StandInServer.Req, Object> handler) {
        server.route("PUT", pattern, auth, handler);
    }

    void delete(String pattern, StandInServer.Auth auth, Function<StandInServer.Req, Object> handler) {
        server.route("DELETE", pattern, auth, handler);
    }

    static StandInServer.ApiError error(int status, String message) {
        return new StandInServer.ApiError(status, message);
    }

    static void check(boolean condition, int status, String message) {
        if (!condition) throw error(status, message);
    }

    /** A JSON object from key, value pairs (values: JSON, strings, numbers, booleans, lists or null). */
    static JsonObject obj(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) object.add((String) keyValues[i], StandInServer.GSON.toJsonTree(keyValues[i + 1]));
        return object;
    }

    /** A copy of some of an object's fields. */
    static JsonObject pick(JsonObject source, String... keys) {
        JsonObject object = new JsonObject();
        for (String key : keys) object.add(key, source.has(key) ? source.get(key) : JsonNull.INSTANCE);
        return object;
    }

    static JsonObject ok() {
        return new JsonObject();
    }

    static <T> T found(T item, String what) {
        if (item == null) throw error(404, what + " not found");
        return item;
    }

    /**
     * One page of an ordered list: the items after the one whose key equals the cursor (the last
     * item the app already shows), or the first items when the cursor is null; isLast when nothing
     * follows. A cursor that matches no item gives an empty last page.
     */
    static JsonObject page(List<JsonObject> ordered, Object cursor, Integer count, String key, Function<JsonObject, JsonElement> view) {
        int size = count == null || count <= 0 ? PAGE_SIZE : count;
        int start = 0;
        if (cursor != null) {
            start = ordered.size();
            for (int i = 0; i < ordered.size(); i++) {
                if (cursor.toString().equals(str(ordered.get(i), key))) {
                    start = i + 1;
                    break;
                }
            }
        }
        int end = Math.min(ordered.size(), start + size);
        JsonArray data = new JsonArray();
        for (int i = start; i < end; i++) data.add(view.apply(ordered.get(i)));
        return obj("data", data, "isLast", end >= ordered.size());
    }

    /** The User model (owner of posts, comments, likes). The app's admin is user id 0 of "admin". */
    static JsonObject userView(ServerState.AppData app, Integer userId) {
        JsonObject user = userId == null ? null : app.user(userId);
        if (user == null) user = app.admin;
        return obj("id", user.get("id"), "userName", fullName(user), "imageName", user.get("imageName"));
    }

    static String fullName(JsonObject user) {
        String first = str(user, "firstName");
        String last = str(user, "lastName");
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /** The ChatMember model of a user or of the app's admin (negative ids are admins). */
    static JsonObject member(ServerState.AppData app, int userId) {
        JsonObject user = app.user(userId);
        boolean admin = user == null;
        if (admin) user = app.admin;
        JsonObject member = pick(user, "firstName", "lastName", "imageName");
        member.addProperty("id", userId);
        member.addProperty("type", admin ? "ADMIN" : "CLIENT");
        return member;
    }

    static List<Integer> ints(JsonArray array) {
        List<Integer> list = new ArrayList<>();
        if (array != null) for (JsonElement element : array) list.add(element.getAsInt());
        return list;
    }

    static JsonArray jsonInts(Iterable<Integer> ints) {
        JsonArray array = new JsonArray();
        for (Integer value : ints) array.add(new JsonPrimitive(value));
        return array;
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }
}

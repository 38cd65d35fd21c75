/*
 * Stand-in backend for running and testing the app on this machine: it replaces the app's REST
 * server (catalog/api.md). A small router on the JDK's HttpServer, state in memory (ServerState),
 * seeded from stubs/server/data/server-data.json.
 */
package com.ralvevex.app3885.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/** The HTTP side: start/stop, routing, request parsing, authentication and error answers. */
public final class StandInServer {

    /** How a route treats the Authorization header. */
    enum Auth {
        /** Public files: no app, no block check, no token. */
        PUBLIC,
        /** The header is ignored (login, refresh, config). */
        NONE,
        /** No header is fine; a header with an unknown or expired token answers 401. */
        OPTIONAL,
        /** A valid token is needed. */
        REQUIRED
    }

    /** An error answer: status and message, sent as {"message": "..."}. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A prepared answer other than JSON 200 (status, content type, bytes). */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        final String method;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query;
        final HttpExchange exchange;
        final byte[] body;
        ServerState.AppData appData;
        ServerState.Session session;
        private JsonElement json;
        private Map<String, String> form;

        Req(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            this.body = body;
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonElement json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    json = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new ApiError(400, "The request body is not valid JSON");
                }
            }
            return json;
        }

        JsonObject obj() {
            JsonElement element = json();
            if (!element.isJsonObject()) throw new ApiError(400, "A JSON object is expected");
            return element.getAsJsonObject();
        }

        JsonArray array() {
            JsonElement element = json();
            if (!element.isJsonArray()) throw new ApiError(400, "A JSON array is expected");
            return element.getAsJsonArray();
        }

        Map<String, String> form() {
            if (form == null) form = parseForm(new String(body, StandardCharsets.UTF_8));
            return form;
        }

        Integer qInt(String name) {
            return toInt(query.get(name), name);
        }

        Long qLong(String name) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) return null;
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Parameter " + name + " must be a number");
            }
        }

        int pInt(String name) {
            return toInt(path.get(name), name);
        }

        /** The app that the appId header selects; 404 when it names none. */
        ServerState.AppData app() {
            if (appData == null) throw new ApiError(404, "Unknown application");
            return appData;
        }

        /** The signed-in user's id; 401 when there is none. */
        int userId() {
            if (session == null) throw new ApiError(401, "Authorization has been denied for this request.");
            return session.userId;
        }

        /** The signed-in user's id, or null for an anonymous call. */
        Integer viewer() {
            return session == null ? null : session.userId;
        }

        private static Integer toInt(String value, String name) {
            if (value == null || value.isEmpty()) return null;
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Parameter " + name + " must be a number");
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Auth auth;
        final Function<Req, Object> handler;

        Route(String method, String pattern, Auth auth, Function<Req, Object> handler) {
            this.method = method;
            this.parts = pattern.split("/", -1);
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(String method, String[] segments, Map<String, String> params) {
            if (!this.method.equals(method) || segments.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), segments[i]);
                } else if (!parts[i].equalsIgnoreCase(segments[i])) {
                    params.clear();
                    return false;
                }
            }
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer running;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final ServerState state;
    /** The chat's live connection; the chat REST calls push through it. */
    final ChatHub hub;
    private final List<Route> routes = new ArrayList<>();

    private StandInServer(int port, ServerState state) throws IOException {
        this.state = state;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.http.setExecutor(executor);
        this.http.createContext("/", this::handle);
        this.hub = new ChatHub(state);
        this.http.createContext(ChatHub.PATH, hub::handle);
        new AccountRoutes(this, state).register();
        new ContentRoutes(this, state).register();
        new ShopRoutes(this, state).register();
    }

    // ---- static API for the start command and for tests ----

    /** Starts a server on a free loopback port with the bundled data; returns its base URL. */
    public static synchronized String start() {
        return start(0, ServerState.loadDefault());
    }

    /** Starts a server on the given port (0 = a free one) with the given state; returns its base URL. */
    public static synchronized String start(int port, ServerState state) {
        stop();
        try {
            running = new StandInServer(port, state);
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server could not start: " + e.getMessage(), e);
        }
        running.http.start();
        return baseUrl();
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.hub.close();
            running.http.stop(0);
            running.executor.shutdown();
            running = null;
        }
    }

    /** The running server's base URL, "http://127.0.0.1:<port>/". */
    public static synchronized String baseUrl() {
        if (running == null) throw new IllegalStateException("The stand-in server is not running");
        return "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
    }

    /** The running server's state, for tests to read or adjust. */
    public static synchronized ServerState state() {
        if (running == null) throw new IllegalStateException("The stand-in server is not running");
        return running.state;
    }

    /** Arguments: [port (0 = free)] [data file]. Runs until the process ends. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ServerState state = args.length > 1 ? ServerState.loadFile(args[1]) : ServerState.loadDefault();
        String url = start(port, state);
        System.out.println("Stand-in server listening at " + url);
    }

    // ---- routing ----

    void route(String method, String pattern, Auth auth, Function<Req, Object> handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Req req = new Req(exchange, body);
            String rawPath = exchange.getRequestURI().getRawPath();
            String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            String[] segments = path.split("/", -1);
            for (int i = 0; i < segments.length; i++) segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            Route route = null;
            for (Route candidate : routes) {
                if (candidate.matches(req.method, segments, req.path)) {
                    route = candidate;
                    break;
                }
            }
            if (route == null) throw new ApiError(404, "No resource matches " + req.method + " /" + path);
            Object result;
            synchronized (state) {
                authenticate(req, route.auth);
                result = route.handler.apply(req);
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(exchange, raw.status, raw.contentType, raw.body);
            } else {
                JsonElement json = result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            sendError(exchange, e.status, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, "Internal error: " + e);
        } finally {
            exchange.close();
        }
    }

    /** Picks the app (appId header), refuses blocked apps, and resolves the bearer token. */
    private void authenticate(Req req, Auth auth) {
        if (auth == Auth.PUBLIC) return;
        req.appData = state.appFor(req.header("appId"));
        if (req.appData != null && req.appData.blocked) throw new ApiError(423, "This application is blocked");
        if (auth == Auth.NONE) return;
        String token = bearerToken(req.header("Authorization"));
        if (token == null) {
            if (auth == Auth.REQUIRED) throw new ApiError(401, "Authorization has been denied for this request.");
            return;
        }
        ServerState.Session session = state.sessionFor(token);
        if (session == null) throw new ApiError(401, "The access token is invalid or has expired");
        if (req.header("appId") == null) req.appData = state.app(session.appId);
        if (req.appData == null || req.appData.id != session.appId) throw new ApiError(401, "The access token belongs to another application");
        req.session = session;
    }

    /** "bearer  <token>" with any spacing and any case of the scheme; null when absent. */
    static String bearerToken(String header) {
        if (header == null) return null;
        String[] parts = header.trim().split("\\s+");
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("bearer")) return null;
        return parts[1];
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(key, value);
        }
        return map;
    }
}

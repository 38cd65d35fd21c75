/*
 * Stand-in backend for running and testing the app on this machine: the chat's live connection,
 * the server side of the ASP.NET SignalR 2 "hubs" protocol (version 1.3, catalog/api.md §4) over
 * long polling, under /signalr/signalr/ (negotiate, connect, start, poll, reconnect, send, abort,
 * ping). The chat REST calls hand the hub's invocations (addMessage, IsTyping, Seen) to push().
 */
package com.ralvevex.app3885.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ChatHub {

    /** The context: Configuration.SERVER_CHAT_URL ("<base>signalr") plus the "signalr" the client appends. */
    static final String PATH = "/signalr/signalr/";
    static final String HUB = "ChatHub";
    /** How long a poll waits for invocations before it answers an empty frame. */
    static final long POLL_MILLIS = 20_000;
    /** A connection that has not polled for this long is dropped (the negotiated DisconnectTimeout). */
    static final long DISCONNECT_MILLIS = 30_000;

    /** One client connection: whose it is, its cursor, the invocations not yet acknowledged, its waiting poll. */
    private static final class Conn {
        final String id = UUID.randomUUID().toString();
        final String token = UUID.randomUUID().toString().replace("-", "");
        final int appId;
        final int userId;
        final String bearer;
        boolean connected;
        long seq;
        final Map<Long, JsonObject> queue = new LinkedHashMap<>();
        HttpExchange pending;
        ScheduledFuture<?> timeout;
        long lastSeen = System.currentTimeMillis();

        Conn(ServerState.Session session) {
            appId = session.appId;
            userId = session.userId;
            bearer = session.token;
        }
    }

    private final ServerState state;
    private final Map<String, Conn> connections = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "chat-hub");
        thread.setDaemon(true);
        return thread;
    });
    private boolean closed;

    ChatHub(ServerState state) {
        this.state = state;
        timer.scheduleWithFixedDelay(this::dropIdle, 10, 10, TimeUnit.SECONDS);
    }

    /**
     * Queues an invocation of the hub method for every connected connection of the given users of
     * the app, except the user left out and the connections opened with the given access token (the
     * sender's own device), and answers their waiting polls.
     */
    synchronized void push(int appId, Collection<Integer> userIds, Integer exceptUser, String exceptToken, String method, JsonElement arg) {
        if (closed) return;
        JsonArray args = new JsonArray();
        args.add(arg);
        JsonObject invocation = new JsonObject();
        invocation.addProperty("H", HUB);
        invocation.addProperty("M", method);
        invocation.add("A", args);
        for (Conn c : connections.values()) {
            if (!c.connected || c.appId != appId || !userIds.contains(c.userId)
                    || Integer.valueOf(c.userId).equals(exceptUser) || c.bearer.equals(exceptToken)) continue;
            c.queue.put(++c.seq, invocation);
            Runnable reply = takeReply(c);
            if (reply != null) timer.execute(reply);
        }
    }

    /** Ends every waiting poll and the timer; the server stops right after. */
    synchronized void close() {
        closed = true;
        timer.shutdownNow();
        for (Conn c : connections.values()) if (c.pending != null) c.pending.close();
        connections.clear();
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            exchange.getRequestBody().readAllBytes();
            String action = exchange.getRequestURI().getPath().substring(PATH.length());
            Map<String, String> query = StandInServer.parseForm(exchange.getRequestURI().getRawQuery());
            JsonObject answer = answer(action, query, exchange);
            if (answer != null) write(exchange, 200, answer);
        } catch (StandInServer.ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            write(exchange, e.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Internal error: " + e);
            write(exchange, 500, error);
        }
    }

    /** The answer to one request, or null when a poll waits (it is answered later). */
    private JsonObject answer(String action, Map<String, String> query, HttpExchange exchange) {
        JsonObject answer = new JsonObject();
        switch (action) {
            case "negotiate": {
                ServerState.Session session = session(query);
                Conn c = new Conn(session);
                synchronized (this) {
                    connections.put(c.token, c);
                }
                answer.addProperty("Url", PATH.substring(0, PATH.length() - 1));
                answer.addProperty("ConnectionToken", c.token);
                answer.addProperty("ConnectionId", c.id);
                answer.addProperty("KeepAliveTimeout", 20.0);
                answer.addProperty("DisconnectTimeout", DISCONNECT_MILLIS / 1000.0);
                answer.addProperty("ConnectionTimeout", 110.0);
                answer.addProperty("TryWebSockets", false);
                answer.addProperty("ProtocolVersion", "1.3");
                answer.addProperty("TransportConnectTimeout", 5.0);
                answer.addProperty("LongPollDelay", 0.0);
                return answer;
            }
            case "ping":
                answer.addProperty("Response", "pong");
                return answer;
            case "connect":
            case "reconnect":
            case "poll": {
                if (!"longPolling".equals(query.get("transport"))) {
                    throw new StandInServer.ApiError(400, "Only the longPolling transport is supported");
                }
                Runnable previous;
                synchronized (this) {
                    Conn c = connection(query);
                    c.lastSeen = System.currentTimeMillis();
                    if (action.equals("connect")) {
                        c.connected = true;
                        JsonObject frame = frame(c);
                        frame.addProperty("S", 1);
                        return frame;
                    }
                    c.connected = true;
                    String messageId = query.get("messageId");
                    if (messageId != null && !messageId.isEmpty()) {
                        try {
                            long acked = Long.parseLong(messageId);
                            c.queue.keySet().removeIf(seq -> seq <= acked);
                        } catch (NumberFormatException e) {
                            throw new StandInServer.ApiError(400, "messageId must be a cursor this server gave");
                        }
                    }
                    if (!c.queue.isEmpty()) return frame(c);
                    // A poll waits only while nothing is queued, so an earlier one still waiting answers empty.
                    previous = takeReply(c);
                    c.pending = exchange;
                    c.timeout = timer.schedule(() -> answerPoll(c), POLL_MILLIS, TimeUnit.MILLISECONDS);
                }
                if (previous != null) previous.run();
                return null;
            }
            case "start":
            case "send":
                synchronized (this) {
                    connection(query).lastSeen = System.currentTimeMillis();
                }
                if (action.equals("start")) answer.addProperty("Response", "started");
                return answer;
            case "abort": {
                Runnable reply;
                synchronized (this) {
                    Conn c = connections.remove(query.getOrDefault("connectionToken", ""));
                    reply = c == null ? null : takeReply(c);
                }
                if (reply != null) reply.run();
                return answer;
            }
            default:
                throw new StandInServer.ApiError(404, "No chat resource " + action);
        }
    }

    /** The signed-in user that the bearer_token parameter names; 401 when none. */
    private ServerState.Session session(Map<String, String> query) {
        String data = query.get("connectionData");
        if (data != null && !data.toLowerCase().contains(HUB.toLowerCase())) throw new StandInServer.ApiError(400, "Unknown hub in " + data);
        ServerState.Session session = state.sessionFor(query.getOrDefault("bearer_token", ""));
        if (session == null) throw new StandInServer.ApiError(401, "Authorization has been denied for this request.");
        ServerState.AppData app = state.app(session.appId);
        if (app == null || app.blocked) throw new StandInServer.ApiError(423, "This application is blocked");
        return session;
    }

    /** The connection that the connectionToken parameter names; 400 when it is unknown or dropped. */
    private Conn connection(Map<String, String> query) {
        Conn c = connections.get(query.getOrDefault("connectionToken", ""));
        if (c == null) throw new StandInServer.ApiError(400, "The connection token is unknown or has been dropped");
        return c;
    }

    /** {"C": cursor, "M": [invocations not yet acknowledged]}. */
    private static JsonObject frame(Conn c) {
        JsonObject frame = new JsonObject();
        frame.addProperty("C", String.valueOf(c.seq));
        JsonArray messages = new JsonArray();
        for (JsonObject invocation : c.queue.values()) messages.add(invocation);
        frame.add("M", messages);
        return frame;
    }

    /** Detaches the waiting poll of a connection and returns its answer, to run outside the lock; null when none waits. */
    private Runnable takeReply(Conn c) {
        if (c.pending == null) return null;
        HttpExchange exchange = c.pending;
        c.pending = null;
        c.timeout.cancel(false);
        c.lastSeen = System.currentTimeMillis();
        JsonObject frame = frame(c);
        return () -> write(exchange, 200, frame);
    }

    private void answerPoll(Conn c) {
        Runnable reply;
        synchronized (this) {
            reply = takeReply(c);
        }
        if (reply != null) reply.run();
    }

    private synchronized void dropIdle() {
        long limit = System.currentTimeMillis() - DISCONNECT_MILLIS;
        List<String> idle = new ArrayList<>();
        for (Conn c : connections.values()) if (c.pending == null && c.lastSeen < limit) idle.add(c.token);
        connections.keySet().removeAll(idle);
    }

    private static void write(HttpExchange exchange, int status, JsonElement json) {
        byte[] body = StandInServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(status, body.length);
            out.write(body);
        } catch (IOException e) {
            // The client went away; it polls again or reconnects.
        } finally {
            exchange.close();
        }
    }
}

/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: a connection to a server's hubs speaking the ASP.NET SignalR 2 protocol
 * (version 1.3) over its transport (long polling). On its own thread it negotiates a connection
 * token, connects, starts, then polls, handing each hub invocation to the hub's proxy and
 * acknowledging it with the cursor of the next poll. A poll that fails is retried as a reconnect
 * (state Reconnecting) until the negotiated disconnect timeout ends the connection (Disconnected).
 * The query string given to the constructor is added to every request as it is.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

public class HubConnection {

    private static final String PROTOCOL_VERSION = "1.3";
    private static final String DEFAULT_PATH = "signalr";
    private static final long RECONNECT_DELAY_MS = 2000;
    private static final long DEFAULT_DISCONNECT_TIMEOUT_MS = 30000;

    private final String mUrl;
    private final String mQueryString;
    private final Logger mLogger;
    private final Map<String, HubProxy> mHubs = new LinkedHashMap<>();
    private final List<StateChangedCallback> mStateCallbacks = new CopyOnWriteArrayList<>();
    private final JsonParser mParser = new JsonParser();

    private volatile Credentials mCredentials;
    private volatile ConnectionState mState = ConnectionState.Disconnected;
    /** Set once by disconnect or by the end of the connection; a stopped connection never restarts. */
    private volatile boolean mStopped;
    private volatile ClientTransport mTransport;
    private volatile String mConnectionToken;
    private String mMessageId;
    private String mGroupsToken;
    private long mDisconnectTimeoutMs = DEFAULT_DISCONNECT_TIMEOUT_MS;

    /** With useDefaultUrl, "signalr" is appended to url, e.g. "http://host/signalr" gives "http://host/signalr/signalr/". */
    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url;
        if (useDefaultUrl) {
            base = (base.endsWith("/") ? base : base + "/") + DEFAULT_PATH;
        }
        mUrl = base.endsWith("/") ? base : base + "/";
        mQueryString = queryString;
        mLogger = logger;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public void setCredentials(Credentials credentials) {
        mCredentials = credentials;
    }

    /** Hubs are named when the connection is negotiated, so they are created before start. */
    public synchronized HubProxy createHubProxy(String hubName) {
        if (mState != ConnectionState.Disconnected) {
            throw new IllegalStateException("A hub proxy is created before the connection starts");
        }
        String key = hubName.toLowerCase(Locale.US);
        HubProxy proxy = mHubs.get(key);
        if (proxy == null) {
            proxy = new HubProxy(key, mLogger);
            mHubs.put(key, proxy);
        }
        return proxy;
    }

    public void stateChanged(StateChangedCallback callback) {
        mStateCallbacks.add(callback);
    }

    public ConnectionState getState() {
        return mState;
    }

    /** Returns at once; the connection is made on its own thread. */
    public void start(ClientTransport transport) {
        // Unlike the library's start, which returns a SignalRFuture that completes once the
        // connection is made, this start gives the caller nothing to wait on, so a caller learns
        // of the connection only through stateChanged callbacks or getState.
        synchronized (this) {
            if (mStopped || mState != ConnectionState.Disconnected) {
                return;
            }
            mTransport = transport;
        }
        moveTo(ConnectionState.Connecting);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection();
            }
        }, "signalr-connection");
        thread.setDaemon(true);
        thread.start();
    }

    /** Ends the connection: the open poll is cancelled and the server is told to drop it. */
    public void disconnect() {
        final ClientTransport transport;
        final String token;
        synchronized (this) {
            if (mStopped) {
                return;
            }
            mStopped = true;
            transport = mTransport;
            token = mConnectionToken;
        }
        if (transport != null) {
            transport.abort();
            if (token != null) {
                // Sent from its own thread: disconnect may be called on the main thread.
                Thread abort = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            transport.send(request("POST", "abort", token, false));
                        } catch (IOException e) {
                            mLogger.log("Abort failed: " + e, LogLevel.Information);
                        }
                    }
                }, "signalr-abort");
                abort.setDaemon(true);
                abort.start();
            }
        }
        changeState(ConnectionState.Disconnected);
    }

    private void runConnection() {
        try {
            negotiate();
            handleFrame(receive("connect"));
            mTransport.send(request("GET", "start", mConnectionToken, false));
            if (moveTo(ConnectionState.Connected)) {
                poll();
            }
        } catch (IOException | RuntimeException e) {
            if (!mStopped) {
                mLogger.log("Connection failed: " + e, LogLevel.Critical);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            if (mStopped) {
                return;
            }
            mStopped = true;
        }
        changeState(ConnectionState.Disconnected);
    }

    private void negotiate() throws IOException {
        String url = mUrl + "negotiate?clientProtocol=" + PROTOCOL_VERSION
                + "&connectionData=" + encode(connectionData()) + queryStringPart();
        JsonObject answer = parse(mTransport.send(prepared("GET", url)));
        String version = string(answer, "ProtocolVersion");
        if (!PROTOCOL_VERSION.equals(version)) {
            throw new IOException("The server speaks protocol " + version + ", not " + PROTOCOL_VERSION);
        }
        String token = string(answer, "ConnectionToken");
        if (token == null) {
            throw new IOException("The server gave no connection token");
        }
        if (answer.has("DisconnectTimeout")) {
            mDisconnectTimeoutMs = (long) (answer.get("DisconnectTimeout").getAsDouble() * 1000);
        }
        mConnectionToken = token;
    }

    /**
     * Polls until the connection ends. Each poll carries the cursor of the frames received so far,
     * which acknowledges them; after a failure the poll is sent as "reconnect".
     */
    private void poll() throws InterruptedException {
        boolean reconnecting = false;
        long failingSince = 0;
        while (!mStopped) {
            try {
                JsonObject frame = receive(reconnecting ? "reconnect" : "poll");
                failingSince = 0;
                if (reconnecting) {
                    reconnecting = false;
                    moveTo(ConnectionState.Connected);
                }
                if (handleFrame(frame)) {
                    mLogger.log("The server ended the connection", LogLevel.Information);
                    return;
                }
                if (flag(frame, "T")) {
                    reconnecting = true;
                    moveTo(ConnectionState.Reconnecting);
                }
                if (frame.has("L")) {
                    Thread.sleep(frame.get("L").getAsLong());
                }
            } catch (IOException | RuntimeException e) {
                if (mStopped) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (failingSince == 0) {
                    failingSince = now;
                }
                if (now - failingSince >= mDisconnectTimeoutMs) {
                    mLogger.log("Reconnecting gave up: " + e, LogLevel.Critical);
                    return;
                }
                mLogger.log("Poll failed, reconnecting: " + e, LogLevel.Information);
                if (!reconnecting) {
                    reconnecting = true;
                    moveTo(ConnectionState.Reconnecting);
                }
                Thread.sleep(RECONNECT_DELAY_MS);
            }
        }
    }

    private JsonObject receive(String action) throws IOException {
        return parse(mTransport.send(request("GET", action, mConnectionToken, true)));
    }

    /**
     * Keeps the frame's cursor and groups token and hands its hub invocations to their proxies.
     * Returns whether the server asked to disconnect.
     */
    private boolean handleFrame(JsonObject frame) {
        String cursor = string(frame, "C");
        if (cursor != null) {
            mMessageId = cursor;
        }
        String groupsToken = string(frame, "G");
        if (groupsToken != null) {
            mGroupsToken = groupsToken;
        }
        JsonElement messages = frame.get("M");
        if (messages != null && messages.isJsonArray()) {
            for (JsonElement message : messages.getAsJsonArray()) {
                if (mStopped) {
                    break;
                }
                if (!message.isJsonObject()) {
                    continue;
                }
                JsonObject invocation = message.getAsJsonObject();
                String hub = string(invocation, "H");
                String method = string(invocation, "M");
                HubProxy proxy = hub == null ? null : mHubs.get(hub.toLowerCase(Locale.US));
                if (proxy == null || method == null) {
                    mLogger.log("Dropped " + invocation, LogLevel.Information);
                    continue;
                }
                JsonElement arguments = invocation.get("A");
                proxy.invoke(method, arguments != null && arguments.isJsonArray() ? arguments.getAsJsonArray() : new JsonArray());
            }
        }
        return flag(frame, "D");
    }

    private Request request(String verb, String action, String connectionToken, boolean withCursor) throws IOException {
        StringBuilder url = new StringBuilder(mUrl).append(action)
                .append("?transport=").append(mTransport.getName())
                .append("&clientProtocol=").append(PROTOCOL_VERSION)
                .append("&connectionToken=").append(encode(connectionToken))
                .append("&connectionData=").append(encode(connectionData()));
        if (withCursor && mMessageId != null) {
            url.append("&messageId=").append(encode(mMessageId));
        }
        if (withCursor && mGroupsToken != null) {
            url.append("&groupsToken=").append(encode(mGroupsToken));
        }
        url.append(queryStringPart());
        return prepared(verb, url.toString());
    }

    private Request prepared(String verb, String url) {
        Request request = new Request(verb);
        request.setUrl(url);
        Credentials credentials = mCredentials;
        if (credentials != null) {
            credentials.prepareRequest(request);
        }
        return request;
    }

    private String queryStringPart() {
        return mQueryString == null || mQueryString.isEmpty() ? "" : "&" + mQueryString;
    }

    /** [{"name":"chathub"}] for the hubs of this connection. */
    private synchronized String connectionData() {
        JsonArray hubs = new JsonArray();
        for (String name : mHubs.keySet()) {
            JsonObject hub = new JsonObject();
            hub.addProperty("name", name);
            hubs.add(hub);
        }
        return hubs.toString();
    }

    /** Moves to the state unless the connection was stopped; Disconnected always goes through. */
    private boolean moveTo(ConnectionState state) {
        synchronized (this) {
            if (mStopped && state != ConnectionState.Disconnected) {
                return false;
            }
        }
        changeState(state);
        return true;
    }

    private void changeState(ConnectionState state) {
        ConnectionState old;
        synchronized (this) {
            old = mState;
            if (old == state) {
                return;
            }
            mState = state;
        }
        mLogger.log("State " + old + " -> " + state, LogLevel.Verbose);
        for (StateChangedCallback callback : mStateCallbacks) {
            callback.stateChanged(old, state);
        }
    }

    private JsonObject parse(String body) {
        if (body == null || body.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = mParser.parse(body);
        if (!element.isJsonObject()) {
            throw new JsonParseException("Not a JSON object: " + body);
        }
        return element.getAsJsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean flag(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() && "1".equals(value.getAsString());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves. The library's automatic transport tries WebSockets, then Server-Sent
 * Events, then long polling; this one always picks long polling, plain HTTP requests sent with the
 * platform's OkHttp client, which every SignalR server offers.
 */
package microsoft.aspnet.signalr.client.transport;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.http.Request;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends each request on the calling thread and blocks until the answer arrives, with an empty form
 * body on every POST; abort cancels each call still in flight. The library's transports instead
 * work asynchronously and hand back futures.
 */
public class AutomaticTransport implements ClientTransport {

    private static final String LONG_POLLING = "longPolling";
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    private final Logger mLogger;
    private final OkHttpClient mClient;
    private final Set<Call> mCalls = Collections.newSetFromMap(new ConcurrentHashMap<Call, Boolean>());

    public AutomaticTransport(Logger logger) {
        mLogger = logger;
        mClient = Platform.getComponent().createHttpClient();
    }

    @Override
    public String getName() {
        return LONG_POLLING;
    }

    @Override
    public String send(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if ("POST".equals(request.getVerb())) {
            builder.post(RequestBody.create(FORM, ""));
        } else {
            builder.get();
        }
        mLogger.log(request.getVerb() + " " + request.getUrl(), LogLevel.Verbose);
        Call call = mClient.newCall(builder.build());
        mCalls.add(call);
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.getUrl() + ": " + text);
            }
            return text;
        } finally {
            mCalls.remove(call);
        }
    }

    @Override
    public void abort() {
        for (Call call : mCalls) {
            call.cancel();
        }
    }
}

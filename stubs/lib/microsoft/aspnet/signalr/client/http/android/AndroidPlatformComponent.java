/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: the Android platform, whose HTTP client is OkHttp. Its read timeout
 * outlasts a long poll, which the server holds open until it has something to send.
 */
package microsoft.aspnet.signalr.client.http.android;

import java.util.concurrent.TimeUnit;

import microsoft.aspnet.signalr.client.PlatformComponent;
import okhttp3.OkHttpClient;

public class AndroidPlatformComponent implements PlatformComponent {

    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_TIMEOUT_SECONDS = 130;

    @Override
    public OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }
}

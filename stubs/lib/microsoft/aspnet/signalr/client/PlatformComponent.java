/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: what a platform gives the client, the HTTP client its transports use.
 */
package microsoft.aspnet.signalr.client;

import okhttp3.OkHttpClient;

public interface PlatformComponent {
    OkHttpClient createHttpClient();
}

/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: may add what authenticates a request (headers) before it is sent.
 */
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

public interface Credentials {
    void prepareRequest(Request request);
}

/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: how the connection's requests reach the server.
 */
package microsoft.aspnet.signalr.client.transport;

import java.io.IOException;

import microsoft.aspnet.signalr.client.http.Request;

public interface ClientTransport {

    /** The transport's name in the protocol's "transport" parameter. */
    String getName();

    /** Sends the request and returns the answer's body; an answer other than 2xx throws. */
    String send(Request request) throws IOException;

    /** Ends the requests that are waiting, such as an open long poll. */
    void abort();
}

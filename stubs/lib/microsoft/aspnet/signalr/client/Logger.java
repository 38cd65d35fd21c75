/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: receives the connection's log lines.
 */
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}

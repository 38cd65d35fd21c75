/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: how important a logged line is.
 */
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}

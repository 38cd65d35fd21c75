/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: holds the platform component loaded by the app (the Android one when
 * none was loaded).
 */
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;

public final class Platform {

    private static PlatformComponent sComponent;

    private Platform() {
    }

    public static synchronized void loadPlatformComponent(PlatformComponent component) {
        sComponent = component;
    }

    public static synchronized PlatformComponent getComponent() {
        if (sComponent == null) {
            sComponent = new AndroidPlatformComponent();
        }
        return sComponent;
    }
}

/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: the client side of one server hub. It hands each invocation of a hub
 * method to the handler subscribed under that name (names match in any case), with the first
 * argument parsed to the handler's class.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

public class HubProxy {

    private final String mHubName;
    private final Logger mLogger;
    private final Gson mGson = new Gson();
    private final Map<String, Subscription<?>> mSubscriptions = new ConcurrentHashMap<>();

    HubProxy(String hubName, Logger logger) {
        mHubName = hubName;
        mLogger = logger;
    }

    String getHubName() {
        return mHubName;
    }

    /** A later handler for the same method replaces the earlier one. */
    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameterClass) {
        mSubscriptions.put(eventName.toLowerCase(Locale.US), new Subscription<>(handler, parameterClass));
    }

    /** Runs the handler of the invoked method; an invocation nobody subscribed to is dropped. */
    void invoke(String method, JsonArray arguments) {
        Subscription<?> subscription = mSubscriptions.get(method.toLowerCase(Locale.US));
        if (subscription == null) {
            mLogger.log("No handler for " + mHubName + "." + method, LogLevel.Information);
            return;
        }
        try {
            subscription.run(mGson, arguments);
        } catch (JsonParseException e) {
            mLogger.log("Cannot parse the argument of " + method + ": " + e, LogLevel.Critical);
        } catch (RuntimeException e) {
            mLogger.log("The handler of " + method + " failed: " + e, LogLevel.Critical);
        }
    }

    private static final class Subscription<E1> {
        final SubscriptionHandler1<E1> handler;
        final Class<E1> parameterClass;

        Subscription(SubscriptionHandler1<E1> handler, Class<E1> parameterClass) {
            this.handler = handler;
            this.parameterClass = parameterClass;
        }

        void run(Gson gson, JsonArray arguments) {
            E1 argument = arguments == null || arguments.size() == 0
                    ? null : gson.fromJson(arguments.get(0), parameterClass);
            handler.run(argument);
        }
    }
}

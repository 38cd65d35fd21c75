/*
 * Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
 * package registry serves: one HTTP request of the connection, which Credentials may add headers
 * to before it is sent.
 */
package microsoft.aspnet.signalr.client.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final String mVerb;
    private String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public Request(String verb) {
        mVerb = verb;
    }

    public String getVerb() {
        return mVerb;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}

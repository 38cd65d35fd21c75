package com.ralvevex.app3885;

import com.ralvevex.app3885.server.ServerState;
import com.ralvevex.app3885.server.StandInServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

/**
 * The stand-in server for the tests. Configuration reads the setting app.server.url once, so the
 * port is chosen once per JVM and set before anything reads Configuration: touch this class (e.g.
 * TestServer.reset() in @Before) before any code that builds the network layer.
 */
public final class TestServer {

    public static final String URL = chooseUrl();

    private TestServer() {
    }

    private static String chooseUrl() {
        String url = System.getProperty("app.server.url");
        if (url == null) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("app.server.url", url);
        }
        return url;
    }

    /** (Re)starts the server on the same URL with the bundled data; returns its state. */
    public static ServerState reset() {
        if (!URL.equals(Configuration.SERVER_API_URL)) {
            throw new IllegalStateException("Configuration was read before TestServer set app.server.url");
        }
        StandInServer.start(URI.create(URL).getPort(), ServerState.loadDefault());
        return StandInServer.state();
    }
}

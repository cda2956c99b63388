package org.torbevo.im.stomp;

import java.util.Map;

import okhttp3.OkHttpClient;

import org.torbevo.im.provider.OkHttpConnectionProvider;

/**
 * Builds a StompClient over the chosen transport.
 */
public class Stomp {

    public enum ConnectionProvider {
        OKHTTP
    }

    /**
     * @param connectHttpHeaders headers of the WebSocket handshake, may be null
     * @param okHttpClient       may be null for a default client
     */
    public static StompClient over(ConnectionProvider type, String uri, Map<String, String> connectHttpHeaders, OkHttpClient okHttpClient) {
        if (type != ConnectionProvider.OKHTTP) throw new IllegalArgumentException("unsupported transport " + type);
        return new StompClient(new OkHttpConnectionProvider(uri, connectHttpHeaders, okHttpClient), hostOf(uri));
    }

    private static String hostOf(String uri) {
        try {
            return java.net.URI.create(uri).getHost();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

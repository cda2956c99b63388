package com.melrimex.en;

import android.util.Base64;

/**
 * Server addresses and keys. The api classes name their own hosts (api, backend, im, update, auth,
 * static); baseUrl is the api host for the calls Httper builds from it.
 */
public class Urls {
    public static String baseUrl = "https://api.example";
    /** App key for analytics. */
    public static String umeng = "YOUR_UMENG_APP_KEY";
    /** OAuth client credentials sent to https://auth.example/oauth/token. */
    public static String basicAuthorization = "";

    private static final String CLIENT = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";

    public static void init() {
        basicAuthorization = "Basic " + Base64.encodeToString(CLIENT.getBytes(), Base64.NO_WRAP);
    }
}

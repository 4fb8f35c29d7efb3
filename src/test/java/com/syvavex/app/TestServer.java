package com.syvavex.app;

import apistub.ApiServer;

/** Runs the API stand-in (stubs/server) in-process on a free loopback port for the tests. */
public final class TestServer {
    private static String url;

    /** Starts it once, points the app at it (system property api.base.url) and returns that URL. */
    public static synchronized String start() {
        if (url == null) {
            try {
                url = "http://127.0.0.1:" + ApiServer.start(0) + "/";
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("api.base.url", url);
        return url;
    }

    /** Clears every record back to the seed (users and tokens too). */
    public static void reset() {
        ApiServer.reset();
    }
}

/*
 * OkHttp interceptor around every call made by the shared client. It lets the app rewrite the
 * outgoing request, then shows it the response body as text without using that body up. The body
 * is peeked by buffering it whole and reading a copy, so the response passed on still has its
 * bytes. SentChain forwards every Chain method to the real chain, except request().
 */
package com.common.lib.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * Runs the GlobalHttpHandler: onHttpRequestBefore rewrites the request, then onHttpResultResponse
 * gets the body text. The chain it gets answers request() with the request actually sent.
 */
public class RequestInterceptor implements Interceptor {
    private final GlobalHttpHandler mHandler;

    public RequestInterceptor(GlobalHttpHandler handler) {
        mHandler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The returned request replaces the original for the rest of the chain.
        Request request = mHandler.onHttpRequestBefore(chain, chain.request());
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        String text = null;
        if (body != null && isText(body.contentType())) {
            BufferedSource source = body.source();
            // Asking for Long.MAX_VALUE bytes loads the whole body into memory.
            source.request(Long.MAX_VALUE);
            // Uses the charset named in the content type, or UTF-8 when none is given.
            Charset charset = body.contentType().charset(Charset.forName("UTF-8"));
            // Reading a clone leaves the original buffer unread for whoever consumes the response
            // next.
            text = source.buffer().clone().readString(charset);
        }
        return mHandler.onHttpResultResponse(text, new SentChain(chain, request), response);
    }

    public static boolean isJson(MediaType mediaType) {
        // Case-insensitive; matches "json" as well as subtypes such as "vnd.api+json".
        return mediaType != null && mediaType.subtype().toLowerCase().contains("json");
    }

    private static boolean isText(MediaType m) {
        return m != null && ("text".equals(m.type()) || isJson(m));
    }

    private static class SentChain implements Chain {
        private final Chain c;
        private final Request r;

        SentChain(Chain chain, Request request) {
            c = chain;
            r = request;
        }

        @Override public Request request() { return r; }
        /**
         * Calling proceed here sends a new request through the real chain.
         */
        @Override public Response proceed(Request request) throws IOException { return c.proceed(request); }
        @Override public Connection connection() { return c.connection(); }
        @Override public Call call() { return c.call(); }
        @Override public int connectTimeoutMillis() { return c.connectTimeoutMillis(); }
        @Override public Chain withConnectTimeout(int t, TimeUnit u) { return c.withConnectTimeout(t, u); }
        @Override public int readTimeoutMillis() { return c.readTimeoutMillis(); }
        @Override public Chain withReadTimeout(int t, TimeUnit u) { return c.withReadTimeout(t, u); }
        @Override public int writeTimeoutMillis() { return c.writeTimeoutMillis(); }
        @Override public Chain withWriteTimeout(int t, TimeUnit u) { return c.withWriteTimeout(t, u); }
    }
}

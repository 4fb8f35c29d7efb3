package com.common.lib.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** The app's hooks around every HTTP call, run by RequestInterceptor. */
public interface GlobalHttpHandler {
    /** Called with the body text (null when not text) after the response arrives; may return a replacement. */
    Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response);

    /** Called before the request is sent; returns the request to send. */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);
}

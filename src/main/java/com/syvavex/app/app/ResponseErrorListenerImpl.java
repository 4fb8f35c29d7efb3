package com.syvavex.app.app;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import timber.log.Timber;

/** Every request error handed to the RxErrorHandler is logged here; the screens show their own. */
public class ResponseErrorListenerImpl implements ResponseErrorListener {
    @Override
    public void handleResponseError(Context context, Throwable t) {
        Timber.w(t, "request error");
    }
}

package com.syvavex.app.app;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import retrofit2.HttpException;
import timber.log.Timber;

/**
 * The presenters' observer: a value goes to onSuccess, any error to onError(code, msg), whose
 * shared handling every override runs first. Codes: the HTTP status for an HTTP error, -2 no
 * network, -3 timeout, -4 unreadable data, -5 anything else.
 */
public abstract class JygjErrorHandleSubscriber<T> extends ErrorHandleSubscriber<T> {

    public JygjErrorHandleSubscriber(RxErrorHandler rxErrorHandler) {
        super(rxErrorHandler);
    }

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        if (t instanceof HttpException) {
            onError(((HttpException) t).code(), "服务器繁忙，请稍后重试");
        } else if (t instanceof SocketTimeoutException) {
            onError(-3, "网络连接超时");
        } else if (t instanceof IOException) {
            onError(-2, "网络不可用，请检查网络");
        } else if (t instanceof JSONException) {
            onError(-4, "数据解析错误");
        } else {
            onError(-5, t.getMessage() != null ? t.getMessage() : "未知错误");
        }
    }

    public void onError(int code, String msg) {
        Timber.w("request failed: %d %s", code, msg);
    }
}

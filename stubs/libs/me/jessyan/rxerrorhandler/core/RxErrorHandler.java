// Stand-in for RxErrorHandler's core.RxErrorHandler: hands errors to the configured ResponseErrorListener.
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.ErrorHandlerFactory;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public class RxErrorHandler {
    private final ErrorHandlerFactory mHandlerFactory;

    private RxErrorHandler(Builder builder) {
        mHandlerFactory = new ErrorHandlerFactory(builder.context, builder.listener);
    }

    public static Builder builder() {
        return new Builder();
    }

    public ErrorHandlerFactory getHandlerFactory() {
        return mHandlerFactory;
    }

    public static final class Builder {
        private Context context;
        private ResponseErrorListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Nothing is checked here, unlike RxErrorHandler, which throws IllegalStateException when
         * the context or the listener is missing.
         */
        public RxErrorHandler build() {
            return new RxErrorHandler(this);
        }
    }
}

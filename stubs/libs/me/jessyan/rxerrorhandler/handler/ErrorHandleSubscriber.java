// Stand-in for RxErrorHandler's handler.ErrorHandleSubscriber: an Observer whose errors go to the handler.
package me.jessyan.rxerrorhandler.handler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public abstract class ErrorHandleSubscriber<T> implements Observer<T> {
    private final ErrorHandlerFactory mHandlerFactory;

    public ErrorHandleSubscriber(RxErrorHandler rxErrorHandler) {
        // A null handler is accepted here, and errors are then only printed; the library's
        // constructor dereferences it.
        mHandlerFactory = rxErrorHandler != null ? rxErrorHandler.getHandlerFactory() : null;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        if (mHandlerFactory != null) mHandlerFactory.handleError(t);
    }
}

/*
 * Ties RxJava streams to an Android lifecycle so a view's streams end when the view is destroyed.
 */
package com.common.lib.util;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.common.lib.mvp.IView;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class RxLifecycleUtils {
    /** Disposes the stream when the view (an activity or fragment, i.e. a LifecycleOwner) is destroyed. */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(IView view) {
        // Each call gets its own subject and observer.
        PublishSubject<Object> destroyed = PublishSubject.create();
        ((LifecycleOwner) view).getLifecycle().addObserver((GenericLifecycleObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) destroyed.onNext(event);
        });
        // takeUntil completes the stream downstream at the first destroy signal.
        return upstream -> upstream.takeUntil(destroyed);
    }
}

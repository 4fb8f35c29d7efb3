/*
 * Pairs a model with a view and ties both to the view's lifecycle when the view is a
 * LifecycleOwner.
 */
package com.common.lib.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * onStart (run by the constructor) registers the presenter and its model on the view's lifecycle;
 * the view's ON_DESTROY calls onDestroy.
 */
public class BasePresenter<M extends IModel, V extends IView> implements LifecycleObserver {
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        mModel = model;
        mRootView = rootView;
        // Runs inside the constructor, so an onStart override sees subclass fields still unset.
        onStart();
    }

    public void onStart() {
        // A view that is not a LifecycleOwner gets no registration, so onDestroy is never
        // triggered.
        if (mRootView instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) mRootView).getLifecycle();
            lifecycle.addObserver(this);
            if (mModel instanceof LifecycleObserver) lifecycle.addObserver((LifecycleObserver) mModel);
        }
    }

    public void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        // The presenter removes itself before running the subclass hook.
        owner.getLifecycle().removeObserver(this);
        onDestroy();
    }
}

package com.common.lib.mvp;

import android.arch.lifecycle.LifecycleObserver;

import com.common.lib.integration.IRepositoryManager;

/** A model observes the view's lifecycle (the presenter registers it). */
public class BaseModel implements IModel, LifecycleObserver {
    protected IRepositoryManager mRepositoryManager;

    public BaseModel(IRepositoryManager repositoryManager) {
        mRepositoryManager = repositoryManager;
    }
}

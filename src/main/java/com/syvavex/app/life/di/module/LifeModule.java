/*
 * Dagger module that supplies two bindings to the life component: the view passed to its
 * constructor, and a LifeModel serving as the contract's model, each kept once per component in
 * the activity scope.
 */
package com.syvavex.app.life.di.module;

import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.life.mvp.model.LifeModel;

import dagger.Module;
import dagger.Provides;

@Module
public class LifeModule {
    private LifeContract.View view;

    public LifeModule(LifeContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    LifeContract.View provideLifeView() {
        return view;
    }

    @ActivityScope
    @Provides
    LifeContract.Model provideLifeModel(LifeModel model) {
        return model;
    }
}

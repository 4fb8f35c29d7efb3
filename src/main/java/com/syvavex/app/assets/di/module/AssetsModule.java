/*
 * Dagger module for the assets screen: it keeps the view passed to its constructor and provides
 * it, and binds the injected AssetsModel as the screen's Model, both in activity scope.
 */
package com.syvavex.app.assets.di.module;

import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.assets.mvp.contract.AssetsContract;
import com.syvavex.app.assets.mvp.model.AssetsModel;

import dagger.Module;
import dagger.Provides;

@Module
public class AssetsModule {
    private AssetsContract.View view;

    public AssetsModule(AssetsContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    AssetsContract.View provideAssetsView() {
        return view;
    }

    @ActivityScope
    @Provides
    AssetsContract.Model provideAssetsModel(AssetsModel model) {
        return model;
    }
}

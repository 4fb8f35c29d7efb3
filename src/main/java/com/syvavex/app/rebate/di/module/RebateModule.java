/*
 * Supplies the rebate screen's view and model to RebateComponent.
 */
package com.syvavex.app.rebate.di.module;

import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.rebate.mvp.contract.RebateContract;
import com.syvavex.app.rebate.mvp.model.RebateModel;

import dagger.Module;
import dagger.Provides;

@Module
public class RebateModule {
    private RebateContract.View view;

    /**
     * The fragment passes itself here, so the presenter talks back to that fragment.
     */
    public RebateModule(RebateContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    RebateContract.View provideRebateView() {
        return view;
    }

    @ActivityScope
    @Provides
    RebateContract.Model provideRebateModel(RebateModel model) {
        return model;
    }
}

/*
 * Dagger component that injects RebateFragment, using RebateModule for its bindings and
 * AppComponent for app-wide ones, under ActivityScope.
 */
package com.syvavex.app.rebate.di.component;

import com.common.lib.di.component.AppComponent;
import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.rebate.di.module.RebateModule;
import com.syvavex.app.rebate.fra.RebateFragment;

import dagger.Component;

@ActivityScope
@Component(modules = RebateModule.class, dependencies = AppComponent.class)
public interface RebateComponent {
    void injectRebateHome(RebateFragment fragment);
}

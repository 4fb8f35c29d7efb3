/*
 * Dagger component for the assets screen, built from AppComponent and AssetsModule; its single
 * inject method fills an AssetsFragment's injected fields.
 */
package com.syvavex.app.assets.di.component;

import com.common.lib.di.component.AppComponent;
import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.assets.di.module.AssetsModule;
import com.syvavex.app.assets.fra.AssetsFragment;

import dagger.Component;

@ActivityScope
@Component(modules = AssetsModule.class, dependencies = AppComponent.class)
public interface AssetsComponent {
    void injectAssets(AssetsFragment fragment);
}

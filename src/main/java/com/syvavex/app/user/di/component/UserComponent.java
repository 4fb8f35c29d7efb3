/*
 * Dagger component that injects the four user-area fragments from UserModule and AppComponent.
 * Each fragment builds its own instance with a module holding itself, so each one gets its own
 * presenter.
 */
package com.syvavex.app.user.di.component;

import com.common.lib.di.component.AppComponent;
import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.user.di.module.UserModule;
import com.syvavex.app.user.fra.BackedInvestFragment;
import com.syvavex.app.user.fra.MineSettingFragment;
import com.syvavex.app.user.fra.RebateDoingFragment;
import com.syvavex.app.user.fra.RebateRedFragment;

import dagger.Component;

@ActivityScope
@Component(modules = UserModule.class, dependencies = AppComponent.class)
public interface UserComponent {
    void injectMine(MineSettingFragment fragment);

    void injectRebateRed(RebateRedFragment fragment);

    void injectRebateDoing(RebateDoingFragment fragment);

    void injectBacked(BackedInvestFragment fragment);
}

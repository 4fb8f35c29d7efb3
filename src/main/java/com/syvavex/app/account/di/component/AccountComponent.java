/*
 * Dagger component that wires the account screens. A screen builds it from the app-wide
 * AppComponent plus an AccountModule holding that screen as the view, then calls the inject method
 * for its own type. Bindings marked ActivityScope live as long as that built component.
 */
package com.syvavex.app.account.di.component;

import com.common.lib.di.component.AppComponent;
import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.account.act.CalendarActivity;
import com.syvavex.app.account.act.ChoosePlatformActivity;
import com.syvavex.app.account.act.PlatformDetailActivity;
import com.syvavex.app.account.di.module.AccountModule;
import com.syvavex.app.account.fra.AccountParentFragment;
import com.syvavex.app.account.fra.PlatformRecordCurrentFragment;
import com.syvavex.app.account.fra.PlatformRecordRegularFragment;

import dagger.Component;

@ActivityScope
@Component(modules = AccountModule.class, dependencies = AppComponent.class)
public interface AccountComponent {
    void injectAccountHome(AccountParentFragment fragment);

    void injectPlatformDetail(PlatformDetailActivity activity);

    void injectRecordCurrent(PlatformRecordCurrentFragment fragment);

    /**
     * PlatformRecordRegularFragment calls this from setupFragmentComponent, on a component built
     * with a module that holds the fragment itself as the view.
     */
    void injectRecordRegular(PlatformRecordRegularFragment fragment);

    void injectChoosePlatform(ChoosePlatformActivity activity);

    void injectCalendar(CalendarActivity activity);
}

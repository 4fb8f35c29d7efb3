/*
 * Dagger component for the life screens, scoped to one activity: it takes shared bindings from
 * AppComponent and the view and model from LifeModule, and uses them to fill the injected fields
 * of each listed activity or fragment.
 */
package com.syvavex.app.life.di.component;

import com.common.lib.di.component.AppComponent;
import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.life.act.BookDetailActivity;
import com.syvavex.app.life.act.LifeChartActivity;
import com.syvavex.app.life.act.MonthBudgetActivity;
import com.syvavex.app.life.act.RecordLifeBookActivity;
import com.syvavex.app.life.di.module.LifeModule;
import com.syvavex.app.life.fra.LifeBillFragment;
import com.syvavex.app.life.fra.LifeChartFragment;
import com.syvavex.app.life.fra.LifeFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = LifeModule.class)
public interface LifeComponent {
    /**
     * Each method fills one screen's injected fields, and this component cannot inject a screen
     * type that is not listed here.
     */
    void inject(LifeChartActivity activity);

    void inject(MonthBudgetActivity activity);

    void inject(RecordLifeBookActivity activity);

    void inject(BookDetailActivity activity);

    void inject(LifeFragment fragment);

    void inject(LifeChartFragment fragment);

    void inject(LifeBillFragment fragment);
}

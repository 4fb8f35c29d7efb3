/*
 * Supplies LifeChartActivity's presenter. Each injectMembers call asks the provider for a
 * LifePresenter and hands it to the base activity's injector, which sets mPresenter on the
 * instance.
 */
package com.syvavex.app.life.act;

import com.common.lib.base.BaseActivity_MembersInjector;
import com.syvavex.app.life.mvp.presenter.LifePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LifeChartActivity_MembersInjector implements MembersInjector<LifeChartActivity> {
    private final Provider<LifePresenter> mPresenterProvider;

    public LifeChartActivity_MembersInjector(Provider<LifePresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<LifeChartActivity> create(Provider<LifePresenter> mPresenterProvider) {
        return new LifeChartActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(LifeChartActivity instance) {
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}

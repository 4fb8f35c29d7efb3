/*
 * Dagger module that hands the account screens their view and model. The view is the object passed
 * to the constructor, and the model is whatever Dagger builds for AccountModel. Both bindings are
 * ActivityScope, so one component returns the same instance each time.
 */
package com.syvavex.app.account.di.module;

import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.account.mvp.model.AccountModel;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountModule {
    private AccountContract.View view;

    public AccountModule(AccountContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    AccountContract.View provideAccountView() {
        return view;
    }

    @ActivityScope
    @Provides
    AccountContract.Model provideAccountModel(AccountModel model) {
        return model;
    }
}

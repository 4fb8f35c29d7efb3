/*
 * Supplies the user-area view and model to UserComponent.
 */
package com.syvavex.app.user.di.module;

import com.common.lib.di.scope.ActivityScope;
import com.syvavex.app.user.mvp.contract.UserContract;
import com.syvavex.app.user.mvp.model.UserModel;

import dagger.Module;
import dagger.Provides;

@Module
public class UserModule {
    private UserContract.View view;

    /**
     * The fragment being injected passes itself as the view.
     */
    public UserModule(UserContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    UserContract.View provideUserView() {
        return view;
    }

    @ActivityScope
    @Provides
    UserContract.Model provideUserModel(UserModel model) {
        return model;
    }
}

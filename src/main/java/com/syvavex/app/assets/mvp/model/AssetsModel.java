/*
 * Model of the assets screen: it obtains UserService from the repository manager's Retrofit
 * services and returns its preview request, leaving threads and errors to the subscriber in
 * AssetsPresenter.
 */
package com.syvavex.app.assets.mvp.model;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.integration.IRepositoryManager;
import com.common.lib.mvp.BaseModel;
import com.syvavex.app.api.UserService;
import com.syvavex.app.assets.mvp.contract.AssetsContract;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.AssetsPreview;

import io.reactivex.Observable;

import javax.inject.Inject;

@ActivityScope
public class AssetsModel extends BaseModel implements AssetsContract.Model {
    @Inject
    public AssetsModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<ApiResult<AssetsPreview>> getAssetsPreview() {
        // The Observable is only returned here; the request runs when AssetsPresenter subscribes
        // to it.
        return mRepositoryManager.obtainRetrofitService(UserService.class).getAssetsPreview("assetsPreview");
    }
}

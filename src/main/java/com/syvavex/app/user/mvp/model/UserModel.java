/*
 * Turns each user-area request into a UserService call from the repository manager's Retrofit
 * service. Each method passes a fixed name as the first argument, the same string that
 * UserPresenter uses as its tag, and passes the page number where there is one. No request starts
 * until the presenter subscribes.
 */
package com.syvavex.app.user.mvp.model;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.integration.IRepositoryManager;
import com.common.lib.mvp.BaseModel;
import com.syvavex.app.api.UserService;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.BackedInvestLog;
import com.syvavex.app.model.MineInfo;
import com.syvavex.app.model.RebateLog;
import com.syvavex.app.model.RebateRedInfo;
import com.syvavex.app.user.mvp.contract.UserContract;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

@ActivityScope
public class UserModel extends BaseModel implements UserContract.Model {
    @Inject
    public UserModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    private UserService service() {
        // Asked for on each call rather than stored; the repository manager decides whether it
        // caches the instance.
        return mRepositoryManager.obtainRetrofitService(UserService.class);
    }

    @Override
    public Observable<ApiResult<MineInfo>> getMineInfo() {
        return service().getMineInfo("mineInfo");
    }

    @Override
    public Observable<ApiResult<String>> applyCash() {
        return service().applyCash("applyCash");
    }

    @Override
    public Observable<ApiResult<RebateRedInfo>> getRebateRedList(int page) {
        // For example, page 2 becomes getRebateRedList("rebateRedList", 2).
        return service().getRebateRedList("rebateRedList", page);
    }

    @Override
    public Observable<ApiResult<List<RebateLog>>> getRebateDoingList(int page) {
        return service().getRebateDoingList("rebateDoingList", page);
    }

    @Override
    public Observable<ApiResult<List<BackedInvestLog>>> getBackedInvestList(int page) {
        return service().getBackedInvestList("backedInvestList", page);
    }
}

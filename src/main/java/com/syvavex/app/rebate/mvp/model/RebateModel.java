/*
 * Implements the rebate Model by fetching the RebateService API from the repository manager on
 * each call and forwarding to it, with a fixed action string as the first argument. Nothing is
 * cached here; each method only builds the request Observable and leaves subscribing and threading
 * to the presenter.
 */
package com.syvavex.app.rebate.mvp.model;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.integration.IRepositoryManager;
import com.common.lib.mvp.BaseModel;
import com.syvavex.app.api.RebateService;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.DoingDetail;
import com.syvavex.app.model.DoingDetailItem;
import com.syvavex.app.model.RebatePlatform;
import com.syvavex.app.model.RebateTopMsg;
import com.syvavex.app.rebate.mvp.contract.RebateContract;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

@ActivityScope
public class RebateModel extends BaseModel implements RebateContract.Model {
  @Inject
  public RebateModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override public Observable<ApiResult<RebateTopMsg>> getRebateTopMsg() {
    return mRepositoryManager.obtainRetrofitService(RebateService.class)
        .getRebateTopMsg("getBanner");
  }

  @Override public Observable<ApiResult<List<RebatePlatform>>> getRebatePlatforms(int p) {
    return mRepositoryManager.obtainRetrofitService(RebateService.class)
        .getRebatePlatforms("getList", p);
  }

  @Override public Observable<ApiResult<DoingDetail>> getDoingDetail(String p_id) {
    // getDoingDetail and getDoingDetailList send the same "getInfo" action and differ only by the
    // trailing 1 or 2. Their return types differ: one DoingDetail here, a list of DoingDetailItem
    // below.
    return mRepositoryManager.obtainRetrofitService(RebateService.class)
        .getDoingDetail("getInfo", p_id, 1);
  }

  @Override public Observable<ApiResult<List<DoingDetailItem>>> getDoingDetailList(String p_id) {
    return mRepositoryManager.obtainRetrofitService(RebateService.class)
        .getDoingDetailList("getInfo", p_id, 2);
  }

  @Override public Observable<ApiResult<String>> joinActivity(String p_id) {
    return mRepositoryManager.obtainRetrofitService(RebateService.class)
        .joinActivity("attend", p_id);
  }
}

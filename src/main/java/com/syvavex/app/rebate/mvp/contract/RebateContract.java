/*
 * Declares the rebate screen's MVP contract. The Model side exposes each rebate request as an
 * RxJava Observable of ApiResult. The View side receives either parsed payloads or an onResult
 * call that names the finished request and gives its success flag, message and error code.
 */
package com.syvavex.app.rebate.mvp.contract;

import com.common.lib.mvp.IModel;
import com.common.lib.mvp.IView;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.DoingDetail;
import com.syvavex.app.model.DoingDetailItem;
import com.syvavex.app.model.RebatePlatform;
import com.syvavex.app.model.RebateTopMsg;

import io.reactivex.Observable;

import java.util.List;

public interface RebateContract {
  interface View extends IView {

    void onResult(String key, boolean isOk, String msg, int errorCode);

    void onRebateHomeMsg(RebateTopMsg result);

    void onRebatePlatforms(List<RebatePlatform> result, int page);

    void onDoingDetail(DoingDetail data);
  }

  interface Model extends IModel {

    Observable<ApiResult<RebateTopMsg>> getRebateTopMsg();

    Observable<ApiResult<List<RebatePlatform>>> getRebatePlatforms(int p);

    Observable<ApiResult<DoingDetail>> getDoingDetail(String p_id);

    Observable<ApiResult<List<DoingDetailItem>>> getDoingDetailList(String p_id);

    Observable<ApiResult<String>> joinActivity(String p_id);
  }
}

/*
 * Drives the rebate screen. Each public method subscribes to one or two Model requests, runs them
 * on the IO scheduler while the View shows its loading indicator, delivers the outcome on the main
 * thread and hides loading when the stream ends. Outcomes reach the View either as typed callbacks
 * or as onResult with a key naming the request. Both network failures and non-OK ApiResult bodies
 * end up in onResult. Each subscription is bound to the View's lifecycle through RxLifecycleUtils.
 */
package com.syvavex.app.rebate.mvp.presenter;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.util.RxLifecycleUtils;
import com.syvavex.app.app.JygjErrorHandleSubscriber;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.DoingDetail;
import com.syvavex.app.model.RebateOnCreateMsg;
import com.syvavex.app.model.RebatePlatform;
import com.syvavex.app.rebate.mvp.contract.RebateContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@ActivityScope
public class RebatePresenter extends BasePresenter<RebateContract.Model, RebateContract.View> {
  /**
   * Handed to each JygjErrorHandleSubscriber created below, and released in onDestroy.
   */
  private RxErrorHandler mErrorHandler;

  @Inject public RebatePresenter(RebateContract.Model model, RebateContract.View view,
      RxErrorHandler handler) {
    super(model, view);
    this.mErrorHandler = handler;
  }

  public void getRebateHomeMsg() {
    // zip waits for both the banner request and page 1 of the platforms, then folds them into one
    // ApiResult, so the first screen goes through a single loading cycle.
    Observable.zip(mModel.getRebateTopMsg(),
        mModel.getRebatePlatforms(1),
        (rebateTopMsg, platforms) -> {
          ApiResult<RebateOnCreateMsg> apiResult = new ApiResult<>();
          // Code and message come from the banner response if it failed, and otherwise from the
          // platform response. For example, a banner that is OK with failed platforms yields the
          // platform failure, and both OK yields the platform's OK code.
          apiResult.setCode(rebateTopMsg.isOk() ? platforms.getCode() : rebateTopMsg.getCode());
          apiResult.setMsg(rebateTopMsg.isOk() ? platforms.getMsg() : rebateTopMsg.getMsg());
          apiResult.setData(new RebateOnCreateMsg(platforms.getData(), rebateTopMsg.getData()));
          return apiResult;
        }).subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribe(new JygjErrorHandleSubscriber<ApiResult<RebateOnCreateMsg>>(mErrorHandler) {
          @Override public void onError(int code, String msg) {
            super.onError(code, msg);
            mRootView.onResult("getBanner", false, msg, code);
          }

          @Override public void onSuccess(ApiResult<RebateOnCreateMsg> result) {
            if (result.isOk()) {
              // The platforms are reported as page 1, which matches the page requested in the zip
              // above.
              mRootView.onRebateHomeMsg(result.getData().getTopMsg());
              mRootView.onRebatePlatforms(result.getData().getPlatforms(), 1);
            } else {
              mRootView.onResult("getBanner", false, result.getMsg(), result.getCode());
            }
          }
        });
  }

  public void getRebatePlatforms(int page) {
    // The second subscribeOn makes doOnSubscribe, and so showLoading, run on the main thread,
    // while the upstream subscribeOn(io) still moves the request itself to IO.
    mModel.getRebatePlatforms(page)
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .subscribe(new JygjErrorHandleSubscriber<ApiResult<List<RebatePlatform>>>(mErrorHandler) {
          @Override public void onError(int code, String msg) {
            super.onError(code, msg);
            mRootView.onResult("getBanner", false, msg, code);
          }

          @Override public void onSuccess(ApiResult<List<RebatePlatform>> result) {
            if (result.isOk()) {
              // The page number is passed back so the view knows which page
              // arrived.
              mRootView.onRebatePlatforms(result.getData(), page);
            } else {
              mRootView.onResult("getBanner", false, result.getMsg(), result.getCode());
            }
          }
        });
  }

  public void getDoingDetail(String p_id, int type) {
    Observable<ApiResult<DoingDetail>> observable = null;
    // Type 1 loads the single detail. Any other type loads the item list and wraps it in a
    // DoingDetail while keeping its code and message, so both paths share the subscriber below.
    if (type == 1) {
      observable = mModel.getDoingDetail(p_id);
    } else {
      observable =
          mModel.getDoingDetailList(p_id).map(result -> {
            ApiResult<DoingDetail> apiResult = new ApiResult<>();
            apiResult.setCode(result.getCode());
            apiResult.setMsg(result.getMsg());
            apiResult.setData(new DoingDetail(result.getData()));
            return apiResult;
          });
    }
    observable.compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .subscribe(new JygjErrorHandleSubscriber<ApiResult<DoingDetail>>(mErrorHandler) {
          @Override public void onError(int code, String msg) {
            super.onError(code, msg);
            mRootView.onResult("getInfo", false, msg, code);
          }

          @Override public void onSuccess(ApiResult<DoingDetail> result) {
            if (result.isOk()) {
              mRootView.onDoingDetail(result.getData());
            } else {
              mRootView.onResult("getInfo", false, result.getMsg(), result.getCode());
            }
          }
        });
  }

  public void joinActivity(String p_id) {
    mModel.joinActivity(p_id)
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .subscribe(new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
          @Override public void onError(int code, String msg) {
            super.onError(code, msg);
            mRootView.onResult("attend", false, msg, code);
          }

          @Override public void onSuccess(ApiResult<String> result) {
            // Unlike the other requests, joining reports success through onResult as well, passing
            // the server's OK flag, message and code under the "attend" key.
            mRootView.onResult("attend", result.isOk(), result.getMsg(), result.getCode());
          }
        });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Dropped so the presenter no longer holds the error handler once the screen is destroyed.
    this.mErrorHandler = null;
  }
}

/*
 * Runs the user-area requests on an io thread and delivers results on the main thread, tied to the
 * view's lifecycle. Four calls share request, which unwraps ApiResult and hands the data to the
 * matching view callback. applyCash is built separately so that it can show loading and report
 * success as well as rejection. Each call's tag matches the model's call name, and the view's
 * onResult receives it.
 */
package com.syvavex.app.user.mvp.presenter;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.util.RxLifecycleUtils;
import com.syvavex.app.app.JygjErrorHandleSubscriber;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.user.mvp.contract.UserContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Mine page, mine rebates and backed investments. Every request ends with hideLoading; a failure
 * reaches the view as onResult(tag, false, msg, code).
 */
@ActivityScope
public class UserPresenter extends BasePresenter<UserContract.Model, UserContract.View> {
    private RxErrorHandler mErrorHandler;

    @Inject
    public UserPresenter(UserContract.Model model, UserContract.View view, RxErrorHandler handler) {
        super(model, view);
        this.mErrorHandler = handler;
    }

    public void getMineInfo() {
        // The tag "mineInfo" is what onResult carries if this fails.
        request(mModel.getMineInfo(), "mineInfo", data -> mRootView.onMineInfo(data));
    }

    /**
     * The waiting dialog shows while the request runs; success and rejection both go to onResult.
     */
    public void applyCash() {
        mModel.applyCash()
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> mRootView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRootView.hideLoading())
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        // The shared error handler runs first, then the view hears the failure
                        // under the applyCash tag.
                        super.onError(code, msg);
                        mRootView.onResult("applyCash", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<String> result) {
                        // The server's ok flag passes straight through, so a rejected apply
                        // arrives as isSuccess false with the server's message and code.
                        mRootView.onResult("applyCash", result.isOk(), result.getMsg(), result.getCode());
                    }
                });
    }

    public void getRebateRedList(int page) {
        request(mModel.getRebateRedList(page), "rebateRedList", data -> mRootView.onRebateRed(data));
    }

    public void getRebateDoingList(int page) {
        request(mModel.getRebateDoingList(page), "rebateDoingList", data -> mRootView.onRebateDoing(data));
    }

    public void getBackedInvestList(int page) {
        request(mModel.getBackedInvestList(page), "backedInvestList", data -> mRootView.onBackedInvestList(data));
    }

    /**
     * No showLoading here: in the red list it would open a waiting dialog on every page.
     */
    private <T> void request(Observable<ApiResult<T>> observable, String tag, OnData<T> onOk) {
        observable.compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRootView.hideLoading())
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<T>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult(tag, false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<T> result) {
                        // A reply with isOk false counts as a failure: the view gets the server's
                        // message and code under the tag, and onOk is not called.
                        if (result.isOk()) {
                            onOk.on(result.getData());
                        } else {
                            mRootView.onResult(tag, false, result.getMsg(), result.getCode());
                        }
                    }
                });
    }

    /**
     * Lets each public method choose which view callback receives the unwrapped data.
     */
    private interface OnData<T> {
        void on(T data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the handler reference once the presenter is destroyed.
        this.mErrorHandler = null;
    }
}

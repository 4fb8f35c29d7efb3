/*
 * Loads the assets preview for the view: the request is bound to the view's lifecycle through
 * RxLifecycleUtils, runs on the io scheduler and is delivered on the main thread. Each outcome
 * first ends the view's loading state, then either hands over the data through onAssetsPreview or
 * reports a failure through onResult with the action name "assetsPreview".
 */
package com.syvavex.app.assets.mvp.presenter;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.util.RxLifecycleUtils;
import com.syvavex.app.app.JygjErrorHandleSubscriber;
import com.syvavex.app.assets.mvp.contract.AssetsContract;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.AssetsPreview;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@ActivityScope
public class AssetsPresenter extends BasePresenter<AssetsContract.Model, AssetsContract.View> {
    private RxErrorHandler mErrorHandler;

    @Inject
    public AssetsPresenter(AssetsContract.Model model, AssetsContract.View view, RxErrorHandler handler) {
        super(model, view);
        this.mErrorHandler = handler;
    }

    /**
     * hideLoading (content state, refresh finished) comes first, so a failure's network-error
     * state from onResult stays visible.
     */
    public void getAssetsPreview() {
        mModel.getAssetsPreview()
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<AssetsPreview>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        // The base subscriber's handling with the shared error handler runs first;
                        // only then is the view updated.
                        super.onError(code, msg);
                        mRootView.hideLoading();
                        mRootView.onResult("assetsPreview", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<AssetsPreview> result) {
                        mRootView.hideLoading();
                        // A response can arrive without being ok; its message and code then reach
                        // onResult exactly like a transport error, so the view handles both cases
                        // in one place.
                        if (result.isOk()) {
                            mRootView.onAssetsPreview(result.getData());
                        } else {
                            mRootView.onResult("assetsPreview", false, result.getMsg(), result.getCode());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after the base teardown; the presenter keeps no reference to the handler once the
        // screen is gone.
        this.mErrorHandler = null;
    }
}

/*
 * MVP contract for the assets screen: the Model returns the preview as an Observable, and the View
 * gets either the preview or a failure tagged with an action name, message and code.
 */
package com.syvavex.app.assets.mvp.contract;

import com.common.lib.mvp.IModel;
import com.common.lib.mvp.IView;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.AssetsPreview;

import io.reactivex.Observable;

public interface AssetsContract {
    interface View extends IView {
        void onAssetsPreview(AssetsPreview result);

        void onResult(String action, boolean success, String msg, int code);
    }

    interface Model extends IModel {
        Observable<ApiResult<AssetsPreview>> getAssetsPreview();
    }
}

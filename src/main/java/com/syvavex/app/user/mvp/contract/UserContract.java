/*
 * Declares how UserPresenter and its screens talk: Model calls return Observables of ApiResult
 * wrappers, and the presenter unwraps them into the matching View callback. Failures and the
 * apply-cash outcome reach the view only through onResult.
 */
package com.syvavex.app.user.mvp.contract;

import com.common.lib.mvp.IModel;
import com.common.lib.mvp.IView;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.BackedInvestLog;
import com.syvavex.app.model.MineInfo;
import com.syvavex.app.model.RebateLog;
import com.syvavex.app.model.RebateRedInfo;
import com.syvavex.app.model.ServerLink;
import com.syvavex.app.model.UserInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Mine page, mine rebates and backed investments: view callbacks and the model calls behind them.
 */
public interface UserContract {
    interface View extends IView {
        /**
         * type is the request tag, e.g. "applyCash" or "rebateRedList", so one method can tell the
         * replies apart.
         */
        void onResult(String type, boolean isSuccess, String msg, int code);

        void onWxLoginSuccess(UserInfo userInfo);

        void onServerLink(ServerLink info);

        void onRebateRed(RebateRedInfo info);

        void onRebateDoing(List<RebateLog> logs);

        void onBackedInvestList(List<BackedInvestLog> logs);

        void onMineInfo(MineInfo info);
    }

    interface Model extends IModel {
        Observable<ApiResult<MineInfo>> getMineInfo();

        Observable<ApiResult<String>> applyCash();

        /**
         * Unlike the doing and backed lists, this returns a wrapper that carries the total cash as
         * well as the page's rows.
         */
        Observable<ApiResult<RebateRedInfo>> getRebateRedList(int page);

        Observable<ApiResult<List<RebateLog>>> getRebateDoingList(int page);

        Observable<ApiResult<List<BackedInvestLog>>> getBackedInvestList(int page);
    }
}

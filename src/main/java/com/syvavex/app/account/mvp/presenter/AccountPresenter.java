/*
 * Presents account investment data: each public method asks the model for one request, runs it on
 * the IO scheduler, delivers it on the Android main thread and hands the outcome to the view.
 * Failures and non-ok results reach the view through onResult with a fixed tag string per request,
 * so the view can tell which call answered. Most write and detail calls wrap the request in a
 * loading indicator that is shown when the chain is subscribed and hidden when it ends. Platform
 * search keeps one long-lived subject across calls, and the calendar load can chain into a
 * day-detail load for the same date.
 */
package com.syvavex.app.account.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.util.RxLifecycleUtils;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.app.JygjErrorHandleSubscriber;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.model.AccountPlatformLogParent;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.CalendarTagData;
import com.syvavex.app.model.DayDetailData;
import com.syvavex.app.model.DayTag;
import com.syvavex.app.model.InvestInfo;
import com.syvavex.app.model.PlatformDetail;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.model.PlatformLogProduct;
import com.syvavex.app.model.RedStatus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Scoped to one activity by ActivityScope. Every request below reads mModel and mRootView from
 * BasePresenter rather than fields declared here.
 */
@ActivityScope
public class AccountPresenter extends BasePresenter<AccountContract.Model, AccountContract.View> {

    /**
     * The handler given to every JygjErrorHandleSubscriber built below, so all requests share one
     * error handler.
     */
    private RxErrorHandler mErrorHandler;

    /**
     * Created on the first searchPlatformConstant call and reused by later ones. It is set back to
     * null when the search chain fails.
     */
    private PublishSubject<String> mPublishSubject;


    @Inject
    public AccountPresenter(AccountContract.Model model, AccountContract.View rootView
            , RxErrorHandler handler) {
        super(model, rootView);
        this.mErrorHandler = handler;

    }

    /**
     * Lifecycle hook with no body: nothing loads at creation, and each request starts only when
     * one of the public methods is called.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * Loads the asset summary without any loading indicator. An ok result goes to
     * onHomeInvestAssets; a non-ok result or an error goes to onResult tagged myAssets with
     * success false.
     */
    public void getInvestInfo() {
        mModel.getInvestInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<AccountPlatformLogParent>>(mErrorHandler) {
                    @Override
                    public void onSuccess(ApiResult<AccountPlatformLogParent> apiResult) {
                        if (apiResult.isOk()) {
                            mRootView.onHomeInvestAssets(apiResult.getData());
                        } else {
                            mRootView.onResult("myAssets", false, apiResult.getMsg(), apiResult.getCode());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The base handling runs before the view is told. Every request in this
                        // class keeps the same order.
                        super.onError(code, msg);
                        mRootView.onResult("myAssets", false, msg, code);
                    }
                });
    }

    /**
     * Type 2 reshapes an InvestInfo response into a list of groups. Any other type takes
     * getInvestInfoTimeList as it comes. Both paths end in the same subscriber.
     */
    public void getInvestInfoList(final int type, final int page) {
        Observable<ApiResult<List<PlatformLogData>>> observable;
        if (type == 2) {
            observable = mModel.getInvestInfoList(2, page)
                    .map(apiResult -> {
                        // A fresh result copies the server's code and message even when no data is
                        // built, so the subscriber can still report them.
                        ApiResult<List<PlatformLogData>> apiResultList = new ApiResult<>();
                        apiResultList.setCode(apiResult.getCode());
                        apiResultList.setMsg(apiResult.getMsg());
                        if (apiResult.isOk()) {
                            InvestInfo investInfo = apiResult.getData();
                            // With a null InvestInfo the data stays unset, but the result is still
                            // passed on with its code.
                            if (investInfo != null) {
                                List<PlatformLogData> products = new ArrayList<>();
                                // The whole wlist becomes one group flagged 1 and placed first. It
                                // is added only when the list holds at least one item.
                                if (investInfo.getWlist() != null && investInfo.getWlist().size() > 0) {
                                    products.add(new PlatformLogData(investInfo.getWlist(), 1));
                                }
                                if (investInfo.getPlist() != null && investInfo.getPlist().size() > 0) {
                                    // Each plist key becomes one group flagged 2 that carries the
                                    // key, in the map's iteration order. Example: a wlist of 3
                                    // items and plist keys a and b give 3 groups: the wlist group,
                                    // then a, then b.
                                    Iterator<Map.Entry<String, List<PlatformLogProduct>>> iter = investInfo.getPlist().entrySet().iterator();
                                    while (iter.hasNext()) {
                                        Map.Entry<String, List<PlatformLogProduct>> entry = iter.next();
                                        String key = entry.getKey();
                                        List<PlatformLogProduct> val = entry.getValue();
                                        products.add(new PlatformLogData(val, key, 2));
                                    }
                                }
                                apiResultList.setData(products);
                            }
                        }
                        return apiResultList;
                    });
        } else {
            // Any type other than 2 calls getInvestInfoTimeList with a fixed 1. Its result already
            // has the list shape the subscriber expects.
            observable = mModel.getInvestInfoTimeList(1, page);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<List<PlatformLogData>>>(mErrorHandler) {
                    @Override
                    public void onSuccess(ApiResult<List<PlatformLogData>> apiResult) {
                        if (apiResult.isOk()) {
                            // The view gets the type back to know which list arrived. page == 1 is
                            // true only for the first page.
                            mRootView.onPlatformLogList(type, apiResult.getData(), page == 1);
                        } else {
                            mRootView.onResult("myAssetsList", false, apiResult.getMsg(), apiResult.getCode());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("myAssetsList", false, msg, code);
                    }
                });

    }

    /**
     * Saves a new investment record behind the plain loading indicator. Every outcome is reported
     * under the addIvest tag.
     */
    public void recordInvest(final String p_id, String name, String amount, String percent,
                             int term_type, String term, String stime, int type, int way_type, int is_active,String m_expense,String r_cash,String d_cash) {
        mModel.recordInvest(p_id, name, amount, percent, term_type, term, stime, type, way_type, is_active,m_expense,r_cash,d_cash).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // This sits after observeOn, so on success or error hideLoading runs on the
                    // main thread. doFinally also runs if the chain is disposed before it ends.
                    mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("addIvest", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<String> apiResult) {
                        // p_id must be a decimal long, or parseLong throws NumberFormatException
                        // inside onSuccess. Only a saved record marks its platform as latest, before
                        // the view hears the result.
                        if (apiResult.isOk())
                            mModel.changeLatestPlatformStatus(Long.parseLong(p_id));
                        // The success flag is the server's isOk, so a rejected save still arrives
                        // under addIvest.
                        mRootView.onResult("addIvest", apiResult.isOk(), 
                                apiResult.getMsg(), apiResult.getCode());

                    }
                });
    }

    /**
     * Updates the record named by invest_id with the same fields as recordInvest. Unlike
     * recordInvest, a successful edit does not call changeLatestPlatformStatus.
     */
    public void editRecordInvest(String invest_id, String p_id, String name, String amount, String percent,
                                 int term_type, String term, String stime, int type, int way_type, int is_active,String m_expense,String r_cash,String d_cash) {
        mModel.editRecordInvest(invest_id, p_id, name, amount, percent, term_type, term, stime, type, way_type, is_active,m_expense,r_cash,d_cash).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("saveInvest", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<String> apiResult) {
                        // A rejected edit arrives here too, with success false and the server's
                        // message and code.
                        mRootView.onResult("saveInvest", apiResult.isOk(), apiResult.getMsg(), apiResult.getCode());
                    }
                });
    }

    /**
     * Deletes one record. It uses loading dialog 1 rather than the plain indicator and reports
     * under delInvest.
     */
    public void deleteRecordInvest(String invest_id) {
        mModel.deleteRecordInvest(invest_id).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoadingDialog(1);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoadingDialog(1);
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("delInvest", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<String> apiResult) {
                        mRootView.onResult("delInvest", apiResult.isOk(), apiResult.getMsg(), apiResult.getCode());
                    }
                });
    }

    /**
     * Fetches one record for editing behind loading dialog 1. Ok data goes to onPlatformLogData;
     * anything else goes to onResult tagged investInfo.
     */
    public void getEidtInvest(String invest_id) {
        mModel.getEditInvest(invest_id).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoadingDialog(1);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoadingDialog(1);
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<PlatformLogData>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("investInfo", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<PlatformLogData> apiResult) {
                        if (apiResult.isOk()) {
                            mRootView.onPlatformLogData(apiResult.getData());
                        } else {
                            mRootView.onResult("investInfo", false, apiResult.getMsg(), apiResult.getCode());
                        }
                    }
                });
    }

    /**
     * Loads one platform's detail behind the plain indicator. Its failures use the same investInfo
     * tag as getEidtInvest, so the tag alone does not tell the view which call failed.
     */
    public void platformDetail(String investId) {
        mModel.getPlatformDetail(investId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<PlatformDetail>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("investInfo", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<PlatformDetail> apiResult) {
                        if (apiResult.isOk()) {
                            mRootView.onPlatformDetail(apiResult.getData());
                        } else {
                            mRootView.onResult("investInfo", false, apiResult.getMsg(), apiResult.getCode());
                        }
                    }
                });
    }

    /**
     * Changes a record's status from a type and an amount. The view learns the outcome only
     * through onResult tagged setStatus.
     */
    public void modifyStatus(String id, int type, String amount) {
        mModel.modifyPlatformLogStatus(id, type, amount).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoadingDialog(1);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoadingDialog(1);
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("setStatus", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<String> apiResult) {
                        mRootView.onResult("setStatus", apiResult.isOk(), apiResult.getMsg(), apiResult.getCode());
                    }
                });
    }

    /**
     * The model returns a bare list with no ApiResult wrapper, so there is no ok check. An emitted
     * list goes straight to onPlatformConstans, and only errors use the platform tag.
     */
    public void getPlatformConstants() {
        mModel.getPlatformDatas().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<List<PlatformData>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("platform", false, msg, code);
                    }

                    @Override
                    public void onSuccess(List<PlatformData> platformData) {
                        mRootView.onPlatformConstans(platformData);
                    }
                });
    }

    /**
     * Pushes every query into one shared subject, so rapid calls go through a single pipeline
     * instead of each starting its own request.
     */
    public void searchPlatformConstant(String searchContent) {
        if (mPublishSubject == null) {
            mPublishSubject = PublishSubject.create();
            // debounce waits until 200 ms pass without a new query and then emits only the latest
            // one. Calls with a, ab and abc inside 200 ms run one search, for abc.
            mPublishSubject.debounce(200, TimeUnit.MILLISECONDS)
                    .filter(s -> s.length() > 0)
                    .doOnSubscribe(disposable -> {
                        // This runs once, when the chain is built, not once per query. Each result
                        // then hides the indicator in onNext.
                        mRootView.showLoading();
                    })
                    .switchMap(query -> mModel.searchPlatforDatas(query).subscribeOn(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(new DisposableObserver<List<PlatformData>>() {
                        @Override
                        public void onNext(List<PlatformData> platformDatas) {
                            // Each delivered list hides the indicator before the view receives the
                            // platforms.
                            mRootView.hideLoading();
                            mRootView.onPlatformConstans(platformDatas);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed search ends the chain, so the next call builds a new one.
                            mPublishSubject = null;
                            mRootView.hideLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        // The chain already exists at this point, so even the first query goes through debounce
        // and the filter.
        mPublishSubject.onNext(searchContent);
    }

    /**
     * Loads the month's day tags for date behind loading dialog 1. The model returns the Retrofit
     * Response, so both the headers and the body can be read.
     */
    public void getCalendarData(final String date) {
        mModel.getCalendarByMonth(date).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoadingDialog(1);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoadingDialog(1);
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<Response<ApiResult<CalendarTagData>>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("calendar", false, msg, code);
                    }

                    @Override
                    public void onSuccess(Response<ApiResult<CalendarTagData>> response) {
                        ApiResult<CalendarTagData> apiResult = response.body();
                        // An HTTP error status has no body: it fails like any other HTTP error.
                        if (apiResult == null) {
                            onError(new HttpException(response));
                            return;
                        }
                        // The server's Date header gives the view the server's current date rather
                        // than the device clock, which stands in only when the header is missing.
                        // It is parsed with the Date(String) constructor.
                        String dateStr = response.headers().get("Date");
                        Date serverCurrentDate = dateStr == null ? new Date() : new Date(dateStr);
                        // The date header is read before the ok check, but it is only used when
                        // the result is ok.
                        if (apiResult.isOk()) {
                            CalendarTagData calendarTagData = apiResult.getData();
                            if (calendarTagData != null) {
                                List<DayTag> dayTags = calendarTagData.getList();
                                if (dayTags != null && dayTags.size() > 0) {
                                    // The day detail for this date is also requested when the
                                    // first day tag's days equals the requested date. Only the
                                    // first tag is compared, so a match later in the list starts
                                    // nothing.
                                    if (date.equals(dayTags.get(0).getDays())) {
                                        // This subscribes before onCalendarData below and uses
                                        // dialog 2. That way its indicator stays apart from this
                                        // request's dialog 1.
                                        getDayDetailByDay(date);
                                    }
                                }
                            }
                            // Called for every ok result, even when the data or its tag list is
                            // null. The view always gets the server date and the requested date
                            // with it.
                            mRootView.onCalendarData(serverCurrentDate, calendarTagData, date);
                        } else {
                            mRootView.onResult("calendar", false, apiResult.getMsg(), apiResult.getCode());
                        }
                    }
                });
    }

    /**
     * Loads the details of one day behind loading dialog 2. date is passed back to the view with
     * the data, so the view can match the reply to the day it asked for.
     */
    public void getDayDetailByDay(final String date) {
        mModel.getDayDetailByMonth(date).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoadingDialog(2);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoadingDialog(2);
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<DayDetailData>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("calendarDay", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<DayDetailData> apiResult) {
                        if (apiResult.isOk()) {
                            mRootView.onDayDetailData(apiResult.getData(), date);
                        } else {
                            mRootView.onResult("calendarDay", false, apiResult.getMsg(), apiResult.getCode());
                        }
                    }
                });
    }

    /**
     * Fetches the collect flag behind the plain loading indicator. Both outcomes arrive through
     * onResult tagged getRedStatus.
     */
    public void getRedStatus() {
        mModel.getRedStatus().subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new JygjErrorHandleSubscriber<ApiResult<RedStatus>>(mErrorHandler) {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mRootView.onResult("getRedStatus", false, msg, code);
                    }

                    @Override
                    public void onSuccess(ApiResult<RedStatus> apiResult) {
                        if(apiResult.isOk()){
                        // On an ok result the message argument carries getIsCollect() as text, not
                        // a server message. getData() is dereferenced here, so an ok result must
                        // include data.
                        mRootView.onResult("getRedStatus", apiResult.isOk(), String.valueOf(apiResult.getData().getIsCollect()), apiResult.getCode());
                        }else{
                         // On a non-ok result the server's message fills the same slot, so the
                         // view tells the two cases apart by the success flag.
                         mRootView.onResult("getRedStatus", apiResult.isOk(), apiResult.getMsg(), apiResult.getCode());
                        }
                    }
                });
    }
}

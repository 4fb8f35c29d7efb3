/*
 * Implements the account Model by sending server calls through a Retrofit AccountService obtained
 * from the repository manager, and by reading and writing the local platform table. Each remote
 * method passes a fixed action string as the first argument, followed by the caller's parameters,
 * and returns the service's Observable unchanged. The two platform-list methods wrap database
 * queries in Observable.create, so a query runs only on subscription and on the subscribing
 * thread. getPlatformDatas also reorders the rows into latest, hot, normal and "#" groups.
 * changeLatestPlatformStatus writes to the same table directly and synchronously.
 */
package com.syvavex.app.account.mvp.model;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.integration.IRepositoryManager;
import com.common.lib.mvp.BaseModel;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.api.AccountService;
import com.syvavex.app.db.DbCore;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.db.dao.PlatformDataDao;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.model.AccountPlatformLogParent;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.CalendarTagData;
import com.syvavex.app.model.DayDetailData;
import com.syvavex.app.model.InvestInfo;
import com.syvavex.app.model.PlatformDetail;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.model.RedStatus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Dagger's ActivityScope gives one instance per activity component.
 */
@ActivityScope
public class AccountModel extends BaseModel implements AccountContract.Model {

    @Inject
    public AccountModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Runs only if this model is registered as a lifecycle observer, and then it only logs; it
     * holds nothing to release.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Timber.d("Release Resource");
    }

    @Override
    public Observable<ApiResult<AccountPlatformLogParent>> getInvestInfo() {
        // The literal 1,1 arguments are fixed here; callers cannot change them.
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .getInvestInfo("myAssets",1,1);
    }

    @Override
    public Observable<ApiResult<InvestInfo>> getInvestInfoList(int page_type,int page) {
        // Uses the same action string as getInvestInfoTimeList; only the service method, and so
        // the parsed response type, differs.
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .getPlatformLogList("myAssetsList",page_type,page);
    }

    @Override
    public Observable<ApiResult<PlatformLogData>> getEditInvest(String invest_id) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .getEditInvest("editInvest",invest_id);
    }

    @Override
    public Observable<ApiResult<List<PlatformLogData>>> getInvestInfoTimeList(int page_type,int page) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .getPlatformLogTimeList("myAssetsList",page_type,page);
    }

    @Override
    public Observable<ApiResult<String>> recordInvest(String p_id, String name, String amount, String percent, int term_type, String term, String stime, int type, int way_type, int is_active, String m_expense, String r_cash, String d_cash) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .recordInvest("addIvest",p_id,name,amount,percent,term_type,term,stime,type,way_type,is_active,m_expense,r_cash,d_cash);
    }

    @Override
    public Observable<ApiResult<String>> editRecordInvest(String invest_id, String p_id, String name, String amount, String percent, int term_type, String term, String stime, int type, int way_type, int is_active, String m_expense, String r_cash, String d_cash) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .editRecordInvest("saveInvest",invest_id, p_id, name,amount,percent,term_type,term,stime,type,way_type,is_active,m_expense,r_cash,d_cash);
    }

    @Override
    public Observable<ApiResult<String>> deleteRecordInvest(String invest_id) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .deleteRecordInvest("delInvest",invest_id);
    }

    @Override
    public Observable<ApiResult<PlatformDetail>> getPlatformDetail(String invest_id) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .getPlatformDetail("investInfo",invest_id);
    }

    @Override
    public Observable<ApiResult<String>> modifyPlatformLogStatus(String invest_id, int status,String extra_amount) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .modifyPlatformLogStatus("setStatus",invest_id,status,extra_amount);
    }

    @Override
    public Observable<Response<ApiResult<CalendarTagData>>> getCalendarByMonth(String date) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .getCalendarData("calendar",date);
    }

    @Override
    public Observable<ApiResult<DayDetailData>> getDayDetailByMonth(String date) {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .getDayDetailData("calendarDay",date);
    }

    @Override
    public Observable<ApiResult<RedStatus>> getRedStatus() {
        return mRepositoryManager.obtainRetrofitService(AccountService.class)
                .getRedStatus("getRedStatus");
    }

    @Override
    public void changeLatestPlatformStatus(long id) {
        // Raw SQL through the DAO session's database, so the update skips the generated DAO and
        // any entity it has cached. The id is a long, so the concatenated statement holds only a
        // number. It sets the flag but never clears it on other rows.
        DbCore.getDaoSession().getDatabase().execSQL("update platform set is_latest=1 where _id="+id);
    }


    @Override
    public Observable<List<PlatformData>> getPlatformDatas() {
        // The query and reordering run at subscription time on the subscriber's thread; the list
        // is emitted once, then the stream completes.
        return Observable.create(e->{
            List<PlatformData> datas = DbUtil.getPlatformHelper().queryBuilder()
                    .orderAsc(PlatformDataDao.Properties.Child_sortLetters)
                    .build().list();
            // A null or empty result skips grouping and is emitted as is.
            if(datas!=null&&datas.size()>0){
                List<PlatformData> platformLatestList = new ArrayList<>();
                List<PlatformData> platformHotList = new ArrayList<>();
                List<PlatformData> platformJinList = new ArrayList<>();
                for(PlatformData data:datas){
                    // Latest and hot rows are added as copies with sort letters "$" and "%", so
                    // the original row keeps its place too. A row that is both appears three
                    // times.
                    if(data.getIs_latest()==1){
                        PlatformData tempData = data.copy();
                        tempData.setSort_letters("$");
                        platformLatestList.add(tempData);
                    }
                    if(data.getHot()==1){
                        PlatformData tempData = data.copy();
                        tempData.setSort_letters("%");
                        platformHotList.add(tempData);
                    }
                    // "#" rows are collected as the same instances, not copies, so they can be
                    // removed and re-appended.
                    if("#".equals(data.getSort_letters())){
                        platformJinList.add(data);
                    }
                }
                // latest first, then hot, then the rest, with "#" entries moved to the end
                datas.removeAll(platformJinList);
                int i = 0;
                // Inserting hot rows at 0 and then latest rows at 0 puts latest ahead of hot. For
                // example, A (latest), B (hot, "#") and C give [A$, B%, A, C, B].
                datas.addAll(i,platformHotList);
                datas.addAll(i, platformLatestList);
                datas.addAll(platformJinList);
            }
            e.onNext(datas);
            e.onComplete();
        });
    }

    @Override
    public Observable<List<PlatformData>> searchPlatforDatas(String key) {
        return Observable.create(e->{
            // LIKE with the key wrapped in "%" matches it anywhere in Start_letters or Name. A "%"
            // or "_" inside the key also acts as a wildcard. There is no ordering clause, so the
            // order of the results is not fixed.
            List<PlatformData> datas = DbUtil.getPlatformHelper().queryBuilder()
                    .whereOr(PlatformDataDao.Properties.Start_letters.like("%"+key+"%"),PlatformDataDao.Properties.Name.like("%"+key+"%"))
                    .build().list();
            e.onNext(datas);
            e.onComplete();
        });
    }
}

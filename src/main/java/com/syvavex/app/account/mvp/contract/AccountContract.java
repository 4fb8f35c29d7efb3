/*
 * Declares both sides of the account screen's model-view-presenter contract: a View that receives
 * loading-dialog toggles, a generic result callback and pushed data, and a Model whose calls
 * return RxJava Observables. A caller subscribes to a Model Observable and hands what it emits to
 * the matching View callback. Most Model calls wrap a server ApiResult. The calendar call wraps a
 * full Retrofit Response, the two platform-list calls emit plain local lists, and
 * changeLatestPlatformStatus returns nothing.
 */
package com.syvavex.app.account.mvp.contract;

import com.common.lib.mvp.IModel;
import com.common.lib.mvp.IView;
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

import java.util.Date;
import java.util.List;

import retrofit2.Response;

public interface AccountContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {
        void showLoadingDialog(int type); // 展示进度条

        void hideLoadingDialog(int type); // 隐藏进度条

        void onHomeInvestAssets(AccountPlatformLogParent investData);

        /**
         * isRefresh is true for page 1, telling the view to replace its list rather than append;
         * type is passed through with the list.
         */
        void onPlatformLogList(int type, List<PlatformLogData> data, boolean isRefresh);

        void onPlatformLogData(PlatformLogData data);

        void onCalendarData(Date date, CalendarTagData calendarTagData, String monthStr); // 日历标签数据

        void onDayDetailData(DayDetailData detailData, String dateStr); // 日历下方数据

        /**
         * One callback serves several operations: type tells them apart, isSuccess and code give
         * the status, and msg carries the text to show.
         */
        void onResult(String type, boolean isSuccess, String msg, int code);

        void onPlatformDetail(PlatformDetail platformDetail);

        /**
         * Receives the ordered platform list built by the Model's getPlatformDatas, including its
         * duplicated latest and hot entries.
         */
        void onPlatformConstans(List<PlatformData> platformDataList);
    }

    //Model层定义接口, 外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model extends IModel {
        Observable<ApiResult<AccountPlatformLogParent>> getInvestInfo();

        Observable<ApiResult<InvestInfo>> getInvestInfoList(int page_type,int page);

        Observable<ApiResult<PlatformLogData>> getEditInvest(String invest_id);

        /**
         * Same paging inputs as getInvestInfoList, but the result is a bare list of log entries
         * rather than an InvestInfo wrapper.
         */
        Observable<ApiResult<List<PlatformLogData>>> getInvestInfoTimeList(int page_type,int page);

        Observable<ApiResult<String>> recordInvest(String p_id, String name, String amount, String percent, int term_type, String term, String stime, int type, int way_type, int is_active, String m_expense, String r_cash, String d_cash);

        Observable<ApiResult<String>> editRecordInvest(String invest_id, String p_id, String name, String amount, String percent, int term_type, String term, String stime, int type, int way_type, int is_active, String m_expense, String r_cash, String d_cash);

        Observable<ApiResult<String>> deleteRecordInvest(String invest_id);

        Observable<ApiResult<PlatformDetail>> getPlatformDetail(String invest_id);

        Observable<ApiResult<String>> modifyPlatformLogStatus(String invest_id,int status,String extra_amount);

        /**
         * Unlike the other calls, the result is wrapped in Retrofit's Response, so the subscriber
         * can also read the HTTP status and headers.
         */
        Observable<Response<ApiResult<CalendarTagData>>> getCalendarByMonth(String date);

        Observable<ApiResult<DayDetailData>> getDayDetailByMonth(String date);

        Observable<ApiResult<RedStatus>> getRedStatus();

        /**
         * Emits rows from the local database rather than an ApiResult, so there is no server
         * status to check.
         */
        Observable<List<PlatformData>> getPlatformDatas();

        Observable<List<PlatformData>> searchPlatforDatas(String key);

        /**
         * Synchronous and void: the update runs on the calling thread before it returns, with
         * nothing to subscribe to.
         */
        void changeLatestPlatformStatus(long id);
    }
}

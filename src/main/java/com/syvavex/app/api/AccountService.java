/*
 * Retrofit interface for the account endpoint. Each method posts a form to the same path, where
 * the action field chooses what the server does and the other fields are its arguments. Every call
 * returns an RxJava Observable, which emits the parsed ApiResult when subscribed; calls that
 * change data parse a plain string payload.
 */
package com.syvavex.app.api;

import com.syvavex.app.model.AccountPlatformLogParent;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.CalendarTagData;
import com.syvavex.app.model.DayDetailData;
import com.syvavex.app.model.InvestInfo;
import com.syvavex.app.model.PlatformDetail;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.model.RedStatus;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Investment records; every call is a form POST whose first field is the action. */
public interface AccountService {
    String PATH = "api/account";

    /**
     * The three list calls send the same action, page_type and page fields and differ only in the
     * payload type they parse.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<AccountPlatformLogParent>> getInvestInfo(@Field("action") String action,
            @Field("page_type") int page_type, @Field("page") int page);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<InvestInfo>> getPlatformLogList(@Field("action") String action,
            @Field("page_type") int page_type, @Field("page") int page);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<List<PlatformLogData>>> getPlatformLogTimeList(@Field("action") String action,
            @Field("page_type") int page_type, @Field("page") int page);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<PlatformLogData>> getEditInvest(@Field("action") String action, @Field("invest_id") String invest_id);

    /**
     * Field names must match what the server reads. recordInvest and editRecordInvest send the
     * same fields, except that only the edit carries invest_id.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> recordInvest(@Field("action") String action, @Field("p_id") String p_id,
            @Field("name") String name, @Field("amount") String amount, @Field("percent") String percent,
            @Field("term_type") int term_type, @Field("term") String term, @Field("stime") String stime,
            @Field("type") int type, @Field("way_type") int way_type, @Field("is_active") int is_active,
            @Field("m_expense") String m_expense, @Field("r_cash") String r_cash, @Field("d_cash") String d_cash);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> editRecordInvest(@Field("action") String action, @Field("invest_id") String invest_id,
            @Field("p_id") String p_id, @Field("name") String name, @Field("amount") String amount,
            @Field("percent") String percent, @Field("term_type") int term_type, @Field("term") String term,
            @Field("stime") String stime, @Field("type") int type, @Field("way_type") int way_type,
            @Field("is_active") int is_active, @Field("m_expense") String m_expense, @Field("r_cash") String r_cash,
            @Field("d_cash") String d_cash);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> deleteRecordInvest(@Field("action") String action, @Field("invest_id") String invest_id);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<PlatformDetail>> getPlatformDetail(@Field("action") String action, @Field("invest_id") String invest_id);

    /**
     * status is sent as an int field and extra_amount as a string, both exactly as the caller
     * gives them.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> modifyPlatformLogStatus(@Field("action") String action, @Field("invest_id") String invest_id,
            @Field("status") int status, @Field("extra_amount") String extra_amount);

    /**
     * Only this call wraps its result in a Response, exposing the HTTP status and headers besides
     * the parsed body.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<Response<ApiResult<CalendarTagData>>> getCalendarData(@Field("action") String action, @Field("date") String date);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<DayDetailData>> getDayDetailData(@Field("action") String action, @Field("date") String date);

    /**
     * Sends nothing but the action field.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<RedStatus>> getRedStatus(@Field("action") String action);
}

package com.syvavex.app.api;

import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookYearBill;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The bill book; every call is a form POST whose first field is the action. */
public interface LifeService {
    String PATH = "api/life";

    /** p: months before the current one (0 = this month). */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<LifeBookMonthPreview>> getLifeBooks(@Field("action") String action, @Field("p") int p);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> deleteLifeBookItem(@Field("action") String action, @Field("item_id") String item_id);

    /** category: the remark; note: the bill time in seconds; is_out: 1 outlay, 2 income. */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> saveBill(@Field("action") String action, @Field("item_id") String item_id,
            @Field("tag_id") String tag_id, @Field("category") String category, @Field("value") String value,
            @Field("note") String note, @Field("is_out") String is_out);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<BudgetPreview>> getBudget(@Field("action") String action, @Field("month") String month);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> setBudget(@Field("action") String action, @Field("value") String value,
            @Field("month") String month);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<LifeBookYearBill>> getBillData(@Field("action") String action, @Field("year") String year);

    /** type: periods before now; chart: 1 outlay, 2 income; year: 1 week, 2 month, 3 year. */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<LifeBookChartPreview>> getChartDate(@Field("action") String action, @Field("type") int type,
            @Field("chart") int chart, @Field("year") int year);
}

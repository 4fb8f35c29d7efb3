/*
 * Retrofit interface for the rebate endpoint. Every method posts a form with an action field to
 * one path and returns an Observable of ApiResult. getDoingDetail and getDoingDetailList send the
 * same p_id and type fields and differ in the payload parsed: a single DoingDetail versus a list
 * of DoingDetailItem.
 */
package com.syvavex.app.api;

import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.DoingDetail;
import com.syvavex.app.model.DoingDetailItem;
import com.syvavex.app.model.RebatePlatform;
import com.syvavex.app.model.RebateTopMsg;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Rebate activities; every call is a form POST whose first field is the action. */
public interface RebateService {
    String PATH = "api/rebate";

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<RebateTopMsg>> getRebateTopMsg(@Field("action") String action);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<List<RebatePlatform>>> getRebatePlatforms(@Field("action") String action, @Field("p") int p);

    /** type 1: the detail. */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<DoingDetail>> getDoingDetail(@Field("action") String action, @Field("p_id") String p_id,
            @Field("type") int type);

    /** type 2: only the items. */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<List<DoingDetailItem>>> getDoingDetailList(@Field("action") String action,
            @Field("p_id") String p_id, @Field("type") int type);

    /**
     * The result payload is a plain string.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> joinActivity(@Field("action") String action, @Field("p_id") String p_id);
}

/*
 * Retrofit interface for the user endpoint, where every method posts a form with an action field
 * to one path. refreshToken returns a Call, which can be run synchronously with execute or queued,
 * while the other methods return RxJava Observables. getPlatformDatas alone wraps its result in a
 * Response, exposing HTTP status and headers.
 */
package com.syvavex.app.api;

import com.syvavex.app.db.model.Ad;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.AppVersion;
import com.syvavex.app.model.AssetsPreview;
import com.syvavex.app.model.BackedInvestLog;
import com.syvavex.app.model.MineInfo;
import com.syvavex.app.model.RebateLog;
import com.syvavex.app.model.RebateRedInfo;
import com.syvavex.app.model.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** User actions; every call is a form POST whose first field is the action. */
public interface UserService {
    String PATH = "api/user";

    /**
     * Returns a Call rather than an Observable, so a caller can block on execute to obtain the
     * refreshed user.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ApiResult<UserInfo>> refreshToken(@Field("action") String action, @Field("uid") String uid);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<List<Ad>>> getAd(@Field("action") String action, @Field("type") String type);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> getTabVersion(@Field("action") String action);

    /**
     * current_version goes out as a long form field, and the list of PlatformData arrives inside a
     * Response.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<Response<ApiResult<List<PlatformData>>>> getPlatformDatas(@Field("action") String action,
            @Field("current_version") long current_version);

    /** action "mineInfo" */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<MineInfo>> getMineInfo(@Field("action") String action);

    /** action "rebateRedList" */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<RebateRedInfo>> getRebateRedList(@Field("action") String action, @Field("page") int page);

    /** action "rebateDoingList" */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<List<RebateLog>>> getRebateDoingList(@Field("action") String action, @Field("page") int page);

    /** action "backedInvestList" */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<List<BackedInvestLog>>> getBackedInvestList(@Field("action") String action, @Field("page") int page);

    /** action "applyCash" */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<String>> applyCash(@Field("action") String action);

    /** action "assetsPreview" */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<AssetsPreview>> getAssetsPreview(@Field("action") String action);

    /** action "appVersion" */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ApiResult<AppVersion>> getAppVersion(@Field("action") String action);
}

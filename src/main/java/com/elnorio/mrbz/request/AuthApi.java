/*
 * Retrofit endpoints, each a POST with a JSON body whose path is resolved against ApiManager's
 * base URL, and each returning the XResult envelope. Three of them, accountInfo, payQueryOrder and
 * createOrder, also send appName and signature headers.
 */
package com.elnorio.mrbz.request;

import com.elnorio.mrbz.entity.XResult;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthApi {

    @POST("account/quickLogin")
    Call<XResult> quickLogin(@Body RequestBody body);

    /**
     * Callers pass appName and signature on each call, as PayUtils does with WALLPAPER and its
     * encrypted signature.
     */
    @POST("account/info")
    Call<XResult> accountInfo(@Body RequestBody body, @Header("appName") String appName, @Header("signature") String signature);

    @POST("pay/queryOrder")
    Call<XResult> payQueryOrder(@Body RequestBody body, @Header("appName") String appName, @Header("signature") String signature);

    @POST("account/update")
    Call<XResult> updatePerson(@Body RequestBody body);

    @POST("app/config")
    Call<XResult> appConfig(@Body RequestBody body);

    @POST("app/version")
    Call<XResult> version(@Body RequestBody body);

    /**
     * Takes the page and optional classificationId fields that the feed screens add to the base
     * parameters.
     */
    @POST("wallpaper/list")
    Call<XResult> wallpapers(@Body RequestBody body);

    @POST("wallpaper/classifications")
    Call<XResult> classifications(@Body RequestBody body);

    @POST("account/sendCode")
    Call<XResult> sendCode(@Body RequestBody body);

    @POST("account/login")
    Call<XResult> login(@Body RequestBody body);

    @POST("pay/products")
    Call<XResult> products(@Body RequestBody body);

    @POST("pay/createOrder")
    Call<XResult> createOrder(@Body RequestBody body, @Header("appName") String appName, @Header("signature") String signature);

    @POST("feedback/list")
    Call<XResult> feedbackList(@Body RequestBody body);

    @POST("feedback/submit")
    Call<XResult> feedbackSubmit(@Body RequestBody body);

    @POST("contribution/list")
    Call<XResult> contributions(@Body RequestBody body);

    @POST("contribution/upload")
    Call<XResult> uploadContribution(@Body RequestBody body);
}

/*
 * Declares the server calls as Retrofit POST methods returning RxJava Observables of raw
 * ResponseBody, so parsing is left to callers and nothing is sent until an Observable is
 * subscribed. Only init uses a relative path resolved against the Retrofit base URL; the others
 * take their address as the first argument, which replaces the base URL when absolute. Retrofit
 * leaves the sign header out when its value is null. The sign value and body are built elsewhere;
 * these declarations fix only the header name and HTTP method.
 */
package com.lorlenix.sdk.net;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * SDK server api. Every call posts a gzip body to the address the server handed out at init
 * (the @Url argument) and carries the body's signature in the SIGN header.
 */
public interface ApiService {

    /**
     * Name of the request header that carries GzipUtils.getReqSign of the body.
     */
    String SIGN = "sign";

    // 初始化, 固定地址 RetrofitUtils.BASE_URL + "init"
    @POST("init")
    Observable<ResponseBody> init(@Header(SIGN) String sign, @Body RequestBody body);

    // 渠道订单校验, 不签名
    @POST
    Observable<ResponseBody> serverNotifyCheckOrder(@Url String url, @Body RequestBody body);

    /**
     * From here on each method has the same shape (address, signature, body) and differs only in
     * name; which body class fills the RequestBody is decided by the caller.
     */
    @POST
    Observable<ResponseBody> accountRemove(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> bindPhone(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> getVerificationCode(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    /**
     * Unlike init, this takes the address as an argument, so the request can go to a host other
     * than the base URL.
     */
    @POST
    Observable<ResponseBody> redirectInit(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> login(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> realName(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> register(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> recoverPwd(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> boostSend(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrderExtra(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> orderExtra(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrder(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> subscribe(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> adView(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> openCloseApp(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> wxBind(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    /**
     * Each subscription runs a new HTTP call, so subscribing twice to one returned Observable
     * sends the order request twice.
     */
    @POST
    Observable<ResponseBody> createOrder(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrderCheck(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> checkOrderState(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fusionGetLbServerUrl(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fusionGetLbVipServerUrl(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fusionIdReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendAplist(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> vivoReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> hwReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    /**
     * Like every method here it declares no exceptions; network and HTTP errors arrive through the
     * Observable's onError.
     */
    @POST
    Observable<ResponseBody> testReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);
}

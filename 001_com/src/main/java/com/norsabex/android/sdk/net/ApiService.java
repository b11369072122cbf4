/*
 * Retrofit endpoint declarations. Every POST goes to the same relative path "native" with a body
 * the caller builds, so the body alone selects the operation. Each reply is parsed into
 * CommonResponse, typed by what that call expects, or into a raw Map where no model is given.
 */
package com.norsabex.android.sdk.net;

import com.norsabex.android.sdk.net.entity.s2c.DownLoadInfoResponse;
import com.norsabex.android.sdk.net.entity.s2c.S2cDownloadInfo;
import com.norsabex.android.sdk.net.entity.s2c.S2cMobileBindingStatusWithLimit;
import com.norsabex.android.sdk.net.entity.s2c.S2cMobileUnbindingResultWithLimit;
import com.norsabex.android.sdk.net.entity.s2c.S2cUserBindWithLimit;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    //开放接口 统一请求
    @POST("native")
    Call<CommonResponse<Map>> post(@Body RequestBody param);

    //开放接口 查询用户的绑定状态
    @POST("native")
    Call<CommonResponse<S2cMobileBindingStatusWithLimit>> queryUserBindStatus(@Body RequestBody param);

    //开放接口 绑定查询
    @POST("native")
    Call<CommonResponse<S2cUserBindWithLimit>> userBind(@Body RequestBody param);

    //开放接口 解绑
    @POST("native")
    Call<CommonResponse<S2cMobileUnbindingResultWithLimit>> doUserUnbind(@Body RequestBody param);

    //开放接口 获取卡片信息
    @POST("native")
    Call<CommonResponse<Map>> getCardInfo(@Body RequestBody param);

    //app 下载
    @GET
    Call<DownLoadInfoResponse> getDownloadInfo(@Url String url);

    @POST("native")
    Call<CommonResponse<S2cDownloadInfo>> getDownloadInfo(@Body RequestBody param);
}

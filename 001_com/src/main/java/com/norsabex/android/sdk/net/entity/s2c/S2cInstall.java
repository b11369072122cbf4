/*
 * Retrofit service with one POST to the relative path "native", returning the raw response body.
 */
package com.norsabex.android.sdk.net.entity.s2c;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface S2cInstall {

    @POST("native")
    Call<ResponseBody> getData();
}

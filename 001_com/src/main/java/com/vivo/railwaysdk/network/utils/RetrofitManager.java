package com.vivo.railwaysdk.network.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the railway open platform: JSON bodies through Gson, against
 * the base URL given.
 */
public class RetrofitManager {
    private String baseUrl;

    public RetrofitManager setBaseUrl(String baseUrl) {
        // Retrofit needs a base URL that ends with '/'.
        this.baseUrl = baseUrl != null && !baseUrl.endsWith("/") ? baseUrl + "/" : baseUrl;
        return this;
    }

    public <T> T createService(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}

/*
 * Holds one request's headers and encode strategy while request interceptors change them.
 */
package com.quadedor.vv.netlibrary.internal;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.RequestInterceptor;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * RequestFacade的实现类
 * 每个拦截器产生一个RealRequest对象，传递拦截器之间的改动
 *
 */
public class RealRequest implements RequestInterceptor.RequestFacade {

    List<Header> mHeaders = new ArrayList<>();
    UrlConfig mUrlConfig;
    public RequestInterceptor.EncodeStrategy mEncodeStrategy = RequestInterceptor.DEFAULT_ENCODER;

    public RealRequest(UrlConfig config) {
        mUrlConfig = config;
        // Headers are copied into this object's own list, so additions here do not go back into
        // the UrlConfig's list.
        mHeaders.addAll(config.getHeaders());
    }

    @Override
    public void addHeader(String key, String value) {
        // Empty or null keys and values are dropped silently; a repeated key is appended, not
        // replaced.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        mHeaders.add(new Header(key, value));
    }

    @Override
    public void encodeStrategy(RequestInterceptor.EncodeStrategy strategy) {
        mEncodeStrategy = strategy;
    }
}

/*
 * Lets a hook adjust a request through a facade that can swap the parameter encoder and add
 * headers. DEFAULT_ENCODER turns a parameter map into a URL query string.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import l9.Logger;

/**
 * Description : 请求拦截器，可以干预请求
 */
public interface RequestInterceptor {

    String TAG = "RequestInterceptor";

    void intercept(RequestFacade facade);

    interface RequestFacade {

        void encodeStrategy(EncodeStrategy encoder);

        void addHeader(String key, String value);
    }

    interface EncodeStrategy {
        String encodeParams(Map<String, String> params);
    }

    /**
     * Walks the map in its own iteration order and skips entries with an empty key or value. The
     * first kept pair is preceded by '?' and each later one by '&'. Keys and values are
     * URL-encoded as UTF-8 form data. For an insertion-ordered map {"a":"1","b c":"x y","d":""},
     * the result is "?a=1&b+c=x+y". A null map, or one where every entry is skipped, gives an
     * empty string.
     */
    EncodeStrategy DEFAULT_ENCODER = new EncodeStrategy() {

        @Override
        public String encodeParams(Map<String, String> params) {
            if (params == null) {
                return "";
            }
            StringBuilder paramsBuild = new StringBuilder();

            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        paramsBuild.append(paramsBuild.length() > 0 ? '&' : '?');
                        String encodeKey = URLEncoder.encode(key, "UTF-8");
                        String encodeValue = URLEncoder.encode(value, "UTF-8");
                        paramsBuild.append(encodeKey);
                        paramsBuild.append('=');
                        paramsBuild.append(encodeValue);
                    } catch (UnsupportedEncodingException e) {
                        Logger.logException(e);
                    }
                }
            }
            return paramsBuild.toString();
        }
    };
}

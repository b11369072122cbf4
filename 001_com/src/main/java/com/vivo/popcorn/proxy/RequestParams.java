/*
 * Typed readers over the extras map of a ProxyRequest payload, each looking up one fixed key
 * through MapValues.getMapValue. Most public getters come in pairs: the ProxyRequest form passes
 * the request's extras, or a null map for a null request, to a FromParams form that works on a
 * bare map. The nested "trans_params" and "map_headers" values come back as maps, with a new empty
 * map when the lookup yields null.
 */
package com.vivo.popcorn.proxy;

import app.util4.MapValues;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取请求中extras参数
 */
public class RequestParams {

    /**
     * Reads the "appId" extra that ProxyRequest.create stores.
     */
    public static String getAppId(ProxyRequest request) {
        Map<String, Object> trans = request == null ? null : request.getData().getExtras();
        return RequestParams.getAppIdFromParams(trans);
    }

    public static String getAppIdFromParams(Map<String, Object> transParams) {
        return getString(transParams, "appId");
    }

    /**
     * MapValues returns a Boolean, false and never null for a missing key or map.
     */
    private static boolean getBoolean(Map<String, Object> transParams, String key) {
        return MapValues.getMapValue(Boolean.class, key, transParams);
    }

    /**
     * Reads the "auth" extra that create computes by signing unique_key.
     */
    public static String getAuth(ProxyRequest request) {
        Map<String, Object> trans = request == null ? null : request.getData().getExtras();
        return RequestParams.getAuthFromParams(trans);
    }

    public static String getAuthFromParams(Map<String, Object> transParams) {
        return getString(transParams, "auth");
    }

    private static Map<String, Object> getMapParam(Map<String, Object> transParams, String key) {
        // A null lookup result becomes a new empty HashMap, so callers can read without null
        // checks, but writes to that map are not stored in the request.
        Map<String, Object> resultVal = MapValues.getMapValue(Map.class, key, transParams);
        if (resultVal == null) {
            resultVal = new HashMap<String, Object>();
        }
        return resultVal;
    }

    /**
     * create signs this value, so it must be in extras before create runs; ServerErrorNotifier
     * also uses it as the listener key for proxy URLs.
     */
    public static String getUniqueKey(ProxyRequest httpRequest) {
        Map<String, Object> params = httpRequest == null ? null : httpRequest.getData().getExtras();
        return getUniqueKeyFromParams(params);
    }

    public static String getUniqueKeyFromParams(Map<String, Object> transParams) {
        return getString(transParams, "unique_key");
    }

    private static String getString(Map<String, Object> params, String key) {
        return MapValues.getMapValue(String.class, key, params);
    }

    public static String getCacheKey(ProxyRequest request) {
        return RequestParams.getCacheKeyFromParams(request == null ? null : request.getData().getExtras());
    }

    public static String getCacheKeyFromParams(Map<String, Object> transParams) {
        return getString(transParams, "cache_key");
    }

    /**
     * 获取trans_params中的seel_url
     *
     * @param request http请求
     * @return 如果存在则为seel_url，否则返回null
     */
    public static String getSeelUrl(ProxyRequest request) {
        return RequestParams.getSeelUrlFromTransParams(request == null ? null : request.getData().getExtras());
    }

    /**
     * 获取headers参数
     *
     * @param transParams ProxyRequest中extras域
     * @return 如果存在则为map_headers的值，否则返回空的{Map<String,String>}
     */
    public static Map<String, String> getMapHeaders(Map<String, Object> transParams) {
        // Same default as getMapParam; the cast is unchecked, so values are not verified to be
        // strings.
        Map<String, String> resultVal = MapValues.getMapValue(Map.class, "map_headers", transParams);
        if (resultVal == null) {
            resultVal = new HashMap<>();
        }
        return resultVal;
    }

    /**
     * 获取分享链接
     */
    public static String getShareUrl(ProxyRequest request) {
        return RequestParams.getShareUrlFromParams(request == null ? null : request.getData().getExtras());
    }

    /**
     * Takes the extras map directly; no ProxyRequest overload exists for this flag.
     */
    public static boolean isPreload(Map<String, Object> transParams) {
        return getBoolean(transParams, "is_preload");
    }

    public static String getThirdParty(ProxyRequest request) {
        return RequestParams.getThirdPartyFromParams(request == null ? null : request.getData().getExtras());
    }

    /**
     * Reads "seel_url" from the given map itself; a null map returns null before any lookup.
     */
    public static String getSeelUrlFromParams(Map<String, Object> params) {
        if (params == null) {
            return null;
        } else {
            return getString(params, "seel_url");
        }
    }

    public static String getSeelUrlFromTransParams(Map<String, Object> transParams) {
        // Replaces the argument with the nested "trans_params" map before reading "seel_url".
        transParams = getTransParamsFromParams(transParams);
        if (transParams == null) {
            return null;
        } else {
            return getString(transParams, "seel_url");
        }
    }

    /**
     * 获取extras中trans_params下的参数
     *
     * @param request http  请求
     * @return trans_params的值，不存在时返回空Map
     */
    public static Map<String, Object> getTransParams(ProxyRequest request) {
        Map<String, Object> params = request == null ? null : request.getData().getExtras();
        return RequestParams.getTransParamsFromParams(params);
    }

    public static String getShareUrlFromParams(Map<String, Object> params) {
        return getString(params, "share_url");
    }

    /**
     * 是否使用了range,如果使用了，则返回true,否则false
     */
    public static boolean useRangeRequest(ProxyRequest request) {
        Map<String, Object> trans = request == null ? null : request.getData().getExtras();
        return RequestParams.useRangeRequestFromParams(trans);
    }

    public static String getThirdPartyFromParams(Map<String, Object> params) {
        return getString(params, "third_party");
    }

    /**
     * Gives the empty default map when trans_params has no map value, never null.
     */
    public static Map<String, Object> getTransParamsFromParams(Map<String, Object> params) {
        return getMapParam(params, "trans_params");
    }

    /**
     * The "use_range_request" flag comes back as a primitive boolean through getBoolean.
     */
    public static boolean useRangeRequestFromParams(Map<String, Object> params) {
        return getBoolean(params, "use_range_request");
    }
}

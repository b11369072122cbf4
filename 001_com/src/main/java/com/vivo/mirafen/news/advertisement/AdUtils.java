package com.vivo.mirafen.news.advertisement;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.log.AppLog;
import jalveza.WechatAdExtras;

/**
 * Ad helpers of the news feed. The ad reports are not here yet: no code in the project gives
 * their event ids or hosts.
 */
public class AdUtils {
    private static final String TAG = "AdUtils";

    /**
     * Writes the scene ("1", "4"...) into the advert JSON under "ad_scene", where the
     * promotion-activation observer reads it. Returns the JSON unchanged when it does not parse.
     */
    public static String tryPutAdSceneJson(String advertJson, String scene) {
        return tryPut(advertJson, "ad_scene", scene);
    }

    /**
     * Writes the package the ad jumps from under "jump_to_mirafen_from_package", the key the
     * main process reads back. Returns the JSON unchanged when it does not parse.
     */
    public static String tryPutFromPackageIntoJson(String advertJson, String packageName) {
        return tryPut(advertJson, "jump_to_mirafen_from_package", packageName);
    }

    /**
     * Adds the installed WeChat version and the OpenSDK version to an ad request, under the keys
     * of the ad extras; adds nothing when WeChat is absent.
     */
    public static void addWXVerParams(Map<String, ? super String> params) {
        if (params == null) {
            return;
        }
        int wechatSdkVersion = WechatAdExtras.getWechatSdkVersion();
        if (wechatSdkVersion <= 0) {
            return;
        }
        params.put("wechatVer", String.valueOf(wechatSdkVersion));
        params.put("openSdkVer", String.valueOf(638058496));
    }

    /**
     * Ad request params of the news lists (WLAN news page, more news, guess-like labels): whether
     * ads are wanted, whether the request refreshes the list (false when it loads more), the
     * source extension with the list's fromid ({"scene":3000,"fromid":1}), the language and the
     * connect type. The caller adds its own params on top.
     */
    public static HashMap<String, String> buildAdRequestStr(Context context, boolean needAd,
            boolean isRefresh, int fromId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("needAd", String.valueOf(needAd));
        params.put("isRefresh", String.valueOf(isRefresh));
        params.put("sourceAppend", "{\"scene\":3000,\"fromid\":" + fromId + "}");
        params.put("language", getLanguage(context));
        params.put("connectType", com.vivo.mirafen.basemodules.util.BaseUtils.getConnectTypeCode());
        return params;
    }

    /**
     * Ad request params of the video feed: whether ads are wanted (off when the ad switch is off),
     * the request id, the package the feed was opened for, the refresh type, the source extension
     * ({"scene":3000,"fromid":2}), the language and the connect type. The caller adds the device
     * params and the last request info.
     */
    public static HashMap<String, Object> buildAdRequestStr4VideoFeed(Context context, boolean needAd,
            String reqId, String packageName, int refreshType, boolean supportAd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("needAd", String.valueOf(needAd && supportAd));
        if (!TextUtils.isEmpty(reqId)) {
            params.put("reqId", reqId);
        }
        if (!TextUtils.isEmpty(packageName)) {
            params.put("packageName", packageName);
        }
        params.put("refreshType", String.valueOf(refreshType));
        params.put("sourceAppend", "{\"scene\":3000,\"fromid\":2}");
        params.put("language", getLanguage(context));
        params.put("connectType", com.vivo.mirafen.basemodules.util.BaseUtils.getConnectTypeCode());
        return params;
    }

    /**
     * Request params of the quick-news list (the board's news card and its more-news page): the
     * last article the list holds ("articleNo", "postTime"; left out when empty, so the server
     * answers from the top), the request type ("0" the card, "1" the more-news page), the language
     * and the connect type.
     */
    public static HashMap<String, String> buildNewsCardRequestStr(Context context, String articleNo,
            String postTime, String type) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(articleNo)) {
            params.put("articleNo", articleNo);
        }
        if (!TextUtils.isEmpty(postTime)) {
            params.put("postTime", postTime);
        }
        params.put("type", type);
        params.put("language", getLanguage(context));
        params.put("connectType", com.vivo.mirafen.basemodules.util.BaseUtils.getConnectTypeCode());
        return params;
    }

    /** Language of the current configuration, e.g. "zh". */
    public static String getLanguage(Context context) {
        Locale locale = null;
        if (context != null) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    private static String tryPut(String json, String key, String value) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            JSONObject object = new JSONObject(json);
            object.put(key, value);
            return object.toString();
        } catch (Exception e) {
            AppLog.e(TAG, "tryPut " + key + " error = ", e);
            return json;
        }
    }
}

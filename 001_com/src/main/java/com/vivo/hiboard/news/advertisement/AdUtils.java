package com.vivo.hiboard.news.advertisement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.EncodeUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.log.AppLog;

/**
 * Ad helpers of the older news pages (ad JS bridge of the detail page): the ad request URL, the
 * source extension, app/deep-link/browser starts and the network code.
 */
public class AdUtils {
    private static final String TAG = "AdUtils";
    /** Ad request endpoint of the detail page's H5 ads (no host in the tree; a plain one). */
    static final String AD_REQUEST_URL = "https://adx.example/adx/v1/ads";

    /**
     * The ad request URL for a position: position id, the page's extend data, the source extension,
     * whether the news is a self-run special and the recommend source, plus the language and the
     * connect type, as query parameters.
     */
    public static String composeAdRequestUrl(Context context, String positionId, String extendData,
            JSONObject sourceAppend, boolean isSelfSpecial, String appendName) {
        Uri.Builder builder = Uri.parse(AD_REQUEST_URL).buildUpon()
                .appendQueryParameter("positionId", positionId)
                .appendQueryParameter("connectType", BaseUtils.getConnectTypeCode())
                .appendQueryParameter("language", com.vivo.mirafen.news.advertisement.AdUtils.getLanguage(context))
                .appendQueryParameter("isSelfSpecial", String.valueOf(isSelfSpecial));
        if (!TextUtils.isEmpty(extendData)) {
            builder.appendQueryParameter("extendData", extendData);
        }
        if (sourceAppend != null) {
            builder.appendQueryParameter("sourceAppend", sourceAppend.toString());
        }
        if (!TextUtils.isEmpty(appendName)) {
            builder.appendQueryParameter("recSource", appendName);
        }
        return builder.build().toString();
    }

    /**
     * The source extension of the ad requests ({"scene":3000,"fromid":2} as AdDataUtils builds it),
     * with where the news came from and the page's extra JSON params merged in.
     */
    public static JSONObject getSourceAppend(String newsFrom, boolean isFromOtherApp, String params) {
        JSONObject object = new JSONObject();
        try {
            object.put("scene", 3000);
            object.put("fromid", 2);
            if (!TextUtils.isEmpty(newsFrom)) {
                object.put("newsFrom", newsFrom);
            }
            object.put("isFromOtherApp", isFromOtherApp);
            if (!TextUtils.isEmpty(params)) {
                JSONObject extra = new JSONObject(params);
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    object.put(key, extra.get(key));
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, "getSourceAppend error = ", e);
        }
        return object;
    }

    /**
     * The common params of the detail page's ad request, as composeAdRequestUrl puts them: the
     * source extension, the language, the connect type, and whether the host shows the page in
     * landscape.
     */
    public static Map<String, Object> getParams(Context context, JSONObject sourceAppend, boolean isHostLand) {
        Map<String, Object> params = new HashMap<>();
        if (sourceAppend != null) {
            params.put("sourceAppend", sourceAppend.toString());
        }
        params.put("language", com.vivo.mirafen.news.advertisement.AdUtils.getLanguage(context));
        params.put("connectType", BaseUtils.getConnectTypeCode());
        params.put("isHostLand", String.valueOf(isHostLand));
        return params;
    }

    /**
     * The ad response as the page reads it: a plain JSON response is handed back as it is; an
     * encrypted one is not read here (the ad engine's scheme is not in the project) and gives null.
     */
    public static String decodeAdResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            new JSONObject(response);
            return response;
        } catch (Exception e) {
            AppLog.e(TAG, "decodeAdResponse: not a plain response");
            return null;
        }
    }

    /** The connect type code of the ad requests: 100 on wifi, else the mobile network code. */
    public static int getConnectType() {
        try {
            return Integer.parseInt(BaseUtils.getConnectTypeCode());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Starts the installed app's launcher activity; false when it is not installed or fails. */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.e(TAG, "openApp error = ", e);
            return false;
        }
    }

    /** Starts the deep link when an activity takes it; false otherwise. */
    public static boolean openDeeplink(Context context, String deeplink) {
        if (context == null || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(deeplink, Intent.URI_INTENT_SCHEME);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.e(TAG, "openDeeplink error = ", e);
            return false;
        }
    }

    /** Opens the url in the browser (ACTION_VIEW); false when it fails. */
    public static boolean openUrlByBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.e(TAG, "openUrlByBrowser error = ", e);
            return false;
        }
    }

    /**
     * Fills the deep link's "__BACKURL__" and "__BTN_NAME__" placeholders with the encoded back
     * path and button name (as NewsJumpUtils does for quick links).
     */
    public static String replaceUrl(String url, String backUrl, String btnName) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("__BACKURL__")) {
            url = url.replace("__BACKURL__", EncodeUtils.urlEncode(backUrl));
        }
        if (url.contains("__BTN_NAME__")) {
            url = url.replace("__BTN_NAME__", EncodeUtils.urlEncode(btnName));
        }
        return url;
    }

    /** See the mirafen AdUtils: writes the package under "jump_to_mirafen_from_package". */
    public static String tryPutFromPackageIntoJson(String advertJson, String packageName) {
        return com.vivo.mirafen.news.advertisement.AdUtils.tryPutFromPackageIntoJson(advertJson, packageName);
    }

    /** See the mirafen AdUtils: adds the WeChat and OpenSDK versions to an ad request. */
    public static void addWXVerParams(java.util.Map<String, ? super String> params) {
        com.vivo.mirafen.news.advertisement.AdUtils.addWXVerParams(params);
    }
}

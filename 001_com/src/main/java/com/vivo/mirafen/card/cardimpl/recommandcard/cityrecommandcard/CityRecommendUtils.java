/*
 * Opens a recommended destination through the first channel that works, in a fixed order: app
 * link, then quick app on the hybrid platform, then web page. The two public entry points differ
 * only in where their three URLs come from; startFromRankUrls first lets the rank entries override
 * the plain ones. Each returns a two-element array of a channel code and the URL used. It returns
 * null only when the app and quick-app steps were skipped or failed and the web URL is empty.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.cityrecommandcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import app.log.AppLog;
import app.util.AppUtils2;

import java.util.Map;

public class CityRecommendUtils {
    private static final String TAG = "CityRecommendUtils";

    /**
     * A null context counts as not installed, so startQuickApp returns false before any SDK call.
     */
    private static boolean isHybridInstalled(Context context) {
        if (context == null) {
            return false;
        }
        return Hybrid.isHybridPlatformInstalled(context);
    }

    private static void startH5Activity(Context context, String h5Url) {
        // A parse or launch failure here is only logged, and callers still report the web channel
        // as used.
        try {
            Uri uri = Uri.parse(h5Url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed when context is not an Activity, which this static helper cannot
            // rule out.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, e.getMessage());
        }
    }

    /**
     * Returns true once the request reaches Hybrid.execute without throwing. The responseCode
     * delivered to the callback is only logged and never changes the result. Returns false when
     * the platform is not installed or when building or executing the request throws.
     */
    private static boolean startQuickApp(Context context, @NonNull String quickAppUrl) {
        if (!isHybridInstalled(context)) {
            return false;
        }
        try {
            Request request = new Request("startHybridApp");
            request.addParam("packageName", "com.ctrip.app");
            request.addParam("type", "assistant");
            request.addParam("mode", 4);
            // Both callers check for an empty URL first, so from them the path param is always
            // set.
            if (!TextUtils.isEmpty(quickAppUrl)) {
                request.addParam("path", quickAppUrl);
            }
            Hybrid.execute(context, request, new Hybrid.Callback() {
                @Override
                public void callback(int responseCode, String responseJson) {
                    AppLog.debugLegacy(TAG, " Hybrid ----callback-----responseCode = " +
                            responseCode + " responseJson = " + responseJson);
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Channel codes are "2" for the app, "3" for the quick app and "1" for the web page. A failed
     * app or quick-app attempt falls through to the next channel. The web step is not checked for
     * success, so a non-empty h5Url always ends the chain with "1".
     */
    public static String[] startFromUrls(Context context, String appUrl, String quickAppUrl,
        String h5Url) {
        AppLog.debugLegacy(TAG, "appUrl: "+appUrl + "quickAppUrl: "+quickAppUrl + "h5Url: "+h5Url);
        //1. try to start from app
        if (!TextUtils.isEmpty(appUrl)) {
            AppLog.debugLegacy(TAG, "try to start from app");
            if (startAppActivity(context, appUrl)) {
                AppLog.debugLegacy(TAG, "start from app successfully");
                return new String[] {"2", appUrl};
            }
        }
        //2. try to start from quick app
        if (!TextUtils.isEmpty(quickAppUrl)) {
            AppLog.debugLegacy(TAG, "try to start from quick app");
            if (startQuickApp(context, quickAppUrl)) {
                AppLog.debugLegacy(TAG, "start from quick app successfully");
                return new String[] {"3", quickAppUrl};
            }
        }
        //3. try to start from h5
        if (!TextUtils.isEmpty(h5Url)) {
            AppLog.debugLegacy(TAG, "start from h5");
            startH5Activity(context, h5Url);
            return new String[]{"1", h5Url};
        }

        // Reached only when h5Url is empty and the earlier channels were empty or failed.
        return null;
    }

    /**
     * urlMap must be non-null. Each rank entry, when non-empty, replaces its plain counterpart,
     * and then the same three-step chain as startFromUrls runs.
     */
    public static String[] startFromRankUrls(Context context, Map<String, String> urlMap) {
        String appUrl = urlMap.get("Appurl");
        String quickAppUrl = urlMap.get("Kurl");
        String h5Url = urlMap.get("H5url");

        String rankAppUrl = urlMap.get("rankAppurl");
        String rankQuickAppUrl = urlMap.get("rankKurl");
        String rankH5Url = urlMap.get("rankH5url");
        AppLog.debugLegacy(TAG, "appUrl: "+appUrl + "Kurl: "+quickAppUrl + "h5Url: "+h5Url);
        AppLog.debugLegacy(TAG, "rankAppurl: "+rankAppUrl + "rankKurl: "+rankQuickAppUrl
            + "rankH5url: "+rankH5Url);
        appUrl = TextUtils.isEmpty(rankAppUrl) ? appUrl : rankAppUrl;
        quickAppUrl=TextUtils.isEmpty(rankQuickAppUrl) ? quickAppUrl : (rankQuickAppUrl.contains("hap://app/") ? rankQuickAppUrl.substring(rankQuickAppUrl.indexOf("com.ctrip.app") + 13): rankQuickAppUrl);
        h5Url = TextUtils.isEmpty(rankH5Url) ? h5Url : rankH5Url;

        //1. try to start from app
        if (!TextUtils.isEmpty(appUrl)) {
            AppLog.debugLegacy(TAG, "try to start from app");
            if (startAppActivity(context, appUrl)) {
                AppLog.debugLegacy(TAG, "start from app successfully");
                return new String[]{"2", appUrl};
            }
        }
        //2. try to start from quick app
        if (!TextUtils.isEmpty(quickAppUrl)) {
            AppLog.debugLegacy(TAG, "try to start from quick app");
            if (startQuickApp(context, quickAppUrl)) {
                AppLog.debugLegacy(TAG, "start from quick app successfully");
                return new String[]{"3", quickAppUrl};
            }
        }
        //3. try to start from h5
        if (!TextUtils.isEmpty(h5Url)) {
            AppLog.debugLegacy(TAG, "start from h5");
            startH5Activity(context, h5Url);
            return new String[]{"1", h5Url};
        }

        return null;
    }

    /**
     * Checks that some activity can handle the intent before launching, so a missing target
     * returns false and the caller moves on to the next channel. CLEAR_TASK together with NEW_TASK
     * clears the task the target would join before starting it.
     */
    private static boolean startAppActivity(Context context, String proActionUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(proActionUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!AppUtils2.canResolveActivity(context, intent)) {
                AppLog.info(TAG,"startThirdPartActivity: checkActivityResolve false return");
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

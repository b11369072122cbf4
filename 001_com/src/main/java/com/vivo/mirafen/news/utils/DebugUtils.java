/*
 * Rewrites web URLs from a fixed set of hosts so that they carry a test-environment query
 * parameter whose value comes from the developer settings. switchHeadlineEnv reads that setting
 * and checks the host with matchingHeadlineList. It removes any existing copy of the parameter
 * with removeParam, then appends the configured value. On an exception it logs and returns the url
 * as it stands at that point.
 */
package com.vivo.mirafen.news.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.NewsDeveloperManager;

import app.log.AppLog;

public class DebugUtils {
    private static final String TAG = "DebugUtils";
    private static final String PARAM_HEADLINE_TEST_ENV = "is_tt_test_env";
    private static final String[] DEVE_TEST_HEADLINE_HOSTS = {"open.toutiao.com", "partner-share.toutiao.com", "partner.365yg.com", "browsershare.dgsltx.com", "m.feedcoop.net", "feedcoop.douyin.com"};

    public static boolean matchingHeadlineList(String webUrl) {
        if(TextUtils.isEmpty(webUrl)){
            return false;
        }

        try {
            Uri uri = Uri.parse(webUrl);
            String host = uri.getHost();
            if(TextUtils.isEmpty(host)){
                return false;
            }

            for (String str : DEVE_TEST_HEADLINE_HOSTS) {
                // The second half of the condition does not depend on str. Any host that contains
                // ".toutiao.com" together with "open", or ".365yg.com" together with "partner",
                // matches on the first pass. For example "api.open.toutiao.com" matches even
                // though it is not in the list.
                if (TextUtils.equals(str, host) || ((host.contains(".toutiao.com") && host.contains("open")) || (host.contains(".365yg.com") && host.contains("partner")))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static String switchHeadlineEnv(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            String switchEnv = NewsDeveloperManager.getInstance().getHeadlineH5Env();
            // An empty setting means no override, so the url falls through and is returned
            // unchanged.
            if (!TextUtils.isEmpty(switchEnv) && matchingHeadlineList(url)) {
                String testEnv = Uri.parse(url).getQueryParameter(PARAM_HEADLINE_TEST_ENV);
                if (!TextUtils.isEmpty(testEnv)) {
                    url = removeParam(url, PARAM_HEADLINE_TEST_ENV);
                }
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter(PARAM_HEADLINE_TEST_ENV, switchEnv);
                String devEnvUrl = builder.toString();
                AppLog.debugLegacy(TAG, "switchHeadlineEnv devEnvUrl:" + devEnvUrl);
                return devEnvUrl;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "switchHeadlineEnv IS ERROR");
        }
        return url;
    }

    public static String removeParam(String originUrl, String param) {
        // The regex removes every "param=value" run up to the next '&', together with an optional
        // leading '&'. For example "p?k=1&is_tt_test_env=a" becomes "p?k=1".
        return originUrl.replaceAll("&?" + param + "=[^&]*", "");
    }

}

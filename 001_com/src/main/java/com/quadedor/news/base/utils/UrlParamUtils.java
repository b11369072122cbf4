/*
 * Parses a URL's query into a Bundle, adding to the caller's Bundle or to a new one. "true" and
 * "false", in any letter case, are stored as booleans and every other value as a string. An empty
 * URL returns the given Bundle unchanged, even when it is null.
 */
package com.quadedor.news.base.utils;

import android.os.Bundle;
import android.text.TextUtils;

public class UrlParamUtils {

    public static Bundle parseUrlParams(String url, Bundle params) {
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        if (params == null) {
            params = new Bundle();
        }

        int paramSignIndex = url.indexOf("?");
        // A ? at index 0 or at the very end gives no parameters. Pairs with no = or an empty value
        // are skipped, and for "a=b=c" only "b" is kept.
        if (paramSignIndex > 0 && url.length() > paramSignIndex + 1) {
            String subParams = url.substring(paramSignIndex + 1);
            String[] splits = subParams.split("&");
            for (String paramStr : splits) {
                String[] param = paramStr.split("=");
                if (param.length > 1) {
                    if (param[1].equalsIgnoreCase("true")) {
                        params.putBoolean(param[0], true);
                    } else if (param[1].equalsIgnoreCase("false")) {
                        params.putBoolean(param[0], false);
                    } else {
                        params.putString(param[0], param[1]);
                    }
                }
            }
        }
        return params;
    }
}

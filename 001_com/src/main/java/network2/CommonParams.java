/*
 * Fills a parameter map with device, app, locale, identity and network-type fields drawn from
 * WebCacheConfiguration, AppContext and helper utilities, for sending along with requests. The
 * caller's map is written into and returned, so any existing keys with the same names are
 * overwritten.
 */
package network2;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.AlgorithmConfig;
import com.vivo.turbo.utils.AppContext;
import com.vivo.turbo.utils.DateTimeUtils;
import com.vivo.turbo.utils.DragController;

import java.util.HashMap;

public class CommonParams {
    /**
     * A null map is replaced with a new one; otherwise entries are added to the given map in
     * place.
     */
    public static HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        Application context = WebCacheConfiguration.getInstance().application;
        String brand = WebCacheConfiguration.getInstance().defaultCookie;
        String productName = WebCacheConfiguration.getInstance().defaultUserAgent;
        params.put("model", DragController.getInstance().getModel());
        // The androidVerion value comes from defaultCookie and falls back to the SDK level, such
        // as "33", when that is empty.
        if (TextUtils.isEmpty(brand)) {
            brand = String.valueOf(Build.VERSION.SDK_INT);
        }
        params.put("androidVerion", brand);
        params.put("appVersion", String.valueOf(DateTimeUtils.getVersionCode(context)));
        if (TextUtils.isEmpty(productName)) {
            productName = DateTimeUtils.getPackageName(context);
        }
        params.put("appPkgName", productName);
        params.put("sdkVersion", String.valueOf(12220));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("stateCode", AppContext.getInstance().getStateCode());
        params.put("countryCode", AppContext.getInstance().getCountryCode());
        params.put("languageCode", AppContext.getInstance().getLanguageCode());
        params.put("cyCode", WebCacheConfiguration.getInstance().identityProvider.getIdentity());
        params.put("nt", String.valueOf(AlgorithmConfig.getNetworkType(context)));

        // The idfi lookup is guarded, so a throwing userAgentProvider leaves that key absent
        // instead of failing the whole call.
        try {
            params.put("idfi", WebCacheConfiguration.getInstance().userAgentProvider.getUserAgent());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return params;
    }
}

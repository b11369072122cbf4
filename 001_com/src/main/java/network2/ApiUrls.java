/*
 * Builds HTTPS config and patch URLs from a host that RegionResolver picks once, at class load,
 * from the country code current then; an unmatched region leaves the host empty, so both getters
 * return empty strings.
 */
package network2;

import android.text.TextUtils;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.AppContext;

public class ApiUrls {

    public static final String HOST = RegionResolver.resolveHost(AppContext.getInstance().getCountryCode(), WebCacheConfiguration.getInstance().useFastStore);

    public static String getConfigUrl() {
        if (TextUtils.isEmpty(HOST)) {
            return "";
        }
        return "https://" + HOST + "/api/app/getConfig";
    }

    public static String getPatchUrl() {
        if (TextUtils.isEmpty(HOST)) {
            return "";
        }
        return "https://" + HOST + "/api/app/getPatch";
    }
}

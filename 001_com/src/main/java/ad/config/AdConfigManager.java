package ad.config;

import com.quadedor.news.base.utils.SpUtils;

/**
 * The ad layout config the server last sent, kept in the SDK's preferences; app.ad.config's
 * manager reads it first and falls back to the bundled asset when it is empty.
 */
public class AdConfigManager {

    private static final String KEY_CONFIG_DATA = "kn_ad_host_config";

    /**
     * The stored config JSON, empty when none was stored.
     */
    public static String getConfigData() {
        return SpUtils.getString(KEY_CONFIG_DATA, "");
    }
}

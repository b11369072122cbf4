/*
 * Stores the process-wide HostConfig and never hands out null: getHostConfig substitutes an
 * implementation that uses every interface default. Setting a config also copies its typeface map,
 * when it has one, into the font cache.
 */
package app.host;

import android.graphics.Typeface;

import com.quadedor.news.base.font.KNFontTypeFaceUtils;

import java.util.Map;

public class HostConfigHolder {
    private static HostConfig hostConfig;
    private static final HostConfig defaultHostConfig = new HostConfig() {
    };

    public static HostConfig getHostConfig() {
        return ObjectDefaults.orDefault(hostConfig, defaultHostConfig);
    }

    public static void setHostConfig(HostConfig config) {
        hostConfig = config;
        // Null clears the config, so getHostConfig falls back to the defaults, but the font cache
        // keeps its previous map.
        if (config == null) {
            return;
        }
        Map<String, Typeface> map = config.getTypefacesMap();
        if (map == null) {
            return;
        }
        KNFontTypeFaceUtils.typefaceCache = map;
    }
}

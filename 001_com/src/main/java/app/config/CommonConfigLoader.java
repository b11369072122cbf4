/*
 * Holds the theme and switch maps in static fields and keeps a JSON copy in shared preferences,
 * with a bundled asset as the fallback. loadConfigAsync parses the stored or bundled JSON on a
 * task executor and routes it through saveConfig, the same path the fetcher uses. parseThemeColor
 * reads colors from the in-memory map, or from a fresh read while that map is empty.
 */
package app.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.quadedor.news.base.config.CommonConfigOutput;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.Map;

import app.log4.LogUtil2;

public class CommonConfigLoader {

    private static Map<String, String> themeConfig;
    private static Map<String, String> switchConfig;

    /**
     * -1 means nothing is cached. Once a color is set, it is returned for every later call,
     * whatever key is passed.
     */
    private static int cachedThemeColor = -1;

    public static int parseThemeColor(final String themeKey) {

        if (cachedThemeColor != -1) {
            return cachedThemeColor;
        }

        final int defaultColor = HostColorUtils.DEFAULT_HOST_COLOR;
        if (TextUtils.isEmpty(themeKey)) {
            return defaultColor;
        }

        //还没加载
        if (CollectionUtils.isMapEmpty(themeConfig)) {

            CommonConfigOutput config = CommonConfigLoader.readConfig();
            if (config != null && config.themeConfig != null && config.themeConfig.containsKey(themeKey)) {
                return Color.parseColor(config.themeConfig.get(themeKey));
            }

            return defaultColor;

        } else {

            if (!themeConfig.containsKey(themeKey)) {
                return defaultColor;
            }

            // Only colors found in the in-memory map are cached.
            cachedThemeColor = Color.parseColor(themeConfig.get(themeKey));

            return cachedThemeColor;
        }

    }

    private static void loadLocalConfig() {
        long start = System.currentTimeMillis();
        String local = SpUtils.getString2("kxk_sdk_common_config", null);
        boolean fromAsset = false;
        // Preferences come first. The bundled asset is read only when no saved JSON exists.
        if (TextUtils.isEmpty(local)) {
            local = ResourceUtils.readAssetText("kxk_sdk_local_common_config.json");
            fromAsset = true;
        }

        if (TextUtils.isEmpty(local)) {
            LogUtil2.error("CommonConfig", "doLoadLocalConfig return (config null)");
            return;
        }

        CommonConfigOutput output = JsonUtils2.fromJsonClass(local, CommonConfigOutput.class);
        if (output != null) {
            // The maps are assigned here directly, so they take the local values even when
            // saveConfig returns early on the custom-config flag.
            switchConfig = output.switchConfig;
            themeConfig = output.themeConfig;
        }
        // Using fromAsset as the save flag copies asset JSON into preferences and does not rewrite
        // JSON that was already read from there.
        saveConfig(output, local, fromAsset);
        LogUtil2.debugFormat("CommonConfig", "doLoadLocalConfig cost: %sms", System.currentTimeMillis() - start);
    }

    /**
     * Uses the same source order as loadLocalConfig but only returns the parsed object and leaves
     * the static maps alone. It returns null when neither source has text.
     */
    public static CommonConfigOutput readConfig() {
        String local = SpUtils.getString2("kxk_sdk_common_config", null);
        if (TextUtils.isEmpty(local)) {
            local = ResourceUtils.readAssetText("kxk_sdk_local_common_config.json");
        }

        if (TextUtils.isEmpty(local)) {
            return null;
        }

        return JsonUtils2.fromJsonClass(local, CommonConfigOutput.class);
    }

    public static void loadConfigAsync() {
        ThreadUtils2.getTaskExecutor().execute(CommonConfigLoader::loadLocalConfig);
    }

    public static void saveConfig(CommonConfigOutput output, String json, boolean save) {
        if (output == null) {
            return;
        }
        // 外部有model级别的更新，则不再更新
        if (SpUtils.getBoolean2("kxk_sdk_use_custom_common_config", false)) {
            return;
        }
        switchConfig = output.switchConfig;
        themeConfig = output.themeConfig;
        if (save) {
            SpUtils.putString("kxk_sdk_common_config", json);
        }
    }

}

package com.quadedor.vv.ad.config;

import android.app.Activity;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.ConfigReader;

import java.util.Collections;
import java.util.Map;

/**
 * The ad gray (abtest) values of the config group the ad pages run in, taken when the ad config
 * is set up for an activity.
 */
public class AdGrayConfigManager {
    private volatile Map<String, String> grayValues = Collections.emptyMap();

    private static final class Holder {
        static final AdGrayConfigManager INSTANCE = new AdGrayConfigManager();
    }

    public static AdGrayConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Activity activity) {
        Map<String, String> values = ConfigReader.getGrayConfigs().get(ConfigReader.getDataKey(activity));
        grayValues = values == null ? Collections.<String, String>emptyMap() : values;
    }

    public int getGrayValue(String key, int defaultValue) {
        String value = grayValues.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

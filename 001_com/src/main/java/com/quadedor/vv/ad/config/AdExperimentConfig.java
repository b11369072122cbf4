package com.quadedor.vv.ad.config;

import android.app.Activity;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;

/**
 * The ad refresh experiment: while it is on, the ad request offsets come from the ad configs of
 * the experiment instead of the host's settings.
 */
public class AdExperimentConfig {

    private static final class Holder {
        static final AdExperimentConfig INSTANCE = new AdExperimentConfig();
    }

    public static AdExperimentConfig getInstance() {
        return Holder.INSTANCE;
    }

    /** Gray switch value 1 of the activity's config group (the current group for null). */
    public boolean isExperimentEnabled(Activity activity) {
        return ConfigReader.getGrayValueForActivity(KxkGrayConfig.kxkAdRefreshExperiment, 0, activity) == 1;
    }
}

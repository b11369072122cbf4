package com.quadedor.vv.baselibrary.config;

/**
 * Whether the author page beside the videos (reached by sliding) is switched on by the common
 * config.
 */
public class FeatureConfig {

    public static boolean isEnabled() {
        return ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_up_page);
    }
}

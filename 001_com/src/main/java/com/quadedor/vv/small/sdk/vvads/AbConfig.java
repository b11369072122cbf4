package com.quadedor.vv.small.sdk.vvads;

import com.quadedor.vv.ad.config.KxkAdConfigV2;
import com.quadedor.vv.ad.config.KxkFullScreenAdConfigHelper;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.tencent.mmkv.MMKV;

/**
 * The ad config of the full-screen video list (scene SCENE_FULL_SCREEN_REC_AD). It is read from
 * the config store of the current data key, or from the bundled config when the store has none,
 * the first time it is asked for.
 */
public class AbConfig {
    private static final AbConfig INSTANCE = new AbConfig();

    private final KxkFullScreenAdConfigHelper fullScreenConfigHelper = new KxkFullScreenAdConfigHelper();

    public static AbConfig getInstance() {
        return INSTANCE;
    }

    /** Null when neither the store nor the bundled config holds the scene. */
    public synchronized KxkAdConfigV2 getAdConfig() {
        int scene = KxkFullScreenAdConfigHelper.FullScreenAdScene.SCENE_FULL_SCREEN_REC_AD;
        KxkAdConfigV2 config = fullScreenConfigHelper.getAdConfig(scene);
        if (config == null) {
            String dataKey = ConfigReader.getCurrentDataKey();
            fullScreenConfigHelper.loadLocalConfig(MMKV.mmkvWithID(dataKey + "_AD_CONFIG", MMKV.MULTI_PROCESS_MODE), dataKey);
            config = fullScreenConfigHelper.getAdConfig(scene);
        }
        return config;
    }
}

/*
 * Supplies the ad config for one scene and overlays it with mix settings from a strategy A/B
 * config. getConfig names the scene from mSceneIndex, fetches that scene's config and stores it in
 * mConfigOutput, then applyMixAbConfig copies the matching mix entry's fields onto that same
 * object. reset only reruns getConfig, so it refreshes the stored config.
 */
package com.quadedor.news.adbiz;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.ad.config.KNAdMixAbConfig;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;

import app.ad.config.AdConfigManager;
import app.ad.config.AdMaterialRequest;
import config.AdManager;
import com.vivo.mirafen.network.HttpRequest;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class AdMixConfigProvider implements AdDoubleLineCallback {

    /**
     * Index handed to AdManager.getScene; both the config lookup and the choice of mix entry
     * depend on it.
     */
    protected int mSceneIndex;

    protected KNAdConfigOutput mConfigOutput;

    protected HttpRequest mAdMixSource = AdMaterialRequest.createAdMaterialRequest();


    @SuppressFBWarnings(value = {"RCN_REDUNDANT_NULLCHECK_OF_NULL_VALUE",
            "NP_LOAD_OF_KNOWN_NULL_VALUE"})
    private void applyMixAbConfig(@NonNull KNAdConfigOutput result) {
        String scene = AdManager.getInstance().getScene(mSceneIndex);
        KNAdMixAbConfig adMixAbConfig =
                JsonUtils2.fromJsonClass(
                        StrategyConfigManager.getInstance().getAdMixConfigList(),
                        KNAdMixAbConfig.class);
        // With no parsed mix config or an empty list, the result keeps exactly the values the
        // scene config returned.
        if (adMixAbConfig == null || CollectionUtils.isCollectionEmpty(adMixAbConfig.adConfigList)) {
            return;
        }
        // Picks an entry whose scene equals the current scene, else one with scene "all". A later
        // exact match overwrites an earlier pick, while "all" is taken only while nothing is
        // picked. For scene home, [all, home] ends on home and [home, all] stays on home; with two
        // "all" entries the first wins.
        KNAdMixAbConfig.MixArrayItem mixArrayItem = null;
        for (KNAdMixAbConfig.MixArrayItem item : adMixAbConfig.adConfigList) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(scene, item.scene)) {
                mixArrayItem = item;
            }
            if (TextUtils.equals("all", item.scene) && mixArrayItem == null) {
                mixArrayItem = item;
            }
        }
        if (mixArrayItem == null) {
            return;
        }
        result.mixArraySwitch = mixArrayItem.mixArraySwitch;
        result.useServer = mixArrayItem.useServer;
        result.doubleColumnMixArray = mixArrayItem.doubleColumnMixArray;
        result.mixAdInterval = mixArrayItem.adInterval;
        result.mixTopIndex = mixArrayItem.topIndex;
        result.isMixUseCache = mixArrayItem.isMixUseCache;
    }

    /**
     * Maps zero to one and returns every other value, negatives included, unchanged.
     */
    public int atLeastOne(int value) {
        return value == 0 ? 1 : value;
    }

    @Override
    public KNAdConfigOutput getConfig() {
        mConfigOutput =
                AdConfigManager.getInstance().getAdConfig(AdManager.getInstance().getScene(mSceneIndex));
        // A missing scene config is returned as null without applying the mix overlay.
        if (mConfigOutput == null) {
            return mConfigOutput;
        }
        applyMixAbConfig(mConfigOutput);
        return mConfigOutput;
    }

    @Override
    public void reset() {
        getConfig();
    }
}

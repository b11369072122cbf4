/*
 * Mutable settings for the blur material: three per-layer entries, blur strength, saturation,
 * final opacity and fusion, plus one process-wide instance that
 * BlurMultiFilterShader.configMaterialBackground reads, so setStaticInstance must run before that
 * call.
 */
package com.torviria.widget.button.fab.shaders;

import android.annotation.SuppressLint;

import java.util.List;

public class BlurMultiFilterConfig {
    /**
     * Holds three entries; configMaterialBackground reads indices 0 to 2.
     */
    public BlurMultiFilterParamsData[] blurParams = {
            new BlurMultiFilterParamsData(0, new int[]{255, 255, 255}, 0f),
            new BlurMultiFilterParamsData(0, new int[]{255, 255, 255}, 0f),
            new BlurMultiFilterParamsData(0, new int[]{255, 255, 255}, 0f)
    };

    public List<BlurMultiFilterParamsData> filterParams;
    public float blurValue = 0.04f;
    public float saturation = 0f;
    public float finalOpacity = 1f;
    public int finalFusion = 0;


    private static BlurMultiFilterConfig instance;

    public BlurMultiFilterConfig() {

    }

    @SuppressLint("SecDev_Quality_DR_43")
    public static BlurMultiFilterConfig getStaticInstance() {
        return instance;
    }

    public static void setStaticInstance(BlurMultiFilterConfig config) {
        instance = config;
    }
}

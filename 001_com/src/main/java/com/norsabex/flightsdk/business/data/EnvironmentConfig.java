/*
 * Mutable holder for two environment settings: a flag that defaults to true, and a Bundle that
 * stays null until setVibrancyEffectBundle is called, so readers of getVibrancyEffectBundle must
 * handle null.
 */
package com.norsabex.flightsdk.business.data;

import android.os.Bundle;

/**
 * 系统相关配置
 */

public class EnvironmentConfig {

    private boolean isSupportMin = true;


    /**
     * 圆角以及高斯模糊相关数据
     */
    private Bundle vibrancyEffectBundle = null;

    public Bundle getVibrancyEffectBundle() {
        return vibrancyEffectBundle;
    }

    public boolean isSupportMin() {
        return isSupportMin;
    }


    public void setSupportMin(boolean supportMin) {
        isSupportMin = supportMin;
    }

    public void setVibrancyEffectBundle(Bundle vibrancyEffectBundle) {
        this.vibrancyEffectBundle = vibrancyEffectBundle;
    }
}

/*
 * Holds the host's start-up settings in one immutable object made only by Builder.build(), which
 * copies each builder field into a final field. Fields never set keep Java defaults: false for the
 * switches, 0f for the volume, null for the rest. The maps and the Bundle are kept as the very
 * objects handed in, not copies, so later changes the host makes to them show through the getters.
 * Both log getters read the single debug flag, and the context is always reduced to the
 * application context before it is stored.
 */
package com.quadedor.vv.export;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.config.KxkGlobalConfigOutput;
import com.quadedor.vv.baselibrary.model.ExportUgcSdkConfigBean;

import java.util.Map;

/**
 * What the host hands to {@link VExport#init(VExportConfig)}: the application context, whether this
 * is a test environment (which also turns request logging on), the follow mode switch, the SDK
 * settings bean and the base audio volume.
 */
public class VExportConfig {
    /**
     * Holds only the application context or null, because setContext converts whatever it is
     * given, so an Activity passed in is not kept alive by this object.
     */
    private final Context context;
    private final boolean debug;
    private final boolean followSwitch;
    private final ExportUgcSdkConfigBean bean;
    /**
     * Stays 0f unless setBaseVolume is called; no range is checked here.
     */
    private final float baseVolume;
    private final boolean localConfigOnly;
    private final VExport.ImageLoadHandler imageLoadHandler;
    /**
     * The same map instance the builder was given; entries the host adds or removes later are seen
     * by readers of this config.
     */
    private final Map<String, KxkGlobalConfigOutput> globalConfig;
    private final Map<String, String> envConfig;
    private final Bundle lightSdkOption;
    private final Map<String, String> ioBridgeConfig;

    /**
     * Reads the builder once; setter calls made on the builder afterwards do not change an already
     * built config, though shared maps and the Bundle still can.
     */
    private VExportConfig(Builder builder) {
        this.context = builder.context;
        this.debug = builder.debug;
        this.followSwitch = builder.followSwitch;
        this.bean = builder.bean;
        this.baseVolume = builder.baseVolume;
        this.localConfigOnly = builder.localConfigOnly;
        this.imageLoadHandler = builder.imageLoadHandler;
        this.globalConfig = builder.globalConfig;
        this.envConfig = builder.envConfig;
        this.lightSdkOption = builder.lightSdkOption;
        this.ioBridgeConfig = builder.ioBridgeConfig;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the same flag as isVbLogEnabled; setDebug drives both.
     */
    public boolean isDebugLogEnabled() {
        return debug;
    }

    public boolean isVbLogEnabled() {
        return debug;
    }

    public boolean isLocalConfigOnly() {
        return localConfigOnly;
    }

    /** Whether the player SDK screen is flipped; the host sets no flip. */
    public boolean isPsSdkFlip() {
        return false;
    }

    public boolean isFollowSwitch() {
        return followSwitch;
    }

    public ExportUgcSdkConfigBean getBean() {
        return bean;
    }

    public float getBaseVolume() {
        return baseVolume;
    }

    public VExport.ImageLoadHandler getImageLoadHandler() {
        return imageLoadHandler;
    }

    /** The host's global config, stored before anything reads it; null when the host has none. */
    public Map<String, KxkGlobalConfigOutput> getGlobalConfig() {
        return globalConfig;
    }

    public Map<String, String> getEnvConfig() {
        return envConfig;
    }

    public Bundle getLightSdkOption() {
        return lightSdkOption;
    }

    public Map<String, String> getIoBridgeConfig() {
        return ioBridgeConfig;
    }

    /**
     * Setters return this for chaining and may be called in any order; a setter called twice keeps
     * the last value.
     */
    public static class Builder {
        private Context context;
        private boolean debug;
        private boolean followSwitch;
        private ExportUgcSdkConfigBean bean;
        private float baseVolume;
        private boolean localConfigOnly;
        private VExport.ImageLoadHandler imageLoadHandler;
        private Map<String, KxkGlobalConfigOutput> globalConfig;
        private Map<String, String> envConfig;
        private Bundle lightSdkOption;
        private Map<String, String> ioBridgeConfig;

        public Builder setGlobalConfig(Map<String, KxkGlobalConfigOutput> globalConfig) {
            this.globalConfig = globalConfig;
            return this;
        }

        public Builder setEnvConfig(Map<String, String> envConfig) {
            this.envConfig = envConfig;
            return this;
        }

        public Builder setLightSdkOption(Bundle lightSdkOption) {
            this.lightSdkOption = lightSdkOption;
            return this;
        }

        public Builder setIoBridgeConfig(Map<String, String> ioBridgeConfig) {
            this.ioBridgeConfig = ioBridgeConfig;
            return this;
        }

        public Builder setContext(Context context) {
            // A null context stays null instead of throwing, so getContext() may return null if
            // the host passed none.
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setFollowSwitch(boolean followSwitch) {
            this.followSwitch = followSwitch;
            return this;
        }

        public Builder setBean(ExportUgcSdkConfigBean bean) {
            this.bean = bean;
            return this;
        }

        public Builder setBaseVolume(float baseVolume) {
            this.baseVolume = baseVolume;
            return this;
        }

        public Builder setLocalConfigOnly(boolean localConfigOnly) {
            this.localConfigOnly = localConfigOnly;
            return this;
        }

        public Builder setImageLoadHandler(VExport.ImageLoadHandler imageLoadHandler) {
            this.imageLoadHandler = imageLoadHandler;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several; configs built from it
         * share any map or Bundle set on it.
         */
        public VExportConfig build() {
            return new VExportConfig(this);
        }
    }
}

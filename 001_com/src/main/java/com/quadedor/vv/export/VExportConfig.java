package com.quadedor.vv.export;

import android.content.Context;

import com.quadedor.vv.baselibrary.model.ExportUgcSdkConfigBean;

/**
 * What the host hands to {@link VExport#init(VExportConfig)}: the application context, whether this
 * is a test environment (which also turns request logging on), the follow mode switch, the SDK
 * settings bean and the base audio volume.
 */
public class VExportConfig {
    private final Context context;
    private final boolean debug;
    private final boolean followSwitch;
    private final ExportUgcSdkConfigBean bean;
    private final float baseVolume;
    private final boolean localConfigOnly;
    private final VExport.ImageLoadHandler imageLoadHandler;

    private VExportConfig(Builder builder) {
        this.context = builder.context;
        this.debug = builder.debug;
        this.followSwitch = builder.followSwitch;
        this.bean = builder.bean;
        this.baseVolume = builder.baseVolume;
        this.localConfigOnly = builder.localConfigOnly;
        this.imageLoadHandler = builder.imageLoadHandler;
    }

    public Context getContext() {
        return context;
    }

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

    public static class Builder {
        private Context context;
        private boolean debug;
        private boolean followSwitch;
        private ExportUgcSdkConfigBean bean;
        private float baseVolume;
        private boolean localConfigOnly;
        private VExport.ImageLoadHandler imageLoadHandler;

        public Builder setContext(Context context) {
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

        public VExportConfig build() {
            return new VExportConfig(this);
        }
    }
}

/*
 * Holds the news module's settings as an object filled once from a builder. Callers set flags on
 * KNNewsBuilder through chained setters and call build(), and the KNNewsConfig constructor then
 * copies each builder field through the static peek accessors. After construction only the ad
 * export bean and the debug flag can change: the toast and lock flags are final, and the
 * recent-shield and protocol flags have no setters.
 */
package com.quadedor.news.bundle;

import androidx.annotation.Keep;

import com.quadedor.news.ad.config.KNAdExportConfigBean;

@Keep
public class KNNewsConfig {
    /**
     * These initial values never reach a caller, because the constructor always overwrites both
     * from the builder.
     */
    private boolean mShieldRecent = false;
    private boolean mProtocolAccess = true;

    private KNAdExportConfigBean mAdExportConfigBean;

    private final boolean mCustomizeToast;
    private final boolean mIsSupportLock;

    private boolean mDebug;

    /**
     * Reads the builder once, so later builder changes do not affect this config, although the ad
     * export bean object is shared by reference with the builder.
     */
    public KNNewsConfig(KNNewsBuilder builder) {
        mCustomizeToast = KNNewsBuilder.peekCustomizeToast(builder);
        mShieldRecent = KNNewsBuilder.peekShieldRecent(builder);
        mProtocolAccess = KNNewsBuilder.peekProtocolAccess(builder);
        mIsSupportLock = KNNewsBuilder.peekSupportLock(builder);
        mAdExportConfigBean = KNNewsBuilder.peekAdExportConfigBean(builder);
        mDebug = KNNewsBuilder.peekDebug(builder);
    }

    public KNAdExportConfigBean getAdExportConfigBean() {
        return mAdExportConfigBean;
    }

    public boolean isCustomizeToast() {
        return mCustomizeToast;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isProtocolAccess() {
        return mProtocolAccess;
    }

    public boolean isShieldRecent() {
        return mShieldRecent;
    }

    public boolean isSupportLock() {
        return mIsSupportLock;
    }

    /**
     * One of only two mutators, so the ad export bean can be replaced after build(); it may be
     * null, since neither the builder nor this setter checks it.
     */
    public void setAdExportConfigBean(KNAdExportConfigBean mAdExportConfigBean) {
        this.mAdExportConfigBean = mAdExportConfigBean;
    }

    public void setDebug(boolean mDebug) {
        this.mDebug = mDebug;
    }

    /**
     * Every setter returns this so calls can be chained, for example new
     * KNNewsBuilder().setDebug(true).setSupportLock(true).build().
     */
    @Keep
    public static class KNNewsBuilder {
        private boolean mShieldRecent;

        private boolean mDebug = false;

        private KNAdExportConfigBean mAdExportConfigBean;

        private boolean mCustomizeToast;

        /**
         * Defaults to false, so a built config reports isProtocolAccess() as false unless
         * setProtocolAccess(true) was called, even though the config's own field starts as true.
         */
        private boolean mProtocolAccess;

        private boolean mIsSupportLock;

        /**
         * Static readers used by the KNNewsConfig constructor to copy each builder field.
         */
        static KNAdExportConfigBean peekAdExportConfigBean(KNNewsBuilder builder) {
            return builder.mAdExportConfigBean;
        }
        static boolean peekCustomizeToast(KNNewsBuilder builder) {
            return builder.mCustomizeToast;
        }

        static boolean peekDebug(KNNewsBuilder builder) {
            return builder.mDebug;
        }
        static boolean peekSupportLock(KNNewsBuilder builder) {
            return builder.mIsSupportLock;
        }
        static boolean peekProtocolAccess(KNNewsBuilder builder) {
            return builder.mProtocolAccess;
        }
        static boolean peekShieldRecent(KNNewsBuilder builder) {
            return builder.mShieldRecent;
        }

        /**
         * Each call creates a new config, so one builder can produce several independent
         * snapshots.
         */
        public KNNewsConfig build() {
            return new KNNewsConfig(this);
        }

        public KNAdExportConfigBean getAdExportConfigBean() {
            return mAdExportConfigBean;
        }
        public boolean isCustomizeToast() {
            return mCustomizeToast;
        }
        public boolean isProtocolAccess() {
            return mProtocolAccess;
        }
        public boolean isShieldRecent() {
            return mShieldRecent;
        }
        public boolean isSupportLock() {
            return mIsSupportLock;
        }
        public KNNewsBuilder setAdExportConfigBean(KNAdExportConfigBean adExportConfigBean) {
            mAdExportConfigBean = adExportConfigBean;
            return this;
        }

        public KNNewsBuilder setCustomizeToast(boolean mCustomizeToast) {
            this.mCustomizeToast = mCustomizeToast;
            return this;
        }

        public KNNewsBuilder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public KNNewsBuilder setProtocolAccess(boolean mProtocolAccess) {
            this.mProtocolAccess = mProtocolAccess;
            return this;
        }
        public KNNewsBuilder setShieldRecent(boolean mShieldRecent) {
            this.mShieldRecent = mShieldRecent;
            return this;
        }
        public KNNewsBuilder setSupportLock(boolean supportLock) {
            this.mIsSupportLock = supportLock;
            return this;
        }
    }
}

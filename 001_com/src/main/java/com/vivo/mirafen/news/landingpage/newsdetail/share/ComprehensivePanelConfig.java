/*
 * Carries display options for a comprehensive panel: a source package, an int array of bottom
 * actions, a night mode flag, whether the share module shows and whether the panel hides on the
 * home key. Callers read it only through getters, and values are set on the nested Builder and
 * copied across in build(). The scalar values of a built instance cannot change afterwards, but
 * the bottom action array is shared by reference with whoever passed it in.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share;

public class ComprehensivePanelConfig {
    private String mFromPkg;

    private int[] mBottomActionList;

    private boolean mNeedNightMode;

    /**
     * Defaults to true, so the share module shows unless the Builder turns it off.
     */
    private boolean isShowShareModule = true;

    private boolean mIsHideOnHomeKey = false;

    public String getFromPkg() {
        return mFromPkg;
    }

    public boolean isNeedNightMode() {
        return mNeedNightMode;
    }

    /**
     * Returns the same array the Builder received, not a copy, and null if setBottomActionList was
     * never called.
     */
    public int[] getBottomActionList() {
        return mBottomActionList;
    }

    public boolean isShowShareModule() {
        return isShowShareModule;
    }

    public boolean isHideOnHomeKey() {
        return mIsHideOnHomeKey;
    }

    /**
     * Builder fields mirror the config's with the same defaults, so an option left unset builds to
     * the value a bare config would hold.
     */
    public static class Builder {
        private String mFromPkg;
        private boolean mNeedNightMode;
        private int[] mBottomActionList;
        private boolean isShowShareModule = true;
        private boolean mIsHideOnHomeKey = false;

        public Builder setFromPkg(String fromPkg) {
            this.mFromPkg = fromPkg;
            return this;
        }

        public Builder setNeedNightMode(boolean needNightMode) {
            mNeedNightMode = needNightMode;
            return this;
        }

        public Builder setBottomActionList(int[] bottomActionList) {
            this.mBottomActionList = bottomActionList;
            return this;
        }

        public Builder setShowShareModule(boolean showShareModule) {
            isShowShareModule = showShareModule;
            return this;
        }

        public Builder setHideOnHomeKey(boolean hideOnHomeKey) {
            mIsHideOnHomeKey = hideOnHomeKey;
            return this;
        }

        /**
         * Each call creates a fresh config from the builder's current values, so one builder can
         * produce several configs. Unset options stay null or false, except the share module flag,
         * which stays true.
         */
        public ComprehensivePanelConfig build() {
            ComprehensivePanelConfig params = new ComprehensivePanelConfig();
            params.mNeedNightMode = this.mNeedNightMode;
            params.mFromPkg = this.mFromPkg;
            params.isShowShareModule = this.isShowShareModule;
            params.mIsHideOnHomeKey = this.mIsHideOnHomeKey;
            params.mBottomActionList = this.mBottomActionList;
            return params;
        }
    }
}

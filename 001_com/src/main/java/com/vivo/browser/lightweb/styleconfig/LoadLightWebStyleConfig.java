/*
 * Holds the style settings for loading a light web page: title bar, bottom bar, page style, page
 * type, an extra string map and two night-mode flags, plus one static new-task flag shared
 * process-wide. Callers fill an instance through the setters and then call genereateBundle, which
 * copies the night flags and the optional extra map into a Bundle and lets each bar style add its
 * own keys. The page type and LightWebStyle are only returned by getters; genereateBundle does not
 * write them.
 */
package com.vivo.browser.lightweb.styleconfig;

import android.os.Bundle;

import java.util.HashMap;

/**
 *   LightWeb加载时一些样式的配置
 */
public class LoadLightWebStyleConfig {

    /**
     * Static, so one value is shared by every instance and every caller in the process; it starts
     * as true until setNeedNewTaskMode changes it.
     */
    private static boolean mNeedNewTaskMode = true;

    public static boolean needNewTaskMode() {
        return mNeedNewTaskMode;
    }

    public static void setNeedNewTaskMode(boolean newTaskMode) {
        mNeedNewTaskMode = newTaskMode;
    }

    public enum PageType {
        WEB,     //webpage
        SEARCH_PAGE, //search page
        SEARCH_WITH_QUERY; //search tab with query text

    }

    private TitleBarStyle mTitleBarStyle;
    private BottomBarStyle mBottomBarStyle;
    private LightWebStyle mLightWebStyle;
    private HashMap<String,String> mExtraStyleMap;
    /**
     * Defaults to WEB when setPageType is never called.
     */
    private PageType mPageType = PageType.WEB;

    /**
     * Night mode defaults to on, while the original-night flag below defaults to false.
     */
    private boolean mNeedNightMode = true;
    private boolean mWebViewNeedOriginalNight;


    public BottomBarStyle getBottomBarStyle() {
        return mBottomBarStyle;
    }

    public LightWebStyle getLightWebStyle() {
        return mLightWebStyle;
    }

    public PageType getPageType() {
        return mPageType;
    }

    public TitleBarStyle getTitleBarStyle() {
        return mTitleBarStyle;
    }

    public boolean needNightMode() {
        return mNeedNightMode;
    }

    public void setBottomBarStyle(BottomBarStyle barStyle) {
        this.mBottomBarStyle = barStyle;
    }

    public void setExtraStyleMap(HashMap<String, String> extraStyleMap) {
        this.mExtraStyleMap = extraStyleMap;
    }

    public void setLightWebStyle(LightWebStyle mLightWebStyle) {
        this.mLightWebStyle = mLightWebStyle;
    }

    public void setNeedNightMode(boolean mNeedNightMode) {
        this.mNeedNightMode = mNeedNightMode;
    }

    public void setPageType(PageType mPageType) {
        this.mPageType = mPageType;
    }

    public void setTitleBarStyle(TitleBarStyle barStyle) {
        this.mTitleBarStyle = barStyle;
    }

    public void setWebViewNeedOriginalNight(boolean webViewNeedOriginalNight) {
        this.mWebViewNeedOriginalNight = webViewNeedOriginalNight;
    }

    public boolean webViewNeedOriginalNight() {
        return this.mWebViewNeedOriginalNight;
    }

    /**
     * Returns without doing anything when bundle is null. The two night flags are written every
     * time, so a reader always finds explicit values for them. The extra map and the bar styles
     * add keys only when they have been set, so a missing key means the setter was never called.
     */
    public void genereateBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (mExtraStyleMap !=null) {
            bundle.putSerializable("key_style_config_extra_map", mExtraStyleMap);
        }

        bundle.putBoolean("key_need_night_mode",this.mNeedNightMode);
        bundle.putBoolean("key_webview_need_original_night",this.mWebViewNeedOriginalNight);
        if (mTitleBarStyle!=null) {
            mTitleBarStyle.genereateBundle(bundle);
        }

        if (mBottomBarStyle!=null) {
            mBottomBarStyle.genereateBundle(bundle);
        }
    }

}

/*
 * Lists the per-view options of the web view core as getters and setters over flags, sizes, font
 * families, paths and modes, plus five nested enums for options with a fixed set of choices. The
 * interface keeps no state; each value lives in the core object that serves it, and a setter's
 * effect shows only through that object's matching getter, where one is declared.
 */
package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * The settings of one web view as the web view core serves them. WebSettings forwards to it;
 * enum values are matched to WebSettings' own enums by constant name.
 */
@Keep
public interface IWebSettings {
    /**
     * Only the constant names count when values cross to the core, not their order: a name the
     * other side lacks converts to null, so renaming or dropping a constant breaks that value
     * silently.
     */
    @Keep
    enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    @Keep
    enum PluginState {
        ON,
        ON_DEMAND,
        OFF
    }

    /**
     * No getter returns this enum; the priority can be set but not read back here.
     */
    @Keep
    enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

    @Keep
    enum TextSize {
        SMALLEST,
        SMALLER,
        NORMAL,
        LARGER,
        LARGEST
    }

    @Keep
    enum ZoomDensity {
        FAR,
        MEDIUM,
        CLOSE
    }

    /**
     * When served through ServiceProxy, a core without one of these methods answers false, 0 or
     * null instead of throwing, so false may mean unsupported as much as off.
     */
    boolean enableSmoothTransition();

    boolean getAcceptThirdPartyCookies();

    boolean getAllowContentAccess();

    boolean getAllowFileAccess();

    boolean getAllowFileAccessFromFileURLs();

    boolean getAllowUniversalAccessFromFileURLs();

    boolean getBlockNetworkImage();

    boolean getBlockNetworkLoads();

    boolean getBuiltInZoomControls();

    int getCacheMode();

    String getCursiveFontFamily();

    boolean getDatabaseEnabled();

    String getDatabasePath();

    int getDefaultFixedFontSize();

    int getDefaultFontSize();

    String getDefaultTextEncodingName();

    /**
     * An enum result of the core's own type is turned into this interface's enum by name; a null
     * result, or a name with no match, reaches the caller as null.
     */
    ZoomDensity getDefaultZoom();

    int getDisabledActionModeMenuItems();

    boolean getDisplayZoomControls();

    boolean getDomStorageEnabled();

    /**
     * Declared as Object, so a proxy returns the core's object as it is, without wrapping it the
     * way interface-typed results are wrapped.
     */
    Object getExtension();

    String getFantasyFontFamily();

    String getFixedFontFamily();

    int getForceDark();

    boolean getJavaScriptCanOpenWindowsAutomatically();

    boolean getJavaScriptEnabled();

    LayoutAlgorithm getLayoutAlgorithm();

    boolean getLightTouchEnabled();

    boolean getLoadWithOverviewMode();

    boolean getLoadsImagesAutomatically();

    boolean getMediaPlaybackRequiresUserGesture();

    int getMinimumFontSize();

    int getMinimumLogicalFontSize();

    int getMixedContentMode();

    boolean getNavDump();

    boolean getOffscreenPreRaster();

    PluginState getPluginState();

    boolean getPluginsEnabled();

    String getPluginsPath();

    boolean getSafeBrowsingEnabled();

    String getSansSerifFontFamily();

    boolean getSaveFormData();

    boolean getSavePassword();

    String getSerifFontFamily();

    String getStandardFontFamily();

    TextSize getTextSize();

    int getTextZoom();

    boolean getUseDoubleTree();

    boolean getUseWebViewBackgroundForOverscrollBackground();

    boolean getUseWideViewPort();

    String getUserAgent();

    String getUserAgentString();

    boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled();

    void setAcceptThirdPartyCookies(boolean accept);

    void setAllowContentAccess(boolean allow);

    void setAllowFileAccess(boolean allow);

    void setAllowFileAccessFromFileURLs(boolean flag);

    void setAllowUniversalAccessFromFileURLs(boolean flag);

    /**
     * Neither the app cache calls nor setGeolocationEnabled, setDoubleTapZoom and
     * setNeedInitialFocus have a getter here, so their values cannot be read back through this
     * interface.
     */
    void setAppCacheEnabled(boolean flag);

    void setAppCacheMaxSize(long appCacheMaxSize);

    void setAppCachePath(String appCachePath);

    void setBlockNetworkImage(boolean flag);

    void setBlockNetworkLoads(boolean flag);

    void setBuiltInZoomControls(boolean enabled);

    void setCacheMode(int mode);

    void setCursiveFontFamily(String font);

    void setDatabaseEnabled(boolean flag);

    void setDatabasePath(String databasePath);

    void setDefaultFixedFontSize(int size);

    void setDefaultFontSize(int size);

    void setDefaultTextEncodingName(String enc);

    /**
     * Through ServiceProxy the value is swapped for the core enum constant of the same name before
     * the call; with no such constant the core receives null.
     */
    void setDefaultZoom(ZoomDensity value);

    void setDisabledActionModeMenuItems(int menuItems);

    void setDisplayZoomControls(boolean enabled);

    void setDomStorageEnabled(boolean flag);

    void setDoubleTapZoom(int doubleTapZoom);

    void setEnableSmoothTransition(boolean autoFitOnQuickDisplay);

    void setFantasyFontFamily(String font);

    void setFixedFontFamily(String font);

    void setForceDark(int forceDark);

    void setGeolocationDatabasePath(String databasePath);

    void setGeolocationEnabled(boolean flag);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    void setJavaScriptEnabled(boolean flag);

    void setLayoutAlgorithm(LayoutAlgorithm value);

    void setLightTouchEnabled(boolean enabled);

    void setLoadWithOverviewMode(boolean overview);

    void setLoadsImagesAutomatically(boolean flag);

    void setMediaPlaybackRequiresUserGesture(boolean require);

    void setMinimumFontSize(int size);

    void setMinimumLogicalFontSize(int size);

    void setMixedContentMode(int mode);

    void setNavDump(boolean enabled);

    void setNeedInitialFocus(boolean flag);

    void setOffscreenPreRaster(boolean enabled);

    void setPluginState(PluginState value);

    void setPluginsEnabled(boolean pluginsEnabled);

    void setPluginsPath(String pluginsPath);

    void setRenderPriority(RenderPriority value);

    void setSafeBrowsingEnabled(boolean enabled);

    void setSansSerifFontFamily(String font);

    void setSaveFormData(boolean save);

    void setSavePassword(boolean save);

    void setSerifFontFamily(String font);

    void setStandardFontFamily(String font);

    void setSupportMultipleWindows(boolean support);

    void setSupportZoom(boolean support);

    void setTextSize(TextSize value);

    void setTextZoom(int textZoom);

    void setUseDoubleTree(boolean use);

    void setUseWebViewBackgroundForOverscrollBackground(boolean view);

    void setUseWideViewPort(boolean use);

    void setUserAgent(int ua);

    void setUserAgentString(String ua);

    void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean flag);

    /**
     * These two read back setSupportMultipleWindows and setSupportZoom and carry no get prefix, so
     * the core must offer methods of exactly these names to answer them.
     */
    boolean supportMultipleWindows();

    boolean supportZoom();
}

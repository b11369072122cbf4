/*
 * Wraps an IWebSettings delegate behind a settings API of int constants and nested enums, and
 * forwards each getter and setter to that delegate. The constructor stores the delegate and builds
 * the extension proxy once. After that the instance holds no setting values of its own, so every
 * setting read comes from the delegate. When the delegate is null, getters return fixed fallbacks
 * (false, "", 0, 1, "0" or a chosen enum constant) and setters do nothing. Enum-typed settings are
 * translated one constant at a time between the nested enums here and those of IWebSettings. Many
 * accessors call CoreLoader.ensureInitialized before the null check, and getDefaultUserAgent is a
 * static path that needs no instance.
 */
package com.vivo.v5.webkit;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.v5.common.core.CoreLoader;
import com.vivo.v5.common.reflect.Reflector.ReflectAdapter;
import com.vivo.v5.common.service.ServiceProxy;
import com.vivo.v5.interfaces.IWebSettings;
import com.vivo.v5.interfaces.extension.IWebSettingsExtension;
import com.vivo.v5.system.UserAgentUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class WebSettings {

    /**
     * Force-dark modes. setForceDark forwards them unchanged and getForceDark returns the
     * delegate's int unchanged. Without a delegate, getForceDark falls back to 1, the value of
     * FORCE_DARK_AUTO.
     */
    @Keep
    public static final int FORCE_DARK_AUTO = 1;

    @Keep
    public static final int FORCE_DARK_OFF = 0;

    @Keep
    public static final int FORCE_DARK_ON = 2;

    /**
     * Cache modes for setCacheMode and getCacheMode. They travel as raw ints with no range check,
     * so a value outside -1..3 reaches the delegate as is. Without a delegate, getCacheMode's
     * fallback is 0, which is LOAD_NORMAL rather than LOAD_DEFAULT.
     */
    @Keep
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;

    @Keep
    public static final int LOAD_CACHE_ONLY = 3;

    @Keep
    public static final int LOAD_DEFAULT = -1;

    @Keep
    public static final int LOAD_NORMAL = 0;

    @Keep
    public static final int LOAD_NO_CACHE = 2;

    /**
     * Menu-item values for setDisabledActionModeMenuItems. SHARE, WEB_SEARCH and PROCESS_TEXT are
     * the distinct bits 1, 2 and 4, so OR-ing any of them gives a unique int; for example, SHARE |
     * PROCESS_TEXT = 5. NONE is 0, which is also what getDisabledActionModeMenuItems returns
     * without a delegate.
     */
    @Keep
    public static final int MENU_ITEM_NONE = 0;

    @Keep
    public static final int MENU_ITEM_PROCESS_TEXT = 4;

    @Keep
    public static final int MENU_ITEM_SHARE = 1;

    @Keep
    public static final int MENU_ITEM_WEB_SEARCH = 2;

    /**
     * Mixed-content modes. setMixedContentMode forwards them unchanged, and getMixedContentMode
     * returns 0 when there is no delegate.
     */
    @Keep
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = 0;

    @Keep
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

    @Keep
    public static final int MIXED_CONTENT_NEVER_ALLOW = 1;
    /**
     * The backing settings object, assigned only in the constructor and possibly null. Every
     * accessor that uses it checks for null first, so a null here turns the whole instance into
     * fixed fallbacks and no-op setters.
     */
    private IWebSettings mVivoWebSettings;
    /**
     * Extension proxy built once in the constructor and returned as is by getExtension. It is
     * created even when the delegate is null.
     */
    private IWebSettingsExtension mExtension;

    /**
     * Annotation with SOURCE retention and no members. The compiler discards its uses, so it has
     * no effect at run time.
     */
    @Keep
    @Retention(RetentionPolicy.SOURCE)
    @interface CacheMode {
    }

    /**
     * Layout modes. getLayoutAlgorithm and setLayoutAlgorithm map each of these to the
     * IWebSettings.LayoutAlgorithm constant of the same name.
     */
    @Keep
    public enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    /**
     * Plugin modes. ON_DEMAND is the fallback in both directions of the mapping, and also when
     * there is no delegate.
     */
    @Keep
    public enum PluginState {
        ON,
        ON_DEMAND,
        OFF
    }

    /**
     * Render priorities. They are only written, through setRenderPriority; this class has no
     * getter for them, and NORMAL is the fallback.
     */
    @Keep
    public enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

    /**
     * Text sizes, each carrying an int value from SMALLEST at 50 up to LARGEST at 200, with NORMAL
     * at 100. The mapping to IWebSettings.TextSize goes by constant name, not by this value.
     */
    @Keep
    public enum TextSize {
        SMALLEST(50),
        SMALLER(75),
        NORMAL(100),
        LARGER(150),
        LARGEST(200);
        
        /**
         * Package-private and without a getter, unlike ZoomDensity.value; nothing in this class
         * reads it.
         */
        final int value;

        TextSize(int value) {
            this.value = value;
        }
    }

    /**
     * Zoom densities with values FAR 150, MEDIUM 100 and CLOSE 75, so the value falls going from
     * FAR to CLOSE.
     */
    @Keep
    public enum ZoomDensity {
        FAR(150),
        MEDIUM(100),
        CLOSE(75);
        
        final int value;

        ZoomDensity(int value) {
            this.value = value;
        }

        /**
         * Returns the stored int; for example, CLOSE.getValue() is 75. The mapping in
         * getDefaultZoom and setDefaultZoom goes by constant name and does not use this value.
         */
        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Keeps the given delegate, which may be null. The extension proxy is built from the
     * delegate's getExtension() result, or from null when there is no delegate. mExtension is
     * therefore assigned on both paths, and getExtension never depends on any later call.
     */
    public WebSettings(IWebSettings settings) {
        this.mVivoWebSettings = settings;
        IWebSettings iWebSettings = this.mVivoWebSettings;
        this.mExtension = ServiceProxy.createProxy(IWebSettingsExtension.class, iWebSettings != null ? iWebSettings.getExtension() : null);
    }

    /**
     * Static, so it works without a WebSettings instance. When V5Loader.useV5() is true and the
     * WebView adapter has not failed, it looks up a getDefaultUserAgent(Context) method by
     * reflection and casts the result to String. In every other case it falls back to
     * UserAgentUtils.
     */
    public static String getDefaultUserAgent(Context context) {
        if (V5Loader.useV5()) {
            ReflectAdapter adapter = WebViewV5Delegate.getWebViewAdapter();
            if (!adapter.isFailed()) {
                // The Class array passed to initMethodSafely must match the Object array given to
                // invoke: one Context parameter and one Context argument. A change to either side
                // has to be made on both.
                return (String) adapter.initMethodSafely("getDefaultUserAgent", new Class[]{Context.class}).invoke(new Object[]{context});
            }
        }
        // Reached when V5 is not in use, or when V5 is in use but the adapter reports failure.
        return UserAgentUtils.getDefaultUserAgent(context);
    }

    /**
     * Boolean getters written with && short-circuit: a null delegate yields false without calling
     * it, the same result as the if/else form used by the other getters.
     */
    public boolean enableSmoothTransition() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.enableSmoothTransition();
    }

    /**
     * Has no CoreLoader call, like the other cookie, access and zoom-control getters near it; only
     * the null check guards the delegate call.
     */
    public boolean getAcceptThirdPartyCookies() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getAcceptThirdPartyCookies();
        }
        return false;
    }

    public boolean getAllowContentAccess() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.getAllowContentAccess();
    }

    public boolean getAllowFileAccess() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.getAllowFileAccess();
    }

    /**
     * CoreLoader.ensureInitialized runs before the null check, so it is called even when there is
     * no delegate and the result is simply false.
     */
    public boolean getAllowFileAccessFromFileURLs() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getAllowFileAccessFromFileURLs();
        }
        return false;
    }

    public boolean getAllowUniversalAccessFromFileURLs() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getAllowUniversalAccessFromFileURLs();
        }
        return false;
    }

    /**
     * The two block-network getters both report false without a delegate, the same value a
     * delegate would give for an unblocked setting.
     */
    public boolean getBlockNetworkImage() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getBlockNetworkImage();
        }
        return false;
    }

    public boolean getBlockNetworkLoads() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getBlockNetworkLoads();
        }
        return false;
    }

    public boolean getBuiltInZoomControls() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.getBuiltInZoomControls();
    }

    /**
     * The delegate's int is returned unchecked and is not mapped onto the LOAD_* constants.
     */
    public int getCacheMode() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getCacheMode();
        }
        return 0;
    }

    /**
     * The fallback for string getters is "" rather than null. Whatever the delegate returns, null
     * included, is passed on unchanged.
     */
    public String getCursiveFontFamily() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getCursiveFontFamily();
        }
        return "";
    }

    public boolean getDatabaseEnabled() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getDatabaseEnabled();
        }
        return false;
    }

    /**
     * Path getters such as this one and getPluginsPath also fall back to "", so an empty path
     * means either no delegate or an empty value from it.
     */
    public String getDatabasePath() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getDatabasePath();
        }
        return "";
    }

    /**
     * Size getters fall back to 1, here and in getDefaultFontSize, getMinimumFontSize,
     * getMinimumLogicalFontSize and getTextZoom, so a caller cannot tell a missing delegate from a
     * delegate that reports 1.
     */
    public int getDefaultFixedFontSize() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getDefaultFixedFontSize();
        }
        return 1;
    }

    public int getDefaultFontSize() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getDefaultFontSize();
        }
        return 1;
    }

    public String getDefaultTextEncodingName() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getDefaultTextEncodingName();
        }
        return "";
    }

    /**
     * Translates the delegate's IWebSettings.ZoomDensity into the local enum by name. A constant
     * without its own case, and a missing delegate, both give MEDIUM. Example: when the delegate
     * reports CLOSE, the switch returns ZoomDensity.CLOSE, whose getValue() is 75.
     */
    public ZoomDensity getDefaultZoom() {
        ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            switch (iWebSettings.getDefaultZoom()) {
                case FAR:
                    return ZoomDensity.FAR;
                case MEDIUM:
                    return ZoomDensity.MEDIUM;
                case CLOSE:
                    return ZoomDensity.CLOSE;
                default:
                    return ZoomDensity.MEDIUM;
            }
        }
        return zoomDensity;
    }

    /**
     * Returns the delegate's combined menu-item bits as a single int, or 0 without a delegate, the
     * same value as MENU_ITEM_NONE.
     */
    public int getDisabledActionModeMenuItems() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getDisabledActionModeMenuItems();
        }
        return 0;
    }

    public boolean getDisplayZoomControls() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.getDisplayZoomControls();
    }

    /**
     * Runs CoreLoader.ensureInitialized like the other storage and script getters, so reading a
     * setting can trigger that call.
     */
    public boolean getDomStorageEnabled() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getDomStorageEnabled();
        }
        return false;
    }

    /**
     * Returns the proxy made in the constructor. It has no null check and no CoreLoader call
     * because it never touches the delegate.
     */
    public IWebSettingsExtension getExtension() {
        return this.mExtension;
    }

    public String getFantasyFontFamily() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getFantasyFontFamily();
        }
        return "";
    }

    public String getFixedFontFamily() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getFixedFontFamily();
        }
        return "";
    }

    /**
     * The no-delegate fallback 1 equals FORCE_DARK_AUTO, whereas getCacheMode and
     * getMixedContentMode fall back to 0.
     */
    public int getForceDark() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getForceDark();
        }
        return 1;
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getJavaScriptCanOpenWindowsAutomatically();
        }
        return false;
    }

    /**
     * Both JavaScript getters report false without a delegate.
     */
    public boolean getJavaScriptEnabled() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getJavaScriptEnabled();
        }
        return false;
    }

    /**
     * Maps each IWebSettings.LayoutAlgorithm constant to the local one of the same name. A
     * constant without its own case and a null delegate both give NORMAL.
     */
    public LayoutAlgorithm getLayoutAlgorithm() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            switch (iWebSettings.getLayoutAlgorithm()) {
                case NORMAL:
                    return LayoutAlgorithm.NORMAL;
                case SINGLE_COLUMN:
                    return LayoutAlgorithm.SINGLE_COLUMN;
                case NARROW_COLUMNS:
                    return LayoutAlgorithm.NARROW_COLUMNS;
                case TEXT_AUTOSIZING:
                    return LayoutAlgorithm.TEXT_AUTOSIZING;
                default:
                    return LayoutAlgorithm.NORMAL;
            }
        }
        return LayoutAlgorithm.NORMAL;
    }

    /**
     * Has no CoreLoader call and falls back to false, like the other getters in this class that
     * skip initialization.
     */
    public boolean getLightTouchEnabled() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getLightTouchEnabled();
        }
        return false;
    }

    public boolean getLoadWithOverviewMode() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.getLoadWithOverviewMode();
    }

    public boolean getLoadsImagesAutomatically() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getLoadsImagesAutomatically();
        }
        return false;
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.getMediaPlaybackRequiresUserGesture();
    }

    public int getMinimumFontSize() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getMinimumFontSize();
        }
        return 1;
    }

    public int getMinimumLogicalFontSize() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getMinimumLogicalFontSize();
        }
        return 1;
    }

    /**
     * The delegate's int is returned unchecked against the MIXED_CONTENT_* values; without a
     * delegate the result is 0.
     */
    public int getMixedContentMode() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getMixedContentMode();
        }
        return 0;
    }

    public boolean getNavDump() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.getNavDump();
    }

    public boolean getOffscreenPreRaster() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getOffscreenPreRaster();
        }
        return false;
    }

    /**
     * Uses the same mapping scheme as getLayoutAlgorithm, but with ON_DEMAND as the fallback
     * instead of the first constant.
     */
    public PluginState getPluginState() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            switch (iWebSettings.getPluginState()) {
                case ON:
                    return PluginState.ON;
                case ON_DEMAND:
                    return PluginState.ON_DEMAND;
                case OFF:
                    return PluginState.OFF;
                default:
                    return PluginState.ON_DEMAND;
            }
        }
        return PluginState.ON_DEMAND;
    }

    public boolean getPluginsEnabled() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getPluginsEnabled();
        }
        return false;
    }

    public String getPluginsPath() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getPluginsPath();
        }
        return "";
    }

    /**
     * Returns false when there is no delegate, so this value reflects the delegate only when one
     * exists.
     */
    public boolean getSafeBrowsingEnabled() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getSafeBrowsingEnabled();
        }
        return false;
    }

    public String getSansSerifFontFamily() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getSansSerifFontFamily();
        }
        return "";
    }

    public boolean getSaveFormData() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getSaveFormData();
        }
        return false;
    }

    /**
     * Password and form-data getters skip CoreLoader and fall back to false.
     */
    public boolean getSavePassword() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getSavePassword();
        }
        return false;
    }

    public String getSerifFontFamily() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getSerifFontFamily();
        }
        return "";
    }

    /**
     * The five font-family getters (standard, serif, sans-serif, fixed, cursive, fantasy) all
     * share this shape: CoreLoader first, then the delegate, else "".
     */
    public String getStandardFontFamily() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getStandardFontFamily();
        }
        return "";
    }

    /**
     * Synchronized on this instance, like setTextSize. No other accessor here takes the lock, so
     * it orders only these two methods against each other.
     */
    public synchronized TextSize getTextSize() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            // Each IWebSettings.TextSize constant becomes the local constant of the same name; the
            // int values on the local enum play no part.
            switch (iWebSettings.getTextSize()) {
                case SMALLEST:
                    return TextSize.SMALLEST;
                case SMALLER:
                    return TextSize.SMALLER;
                case NORMAL:
                    return TextSize.NORMAL;
                case LARGER:
                    return TextSize.LARGER;
                case LARGEST:
                    return TextSize.LARGEST;
                default:
                    return TextSize.NORMAL;
            }
        }
        return TextSize.NORMAL;
    }

    /**
     * Returns the delegate's int unchanged, or 1 without a delegate.
     */
    public int getTextZoom() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getTextZoom();
        }
        return 1;
    }

    public boolean getUseDoubleTree() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getUseDoubleTree();
        }
        return false;
    }

    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getUseWebViewBackgroundForOverscrollBackground();
        }
        return false;
    }

    /**
     * Wide-viewport state is read through CoreLoader, while getLoadWithOverviewMode above is not.
     */
    public boolean getUseWideViewPort() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getUseWideViewPort();
        }
        return false;
    }

    /**
     * Without a delegate this returns the string "0", whereas getUserAgentString returns "", so
     * the two user-agent getters differ in their fallback.
     */
    public String getUserAgent() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getUserAgent();
        }
        return "0";
    }

    public String getUserAgentString() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getUserAgentString();
        }
        return "";
    }

    /**
     * Falls back to false and has no CoreLoader call.
     */
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
        }
        return false;
    }

    /**
     * Setters follow one shape: with a null delegate the call is dropped without a trace. Because
     * the delegate can only be set in the constructor, a dropped value is never applied later.
     */
    public void setAcceptThirdPartyCookies(boolean accept) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setAcceptThirdPartyCookies(accept);
        }
    }

    public void setAllowContentAccess(boolean allow) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setAllowContentAccess(allow);
        }
    }

    public void setAllowFileAccess(boolean allow) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setAllowFileAccess(allow);
        }
    }

    /**
     * Calls CoreLoader.ensureInitialized even when the delegate is null and the flag is then
     * discarded.
     */
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setAllowUniversalAccessFromFileURLs(flag);
        }
    }

    /**
     * The app-cache setters have no matching getters in this class; their values exist only in the
     * delegate.
     */
    public void setAppCacheEnabled(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setAppCacheEnabled(flag);
        }
    }

    /**
     * The long size is forwarded with no range check, so zero or negative values reach the
     * delegate unchanged.
     */
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setAppCacheMaxSize(appCacheMaxSize);
        }
    }

    public void setAppCachePath(String appCachePath) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setAppCachePath(appCachePath);
        }
    }

    public void setBlockNetworkImage(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setBlockNetworkImage(flag);
        }
    }

    public void setBlockNetworkLoads(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setBlockNetworkLoads(flag);
        }
    }

    public void setBuiltInZoomControls(boolean enabled) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setBuiltInZoomControls(enabled);
        }
    }

    /**
     * The mode int is forwarded as is; this class does not check it against
     * LOAD_DEFAULT..LOAD_CACHE_ONLY.
     */
    public void setCacheMode(int mode) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setCacheMode(mode);
        }
    }

    public void setCursiveFontFamily(String font) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setCursiveFontFamily(font);
        }
    }

    /**
     * Calls CoreLoader before touching the delegate, like getDatabaseEnabled, so the setter and
     * getter pair behave the same way with respect to initialization.
     */
    public void setDatabaseEnabled(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDatabaseEnabled(flag);
        }
    }

    public void setDatabasePath(String databasePath) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDatabasePath(databasePath);
        }
    }

    public void setDefaultFixedFontSize(int size) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDefaultFixedFontSize(size);
        }
    }

    public void setDefaultFontSize(int size) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDefaultFontSize(size);
        }
    }

    public void setDefaultTextEncodingName(String enc) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDefaultTextEncodingName(enc);
        }
    }

    /**
     * Maps the local ZoomDensity to IWebSettings.ZoomDensity by name, with MEDIUM in the default
     * branch. It makes no CoreLoader call, unlike setLayoutAlgorithm.
     */
    public void setDefaultZoom(ZoomDensity zoom) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            switch (zoom) {
                case FAR:
                    this.mVivoWebSettings.setDefaultZoom(IWebSettings.ZoomDensity.FAR);
                    break;
                case MEDIUM:
                    this.mVivoWebSettings.setDefaultZoom(IWebSettings.ZoomDensity.MEDIUM);
                    break;
                case CLOSE:
                    this.mVivoWebSettings.setDefaultZoom(IWebSettings.ZoomDensity.CLOSE);
                    break;
                default:
                    this.mVivoWebSettings.setDefaultZoom(IWebSettings.ZoomDensity.MEDIUM);
                    break;
            }
        }
    }

    /**
     * Forwards the int unchanged, so combined MENU_ITEM_* bits pass through as a single value.
     */
    public void setDisabledActionModeMenuItems(int menuItems) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDisabledActionModeMenuItems(menuItems);
        }
    }

    public void setDisplayZoomControls(boolean enabled) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDisplayZoomControls(enabled);
        }
    }

    public void setDomStorageEnabled(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDomStorageEnabled(flag);
        }
    }

    /**
     * Forwards the int with no range check; this class has no matching getter.
     */
    public void setDoubleTapZoom(int doubleTapZoom) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setDoubleTapZoom(doubleTapZoom);
        }
    }

    public void setEnableSmoothTransition(boolean autoFitOnQuickDisplay) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setEnableSmoothTransition(autoFitOnQuickDisplay);
        }
    }

    public void setFantasyFontFamily(String font) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setFantasyFontFamily(font);
        }
    }

    public void setFixedFontFamily(String font) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setFixedFontFamily(font);
        }
    }

    /**
     * Forwards the int unchanged; values other than the three FORCE_DARK_* constants are not
     * rejected here.
     */
    public void setForceDark(int forceDark) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setForceDark(forceDark);
        }
    }

    /**
     * The geolocation setters have no getters here; the values live only in the delegate.
     */
    public void setGeolocationDatabasePath(String databasePath) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setGeolocationDatabasePath(databasePath);
        }
    }

    public void setGeolocationEnabled(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setGeolocationEnabled(flag);
        }
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    /**
     * Runs CoreLoader.ensureInitialized before forwarding, matching getJavaScriptEnabled.
     */
    public void setJavaScriptEnabled(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setJavaScriptEnabled(flag);
        }
    }

    /**
     * Reads this.mVivoWebSettings directly instead of through a local copy. The field is assigned
     * only in the constructor, so the null check still covers the calls below.
     */
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        CoreLoader.ensureInitialized();
        if (this.mVivoWebSettings != null) {
            // The default branch, which sends NORMAL, covers any constant that has no case of its
            // own.
            switch (l) {
                case NORMAL:
                    this.mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.NORMAL);
                    break;
                case SINGLE_COLUMN:
                    this.mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    break;
                case NARROW_COLUMNS:
                    this.mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    break;
                case TEXT_AUTOSIZING:
                    this.mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    break;
                default:
                    this.mVivoWebSettings.setLayoutAlgorithm(IWebSettings.LayoutAlgorithm.NORMAL);
                    break;
            }
        }
    }

    public void setLightTouchEnabled(boolean enabled) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setLightTouchEnabled(enabled);
        }
    }

    public void setLoadWithOverviewMode(boolean overview) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setLoadWithOverviewMode(overview);
        }
    }

    /**
     * Image-loading setter and getter both run CoreLoader first.
     */
    public void setLoadsImagesAutomatically(boolean flag) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setLoadsImagesAutomatically(flag);
        }
    }

    /**
     * Has no CoreLoader call, like getMediaPlaybackRequiresUserGesture.
     */
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    /**
     * Forwards the size unchanged; without a delegate, getMinimumFontSize later reports 1 whatever
     * was passed here.
     */
    public void setMinimumFontSize(int size) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setMinimumFontSize(size);
        }
    }

    public void setMinimumLogicalFontSize(int size) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setMinimumLogicalFontSize(size);
        }
    }

    public void setMixedContentMode(int mode) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setMixedContentMode(mode);
        }
    }

    public void setNavDump(boolean enabled) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setNavDump(enabled);
        }
    }

    /**
     * Write-only: this class has no matching getter.
     */
    public void setNeedInitialFocus(boolean flag) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setNeedInitialFocus(flag);
        }
    }

    public void setOffscreenPreRaster(boolean enabled) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setOffscreenPreRaster(enabled);
        }
    }

    /**
     * Returns after each call instead of breaking, which has the same effect because nothing
     * follows the switch.
     */
    public void setPluginState(PluginState state) {
        CoreLoader.ensureInitialized();
        if (this.mVivoWebSettings != null) {
            switch (state) {
                case ON:
                    this.mVivoWebSettings.setPluginState(IWebSettings.PluginState.ON);
                    return;
                case ON_DEMAND:
                    this.mVivoWebSettings.setPluginState(IWebSettings.PluginState.ON_DEMAND);
                    return;
                case OFF:
                    this.mVivoWebSettings.setPluginState(IWebSettings.PluginState.OFF);
                    return;
                default:
                    this.mVivoWebSettings.setPluginState(IWebSettings.PluginState.ON_DEMAND);
                    return;
            }
        }
    }

    public void setPluginsEnabled(boolean pluginsEnabled) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setPluginsEnabled(pluginsEnabled);
        }
    }

    public void setPluginsPath(String pluginsPath) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setPluginsPath(pluginsPath);
        }
    }

    /**
     * Write-only mapping to IWebSettings.RenderPriority by name, with NORMAL for any constant that
     * has no case of its own.
     */
    public void setRenderPriority(RenderPriority priority) {
        CoreLoader.ensureInitialized();
        if (this.mVivoWebSettings != null) {
            switch (priority) {
                case NORMAL:
                    this.mVivoWebSettings.setRenderPriority(IWebSettings.RenderPriority.NORMAL);
                    break;
                case HIGH:
                    this.mVivoWebSettings.setRenderPriority(IWebSettings.RenderPriority.HIGH);
                    break;
                case LOW:
                    this.mVivoWebSettings.setRenderPriority(IWebSettings.RenderPriority.LOW);
                    break;
                default:
                    this.mVivoWebSettings.setRenderPriority(IWebSettings.RenderPriority.NORMAL);
                    break;
            }
        }
    }

    public void setSafeBrowsingEnabled(boolean enabled) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setSafeBrowsingEnabled(enabled);
        }
    }

    public void setSansSerifFontFamily(String font) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setSansSerifFontFamily(font);
        }
    }

    /**
     * The form-data and password setters skip CoreLoader, like their getters.
     */
    public void setSaveFormData(boolean save) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setSaveFormData(save);
        }
    }

    public void setSavePassword(boolean save) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setSavePassword(save);
        }
    }

    public void setSerifFontFamily(String font) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setSerifFontFamily(font);
        }
    }

    public void setStandardFontFamily(String font) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setStandardFontFamily(font);
        }
    }

    /**
     * supportMultipleWindows further down is the matching getter and forwards to the delegate
     * method of the same name; both call CoreLoader first.
     */
    public void setSupportMultipleWindows(boolean support) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setSupportMultipleWindows(support);
        }
    }

    public void setSupportZoom(boolean support) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setSupportZoom(support);
        }
    }

    /**
     * Synchronized, sharing the instance lock with getTextSize. It maps by constant name, and the
     * TextSize int value is not sent.
     */
    public synchronized void setTextSize(TextSize t) {
        if (this.mVivoWebSettings != null) {
            switch (t) {
                case SMALLEST:
                    this.mVivoWebSettings.setTextSize(IWebSettings.TextSize.SMALLEST);
                    break;
                case SMALLER:
                    this.mVivoWebSettings.setTextSize(IWebSettings.TextSize.SMALLER);
                    break;
                case NORMAL:
                    this.mVivoWebSettings.setTextSize(IWebSettings.TextSize.NORMAL);
                    break;
                case LARGER:
                    this.mVivoWebSettings.setTextSize(IWebSettings.TextSize.LARGER);
                    break;
                case LARGEST:
                    this.mVivoWebSettings.setTextSize(IWebSettings.TextSize.LARGEST);
                    break;
                default:
                    this.mVivoWebSettings.setTextSize(IWebSettings.TextSize.NORMAL);
                    break;
            }
        }
    }

    /**
     * Takes a plain int, unlike setTextSize. The int is forwarded with no range check, and
     * getTextZoom returns 1 without a delegate.
     */
    public void setTextZoom(int textZoom) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setTextZoom(textZoom);
        }
    }

    /**
     * Forwarded after CoreLoader; getUseDoubleTree reads through the same path.
     */
    public void setUseDoubleTree(boolean use) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setUseDoubleTree(use);
        }
    }

    /**
     * Forwarded without CoreLoader, like its getter.
     */
    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setUseWebViewBackgroundForOverscrollBackground(view);
        }
    }

    public void setUseWideViewPort(boolean use) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setUseWideViewPort(use);
        }
    }

    /**
     * Takes an int code, while setUserAgentString takes a string. Both are forwarded unchanged,
     * but only this one calls CoreLoader.ensureInitialized.
     */
    public void setUserAgent(int ua) {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setUserAgent(ua);
        }
    }

    public void setUserAgentString(String ua) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setUserAgentString(ua);
        }
    }

    /**
     * Forwarded without CoreLoader; without a delegate the flag is dropped.
     */
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean flag) {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            iWebSettings.setVideoOverlayForEmbeddedEncryptedVideoEnabled(flag);
        }
    }

    /**
     * Returns false with no delegate, after ensureInitialized has already run.
     */
    public boolean supportMultipleWindows() {
        CoreLoader.ensureInitialized();
        IWebSettings iWebSettings = this.mVivoWebSettings;
        if (iWebSettings != null) {
            return iWebSettings.supportMultipleWindows();
        }
        return false;
    }

    /**
     * Short-circuit form: false without a delegate, and no CoreLoader call, unlike
     * supportMultipleWindows.
     */
    public boolean supportZoom() {
        IWebSettings iWebSettings = this.mVivoWebSettings;
        return iWebSettings != null && iWebSettings.supportZoom();
    }
}

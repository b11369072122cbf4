/*
 * Adapts the ic WebSettings API onto a v5 WebSettings object by forwarding each setting call to
 * the instance held in mWebSettings. Every method that reaches the delegate first checks that
 * field for null. Without a delegate, setters do nothing and getters return fixed defaults: false,
 * 0, an empty string, or a chosen enum constant. The two libraries declare separate but parallel
 * enums, so enum-typed settings are translated one constant at a time in both directions, and a
 * null enum argument usually falls back to a default constant. setForceDark reaches its target
 * through reflection instead of a direct call.
 */
package com.vivo.ic.multiwebview.multi.qd;

import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.ic.webkit.WebSettings;

/**
 * Holds no settings of its own; every stored value lives in the wrapped v5 object, so a getter
 * reports whatever the delegate currently holds rather than what was last passed to this adapter.
 */
public class WebSettingsQdAdapter extends WebSettings {
    /**
     * The delegate that receives every forwarded call. It is package-private and not final, and
     * the shown code assigns it only in the constructor. It may be null, and every delegating
     * method checks for that before using it.
     */
    com.vivo.v5.webkit.WebSettings mWebSettings;

    /**
     * Stores the reference as given, without validation. Passing null yields a working adapter
     * whose setters are no-ops and whose getters return their defaults.
     */
    public WebSettingsQdAdapter(com.vivo.v5.webkit.WebSettings settings) {
        mWebSettings = settings;
    }

    @Override
    public void setEnableSmoothTransition(boolean enable) {
        if (mWebSettings != null) {
            mWebSettings.setEnableSmoothTransition(enable);
        }
    }

    /**
     * Returns false when there is no delegate, which looks the same as a delegate that reports the
     * transition as disabled.
     */
    @Override
    public boolean enableSmoothTransition() {
        if (mWebSettings != null) {
            return mWebSettings.enableSmoothTransition();
        }
        return false;
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(flag);
        }
    }

    /**
     * Unlike setTextSize, setDefaultZoom, setLayoutAlgorithm and setRenderPriority, a null state
     * is not replaced by a default: the call does nothing and the delegate keeps its previous
     * plugin state.
     */
    @Override
    public void setPluginState(PluginState state) {
        // Both checks are needed: a switch on a null enum throws NullPointerException, so a null
        // state has to be filtered out before the switch. Each ic constant maps to the v5 constant
        // of the same name; for example, ON_DEMAND becomes v5 PluginState.ON_DEMAND.
        if (mWebSettings != null && state != null) {
            switch (state) {
                case ON:
                    mWebSettings.setPluginState(com.vivo.v5.webkit.WebSettings.PluginState.ON);
                    break;
                case OFF:
                    mWebSettings.setPluginState(com.vivo.v5.webkit.WebSettings.PluginState.OFF);
                    break;
                case ON_DEMAND:
                    mWebSettings.setPluginState(com.vivo.v5.webkit.WebSettings.PluginState.ON_DEMAND);
                    break;
            }
        }
    }

    @Override
    public void setTextSize(TextSize t) {
        if (mWebSettings != null) {
            // A null size is treated as NORMAL, so setTextSize(null) actively resets the delegate
            // to NORMAL instead of leaving it unchanged. This also keeps the switch from throwing
            // on null. The cases map by name, so LARGER becomes v5 TextSize.LARGER.
            switch (t!=null?t:TextSize.NORMAL) {
                case SMALLEST:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.SMALLEST);
                    break;
                case SMALLER:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.SMALLER);
                    break;
                case NORMAL:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.NORMAL);
                    break;
                case LARGER:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.LARGER);
                    break;
                case LARGEST:
                    mWebSettings.setTextSize(com.vivo.v5.webkit.WebSettings.TextSize.LARGEST);
                    break;
            }
        }
    }

    @Override
    public void setGeolocationDatabasePath(String path) {
        if (mWebSettings != null) {
            mWebSettings.setGeolocationDatabasePath(path);
        }
    }

    @Override
    public void setAppCacheEnabled(boolean enabled) {
        if (mWebSettings != null) {
            mWebSettings.setAppCacheEnabled(enabled);
        }
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        if (mWebSettings != null) {
            mWebSettings.setAppCachePath(appCachePath);
        }
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setDatabaseEnabled(flag);
        }
    }

    @Override
    public void setDatabasePath(String databasePath) {
        if (mWebSettings != null) {
            mWebSettings.setDatabasePath(databasePath);
        }
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setGeolocationEnabled(flag);
        }
    }

    /**
     * Returns an empty string when there is no delegate. Otherwise the delegate's string is
     * returned unchanged, including null if the delegate returns null.
     */
    @Override
    public String getUserAgentString() {
        if (mWebSettings != null) {
            return mWebSettings.getUserAgentString();
        } else {
            return "";
        }
    }

    @Override
    public void setUserAgentString(String ua) {
        if (mWebSettings != null) {
            mWebSettings.setUserAgentString(ua);
        }
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setLoadsImagesAutomatically(flag);
        }
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        if (mWebSettings != null) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        if (mWebSettings != null) {
            mWebSettings.setSupportMultipleWindows(support);
        }
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        if (mWebSettings != null) {
            mWebSettings.setLoadWithOverviewMode(overview);
        }
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        if (mWebSettings != null) {
            mWebSettings.setUseWideViewPort(use);
        }
    }

    @Override
    public void setSupportZoom(boolean support) {
        if (mWebSettings != null) {
            mWebSettings.setSupportZoom(support);
        }
    }

    @Override
    public boolean supportMultipleWindows() {
        // The same pattern repeats in the boolean getters below: start from false and overwrite
        // only when a delegate exists. The caller cannot tell a missing delegate apart from a
        // setting that is really off.
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.supportMultipleWindows();
        }
        return value;
    }

    @Override
    public boolean getJavaScriptEnabled() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getJavaScriptEnabled();
        }
        return value;
    }

    @Override
    public boolean supportZoom() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.supportZoom();
        }
        return value;
    }

    @Override
    public boolean getDatabaseEnabled() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getDatabaseEnabled();
        }
        return value;
    }

    @Override
    public String getDatabasePath() {
        // Starts as "" for the no-delegate case, but the delegate's result replaces it
        // unconditionally, so a null path from the delegate reaches the caller as null, not "".
        String value = "";
        if (mWebSettings != null) {
            value = mWebSettings.getDatabasePath();
        }
        return value;
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getLoadsImagesAutomatically();
        }
        return value;
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getMediaPlaybackRequiresUserGesture();
        }
        return value;
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getJavaScriptCanOpenWindowsAutomatically();
        }
        return value;
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getLoadWithOverviewMode();
        }
        return value;
    }

    @Override
    public boolean getUseWideViewPort() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getUseWideViewPort();
        }
        return value;
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setBlockNetworkLoads(flag);
        }
    }

    @Override
    public boolean getBlockNetworkLoads() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getBlockNetworkLoads();
        }
        return value;
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        if (mWebSettings != null) {
            mWebSettings.setBuiltInZoomControls(enabled);
        }
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        if (mWebSettings != null) {
            mWebSettings.setDisplayZoomControls(enabled);
        }
    }

    @Override
    public boolean getBuiltInZoomControls() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getBuiltInZoomControls();
        }
        return value;
    }

    @Override
    public boolean getDisplayZoomControls() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getDisplayZoomControls();
        }
        return value;
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        if (mWebSettings != null) {
            mWebSettings.setDefaultTextEncodingName(encoding);
        }
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setNeedInitialFocus(flag);
        }
    }

    /**
     * The mode number is forwarded unchanged with no range check or translation, so the delegate
     * receives exactly the int the caller supplied.
     */
    @Override
    public void setCacheMode(int mode) {
        if (mWebSettings != null) {
            mWebSettings.setCacheMode(mode);
        }
    }

    @Override
    public boolean getAllowContentAccess() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getAllowContentAccess();
        }
        return value;
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        if (mWebSettings != null) {
            mWebSettings.setAllowContentAccess(allow);
        }
    }

    @Override
    public boolean getAllowFileAccess() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getAllowFileAccess();
        }
        return value;
    }

    @Override
    public void setAllowFileAccess(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setAllowFileAccess(flag);
        }
    }

    @Override
    public void setCursiveFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setCursiveFontFamily(font);
        }
    }

    @Override
    public String getCursiveFontFamily() {
        // The font-family getters below share this default: "" without a delegate, and otherwise
        // the delegate's value as-is, even if that is null.
        String value = "";
        if (mWebSettings != null) {
            value = mWebSettings.getCursiveFontFamily();
        }
        return value;
    }

    @Override
    public String getFantasyFontFamily() {
        String fontFam = "";
        if (mWebSettings != null) {
            fontFam = mWebSettings.getFantasyFontFamily();
        }
        return fontFam;
    }

    @Override
    public void setFantasyFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setFantasyFontFamily(font);
        }
    }

    @Override
    public String getFixedFontFamily() {
        String fontFam = "";
        if (mWebSettings != null) {
            fontFam = mWebSettings.getFixedFontFamily();
        }
        return fontFam;
    }

    @Override
    public void setFixedFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setFixedFontFamily(font);
        }
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getAllowFileAccessFromFileURLs();
        }
        return value;
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    /**
     * The long limit is passed through untouched; this adapter applies no clamping, so negative or
     * zero sizes reach the delegate as given.
     */
    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        if (mWebSettings != null) {
            mWebSettings.setAppCacheMaxSize(appCacheMaxSize);
        }
    }

    @Override
    public int getCacheMode() {
        // 0 is returned without a delegate, and a delegate that reports mode 0 produces the same
        // result, so the two cases cannot be told apart here.
        int value = 0;
        if (mWebSettings != null) {
            value = mWebSettings.getCacheMode();
        }
        return value;
    }

    @Override
    public int getDefaultFixedFontSize() {
        // The integer font-size getters share this pattern: 0 without a delegate, otherwise the
        // delegate's number unchanged.
        int ret = 0;
        if (mWebSettings != null) {
            ret = mWebSettings.getDefaultFixedFontSize();
        }
        return ret;
    }

    @Override
    public int getDefaultFontSize() {
        int ret = 0;
        if (mWebSettings != null) {
            ret = mWebSettings.getDefaultFontSize();
        }
        return ret;
    }

    @Override
    public String getDefaultTextEncodingName() {
        String name = "";
        if (mWebSettings != null) {
            name = mWebSettings.getDefaultTextEncodingName();
        }
        return name;
    }

    @Override
    public com.vivo.ic.webkit.WebSettings.ZoomDensity getDefaultZoom() {
        // Starting from CLOSE makes CLOSE the answer when there is no delegate, and it stays the
        // answer when the delegate's value matches none of the cases below.
        com.vivo.ic.webkit.WebSettings.ZoomDensity zoom = ZoomDensity.CLOSE;
        if (mWebSettings != null) {
            com.vivo.v5.webkit.WebSettings.ZoomDensity adaptee = mWebSettings.getDefaultZoom();
            // A null from the delegate is normalised to CLOSE before the switch, because switching
            // on a null enum reference would throw NullPointerException.
            if (adaptee == null) {
                adaptee = com.vivo.v5.webkit.WebSettings.ZoomDensity.CLOSE;
            }
            // Translates the v5 constant to the ic constant of the same name. For example, a
            // delegate holding MEDIUM makes this method return ic ZoomDensity.MEDIUM.
            switch (adaptee) {
                case FAR:
                    zoom = com.vivo.ic.webkit.WebSettings.ZoomDensity.FAR;
                    break;
                case CLOSE:
                    zoom = com.vivo.ic.webkit.WebSettings.ZoomDensity.CLOSE;
                    break;
                case MEDIUM:
                    zoom = com.vivo.ic.webkit.WebSettings.ZoomDensity.MEDIUM;
                    break;
                // Any v5 constant not listed above leaves zoom at its initial CLOSE.
                default:
                    break;
            }
        }
        return zoom;
    }

    @Override
    public LayoutAlgorithm getLayoutAlgorithm() {
        // NORMAL is the result without a delegate and for any v5 value the switch does not list.
        LayoutAlgorithm algorithm = LayoutAlgorithm.NORMAL;
        if (mWebSettings != null) {
            com.vivo.v5.webkit.WebSettings.LayoutAlgorithm adaptee = mWebSettings.getLayoutAlgorithm();
            // A null from the delegate becomes NORMAL so the switch below never sees null, since a
            // switch on null would throw.
            if (adaptee == null) {
                adaptee = com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.NORMAL;
            }
            // The four cases map by name. A delegate reporting TEXT_AUTOSIZING makes this method
            // return ic LayoutAlgorithm.TEXT_AUTOSIZING.
            switch (adaptee) {
                case NORMAL:
                    algorithm = LayoutAlgorithm.NORMAL;
                    break;
                case TEXT_AUTOSIZING:
                    algorithm = LayoutAlgorithm.TEXT_AUTOSIZING;
                    break;
                case SINGLE_COLUMN:
                    algorithm = LayoutAlgorithm.SINGLE_COLUMN;
                    break;
                case NARROW_COLUMNS:
                    algorithm = LayoutAlgorithm.NARROW_COLUMNS;
                    break;
                default:
                    break;
            }
        }
        return algorithm;
    }

    @Override
    public String getSansSerifFontFamily() {
        String fontFam = "";
        if (mWebSettings != null) {
            fontFam = mWebSettings.getSansSerifFontFamily();
        }
        return fontFam;

    }

    @Override
    public String getSerifFontFamily() {
        String fontFam = "";
        if (mWebSettings != null) {
            fontFam = mWebSettings.getSerifFontFamily();
        }
        return fontFam;
    }

    @Override
    public String getStandardFontFamily() {
        String fontFam = "";
        if (mWebSettings != null) {
            fontFam = mWebSettings.getStandardFontFamily();
        }
        return fontFam;
    }

    @Override
    public com.vivo.ic.webkit.WebSettings.TextSize getTextSize() {
        // NORMAL is returned when there is no delegate, matching the value setTextSize substitutes
        // for a null argument.
        com.vivo.ic.webkit.WebSettings.TextSize textSize = TextSize.NORMAL;
        if (mWebSettings != null) {
            com.vivo.v5.webkit.WebSettings.TextSize adaptee = mWebSettings.getTextSize();
            // A null from the delegate is treated as NORMAL before the switch, because a switch on
            // null would throw NullPointerException.
            if (adaptee == null) {
                adaptee = com.vivo.v5.webkit.WebSettings.TextSize.NORMAL;
            }
            // Maps each v5 size to the ic constant of the same name. For example, v5 SMALLER
            // becomes ic TextSize.SMALLER, and any unlisted constant keeps the NORMAL default.
            switch (adaptee) {
                case SMALLEST:
                    textSize = com.vivo.ic.webkit.WebSettings.TextSize.SMALLEST;
                    break;
                case SMALLER:
                    textSize = com.vivo.ic.webkit.WebSettings.TextSize.SMALLER;
                    break;
                case NORMAL:
                    textSize = com.vivo.ic.webkit.WebSettings.TextSize.NORMAL;
                    break;
                case LARGER:
                    textSize = com.vivo.ic.webkit.WebSettings.TextSize.LARGER;
                    break;
                case LARGEST:
                    textSize = com.vivo.ic.webkit.WebSettings.TextSize.LARGEST;
                    break;
                default:
                    break;

            }
        }
        return textSize;
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {
        if (mWebSettings != null) {
            mWebSettings.setLightTouchEnabled(enabled);
        }
    }

    @Override
    public boolean getLightTouchEnabled() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getLightTouchEnabled();
        }
        return value;
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean enabled) {
        if (mWebSettings != null) {
            mWebSettings.setAllowUniversalAccessFromFileURLs(enabled);
        }
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setBlockNetworkImage(flag);
        }
    }

    @Override
    public boolean getBlockNetworkImage() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getBlockNetworkImage();
        }
        return value;
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        if (mWebSettings != null) {
            mWebSettings.setDefaultFixedFontSize(size);
        }
    }

    @Override
    public void setDefaultFontSize(int size) {
        if (mWebSettings != null) {
            mWebSettings.setDefaultFontSize(size);
        }
    }

    @Override
    public void setDefaultZoom(ZoomDensity zoom) {
        if (mWebSettings != null) {
            // A null zoom becomes CLOSE, the same default getDefaultZoom uses. So
            // setDefaultZoom(null) followed by getDefaultZoom() returns CLOSE as long as the
            // delegate stores what it is given.
            switch (zoom!=null?zoom:com.vivo.ic.webkit.WebSettings.ZoomDensity.CLOSE) {
                case FAR:
                    mWebSettings.setDefaultZoom(com.vivo.v5.webkit.WebSettings.ZoomDensity.FAR);
                    break;
                case CLOSE:
                    mWebSettings.setDefaultZoom(com.vivo.v5.webkit.WebSettings.ZoomDensity.CLOSE);
                    break;
                case MEDIUM:
                    mWebSettings.setDefaultZoom(com.vivo.v5.webkit.WebSettings.ZoomDensity.MEDIUM);
                    break;
                // An ic constant outside FAR, CLOSE and MEDIUM sends nothing to the delegate,
                // which keeps its current zoom.
                default:
                    break;
            }
        }
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {
        if (mWebSettings != null) {
            // A null algorithm becomes NORMAL, so the delegate is reset rather than left
            // unchanged. The switch then picks the v5 constant with the same name, e.g.
            // SINGLE_COLUMN becomes v5 SINGLE_COLUMN.
            switch (layoutAlgorithm!=null?layoutAlgorithm:LayoutAlgorithm.NORMAL) {
                case NORMAL:
                    mWebSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.NORMAL);
                    break;
                case NARROW_COLUMNS:
                    mWebSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    break;
                case TEXT_AUTOSIZING:
                    mWebSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    break;
                case SINGLE_COLUMN:
                    mWebSettings.setLayoutAlgorithm(com.vivo.v5.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    break;
            }
        }
    }

    @Override
    public void setMinimumFontSize(int size) {
        if (mWebSettings != null) {
            mWebSettings.setMinimumFontSize(size);
        }
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        if (mWebSettings != null) {
            mWebSettings.setMinimumLogicalFontSize(size);
        }
    }

    @Override
    public void setRenderPriority(RenderPriority priority) {
        if (mWebSettings != null) {
            // A null priority becomes NORMAL before the switch, which both avoids a
            // NullPointerException and resets the delegate. LOW and HIGH map to the v5 constants
            // of the same names.
            switch (priority!=null?priority:RenderPriority.NORMAL) {
                case NORMAL:
                    mWebSettings.setRenderPriority(com.vivo.v5.webkit.WebSettings.RenderPriority.NORMAL);
                    break;
                case LOW:
                    mWebSettings.setRenderPriority(com.vivo.v5.webkit.WebSettings.RenderPriority.LOW);
                    break;
                case HIGH:
                    mWebSettings.setRenderPriority(com.vivo.v5.webkit.WebSettings.RenderPriority.HIGH);
                    break;
            }
        }
    }

    @Override
    public void setSansSerifFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setSansSerifFontFamily(font);
        }
    }

    @Override
    public void setSaveFormData(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setSaveFormData(flag);
        }
    }

    @Override
    public boolean getSaveFormData() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getSaveFormData();
        }
        return value;
    }

    @Override
    public void setSavePassword(boolean save) {
        if (mWebSettings != null) {
            mWebSettings.setSavePassword(save);
        }
    }

    @Override
    public boolean getSavePassword() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getSavePassword();
        }
        return value;
    }

    @Override
    public void setSerifFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setSerifFontFamily(font);
        }
    }

    @Override
    public void setStandardFontFamily(String font) {
        if (mWebSettings != null) {
            mWebSettings.setStandardFontFamily(font);
        }
    }

    @Override
    public void setTextZoom(int textZoom) {
        // The zoom value goes through unchanged with no range check, so any int, including zero or
        // a negative number, reaches the delegate as supplied.
        if (mWebSettings != null) {
            mWebSettings.setTextZoom(textZoom);
        }
    }

    @Override
    public int getTextZoom() {
        // Without a delegate the result is 0, which is distinct from any zoom the caller set,
        // since setTextZoom forwards nothing in that case.
        int txtZoom = 0;
        if (mWebSettings != null) {
            txtZoom = mWebSettings.getTextZoom();
        }
        return  txtZoom;
    }

    @Override
    public boolean getDomStorageEnabled() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getDomStorageEnabled();
        }
        return value;
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        boolean value = false;
        if (mWebSettings != null) {
            value = mWebSettings.getAllowUniversalAccessFromFileURLs();
        }
        return value;
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        if (mWebSettings != null) {
            mWebSettings.setDomStorageEnabled(flag);
        }
    }

    @Override
    public int getMinimumFontSize() {
        int ret = 0;
        if (mWebSettings != null) {
            ret = mWebSettings.getMinimumFontSize();
        }
        return ret;
    }

    @Override
    public int getMinimumLogicalFontSize() {
        int ret = 0;
        if (mWebSettings != null) {
            ret = mWebSettings.getMinimumLogicalFontSize();
        }
        return ret;
    }

    @Override
    public void setMixedContentMode(int mode) {
        // Like setCacheMode, the mode int is forwarded unchanged, so both APIs have to agree on
        // the numeric meaning of each mode for this to work.
        if (mWebSettings != null) {
            mWebSettings.setMixedContentMode(mode);
        }
    }

    @Override
    public int getMixedContentMode() {
        // 0 is returned when there is no delegate, and a delegate that reports mode 0 gives the
        // same answer.
        int mode = 0;
        if (mWebSettings != null) {
            mode = mWebSettings.getMixedContentMode();
        }
        return mode;
    }

    @Override
    public void setForceDark(int forceDarkMode) {
        // setForceDark may be missing from the v5 WebSettings, so it is looked up reflectively
        Reflector.QuietReflector setForceDark  = Reflector.QuietReflector.on(com.vivo.v5.webkit.WebSettings.class)
                .method("setForceDark", int.class);
        // The reflective lookup runs on every call, before the delegate check, so it is attempted
        // even when mWebSettings is null. The invocation happens only when the reflector is not
        // marked ignored and a delegate exists.
        if (!setForceDark.ignored()) {
            if (mWebSettings != null) {
                // Hands the delegate and the unchanged mode to the reflector's callByCaller. This
                // method does no translation or range checking of the mode value.
                setForceDark.callByCaller(mWebSettings,forceDarkMode);
            }
        }
    }

    @Override
    public void setDisabledActionModeMenuItems(int menuItems){

    }

    @Override
    public int getDisabledActionModeMenuItems() {
       return 0;
    }

    @Override
    public void setOffscreenPreRaster(boolean enabled) {

    }

    @Override
    public boolean getOffscreenPreRaster() {
        return false;
    }

    @Override
    public boolean getSafeBrowsingEnabled() {
        return false;
    }

    @Override
    public void setSafeBrowsingEnabled(boolean enabled) {

    }

}

/*
 * Process-wide singleton that reads night mode from a system setting, combines it with the theme
 * icon color mode, and picks vibrancy color indexes for widget views. init must supply a Context
 * first. updateNightModeState stores the raw setting in mRealNightModeState and derives
 * mCurrentNightModeState from it. isNightMode and isRealNightMode refresh on each call, while
 * isRealNightModeTemp and changeVibrancyColor only read the last stored value.
 * getCommonVibrancyColor turns a text's first foreground color into a variant name that
 * changeVibrancyColor maps to an index.
 */
package com.vivo.card.engine.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.FtBuild;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.vivo.card.engine.core.Util.ReflectUtils;
import com.vivo.card.engine.core.Util.SystemPropertyUtil;
import com.vivo.card.engine.core.Util.VibrancyEffectUtils;
import com.vivo.card.engine.core.Util.VivoLog;
import com.vivo.framework.themeicon.ThemeIconManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tracks night mode and vibrancy effect state.
 */
public final class StateChangedObserver {
    private volatile static StateChangedObserver sInstance;
    private static final String TAG = "StateChangedObserver";
    public static final String WIDGET_G2_VALUES = "launcher_blur_use_g2";
    public static final String WIDGET_BLUR_VALUES = "widgetBlurValues";
    public static final String COS_WIDGET_CORNER_VALUES = "cos_widget_corner";
    /**
     * Two encodings share these values: mCurrentNightModeState uses 0 for on and 1 for off, while
     * mRealNightModeState holds the raw setting, where 1 means night. So the value 1 means off in
     * one field and night in the other.
     */
    private static final int NIGHT_MODE_ON = 0;
    private static final int NIGHT_MODE = 1;
    private static final int NIGHT_MODE_UNKNOWN = -1;
    private static final int NIGHT_MODE_OFF = 1;
    private Context mContext = null;
    /**
     * Both states start at -1 and keep it until the first updateNightModeState that has a context.
     */
    private int mCurrentNightModeState = NIGHT_MODE_UNKNOWN;
    private int mRealNightModeState = NIGHT_MODE_UNKNOWN;

    private StateChangedObserver() {
    }

    /**
     * True only when the setting is 1 and the icon color mode is 0 or -1. For example, setting 1
     * with icon mode 2 gives false, so the current state is off even though the real state is
     * night.
     */
    private boolean checkNightMode(int mode) {
        return mode == NIGHT_MODE && (ThemeIconManager.getInstance().getIconColorMode()
                == 0 || ThemeIconManager.getInstance()
                .getIconColorMode() == -1);
    }

    /**
     * Double-checked locking on a volatile field, so threads racing on the first call all get the
     * same instance.
     */
    public static StateChangedObserver getInstance() {
        if (null == sInstance) {
            synchronized (StateChangedObserver.class) {
                if (null == sInstance) {
                    sInstance = new StateChangedObserver();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null or empty name and any unknown name fall back to the V1 pair. For example, "V2" with a
     * stored real state of 1 gives NIGHT_V2. The night check does not refresh, so call
     * isRealNightMode or updateNightModeState first or the result reflects an older reading.
     */
    public int changeVibrancyColor(String currentVisualEffectColor){
        if (TextUtils.isEmpty(currentVisualEffectColor)) {
            if (isRealNightModeTemp()) {
                return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V1;
            } else {
                return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V1;
            }
        } else {
            switch (currentVisualEffectColor) {
                case "V1":
                    if (isRealNightModeTemp()) {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V1;
                    } else {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V1;
                    }
                case "V2":
                    if (isRealNightModeTemp()) {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V2;
                    } else {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V2;
                    }
                case "V3":
                    if (isRealNightModeTemp()) {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V3;
                    } else {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V3;
                    }
                case "V1_5":
                    if (isRealNightModeTemp()) {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V1_5;
                    } else {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V1_5;
                    }
                default:
                    if (isRealNightModeTemp()) {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V1;
                    } else {
                        return VibrancyEffectUtils.VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V1;
                    }
            }
        }
    }

    /**
     * True for any icon color mode other than 0 and -1, the opposite of the icon test in
     * checkNightMode.
     */
    public boolean checkColorMode() {
        return ThemeIconManager.getInstance().getIconColorMode() != 0
                && ThemeIconManager.getInstance().getIconColorMode() != -1;
    }

    /**
     * Only a SpannableString with at least one ForegroundColorSpan is inspected, and only its
     * first span counts. Any other CharSequence, or text without such spans, gives "V1".
     */
    public String getCommonVibrancyColor(CharSequence charSequence) {
        if (charSequence instanceof SpannableString) {
            List<ForegroundColorSpan> colorSpan = new ArrayList<ForegroundColorSpan>(Arrays.asList(((SpannableString) charSequence).getSpans(0, charSequence.length(), ForegroundColorSpan.class)));
            if (!colorSpan.isEmpty()) {
                return transferCommonVibrancyColor(colorSpan.get(0).getForegroundColor());
            }
        }
        return "V1";
    }

    @SuppressLint("SecDev_Quality_DR_25")
    public void init(Context context) {
        // isSupportVibrancyEffect dereferences mContext directly, while updateNightModeState
        // treats a null context as night mode off.
        mContext = context;

    }

    public boolean isNightMode() {
        updateNightModeState(false);
        return mCurrentNightModeState == NIGHT_MODE_ON;
    }

    public boolean isRealNightMode() {
        updateNightModeState(false);
        return mRealNightModeState == NIGHT_MODE;
    }

    public boolean isRealNightModeTemp() {
        return mRealNightModeState == NIGHT_MODE;
    }

    public boolean isSupportVibrancyEffect() {
        // True only when the secure setting is 1 (0 is assumed when it is missing), the system
        // property check passes, and the ROM version is at least 16.0.
        return Settings.Secure.getInt(mContext.getContentResolver(), "launcher_widget_support_blur", 0) == 1 && SystemPropertyUtil.isV3SpaceFeature() && FtBuild.getRomVersion() >= 16.0f;
    }

    public void release() {

    }

    public void setVibrancyEffect(View view, int vibrancyColor) {
        ReflectUtils.invokeMethodAll(view, "setVibrancyEffect", vibrancyColor, 0, 1);
        ReflectUtils.invokeMethodAll(view, "setMaterialDrawOnHwUnderlay", true);
    }

    /**
     * Only these exact ARGB ints map to "V2"; any other color gives "V1".
     */
    public String transferCommonVibrancyColor(int color) {
        switch (color) {
            case -1728053248:
            case -1493172225:
            case -855638017:
            case 1711276032:
            case 1912602624:

                return "V2";

            default:
                return "V1";
        }
    }

    public void updateNightModeState(boolean isNeedRefreshNow) {
        // Without a context, the current state is forced to off and the real state is left as it
        // was, so it stays -1 if no update ever succeeded.
        if (mContext == null) {
            VivoLog.d(TAG, "context is null");
            mCurrentNightModeState = NIGHT_MODE_OFF;
            return;
        }
        // When the setting is missing it reads as -2, which checkNightMode treats as not night.
        mRealNightModeState = Settings.System.getInt(mContext.getContentResolver(), "vivo_nightmode_used", -2);
        int lastNightMode = mCurrentNightModeState;
        if (checkNightMode(mRealNightModeState)) {
            mCurrentNightModeState = NIGHT_MODE_ON;
        } else {
            mCurrentNightModeState = NIGHT_MODE_OFF;
        }
        VivoLog.d(TAG, "updateNightModeState: currentNightmode = " + mCurrentNightModeState + ", "
                + "mLastNightMode = " + lastNightMode + ", isNeedRefreshNow = " + isNeedRefreshNow
                + ", mRealNightModeState = " + mRealNightModeState);
    }
}

/*
 * Applies the platform's frosted-glass (blur) material to Android views by calling hidden View and
 * Configuration methods through reflection, caching each looked-up Method in a static field. The
 * non-customized setBlurEffect* wrappers all end in setBlurEffectInternal. That method checks
 * feature support, the system blur switch, the global toggles and a view tag, maps the caller's
 * blur type to a material id through day or night tables, and calls setMaterial. It then reports
 * the outcome to the BlurCallback and applies optional BlurParams extras such as fps, corners,
 * alpha, region and gray clear. Customized BlurParams go through setBlurEffectCustomized instead,
 * which picks a 13- or 10-argument setMaterialCustomized overload by the feature version that
 * isFeatureSupported caches. All state is static and process-wide, so toggles set here affect
 * every later call.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.IntRange;

import com.torviria.core.R;
import com.torviria.core.blur.BlurCallback;
import com.torviria.core.blur.BlurMaterialProvider;
import com.torviria.core.blur.BlurParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 毛玻璃工具类
 */
public class VBlurUtils {
    /**
     * Log tag shared by every debug and warning message in this class.
     */
    private static final String TAG = "VBlurUtils";
    /**
     * Set to true on the first isFeatureSupported call, before the reflective probe runs, so a
     * probe that throws is never retried either.
     */
    private static boolean sFeatureChecked = false;
    /**
     * Cached probe result; it only means something once sFeatureChecked is true.
     */
    private static boolean sFeatureSupported = false;

    /**
     * Version parsed from the feature attribute by isFeatureSupported; it stays 0 until that probe
     * parses one. setBlurEffectCustomized reads it: above 2 selects the 13-argument overload,
     * anything else the 10-argument one.
     */
    private static int sSpaceFeatureVersion;

    /**
     * Gate for window-level blur, on by default; setBlurEffectInternal refuses window blur while
     * this is false.
     */
    private static boolean sGlobalWindowBlurEnabled = true;
    /**
     * Gate for view-level (non-window) blur, off by default, so view blur stays blocked until
     * setGlobalViewBlurEnabled(true) is called.
     */
    private static boolean sGlobalViewBlurEnabled = false;
    /**
     * Day table from caller blur type to system material id, built lazily on the first
     * getMaterialFromMap call.
     */
    private static Map<Integer, Integer> materialMap;
    /**
     * Night counterpart of materialMap, built lazily alongside it.
     */
    private static Map<Integer, Integer> materialNightMap;
    /**
     * Night table from blur type to gray-clear type, built lazily by getClearTypeFromMap.
     */
    private static Map<Integer, Integer> clearTypeNightMap;
    /**
     * Day table from blur type to gray-clear type, built lazily by getClearTypeFromMap.
     */
    private static Map<Integer, Integer> clearTypeMap;
    /**
     * Read by both mode resolvers: when true, every material night tag except 2 resolves to the
     * night tables.
     */
    private static boolean sMaterialNightSupported;
    /**
     * Consulted after the night tag: 1 selects the night tables and 2 the day tables, unless the
     * tag itself is 2, which always means day.
     */
    private static int sMaterialMode;
    /**
     * Reflective handle to the feature-support query on the framework feature class, resolved once
     * in isFeatureSupported.
     */
    private static Method sMethodIsFeatureSupport;
    /**
     * Reflective handle to the feature-attribute query used to read the version string.
     */
    private static Method sMethodGetFeatureAttribute;
    /**
     * When true, isNightMode reads a system Settings integer instead of asking VThemeIconUtils.
     */
    private static boolean sJudgeNightModeBySettings;
    /**
     * Master switch checked first by isBlurEnabled, so turning it off also skips the feature probe
     * and the system switch read.
     */
    private static boolean sGlobalBlurEnabled = true;
    /**
     * 16 dp converted to pixels through DensityUtils2 once, at class load.
     */
    private static float sDefaultCornerRadius = DensityUtils2.dp2px(16.0F);
    /**
     * These reflective handles are resolved on first use against the class of the view passed at
     * that time, then reused for all later views.
     */
    private static Method sMethodSetMaterial;
    private static Method sMethodSetMaterialCornerRadius;
    private static Method sMethodSetMaterialCornerRadius4;
    private static Method sMethodClearMaterial;
    private static Method sMethodGetSpaceSystemMode;
    private static Method sMethodSetMaterialCustomized13;
    private static Method sMethodSetMaterialCustomized10;
    private static Method sMethodSetMaterialAlpha;
    private static Method sMethodSetGrayClear;
    private static Method sMethodEnableMaterialG2Style;

    /**
     * 毛玻璃素材模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MaterialMode {

    }

    /**
     * 毛玻璃类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BlurType {
    }

    /**
     * 来自哪个路径的调用
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
    }

    /**
     * 设置毛玻璃效果
     *
     * @param view                   毛玻璃效果view
     * @param type                   毛玻璃类型–6（减）4（加）
     * @param blurParams             毛玻璃参数对象
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled      是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme     是否开启全局护眼毛玻璃白名单
     * @param hasCustomBackground    是否设置自定义背景
     * @param callback               回调结果
     */
    public static void setBlurEffectSimple(View view, int type, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasCustomBackground, BlurCallback callback) {
        // Passes night tag 0, which forces neither night (1) nor day (2), so
        // sMaterialNightSupported, sMaterialMode or the current night state chooses the table.
        setBlurEffectWithNightMode(view, type, blurParams, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, 0, callback);
    }

    /**
     * 根据自定义的模式设置毛玻璃素材
     *
     * @param view                   毛玻璃效果view
     * @param type                   毛玻璃类型
     * @param blurParams             毛玻璃参数对象
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled      是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme     是否开启全局护眼毛玻璃白名单
     * @param isNight                外部传入是否是夜间模式
     * @param hasCustomBackground    是否设置自定义背景
     * @param from                   来源
     * @param callback               回调结果
     */
    public static void setBlurEffectByModeFlag(View view, int type, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean isNight, boolean hasCustomBackground, int from, BlurCallback callback) {
        // Maps isNight to the tags the resolvers understand: true becomes 1, which always picks
        // the night tables, and false becomes 2, which always picks the day tables.
        setBlurEffectByModeAndType(view, type, blurParams, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, isNight ? 1 : 2, from, callback);
    }

    /**
     * 根据自定义的夜间模式设置毛玻璃素材
     *
     * @param view                   毛玻璃效果view
     * @param type                   毛玻璃类型
     * @param blurParams             毛玻璃参数对象
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled      是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme     是否开启全局护眼毛玻璃白名单
     * @param isNight                外部传入是否是夜间模式
     * @param hasCustomBackground    是否设置自定义背景
     * @param callback               回调结果
     */
    public static void setBlurEffectByNightFlag(View view, int type, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean isNight, boolean hasCustomBackground, BlurCallback callback) {
        // Same isNight mapping as setBlurEffectByModeFlag, with from fixed at 0, so the
        // CanvasUtils.isBlurRestricted check in setBlurEffectInternal does not apply.
        setBlurEffectByModeAndType(view, type, blurParams, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, isNight ? 1 : 2, 0, callback);
    }

    /**
     * 不传入BlurParams设置毛玻璃
     *
     * @param view                   毛玻璃效果view
     * @param type                   毛玻璃类型
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param callback               回调结果
     */
    public static void setBlurEffectNoMaterial(View view, int type, boolean isWindowBlur, BlurCallback callback) {
        // View blur is requested with no global theme and no custom background; with null
        // BlurParams the material comes only from the type tables and fps falls back to 60.
        setBlurEffectSimple(view, type, null, isWindowBlur, true, false, false, callback);
    }

    /**
     * 不用传入BlurParams而使用默认的参数
     *
     * @param view                   毛玻璃效果view
     * @param type                   毛玻璃类型
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled      是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme     是否开启全局护眼毛玻璃白名单
     * @param hasCustomBackground    是否设置自定义背景
     * @param from                   来源
     * @param callback               回调结果
     */
    public static void setBlurEffectWithoutParams(View view, int type, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasCustomBackground, int from, BlurCallback callback) {
        // Null BlurParams and night tag 0, so only the blur type and the resolver state decide the
        // material.
        setBlurEffectByModeAndType(view, type, null, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, 0, from, callback);
    }

    /**
     * 使用自定义参数设置毛玻璃
     *
     * @param view               毛玻璃效果view
     * @param blurParams         毛玻璃参数对象
     * @param isWindowBlur       是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled  是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme 是否开启全局护眼模式
     * @param from               来源
     * @param callback           回调
     */
    public static void setBlurEffectCustomized(View view, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, int from, BlurCallback callback) {
        // Any of these conditions clears the material already on the view and reports failure:
        // missing view or params, restricted blur when from is 1, blur disabled, isWindowBlur
        // false, isViewBlurEnabled or isApplyGlobalTheme true, or a failed FeatureUtils device
        // check. isBlurEnabled runs the feature probe, which fills sSpaceFeatureVersion before it
        // is read below.
        if (view == null || blurParams == null || (from == 1 && CanvasUtils.isBlurRestricted()) || !isBlurEnabled(view.getContext()) || !isWindowBlur || isViewBlurEnabled || isApplyGlobalTheme || !FeatureUtils.isVivoPhone()) {
            LogUtils2.debug(TAG, "can not setBlurEffectCustomized");
            clearMaterial(view);
            notifyBlurResult(callback, false);
            return;
        }

        // Content type defaults to 1 unless BlurParams carries a value other than -1.
        int contentType = 1;
        if (blurParams.getContentType() != -1) {
            contentType = blurParams.getContentType();
        }
        // Material 0 is set first with the chosen content type; only when the hidden setMaterial
        // returns true does the customized call follow.
        boolean result = VBlurUtils.setMaterial(view, 0, contentType);
        if (!result) {
            notifyBlurResult(callback, false);
            return;
        }
        LogUtils2.debug(TAG, "setBlurEffectCustomized result:" + result + ",contentType=" + contentType + ",mSpaceFeatureVersion=" + sSpaceFeatureVersion);

        // Each overload is looked up once and kept in its own field; a failed lookup reports
        // failure without touching the view further.
        if (sSpaceFeatureVersion > 2) {
            if (sMethodSetMaterialCustomized13 == null) {
                sMethodSetMaterialCustomized13 = CanvasUtils.getDeclaredMethod(view.getClass(), "setMaterialCustomized", float.class, float.class, int.class, float.class, int.class, int.class, float.class, int.class, int.class, float.class, int.class, float.class, int.class);
            }
            if (sMethodSetMaterialCustomized13 == null) {
                LogUtils2.debug(TAG, "Method sMethodSetBlurEffectCustomizedVersion3_0 is null");
                notifyBlurResult(callback, false);
                return;
            }
            sMethodSetMaterialCustomized13.setAccessible(true);
        } else {
            if (sMethodSetMaterialCustomized10 == null) {
                sMethodSetMaterialCustomized10 = CanvasUtils.getDeclaredMethod(view.getClass(), "setMaterialCustomized", float.class, float.class, int.class, float.class, int.class, int.class, float.class, int.class, float.class, int.class);
            }
            if (sMethodSetMaterialCustomized10 == null) {
                LogUtils2.debug(TAG, "Method setBlurEffectCustomized is null");
                notifyBlurResult(callback, false);
                return;
            }
            sMethodSetMaterialCustomized10.setAccessible(true);
        }
        // The callback reports the invoke outcome here, but the optional extras below run whether
        // the invoke succeeded or threw.
        try {
            if (sSpaceFeatureVersion > 2) {
                sMethodSetMaterialCustomized13.invoke(view, blurParams.getBlurRadius(), blurParams.getSaturation(), blurParams.getFirstLayerColor(), blurParams.getFirstLayerAlpha(), blurParams.getFirstLayerMode(), blurParams.getSecondLayerColor(), blurParams.getSecondLayerAlpha(), blurParams.getSecondLayerMode(), blurParams.getThirdLayerColor(), blurParams.getThirdLayerAlpha(), blurParams.getThirdLayerMode(), blurParams.getExtraAlpha(), blurParams.getExtraMode());
            } else {
                sMethodSetMaterialCustomized10.invoke(view, blurParams.getBlurRadius(), blurParams.getSaturation(), blurParams.getFirstLayerColor(), blurParams.getFirstLayerAlpha(), blurParams.getFirstLayerMode(), blurParams.getSecondLayerColor(), blurParams.getSecondLayerAlpha(), blurParams.getSecondLayerMode(), blurParams.getExtraAlpha(), blurParams.getExtraMode());
            }
            LogUtils2.debug(TAG, "setBlurEffectCustomized success");

            // Force-update-background is set to false after a successful invoke; a
            // getForceUpdateBg other than -1 below overrides it, with 0 meaning false and any
            // other value true.
            setMaterialForceUpdateBg(view, false);
            notifyBlurResult(callback, true);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "invoke setMaterial error " + e.getMessage());
            notifyBlurResult(callback, false);
        }
        // The pending task runs after the callback has already fired.
        if (blurParams.hasPendingTask()) {
            blurParams.runPendingTask();
        }
        // Gray clear is applied only when it is enabled and a clear type other than -1 is given.
        if (blurParams.isGrayClearEnabled() && blurParams.getGrayClearType() != -1) {
            setGrayClear(view, blurParams.getGrayClearType());
        }
        if (blurParams.getForceUpdateBg() != -1) {
            setMaterialForceUpdateBg(view, blurParams.getForceUpdateBg() != 0);
        }
        // Provider radii are passed in the order left-top, right-top, right-bottom, left-bottom.
        if (blurParams.getBlurProvider() != null) {
            BlurMaterialProvider blurMaterialProvider = blurParams.getBlurProvider();
            setBlurCornerRadiusAll(view, blurMaterialProvider.leftTop, blurMaterialProvider.rightTop, blurMaterialProvider.rightBottom, blurMaterialProvider.leftBottom);
        }
        // Each extra below uses -1 or null as its "not set" value and is skipped in that case.
        if (blurParams.getMaterialAlpha() != -1) {
            setMaterialAlphaDefault(view, blurParams.getMaterialAlpha());
        }
        if (blurParams.getRegion() != null) {
            setMaterialRegion(view, blurParams.getRegion(), blurParams.getRegionRadius());
        }
        if (blurParams.getGroupId() != -1) {
            setMaterialGroupId(view, blurParams.getGroupId());
        }
        if (blurParams.getDarkenPercent() != -1) {
            setMaterialDarkenPercent(view, blurParams.getDarkenPercent());
        }
        if (blurParams.hasAutoClipToOutline()) {
            setWindowBlurAutoClip(view, blurParams.isAutoClipToOutline());
        }
        if (blurParams.getMarkerColor() != -1) {
            setWindowBlurMarkerColor(view, blurParams.getMarkerColor());
        }
    }

    /**
     * 稍微多点默认参数的设置
     *
     * @param view               view
     * @param blurParams         毛玻璃参数对象
     * @param isWindowBlur       是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled  是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme 是否开启全局护眼模式
     * @param callback           回调
     */
    public static void setBlurEffectCustomizedDefault(View view, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, BlurCallback callback) {
        // from 0 keeps the CanvasUtils.isBlurRestricted check in setBlurEffectCustomized from
        // applying.
        setBlurEffectCustomized(view, blurParams, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, 0, callback);
    }

    /**
     * 设置Region
     *
     * @param view view
     * @param rect 矩形
     * @param flag 区域参数
     */
    public static void setMaterialRegion(View view, RectF rect, float flag) {
        // flag is passed as the region's radius argument; the call is made by method name through
        // CanvasUtils.
        if (view == null) {
            return;
        }
        CanvasUtils.invokeMethod(view, "setMaterialRegion", new Class[]{RectF.class, float.class}, new Object[]{rect, flag});
    }

    /**
     * 全局是否开启毛玻璃效果 默认开启
     *
     * @param enable enable
     */
    public static void setGlobalBlurEnabled(boolean enable) {
        // Takes effect on the next isBlurEnabled check; views that already have a material keep it
        // until a set call clears it.
        sGlobalBlurEnabled = enable;
    }

    /**
     * 全局是否开启View毛玻璃效果 默认关闭
     *
     * @param enable true开 false关
     */
    public static void setGlobalViewBlurEnabled(boolean enable) {
        // Consulted only for non-window blur in setBlurEffectInternal.
        sGlobalViewBlurEnabled = enable;
    }

    /**
     * 全局是否开启Window毛玻璃效果 默认开启
     *
     * @param enable true开 false关
     */
    public static void setGlobalWindowBlurEnabled(boolean enable) {
        // Consulted only for window blur in setBlurEffectInternal.
        sGlobalWindowBlurEnabled = enable;
    }

    /**
     * 灰版裁切
     *
     * @param view      view
     * @param clearType 裁切类型
     */
    public static void setGrayClear(View view, int clearType) {
        // No blur-enabled check happens here; exceptions from the lookup or the invoke are only
        // logged.
        if (LogUtils2.sDebug) LogUtils2.debug(TAG, "setGrayClear-clearType:" + clearType);
        if (view == null) {
            return;
        }
        // Resolved once from the first view's class and reused afterward.
        if (sMethodSetGrayClear == null) {
            sMethodSetGrayClear = CanvasUtils.getMethod(view, "setGrayClear", new Class[]{int.class});
        }
        try {
            sMethodSetGrayClear.invoke(view, clearType);
            LogUtils2.debug(TAG, "sMethodGrayClear success:" + clearType);
        } catch (Exception e) {
            LogUtils2.debug(TAG, "sMethodGrayClear fail:" + e.getMessage());
        }
    }

    /**
     * 是否通过获取系统是否夜间来做判断
     *
     * @param enable true开 false关
     */
    public static void setJudgeNightModeBySettings(boolean enable) {
        // Read on every isNightMode call, so it changes only table choices made after it is set.
        sJudgeNightModeBySettings = enable;
    }

    /**
     * 真正设置毛玻璃
     *
     * @param view        毛玻璃效果view
     * @param material    毛玻璃素材
     * @param contentType 毛玻璃内容类型
     * @return 布尔
     */
    public static boolean setMaterial(View view, int material, int contentType) {
        // The view must be non-null on the first call, because its class is read to find the
        // method.
        if (sMethodSetMaterial == null) {
            sMethodSetMaterial = CanvasUtils.getDeclaredMethod(view.getClass(), "setMaterial", int.class, int.class);
        }
        if (sMethodSetMaterial == null) {
            LogUtils2.debug(TAG, "Method setBlurEffect is null");
            return false;
        }
        // Returns the boolean from the hidden setMaterial, or false when the method is missing or
        // the invoke throws. There is no blur-enabled check here, so callers must gate it.
        boolean result = false;
        try {
            sMethodSetMaterial.setAccessible(true);
            result = (boolean) sMethodSetMaterial.invoke(view, material, contentType);
            LogUtils2.debug(TAG, "blur result is " + result);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "invoke setMaterial error " + e.getMessage());
        }
        return result;
    }

    /**
     * 设置材质透明度
     *
     * @param context 上下文
     * @param view    view
     * @param alpha   透明度
     */
    public static void setMaterialAlpha(Context context, View view, float alpha) {
        // A null context falls back to the view's context, and the alpha is applied only while
        // isBlurEnabled holds for that context.
        if (LogUtils2.sDebug) LogUtils2.debug(TAG, "setMaterialAlpha-alpha:" + alpha);
        if (view == null) {
            return;
        }
        Context ctx = context == null ? view.getContext() : context;
        if (isBlurEnabled(ctx)) {
            if (sMethodSetMaterialAlpha == null) {
                sMethodSetMaterialAlpha = CanvasUtils.getMethod(view, "setMaterialAlpha", new Class[]{float.class});
            }
            try {
                sMethodSetMaterialAlpha.invoke(view, alpha);
            } catch (Exception e) {
                LogUtils2.debug(TAG, "sMethodSetMaterialAlpha fail:" + e.getMessage());
            }
        }
    }

    /**
     * 默认设置材质透明度 有默认的上下文
     *
     * @param view  view
     * @param alpha alpha
     */
    public static void setMaterialAlphaDefault(View view, float alpha) {
        // Null context makes setMaterialAlpha use the view's own context.
        setMaterialAlpha(null, view, alpha);
    }

    /**
     * 窗口毛玻璃裁剪
     *
     * @param view     view
     * @param autoClip 自动裁剪
     */
    public static void setWindowBlurAutoClip(View view, boolean autoClip) {
        // Passed by method name through CanvasUtils; a null view is ignored.
        if (view == null) {
            return;
        }
        CanvasUtils.invokeMethod(view, "setWindowBlurAutoClipToOutline", new Class[]{boolean.class}, new Object[]{autoClip});
    }

    /**
     * 毛玻璃暗度
     *
     * @param view    view
     * @param percent 百分比
     */
    public static void setMaterialDarkenPercent(View view, float percent) {
        // Passed by method name through CanvasUtils with the float percent unchanged.
        if (view == null) {
            return;
        }
        CanvasUtils.invokeMethod(view, "setMaterialDarkenPercent", new Class[]{float.class}, new Object[]{percent});
    }

    /**
     * 帧率
     *
     * @param view view
     * @param fps  fps
     */
    public static void setMaterialFps(View view, int fps) {
        // Called by setBlurEffectInternal with BlurParams' fps, or 60 when none is given.
        if (view == null) {
            return;
        }
        CanvasUtils.invokeMethod(view, "setMaterialFPS", new Class[]{int.class}, new Object[]{fps});
    }

    /**
     * 强制更新背景
     *
     * @param view        view
     * @param forceUpdate 强制更新
     */
    public static void setMaterialForceUpdateBg(View view, boolean forceUpdate) {
        // Called with false after every successful customized invoke, and again when BlurParams
        // sets an explicit value.
        if (view == null) {
            return;
        }
        CanvasUtils.invokeMethod(view, "setMaterialForceUpdateBg", new Class[]{boolean.class}, new Object[]{forceUpdate});
    }

    /**
     * 开启G2毛玻璃样式
     *
     * @param view   view
     * @param enable 启用
     */
    public static void setMaterialG2Style(View view, boolean enable) {
        // Skips when blur is disabled; the style name "G2" is recorded through VStyleUtils only
        // after the invoke succeeds.
        if (LogUtils2.sDebug) LogUtils2.debug(TAG, "setMaterialG2Style-enable:" + enable);
        if (view == null) {
            return;
        }
        if (!isBlurEnabled(view.getContext())) {
            return;
        }
        if (sMethodEnableMaterialG2Style == null) {
            sMethodEnableMaterialG2Style = CanvasUtils.getMethod(view, "enableMaterialG2Style", new Class[]{boolean.class});
        }
        try {
            sMethodEnableMaterialG2Style.invoke(view, enable);
            VStyleUtils.setStyleEnabled(view, enable, "G2");
        } catch (Exception e) {
            LogUtils2.warn(TAG, "setMaterialG2Style fail:" + e.getMessage());
        }
    }

    /**
     * 组ID
     *
     * @param view     view
     * @param groupIds 组id
     */
    public static void setMaterialGroupId(View view, int groupIds) {
        // The group id is passed by method name through CanvasUtils.
        if (view == null) {
            return;
        }
        CanvasUtils.invokeMethod(view, "setMaterialGroupID", new Class[]{int.class}, new Object[]{groupIds});
    }

    /**
     * 窗口毛玻璃标记颜色
     *
     * @param view  view
     * @param color 颜色
     */
    public static void setWindowBlurMarkerColor(View view, int color) {
        // The marker color is passed by method name through CanvasUtils.
        if (view == null) {
            return;
        }
        CanvasUtils.invokeMethod(view, "setWindowBlurMarkerColor", new Class[]{int.class}, new Object[]{color});
    }

    /**
     * 通知毛玻璃回调
     *
     * @param callback 回调
     * @param result   结果
     */
    private static void notifyBlurResult(BlurCallback callback, boolean result) {
        // A null callback is allowed and simply gets no result.
        if (callback != null) {
            callback.isBlurSuccess(result);
        }
    }

    /**
     * 清除素材
     *
     * @param view view
     */
    public static void clearMaterial(View view) {
        // Used by both set paths whenever blur cannot be applied, so a disabled state leaves no
        // stale material; failures are only logged.
        if (view == null) {
            return;
        }
        if (sMethodClearMaterial == null) {
            sMethodClearMaterial = CanvasUtils.getMethod(view, "clearMaterial", new Class[]{});
        }
        try {
            sMethodClearMaterial.invoke(view, null);
            if (LogUtils2.sDebug) LogUtils2.debug(TAG, "clearMaterial success");
        } catch (Exception e) {
            LogUtils2.debug(TAG, "clearMaterial error:" + e.getMessage());
        }
    }

    /**
     * 通过映射获取当前裁切方式
     *
     * @param context     上下文
     * @param from        是否夜间
     * @param materialTag 材料标签
     * @return 裁切类型
     */
    private static int getClearTypeFromMap(Context context, boolean from, int materialTag) {
        // Builds both tables on demand; only blur type 19 has entries, giving 1 by day and 2 by
        // night, and any other type returns -1.
        initClearTypeMap();
        initNightClearTypeMap();
        int result = -1;
        if (from) {
            if (clearTypeNightMap.get(materialTag) != null) {
                result = clearTypeNightMap.get(materialTag);
            }
        } else {
            if (clearTypeMap.get(materialTag) != null) {
                result = clearTypeMap.get(materialTag);
            }
        }
        return result;
    }

    /**
     * 获取 裁剪方式
     *
     * @param context          {@link Context }
     * @param view             {@link View }
     * @param materialTag      材料标签
     * @param materialNightTag 材料夜间标签
     * @return 裁切类型
     */
    private static int getClearTypeByMode(Context context, View view, int materialTag, int materialNightTag) {
        // Uses the same table-choice rules as getMaterialByMode. Tag 1, or sMaterialNightSupported
        // with a tag other than 2, picks night; next, sMaterialMode 1 with a tag other than 2
        // picks night; tag 2 or sMaterialMode 2 picks day; otherwise the current night state
        // decides.
        int clearType = -1;
        Context ctx = context;
        if (ctx == null) {
            // With a null context the view must be non-null, since its context is used instead.
            ctx = view.getContext();
        }
        if (materialNightTag == 1 || (sMaterialNightSupported && materialNightTag != 2)) {
            clearType = getClearTypeFromMap(ctx, true, materialTag);
        } else if (sMaterialMode == 1 && materialNightTag != 2) {
            clearType = getClearTypeFromMap(ctx, true, materialTag);
        } else if (materialNightTag != 2 && sMaterialMode != 2) {
            if (materialNightTag != -1 && sMaterialMode != -1) {
                clearType = getClearTypeFromMap(ctx, isNightMode(ctx), materialTag);
            } else {
                clearType = getClearTypeFromMap(ctx, !isNightMode(ctx), materialTag);
            }
        } else {
            clearType = getClearTypeFromMap(ctx, false, materialTag);
        }

        if (LogUtils2.sDebug)
            LogUtils2.debug(TAG, "getClearTypeByMode-view:" + view + ",type:" + materialTag + ",materialNightMode:" + materialNightTag + ",clearType:" + clearType);
        return clearType;
    }

    /***
     * 获取是否全局开启了毛玻璃效果
     * @deprecated 建议使用{@link #isBlurEnabled(Context)}判断
     *
     * @return boolean 是否全局开启 可以设置
     */
    @Deprecated
    public static boolean isGlobalBlurEnabled() {
        // Unlike isBlurEnabled, this ignores the system blur switch.
        return isFeatureSupported() && sGlobalBlurEnabled;
    }

    /**
     * 获取当前是否可开启毛玻璃 （是否设备支持&是否开启模糊效果）
     *
     * @return boolean 是否可开启
     */
    public static boolean isBlurEnabled(Context context) {
        // The master switch is checked before the feature probe and the system switch.
        return sGlobalBlurEnabled && isBlurFeatureEnabled(context);
    }

    /**
     * 获取是否全局开启了view级别毛玻璃效果
     *
     * @return boolean 是否全局开启 可以设置
     */
    public static boolean isGlobalViewBlurEnabled() {
        // Returns the stored flag only; feature support is not considered.
        return sGlobalViewBlurEnabled;
    }

    /***
     * 通过映射获取素材，默认是日间，通过夜间标志来判断
     *
     * @param context 上下文
     * @param from    是否夜间
     * @param type    类型
     * @return int 系统毛玻璃素材id
     */
    public static int getMaterialFromMap(Context context, boolean from, int type) {
        // Looks up the type in the night or day table and returns -1 for unmapped types. Example:
        // type 6 gives 201 by day and 251 by night, while type 8 is in neither table and yields
        // -1.
        initMaterialMap();
        initNightMaterialMap();
        int materialTag = -1;
        if (LogUtils2.sDebug) LogUtils2.debug(TAG, "getMaterial-isNightMode:" + from + ",type:" + type);
        try {
            if (from) {
                if (materialNightMap.get(type) != null) {
                    materialTag = materialNightMap.get(type);
                }
            } else {
                if (materialMap.get(type) != null) {
                    materialTag = materialMap.get(type);
                }
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG, "getMaterial error");
        }

        return materialTag;
    }

    /**
     * 通过显示模式获取想要的毛玻璃素材
     *
     * @param context          上下文
     * @param view             view
     * @param type             类型
     * @param materialNightTag 材料夜间标签
     * @return int 系统毛玻璃素材id
     */
    private static int getMaterialByMode(Context context, View view, int type, int materialNightTag) {
        // Example: with sMaterialNightSupported false and sMaterialMode 0, tag 2 reaches the last
        // branch and reads the day table, while tag 0 reaches the third branch and follows
        // isNightMode(ctx).
        int result = -1;
        Context ctx = context;
        if (ctx == null) {
            ctx = view.getContext();
        }
        if (materialNightTag == 1 || (sMaterialNightSupported && materialNightTag != 2)) {
            result = getMaterialFromMap(ctx, true, type);
        } else if (sMaterialMode == 1 && materialNightTag != 2) {
            result = getMaterialFromMap(ctx, true, type);
        } else if (materialNightTag != 2 && sMaterialMode != 2) {
            if (materialNightTag != -1 && sMaterialMode != -1) {
                result = getMaterialFromMap(ctx, isNightMode(ctx), type);
            } else {
                result = getMaterialFromMap(ctx, !isNightMode(ctx), type);
            }
        } else {
            result = getMaterialFromMap(ctx, false, type);
        }

        if (LogUtils2.sDebug)
            LogUtils2.debug(TAG, "getMaterialByMode-view:" + view + ",type:" + type + ",materialNightMode:" + materialNightTag);
        return result;
    }

    /**
     * 通过显示模式获取想要的毛玻璃素材 默认从view里获取上下文
     *
     * @param view             view
     * @param type             类型
     * @param materialNightTag 材料夜间标签
     * @return int 系统毛玻璃素材id
     */
    private static int getMaterialByModeWithoutContext(View view, int type, int materialNightTag) {
        // A null context makes getMaterialByMode use the view's context, so the view must be
        // non-null.
        return getMaterialByMode(null, view, type, materialNightTag);
    }

    /**
     * 获取系统毛玻璃开关
     *
     * @param context 上下文
     * @return int 2开
     */
    public static int getSystemBlurSwitch(Context context) {
        // Starts at 2, the value isSpaceSystemSwitchOn treats as on, so a null context, a null
        // configuration or a failed reflective read all count as switched on.
        int result = 2;
        if (context == null) {
            LogUtils2.debug(TAG, "getSystemBlurSwitchByConfig-context is null");
            return result;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            LogUtils2.debug(TAG, "getSystemBlurSwitchByConfig-configuration is null");
        } else {
            try {
                if (sMethodGetSpaceSystemMode == null) {
                    // Resolved once from the Configuration's runtime class and made accessible
                    // before caching.
                    sMethodGetSpaceSystemMode = configuration.getClass().getDeclaredMethod("getSpaceSystemMode");
                    sMethodGetSpaceSystemMode.setAccessible(true);
                }
                int value = (int) sMethodGetSpaceSystemMode.invoke(configuration);
                if (LogUtils2.sDebug) LogUtils2.debug(TAG, "GetSpaceSystemMode success-value:" + value);
                result = value;
            } catch (Exception e) {
                if (LogUtils2.sDebug) LogUtils2.warn(TAG, "GetSpaceSystemMode error");
            }
        }
        return result;
    }

    /**
     * 初始化clear的map表
     */
    private static void initClearTypeMap() {
        // Built once; blur type 19 is the only key.
        if (clearTypeMap == null) {
            clearTypeMap = new HashMap<>();
            clearTypeMap.put(19, 1);
        }
    }

    /**
     * 初始化夜间模式clear的map表
     */
    private static void initNightClearTypeMap() {
        // Built once; blur type 19 is the only key, mapped to a value different from the day
        // table's.
        if (clearTypeNightMap == null) {
            clearTypeNightMap = new HashMap<>();
            clearTypeNightMap.put(19, 2);
        }
    }

    /**
     * 初始化夜间模式material的map表
     */
    private static void initNightMaterialMap() {
        // Built once, with caller blur types as keys and system material ids as values; type 8 and
        // every type above 21 are absent and resolve to -1.
        if (materialNightMap == null) {
            materialNightMap = new HashMap<>();
            materialNightMap.put(0, 256);
            materialNightMap.put(1, 257);
            materialNightMap.put(2, 252);
            materialNightMap.put(3, 258);
            materialNightMap.put(4, 254);
            materialNightMap.put(5, 260);
            materialNightMap.put(6, 251);
            materialNightMap.put(7, 259);
            materialNightMap.put(9, 255);
            materialNightMap.put(10, 261);
            materialNightMap.put(11, 253);
            materialNightMap.put(12, 262);
            materialNightMap.put(13, 263);
            materialNightMap.put(18, 264);
            materialNightMap.put(19, 265);
            materialNightMap.put(20, 259);
            materialNightMap.put(21, 254);
            materialNightMap.put(14, 51);
            materialNightMap.put(15, 52);
            materialNightMap.put(16, 53);
            materialNightMap.put(17, 54);
        }
    }

    /**
     * 初始化material的map表
     */
    private static void initMaterialMap() {
        // Built once with the same keys as the night table; type 8 and every type above 21 are
        // absent and resolve to -1.
        if (materialMap == null) {
            materialMap = new HashMap<>();
            materialMap.put(0, 206);
            materialMap.put(1, 207);
            materialMap.put(2, 202);
            materialMap.put(3, 208);
            materialMap.put(4, 204);
            materialMap.put(5, 210);
            materialMap.put(6, 201);
            materialMap.put(7, 209);
            materialMap.put(9, 205);
            materialMap.put(10, 211);
            materialMap.put(11, 203);
            materialMap.put(12, 212);
            materialMap.put(13, 213);
            materialMap.put(18, 214);
            materialMap.put(19, 215);
            materialMap.put(20, 209);
            materialMap.put(21, 254);
            materialMap.put(14, 1);
            materialMap.put(15, 2);
            materialMap.put(16, 3);
            materialMap.put(17, 4);
        }
    }

    /**
     * 判断是否是夜间
     *
     * @param context 上下文
     * @return boolean 是否是夜间
     */
    private static boolean isNightMode(Context context) {
        // Any exception is logged and treated as day; when reading from Settings, a missing value
        // defaults to 0, which also means day.
        boolean result = false;
        try {
            LogUtils2.debug(TAG, "isNightMode-mJudgeNightModeBySettings=" + sJudgeNightModeBySettings);
            if (sJudgeNightModeBySettings) {
                result = Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", 0) == 1;
            } else {
                result = VThemeIconUtils.isNightMode(context);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "isNightMode error", e);
        }

        return result;
    }

    /**
     * 获取当前是否可开启毛玻璃 （是否设备支持&是否开启模糊效果）
     *
     * @param context 上下文
     * @return 布尔
     */
    public static boolean isBlurAvailable(Context context) {
        // The restriction check comes first, so a restricted blur reports false without reading
        // the system switch.
        if (CanvasUtils.isBlurRestricted()) {
            return false;
        }
        return isBlurEnabled(context);
    }

    /***
     * 毛玻璃开关是否打开
     *
     * @param context 上下文
     * @return boolean 是否打开
     */
    public static boolean isSpaceSystemSwitchOn(Context context) {
        // Because getSystemBlurSwitch defaults to 2, this returns true whenever the switch cannot
        // be read.
        return getSystemBlurSwitch(context) == 2;
    }

    /***
     * 获取当前系统版本是否支持毛玻璃效果,建议使用{@link #isBlurEnabled(Context)}判断
     *
     * @deprecated 建议使用{@link #isBlurEnabled(Context)}判断
     *
     * @return boolean 是否支持毛玻璃效果
     */
    @Deprecated
    public static boolean isFeatureSupported() {
        if (sFeatureChecked) {
            //防止多次执行反射耗时
            return sFeatureSupported;
        }
        // Marking the check done before the probe means an exception also ends probing for the
        // life of the process.
        sFeatureChecked = true;
        try {
            Class classOfFeature = Class.forName("android.util.FtFeature");
            if (sMethodIsFeatureSupport == null) {
                sMethodIsFeatureSupport = classOfFeature.getDeclaredMethod("isFeatureSupport", String.class);
                sMethodIsFeatureSupport.setAccessible(true);
            }
            // Supported only when the feature flag reads true and its version attribute parses to
            // 2 or more; the attribute query passes "1" as its default argument. Example: a
            // version of "3" stores 3 in sSpaceFeatureVersion and returns true, which later routes
            // customized blur to the 13-argument overload. A non-numeric version throws and counts
            // as unsupported.
            final Boolean isSupportSpaceSystem = (Boolean) sMethodIsFeatureSupport.invoke(null, "vivo.software.spacesystem");
            if (isSupportSpaceSystem != null && isSupportSpaceSystem) {
                if (sMethodGetFeatureAttribute == null) {
                    sMethodGetFeatureAttribute = classOfFeature.getDeclaredMethod("getFeatureAttribute", String.class, String.class, String.class);
                    sMethodGetFeatureAttribute.setAccessible(true);
                }
                String versionStr = (String) sMethodGetFeatureAttribute.invoke(classOfFeature, "vivo.software.spacesystem", "version", "1");
                int featureVersion = Integer.parseInt(versionStr);
                sSpaceFeatureVersion = featureVersion;
                if (featureVersion >= 2) {
                    sFeatureSupported = true;
                } else {
                    sFeatureSupported = false;
                }
            } else {
                sFeatureSupported = false;
            }

        } catch (Exception e) {
            LogUtils2.warn(TAG, "isFeatureSupport failed: " + e.toString());
            sFeatureSupported = false;
        }
        return sFeatureSupported;
    }

    /***
     * 是否开启毛玻璃效果 (系统设置中开关是否打开 && 是否支持)
     *
     * @param context 上下文
     * @return boolean  是否开启毛玻璃效果
     */
    public static boolean isBlurFeatureEnabled(Context context) {
        // The cached feature check runs before the system switch read.
        return isFeatureSupported() && isSpaceSystemSwitchOn(context);
    }

    /**
     * 设置圆角
     *
     * @param view   view
     * @param radius 半径
     */
    public static void setBlurCornerRadius(View view, float radius) {
        // The one-float overload is cached separately from the four-float one; if it cannot be
        // found, the call does nothing.
        if (view == null) {
            return;
        }
        if (sMethodSetMaterialCornerRadius == null) {
            sMethodSetMaterialCornerRadius = CanvasUtils.getDeclaredMethod(view.getClass(), "setMaterialCornerRadius", float.class);
        }
        if (sMethodSetMaterialCornerRadius == null) {
            return;
        }
        try {
            sMethodSetMaterialCornerRadius.setAccessible(true);
            sMethodSetMaterialCornerRadius.invoke(view, radius);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "invoke setBlurCornerRadius error " + e.getMessage());
        }
    }

    /**
     * 设置左上 右上 右下 左下圆角
     *
     * @param view       view
     * @param leftTop    左上角
     * @param rightTop   右上角
     * @param rightBoom  右下角
     * @param leftBottom 左下角
     */
    public static void setBlurCornerRadiusAll(View view, float leftTop, float rightTop, float rightBoom, float leftBottom) {
        // The four-float overload has its own cache field; if it cannot be found, the call does
        // nothing.
        if (view == null) {
            return;
        }
        if (sMethodSetMaterialCornerRadius4 == null) {
            sMethodSetMaterialCornerRadius4 = CanvasUtils.getDeclaredMethod(view.getClass(), "setMaterialCornerRadius", float.class, float.class, float.class, float.class);
        }
        if (sMethodSetMaterialCornerRadius4 == null) {
            return;
        }
        try {
            sMethodSetMaterialCornerRadius4.setAccessible(true);
            sMethodSetMaterialCornerRadius4.invoke(view, leftTop, rightTop, rightBoom, leftBottom);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "invoke setBlurCornerRadius error " + e.getMessage());
        }
    }

    /**
     * 先判断是否开启毛玻璃效果，已开启应用模糊效果，未开启则清除
     *
     * @param context                上下文
     * @param view                   毛玻璃效果view
     * @param blurType               毛玻璃类型–6（减）4（加）
     * @param blurParams             毛玻璃参数对象
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled      是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme     是否开启全局护眼毛玻璃白名单
     * @param hasCustomBackground    是否设置自定义背景
     * @param materialNightMode      夜间毛玻璃素材模式
     * @param from                   来源
     * @param callback               回调结果
     */
    public static void setBlurEffectInternal(Context context, View view, int blurType, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasCustomBackground, @IntRange(from = -1, to = 2) int materialNightMode, int from, BlurCallback callback) {
        // A null view, or a restricted blur when from is 1, fails immediately without clearing any
        // existing material, unlike the disabled path at the end.
        if (view == null || (from == 1 && CanvasUtils.isBlurRestricted())) {
            LogUtils2.debug(TAG, "view == null");
            notifyBlurResult(callback, false);
            return;
        }

        // Customized BlurParams leave this path entirely, so none of the table lookup or fps
        // handling below applies to them.
        if (blurParams != null && blurParams.isCustomized()) {
            // 如果是自定义类型的毛玻璃，则走自定义毛玻璃逻辑
            setBlurEffectCustomizedDefault(view, blurParams, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, callback);
            return;
        }
        boolean result = false;
        Context ctx = context;
        if (ctx == null) {
            ctx = view.getContext();
        }
        // The resolved context is used for every later blur-enabled and night-mode check in this
        // call.
        boolean flag = isBlurEnabled(ctx);
        if (LogUtils2.sDebug)
            LogUtils2.debug(TAG, "view:" + view + ",globalBlurEnabled:" + flag + ",sGlobalWindowBlurEnabled:" + sGlobalWindowBlurEnabled + ",sGlobalViewBlurEnabled:" + sGlobalViewBlurEnabled + ",isVivoPhone:" + FeatureUtils.isVivoPhone() + ",isViewBlurEnabled:" + isViewBlurEnabled + ",isApplyGlobalTheme:" + isApplyGlobalTheme + ",hasCustomBackground:" + hasCustomBackground + ",clearMaterialTag:" + LayoutManagerDescriber.toBoolean(VViewUtils.getViewTag(view, R.id.tag_child_view_clear_material), false) + ",materialTag:" + VViewUtils.getViewTag(view, R.id.tag_child_view_clear_material) + ",materialNightMode:" + materialNightMode);
        // Every condition must hold: blur enabled, the global switch for the blur kind (window or
        // view), view blur requested, no global theme, no custom background, the FeatureUtils
        // device check, and no clear-material tag on the view. Example: a view blur while
        // sGlobalViewBlurEnabled is still at its default false fails here and the material is
        // cleared.
        if (flag && (!isWindowBlur || sGlobalWindowBlurEnabled) && (isWindowBlur || sGlobalViewBlurEnabled) && isViewBlurEnabled && !isApplyGlobalTheme && !hasCustomBackground && FeatureUtils.isVivoPhone() && !LayoutManagerDescriber.toBoolean(VViewUtils.getViewTag(view, R.id.tag_child_view_clear_material), false)) {
            // The table result is replaced when BlurParams gives its own blur type, and an
            // explicit BlurParams material overrides both. A -1 from the tables ends the call
            // before that override is considered.
            int material = getMaterialByMode(ctx, view, blurType, materialNightMode);
            // Window blur uses content type 0 and view blur uses 1, unless BlurParams supplies
            // another value.
            int contentType = isWindowBlur ? 0 : 1;
            //如果有传入BlurParams，则使用传入的BlurParams
            if (blurParams != null && blurParams.getBlurType() != -1) {
                material = getMaterialByModeWithoutContext(view, blurParams.getBlurType(), materialNightMode);
            }
            if (material == -1) {
                notifyBlurResult(callback, false);
                return;
            }

            if (blurParams != null) {
                if (blurParams.getContentType() != -1) {
                    LogUtils2.debug(TAG, "custom contentType:" + blurParams.getContentType());
                    contentType = blurParams.getContentType();
                }

                if (blurParams.getMaterial() != -1) {
                    material = blurParams.getMaterial();
                }
            }

            if (LogUtils2.sDebug) {
                LogUtils2.debug(TAG, "final material:" + material + ",final contentType:" + contentType);
            }

            //设置毛玻璃
            result = setMaterial(view, material, contentType);
            if (LogUtils2.sDebug) {
                LogUtils2.debug(TAG, "blur result:" + result);
            }

            // 回调
            notifyBlurResult(callback, result);

            if (blurParams != null && blurParams.hasPendingTask()) {
                blurParams.runPendingTask();
            }

            // An unset or -1 fps falls back to 60.
            if (blurParams != null && blurParams.getFps() != -1) {
                setMaterialFps(view, blurParams.getFps());
            } else {
                // 默认帧率60
                setMaterialFps(view, 60);
            }

            if (blurParams != null) {
                if (blurParams.getForceUpdateBg() != -1) {
                    setMaterialForceUpdateBg(view, blurParams.getForceUpdateBg() != 0);
                }

                if (blurParams.getBlurProvider() != null) {
                    BlurMaterialProvider blurMaterialProvider = blurParams.getBlurProvider();
                    setBlurCornerRadiusAll(view, blurMaterialProvider.leftTop, blurMaterialProvider.rightTop, blurMaterialProvider.rightBottom, blurMaterialProvider.leftBottom);
                }

                if (blurParams.getMaterialAlpha() != -1) {
                    setMaterialAlphaDefault(view, blurParams.getMaterialAlpha());
                }

                if (blurParams.getRegion() != null) {
                    setMaterialRegion(view, blurParams.getRegion(), blurParams.getRegionRadius());
                }

                if (blurParams.getGroupId() != -1) {
                    setMaterialGroupId(view, blurParams.getGroupId());
                }

                if (blurParams.getDarkenPercent() != -1) {
                    setMaterialDarkenPercent(view, blurParams.getDarkenPercent());
                }
                if (blurParams.hasAutoClipToOutline()) {
                    setWindowBlurAutoClip(view, blurParams.isAutoClipToOutline());
                }
                if (blurParams.getMarkerColor() != -1) {
                    setWindowBlurMarkerColor(view, blurParams.getMarkerColor());
                }

                // Gray clear is derived only for blur type 19, from the clear-type tables (1 by
                // day, 2 by night), using the same mode rules as the material.
                if (blurParams.getBlurType() == 19) {
                    int clearType = getClearTypeByMode(ctx, view, blurParams.getBlurType(), materialNightMode);
                    if (clearType != -1) {
                        setGrayClear(view, clearType);
                    }
                }
                // This runs for any non-null BlurParams, so a G2 style of -1 actively disables G2
                // rather than leaving it as it was.
                setMaterialG2Style(view, blurParams.getG2Style() != -1);
            }

            // Window blur with blurType 6 or 4 also turns on intersect bounds; the blurType
            // argument is checked, not the BlurParams override.
            if (isWindowBlur) {
                if (blurType == 6 || blurType == 4) {
                    CanvasUtils.invokeMethod(view, "setMaterialIntersectBounds", new Class[]{boolean.class}, new Object[]{true});
                }
            }
        } else {
            LogUtils2.debug(TAG, "can not setBlurEffect");
            // Clearing here removes any material set by an earlier call, so the view shows no blur
            // once conditions stop holding.
            clearMaterial(view);
            notifyBlurResult(callback, false);
        }
    }

    /**
     * 设置view的毛玻璃
     *
     * @param context                上下文
     * @param view                   毛玻璃效果view
     * @param blurType               毛玻璃类型–6（减）4（加）
     * @param blurParams             毛玻璃参数对象
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled      是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme     是否开启全局护眼毛玻璃白名单
     * @param hasCustomBackground    是否设置自定义背景
     * @param materialNightMode      夜间毛玻璃素材模式
     * @param callback               回调结果
     */
    public static void setBlurEffectWithContext(Context context, View view, int blurType, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasCustomBackground, @IntRange(from = -1, to = 2) int materialNightMode, BlurCallback callback) {
        // from 0 means the restriction check in setBlurEffectInternal does not apply.
        setBlurEffectInternal(context, view, blurType, blurParams, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, materialNightMode, 0, callback);
    }

    /**
     * 设置view的毛玻璃
     *
     * @param view        毛玻璃效果view
     * @param blurType    毛玻璃类型
     * @param blurParams  毛玻璃参数对象
     * @param isWindowBlur  是否需要设置窗口毛玻璃效果
     * @param callback      回调结果
     */
    public static void setBlurEffectForView(View view, int blurType, BlurParams blurParams, boolean isWindowBlur, BlurCallback callback) {
        // View blur requested, no global theme and no custom background, with night tag 0.
        setBlurEffectSimple(view, blurType, blurParams, isWindowBlur, true, false, false, callback);
    }

    /**
     * 设置view的毛玻璃
     *
     * @param view                   毛玻璃效果view
     * @param blurType               毛玻璃类型–6（减）4（加）
     * @param blurParams             毛玻璃参数对象
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled      是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme     是否开启全局护眼毛玻璃白名单
     * @param hasCustomBackground    是否设置自定义背景
     * @param materialNightMode      夜间毛玻璃素材模式
     * @param from                   来源，用于判断是否是特殊的来源
     * @param callback               回调结果
     */
    public static void setBlurEffectByModeAndType(View view, int blurType, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasCustomBackground, @IntRange(from = -1, to = 2) int materialNightMode, int from, BlurCallback callback) {
        // A null context makes setBlurEffectInternal use the view's own context.
        setBlurEffectInternal(null, view, blurType, blurParams, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, materialNightMode, from, callback);
    }

    /**
     * 设置view的毛玻璃
     *
     * @param view                   毛玻璃效果view
     * @param blurType               毛玻璃类型–6（减）4（加）
     * @param blurParams             毛玻璃参数对象
     * @param isWindowBlur           是否需要设置窗口毛玻璃效果
     * @param isViewBlurEnabled      是否设置view级别的毛玻璃
     * @param isApplyGlobalTheme     是否开启全局护眼毛玻璃白名单
     * @param hasCustomBackground    是否设置自定义背景
     * @param materialNightMode      夜间毛玻璃素材模式
     * @param callback               回调结果
     */
    public static void setBlurEffectWithNightMode(View view, int blurType, BlurParams blurParams, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasCustomBackground, @IntRange(from = -1, to = 2) int materialNightMode, BlurCallback callback) {
        // A null context makes the view's context drive blur checks and night-mode lookups.
        setBlurEffectWithContext(null, view, blurType, blurParams, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, materialNightMode, callback);
    }
}

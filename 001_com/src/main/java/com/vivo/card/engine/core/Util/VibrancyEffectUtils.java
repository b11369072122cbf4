/*
 * Wraps hidden View methods that apply and clear blur and material effects, calling them through
 * reflection. Each wrapper looks up its Method on first use and caches it in a static field, then
 * invokes it on the given view; later calls reuse the cached Method. Most wrappers catch failures
 * from lookup or invocation and log them as warnings, so a missing method becomes a no-op and the
 * boolean wrappers return false. The string and integer constants name material versions and their
 * light and night level indices for callers to pass on.
 */
package com.vivo.card.engine.core.Util;

import android.os.FtBuild;
import android.view.View;

import java.lang.reflect.Method;

public class VibrancyEffectUtils {
    private static final String TAG = "VibrancyEffectUtils";
    /**
     * Cached reflective handles. Each stays null until its lookup succeeds, so a failed lookup is
     * retried on the next call. The two setMaterialCustomized handles are kept apart because they
     * target different overloads, one with 10 parameters and one with 13.
     */
    private static Method mSetMaterialCustomizedOS6;
    private static Method mSetMaterialCustomized;
    private static Method mSetMaterialGroupID;
    private static Method mClearBackdropBlurEffect;
    private static Method sClearVibrancyEffect;
    private static Method mSetMaterial;
    private static Method mSetMaterialAlpha;
    private static Method setMaterialCornerRadius;
    private static Method mSetMaterialForceUpdateBg;
    private static Method mChooseMaterialBlurIteration;
    private static Method sMethodEnableMaterialG2Style;
    static public final String VIBRANCY_EFFECT_COLOR_V1 = "V1";
    static public final String VIBRANCY_EFFECT_COLOR_V1_5  = "V1_5";
    static public final String VIBRANCY_EFFECT_COLOR_V2 = "V2";
    static public final String VIBRANCY_EFFECT_COLOR_V3 = "V3";
    // MATERIAL_LEVEL
    static public int VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V1 = 101;
    static public int VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V1_5 = 111;
    static public int VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V2 = 102;
    static public int VIBRANCY_EFFECT_COLOR_INDEX_LIGHT_V3 = 103;

    // MATERIAL_NIGHT_LEVEL
    static public int VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V1 = 151;
    static public int VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V1_5 = 151;
    static public int VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V2 = 152;
    static public int VIBRANCY_EFFECT_COLOR_INDEX_NIGHT_V3 = 153;

    /**
     * Invokes the hidden chooseMaterialBlurIteration(int) with blurLevel. A null view makes invoke
     * throw, which is caught and logged the same way as a missing method.
     */
    public static void chooseMaterialBlurIteration(View view, int blurLevel) {
        try {
            if (mChooseMaterialBlurIteration == null) {
                Class[] paramTypes = {int.class};
                mChooseMaterialBlurIteration = View.class.getDeclaredMethod("chooseMaterialBlurIteration", paramTypes);
                mChooseMaterialBlurIteration.setAccessible(true);
            }
            mChooseMaterialBlurIteration.invoke(view, blurLevel);
            VivoLog.d(TAG, "chooseMaterialBlurIteration success, blurLevel:" + blurLevel);
        } catch (Exception e) {
            VivoLog.w(TAG, "chooseMaterialBlurIteration exception, ", e);
        }
    }

    /**
     * Calls the hidden no-argument clearBackdropBlurEffect. There is no version or null check
     * here, so either kind of failure only produces a warning log.
     */
    public static void clearBackdropBlurEffect(View view) {
        try {
            if (mClearBackdropBlurEffect == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                mClearBackdropBlurEffect = viewClass.getDeclaredMethod("clearBackdropBlurEffect");
                mClearBackdropBlurEffect.setAccessible(true);
            }
            mClearBackdropBlurEffect.invoke(view);
            VivoLog.d(TAG, "clearBackdropBlurEffect success");
        } catch (Exception e) {
            VivoLog.w(TAG, "clearBackdropBlurEffect exception, ", e);
        }
    }

    public static void clearVibrancyEffect(View view) {
        // On ROM versions below 16.0 the call returns before any lookup, so the cached Method
        // stays null on those systems.
        if (FtBuild.getRomVersion() < 16.0f) {
            return;
        }

        try {
            // A null view returns here with a debug log and never reaches invoke.
            if (view == null) {
                VivoLog.d(TAG, "view is Null");
                return;
            }

            if (sClearVibrancyEffect == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                sClearVibrancyEffect = viewClass.getDeclaredMethod("clearVibrancyEffect");
                sClearVibrancyEffect.setAccessible(true);
            }
            sClearVibrancyEffect.invoke(view);
            VivoLog.d(TAG, "clearVibrancyEffect success");
        } catch (Exception e) {
            VivoLog.w(TAG, "clearVibrancyEffect exception, ", e);
        }
    }

    /**
     * 设置材质样式
     */
    public static boolean setMaterial(View view, int dialogThemeId, int themeId) {
        // Returns the boolean the hidden setMaterial(int, int) gives back. Any lookup, invoke or
        // cast failure leaves ret at false.
        boolean ret = false;
        try {
            if (mSetMaterial == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                mSetMaterial = viewClass.getDeclaredMethod("setMaterial", int.class, int.class);
                mSetMaterial.setAccessible(true);
            }
            Object result = mSetMaterial.invoke(view, dialogThemeId, themeId);
            ret = (boolean) result;
            VivoLog.d(TAG, "setMaterial success");
        } catch (Exception e) {
            VivoLog.w(TAG, "setMaterial exception, ", e);
        }
        return ret;
    }

    /**
     * 设置材质透明度
     *
     * @param alpha 透明度
     */
    public static boolean setMaterialAlpha(View view, float alpha) {
        // Returns the boolean result of the hidden setMaterialAlpha, or false if the lookup, call
        // or cast fails. The alpha value is boxed when it is passed to invoke.
        boolean ret = false;
        try {
            if (mSetMaterialAlpha == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                mSetMaterialAlpha = viewClass.getDeclaredMethod("setMaterialAlpha", Float.class);
                mSetMaterialAlpha.setAccessible(true);
            }
            Object result = mSetMaterialAlpha.invoke(view, alpha);
            ret = (boolean) result;
            VivoLog.d(TAG, "setMaterial success");
        } catch (Exception e) {
            VivoLog.w(TAG, "setMaterial exception, ", e);
        }
        return ret;
    }

    /**
     * 设置材质圆角
     *
     * @param radiusInPx 半径
     */
    public static boolean setMaterialCornerRadius(View view, float radiusInPx) {
        // The hidden method's return value is ignored here. A true result only means the call
        // completed without throwing.
        boolean ret = false;
        try {
            if (setMaterialCornerRadius == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                setMaterialCornerRadius = viewClass.getDeclaredMethod("setMaterialCornerRadius", float.class);
                setMaterialCornerRadius.setAccessible(true);
            }
            setMaterialCornerRadius.invoke(view, radiusInPx);
            ret = true;
            VivoLog.d(TAG, "setMaterialCornerRadius success");
        } catch (Exception e) {
            VivoLog.w(TAG, "setMaterialCornerRadius exception, ", e);
        }
        return ret;
    }

    public static void setMaterialCustomized(View view, float blurRadius, float saturation, int bdColorResId,
                                             float bdThickness, int shadowColorResId, int shadowRadiusResId,
                                             float shadowXOffset, int shadowYOffsetId) {
        // Fills in shadowAlpha 1f and backgroundColorResId 0, then delegates to the overload that
        // takes those two values, which calls the 10-parameter hidden method.
        setMaterialCustomized(view, blurRadius, saturation, bdColorResId, bdThickness,
                shadowColorResId, shadowRadiusResId, shadowXOffset, shadowYOffsetId,
                1f, 0);
    }

    public static void setMaterialCustomizedOS6(View view, float blurRadius, float saturation, int bdColorResId,
                                                float bdThickness, int shadowColorResId, int shadowRadiusResId,
                                                float shadowXOffset, int shadowYOffsetId, int bdStrokeColorResID,
                                                float shadowAlpha, int backgroundColorResId) {
        // Targets the 13-parameter hidden setMaterialCustomized. The first eight arguments match
        // the 10-parameter form; bdStrokeColorResID, shadowAlpha and backgroundColorResId follow,
        // then two trailing values fixed here at 1f and 0.
        try {
            if (mSetMaterialCustomizedOS6 == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                // The parameter types listed here must stay in step with the argument order of the
                // invoke below. If they drift apart, the lookup or the invoke fails, and only a
                // warning is logged.
                mSetMaterialCustomizedOS6 = viewClass.getDeclaredMethod("setMaterialCustomized",
                        float.class, float.class, int.class, float.class, int.class, int.class, float.class,
                        int.class, int.class, float.class, int.class, float.class, int.class);
                mSetMaterialCustomizedOS6.setAccessible(true);
            }
            mSetMaterialCustomizedOS6.invoke(view, blurRadius, saturation, bdColorResId, bdThickness,
                    shadowColorResId, shadowRadiusResId, shadowXOffset, shadowYOffsetId,
                    bdStrokeColorResID,
                    shadowAlpha, backgroundColorResId, 1f, 0);
            VivoLog.d(TAG, "setMaterialCustomized success");
        } catch (Exception e) {
            VivoLog.w(TAG, "setMaterialCustomized exception, ", e);
        }
    }

    public static void setMaterialForceUpdateBg(View view, boolean alpha) {
        try {
            if (mSetMaterialForceUpdateBg == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                mSetMaterialForceUpdateBg = viewClass.getDeclaredMethod("setMaterialForceUpdateBg", boolean.class);
                mSetMaterialForceUpdateBg.setAccessible(true);
            }
            // Passes the boolean parameter alpha straight to the hidden
            // setMaterialForceUpdateBg(boolean).
            mSetMaterialForceUpdateBg.invoke(view, alpha);

            VivoLog.d(TAG, "setMaterialForceUpdateBg success");
        } catch (Exception e) {
            VivoLog.w(TAG, "setMaterialForceUpdateBg exception, ", e);
        }
    }

    public static void setMaterialG2Style(View view, boolean forceUpdate) {
        // Resolves enableMaterialG2Style through ReflectUtils using the given view and caches the
        // result. Only the invoke sits inside the try. Failures there are logged at error level
        // under the tag VBlurUtils, not under this class's tag.
        if (sMethodEnableMaterialG2Style == null) {
            sMethodEnableMaterialG2Style = ReflectUtils.getDeclaredMethod(view,
                    "enableMaterialG2Style", boolean.class);
        }
        try {
            sMethodEnableMaterialG2Style.invoke(view, forceUpdate);
        } catch (Exception e) {
            VivoLog.e("VBlurUtils", "setMaterialG2Style fail:" + e.getMessage());
        }

    }

    // 设置同一界面内毛玻璃控件，不同材质等级的背景色标识符
    public static void setMaterialGroupID(View view, int groupID) {
        // Passes groupID to the hidden setMaterialGroupID(int). The log messages use the cache
        // field name mSetMaterialGroupID.
        try {
            if (mSetMaterialGroupID == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                mSetMaterialGroupID = viewClass.getDeclaredMethod("setMaterialGroupID", int.class);
                mSetMaterialGroupID.setAccessible(true);
            }
            mSetMaterialGroupID.invoke(view, groupID);
            VivoLog.d(TAG, "mSetMaterialGroupID success");
        } catch (Exception e) {
            VivoLog.w(TAG, "mSetMaterialGroupID exception, ", e);
        }
    }

    /**
     * @param blurRadius       高斯模糊层内容的半径
     * @param saturation       饱和度增益比例
     * @param bdColorResId     描边颜色
     * @param bdThickness      描边厚度
     * @param shadowColorResId 边缘投影颜色
     * @param shadowRadiusResId   边缘投影半径
     * @param shadowXOffsetDp  水平方向边缘阴影偏移量
     * @param shadowYOffsetId  竖直方向边缘阴影偏移量
     */
    public static void setMaterialCustomized(View view, float blurRadius, float saturation, int bdColorResId,
                                             float bdThickness, int shadowColorResId, int shadowRadiusResId,
                                             float shadowXOffsetDp, int shadowYOffsetId, float shadowAlpha,
                                             int backgroundColorResId) {
        // The types passed to getDeclaredMethod follow the invoke argument order: blurRadius,
        // saturation, bdColorResId, bdThickness, shadowColorResId, shadowRadiusResId,
        // shadowXOffsetDp, shadowYOffsetId, shadowAlpha and backgroundColorResId. Changing one
        // side without the other makes the call fail with only a warning.
        try {
            if (mSetMaterialCustomized == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                mSetMaterialCustomized = viewClass.getDeclaredMethod("setMaterialCustomized",
                        float.class, float.class, int.class, float.class, int.class, int.class, float.class,
                        int.class, float.class, int.class);
                mSetMaterialCustomized.setAccessible(true);
            }
            mSetMaterialCustomized.invoke(view, blurRadius, saturation, bdColorResId, bdThickness, shadowColorResId,
                    shadowRadiusResId, shadowXOffsetDp, shadowYOffsetId, shadowAlpha, backgroundColorResId);

            VivoLog.d(TAG, "setMaterialCustomized success");
        } catch (Exception e) {
            VivoLog.w(TAG, "setMaterialCustomized exception, ", e);
        }
    }
}

/*
 * Drives the platform's realtime blur (material) methods on View and ViewRootImpl, which are
 * reached only by reflection. Most setters pass the target class name, the method name, an array
 * of primitive parameter types and the arguments to ReflectUtils2.invokeMethod, so the type array
 * alone picks between overloads that share a name. setMaterialAlpha instead uses a Method resolved
 * once when this file's class is initialized, and setMaterialTemperatureBreak resolves its Method
 * on first use and caches it. Only clearMaterial, setMaterialAlpha and setMaterialTemperatureBreak
 * catch exceptions themselves, and they only log them.
 */
@file:JvmName("ViewBlurKt")

package com.vivo.mirafen.ktx

import android.graphics.RectF
import android.view.View
import android.view.ViewRootImpl
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import app.log.AppLog
import java.lang.reflect.Method

// Reflection wrappers around the platform's realtime blur (material) methods

private val materialAlphaMethod: Method? = try {
    // If View does not declare setMaterialAlpha(float), the lookup throws, the error is logged and
    // the value stays null for the rest of the process, which turns setMaterialAlpha into a no-op.
    View::class.java
        .getDeclaredMethod("setMaterialAlpha", Float::class.java)
        .also { it.isAccessible = true }
} catch (e: Exception) {
    AppLog.error("RealtimeBlur", "getDeclaredMethod setMaterialAlpha error $e")
    null
}

/**
 * Boolean::class.java is the primitive boolean type in Kotlin, so only a method declared with a
 * boolean parameter matches, and the same holds for the Int and Float types in the other wrappers.
 */
fun View.setMaterialTypeContentUseFallback(useFallback: Boolean) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialTypeContentUseFallback",
        arrayOf(Boolean::class.java),
        useFallback
    )
}

fun View.setMaterialUpdateSuppressed(suppressed: Boolean) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialUpdateSuppressed",
        arrayOf(Boolean::class.java),
        suppressed
    )
}

fun View.setMaterialUsePreservedTexture(usePreviousTexture: Boolean) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialUsePreservedTexture",
        arrayOf(Boolean::class.java),
        usePreviousTexture
    )
}

/**
 * Integer.TYPE is the same primitive int class as Int::class.java used elsewhere, so either
 * spelling selects an int parameter.
 */
fun View.setVibrancyEffect(style: Int) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setVibrancyEffect",
        arrayOf(Integer.TYPE),
        style
    )
}

fun View.chooseMaterialBlurIteration(blurLevel: Int) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "chooseMaterialBlurIteration",
        arrayOf(Int::class.java),
        blurLevel
    )
}

/**
 * Unlike the invokeMethod wrappers, any Exception from the no-argument call is caught here and
 * logged at debug level instead of reaching the caller.
 */
fun View.clearMaterial() {
    try {
        ReflectUtils2.callNoArgMethod(View::class.java, this, "clearMaterial")
    } catch (e: Exception) {
        AppLog.d("RealtimeBlur", "clearMaterial: e = $e")
    }
}

fun View.enableMaterialG2Style(enable: Boolean) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "enableMaterialG2Style",
        arrayOf(Boolean::class.java),
        enable
    )
}



fun View.resetMaterialClipWhenBlend(clip: Boolean) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "resetMaterialClipWhenBlend",
        arrayOf(Boolean::class.java),
        clip
    )
}

/**
 * Sets style and content type through the two-int setMaterial overload; when contentType is 3 it
 * then calls resetMaterialClipWhenBlend(true), always after setMaterial.
 */
fun View.setMaterial(style: Int, contentType: Int) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterial",
        arrayOf(Int::class.java, Int::class.java),
        style,
        contentType
    )
    if (contentType == 3) {
        resetMaterialClipWhenBlend(true)
    }
}

/**
 * A null cached Method skips the call through the safe call; invocation errors are swallowed and
 * logged only when AppLog.isDebug is true.
 */
fun View.setMaterialAlpha(alpha: Float) {
    try {
        materialAlphaMethod?.invoke(this, alpha)
    } catch (e: Exception) {
        if (AppLog.isDebug) {
            AppLog.e("RealtimeBlur", "setMaterialAlpha invoke error $e")
        }
    }
}

fun View.setMaterialBlurRadius(blurRadius: Float) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialBlurRadius",
        arrayOf(Float::class.java),
        blurRadius
    )
}

fun View.setMaterialCornerRadius(radius: Float) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialCornerRadius",
        arrayOf(Float::class.java),
        radius
    )
}

fun View.setMaterialCrossFadeAlpha(alpha: Float) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialCrossFadeAlpha",
        arrayOf(Float::class.java),
        alpha
    )
}

/**
 * Reaches the ten-parameter setMaterialCustomized: blur radius and saturation, then two masks of
 * color, opacity and fusion each, then final opacity and fusion; the type array must list types in
 * the same order as the arguments or no method matches.
 */
fun View.setMaterialCustomizedWithTwoMasks(
    blurRadius: Float,
    saturation: Float,
    maskColor1: Int,
    maskOpacity1: Float,
    maskFusion1: Int,
    maskColor2: Int,
    maskOpacity2: Float,
    maskFusion2: Int,
    finalOpacity: Float,
    finalFusion: Int
) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialCustomized",
        arrayOf(
            Float::class.java,
            Float::class.java,
            Int::class.java,
            Float::class.java,
            Int::class.java,
            Int::class.java,
            Float::class.java,
            Int::class.java,
            Float::class.java,
            Int::class.java
        ),
        blurRadius,
        saturation,
        maskColor1,
        maskOpacity1,
        maskFusion1,
        maskColor2,
        maskOpacity2,
        maskFusion2,
        finalOpacity,
        finalFusion
    )
}

/**
 * Same method name with thirteen parameters: a third color, opacity and fusion triple is inserted
 * before the final opacity and fusion, and only the type array tells this overload from the
 * two-mask one.
 */
fun View.setMaterialCustomizedWithThreeMasks(
    blurRadius: Float,
    saturation: Float,
    maskColor1: Int,
    maskOpacity1: Float,
    maskFusion1: Int,
    maskColor2: Int,
    maskOpacity2: Float,
    maskFusion2: Int,
    maskColor3: Int,
    maskOpacity3: Float,
    maskFusion3: Int,
    finalOpacity: Float,
    finalFusion: Int
) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialCustomized",
        arrayOf(
            Float::class.java,
            Float::class.java,
            Int::class.java,
            Float::class.java,
            Int::class.java,
            Int::class.java,
            Float::class.java,
            Int::class.java,
            Int::class.java,
            Float::class.java,
            Int::class.java,
            Float::class.java,
            Int::class.java
        ),
        blurRadius,
        saturation,
        maskColor1,
        maskOpacity1,
        maskFusion1,
        maskColor2,
        maskOpacity2,
        maskFusion2,
        maskColor3,
        maskOpacity3,
        maskFusion3,
        finalOpacity,
        finalFusion
    )
}

fun View.setMaterialDarkenPercent(darkenPercent: Float) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialDarkenPercent",
        arrayOf(Float::class.java),
        darkenPercent
    )
}

fun View.setMaterialFPS(requestedFps: Int) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialFPS",
        arrayOf(Int::class.java),
        requestedFps
    )
}

fun View.setMaterialFixChangingSubset(fix: Boolean) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialFixChangingSubset",
        arrayOf(Boolean::class.java),
        fix
    )
}

/**
 * Same argument order as setMaterial, but it calls setMaterialForce and has no contentType-3
 * follow-up.
 */
fun View.setMaterialForce(style: Int, contentType: Int) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialForce",
        arrayOf(Int::class.java, Int::class.java),
        style,
        contentType
    )
}

fun View.setMaterialForceUpdateBg(force: Boolean) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialForceUpdateBg",
        arrayOf(Boolean::class.java),
        force
    )
}

/**
 * Looks the method up on ViewRootImpl by class name and invokes it on this root rather than on a
 * View.
 */
fun ViewRootImpl.setMaterialGlobalRecordingFrameRate(frameRate: Int) {
    ReflectUtils2.invokeMethod(
        ViewRootImpl::class.java.name,
        this,
        "setMaterialGlobalRecordingFrameRate",
        arrayOf(Int::class.java),
        frameRate
    )
}

/**
 * Two floats select the setMaterialGradientHeight overload without an alpha style; the function
 * below reaches the three-parameter overload of the same method.
 */
fun View.setMaterialGradientHeight(gradientStart: Float, gradientEnd: Float) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialGradientHeight",
        arrayOf(Float::class.java, Float::class.java),
        gradientStart,
        gradientEnd
    )
}

fun View.setMaterialGradientHeightWithAlphaStyle(gradientStart: Float, gradientEnd: Float, alphaChangeStyle: Int) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialGradientHeight",
        arrayOf(Float::class.java, Float::class.java, Int::class.java),
        gradientStart,
        gradientEnd,
        alphaChangeStyle
    )
}

/**
 * Logs the level at debug before the call; the directions and layer flags pass through unchanged
 * as int, int, int, boolean, boolean.
 */
fun View.setMaterialGradientLevel(
    level: Int,
    directionX: Int,
    directionY: Int,
    isUseBlurLayersX: Boolean,
    isUseBlurLayersY: Boolean
) {
    AppLog.d("RealtimeBlur", "setMaterialGradientLevel: $level")
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialGradientLevel",
        arrayOf(Int::class.java, Int::class.java, Int::class.java, Boolean::class.java, Boolean::class.java),
        level,
        directionX,
        directionY,
        isUseBlurLayersX,
        isUseBlurLayersY
    )
}

fun View.setMaterialGroupID(id: Int) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialGroupID",
        arrayOf(Int::class.java),
        id
    )
}

fun View.setMaterialMaskColor(
    thresholdOfGray: Int,
    thresholdOfAreaGray: Int,
    thresholdOfMax: Float,
    lightMask: Int,
    darkMask: Int
) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialMaskColor",
        arrayOf(Int::class.java, Int::class.java, Float::class.java, Int::class.java, Int::class.java),
        thresholdOfGray,
        thresholdOfAreaGray,
        thresholdOfMax,
        lightMask,
        darkMask
    )
}

fun View.setMaterialMode(mode: Int) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialMode",
        arrayOf(Int::class.java),
        mode
    )
}

/**
 * Passes the RectF and one radius to the two-parameter setMaterialRegion; the function below
 * reaches the five-parameter overload with corner radii in the order top-left, top-right,
 * bottom-left, bottom-right.
 */
fun View.setMaterialRegion(region: RectF, radius: Float) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialRegion",
        arrayOf(RectF::class.java, Float::class.java),
        region,
        radius
    )
}

fun View.setMaterialRegionWithCorners(
    region: RectF,
    cornerRadiusTL: Float,
    cornerRadiusTR: Float,
    cornerRadiusBL: Float,
    cornerRadiusBR: Float
) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialRegion",
        arrayOf(RectF::class.java, Float::class.java, Float::class.java, Float::class.java, Float::class.java),
        region,
        cornerRadiusTL,
        cornerRadiusTR,
        cornerRadiusBL,
        cornerRadiusBR
    )
}

fun View.setMaterialScale(scale: Float) {
    ReflectUtils2.invokeMethod(
        View::class.java.name,
        this,
        "setMaterialScale",
        arrayOf(Float::class.java),
        scale
    )
}

/**
 * Null until the first successful lookup below, and still null after a failed one, so a failed
 * lookup is retried on the next call.
 */
private var temperatureBreakMethod: Method? = null
fun setMaterialTemperatureBreak(viewRootImpl: ViewRootImpl?, tempBreak: Boolean, timeout: Int) {
    // Returns before any reflection when BlurUtils reports realtime blur as not allowed.
    if (!BlurUtils.isRealtimeBlurAllowed()) return
    try {
        if (temperatureBreakMethod == null) {
            // Resolved by class name and cached before isAccessible is set; the lookup runs even
            // when viewRootImpl is null, so a later call with a root reuses it.
            val declaredMethod = Class.forName("android.view.ViewRootImpl")
                .getDeclaredMethod(
                    "setMaterialTemperatureBreak",
                    Boolean::class.java,
                    Integer.TYPE
                )
            temperatureBreakMethod = declaredMethod
            declaredMethod.isAccessible = true
        }
        if (viewRootImpl != null) {
            // With a null root nothing is invoked, but the success line below is still logged in
            // debug mode.
            temperatureBreakMethod?.invoke(viewRootImpl, tempBreak, timeout)
        }
        if (AppLog.isDebug) {
            AppLog.e("RealtimeBlur", "setMaterialTemperatureBreak success: $temperatureBreakMethod  viewRootImpl:$viewRootImpl")
        }
    } catch (e: Exception) {
        // Lookup and invocation failures are both caught here and logged at debug level, so the
        // caller carries on.
        AppLog.d("RealtimeBlur", "setMaterialTemperatureBreak exception, $e")
    }
}

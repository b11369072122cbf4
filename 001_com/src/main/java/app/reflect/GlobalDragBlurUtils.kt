/*
 * Builds the blur parameters for a drag shadow and stores them in a PersistableBundle.
 * generateDragBlurParams reads the view's window blur parameters through two hidden View methods
 * called by reflection: first the length, then the values. It stops without changing the bundle if
 * either read fails. It then copies the values and overrides fixed slots with the edge gap, the
 * corner radius and constants. The edge gap comes from calculateEdgeGap, which briefly applies the
 * target scale to the drag view, measures both views on screen and then restores the drag view's
 * transform.
 */
package app.reflect

import android.graphics.Rect
import android.graphics.RectF
import android.os.PersistableBundle
import android.view.View
import app.log.AppLog
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import kotlin.math.abs

/**
 * Returns the absolute distance between each edge of the scaled target and the matching edge of
 * blurView, multiplied by zoomFactor. For example, a 20 px left gap at zoomFactor 1.1 gives 22.
 * The target's pivot and scale are restored before returning, so the view is left as it was found.
 */
private fun calculateEdgeGap(
    blurView: View,
    targetView: View,
    zoomFactor: Float,
    pivotX: Float,
    pivotY: Float
): RectF {
    // targetView的原始属性
    val targetViewPivotX = targetView.pivotX
    val targetViewPivotY = targetView.pivotY
    val targetViewScaleX = targetView.scaleX
    val targetViewScaleY = targetView.scaleY

    // targetView设置缩放以及缩放中心
    targetView.pivotX = pivotX
    targetView.pivotY = pivotY
    targetView.scaleX = zoomFactor
    targetView.scaleY = zoomFactor

    // 获取缩放后blurView左上角相对于屏幕的坐标
    val blurViewArr = intArrayOf(0, 0)
    blurView.getLocationOnScreen(blurViewArr)
    val blurViewRect = Rect().apply {
        left = blurViewArr[0]
        top = blurViewArr[1]
        right = left + blurView.width
        bottom = top + blurView.height
    }

    // 获取缩放后targetView左上角相对于屏幕的坐标
    val targetViewArr = intArrayOf(0, 0)
    targetView.getLocationOnScreen(targetViewArr)
    val targetViewRect = Rect().apply {
        left = targetViewArr[0]
        top = targetViewArr[1]
        right = left + targetView.width
        bottom = top + targetView.height
    }

    // 计算得到模糊边界与原始卡片的间隙，乘上缩放倍数
    val edgeGap = RectF().apply {
        left = (abs(targetViewRect.left - blurViewRect.left) * zoomFactor).toFloat()
        top = (abs(targetViewRect.top - blurViewRect.top) * zoomFactor).toFloat()
        right = (abs(targetViewRect.right - blurViewRect.right) * zoomFactor).toFloat()
        bottom = (abs(targetViewRect.bottom - blurViewRect.bottom) * zoomFactor).toFloat()
    }

    // 恢复属性
    targetView.pivotX = targetViewPivotX
    targetView.pivotY = targetViewPivotY
    targetView.scaleX = targetViewScaleX
    targetView.scaleY = targetViewScaleY

    AppLog.debugLegacy(
        "GlobalDragBlurUtils", "calculateEdgeGap, " +
                "blurViewScale = ${blurView.scaleX}, blurViewRect = $blurViewRect, " +
                "dragViewScale = ${targetView.scaleX}, dragViewRect = $targetViewRect, " +
                "edgeGap = $edgeGap"
    )
    return edgeGap
}

fun generateDragBlurParams(
    blurView: View,
    dragView: View,
    widgetRadius: Float,
    extras: PersistableBundle,
    pivotX: Float,
    pivotY: Float,
    targetScale: Float,
    isBellaVel: Boolean
) {
    // 尝试读取
    val getWindowBlurParamsLength = readWindowBlurParamsLength(blurView)
    AppLog.debugLegacy("GlobalDragBlurUtils", "getWindowBlurParamsLength = $getWindowBlurParamsLength")
    // A length of zero or less means no blur is set up; this includes the -1 returned when the
    // reflective call fails.
    if (getWindowBlurParamsLength <= 0) {
        return
    }

    val paramsArr = FloatArray(getWindowBlurParamsLength)
    val ret = readWindowBlurParams(blurView, paramsArr)
    AppLog.debugLegacy("GlobalDragBlurUtils", "getWindowBlurParams result = $ret")
    // A read that fills a different number of values than the reported length is discarded.
    if (ret != getWindowBlurParamsLength) {
        return
    }

    // 创建用于生成模糊属性的数组
    val doubles = DoubleArray(getWindowBlurParamsLength)

    // g2判断结果仅用于日志
    val supportG2 = SystemPropertyUtil2.isSupportG2()
    // Index 25 is read only when the array holds at least 27 values, so the access is always in
    // range.
    val g2 =
        supportG2 && getWindowBlurParamsLength >= 27 && paramsArr[25] > 0.9

    // 模糊边界与原始卡片的间隙
    val edgeGap = if (isBellaVel) {
        RectF(0.5f, 0.5f, -0.5f, -0.5f)
    } else {
        calculateEdgeGap(blurView, dragView, targetScale, pivotX, pivotY)
    }

    // 圆角半径：非堆叠编辑时按缩放比例计算并减去1.5
    val resilienceRadius =
        if (isBellaVel) widgetRadius.toDouble() else widgetRadius * targetScale - 1.5
    // Slots 0 to 10 and slot 33 are overridden, and every other slot is copied as a double. Slot
    // 33 is reached only when more than 33 values were read. For example, a slot 0 value of 0.2
    // becomes round(0.2 * 500) = 100.0.
    for (i in 0 until getWindowBlurParamsLength) {
        when (i) {
            0 -> doubles[i] = Math.round(paramsArr[i] * 500).toDouble()
            1 -> doubles[i] = 1.0
            2 -> doubles[i] = edgeGap.left.toDouble()
            3 -> doubles[i] = edgeGap.top.toDouble()
            4 -> doubles[i] = edgeGap.right.toDouble()
            5 -> doubles[i] = edgeGap.bottom.toDouble()
            // 6-9 使用圆角半径
            6,7,8,9 -> doubles[i] = resilienceRadius
            10 -> doubles[i] = 0.0
            33 -> doubles[i] = 0.0
            else -> doubles[i] = paramsArr[i].toDouble()
        }
    }
    extras.putDoubleArray("blurparam", doubles)
    extras.putBoolean("showBlur", true)
    extras.putBoolean("needHideWhenInit", true)
    extras.putInt("refreshRate", 60)
    AppLog.debugLegacy("GlobalDragBlurUtils", "generateDragBlurParam : doubles size = $getWindowBlurParamsLength, " +
            "g2 =$g2, supportG2 = $supportG2")
}

/**
 * Both readers return -1 when the hidden method is missing or the call throws, and the callers
 * treat -1 as failure. Here the return value is the number of values written into paramIn.
 */
private fun readWindowBlurParams(view: View, paramIn: FloatArray?): Int {
    try {
        val getWindowBlurParams = View::class.java
            .getDeclaredMethod("getWindowBlurParams", *arrayOf<Class<*>>(FloatArray::class.java))
        getWindowBlurParams.isAccessible = true
        return getWindowBlurParams.invoke(view, paramIn) as Int
    } catch (e: Exception) {
        AppLog.error("GlobalDragBlurUtils", "getWindowBlurParams error: $e")
    }
    return -1
}

private fun readWindowBlurParamsLength(view: View): Int {
    try {
        val getWindowBlurParamsLength = View::class.java
            .getDeclaredMethod("getWindowBlurParamsLength")
        getWindowBlurParamsLength.isAccessible = true
        return getWindowBlurParamsLength.invoke(view) as Int
    } catch (e: Exception) {
        AppLog.error("GlobalDragBlurUtils", "getWindowBlurParamsLength error: $e")
    }
    return -1
}

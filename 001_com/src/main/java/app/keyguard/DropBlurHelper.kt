/*
 * Reads blur settings from a drag event's clip description extras, then moves a blur rectangle and
 * its corner radius from a start position toward a target rectangle as progress goes from 0 to 1.
 * The companion functions read the flag and the double array. The constructor turns the array, the
 * drag offset and the surface size into start edges and stores a delta for each edge. computeFrame
 * writes each frame into one reused array.
 */
package app.keyguard

import android.view.DragEvent
import java.util.Arrays
import kotlin.jvm.JvmStatic

class DropBlurHelper(
    curX: Float,
    curY: Float,
    blurParams: FloatArray,
    surfaceWidth: Int,
    surfaceHeight: Int,
    targetLeftTopX: Float,
    targetLeftTopY: Float,
    targetRightBottomX: Float,
    targetRightBottomY: Float
) {
    /**
     * computeFrame overwrites and returns this same array on every call, so a caller must copy it
     * to keep an earlier frame.
     */
    private var calculateResult = emptyArray<FloatArray>()

    companion object {
        @JvmStatic
        fun isBlurEnabled(event: DragEvent?): Boolean {
            // A null event, clip description or extras, or a missing key, each gives false.
            return event?.clipDescription?.extras?.getBoolean("showBlur", false) ?: false
        }

        @JvmStatic
        fun getBlurParams(event: DragEvent?, key: String): FloatArray {
            // The return inside apply leaves getBlurParams itself, so a non-empty array comes back
            // as floats and an absent or empty one falls through to the empty result.
            event?.clipDescription?.extras?.getDoubleArray(key)?.apply {
                if (this.isNotEmpty()) {
                    val ret = FloatArray(this.size)
                    for (i in this.indices) {
                        ret[i] = this[i].toFloat()
                    }
                    return ret
                }
            }
            return floatArrayOf()
        }
    }

    private var blurParams = floatArrayOf()
    private var blurWidth = 0
    private var blurHeight = 0

    // 原始位置距离边界的距离
    private var originLeftDistance = 0f
    private var originTopDistance = 0f
    private var originRightDistance = 0f
    private var originBottomDistance = 0f

    // 点击圆角值
    private var originCornerRadius = 0f

    // 目标位置距离边界的距离
    private var targetMarginLeft = 0f
    private var targetMarginTop = 0f
    private var targetMarginRight = 0f
    private var targetMarginBottom = 0f

    // 每个方向距离最终的差距
    private var blurTotalLeftAnimPx = 0f
    private var blurTotalTopAnimPx = 0f
    private var blurTotalRightAnimPx = 0f
    private var blurTotalBottomAnimPx = 0f

    init {
        // 初始为原始视图的模糊参数
        this.blurParams = floatArrayOf()
        calculateResult = arrayOf(this.blurParams.clone()
        )

        // 原始位置距离边界的距离，设定的边界与originLeftDistance适配，这里的originXXXDistance只代表单个x和y点击相关视图的模糊参数
        originLeftDistance = blurParams[2] + curX
        originTopDistance = blurParams[3] + curY
        // blurParams[4] and [5] are insets from the far edge; the right and bottom edges move with
        // the drag offset as left and top do. For example, with surfaceWidth 1080, curX 0 and
        // blurParams[4] 100, the right edge is at 980.
        originRightDistance = surfaceWidth + curX - blurParams[4]
        originBottomDistance = surfaceHeight + curY - blurParams[5]

        // 点击圆角值
        originCornerRadius = blurParams[6]

        // 目标位置距离边界的距离
        targetMarginLeft = targetLeftTopX
        targetMarginTop = targetLeftTopY
        targetMarginRight = targetRightBottomX
        targetMarginBottom = targetRightBottomY

        // 每个方向距离最终的差距
        blurTotalLeftAnimPx = targetLeftTopX - originLeftDistance
        blurTotalTopAnimPx = targetLeftTopY - originTopDistance
        blurTotalRightAnimPx = targetRightBottomX - originRightDistance
        blurTotalBottomAnimPx = targetRightBottomY - originBottomDistance

        // 初始为原始视图的模糊参数
        calculateResult = arrayOf(
            blurParams.clone()
        )
    }

    fun computeFrame(groupProgress: Float): Array<FloatArray> {
        // 原始点击View相对左上角位置和圆角
        calculateResult[0][2] = (originLeftDistance + blurTotalLeftAnimPx * groupProgress)
        calculateResult[0][3] = (originTopDistance + blurTotalTopAnimPx * groupProgress)
        calculateResult[0][4] = (originRightDistance + blurTotalRightAnimPx * groupProgress)
        calculateResult[0][5] = (originBottomDistance + blurTotalBottomAnimPx * groupProgress)
        // The radius shrinks linearly to zero in all four corner slots; a radius of 40 at progress
        // 0.25 gives 30.
        val nextValue = (1 - groupProgress) * originCornerRadius
        calculateResult[0][6] = nextValue
        calculateResult[0][7] = nextValue
        calculateResult[0][8] = nextValue
        calculateResult[0][9] = nextValue
        return calculateResult
    }

    override fun toString(): String {
        return "DropBlurHelper(blurParams=${Arrays.toString(blurParams)}, surfaceWidth=$blurWidth, surfaceHeight=$blurHeight, originLeftDistance=$originLeftDistance, originTopDistance=$originTopDistance, originRightDistance=$originRightDistance, originBottomDistance=$originBottomDistance, originCornerRadius=$originCornerRadius, targetMarginLeft=$targetMarginLeft, targetMarginTop=$targetMarginTop, targetMarginRight=$targetMarginRight, targetMarginBottom=$targetMarginBottom, blurTotalLeftAnimPx=$blurTotalLeftAnimPx, blurTotalTopAnimPx=$blurTotalTopAnimPx, blurTotalRightAnimPx=$blurTotalRightAnimPx, blurTotalBottomAnimPx=$blurTotalBottomAnimPx, calculateResult=${Arrays.toString(calculateResult[0])})"
    }
}

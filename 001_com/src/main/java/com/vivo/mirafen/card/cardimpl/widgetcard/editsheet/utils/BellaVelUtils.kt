/*
 * Works out sizes and scale factors for stack edit items from a nested dimension resource, and
 * adds helpers for a view's on-screen bounds, integer clamping and reporting content changes. Both
 * size helpers read R.array.stack_edit_item_size, whose entries each point to a sub-array whose
 * first item is a dimension resource. A spanX of 2 uses the first entry, and a spanX of 4 uses the
 * entry at spanY, capped to the last index. Any other spanX, or any exception while reading,
 * leaves the width at 0.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.widgetcard.R
import kotlin.math.min

private const val TAG = "BellaVelUtils"

fun computeBellaVelItemSize(
    context: Context, spanX: Int,
    spanY: Int, normalWidgetSize: IntArray
): IntArray {
    // The width stays 0 for an unhandled spanX or a failed lookup, and the scale below then makes
    // the height 0 as well.
    val sizeWH = intArrayOf(0, 0)
    try {
        context.resources.also { resources ->
            resources.obtainTypedArray(R.array.stack_edit_item_size).also {
                when(spanX) {
                    2 -> {
                        resources.obtainTypedArray(it.getResourceId(0, 0)).also {
                            sizeWH[0] = resources.getDimensionPixelOffset(it.getResourceId(0, 0))
                            it.recycle()
                        }
                    }
                    4 -> {
                        // If the outer array has 3 entries and spanY is 4, the index is min(4, 2)
                        // = 2, which is the last entry.
                        resources.obtainTypedArray(it.getResourceId(min(spanY, it.length() - 1), 0)).also {
                            sizeWH[0] = resources.getDimensionPixelOffset(it.getResourceId(0, 0))
                            it.recycle()
                        }
                    }
                }
                it.recycle()
            }
        }
    } catch (e: Exception) {
        AppLog.error(TAG, "calculate stack edit item size error: $e")
    }
    // The height keeps the normal widget's aspect ratio. For example, a normal size of 200x100 and
    // a width of 300 give a scale of 1.5 and a height of 150.
    val scale = sizeWH[0].toFloat() / normalWidgetSize[0]
    sizeWH[1] = (normalWidgetSize[1] * scale).toInt()

    return sizeWH
}

fun getBellaVelScaleRatio(context: Context, spanX: Int, spanY: Int, normalWidgetSize: IntArray): Float {
    var width = 0
    try {
        context.resources.also { resources ->
            resources.obtainTypedArray(R.array.stack_edit_item_size).also {
                when (spanX) {
                    2 -> {
                        resources.obtainTypedArray(it.getResourceId(0, 0)).also { subArray ->
                            width = resources.getDimensionPixelOffset(subArray.getResourceId(0, 0))
                            subArray.recycle()
                        }
                    }
                    4 -> {
                        resources.obtainTypedArray(it.getResourceId(min(spanY, it.length() - 1), 0)).also { subArray ->
                            width = resources.getDimensionPixelOffset(subArray.getResourceId(0, 0))
                            subArray.recycle()
                        }
                    }
                }
                it.recycle()
            }
        }
    } catch (e: Exception) {
        AppLog.error(TAG, "calculate stack edit item size error: $e")
    }
    // This is the inverse of the scale in computeBellaVelItemSize: normal width divided by edit
    // width. When width is 0, float division gives Infinity, or NaN if the normal width is also 0,
    // instead of throwing.
    return normalWidgetSize[0].toFloat() / width.toFloat()
}

/**
 * When pressed, spans below 4 shrink to 0.98 and wider spans shrink to 0.97; on release the value
 * is 1.05.
 */
fun getBellaVelPressScale(spanX: Int, isPressDown: Boolean) = if(isPressDown) { // 缩小
    if (spanX < 4) 0.98f else 0.97f
}else { // 恢复
    1.05f
}

/**
 * 获取相对于当前屏幕的布局绝对坐标
 */
fun getViewRectOnScreen(itemView: View?, itemViewRect: Rect?) {
    if (itemView == null || itemViewRect == null) {
        return
    }

    val xy = IntArray(2)
    // getLocationOnScreen fills xy with the top-left corner, and the right and bottom edges come
    // from the view's measured size.
    itemView.getLocationOnScreen(xy)
    itemViewRect.left = xy[0]
    itemViewRect.top = xy[1]
    itemViewRect.right = itemViewRect.left + itemView.width
    itemViewRect.bottom = itemViewRect.top + itemView.height
}

fun getViewContentRect(itemView: View?, itemViewRect: Rect?) {
    if (itemView == null || itemViewRect == null) {
        return
    }

    getViewRectOnScreen(itemView, itemViewRect)

    // Under RTL the start side is on the right, so the left edge takes paddingEnd and the right
    // edge takes paddingStart.
    itemViewRect.left += if (BaseUtils.isRtlLayout(itemView.context)) itemView.paddingEnd else itemView.paddingStart
    itemViewRect.right -= if (BaseUtils.isRtlLayout(itemView.context)) itemView.paddingStart else itemView.paddingEnd
    itemViewRect.top += itemView.paddingTop
    itemViewRect.bottom -= itemView.paddingBottom
}

/**
 * The ceiling is tested first, so when floor exceeds ceiling, values above the ceiling still
 * return the ceiling. Example: clamp(15, 0, 10) = 10 and clamp(-3, 0, 10) = 0.
 */
fun clamp(value: Int, floor: Int, ceiling: Int) = if(value > ceiling) ceiling else if (value < floor) floor else value

/**
 * Component lists are joined with "#", so ["a", "b"] becomes "a#b" and an empty list becomes an
 * empty string.
 */
fun reportBellaVelContentChange(updateWay: Int, bfCompList: List<String>, afCompList: List<String>) {
    VivoDataReporter.getInstance().reportEvent(
        0, "35|10050", hashMapOf(
            "up_way" to updateWay.toString(),
            "bf_component" to bfCompList.joinToString("#") { it },
            "af_component" to afCompList.joinToString("#") { it },
            "is_stack_edit" to "1"
        )
    )
}

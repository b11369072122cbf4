/*
 * Loads a network icon with Glide and shows it shrunk inside two concentric stroke rings drawn
 * over its edge. loadIconWithStroke converts the dp sizes to pixels, builds one
 * StrokeCircleDrawable, requests the icon cropped to a circle at the inner size, and hands the
 * result to StrokeIconTarget, which wraps it in a StrokeIconDrawable. The same ring object stays
 * inside that wrapper, so setStrokeVisible can later switch the rings without reloading.
 */
package com.vivo.mirafen.operation.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import kotlin.math.max

object StrokeIconLoader {

    // dp → px
    private fun dpToPx(context: Context, dp: Float): Int {
        // Truncates toward zero: 0.75dp at density 3.0 is 2.25 and becomes 2 px, while at density
        // 1.0 it becomes 0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    /**
     * @param imageView   目标显示图标容器
     * @param iconUrl     icon 网络地址
     * @param showStroke  是否显示描边效果
     * @param outerColor  外环描边颜色
     * @param innerColor  内环描边颜色
     * @param outerWidth  外环描边宽度
     * @param innerWidth  内环描边宽度
     * @param totalSize   总尺寸大小
     * @param fitDarkIcon 是否适配黑暗模式
     */
    fun loadIconWithStroke(
        imageView: ImageView,
        iconUrl: String,
        showStroke: Boolean = true,
        outerColor: Int = Color.WHITE,
        innerColor: Int = Color.BLACK,
        outerWidth: Float = 0.75f,
        innerWidth: Float = 0.75f,
        totalSize: Float = 28f,
        fitDarkIcon: Boolean = false,
    ) {
        val context = imageView.context

        // 创建一个绘制好的圆环（不带图标）
        val outerStrokeWidthPx = dpToPx(context, outerWidth)
        val innerStrokeWidthPx = dpToPx(context, innerWidth)
        val totalSizePx = dpToPx(context, totalSize)

        // Each ring appears on both sides of the icon. With the defaults at density 3.0, the
        // widths are 2 and 2 and the total is 84, so totalStroke is 8, the icon is 76 px and the
        // margin is 4 px.
        val totalStroke = (outerStrokeWidthPx + innerStrokeWidthPx) * 2
        // max keeps the icon at least 1 px when the rings are as wide as the whole size.
        val innerIconSize = max(totalSizePx - totalStroke, 1) // 图标尺寸
        val innerMargin = max(totalStroke / 2, 0) // icon 与环之间的空隙

        // 创建 strokeDrawable（复用 StrokeCircleDrawable）
        val strokeDrawable = StrokeCircleDrawable(
            totalSizePx,
            outerStrokeWidthPx,
            innerStrokeWidthPx,
            outerColor,
            innerColor,
            showStroke
        )

        // A corner radius of half the side turns the center-cropped square into a circle. override
        // decodes the icon at the size of the area StrokeIconDrawable gives it.
        val requestOptions = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(innerIconSize / 2))
            .override(innerIconSize, innerIconSize)
            .placeholder(android.R.color.transparent)

        Glide.with(context)
            .load(iconUrl)
            .apply(requestOptions)
            .into(
                StrokeIconTarget(
                    imageView,
                    context,
                    strokeDrawable,
                    totalSizePx,
                    innerMargin,
                    fitDarkIcon
                )
            )
    }

    // 动态控制描边显示或隐藏
    fun setStrokeVisible(imageView: ImageView, visible: Boolean) {
        // This has an effect only while the view shows a StrokeIconDrawable. Before the load
        // finishes, or for any other drawable, the cast yields null and nothing happens.
        val currentDrawable = imageView.drawable
        val strokeIconDrawable = currentDrawable as? StrokeIconDrawable
        strokeIconDrawable?.strokeDrawable?.setCircleVisible(visible)
        strokeIconDrawable?.invalidateSelf()
    }

    // 带描边的图标 Drawable
    class StrokeIconDrawable(
        val strokeDrawable: StrokeCircleDrawable,
        private val innerIcon: Drawable,
        private val totalSizePx: Int,
        private val margin: Int
    ) : Drawable() {
        override fun draw(canvas: Canvas) {
            // The icon is inset by margin on every side, so 84 px bounds with margin 4 give it
            // 4..80.
            val left = bounds.left + margin
            val top = bounds.top + margin
            val right = bounds.right - margin
            val bottom = bounds.bottom - margin
            // Draw inner icon
            innerIcon.setBounds(left, top, right, bottom)
            innerIcon.draw(canvas)

            // Draw stroke on top
            strokeDrawable.bounds = bounds
            strokeDrawable.draw(canvas)
        }

        override fun getIntrinsicWidth(): Int = totalSizePx
        override fun getIntrinsicHeight(): Int = totalSizePx
        /**
         * Alpha and color filter go to both parts, so the dark-mode filter set by StrokeIconTarget
         * tints the ring and the icon alike.
         */
        override fun setAlpha(alpha: Int) {
            strokeDrawable.alpha = alpha
            innerIcon.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            strokeDrawable.colorFilter = colorFilter
            innerIcon.colorFilter = colorFilter
        }

        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    // 单独描边 Drawable，圆周长度比图标大的圆环
    class StrokeCircleDrawable(
        private val totalSizePx: Int,
        private val outerWidthPx: Int,
        private val innerWidthPx: Int,
        outerColor: Int,
        innerColor: Int,
        private var visible: Boolean // 描边开关
    ) : Drawable() {
        /**
         * Colors and widths are fixed at construction. Afterwards, only alpha and the color filter
         * can change how the paints draw.
         */
        private val outerStrokePaint = Paint().apply {
            color = outerColor
            style = Paint.Style.STROKE
            strokeWidth = outerWidthPx.toFloat()
            isAntiAlias = true
        }

        private val innerStrokePaint = Paint().apply {
            color = innerColor
            style = Paint.Style.STROKE
            strokeWidth = innerWidthPx.toFloat()
            isAntiAlias = true
        }

        /**
         * Centre and radii are computed once from totalSizePx and never from the bounds. With 84px
         * total and 2px widths, outerRadius is 42 - 1 = 41 and innerRadius is 41 - 1 - 1 = 39.
         */
        private val centerX = totalSizePx / 2f
        private val centerY = totalSizePx / 2f
        private val outerRadius = (totalSizePx / 2f) - (outerWidthPx / 2f)
        /**
         * The inner ring sits just inside the outer one. From the outer centre line you move past
         * half the outer ring's width, then half the inner width, so the two strokes touch without
         * overlapping.
         */
        private val innerRadius = outerRadius - (outerWidthPx / 2f) - (innerWidthPx / 2f)

        /**
         * Only stores the flag. The caller must invalidate for the change to show, as
         * setStrokeVisible does.
         */
        fun setCircleVisible(visible: Boolean) {
            this.visible = visible
        }

        override fun draw(canvas: Canvas) {
            // When hidden, nothing is drawn here, but the icon stays inset, so an empty band
            // remains where the rings were.
            if (visible) {
                canvas.drawCircle(centerX, centerY, outerRadius, outerStrokePaint)
                canvas.drawCircle(centerX, centerY, innerRadius, innerStrokePaint)
            }
        }

        override fun setAlpha(alpha: Int) {
            outerStrokePaint.alpha = alpha
            innerStrokePaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            outerStrokePaint.colorFilter = colorFilter
            innerStrokePaint.colorFilter = colorFilter
        }

        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}

/*
 * A NestedRecyclerView whose bottom strip is faded by a gradient mask while floated, which can
 * take its alpha over from the framework, and whose non-MainNewsLayout children fade as
 * scaleProgress grows. onSetAlpha decides whether alpha goes to View or into subclassAlpha. draw
 * then picks a RenderNode path (API above VANILLA_ICE_CREAM on a hardware canvas) or a
 * saveLayerAlpha path, and both apply subclassAlpha and the mask. Two translation sources are
 * summed into translationY.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RenderNode
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.FloatRange
import androidx.annotation.RequiresApi
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation
import app.log.AppLog
import com.vivo.fastrenderengine.canvasrender.RenderNodeBuilder
import com.vivo.mirafen.ui.widget.ClickGuard as TitleBlurHelper
import com.vivo.mirafen.ui.widget.refresh.MainNewsPullRefresh
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.widgets.R
import kotlin.math.max

/**
 * 服务流列表，自带阴影效果
 */
class ServiceFeedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedRecyclerView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Full opacity; it marks that onSetAlpha took no alpha over.
         */
        private const val NO_ALPHA = 0xFF
    }

    /**
     * Read once at construction. The first layer is the bottom strip's height and the first
     * gradient's span; the rect height is the part of that strip that gets masked.
     */
    private val dimenFirstLayer: Float =
        context.resources.getDimension(R.dimen.service_shadow_first_layer)
    private val dimenSecondLayer: Float =
        context.resources.getDimension(R.dimen.service_shadow_second_layer)
    private val dimenRectHeight: Float =
        context.resources.getDimension(R.dimen.service_shadow_rect_height)

    /**
     * Built on first use. Under DST_IN, drawing with this paint keeps what is already in the layer
     * only in proportion to the combined gradient alpha, which falls from opaque at the top toward
     * the bottom.
     */
    private val shadowPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            val color = intArrayOf(Color.parseColor("#FF000000"), 0x73000000, 0x00000000)
            val firstShader = LinearGradient(
                0f,
                0f,
                0f,
                dimenFirstLayer,
                color,
                floatArrayOf(0f, 0.714f, 1f),
                Shader.TileMode.CLAMP
            )
            val secondShader = LinearGradient(
                0f,
                0f,
                0f,
                dimenSecondLayer,
                color,
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            shader = ComposeShader(firstShader, secondShader, PorterDuff.Mode.SRC_OVER)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    var isFloated = false
    var isShadowSwitchOpen = true
    /**
     * Both translation setters rebuild translationY as their sum, so either can change without
     * overwriting the other.
     */
    var scrollTranslationY: Float = 0f
        set(value) {
            field = value
            mergeTranslationY()
        }
    /**
     * Read only in drawChild. Setting it does not invalidate, so it takes effect on the next draw.
     */
    private var scaleProgress = 0f
    var animationTranslationY: Float = 0f
        set(value) {
            field = value
            mergeTranslationY()
        }

    var pullRefresh: MainNewsPullRefresh? = null

    private var xPivotPercent: Float = 0.5f
    private var yPivotPercent: Float = 0.5f

    /**
     * Typed Any? and cast to RenderNode only inside drawNew; created on the first call there.
     */
    private var renderNode: Any? = null
    /**
     * Alpha from 0 to 255 taken over in onSetAlpha, or NO_ALPHA while View applies alpha itself.
     */
    private var subclassAlpha: Int = NO_ALPHA

    fun setScaleProgress(progress: Float) {
        scaleProgress = progress
    }

    /**
     * 剥离父类设置的alpha，结合全面屏动效需要，实现阴影效果
     * 实现方式一：使用saveLayerAlpha，在绘制完所有内容后再对它的alpha进行合成，并设置为父类要求的透明度，阴影按正常需求绘制
     *      缺陷：只能修改整个图层的透明度。而剔除掉父类写入的透明度，实际上还需要再重新绘制一遍
     * 实现方式二：使用RenderNode，记录父类所有绘制内容的信息
     *      优势：保存了Canvas的所有绘制数据，在修改完成后，可以把绘制结果作为源来进行再次绘制
     *      缺陷：RenderNode本身特性会带来额外的性能消耗
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun drawNew(c: Canvas) {
        // With title blur on, the drawn area starts the cached height above the view's top edge
        // instead of at 0.
        val top = if (TitleBlurHelper.shouldBlur()) -TitleBlurHelper.getCachedHeight().toFloat() else 0f
        if (renderNode === null) {
            renderNode = RenderNodeBuilder.build("alpha renderNode")
        }
        val renderNode = renderNode as RenderNode
        renderNode.setPosition(0, 0, width, height)
        // Re-recorded on every draw. Bounds clipping is off so recorded content outside the view
        // is kept.
        renderNode.setClipToBounds(false)
        var canvas: Canvas = renderNode.beginRecording()
        super.draw(canvas)
        renderNode.endRecording()
        // The taken-over alpha is applied to the recorded node, since View did not apply it.
        if (subclassAlpha != NO_ALPHA) {
            renderNode.setAlpha(subclassAlpha / 255f)
        } else {
            renderNode.setAlpha(1f)
        }

        canvas = c
        // Everything above the last dimenFirstLayer pixels is drawn straight from the node,
        // clipped.
        if (isFloated && isShadowSwitchOpen) {
            // 绘制底部阴影区域以外的内容
            val right = width
            val bottom = height - dimenFirstLayer.toInt()
            canvas.withClip(
                0, top.toInt(), right, bottom
            ) {
                canvas.drawRenderNode(renderNode)
            }
            // 开启新图层，传入renderNode进行再次绘制，之后绘制的阴影与该图层进行合成
            canvas.saveLayer(
                0f,
                (height - dimenFirstLayer.toInt()).toFloat(),
                width.toFloat(),
                height.toFloat(),
                null
            )
            // The strip is drawn again into its own layer so the DST_IN rect masks only this copy
            // and not what lies behind the view.
            canvas.drawRenderNode(renderNode)
            // In the translated space the gradient starts at the strip's top. The rect covers the
            // strip's last dimenRectHeight pixels and leaves the part above it unmasked.
            canvas.withTranslation(0f, (height - dimenFirstLayer.toInt()).toFloat()) {
                canvas.drawRect(
                    0f,
                    dimenFirstLayer - dimenRectHeight,
                    canvas.width.toFloat(),
                    dimenFirstLayer,
                    shadowPaint
                )
            }
            canvas.restore()
        } else {
            canvas.drawRenderNode(renderNode)
        }
    }

    /**
     * Opens one saveLayerAlpha over the whole view when either the mask or a taken-over alpha is
     * needed. The layer alpha is subclassAlpha, which is 255 when none was taken over.
     */
    private fun drawOld(c: Canvas) {
        val checkPoint = if (TitleBlurHelper.shouldBlur()) -TitleBlurHelper.getCachedHeight().toFloat() else 0f
        // -1 means no layer; restoreToCount runs only in the same cases that opened one.
        var pos = -1
        if (isFloated && isShadowSwitchOpen) {
            pos = c.saveLayerAlpha(
                0f,
                checkPoint,
                width.toFloat(),
                height.toFloat(),
                subclassAlpha
            )
        } else if (subclassAlpha != NO_ALPHA) {
            pos = c.saveLayerAlpha(
                0f,
                checkPoint,
                width.toFloat(),
                height.toFloat(),
                subclassAlpha
            )
        }
        super.draw(c)
        if (isFloated && isShadowSwitchOpen) {
            // Example: height 1000, first layer 40, rect height 30 give a rect from y 970 to 1001,
            // reaching one pixel lower than drawNew's. restoreToCount undoes the translation.
            c.translate(0f, (height - dimenFirstLayer) + 1)
            c.drawRect(
                0f,
                dimenFirstLayer - dimenRectHeight - 1,
                width.toFloat(),
                dimenFirstLayer,
                shadowPaint
            )
            c.restoreToCount(pos)
        } else if (subclassAlpha != NO_ALPHA) {
            c.restoreToCount(pos)
        }
    }

    private fun mergeTranslationY() {
        translationY = scrollTranslationY + animationTranslationY
    }

    override fun draw(c: Canvas) {
        // Any software canvas, or an API level up to VANILLA_ICE_CREAM, uses drawOld.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM && c.isHardwareAccelerated) {
            drawNew(c)
        } else {
            drawOld(c)
        }
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // No layer is opened when realtime blur is off and pull refresh is missing or refreshing.
        // Otherwise each non-MainNewsLayout child is faded while the view is not floated and p =
        // scaleProgress is in (0, 1], with alpha 255 × max(0, 1 − 2p). So p = 0.25 gives 127, and
        // any p from 0.5 up gives 0.
        val pos = if (!BlurUtils.isRealtimeBlurAllowed() &&
            (pullRefresh == null || pullRefresh?.isRefreshing() == true)) {
            -1
        } else if (child !is MainNewsLayout &&
            !isFloated &&
            scaleProgress > 0f &&
            scaleProgress <= 1f) {
            // 这里使用saveLayer的原因是，开启图层是会单独绘制该图层的内容到一个离屏bitMap上，在restore的时候作为最终整合结果，
            // 会一次性绘制到最终需要显示的bitMap上，叠加透明度的unit是以图层为单位的。所以这里就在绘制头图的时候，开启一个独立
            // 图层，调整图层的透明度，使之与下面的灵动页产生叠加渐变的效果
            canvas.saveLayerAlpha(
                0f,
                child.y,
                width.toFloat(),
                child.y + child.height,
                (255 * max(0f, 1f - 2 * scaleProgress)).toInt()
            )
        } else {
            -1
        }
        val ret = super.drawChild(canvas, child, drawingTime)
        // Restores only when a layer was actually saved.
        if (pos != -1) {
            canvas.restoreToCount(pos)
        }
        return ret
    }

    override fun isDisallowInterceptTouchDownForNestedSettling(e: MotionEvent): Boolean {
        // 新闻流全屏时不允许在按下时拦截
        return isNewsFeedFullscreen
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val intercept = super.onInterceptTouchEvent(e)
        AppLog.debugLegacy("NestedRecyclerView", "serviceFeed intercept touch event: $intercept")
        return intercept
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The pivot is recomputed only when bounds change; x is measured from paddingStart across
        // width − paddingEnd.
        if (changed) {
            pivotX = paddingStart + (width - paddingEnd) * xPivotPercent
            pivotY = height * yPivotPercent
        }
    }

    override fun onSetAlpha(alpha: Int): Boolean {
        // Returning true tells View this class applies the alpha itself, and the draw paths then
        // use subclassAlpha. Otherwise the stored value is cleared and View handles alpha.
        return if (TitleBlurHelper.shouldBlur()) {
            subclassAlpha = alpha
            true
        } else {
            subclassAlpha = NO_ALPHA
            super.onSetAlpha(alpha)
        }
    }

    fun setPivotPercent(
        @FloatRange(from = 0.0, to = 1.0) xPercent: Float,
        @FloatRange(from = 0.0, to = 1.0) yPercent: Float
    ) {
        // Each axis updates only when its value changes and uses plain width or height, without
        // the padding that onLayout adds for x.
        if (xPivotPercent != xPercent) {
            xPivotPercent = xPercent
            pivotX = width * xPivotPercent
        }
        if (yPivotPercent != yPercent) {
            yPivotPercent = yPercent
            pivotY = height * yPivotPercent
        }
    }
}

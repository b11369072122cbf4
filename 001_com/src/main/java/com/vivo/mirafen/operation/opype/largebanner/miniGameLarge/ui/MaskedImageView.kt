/*
 * Cross-fades between banner pictures, each paired with a mask overlay, using two stacked layers
 * of the same size. The first request loads straight into the bottom layer. Each later request
 * loads into the top layer and fades it in over 250 ms. It then copies that layer's image and mask
 * down to the bottom layer and hides and clears the top layer again. While a load or fade is in
 * progress, new requests are parked in one pending slot and replayed when that work ends, so only
 * the most recent queued request gets shown.
 */
package com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.ui

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.vivo.mirafen.widgetcard.R
import com.bumptech.glide.request.transition.Transition

/**
 * 双缓冲蒙层图片切换器 - 使用Glide
 */
class MaskedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Height of each layer's image view, read from a dimension resource; it is first resolved in
     * the init block, when the layers are built.
     */
    private val bigImageHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mini_game_large_picture_height)
    }

    /**
     * Height of each layer's mask view; dpToPx(200) gives 550 px at density 2.75.
     */
    private val maskHeight: Int by lazy {
        dpToPx(200)
    }

    private val totalHeight: Int by lazy {
        dpToPx(350)
    }

    private val animationDuration = 250L

    // 自定义插值器
    private val customInterpolator: TimeInterpolator by lazy {
        PathInterpolator(0.3f, 0.0f, 0.3f, 1.0f)
    }

    /**
     * Stays true until an image actually reaches the bottom layer, so every request before that
     * goes through loadFirstData instead of the fade path.
     */
    private var isFirstLoad = true
    /**
     * isAnimating covers the fade and isLoadingNewImage covers a Glide load in flight; while
     * either is true, switchToData queues instead of starting work.
     */
    private var isAnimating = false
    private var isLoadingNewImage = false

    // 待处理的请求（用于排队）
    private var pendingUrl: String? = null
    /**
     * Written and cleared together with pendingUrl; a newer request while busy overwrites both, so
     * at most one request waits.
     */
    private var pendingMask: Drawable? = null
    private val oldLayer: MaskedLayerView
    private val newLayer: MaskedLayerView
    /**
     * The listener is forwarded to the image views of both layers rather than to this container,
     * so taps land on the picture of whichever layer is on top; the mask views never receive it.
     */
    var bigImageClickListener: OnClickListener? = null
        set(value) {
            field = value
            oldLayer.setImageClickListener(value)
            newLayer.setImageClickListener(value)
        }

    init {
        // The bottom layer holds the picture currently shown once the first load has completed.
        oldLayer = MaskedLayerView(context, bigImageHeight, maskHeight).apply {
            id = generateViewId()
            visibility = VISIBLE
        }

        // Added after the bottom layer so it draws above it; it starts hidden and fully
        // transparent and only becomes visible during a switch.
        newLayer = MaskedLayerView(context, bigImageHeight, maskHeight).apply {
            id = generateViewId()
            alpha = 0f
            visibility = INVISIBLE
        }

        setBackgroundColor(Color.TRANSPARENT)

        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(oldLayer, layoutParams)
        addView(newLayer, layoutParams)
    }

    /**
     * 切换到新数据 - 使用Glide加载
     */
    fun switchToData(url: String, maskDrawable: Drawable?) {
        // A request without a mask is dropped entirely; it neither replaces nor clears a queued
        // request.
        if (maskDrawable == null) {
            return
        }

        // 如果正在动画或加载图片，排队
        if (isAnimating || isLoadingNewImage) {
            pendingUrl = url
            pendingMask = maskDrawable
            return
        }

        if (isFirstLoad) {
            // 第一次加载：直接加载到旧层
            loadFirstData(url, maskDrawable)
        } else {
            // 后续切换：加载到新层
            newLayer.visibility = VISIBLE
            // The top layer is visible but still at alpha 0, so nothing changes on screen until
            // the fade starts after the image arrives.
            newLayer.setMaskDrawable(maskDrawable)
            loadImageToNewLayer(url)
        }
    }

    /**
     * 检查待处理的请求
     */
    private fun checkPendingSwitch() {
        // The slot is emptied before switchToData runs, so the replayed request is not queued
        // against itself; callers reset their busy flag first, so it starts straight away.
        if (pendingUrl != null && pendingMask != null) {
            val url = pendingUrl!!
            val mask = pendingMask!!
            pendingUrl = null
            pendingMask = null
            switchToData(url, mask)
        }
    }

    /**
     * dp转px
     */
    private fun dpToPx(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 200 dp at density 2.75 is
        // 550.5, giving 550 px.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 第一次加载数据
     */
    private fun loadFirstData(url: String, maskDrawable: Drawable) {
        // Marks a load in flight so that requests arriving before the first image is ready are
        // queued instead of starting a second first load.
        isLoadingNewImage = true

        // 设置蒙层
        oldLayer.setMaskDrawable(maskDrawable)

        // 使用Glide加载图片
        loadImageToLayer(oldLayer, url, {
            isLoadingNewImage = false
            // Only a successful first load ends the first-load phase; from here on switchToData
            // uses the fade path.
            isFirstLoad = false

            // 检查是否有待处理的请求
            checkPendingSwitch()
        }, {
            // 清理回调
            isLoadingNewImage = false
        })
    }

    /**
     * 加载图片到指定层 - 使用Glide
     */
    private fun loadImageToLayer(
        targetLayer: MaskedLayerView,
        url: String,
        onSuccess: () -> Unit,
        onClear: () -> Unit
    ) {
        // Caches both the source data and the transformed result on disk, and requests center
        // cropping.
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存到硬盘
            .centerCrop()
        // A custom target is used instead of an ImageView so the layer receives the finished
        // drawable and the caller's callback runs right after it is set.
        Glide.with(context).load(url).apply(requestOptions).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // 设置图片
                targetLayer.setImageDrawable(resource)

                // 成功回调
                onSuccess.invoke()
            }

            // Runs when Glide releases the resource; it only resets the caller's loading flag and
            // leaves the drawable already set on the layer.
            override fun onLoadCleared(placeholder: Drawable?) {
                // 清理时调用
                onClear.invoke()
            }
        })
    }

    /**
     * 加载新图片到新层
     */
    private fun loadImageToNewLayer(url: String) {
        isLoadingNewImage = true

        // 使用Glide加载新图片
        loadImageToLayer(newLayer, url, {
            // 成功回调
            isLoadingNewImage = false
            // The fade starts only once the new image is in place; startLayerAnimation sets
            // isAnimating immediately, so requests stay queued.
            startLayerAnimation()
        }, {
            // 清理回调
            isLoadingNewImage = false
        })
    }

    /**
     * 重置新层状态
     */
    private fun resetNewLayerState() {
        // Returns the top layer to its idle state, transparent, hidden and empty, which the next
        // switch relies on before loading into it.
        newLayer.alpha = 0f
        newLayer.visibility = INVISIBLE
        newLayer.clearImages()
    }

    /**
     * 开始层动画
     */
    private fun startLayerAnimation() {
        // Every exit path below clears this flag and then replays any queued request.
        isAnimating = true

        // 确保新层有图片和蒙层
        if (newLayer.getImageDrawable() == null || newLayer.getMaskDrawable() == null) {
            // If the image or mask is missing, the switch is abandoned without a fade and the
            // bottom layer keeps its old picture.
            resetNewLayerState()
            isAnimating = false
            checkPendingSwitch()
            return
        }

        val fadeAnimator = ValueAnimator.ofFloat(0f, 1f)
        fadeAnimator.duration = animationDuration
        fadeAnimator.interpolator = customInterpolator

        // Only the top layer's alpha moves from 0 to 1 while the bottom layer stays opaque
        // underneath, giving a cross-fade over the old picture.
        fadeAnimator.addUpdateListener { animator ->
            val alpha = animator.animatedValue as Float
            newLayer.alpha = alpha
        }

        fadeAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // 将新层的图片和蒙层复制到旧层
                if (newLayer.getImageDrawable() != null && newLayer.getMaskDrawable() != null) {
                    // The same drawable instances go to the bottom layer before the top layer
                    // clears its views, so the bottom shows exactly what faded in and hiding the
                    // top causes no visible jump.
                    val newImage = newLayer.getImageDrawable()!!
                    oldLayer.setImageDrawable(newImage)

                    val newMask = newLayer.getMaskDrawable()!!
                    oldLayer.setMaskDrawable(newMask)
                }

                // 重置新层状态
                resetNewLayerState()

                // 完成动画
                isAnimating = false

                // 检查是否有待处理的请求
                checkPendingSwitch()
            }

            // ValueAnimator also calls onAnimationEnd after a cancel; because the top layer is
            // already cleared here, the copy there is skipped and the bottom layer keeps the old
            // picture.
            override fun onAnimationCancel(animation: Animator) {
                resetNewLayerState()
                isAnimating = false

                // 检查是否有待处理的请求
                checkPendingSwitch()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        fadeAnimator.start()
    }

    /**
     * 单层视图
     */
    private class MaskedLayerView(
        context: Context, private val imageHeight: Int, private val maskHeight: Int
    ) : RelativeLayout(context) {

        /**
         * Picture pinned to the top of the layer at the configured image height, cropped to fill
         * its width.
         */
        private val imageView: ImageView = ImageView(context).apply {
            id = generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, imageHeight
            ).apply {
                addRule(ALIGN_PARENT_TOP)
            }
        }

        /**
         * Mask pinned to the bottom and stretched to fill its box; it is added after the image so
         * it draws on top where they overlap, and it is non-clickable so it does not consume taps.
         */
        private val maskView: ImageView = ImageView(context).apply {
            id = generateViewId()
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, maskHeight
            ).apply {
                addRule(ALIGN_PARENT_BOTTOM)
            }
            isClickable = false
            isFocusable = false
        }

        init {
            addView(imageView)
            addView(maskView)
        }

        fun setImageDrawable(drawable: Drawable) {
            imageView.setImageDrawable(drawable)
        }

        fun setMaskDrawable(drawable: Drawable) {
            maskView.setImageDrawable(drawable)
        }

        /**
         * After clearing, both getters return null, which is the condition startLayerAnimation and
         * onAnimationEnd test.
         */
        fun clearImages() {
            imageView.setImageDrawable(null)
            maskView.setImageDrawable(null)
        }

        fun getImageDrawable(): Drawable? {
            return imageView.drawable
        }

        fun getMaskDrawable(): Drawable? {
            return maskView.drawable
        }

        fun setImageClickListener(listener: OnClickListener?) {
            imageView.setOnClickListener(listener)
        }
    }
}

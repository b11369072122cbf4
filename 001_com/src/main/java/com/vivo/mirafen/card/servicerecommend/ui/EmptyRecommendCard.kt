/*
 * Shows the placeholder card used when there are no recommendations: a background image and two
 * text lines whose colors follow the night mode. Rounded corners come from one of two paths chosen
 * by a system property. One path applies a cached mask bitmap to child drawing in dispatchDraw,
 * and the other sets a round-rect outline on the view. While attached, the view listens on the
 * event bus, refreshing the radius on launcher radius changes and animating its alpha on
 * drag-state messages. A tap opens the widget store and reports an exposure for the item stored in
 * its tag.
 */
package com.vivo.mirafen.card.servicerecommend.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.event.AppletDetailState
import app.event.FloatConfig
import app.log.AppLog
import com.bumptech.glide.Glide
import com.vivo.mirafen.basemodules.util.SystemInfoUtils
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.ui.ClipBitmapManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.util.FontUtils2
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import talrara.RecommendReporter

class EmptyRecommendCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * These views are bound in onFinishInflate, so onUiModelChange must not run before inflation
     * finishes.
     */
    private lateinit var mIvBg: ImageView
    private lateinit var mTvMainDesc: TextView
    private lateinit var mTvSubDesc: TextView
    /**
     * Holds only the night-mode bits of uiMode, so other uiMode changes do not trigger a refresh.
     */
    private var lastUiMode: Int = 0
    private var mClipBitmap: Bitmap? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Starts at -1 so that the first updateRadius call applies the current radius, unless that
     * radius is itself -1.
     */
    private var mLastRadius: Float = -1.0f
    /**
     * Without G2 support, or when no mask can be made, children are drawn unclipped. A mask key
     * with viewSize -1 gets a freshly created mask; any other key goes through the cached lookup.
     */
    private fun clipPathWithBitmap(canvas: Canvas, callback: () -> Unit) {
        if (!SystemPropertyUtil2.isSupportG2()) {
            callback.invoke()
            return
        }
        val mi = ClipBitmapManager
        val maskKey = mi.createMaskKey(this)
        var maskBitmap = if (maskKey.viewSize == -1) {
            mi.createMask(this)
        } else {
            mi.getOrCreateMask(maskKey, this)
        }
        val paint = mi.paint
        if (maskBitmap == null) {
            callback.invoke()
            return
        }
        //使用层次化缓冲
        val saveCount = canvas.saveLayer(null, null)
        //绘制最终内容
        callback.invoke()

        //在内容之上绘制Mask
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        // DST_IN keeps the drawn content only where the mask is opaque, scaled by the mask's
        // alpha, which cuts the corners.
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint)
        // The paint belongs to the shared manager, so its xfermode is cleared before other users
        // draw with it.
        paint.xfermode = null
        //上下文恢复
        canvas.restoreToCount(saveCount)

    }
    /**
     * The drawable and colors are resolved again through resources, so they pick up the current
     * day or night values.
     */
    private fun onUiModelChange() {
        //背景色
        Glide.with(mIvBg).asBitmap()
            .load(R.drawable.empty_recommend_bg)
            .into(mIvBg)
        //字体色
        mTvMainDesc.setTextColor(resources.getColor(R.color.empty_recommend_main_desc_color))
        mTvSubDesc.setTextColor(resources.getColor(R.color.empty_recommend_sub_desc_color))
    }

     private fun setOutlineProviderForWidget(radius: Float) {
        if (!clipToOutline) {
            clipToOutline = true
        }
        outlineProvider = RoundRectOutlineProvider(radius)
    }

    /**
     * Does nothing unless the launcher radius differs from the last one applied. On G2 it rebuilds
     * the cached mask for this size and invalidates so dispatchDraw uses the new mask; otherwise
     * it installs a new outline.
     */
    private fun updateRadius() {
        val radius = LauncherRadiusManager.getWidgetRadius()
        if (mLastRadius != radius) {
            if (SystemPropertyUtil2.isSupportG2()) {
                val clipManager = ClipBitmapManager
                val maskKey = clipManager.createMaskKey(this)
                if (maskKey.viewSize != -1) {
                    clipManager.cacheMask(maskKey, this)
                }
                invalidate()
            } else {
                setOutlineProviderForWidget(radius)
            }
            mLastRadius = radius
        }
    }
    /**
     * Only the children pass through the mask; the view's own background is drawn before
     * dispatchDraw.
     */
    override fun dispatchDraw(canvas: Canvas) {
        clipPathWithBitmap(canvas) {
            super.dispatchDraw(canvas)
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The registration check keeps attach and detach cycles from subscribing the view twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        updateRadius()
        onUiModelChange()

        var launcher = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
        val isDraging = launcher?.isInWidgetDragState ?: false
        //全面屏
        val isFullScreen = SystemInfoUtils.getInstance().isFullScreen
        // For example, an attach during a widget drag or in full-screen mode gives an alpha of
        // 0.3; otherwise the alpha is 1.0.
        alpha = if (isDraging || isFullScreen) 0.3f else 1.0f
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration returns early and leaves the stored mode unchanged.
        val curMode = newConfig?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) ?: return
        if (lastUiMode != curMode) {
            lastUiMode = curMode
            onUiModelChange()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mIvBg = findViewById(R.id.empty_recommend_card_bg)
        mTvMainDesc = findViewById(R.id.empty_recommend_card_main_desc)
        mTvSubDesc = findViewById(R.id.empty_recommend_card_sub_desc)
        // Records the starting mode, so the first configuration change only refreshes when night
        // mode actually flips.
        lastUiMode = context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
        clipToOutline = true
        ReflectUtils2.setNightMode(this, 0)
        try {
            mTvMainDesc.typeface = FontUtils2.getTypefaceWithWdth(75)
        } catch (e: Exception) {
            AppLog.e(TAG, "setTypeface error: $e")
        }
        setOnClickListener {
            AppLog.i(TAG, "click empty recommend card")
            // The top search is hidden only when the store launch returns true. The exposure
            // report below runs either way, but only when an item is stored in the tag.
            if (WidgetUtil.startWidgetStore(context, 7)) {
                var lightService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
                lightService?.run { WidgetUtil.hideTopSearch() }
            }
            val serviceInfo = it.getTag(R.id.item_recommend_info) as? RecommendServiceInfo ?: return@setOnClickListener
            RecommendReporter.reportSingleExpose(serviceInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherRadiusChange(radiusChange: FloatConfig) {
        updateRadius()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetDragStateMessage(message: AppletDetailState) {
        // Each drag-state message animates the alpha according to its pinned flag.
        ViewAnimationUtils.setAlphaAnimated(this, message.isPinned)
    }

    /**
     * The outline uses the view's current width and height each time it is queried, so resizing
     * needs no new provider.
     */
    class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    companion object {
        private const val TAG = "EmptyRecommendCard"
    }
}

package com.vivo.mirafen.ui.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.download2.CardAddCallback
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.news.widget.NewsTitleLayout
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView
import com.vivo.mirafen.utils.common.RomVersionUtil
import com.vivo.mirafen.utils.common.ScreenUtils

/**
 * 拖拽逻辑公共部分
 */
abstract class WidgetDragImplCommon : DragEventListener {


    /**
     * Resolved on first access, so serviceFeed must already exist by then.
     */
    val recyclerView: NestedRecyclerView by lazy {
        OriginMainViewManager.instance.serviceFeed
    }

    /**
     * Per-frame scroll cap of screen height / 40 at 60 Hz, scaled down for faster displays. For
     * example, a 2400 px screen at 120 Hz gives 2400 / 40 / 2 = 30 px. The refresh rate is read
     * only once.
     */
    val maxScrollDistancePerFPS: Float by lazy {
        val coefficient = FrameDetector.refreshRate / 60f
        ScreenUtils.getScreenHeight(
            WidgetCardApplication.getInstance().applicationContext
        ) / 40f / coefficient
    }

    inner class WidgetDownloadCallback(
        private val callback: (WidgetCardInfo) -> Unit
    ) :
        CardAddCallback {

        override fun onDownloadStarted(downloadParams: Bundle?) {
            // Throws if no dragged widget info is available when the download starts.
            val dragViewHolder = getDragWidgetInfo()
            callback.invoke(dragViewHolder!!)
        }

        override fun onDownloadPaused(downloadParams: Bundle?) {}
        override fun onDownloadFailed(reason: String?, downloadParams: Bundle?) {}

    }

    /**
     * 显隐相关
     */
    class DragVisibilityAnimatorListener(
        private val visible: Boolean,
        private val mRecommendLayout: NewsTitleLayout,
        private val impl: WidgetDragImplCommon
    ) : Animator.AnimatorListener {
        /**
         * The layout is made visible only while isLoaded2 is false. It is hidden only at the end,
         * so a fade-out stays visible while it runs.
         */
        override fun onAnimationStart(animation: Animator) {
            if (visible && mRecommendLayout.visibility != View.VISIBLE && !OriginMainViewManager.instance.isLoaded2) {
                mRecommendLayout.visibility = View.VISIBLE
            }
            impl.setTitleAnimRunning(true)
        }

        override fun onAnimationEnd(animation: Animator) {
            impl.setTitleAnimRunning(false)
            if (!visible && mRecommendLayout.visibility != View.GONE) {
                mRecommendLayout.visibility = View.GONE
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * 显隐相关
     */
    class ViewVisibilityAnimatorAdapter(
        private val visible: Boolean,
        private val mRecommendLayout: RelativeLayout
    ) : AnimatorListenerAdapter() {

        /**
         * Shown at the start so a fade-in can be seen, and hidden at the end so a fade-out can
         * finish first.
         */
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (visible && mRecommendLayout.visibility != View.VISIBLE) {
                mRecommendLayout.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation
            )
            if (!visible && mRecommendLayout.visibility != View.GONE) {
                mRecommendLayout.visibility = View.GONE
            }
        }

    }

    /**
     * On ROM 15 and above this is half of stack_widget_bottom_padding, otherwise 0. It is computed
     * once.
     */
    val offset: Int by lazy {
        if (RomVersionUtil.isRomVersionAtLeast15()) {
            (MiraFenApplication.getApplication().getResources()
                .getDimensionPixelSize(R.dimen.stack_widget_bottom_padding) / 2)
        } else {
            0
        }
    }
}

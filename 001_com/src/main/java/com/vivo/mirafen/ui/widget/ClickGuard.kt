/*
 * When title blur is in use, turns off child and padding clipping on a list container and every
 * ViewGroup above it, and keeps the latest height of a title view registered through
 * addLayoutListener. register applies the clipping change at once if the container is attached,
 * and again on each later attach; getCachedHeight reports the stored height only while shouldBlur
 * holds.
 */
package com.vivo.mirafen.ui.widget

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import app.log.AppLog
import com.vivo.mirafen.frameapi.frame.BaseFrameApplication
import com.vivo.mirafen.res.R
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

/**
 * 标题模糊可用时，关闭列表容器及其父布局的裁剪，并记录标题高度
 */
object ClickGuard {

    private var cachedHeight = 0

    /**
     * One shared listener instance, so register can remove it before adding it again and never
     * stacks duplicates on the same container.
     */
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (v is ViewGroup) setClipFalseUpward(v)
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Do nothing
        }
    }

    private fun setClipFalseUpward(v: ViewGroup) {
        if (shouldBlur() || isBlurSupported()) {
            var cur: ViewParent? = v
            AppLog.debugLegacyWithThrowable("MainLayoutExtraFill", "setClipIsFalse", Throwable())
            // Starts at the container itself and climbs until a parent is null or is not a
            // ViewGroup.
            while (cur is ViewGroup) {
                (cur as ViewGroup).clipChildren = false
                (cur as ViewGroup).clipToPadding = false
                cur = cur.parent
            }
        }
    }

    // 记录 title 高度。
    private fun recordHeight(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        cachedHeight = v.height
    }

    fun register(listContainer: ViewGroup) {
        if (shouldBlur() || isBlurSupported()) {
            listContainer.removeOnAttachStateChangeListener(attachListener)
            listContainer.addOnAttachStateChangeListener(attachListener)
            if (listContainer.isAttachedToWindow) setClipFalseUpward(listContainer)
        }
    }

    fun getCachedHeight(): Int {
        // Returns 0 while blur is off even if a height was recorded, so a height stored earlier is
        // hidden once blur is no longer allowed.
        return if (shouldBlur()) cachedHeight else 0
    }


    fun isBlurSupported(): Boolean {
        return SystemPropertyUtil2.isRomVersionAtLeast16()
    }

    fun shouldBlur(): Boolean {
        return BlurUtils.isRealtimeBlurAllowed() && BaseFrameApplication.mApplication.resources.getBoolean(
            R.bool.hibord_title_blur_control
        ) && !SystemPropertyUtil2.isSupportSpaceLite16()
    }

    fun addLayoutListener(titleLayout: View) {
        titleLayout.addOnLayoutChangeListener(layoutListener)
    }

    private val layoutListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        recordHeight(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }


}

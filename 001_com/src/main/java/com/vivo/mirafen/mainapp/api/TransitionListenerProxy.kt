/*
 * Serves as the base for listeners attached to an animated transition that starts from a clicked
 * view. It records the last animation state, timestamps the start states, and keeps flags for
 * whether the open and close buffers were set. Open hooks with defaults let subclasses choose
 * bitmap updates, rect monitoring, which covers to handle and the return type. ClickViewWrapper
 * bundles the clicked view, an optional mark view, their padding and radius, the target package
 * and the owning proxy, and is identified by the view's uniqueDrawingId. The companion holds the
 * state, handle, return-type and click-view-type codes, plus two background colours chosen by
 * night mode.
 */
package com.vivo.mirafen.mainapp.api

import android.graphics.Rect
import android.view.View
import com.vivo.mirafen.ktx.className
import com.vivo.mirafen.utils.common.ReflectUtils2

abstract class TransitionListenerProxy {

    /**
     * 上一次播放的动画状态，未播放过则为[ANIM_STATE_NONE]
     */
    var lastAnimState = ANIM_STATE_NONE
        /**
         * [OPEN_ANIM_START]/[OPEN_TO_CLOSE_START]/[CLOSE_ANIM_START]/[CLOSE_TO_OPEN_START] 记录开始时间，其余状态重置为 -1
         */
        set(value) {
            // The state is stored before the timestamp is updated, so the state and its time are
            // both current once the setter returns.
            field = value
            when(value) {
                OPEN_ANIM_START, OPEN_TO_CLOSE_START, CLOSE_ANIM_START, CLOSE_TO_OPEN_START -> {
                    // Stores wall-clock epoch milliseconds, so the elapsed time since a start is
                    // currentTimeMillis minus this value.
                    lastAnimStartStateTime = System.currentTimeMillis()
                }
                else -> {
                    lastAnimStartStateTime = -1
                }
            }
        }
    /**
     * 标记 open 动画 buffer 是否已设置
     */
    var hasSetOpenBuffer = false
    /**
     * 标记 close 动画 buffer 是否已设置
     */
    var hasSetCloseBuffer = false

    /**
     * -1 means no start is being timed, which matches the initial ANIM_STATE_NONE. It is a public
     * var, so it can also be written without going through lastAnimState.
     */
    var lastAnimStartStateTime: Long = -1

    /**
     * showView 为 false 时隐藏 view 并返回 true
     */
    open fun updateViewVisibility(view: View, showView: Boolean): Boolean {
        // Passing showView = true returns false and leaves the view untouched, because this base
        // version never restores visibility. Subclasses override this to show the view.
        if (!showView) {
            setAnimViewVisibleState(view, false)
            return true
        }
        return false
    }

    protected fun setAnimViewVisibleState(animView: View, visible: Boolean) {
        // Calls setVivoTransitionSceneAlpha(float) on the view by reflection, since public View
        // has no such method. The alpha sent is 1f when visible and 0f when hidden.
        ReflectUtils2.invokeMethod(
            View::class.java.name,
            animView,
            "setVivoTransitionSceneAlpha",
            arrayOf(Float::class.java),
            if (visible) 1f else 0f
        )
    }

    class ClickViewWrapper(
        val clickView: View,
        val clickViewPadding: Int,
        val clickViewRadius: Int,
        val markView: View?,
        val markViewPadding: Int,
        val markViewRadius: Int,
        val listenerProxy: TransitionListenerProxy,
        var targetPkg: String,
        var qfTargetPkg: String = "",
        val clickViewType: Int = CLICK_VIEW_TYPE_WIDGET,
        val windowBgColor: FloatArray? = null,
        var isAppTaskRunning: Boolean = true
    ) {
        /**
         * 句柄，初始为 [HANDLE_FLAG_INIT]
         */
        @Volatile
        var handle: Int = HANDLE_FLAG_INIT

        @Volatile
        var enqueueTime = 0L

        /**
         * Starts as a rect ending at (-1, -1) with the view's size at construction. A 100x50 view
         * gives left -101, top -51, right -1, bottom -1. A view not yet laid out has width 0,
         * which gives left -1.
         */
        var clickViewLocation = Rect().apply {
            right = -1
            bottom = -1
            left = -1 - clickView.width
            top = -1 - clickView.height
        }

        var markViewLocation = Rect().apply {
            right = -1
            bottom = -1
            // A null markView gives the empty rect (-1, -1, -1, -1).
            left = -1 - (markView?.width ?: 0)
            top = -1 - (markView?.height ?: 0)
        }

        override fun equals(other: Any?): Boolean {
            // Equality uses only the view's uniqueDrawingId, so two wrappers for the same view are
            // equal whatever their padding, package or proxy. hashCode uses the same id, which
            // keeps wrappers usable as set or map keys.
            return clickView.uniqueDrawingId == (other as? ClickViewWrapper)?.clickView?.uniqueDrawingId ?: -1L
        }

        override fun hashCode(): Int {
            return clickView.uniqueDrawingId.hashCode()
        }

        override fun toString(): String {
            // Builds the string by calling the proxy's prepareOpenAnimBufferInAdvance and
            // prepareCloseAnimBufferInAdvance, so subclass overrides run every time a wrapper is
            // logged.
            return "ClickViewWrapper(clickView=${clickView.uniqueDrawingId}, clazz = ${clickView.className}" +
                ", clickViewPadding=$clickViewPadding, clickViewRadius=$clickViewRadius, markView=" +
                "${markView?.uniqueDrawingId}, markViewPadding=$markViewPadding, markViewRadius=" +
                "$markViewRadius, listenerProxy=$listenerProxy, targetPkg='$targetPkg', " +
                ", clickViewType=$clickViewType, enqueueTime=$enqueueTime, handle=$handle, " +
                "clickViewLocation=$clickViewLocation, markViewLocation=$markViewLocation, " +
                "prepareOpenAnimBufferInAdvance = ${listenerProxy.prepareOpenAnimBufferInAdvance()}" +
                ", prepareCloseAnimBufferInAdvance = ${listenerProxy.prepareCloseAnimBufferInAdvance()}" +
                ", windowBgColor = ${windowBgColor?.contentToString()})"
        }
    }

    /**
     * 提前设置开启动画 BUFFER
     */
    open fun prepareOpenAnimBufferInAdvance() = true

    /**
     * 提前设置关闭动画 BUFFER
     */
    open fun prepareCloseAnimBufferInAdvance() = true

    /**
     * 出队回调
     */
    open fun onDequeue() {
    }

    /**
     * 动画状态发生变化
     */
    open fun onAnimStateChange(newState: Int) {
    }

    open fun shouldResolveDetach() = true

    open fun updateBitmap(view: View?, id: Long) = false

    open fun needFrameworkMonitorRectChanges() = false

    open fun needMirafenMonitorRectChanges() = true

    open fun getBackAnimWrapper(): ClickViewWrapper? = null

    /**
     * 是否需要处理标题遮盖
     */
    open fun needHandleTitleCover() = true

    /**
     * 是否需要处理导航栏遮盖
     */
    open fun needHandleNavBarCover() = true

    /**
     * 是否需要处理浮层新闻流遮盖
     */
    open fun needHandleFloatedNewsFeedCover() = true

    /**
     * 是否需要缩放背景
     */
    open fun needBgScale() = false

    /**
     * Returns a Long, like every RETURN_TYPE_* code, while the animation state and click-view
     * types are Int.
     */
    open fun getReturnType() = RETURN_TYPE_SELF

    override fun toString(): String {
        return "VivoTransitionListenerProxy(lastAnimState=$lastAnimState)"
    }

    companion object {

        /**
         * 动画开始打开状态
         */
        const val OPEN_ANIM_START = 1

        /**
         * 动画完成打开状态
         */
        const val OPEN_ANIM_FINISH = 2

        /**
         * 动画开始关闭状态
         */
        const val CLOSE_ANIM_START = 3

        /**
         * 动画完成关闭状态
         */
        const val CLOSE_ANIM_FINISH = 4

        /**
         * 动画状态还原，未正式开始过
         */
        const val ANIM_STATE_NONE = -1

        /**
         * 打开过程中反向变为关闭（开始）
         */
        const val OPEN_TO_CLOSE_START = 5

        /**
         * 打开过程中反向变为关闭（完成）
         */
        const val OPEN_TO_CLOSE_FINISH = 6

        /**
         * 关闭过程中反向变为打开（开始）
         */
        const val CLOSE_TO_OPEN_START = 7

        /**
         * 关闭过程中反向变为打开（完成）
         */
        const val CLOSE_TO_OPEN_FINISH = 8

        /**
         * Both handle flags are negative; a new wrapper's handle starts at -2 (HANDLE_FLAG_INIT).
         */
        const val HANDLE_FLAG_INIT = -2

        const val HANDLE_FLAG_FORCE_FINISH = -1

        const val RETURN_TYPE_CENTER = -10L

        const val RETURN_TYPE_SELF = -1L

        const val RETURN_TYPE_SWIPE = 0L

        const val CLICK_VIEW_TYPE_APP_ICON = 0

        /**
         * mirafen 卡片
         */
        const val CLICK_VIEW_TYPE_WIDGET = 1

        const val CLICK_VIEW_TYPE_IRREGULAR_APP_ICON = 2

        const val CLICK_VIEW_TYPE_NEWS = 3

        /**
         * Holds three components on a 0 to 1 scale, where 255f / 255f is 1f each.
         */
        @JvmStatic
        val BG_COLOR_WHITE: FloatArray = floatArrayOf(
            255f / 255f,
            255f / 255f,
            255f / 255f
        )

        @JvmStatic
        val BG_COLOR_BLACK: FloatArray = floatArrayOf(
            0.125f,
            0.125f,
            0.125f
        )

        /**
         * Window background passed with the transition of widgets that open as a pull-down row:
         * the dark grey under night mode, white otherwise.
         */
        @JvmStatic
        fun getPullDownAdditionInfos(): FloatArray {
            // Reads the system-wide configuration from Resources.getSystem(), so a night mode set
            // only inside the app is not seen. Masking with UI_MODE_NIGHT_MASK means
            // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give white.
            val nightMode = (android.content.res.Resources.getSystem().configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES
            // Returns the shared companion array itself on every call, not a new array.
            return if (nightMode) BG_COLOR_BLACK else BG_COLOR_WHITE
        }
    }
}

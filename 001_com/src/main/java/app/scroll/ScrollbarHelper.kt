/*
 * Attaches a fast-scroll bar to a list view, a nested scroll view, a plain scroll view or a
 * RecyclerView, and keeps that bar in step with configuration and scroll changes. The three
 * scroll-view types have their built-in bar enabled and then shown in a later post. A RecyclerView
 * instead gets a separate scroller built once through a builder, and the builder is kept so that
 * configuration changes can be forwarded to it. The night-mode bits are remembered from
 * construction, so the scroller is touched only when they change. Scroll offsets go to the
 * scroller and any attached nested view, and release drops every held reference.
 */
package app.scroll

import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.torviria.widget.scrollbar.VFastListView
import com.torviria.widget.scrollbar.VFastNestedScrollView
import com.torviria.widget.scrollbar.VFastScrollView
import com.torviria.widget.scrollbar.RecyclerViewFastScroller
import com.torviria.widget.scrollbar.RecyclerViewFastScrollerBuilder
import com.vivo.mirafen.basemodules.util.AppContextProvider

class ScrollbarHelper
    /**
     * This generates Java constructors both with and without the flag. The default, true, is
     * handed on by every attach method as the editing-mode setting.
     */
    @JvmOverloads
    constructor(private val forbidFastScroll: Boolean = true) {

    companion object {
        private const val LOG_TAG = "VScrollbarHelper_TAG"
    }

    // Holds only the night-mode bits. It stays null when no context or configuration was available
    // at construction, and in that case the first non-null configuration change counts as a
    // change.
    private var uiMode: Int? = null

    init {
        AppContextProvider.getContext()?.resources?.configuration?.let { newConfig ->
            uiMode = (newConfig.uiMode.and(Configuration.UI_MODE_NIGHT_MASK))
        }
    }

    private var scrollbarController: RecyclerViewFastScrollerBuilder? = null
    private var scrollbar: RecyclerViewFastScroller? = null
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    private var recyclerView: RecyclerView? = null
    private var nestedScrollView: VFastNestedScrollView? = null


    // Stores the builder before building, so that later configuration changes can be forwarded to
    // it. The !! cannot fail because the field was assigned on the line before.
    private fun createScrollbar(recyclerView: RecyclerView?): RecyclerViewFastScroller {
        scrollbarController = RecyclerViewFastScrollerBuilder(recyclerView)
        return scrollbarController!!.e(0, 0, 0, 0).h().a()
    }

    private fun showListBar(listView: VFastListView) {
        listView.setScrollBarShow(true)
    }

    private fun showNestedBar(nestedScrollView: VFastNestedScrollView) {
        nestedScrollView.setScrollBarShow(true)
    }

    private fun showScrollBar(scrollView: VFastScrollView) {
        scrollView.setScrollBarShow(true)
    }
    // Reads the scroller from the given helper when the posted call runs, so if release ran first,
    // the null scroller makes this do nothing.
    private fun showRecyclerBar(scrollbarVScrollbarHelper: ScrollbarHelper) {
        scrollbarVScrollbarHelper.scrollbar?.j0(true)
    }
    /**
     * 页面横竖屏、夜间模式变化时调用，夜间模式变化时刷新快滚条颜色。
     */
    fun onConfigurationChanged(newConfig: Configuration?) {
        // 将配置变化传给快滚条构建器。
        scrollbarController?.d(newConfig)
        val newMode = newConfig?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        // Only the night-mode bits are compared, so an orientation or size change alone skips this
        // branch. Going from UI_MODE_NIGHT_NO to UI_MODE_NIGHT_YES enters it. A null configuration
        // also enters it when a mode was stored, which resets uiMode to null.
        if (uiMode != newMode) {
            uiMode = newMode
            scrollbar?.T()
            AppLog.debug(LOG_TAG,"uiModeNight is changed and refreshColors with value of newMode: " + newMode + ".")
        }
        AppLog.debug(LOG_TAG,"onConfigurationChanged")
    }

    /**
     * 移除布局监听并释放持有的引用。
     */
    fun release() {
        // Copies the listener into a local so that the null check and the removal act on the same
        // value.
        val recyclerViewTag = layoutChangeListener
        if (null != recyclerViewTag) {
            recyclerView?.removeOnLayoutChangeListener(recyclerViewTag)
        }
        layoutChangeListener = null
        scrollbar = null
        scrollbarController = null

        nestedScrollView = null
        recyclerView = null
    }

    fun onScrollChanged(chageY:Float) {
        /**
         * 将滑动变化传给快滚条和NestedScrollView，以实现快滚条与内容区域的联动。
         */
        scrollbar?.L(chageY)
        nestedScrollView?.onScrollChanged(chageY)
    }

    /**
     * The nested layout moved the content by trans; the bar follows like on a scroll.
     */
    fun onTransContent(trans: Float) {
        onScrollChanged(trans)
    }

    /**
     * Same as [attachRecyclerView].
     */
    fun attachTo(recyclerView: RecyclerView?, startY: Int) {
        attachRecyclerView(recyclerView, startY)
    }

    /**
     *  为ListView启用快滚条。
     */
    fun attachListView(listView: VFastListView?) {
        // List views are not stored, so onScrollChanged and release never reach them. Showing the
        // bar is deferred to the view's message queue through post.
        listView?.apply {
            setScrollBarEnabled(true)
            setEditingMode(forbidFastScroll)
            post {
                showListBar(this)
            }
        }
    }

    fun attachNestedScrollView(nestedScrollView: VFastNestedScrollView?, startY: Int) {
        // Kept so that onScrollChanged forwards offsets to this view and release clears it.
        this.nestedScrollView = nestedScrollView
        nestedScrollView?.apply {
            /**
             * 快滚条启用，false是禁用。
             */
            setScrollBarEnabled(true)
            /**
             *  设置是否处于页面可编辑模式。
             */
            setEditingMode(forbidFastScroll)
            // Only a positive startY sets the top padding of the bar. Zero or a negative value
            // leaves the padding as it is.
            if (startY > 0) {
                setScrollbarPadding(startY, 0)
            }
            post {
                showNestedBar(this)
            }
        }
    }

    fun attachScrollView(scrollView: VFastScrollView?) {
        scrollView?.apply {
            /**
             * 快滚条启用，false是禁用。
             */
            setScrollBarEnabled(true)
            /**
             *  设置是否处于页面可编辑模式。
             */
            setEditingMode(forbidFastScroll)
            post {
                showScrollBar(this)
            }
        }
    }

    fun attachRecyclerView(recyclerView: RecyclerView?,startY: Int = -1) {
        this.recyclerView = recyclerView
        // The scroller is built only once until release. A second call only replaces recyclerView,
        // so the scroller stays bound to the first view.
        if (null == scrollbar) {
            scrollbar = createScrollbar(recyclerView)
            // Turns off the view's own vertical scrollbar so that only the fast scroller appears.
            recyclerView?.setVerticalScrollBarEnabled(false)
            scrollbar?.i0(true)
            /**
             * 设置是否处于页面可编辑模式。
             */
            scrollbar?.b0(forbidFastScroll)
            // A negative startY, such as the default -1, falls back to the top padding. With
            // paddingTop 24, startY -1 gives 24 and startY 0 gives 0.
            val topY = if (startY >= 0) startY else (recyclerView?.paddingTop?:0)
            scrollbar?.k0(topY, recyclerView?.paddingBottom?:0)
            recyclerView?.post {
                showRecyclerBar(this)
            }
        }
    }


}

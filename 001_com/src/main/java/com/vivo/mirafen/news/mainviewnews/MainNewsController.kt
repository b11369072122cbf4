package com.vivo.mirafen.news.mainviewnews

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView

/**
 * Holds the views of the main view's news feed (service feed, floated news container and the
 * nested scroll layout) and the state shared between the main view and the news channels.
 */
object MainNewsController {

    private const val TAG = "MainNewsController"

    lateinit var serviceFeed: ServiceFeedRecyclerView

    @JvmField
    var newsFloatedContainer: MainNewsLayout? = null

    private var nestedScrollLayout: NestedScrollLayout? = null

    private var mainViewNewsCallBack: MainViewNewsCallBack6? = null

    /** Whether the selected channel page has changed since the pager was set up. */
    var initialPageSelectedChanged = false

    private var cropItemVisible = false

    /** Cached result of [isEmptyServiceFeed]; null until computed or after a data change. */
    private var lastIsServiceEmpty: Boolean? = null

    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    private var newsPaused = false

    fun setupView(
        serviceFeed: ServiceFeedRecyclerView,
        newsFloatedContainer: MainNewsLayout,
        nestedScrollLayout: NestedScrollLayout
    ) {
        this.serviceFeed = serviceFeed
        this.newsFloatedContainer = newsFloatedContainer
        this.nestedScrollLayout = nestedScrollLayout
        resetLastIsServiceEmpty()
    }

    fun setMainViewNewsCallBack(callBack: MainViewNewsCallBack6?) {
        mainViewNewsCallBack = callBack
    }

    fun isCropItemVisible(): Boolean = cropItemVisible

    fun setCropItemVisible(visible: Boolean) {
        cropItemVisible = visible
    }

    fun resetLastIsServiceEmpty() {
        lastIsServiceEmpty = null
    }

    fun isEmptyServiceFeed(): Boolean {
        lastIsServiceEmpty?.let { return it }
        val callBack = mainViewNewsCallBack ?: return false
        return callBack.isEmptyServiceFeed().also { lastIsServiceEmpty = it }
    }

    /** Any change of the service feed's data drops the cached empty state. */
    fun registerAdapterDataObserver(adapter: RecyclerView.Adapter<*>) {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = resetLastIsServiceEmpty()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = resetLastIsServiceEmpty()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = resetLastIsServiceEmpty()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = resetLastIsServiceEmpty()
        })
    }

    /** Once the item animations of [recyclerView] are done, the empty state is recomputed. */
    fun callbackAnimationsFinished(recyclerView: RecyclerView) {
        val animator = recyclerView.itemAnimator
        if (animator == null) {
            resetLastIsServiceEmpty()
            return
        }
        animator.isRunning { resetLastIsServiceEmpty() }
    }

    fun attachToFloatedWindow() {
        val container = newsFloatedContainer ?: return
        MainNewsChannelManager.attachToWindow(container)
    }

    /**
     * Called before the channel pager moves from [oldLayout] to [newLayout]: the old layout lets
     * go of the pager interface and of the hardware layer the new one receives.
     */
    fun switchMainNewsLayout(oldLayout: MainNewsLayout?, newLayout: MainNewsLayout) {
        if (oldLayout == null || oldLayout === newLayout) {
            return
        }
        AppLog.debugLegacy(TAG, "switchMainNewsLayout")
        oldLayout.pagerInterface = null
        oldLayout.setLayerType(View.LAYER_TYPE_NONE, null)
    }

    fun pauseNews() {
        newsPaused = true
        MainNewsChannelManager.getPagerItem().onStopVideoPlay()
    }

    fun resumeNews() {
        if (!newsPaused) {
            return
        }
        newsPaused = false
        MainNewsChannelManager.getPagerItem().executePendingTasks()
    }

    fun setScrollState(state: Int) {
        scrollState = state
    }

    fun stopServiceFeedScroll() {
        if (::serviceFeed.isInitialized) {
            serviceFeed.stopScroll()
        }
    }

    fun enterFullScreen() {
        mainViewNewsCallBack?.scrollToNewsTop()
    }

    fun enterNewsFullscreenWithoutAnim() {
        if (NewsStateType.isFloated()) {
            nestedScrollLayout?.enterNewsFullscreenOnlyForFloated(false)
            return
        }
        val callBack = mainViewNewsCallBack ?: return
        if (!::serviceFeed.isInitialized) {
            return
        }
        (serviceFeed.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(callBack.getNewsTitleIndex(), 0)
    }

    /** In the classic style a click on the half-shown feed scrolls the news to fullscreen. */
    fun checkClassicAutoScrollFullscreenWhenClick() {
        if (NewsStateType.isClassic() && !MainViewNewsManager.getInstance().isNewsFullscreen()) {
            mainViewNewsCallBack?.scrollToNewsTop()
        }
    }
}

/*
 * Attaches a double-column feed view below the article web view inside the nested scroll layout,
 * and decides when that feed loads data and when it counts as visible. attachKn obtains the view
 * and its recycler, then posts a delayed runnable that initializes them and inserts them into the
 * layout; checkKnInsertRightNow can run that runnable early, and detachKn cancels it and resets
 * every flag. Scroll callbacks from the web view and the layout drive checkAndKnRequestLoad and
 * checkKnViewVisibleChange, and the latter combines scroll position with the activity's resume
 * state.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.quadedor.news.view.KNNewsDefaultView
import com.vivo.mirafen.ktx.getLocationInAncestor
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.widget.NewsDetailScrollLayout
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.widget.nested.NestedWebView
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.livedatabus.LiveDataBus
import knnews.TelreNoInfo
import app.log.AppLog
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity

/**
 * Desc 管理NewsDetailActivity的康奈新闻的组件
 * Note 注意 在onCreate之后 调用onResume之前初始化 因为会监听Activity的生命周期
 */
class NewsDetailKnComponent(val activity: NewsDetailActivity) {

    // 是否有预加载过的数据
    private var knHasRequestPreData = false

    // 额外布局空间回调
    private val extraSpaceCallback = object : KnExtraSpaceCallback {
        // Raises the first slot to at least the title bar height only when the feed fully fills
        // the viewport, the feed view does not clip children, and the title blur succeeded;
        // otherwise the caller's value stays as it was. A null feed view fails the clipChildren
        // check.
        override fun calculateExtraLayoutSpace(extraLayoutSpace: IntArray) {
            if (nestedScrollLayout.knFullVisible && knNewsView?.clipChildren == false && activity.newsTitleBarComponent.mNewsTitle?.isBlurSuccess == true) {
                // 承接卡片需要标题栏的高度
                val titleBarHeight = nestedScrollLayout.titleBar?.height ?: 0
                extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], titleBarHeight)
            }
        }

        // Reports the flag that the layout scroll listener keeps up to date.
        override fun isKnViewFullScreen(): Boolean {
            return nestedScrollLayout.knFullVisible
        }
    }

    // 嵌滑布局
    internal val nestedScrollLayout = activity.mNestedScrollLayout
    /**
     * Shared buffer for getLocationInAncestor, used by the scroll listener and by
     * onWebViewRefresh; it is cleared before each use.
     */
    private val tempIntArray = IntArray(2)
    internal var knNewsView: KNNewsDefaultView? = null
    /**
     * Holds the pending delayed insertion. It is null before any attach and after the runnable has
     * run. Volatile makes a write visible to other threads.
     */
    @Volatile
    internal var knNewsInitRunnable: Runnable? = null

    private var isScrollVisible = false
    /**
     * Starts from the activity's current state; the lifecycle observer below updates it
     * afterwards.
     */
    private var isResumed = activity.isResumed
    private var knViewIsVisible = false
    /**
     * Number of web view pages still below the viewport. MAX_VALUE means no scroll has been
     * reported yet, so only a forced call can request data.
     */
    private var unscrollWebViewPageRatio = Int.MAX_VALUE

    private val scrollToTopObserver = Observer<String> {
        onEnterAnimationComplete()
    }

    private val nestedWebViewScrollChange = object : NestedWebView.ScrollChangeCallback {
        override fun onScrollChanged(
            scrollOffset: Int,
            scrollRange: Int,
            scrollExtent: Int
        ) {
            // Guards against division by zero before any content has been measured.
            if (scrollExtent > 0) {
                // Uses integer division. For example, range 5000, offset 1000 and extent 1000 give
                // 4000/1000 - 1 = 3, so nothing loads yet; offset 2500 gives 2500/1000 - 1 = 1,
                // which triggers the request.
                unscrollWebViewPageRatio = (scrollRange - scrollOffset).div(scrollExtent) - 1
                checkAndKnRequestLoad()
            }
        }
    }

    init {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
            fun onResume() {
                isResumed = true
                // Visibility depends on both resume state and scroll state, so it is recomputed on
                // resume and on pause.
                checkKnViewVisibleChange()
            }

            @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                isResumed = false
                checkKnViewVisibleChange()
            }
        })
        // 监听webview滚动
        nestedScrollLayout.webViewScrollChange = nestedWebViewScrollChange
        // 监听嵌滑布局滑动
        nestedScrollLayout.setOnScrollChangeListener { _, _, _, _, _ ->
            val knNewsView = knNewsView ?: return@setOnScrollChangeListener
            // 检测是否滑进画面
            tempIntArray.fill(0)
            knNewsView.getLocationInAncestor(nestedScrollLayout, tempIntArray)
            // The view's top lies in layout coordinates, so a value below the layout height means
            // its top edge has entered the viewport. The first entry forces a load whatever the
            // page ratio is.
            if (tempIntArray[1] < nestedScrollLayout.height) {
                if (!isScrollVisible) {
                    isScrollVisible = true
                    checkAndKnRequestLoad(true)
                    checkKnViewVisibleChange()
                }
            } else {
                if (isScrollVisible) {
                    isScrollVisible = false
                    checkKnViewVisibleChange()
                }
            }
            // 检测是否完全接受承接
            val knViewHeight = (if (tempIntArray[1] + knNewsView.height - ((knNewsView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) <= nestedScrollLayout.height) {
                true
            } else {
                false
            })
            // The title bar is told only when the value changes, not on every scroll frame.
            if (knViewHeight != nestedScrollLayout.knFullVisible) {
                nestedScrollLayout.knFullVisible = knViewHeight
                activity.newsTitleBarComponent?.changeKnTitle(nestedScrollLayout.knFullVisible)
            }
        }
        nestedScrollLayout.onScrollingStopListener =
            object : NewsDetailScrollLayout.OnScrollingStopListener {
                var lastScrollY = 0

                override fun onScrollingStop() {
                    knNewsView ?: return
                    // Negative overscroll counts as 0. The ad interface is notified only when the
                    // resting position differs from the last stop.
                    val nowScrollY = nestedScrollLayout.scrollY.coerceAtLeast(0)
                    if (lastScrollY != nowScrollY) {
                        lastScrollY = nowScrollY
                        activity.baseDetailFragmentComponent?.mAdJsInterface?.locationInNestedChange()
                    }
                }
            }
        val scrollToTopData = LiveDataBus.get().with(INewsLiveDataMessage::class.java).scrollToTop()
        // observeForever is not bound to a lifecycle, so the ON_DESTROY observer below must remove
        // it to release this component.
        scrollToTopData.observeForever(scrollToTopObserver)
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                scrollToTopData.removeObserver(scrollToTopObserver)
            }
        })
    }

    private fun onEnterAnimationComplete() {
        knNewsView?.onEnterAnimationComplete()
    }

    /**
     * 生成一个康奈承接view
     * 如果已经有一个了不处理
     */
    fun attachKn(context: Context, info: NewsInfo, isFullScreen: Boolean) {
        AppLog.d(TAG, "attachKn")
        // While a view exists, further calls do nothing. While the insertion is still pending the
        // field is null, so a second call obtains a new view, and the step below cancels the older
        // runnable.
        if (knNewsView == null) {
            nestedScrollLayout.isNestedScrollingEnabled = true
            NewsDetailDoubleColumn.obtainKnNewsView(context, isFullScreen, extraSpaceCallback) { knNewsView, knRecyclerView ->
                knNewsInitRunnable?.let {
                    MainThreadHandler.handler.removeCallbacks(it)
                }
                knNewsInitRunnable = Runnable {
                    knNewsInitRunnable = null
                    // Checks again when the runnable runs, so an already attached view is never
                    // replaced.
                    if (this@NewsDetailKnComponent.knNewsView == null) {
                        AppLog.d(TAG, "knNewsInitRunnable run")
                        this@NewsDetailKnComponent.knNewsView = knNewsView
                        knNewsView.init(
                            TelreNoInfo()
                                .setOutRecyclerView(knRecyclerView)
                                .setImageScale(1.0f)
                                .setRequestOptions(RequestOptions().downsample(DownsampleStrategy.CENTER_OUTSIDE))
                                .setIsAddBottomLoadingStyle(true)
                                .setIsAddTopLoadingStyle(false)
                                .setEnableRefresh(true)
                                .setSupportRefreshAtBottom(false)
                                .setStyle("picture_text_dps_double_column")
                                .setSpaceType(0)
                                .setEnableNightMode(SystemPropertyUtil2.isRomVersionAtLeast15())
                                .setUseInCommunity(false)
                                .setUseInDetail(false)
                                .setPartnerKey("")
                                .setNeedRequestData(true)
                                .setPageTitle(info.newsArticlrNo.orEmpty())
                                .setPopularizeWidthHeightRatio(1.12f) // 定死宽高比
                                .setShowDislike(false)
                                .setDouyinDoubleColumnSpanSize(7)
                        )
                        // The view must be a child of the layout before it is registered as the
                        // bottom nested scrolling target.
                        nestedScrollLayout.addView(knNewsView)
                        nestedScrollLayout.attachBottomNestedTarget(knRecyclerView, knNewsView)
                        // Clipping is off only when getSupportSpace2ndVersion returns 2 or more;
                        // only then can extraSpaceCallback extend the layout under the title bar.
                        val clipChildren = SystemPropertyUtil2.getSupportSpace2ndVersion() < 2
                        knNewsView.clipChildren = clipChildren
                        knNewsView.clipToPadding = clipChildren
                        nestedScrollLayout.clipChildren = clipChildren
                    }
                }
                // Insertion waits 1000 ms unless checkKnInsertRightNow runs it sooner.
                MainThreadHandler.handler.postDelayed(knNewsInitRunnable ?: return@obtainKnNewsView, 1000)
            }
        }
    }

    fun checkAndKnRequestLoad(forceRequest: Boolean = false) {
        // Skips while two or more pages remain unless forced. After one request no further request
        // is made until detachKn clears the flag.
        if (unscrollWebViewPageRatio >= 2 && !forceRequest) {
            return
        }
        if (knHasRequestPreData) {
            return
        }
        // With no view, nothing is posted and the flag stays false, so a later call can try again.
        // The flag is checked again inside the post because several calls may queue posts before
        // the first one runs.
        knNewsView?.post {
            if (!knHasRequestPreData) {
                knNewsView?.let {
                    knHasRequestPreData = true
                    it.requestPreData()
                    AppLog.d(TAG, "checkAndKnRequestLoad requestPreData")
                }
            }
        }
    }

    fun checkKnInsertRightNow() {
        val insertKnRunnableRightNow = knNewsInitRunnable
        if (insertKnRunnableRightNow != null) {
            AppLog.d(TAG, "checkKnInitRightNow have a delayed runnable")
            MainThreadHandler.handler.removeCallbacks(insertKnRunnableRightNow)
            // Reposts the pending insertion so it runs on the next main loop pass instead of
            // waiting out the rest of its delay.
            MainThreadHandler.handler.post(knNewsInitRunnable)
        }
    }

    /**
     * 卸载康奈view
     */
    fun detachKn() {
        // Cancels the pending insertion first so it cannot add a view after detach. It then
        // restores every flag to its initial value so a later attachKn starts fresh.
        AppLog.d(TAG, "detachKn")
        knNewsInitRunnable?.let {
            MainThreadHandler.handler.removeCallbacks(it)
        }
        if (knNewsView != null) {
            knNewsView?.onDestroy()
            nestedScrollLayout.removeView(knNewsView)
            knNewsView = null
            nestedScrollLayout.attachBottomNestedTarget(null, null)
        }
        nestedScrollLayout.isNestedScrollingEnabled = false
        knHasRequestPreData = false
        unscrollWebViewPageRatio = Int.MAX_VALUE
        isScrollVisible = false
        knViewIsVisible = false
        nestedScrollLayout.knFullVisible = false
        activity.newsTitleBarComponent?.changeKnTitle(false)
        nestedScrollLayout.resetScroll()
    }

    fun onWebViewRefresh() {
        // If the feed's top has entered the viewport, the web view and the layout both return to
        // the top.
        val knView = knNewsView ?: return
        // 检测是否滑进画面
        tempIntArray.fill(0)
        knView.getLocationInAncestor(nestedScrollLayout, tempIntArray)
        if (tempIntArray[1] < nestedScrollLayout.height) {
            activity.baseDetailFragmentComponent?.mWebView?.scrollTo(0, 0)
            nestedScrollLayout.resetScroll()
        }
    }

    private fun checkKnViewVisibleChange() {
        // The view is visible only while the activity is resumed and the feed has scrolled in.
        // Only changes are pushed, posted on the view.
        if (knViewIsVisible != (isResumed && isScrollVisible)) {
            knViewIsVisible = if (isResumed && isScrollVisible) true else false
            AppLog.d(TAG, "checkKnViewVisibleChange $knViewIsVisible")
            knNewsView?.post {
                knNewsView?.setKNViewVisible(knViewIsVisible)
            }
        }
    }

    companion object {
        private const val TAG = "NewsDetailKnComponent"
    }
}

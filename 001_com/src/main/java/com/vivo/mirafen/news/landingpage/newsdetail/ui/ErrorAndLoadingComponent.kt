/*
 * Shows a loading animation, a delayed weak-network tip and two lazily inflated error screens over
 * a news detail page's web view. Activity lifecycle callbacks drive it: on create the Lottie
 * animation starts and the tip is scheduled on the activity handler, on stop both are cancelled,
 * and on start refreshData may run when the network has come back while the error screen is
 * showing. showErrorView and showInvalidUrlView hide the web view, inflate their ViewStub on first
 * use and pick a sub-layout from the error type and the current network state. Several layout
 * hooks copy the web view's top offset into top margins so that, on video news, the overlays sit
 * below the video area. onAttachToParent must run first, because every other method reads the
 * views it caches.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.vivo.mirafen.basemodules.bigdata.DataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.SelfTopicInfo
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.widget.InvalidUrlErrorLayout
import com.vivo.mirafen.ui.widget.OnVisibilityChangedListener
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.v5.webkit.WebView
import app.log.AppLog as LogUtils
import java.util.Calendar
import java.util.HashMap
import kotlin.jvm.JvmField
import app.http.NetworkManager

class ErrorAndLoadingComponent(context: Context) : BaseDetailUIComponent(context), View.OnClickListener {

    /**
     * Inflated by initNetworkErrorView; callers check mNetworkErrorLayout for null first, so the
     * stub is inflated at most once through them.
     */
    var mNetworkErrorStub: ViewStub? = null

    var mInvalidUrlStub: ViewStub? = null

    var mLoadingView: LottieAnimationView? = null

    var mNetWeakTipView: TextView? = null

    var mErrorLoadingContent: FrameLayout? = null

    @JvmField
    var mNetworkErrorLayout: NetWorkErrorLayout? = null

    var mInvalidUrlErrorLayout: InvalidUrlErrorLayout? = null

    /**
     * Guards showLoadingAnim and stopLoadingAnim, so repeated calls neither restart the animation
     * nor repeat the stop work.
     */
    @JvmField
    var mIsLoadingAnimPlaying = false

    /**
     * Last type given to showErrorView, which refreshErrorView reads to choose the remote-error
     * layout again. The starting value of -1 matches none of the HTTP, RECEIVED or SSL checks.
     */
    @JvmField
    var mErrorType = NEWS_DETAIL_TYPE_NETWORK

    /**
     * Posted 5000 ms after showLoadingAnim. The tip appears only if stopLoadingAnim has not
     * removed the runnable before then.
     */
    private val mNetWorkWeakRunnable = Runnable { showOrHideNetWeakTipView(View.VISIBLE) }

    /**
     * ERROR_TYPE_NETWORK (0) pauses video and reports an event in showErrorView; HTTP, RECEIVED
     * and SSL select the remote-error layout; INVALID_URL is the only type that showInvalidUrlView
     * acts on.
     */
    companion object {
        private const val TAG = "TAG_NewsDetailActivity"
        const val NEWS_DETAIL_TYPE_NETWORK = -1
        const val NEWS_DETAIL_ERROR_TYPE_NETWORK = 0
        const val NEWS_DETAIL_ERROR_TYPE_LOAD = 1
        const val NEWS_DETAIL_ERROR_TYPE_HTTP = 2
        const val NEWS_DETAIL_ERROR_TYPE_INVALID_URL = 3
        const val NEWS_DETAIL_ERROR_TYPE_RECEIVED = 4
        const val NEWS_DETAIL_ERROR_TYPE_SSL = 5
    }

    override fun onCreateView(context: Context): View {
        // Takes the pre-inflated layout from the async inflater without blocking on it.
        return NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).getPreInflateViewWithoutWait(context, R.layout.news_invalid_component_layout, null, false, -1)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttachToParent(viewGroup: ViewGroup) {
        // Caches the stubs and views that every later method reads; mRootView is also used to find
        // the inflated error layouts.
        this.mRootView = viewGroup
        mNetworkErrorStub = viewGroup.findViewById<View>(R.id.news_detail_network_error_stub) as ViewStub
        mInvalidUrlStub = viewGroup.findViewById<View>(R.id.news_detail_invalid_url_stub) as ViewStub
        mLoadingView = viewGroup.findViewById(R.id.lottie_loading)
        mNetWeakTipView = viewGroup.findViewById(R.id.tv_net_weak_tip)
        mErrorLoadingContent = viewGroup.findViewById(R.id.detail_loading_error_content)
        // Posted so the title bar has been laid out first. Its bottom becomes the top margin of
        // the loading/error container, e.g. a title bottom of 200 px places the content at y =
        // 200.
        mRootView.post {
            mActivity.newsTitleBarComponent?.mNewsTitle?.let {
                val topMargin = it.bottom
                if (mErrorLoadingContent?.layoutParams != null) {
                    (mErrorLoadingContent?.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
                }
            }
        }
        val fontScale = BaseUtils.getFontScale()
        // Larger font scales push the tip down in proportion: 30 dp at density 3 is 90 px, and a
        // font scale of 1.3 gives 117 px. At scales of 1 or less, the layout's own margin stays.
        if (fontScale > 1f) {
            var baseDp: Int = BaseUtils.dpToPx(mActivity, 30f)
            baseDp = (baseDp * fontScale).toInt()
            (mNetWeakTipView!!.layoutParams as FrameLayout.LayoutParams).topMargin = baseDp
        }
        // Returning true consumes every touch on the animation while still letting the view handle
        // it, so taps do not reach views below the loading overlay.
        mLoadingView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                v.onTouchEvent(event)
                return true
            }
        })
    }

    fun initNetworkErrorView() {
        // Does nothing when no stub was found in onAttachToParent.
        mNetworkErrorStub?.let {
            val view = it.inflate()
            mNetworkErrorLayout = mRootView.findViewById<View>(R.id.news_network_error_layout_fullscreen) as NetWorkErrorLayout
            mNetworkErrorLayout?.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS)
            // When the error layout is wrapped in a NestedScrollView, the wrapper's clip bounds
            // are reset to its size whenever that size changes, so its content is not drawn
            // outside it.
            if (mNetworkErrorLayout?.parent is NestedScrollView) {
                val parent = mNetworkErrorLayout?.parent
                (parent as NestedScrollView).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    if (v.width != oldRight - oldLeft || v.height != oldBottom - oldTop) {
                        v.clipBounds = Rect(0, 0, v.width, v.height)
                    }
                }
            }
            // Copies the error layout's visibility onto its scroll-view wrapper, so hiding or
            // showing the layout also hides or shows the wrapper.
            mNetworkErrorLayout?.setOnVisibilityChangedListener(
                object : OnVisibilityChangedListener {
                    override fun onVisibilityChanged(view: View, visibility: Int) {
                        if (mNetworkErrorLayout?.parent is NestedScrollView) {
                            val parent = mNetworkErrorLayout?.parent
                            (parent as NestedScrollView).visibility = visibility
                        }
                    }
                }
            )
            mNetworkErrorLayout?.setPadding(0, 0, 0, mActivity.resources.getDimensionPixelOffset(R.dimen.news_dp_56))
            val viewTreeObserver = view.viewTreeObserver
            if (viewTreeObserver != null) {
                // One-shot listener. After the first layout of a video news page it sets the
                // inflated view's top margin to the web view's top plus webview_container's top
                // (e.g. 0 + 600 gives 600), then removes itself.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        LogUtils.debugLegacy(TAG, "initNetworkErrorView mIsVideoNews = ${mActivity.baseDetailFragmentComponent?.mIsVideoNews}")
                        if (mActivity.baseDetailFragmentComponent?.mIsVideoNews == true) {
                            val topPosition = mWebView?.top?.plus(mRootView.findViewById<View>(R.id.webview_container)!!.top)
                            val params = view.layoutParams as MarginLayoutParams
                            if (topPosition != null) {
                                params.topMargin = topPosition
                            }
                        }
                        val viewTreeObserver = view.viewTreeObserver
                        if (viewTreeObserver != null) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }
    }

    fun initInvalidUrlErrorView() {
        // Same one-shot alignment as initNetworkErrorView, applied to the invalid-URL layout, with
        // no scroll-view clipping and no padding.
        mInvalidUrlStub?.let {
            it.inflate()
            mInvalidUrlErrorLayout = mRootView.findViewById<View>(R.id.invalid_url_layout) as InvalidUrlErrorLayout
            val viewTreeObserver = mInvalidUrlErrorLayout?.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        LogUtils.debugLegacy(TAG, "initInvalidUrlErrorView mIsVideoNews = ${mActivity.baseDetailFragmentComponent?.mIsVideoNews}")
                        if (mActivity.baseDetailFragmentComponent?.mIsVideoNews == true) {
                            val topPosition = mWebView?.top?.plus(mRootView.findViewById<View>(R.id.webview_container)!!.top)
                            val params = mInvalidUrlErrorLayout?.layoutParams as MarginLayoutParams
                            if (topPosition != null) {
                                params.topMargin = topPosition
                            }
                        }
                        mInvalidUrlErrorLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }
    }

    override fun onClick(v: View) {
    }

    override fun onTextScaleChange(newScale: Float) {
        LogUtils.debugLegacy(TAG, "onTextScaleChange")
    }

    override fun onNotifyConfigurationChanged(newConfig: Configuration) {
        LogUtils.debugLegacy(TAG, "onConfigurationChanged")
    }

    override fun onActivityCreated(activity: Activity) {
        // Starts the loading animation and the weak-tip timer as soon as the activity exists.
        showLoadingAnim()
        setNightMode()
    }

    override fun onActivityStarted(activity: Activity) {
        // Reloads when the network is available while the network error screen shows. Otherwise, a
        // pending refresh flag is honoured once, cleared before refreshData runs.
        if (NetworkManager.getInstance().isNetworkAvailable && mNetworkErrorLayout?.visibility == View.VISIBLE && mWebView != null) {
            mActivity.refreshData()
        } else {
            if (mActivity.baseDetailFragmentComponent?.mIsNeedRefresh == true) {
                mActivity.baseDetailFragmentComponent?.mIsNeedRefresh = false
                mActivity.refreshData()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtils.debugLegacy(TAG, "onActivityResumed")
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtils.debugLegacy(TAG, "onActivityPaused")
    }

    override fun onActivityStopped(activity: Activity) {
        // Cancels the animation and the pending weak-network tip when the page leaves the screen.
        stopLoadingAnim()
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.debugLegacy(TAG, "onActivityDestroyed")
    }

    private fun showOrHideNetWeakTipView(viewVisible: Int) {
        LogUtils.debugLegacy(TAG, "showOrHideNetWeakTipView viewVisible = $viewVisible")
        // Removing pending runnables on each call means a later GONE also stops a scheduled show,
        // and the runnable can call this itself without effect.
        mActivity.mHandler?.removeCallbacks(mNetWorkWeakRunnable)
        mNetWeakTipView?.visibility = viewVisible
    }

    fun showLoadingAnim() {
        LogUtils.debugLegacy(TAG, "showLoadingAnim: ${mActivity.baseDetailFragmentComponent?.mIsShouldOverrideUrlLoading}")
        // A repeat count of 6 makes Lottie play the animation seven times in all and then stop,
        // even if loading has not finished.
        if (mLoadingView != null && !mIsLoadingAnimPlaying) {
            mLoadingView?.visibility = View.VISIBLE
            mLoadingView?.repeatCount = 6
            mLoadingView?.playAnimation()
            mIsLoadingAnimPlaying = true
        }
        // Runs even when the animation is already playing, so every call restarts the 5-second
        // countdown for the tip.
        mActivity.mHandler?.let {
            it.removeCallbacks(mNetWorkWeakRunnable)
            it.postDelayed(mNetWorkWeakRunnable, 5000L)
        }
    }

    fun stopLoadingAnim() {
        LogUtils.debugLegacy(TAG, "stopLoadingAnim: mIsLoadingAnimPlaying = $mIsLoadingAnimPlaying")
        // The tip is hidden and its pending runnable removed only in this branch, that is, only
        // when the animation was marked as playing.
        if (mLoadingView != null && mIsLoadingAnimPlaying) {
            LogUtils.debugLegacy("RomDevTest_LoadingCheck", "end_time=" + DateTimeUtils.formatDateTime(Calendar.getInstance().timeInMillis))
            mLoadingView?.visibility = View.GONE
            mLoadingView?.cancelAnimation()
            mIsLoadingAnimPlaying = false
            showOrHideNetWeakTipView(View.GONE)
        }
    }

    fun showErrorView(errorType: Int, newsInfo: NewsInfo?) {
        // Stops the animation before the web view check, so it stops even when the method returns
        // early.
        stopLoadingAnim()
        if (mWebView == null) {
            LogUtils.debugLegacy(TAG, "showErrorView: webview is null errorType: $errorType")
            return
        }
        mWebView?.clearHistory()
        mWebView?.visibility = View.GONE
        // Lazy inflation happens on the first error; later calls reuse the same layout.
        if (mNetworkErrorLayout == null) {
            initNetworkErrorView()
        }
        mNetworkErrorLayout?.setBackgroundColor(mActivity.getColor(R.color.news_news_detail_ac_bg_color))
        mNetworkErrorLayout?.visibility = View.VISIBLE
        // The refresh listener is replaced on every call. Without a network it shows a toast and
        // sets the layout to VISIBLE again after 200 ms instead of refreshing.
        mNetworkErrorLayout?.setRefreshListener {
            LogUtils.debugLegacy(TAG, "onclick refresh")
            if (!NetworkManager.getInstance().isNetworkAvailable) {
                ToastUtils.showToast(mActivity.applicationContext, R.string.news_net_error_os5, Toast.LENGTH_SHORT)
                mNetworkErrorLayout?.postDelayed({ mNetworkErrorLayout?.visibility = View.VISIBLE }, 200)
                return@setRefreshListener
            }
            // A network type of 64 only adds a toast with the unstable-network text; the refresh
            // still goes ahead.
            if (NetworkManager.getInstance().getNetworkType() == 64) {
                ToastUtils.showToast(mActivity.applicationContext, R.string.network_abnormal_status_unstable_text, Toast.LENGTH_SHORT)
            }
            // Self-special topics and SelfTopicInfo pages restart the loading animation before
            // refreshData.
            if (mActivity.baseDetailFragmentComponent?.isSelfSpecial() == true || mCurrentNewsInfo is SelfTopicInfo) {
                showLoadingAnim()
            }
            mActivity.refreshData()
        }

        mErrorType = errorType
        // No network always selects the no-network layout, whatever the type. HTTP or RECEIVED, or
        // SSL when getNetStateFromPem(true) returns 0, selects the remote layout. Anything else
        // gets the generic layout, e.g. type 5 with a PEM state of 1.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mNetworkErrorLayout?.showNoNetworkLayout()
        } else if (errorType == NEWS_DETAIL_ERROR_TYPE_HTTP || errorType == NEWS_DETAIL_ERROR_TYPE_RECEIVED || (errorType == NEWS_DETAIL_ERROR_TYPE_SSL && NetworkManager.getInstance().getNetStateFromPem(true) == 0)) {
            mNetworkErrorLayout?.showRmoteErrorLayout()
            // On self-special pages with a remote error, the title is shown, the content view is
            // made to fit system windows and insets are requested again, and the more and search
            // buttons are hidden.
            if (mActivity.baseDetailFragmentComponent?.isSelfSpecial() == true) {
                mActivity.newsTitleBarComponent?.mNewsTitle?.visibility = View.VISIBLE
                mActivity.mContentView?.let {
                    it.fitsSystemWindows = true
                    it.requestApplyInsets()
                }
                mActivity.newsTitleBarComponent?.mIvMore?.visibility = View.GONE
                mActivity.newsTitleBarComponent?.mIvSearch?.visibility = View.GONE
            }
        } else {
            mNetworkErrorLayout?.showNetErrorStatusLayout()
        }
        // 无网络时暂停视频播放并提示失败
        if (errorType == NEWS_DETAIL_ERROR_TYPE_NETWORK) {
            if (newsInfo != null && newsInfo.getNewsType() == 2) {
                LogUtils.debugLegacy(TAG, "showErrorView: no network on video")
                if (AssistPlayer.get().isPlaying) {
                    AssistPlayer.get().pause()
                }
                mActivity.newsVideoComponent?.showErrorView(newsInfo)
            }
            // The event is reported for each network-type error, video or not, with type "2".
            val extras: MutableMap<String, String> = HashMap()
            extras["type"] = "2"
            DataReporter.getInstance().reportEvent(1, "00022|035", extras)
        }
    }

    fun showInvalidUrlView(errorType: Int, url: String?, callback: () -> Unit) {
        // Unlike showErrorView, this returns before stopping the loading animation when the web
        // view is null.
        if (mWebView == null) {
            LogUtils.debugLegacy(TAG, "showErrorView: webview is null errorType: $errorType")
            return
        }
        stopLoadingAnim()
        mWebView?.clearHistory()
        mWebView?.visibility = View.GONE
        // Only INVALID_URL runs the callback and shows the layout; other types just hide the web
        // view.
        if (errorType == NEWS_DETAIL_ERROR_TYPE_INVALID_URL) {
            callback.invoke()
            if (mInvalidUrlErrorLayout == null) {
                initInvalidUrlErrorView()
            }
            mInvalidUrlErrorLayout?.visibility = View.VISIBLE
            // Closing the invalid-URL screen finishes the activity instead of retrying.
            mInvalidUrlErrorLayout?.setOnClickCloseListener {
                mActivity.finish()
            }
            mInvalidUrlErrorLayout?.setUrl(url)
            // Moves accessibility focus to the view from getInValidTops 100 ms later, after the
            // layout is visible.
            AccessibilityUtils.sendAccessibilityFocusEventDelayed(mInvalidUrlErrorLayout?.getInValidTops(), 100L)
        }
    }

    fun resetErrorLayout() {
        // Only when the error layout is attached and visible does its parent, such as the
        // NestedScrollView wrapper, get the web view's offset inside webview_container as its top
        // margin.
        if ((mNetworkErrorLayout != null) && (mNetworkErrorLayout?.parent != null) && (mNetworkErrorLayout?.visibility == View.VISIBLE)) {
            val topPosition = mWebView?.top?.plus(mRootView.findViewById<View>(R.id.webview_container)!!.top)
            if (mNetworkErrorLayout?.parent is ViewGroup) {
                val parent = mNetworkErrorLayout?.parent as ViewGroup
                val layout = parent.layoutParams as MarginLayoutParams
                if (topPosition != null) {
                    layout.topMargin = topPosition
                }
            }
        }
    }

    val isNetworkErrorLayoutShowing: Boolean
        get() = mNetworkErrorLayout != null && mNetworkErrorLayout?.visibility == View.VISIBLE

    fun rebindView() {
        // Hides both error screens and restarts loading, which also restarts the 5-second weak-tip
        // timer.
        mNetworkErrorLayout?.visibility = View.GONE
        mInvalidUrlErrorLayout?.visibility = View.GONE
        showLoadingAnim()
    }

    fun onNightModeChange() {
        // Only a visible error layout has its black view updated; hidden ones are left untouched.
        if (mNetworkErrorLayout != null && mNetworkErrorLayout?.visibility == View.VISIBLE) {
            mNetworkErrorLayout?.updateBlackView(true)
        }
    }

    fun refreshErrorView() {
        if (mNetworkErrorLayout != null) {
            // On OS 13 and later the remote layout is applied again from the stored mErrorType,
            // using the same HTTP, RECEIVED and SSL rule as showErrorView. Colours are re-read
            // from resources so they follow the current theme.
            if (SystemPropertyUtil2.isOsAtLeast13() && (mErrorType == NEWS_DETAIL_ERROR_TYPE_HTTP || mErrorType == NEWS_DETAIL_ERROR_TYPE_RECEIVED || (mErrorType == NEWS_DETAIL_ERROR_TYPE_SSL && NetworkManager.getInstance().getNetStateFromPem(true) == 0))) {
                mNetworkErrorLayout?.showRmoteErrorLayout()
            }
            mNetworkErrorLayout?.updateBlackView(true)
            mNetworkErrorLayout?.setBackgroundColor(mActivity.getColor(R.color.news_news_detail_ac_bg_color))
        }
        mLoadingView?.setBackgroundColor(mActivity.getColor(R.color.news_news_detail_ac_bg_color))
    }

    fun resetLoadingViewLayout(v: View?) {
        // Unlike the one-shot listeners, this runs on every layout of the video component's root,
        // and each call adds one more listener. For video news it aligns the animation and the tip
        // to the web view's top. It then reassigns their layoutParams so the new margins take
        // effect, and realigns the error layout.
        mActivity.newsVideoComponent?.mRootView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                LogUtils.debugLegacy(TAG, "resetLoadingViewLayout mIsVideoNews = ${mActivity.baseDetailFragmentComponent?.mIsVideoNews}")
                if (mActivity.baseDetailFragmentComponent?.mIsVideoNews == true) {
                    val topPosition = mWebView?.top
                    val loadingParams = mLoadingView?.layoutParams as MarginLayoutParams
                    if (topPosition != null) {
                        loadingParams.topMargin = topPosition
                    }
                    val tipParams = mNetWeakTipView?.layoutParams as MarginLayoutParams
                    if (topPosition != null) {
                        tipParams.topMargin = topPosition
                    }
                    mLoadingView?.layoutParams = loadingParams
                    mNetWeakTipView?.layoutParams = tipParams
                    resetErrorLayout()
                }
            }
        })
    }

    fun setNightMode() {
        // Passes 0 to the reflection helper for both the animation and the tip.
        ReflectUtils2.setNightMode(mLoadingView, 0)
        ReflectUtils2.setNightMode(mNetWeakTipView, 0)
    }
}

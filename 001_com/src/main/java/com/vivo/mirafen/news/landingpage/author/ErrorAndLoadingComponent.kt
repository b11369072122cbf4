/*
 * Manages the loading animation, the slow-network hint and the full-screen error views of a page
 * that hosts a web view. onAttachToParent must run first: it binds the stubs and views from the
 * given root, and every other method quietly does nothing while those are null. Lifecycle
 * callbacks start the animation on create and stop it on stop, while showErrorView and
 * showInvalidUrlView inflate their ViewStubs on first use and hide the web view. A main-looper
 * handler posts the weak-network hint five seconds after loading starts, and the owner's callback
 * supplies the web view, reloads and closes.
 */
package com.vivo.mirafen.news.landingpage.author

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import app.http.NetworkManager
import app.log.AppLog
import com.airbnb.lottie.LottieAnimationView
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.landingpage.newsdetail.ui.DetailActivityLifecycleImpl
import com.vivo.mirafen.news.widget.CustomNewsWebView
import com.vivo.mirafen.news.widget.InvalidUrlErrorLayout
import com.vivo.mirafen.ui.widget.OnVisibilityChangedListener
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout
import com.vivo.mirafen.utils.common.ReflectUtils2
import java.util.Calendar
import java.util.HashMap
import kotlin.jvm.JvmField

/**
 * The context supplies resources, colours and toast text; the callback is the only route back to
 * the owning page.
 */
class ErrorAndLoadingComponent(context: Context, refreshCallback: OwnerRefreshCallBack) :
    DetailActivityLifecycleImpl, View.OnClickListener {

    companion object {
        private const val TAG = "author.ErrorAndLoadingComponent"

        const val NEWS_DETAIL_TYPE_NETWORK = -1

        /**
         * Codes passed to showErrorView; HTTP, RECEIVED and SSL (when getNetStateFromPem(true) is
         * 0) select the remote error layout, others the generic one.
         */
        const val NEWS_DETAIL_ERROR_TYPE_NETWORK = 0
        const val NEWS_DETAIL_ERROR_TYPE_LOAD = 1
        const val NEWS_DETAIL_ERROR_TYPE_HTTP = 2
        /**
         * The only code for which showInvalidUrlView shows anything.
         */
        const val NEWS_DETAIL_ERROR_TYPE_INVALID_URL = 3
        const val NEWS_DETAIL_ERROR_TYPE_RECEIVED = 4
        const val NEWS_DETAIL_ERROR_TYPE_SSL = 5
    }

    private var mContext: Context
    @JvmField
    var mNetworkErrorLayout: NetWorkErrorLayout? = null
    /**
     * Set by onAttachToParent; each stub is inflated at most once, guarded by the matching layout
     * still being null.
     */
    var mNetworkErrorStub: ViewStub? = null
    var mInvalidUrlStub: ViewStub? = null
    var mInvalidUrlErrorLayout: InvalidUrlErrorLayout? = null
    private var mRefreshCallback: OwnerRefreshCallBack
    @JvmField
    var mErrorType = -1
    @JvmField
    var mRootView: View? = null
    var mLoadingView: LottieAnimationView? = null
    var mNetWeakTipView: TextView? = null
    @JvmField
    var mIsNeedRefresh = false
    @JvmField
    var mIsLoadingAnimPlaying = false
    var mHandler: Handler = Handler(Looper.getMainLooper())

    init {
        mContext = context
        mRefreshCallback = refreshCallback
    }

    /**
     * Posted by showLoadingAnim after 5000 ms; showing the tip also clears any other pending copy.
     */
    private val mNetWorkWeakRunnable = Runnable { showOrHideNetWeakTipView(View.VISIBLE) }

    /**
     * Needs mRootView, since the inflated layout is looked up by id under the root.
     */
    private fun initInvalidUrlErrorView() {
        mInvalidUrlStub?.let {
            it.inflate()
            mInvalidUrlErrorLayout = mRootView?.findViewById<View>(R.id.invalid_url_layout) as InvalidUrlErrorLayout
        }
    }

    private fun initNetworkErrorView() {
        mNetworkErrorStub?.let {
            it.inflate()
            mNetworkErrorLayout = mRootView?.findViewById<View>(R.id.news_network_error_layout_fullscreen) as NetWorkErrorLayout
            mNetworkErrorLayout?.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS)
            // Keep the scroll view's clip bounds in step with its size
            if (mNetworkErrorLayout?.parent is NestedScrollView) {
                (mNetworkErrorLayout?.parent as NestedScrollView).addOnLayoutChangeListener(View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    if (v.width != oldRight - oldLeft || v.height != oldBottom - oldTop) {
                        // resize, update the rect
                        v.clipBounds = Rect(0, 0, v.width, v.height)
                    }
                })
            }

            // Mirrors the layout's visibility onto its scroll container, so hiding the error view
            // also hides the container.
            mNetworkErrorLayout?.setOnVisibilityChangedListener(object: OnVisibilityChangedListener {
                override fun onVisibilityChanged(view: View, visibility: Int) {
                    if (mNetworkErrorLayout?.parent is NestedScrollView) {
                        (mNetworkErrorLayout?.parent as NestedScrollView).visibility = visibility
                    }
                }

            })

            mNetworkErrorLayout?.run {
                val paddingBottom = mContext.resources.getDimensionPixelOffset(R.dimen.news_dp_56)
                setPadding(0, 0, 0, paddingBottom)
            }

        }
    }

    fun hideErrorView() {
        mNetworkErrorLayout?.let {
            if (it.visibility == View.VISIBLE) it.visibility = View.GONE
        }
    }

    override fun onActivityCreated(activity: Activity) {
        showLoadingAnim()
        setNightMode()
    }

    /**
     * A visible error screen with network now available triggers a reload; only otherwise is a
     * pending mIsNeedRefresh consumed, so the flag stays set after the first branch.
     */
    override fun onActivityStarted(activity: Activity) {
        if (NetworkManager.getInstance().isNetworkAvailable &&
                mNetworkErrorLayout?.visibility == View.VISIBLE) {
            mRefreshCallback.refreshData()
        } else if (mIsNeedRefresh) {
            mIsNeedRefresh = false
            mRefreshCallback.refreshData()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        AppLog.debugLegacy(TAG, "onActivityResumed")
    }

    override fun onActivityPaused(activity: Activity) {
        AppLog.debugLegacy(TAG, "onActivityPaused")
    }

    override fun onActivityStopped(activity: Activity) {
        // Also makes the web view visible again.
        stopLoadingAnim()
    }

    override fun onActivityDestroyed(activity: Activity) {
        AppLog.debugLegacy(TAG, "onActivityDestroyed")
    }

    /**
     * Must precede the other calls. With a font scale above 1 the hint's top margin grows, e.g.
     * scale 1.5 gives 1.5 × the pixels of 30dp; the cast requires FrameLayout parameters.
     */
    fun onAttachToParent(viewGroup: ViewGroup) {
        mRootView = viewGroup
        mNetworkErrorStub = viewGroup.findViewById<View>(R.id.news_detail_network_error_stub) as ViewStub
        mInvalidUrlStub = viewGroup.findViewById<View>(R.id.news_detail_invalid_url_stub) as ViewStub
        mLoadingView = viewGroup.findViewById(R.id.lottie_loading)
        mNetWeakTipView = viewGroup.findViewById(R.id.tv_net_weak_tip)
        val fontScale = BaseUtils.getFontScale()
        if(fontScale > 1){
            (mNetWeakTipView?.layoutParams as FrameLayout.LayoutParams).topMargin =
                    (fontScale * BaseUtils.dpToPx(mContext, 30.0F)).toInt()
        }

    }


    override fun onNotifyConfigurationChanged(newConfig: Configuration) {
        AppLog.debugLegacy(TAG, "onConfigurationChanged")
    }

    override fun onClick(v: View) {
    }

    fun onNightModeChange() {
        if (mNetworkErrorLayout != null && mNetworkErrorLayout?.visibility == View.VISIBLE) {
            mNetworkErrorLayout?.updateBlackView(true)
        }
    }

    /**
     * Re-picks the remote error layout by the same rule as showErrorView, but only on OS 13 or
     * later, and always reapplies the background colour.
     */
    fun refreshErrorView() {
        if (mNetworkErrorLayout != null && SystemPropertyUtil2.isOsAtLeast13()) {
            if (mErrorType == NEWS_DETAIL_ERROR_TYPE_HTTP || mErrorType == NEWS_DETAIL_ERROR_TYPE_RECEIVED
                    || (mErrorType == NEWS_DETAIL_ERROR_TYPE_SSL && NetworkManager.getInstance().getNetStateFromPem(true) == 0)) {
                mNetworkErrorLayout?.showRmoteErrorLayout()
            }
        }
        mNetworkErrorLayout?.setBackgroundColor(mContext.getColor(R.color.news_news_detail_ac_bg_color))
    }

    fun setNightMode() {
        ReflectUtils2.setNightMode(mLoadingView, View.SCROLLBARS_INSIDE_OVERLAY)
        ReflectUtils2.setNightMode(mNetWeakTipView, View.SCROLLBARS_INSIDE_OVERLAY)
    }

    /**
     * stopLoadingAnim makes the web view visible, so hiding it must follow that call; a destroyed
     * web view is left alone.
     */
    fun showErrorView(errorType: Int) {
        stopLoadingAnim()
        mRefreshCallback.getWebView()?.run {
            if (!this.isDestroyed) {
                clearHistory()
                visibility = View.GONE
            }
        }
        // Inflating a ViewStub a second time throws, so inflation runs only while the layout is
        // unset.
        if (mNetworkErrorLayout == null) {
            initNetworkErrorView()
        }
        mNetworkErrorLayout?.setBackgroundColor(mContext.getColor(R.color.news_news_detail_ac_bg_color))
        mNetworkErrorLayout?.visibility = View.VISIBLE
        // Replaced on every call; toasts depend on network state, but refreshData runs in every
        // case.
        mNetworkErrorLayout?.setRefreshListener {
            AppLog.debugLegacy(TAG, "onclick refresh")
            if (!NetworkManager.getInstance().isNetworkAvailable) {
                ToastUtils.showToastText(mContext.applicationContext, mContext.getString(R.string.news_no_net_warning), Toast.LENGTH_SHORT)
            } else if (NetworkManager.getInstance().pemNetState == 64) {
                ToastUtils.showToastText(mContext.applicationContext, mContext.getString(R.string.news_detail_activity_network_error_text), Toast.LENGTH_SHORT)
            }
            mRefreshCallback.refreshData()
        }
        mErrorType = errorType
        // show least error view on current state
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mNetworkErrorLayout?.showNoNetworkLayout()
        } else if (errorType == NEWS_DETAIL_ERROR_TYPE_HTTP || errorType == NEWS_DETAIL_ERROR_TYPE_RECEIVED
                || (errorType == NEWS_DETAIL_ERROR_TYPE_SSL && NetworkManager.getInstance().getNetStateFromPem(true) == 0)) {
            mNetworkErrorLayout?.showRmoteErrorLayout()
        } else {
            mNetworkErrorLayout?.showNetErrorStatusLayout()
        }
        // Reports an event only for code 0, not for the -1 network type.
        if (errorType == NEWS_DETAIL_ERROR_TYPE_NETWORK) {
            val params: MutableMap<String, String> = HashMap()
            params["type"] = "2"
            VivoDataReporter.getInstance().reportEvent(1,"00022|035",params)
        }
    }

    /**
     * The web view is hidden for any code, but the invalid-URL layout appears only for
     * NEWS_DETAIL_ERROR_TYPE_INVALID_URL; its close button finishes the owner.
     */
    fun showInvalidUrlView(errorType: Int, url: String?) {
        stopLoadingAnim()
        mRefreshCallback.getWebView()?.run {
            clearHistory()
            visibility = View.GONE
        }
        if (errorType == NEWS_DETAIL_ERROR_TYPE_INVALID_URL) {
            if (mInvalidUrlErrorLayout == null) {
                initInvalidUrlErrorView()
            }
            mInvalidUrlErrorLayout?.visibility = View.VISIBLE
            mInvalidUrlErrorLayout?.setOnClickCloseListener {
                mRefreshCallback.finish()
            }
            mInvalidUrlErrorLayout?.setUrl(url)

        }
    }

    fun showLoadingAnim() {
        if (mLoadingView != null && !mIsLoadingAnimPlaying) {
            mLoadingView?.visibility = View.VISIBLE
            // Lottie's repeat count is extra plays, so the animation runs seven times at most.
            mLoadingView?.repeatCount = 6
            mLoadingView?.playAnimation()
            mIsLoadingAnimPlaying = true
        }
        // The hint timer restarts on every call, even when the animation was already playing.
        mHandler.removeCallbacks(mNetWorkWeakRunnable)
        mHandler.postDelayed(mNetWorkWeakRunnable, 5000)
    }

    fun stopLoadingAnim() {
        AppLog.debugLegacy(TAG, "stopLoadingAnim: mIsLoadingAnimPlaying = $mIsLoadingAnimPlaying")
        // The hint is hidden and its timer cleared only when an animation was playing; otherwise a
        // pending hint can still appear.
        if (mLoadingView != null && mIsLoadingAnimPlaying) {
            AppLog.debugLegacy("RomDevTest_LoadingCheck", "end_time=" + DateTimeUtils.formatDateTime(Calendar.getInstance().timeInMillis))
            mLoadingView?.visibility = View.GONE
            mLoadingView?.cancelAnimation()
            mIsLoadingAnimPlaying = false
            showOrHideNetWeakTipView(View.GONE)
        }
        mRefreshCallback.getWebView()?.visibility = View.VISIBLE
    }

    private fun showOrHideNetWeakTipView(viewVisible: Int) {
        AppLog.debugLegacy(TAG, "showOrHideNetWeakTipView viewVisible = $viewVisible")
        // Clearing the pending runnable first means a hidden hint cannot be re-shown by an earlier
        // post.
        mHandler.removeCallbacks(mNetWorkWeakRunnable)
        mNetWeakTipView?.run {
            if (mNetWeakTipView != null) {
                visibility = viewVisible
            }
        }
    }

    /**
     * Implemented by the owning page; getWebView may return null, and callers skip web-view steps
     * then.
     */
    public interface OwnerRefreshCallBack {
        fun refreshData()
        fun finish()
        fun getWebView(): CustomNewsWebView?
    }
}

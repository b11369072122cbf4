/*
 * Shows a loading header above a RecyclerView. showTopLoading reveals a spinner by scrolling the
 * inner layout into view and pushing the list down by originHeight. setRefreshTopTips replaces the
 * spinner with a count message, and hideTopLoading animates the header and list back before
 * marking the view GONE. The hide animator, the interpolator and the main-looper handler are
 * reused across calls, so showTopLoading first cancels any pending or running hide. Night-mode
 * bits are cached in uiModeNight, and colors are reapplied only when those bits change.
 */
package com.vivo.mirafen.news.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.display3.FontSizeUtils
import app.display3.dimenToPixelSize
import app.log.AppLog.debugLegacy
import com.quadedor.news.base.utils.HostColorUtils
import com.quadedor.news.base.utils.ResourceUtils
import com.quadedor.news.base.utils.ThemeColorUtils
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

class NewsTopLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                                                   defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var loadingLayout: ViewGroup? = null
    private var bgView: View? = null
    private var refreshTips: TextView? = null
    private var progressBar: VProgressBar? = null
    private var hideLoadingAnim: ValueAnimator? = null
    /**
     * Header height in pixels, set in onFinishInflate. It is both the scroll offset that hides
     * loadingLayout and the list's translation while loading.
     */
    private var originHeight = 0
    /**
     * Public flag that this class only ever clears, when the delayed hide posted by
     * setRefreshTopTips runs.
     */
    var showTopTips = false
    private var mInterpolator: PathInterpolator? = null
    var mListener: OnTopRefreshListener? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Night bits of the uiMode at construction; later configurations are compared against this so
     * colors are redone only on a real change.
     */
    private var uiModeNight: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    /**
     * Message token for the delayed hide, so removeCallbacksAndMessages clears only that runnable
     * and nothing else on the shared handler.
     */
    private val refreshTipsToken = "topTipsToken"

    @ColorInt
    private fun getBackGroundColor(context: Context): Int {
        return if (NightModeManager.getInstance().isNightMode) {
            if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                context.getColor(R.color.color_night_card_OS50)
            } else {
                context.getColor(R.color.news_list_bg_color_dark_mode)
            }
        } else {
            context.getColor(R.color.news_list_bg_color)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Rechecks on attach, so a night-mode switch made while the view got no configuration
        // callback is still applied.
        val newUiModeNight = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (newUiModeNight != uiModeNight) {
            uiModeNight = newUiModeNight
            updateNightUi()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null config falls back to the cached value, which compares equal and skips the update.
        val newUiModeNight = (newConfig?.uiMode ?: uiModeNight) and Configuration.UI_MODE_NIGHT_MASK
        if (newUiModeNight != uiModeNight) {
            uiModeNight = newUiModeNight
            updateNightUi()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        loadingLayout = findViewById(R.id.fl_load_more)
        bgView = findViewById(R.id.bg_view)
        progressBar = findViewById(R.id.progress_bar)
        refreshTips = findViewById(R.id.refresh_tips)

        // 背景色禁用黑化
        ReflectUtils2.setNightMode(bgView, View.SCROLL_AXIS_NONE)
        ReflectUtils2.setNightMode(refreshTips, View.SCROLL_AXIS_NONE)

        refreshTips?.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
        FontSizeUtils.limitViewFontSize(AppContextHolder.getContext(), refreshTips, 5)
        // The spinner is given an explicit loading-circle color instead of following the system
        // color; the second argument is derived from the host color.
        progressBar?.let {
            val loadingCircleColor: Int = ResourceUtils.getColorValue(R.color.kn_news_color_loading_circle)
            val colorHexByHost = HostColorUtils.getHostColor()
            val isVivoDeviceByHostModel = ThemeColorUtils.getThemeIconColor(colorHexByHost, false)
            it.setFollowSystemColor(false)
            it.setLoadingColor(loadingCircleColor, isVivoDeviceByHostModel)
        }

        originHeight = dimenToPixelSize(context, R.dimen.dp_48)
        // A positive scroll of the full height shifts the content up out of view until
        // showTopLoading scrolls it back to 0.
        loadingLayout?.scrollTo(0, originHeight)

        if (bgView != null) {
            bgView!!.setBackgroundColor(getBackGroundColor(context))
        }

        //没什么作用，防止事件穿透即可
        setOnClickListener {}
    }

    /**
     * Only visible children are recolored; hidden ones get fresh colors when showTopLoading or
     * setRefreshTopTips next shows them.
     */
    private fun updateNightUi() {
        bgView?.let { bgView ->
            if (bgView.visibility == View.VISIBLE) {
                bgView.setBackgroundColor(getBackGroundColor(context))
            }
        }

        refreshTips?.let { refreshTips ->
            if (refreshTips.visibility == View.VISIBLE) {
                refreshTips.setTextColor(ContextCompat.getColor(context, R.color.news_loading_text_color))
            }
        }
    }

    fun showTopLoading(recyclerView: RecyclerView?) {
        debugLegacy(TAG, "showTopLoading")
        // Drops a delayed hide posted by setRefreshTopTips, so it cannot collapse the header being
        // shown now.
        handler.removeCallbacksAndMessages(refreshTipsToken)
        if (this.hideLoadingAnim != null) {
            hideLoadingAnim!!.cancel()
        }
        // hideTopLoading attaches a new listener to the reused animator on every call, so the
        // earlier ones are cleared here.
        if (this.hideLoadingAnim != null) {
            hideLoadingAnim!!.removeAllListeners()
        }

        visibility = VISIBLE

        if (progressBar != null) {
            progressBar!!.visibility = View.VISIBLE
            // The color is recomputed on each show, so it reflects the host color at that moment.
            val loadingCircleColor: Int = ResourceUtils.getColorValue(R.color.kn_news_color_loading_circle)
            val colorHexByHost = HostColorUtils.getHostColor()
            val isVivoDeviceByHostModel = ThemeColorUtils.getThemeIconColor(colorHexByHost, false)
            progressBar!!.setLoadingColor(loadingCircleColor, isVivoDeviceByHostModel)
        }

        if (refreshTips != null) {
            refreshTips!!.visibility = View.GONE
        }

        if (bgView != null) {
            bgView!!.setBackgroundColor(getBackGroundColor(bgView!!.context))
            bgView!!.visibility = View.VISIBLE
        }
        if (loadingLayout != null) {
            // Scroll 0 reveals the header, and the list is shifted down by the same originHeight
            // so it starts just below it.
            loadingLayout!!.scrollTo(0, 0)
        }
        recyclerView?.translationY = originHeight.toFloat()
    }

    fun setRefreshTopTips(refreshNewsCount: Int, recyclerView: RecyclerView?) {
        debugLegacy(TAG, "setRefreshTopTips: $refreshNewsCount")
        hideProgressBar()

        refreshTips?.let {
            it.visibility = VISIBLE

            // The count selects the plural form and also fills the placeholder, e.g. 1 gives the
            // singular message.
            val tips = it.context.resources.getQuantityString(R.plurals.refresh_tips_new,
                    refreshNewsCount, refreshNewsCount).toString()
            it.text = tips

            it.setTextColor(ContextCompat.getColor(it.context, R.color.news_loading_text_color))

            ObjectAnimator.ofFloat(refreshTips, "alpha", 0.0f, 1f).apply {
                duration = 200
                start()
            }

            // Accessibility announcements are skipped while another activity has been entered.
            if (!MainViewNewsManager.getInstance().isEnterOtherActivity) {
                AccessibilityUtils.announceText(this, it.text)
                AccessibilityUtils.sendAccessibilityFocusEventDelayed(this)
                AccessibilityUtils.announce(it.context, it.text)
            }
        }

        handler.removeCallbacksAndMessages(refreshTipsToken)
        // Posting with a token needs API 28. On older releases nothing is posted, so the header
        // stays until hideTopLoading is called elsewhere.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            handler.postDelayed({
                showTopTips = false
                hideTopLoading(recyclerView)
            }, refreshTipsToken, 500)
        }
    }

    fun hideTopLoading(recyclerView: RecyclerView?) {
        debugLegacy(TAG, "hideTopLoading")
        // Returns early once the view is no longer visible, so a second hide after the first has
        // finished does nothing.
        if (this.visibility != VISIBLE) {
            debugLegacy(TAG, "TopLoadingView is gone and return.")
            return
        }
        if (mInterpolator == null) {
            mInterpolator = PathInterpolator(BezierCurvePath.createPath(PointF(0.28f, 0.15f), PointF(0.2f, 1f)))
        }
        if (this.hideLoadingAnim == null) {
            // Built once, so its range keeps the originHeight in effect at the first hide.
            this.hideLoadingAnim = ValueAnimator.ofInt(originHeight, 0)
        }
        this.hideLoadingAnim?.duration = 350L
        this.hideLoadingAnim?.interpolator = mInterpolator
        this.hideLoadingAnim?.start()
        this.hideLoadingAnim?.addUpdateListener {
            // The value falls from originHeight to 0. With 144 px, a value of 36 gives a scroll of
            // 108 and a list offset of 36. At the end, the scroll is 144 (hidden) and the offset
            // is 0.
            val animation = it.animatedValue as Int
            if (loadingLayout != null) {
                loadingLayout!!.scrollTo(0, originHeight - animation)
            }
            recyclerView?.translationY = animation.toFloat()
        }

        this.hideLoadingAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                debugLegacy(TAG, "hideTopLoading::onAnimationCancel")
            }

            // The listener is told before the progress bar and this view are set to GONE.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (mListener != null) {
                    mListener!!.onFinishRefresh()
                }
                hideProgressBar()
                bgView?.visibility = GONE
                visibility = GONE
                debugLegacy(TAG, "hideTopLoading::onAnimationEnd")
            }
        })
    }

    /**
     * closeRepeat runs only when the bar is visible, so repeated calls do nothing.
     */
    private fun hideProgressBar() {
        progressBar?.let {
            if (it.visibility == VISIBLE) {
                it.closeRepeat()
                it.visibility = GONE
            }
        }
    }

    interface OnTopRefreshListener {
        /**
         * Action after finishing refresh.
         */
        fun onFinishRefresh()
    }

    companion object {
        private const val TAG = "NewsTopLoadingView"
    }
}

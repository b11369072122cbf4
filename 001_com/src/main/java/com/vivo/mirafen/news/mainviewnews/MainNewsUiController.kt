package com.vivo.mirafen.news.mainviewnews

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.log.AppLog
import com.torviria.widget.button.VShadowLayout
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsMainViewNewsToolLayoutBinding
import com.vivo.mirafen.news.widget.NewsTitleLayout

/**
 * 主页新闻区域的界面状态：标题栏、新闻流全屏进度、最后一个服务卡片的高度。
 *
 * The news feed's fullscreen progress is dispatched as a scale percent from 0 (feed below the
 * cards) to 1 (feed fullscreen); while the feed floats the percent is marked invalid until the next
 * dispatch. The title shows the news tabs only in fullscreen.
 */
object MainNewsUiController {

    private const val TAG = "MainNewsUiController"

    private var newsTitleLayout: NewsTitleLayout? = null

    /** Height of the last item of the service feed, kept by the news adapter. */
    var mLastServiceFeedItemViewHeight: Int = 0

    private var newsFeedScalePercent = 0f

    private var isInvalidedNewsFeedScalePercent = false

    private var navigationBarHeight = 0

    fun getNewsTitleLayout(): NewsTitleLayout? = newsTitleLayout

    fun setNewsTitleLayout(layout: NewsTitleLayout) {
        newsTitleLayout = layout
    }

    fun dispatchNewsFeedScaleXY(percent: Float, from: Int) {
        AppLog.debugLegacy(TAG, "dispatchNewsFeedScaleXY percent = $percent, from = $from")
        isInvalidedNewsFeedScalePercent = false
        newsFeedScalePercent = percent
        if (percent >= 1f) {
            showNewsTitle()
        } else {
            resetTopLayoutSearchSetting(false)
        }
    }

    fun setInvalidedNewsFeedScalePercent(invalided: Boolean) {
        isInvalidedNewsFeedScalePercent = invalided
    }

    /** Dispatches the last progress again, so the title matches it. */
    fun resetNewsFeedFullscreenProgress() {
        dispatchNewsFeedScaleXY(newsFeedScalePercent, -1)
    }

    fun isNewsFeedFullscreen(): Boolean {
        return !isInvalidedNewsFeedScalePercent && newsFeedScalePercent >= 1f
    }

    /** True while the title shows the news tabs rather than the service title. */
    fun isShowNewsTitle(): Boolean {
        val layout = newsTitleLayout ?: return false
        return layout.viewBinding.newsNewsTitleContent.visibility == View.VISIBLE
    }

    private fun showNewsTitle() {
        val layout = newsTitleLayout ?: return
        layout.viewBinding.newsNewsTitleContent.visibility = View.VISIBLE
        layout.viewBinding.newsServiceTitleContent.visibility = View.GONE
    }

    /**
     * Brings the title back to the service title (search box, scan, settings); called on leaving
     * fullscreen (exitFullscreen true) and on sliding back to the main page.
     */
    fun resetTopLayoutSearchSetting(exitFullscreen: Boolean) {
        AppLog.debugLegacy(TAG, "resetTopLayoutSearchSetting exitFullscreen = $exitFullscreen")
        val layout = newsTitleLayout ?: return
        layout.viewBinding.newsNewsTitleContent.visibility = View.GONE
        layout.viewBinding.newsServiceTitleContent.visibility = View.VISIBLE
    }

    fun adjustNavigationBarHeight(height: Int) {
        if (navigationBarHeight != height) {
            AppLog.debugLegacy(TAG, "adjustNavigationBarHeight $navigationBarHeight -> $height")
            navigationBarHeight = height
            newsTitleLayout?.requestLayout()
        }
    }

    /**
     * Builds the news tool bar (the refresh button) with the parent's layout params, not yet
     * added; os6Style picks the floating-button layout, else the shadow-button one. A click
     * refreshes the current news page as a refresh-button click (type 4).
     */
    fun getNewsToolBar(parent: ViewGroup, os6Style: Boolean): View {
        val inflater = LayoutInflater.from(parent.context)
        if (os6Style) {
            val root = inflater.inflate(R.layout.news_main_view_news_tool_layout_os6, parent, false)
            root.findViewById<View>(R.id.fab_refresh).setOnClickListener {
                MainNewsChannelManager.onRefreshNeeded(4)
            }
            return root
        }
        val binding = NewsMainViewNewsToolLayoutBinding.inflate(inflater, parent, false)
        binding.newsRefresh.setOnClickListener(object : VShadowLayout.OnClickListener {
            override fun clickUp() {
                MainNewsChannelManager.onRefreshNeeded(4)
            }
        })
        return binding.root
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        newsTitleLayout?.checkFoldableChange(false)
    }
}

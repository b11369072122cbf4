/*
 * Shows a two-level feedback menu for a news, video, search or ad card, anchored to a view, and
 * turns the user's choice into listener callbacks, statistics events and, for reports, a server
 * upload. showFeedbackMenu records where the anchor sits on screen, builds the entries through
 * buildFeedbackData, stores the new f_2 in vFeedbackMenu and then attaches watchers. Those
 * watchers call dismissImmediately when the anchor moves or detaches, when the home or recents key
 * is pressed, or, on foldable devices, when the orientation or dark mode changes. Sub-entry clicks
 * go into onZalvaTraMenuItemClick or onAdFeedbackMenuItemClick, which pick a type code, notify the
 * listener and call baseFeedbackFirstPageItemClickReport. The watchers stay registered until
 * onDismiss is called, and resource strings are loaded into fields on first use and reused after
 * that.
 */
package com.vivo.mirafen.news.feedback

import android.content.BroadcastReceiver
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import com.torviria.widget.feedbackmenu.b_2
import com.torviria.widget.feedbackmenu.f_2
import com.torviria.widget.feedbackmenu.g_2
import com.torviria.widget.feedbackmenu.h_2
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.Toast
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.FloatDoubleVideoSingleInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.SmallVideoListInfo
import com.vivo.mirafen.news.info.SmallVideoSingleInfo
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.util.DragDrops
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import app.log.AppLog
import app.threading.HeavyWorkerThread
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.display3.dimenToPixelSize
import swipeback.ConfigTracker

/**
 * The context is used for resources, receivers and component callbacks, and it is checked against
 * NewsDetailActivity when reporting. packageName is reported as source_pkg, and currentPage is
 * mapped to the page id. Implementing DismissForDragStartListener lets a drag start close the
 * menu.
 */
class ZalvaTraMenuHelper(
    private var context: Context,
    private var packageName: String,
    private var currentPage: String // 该字段用于区分来自哪个页面的点击
) : DragDrops.DismissForDragStartListener {

    /**
     * The reason key and values are matched against the extras of ACTION_CLOSE_SYSTEM_DIALOGS. The
     * type codes are what the listener and the statistics receive: 1 for not-interested and video
     * or search cards, 2 for the author sub-entry, 3 for other news sub-entries, 4 for news
     * reports (the only one that uploads), and 5 and 6 as fallback ids for ad sub-entries.
     */
    companion object {
        private const val TAG = "ZalvaTraMenuHelper"
        private const val SYSTEM_DIALOG_REASON_KEY = "reason"
        private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"

        //弹窗选项 1 我不喜欢
        const val TYPE_FEEDBACK_ITEM_NOT_INTEREST = "1"
        //弹窗选项 2 屏蔽作者
        const val TYPE_FEEDBACK_ITEM_NOT_BLACK = "2"
        //弹窗选项 3 屏蔽
        const val TYPE_FEEDBACK_ITEM_NOT_NEWS_SHIELD = "3"
        //弹窗选项 4 我要举报
        const val TYPE_FEEDBACK_ITEM_NOT_NEWS_REPORT = "4"
        //弹窗选项 5 广告屏蔽
        const val TYPE_FEEDBACK_ITEM_NOT_AD_SHIELD = "5"
        //弹窗选项 6 广告垃圾
        const val TYPE_FEEDBACK_ITEM_NOT_AD_SPAM = "6"
    }

    /**
     * Each cached string here and below is loaded only while it is null or empty, so it is read
     * from resources once per helper and not reloaded afterwards.
     */
    private var notInterestedTitle: String? = null
    //我要举报
    private var feedbackTitle: String? = null
    //屏蔽关键字
    private var blockWordKey: String? = null
    //我不喜欢
    private var noLikeKey: String? = null
    //广告垃圾
    private var vulgarPornographyKey: String? = null
    //屏蔽并减少此类-内容
    private var notLikeContentReplaced: String? = null
    //屏蔽此类-作者
    private var notLikeAuthorReplaced: String? = null
    //您可能不想看到...
    private var notLikeSeeKey: String? = null
    //屏蔽作者
    private var blackAuthorKey: String? = null

    /**
     * Stays null until the first non-ad build, then holds the reasons from the string array.
     */
    private var feedbackReasons: List<String>? = null

    //重复广告
    private var duplicateAds: String? = null
    //重复广告过多
    private var tooManyDuplicateAds: String? = null
    //重复广告减少
    private var duplicateAdsReplaced: String? = null

    //太多劣质广告
    private var lowerQualityAds: String? = null
    //太多劣质广告替换
    private var lowerQualityAdsReplaced: String? = null

    //广告垃圾替换
    private var pornographyVulgarReplaced: String? = null

    /**
     * The menu currently owned by the helper. Click lambdas and watchers read it at call time, not
     * at build time.
     */
    private var vFeedbackMenu: f_2? = null
    private var listener: OnZalvaTraMenuItemClickListener? = null
    /**
     * A reused two-element screen location, filled on show and refreshed by the global layout
     * listener to detect anchor movement.
     */
    private var position: IntArray? = null
    /**
     * Zero means not yet computed. Once set, it is kept for the helper's lifetime.
     */
    private var topAvoidHeight: Int = 0

    private var anchorView: View? = null
    private var attachStateChangeListener: View.OnAttachStateChangeListener? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var homeReceiver: BroadcastReceiver? = null

    private var foldableHelper: ConfigTracker? = null
    private var configChangedListener: ComponentCallbacks? = null
    /**
     * Holds -1 until the foldable branch of addListeners records the current orientation.
     */
    private var configOrientation = -1

    interface OnZalvaTraMenuItemClickListener {
        /**
         * Receives either a type code or an ad id from getFeedBackMaps, together with the chosen
         * entry title.
         */
        fun onZalvaTraMenuItemClick(id: String?, content: String?)
        /**
         * Called only for news reports, with the title alone, before the upload starts.
         */
        fun onlyRemoveFeedbackInfo(content: String?)
    }


    fun setListener(listener: OnZalvaTraMenuItemClickListener?) {
        this.listener = listener
    }

    fun getListener(): OnZalvaTraMenuItemClickListener? {
        return listener
    }

    /**
     * Returns false without showing anything when the data is null or no entries can be built. The
     * anchor is stored even in those cases.
     */
    fun showFeedbackMenu(targetView: View, newsInfo: NewsInfo?): Boolean {
        this.anchorView = targetView
        if (newsInfo == null) {
            AppLog.warn(TAG, "Data is null and return.")
            return false
        }
        // A menu that is still showing is closed and dropped before a new one is built. A hidden
        // one stays referenced until it is replaced below.
        val feedbackMenu = vFeedbackMenu
        if (feedbackMenu?.isShowing == true){
            dismiss()
            vFeedbackMenu = null
        }

        if (position == null) {
            position = IntArray(2)
        }
        // Must run before addListeners, whose layout listener compares against these coordinates.
        targetView.getLocationOnScreen(position)
        AppLog.debugLegacy(TAG, "initX = ${position!![0]}, initY = ${position!![1]}")
        val isAdInfo = newsInfo is ADInfo

        val menu = f_2(context).also {
            it.Z(true)

            val config = context.resources.configuration
            // On the inner screen of a foldable, the feed width from MainNewsChannelManager is
            // passed to c0 when it is positive. Otherwise, and off the inner screen, the padding
            // dimension goes to d0.
            if (ScreenUtils.isInnerScreenByFoldable(config)) {
                val newsFeedWidth = MainNewsChannelManager.getFoldMirafenContentWidth()
                if (newsFeedWidth > 0) {
                    it.c0(newsFeedWidth)
                    AppLog.debugLegacy(TAG, "newsFeedWidth = $newsFeedWidth")
                } else {
                    it.d0(dimenToPixelSize(context, R.dimen.news_main_recyclerview_padding_right))
                }
                AppLog.debugLegacy(TAG, "It's inner screen fold")
            } else {
                it.d0(dimenToPixelSize(context, R.dimen.news_main_recyclerview_padding_right))
            }

            val feedbackMenuItems = buildFeedbackData(newsInfo, isAdInfo)
            // This return sits inside the inline also block, so it leaves showFeedbackMenu itself.
            // vFeedbackMenu is not assigned and addListeners is not reached.
            if (feedbackMenuItems.isEmpty()) {
                AppLog.warn(TAG, "Data of feedback is null and return.")
                return false
            }
            it.w(feedbackMenuItems)
            it.e0(0)
            it.i0(Configuration.ORIENTATION_PORTRAIT)
            it.f0(false)
            // Computed once. For example, if the dimension resolves to 168 px and the status bar
            // is 96 px, the value is 264 and is reused by refreshFeedbackMenu.
            if (topAvoidHeight == 0) {
                topAvoidHeight = dimenToPixelSize(context, R.dimen.news_dp_56) +
                    BaseUtils.getRealStatusBarHeight(context)
            }
            // The bottom value is the cached navigation bar height while the bar is on, and 0
            // otherwise.
            val bottomAvoidHeight = if (NavBarManager.getInstance(context).isNavBarOn) {
                NavBarManager.getInstance(context).cachedNavBarHeight
            } else {
                0
            }
            AppLog.debugLegacy(TAG, "topAvoidHeight = $topAvoidHeight， bottomAvoidHeight = $bottomAvoidHeight")
            it.b0(topAvoidHeight, bottomAvoidHeight)

            it.a0(targetView)

            // Video and search cards get a single top-level entry with no sub-entries (see
            // buildFeedbackData), so their click is handled here as type 1. Ads get no such
            // handler.
            if (!isAdInfo) {
                //搜索的卡片或者视频卡片点击事件需要埋点并且屏蔽原因同不喜欢
                it.g0(b_2 { _, feedbackMenuItem ->
                    val isVideoCard = isSmallVideoCard(newsInfo)
                    if (isVideoCard || isSearchCard(newsInfo) ) {
                        baseFeedbackFirstPageItemClickReport(TYPE_FEEDBACK_ITEM_NOT_INTEREST, feedbackMenuItem.title, newsInfo)
                        listener?.onZalvaTraMenuItemClick(
                            TYPE_FEEDBACK_ITEM_NOT_INTEREST, feedbackMenuItem.title
                        )
                    }
                })
            }
            addListeners(anchorView, config)
        }
        // Assigned before k0 because the sub-entry lambdas and the watchers registered above close
        // whatever vFeedbackMenu holds when they fire.
        vFeedbackMenu = menu
        menu.k0()

        // On a night-mode change, the entries are rebuilt for the newsInfo captured by this call
        // and handed to the menu held at that moment.
        ConfigurationObserver.register(targetView, object : ConfigurationCallback {
            override fun onConfigurationChanged(newConfig: Configuration) = Unit

            override fun onNightModeChanged() {
                vFeedbackMenu?.w(buildFeedbackData(newsInfo, isAdInfo))
            }
        })
        return true
    }

    /**
     * Produces at most two top-level entries: a not-interested entry and a report entry. Each is
     * added only when its sub-entry list is non-empty. Video and search cards return early with
     * one entry that has no sub-entries.
     */
    private fun buildFeedbackData(newsInfo: NewsInfo, isAdInfo: Boolean): ArrayList<g_2> {
        if (notInterestedTitle.isNullOrEmpty()) {
            notInterestedTitle = context.getString(R.string.news_not_interested)
        }
        val feedbackMenuItems: ArrayList<g_2> = ArrayList()
        // The same check as isSmallVideoCard, done inline here.
        val isSmallVideoCard =
            (newsInfo is SmallVideoListInfo || newsInfo is SmallVideoSingleInfo)
        if (isSmallVideoCard || isSearchCard(newsInfo)) {
            //开始构造弹窗
            val mFeedbackMenuItem = g_2(notInterestedTitle)
            mFeedbackMenuItem.k(
                FontSymbolHelper.createScaledSymbolDrawable(
                    context,
                    FontSymbolHelper.symbolCodeZ,
                    R.color.news_tc_ff333333_E6ffffff,
                    500,
                    19,
                    -1,
                    R.drawable.news_feedback_popupwindow_unliked
                )
            )
            // When b() yields a symbol drawable, WRAP_CONTENT is passed to l for both dimensions.
            // Any other drawable leaves l uncalled.
            if (FontSymbolHelper.isSymbolDrawable(mFeedbackMenuItem.b())) {
                mFeedbackMenuItem.l(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            feedbackMenuItems.add(mFeedbackMenuItem)
            //默认跳转到我不喜欢
            return feedbackMenuItems
        }
        if (feedbackTitle.isNullOrEmpty()) {
            feedbackTitle = context.getString(R.string.news_report_feedback)
        }

        if (blockWordKey.isNullOrEmpty()) {
            blockWordKey = context.getString(R.string.news_ad_shield)
        }

        if (noLikeKey.isNullOrEmpty()) {
            noLikeKey = context.getString(R.string.news_not_like_ads_key)
        }

        // Sub-entries for the not-interested entry. They come from the wrapper, keyed by the
        // card's feedBackLists.
        val mSubFeedbackMenus = ArrayList<h_2>()

        //用reportContent取，点击时按reportContent区分
        val feedbackWrapper =
            WrapperFeedbackInfoInMenu(context, newsInfo.feedBackLists)
        if (isAdInfo) {
            //广告的屏蔽字map
            if (duplicateAds.isNullOrEmpty()) {
                duplicateAds = context.getString(R.string.news_duplicate_ads)
            }

            if (tooManyDuplicateAds.isNullOrEmpty()) {
                tooManyDuplicateAds = context.getString(R.string.news_too_many_duplicate_ads)
            }

            if (duplicateAdsReplaced.isNullOrEmpty()) {
                duplicateAdsReplaced = context.getString(R.string.news_duplicate_ads_replaced)
            }

            if (lowerQualityAds.isNullOrEmpty()) {
                lowerQualityAds = context.getString(R.string.news_lower_quality_ads)
            }
            if (lowerQualityAdsReplaced.isNullOrEmpty()) {
                lowerQualityAdsReplaced = context.getString(R.string.news_lower_quality_ads_replaced)
            }
            // Ads use seven cached strings and news uses five. Each word returned by the wrapper
            // becomes one h_2 sub-entry, in the returned order.
            for (feedbackAdWords in feedbackWrapper.getAdsNoInterestedWords(duplicateAds,
                tooManyDuplicateAds, duplicateAdsReplaced, lowerQualityAds,
                lowerQualityAdsReplaced, blockWordKey, noLikeKey)) {
                mSubFeedbackMenus.add(h_2(feedbackAdWords))
            }
        } else {
            //新闻不感兴趣map
            if (notLikeContentReplaced.isNullOrEmpty()) {
                notLikeContentReplaced = context.getString(R.string.news_not_like_see_the_content)
            }

            if (notLikeAuthorReplaced.isNullOrEmpty()) {
                notLikeAuthorReplaced = context.getString(R.string.news_not_like_see_the_author)
            }
            if (notLikeSeeKey.isNullOrEmpty()) {
                notLikeSeeKey = context.getString(R.string.do_not_want_to_see)
            }
            if (blackAuthorKey.isNullOrEmpty()) {
                blackAuthorKey = context.getString(R.string.news_black_author)
            }
            for (feedbackNewsWords in feedbackWrapper.getNewsNoInterestedWords(notLikeContentReplaced,
                notLikeAuthorReplaced, blockWordKey, notLikeSeeKey, blackAuthorKey)) {
                mSubFeedbackMenus.add(h_2(feedbackNewsWords))
            }
        }

        // On ROM versions below 16 the array stays empty. Otherwise both symbol codes are checked,
        // and the result is passed to both icon builders below.
        val fontSymbolIds = ArrayList<Int>()
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            fontSymbolIds.add(FontSymbolHelper.symbolCodeZ)
            fontSymbolIds.add(FontSymbolHelper.symbolCodeL)
        }
        val hasUnsupportedFontSymbol = FontSymbolHelper.hasUnsupportedSymbol(fontSymbolIds.toIntArray())

        if (mSubFeedbackMenus.isNotEmpty()) {
            //开始构造弹窗
            val mFeedbackMenuItem = g_2(notInterestedTitle)
            mFeedbackMenuItem.k(
                FontSymbolHelper.createScaledSymbolDrawableIfEnabled(
                    context,
                    hasUnsupportedFontSymbol,
                    FontSymbolHelper.symbolCodeZ,
                    R.color.news_tc_ff333333_E6ffffff,
                    500,
                    19,
                    -1,
                    R.drawable.news_feedback_popupwindow_unliked
                )
            )
            if (FontSymbolHelper.isSymbolDrawable(mFeedbackMenuItem.b())) {
                mFeedbackMenuItem.l(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            // The lambda passed to m below closes the current menu first, then picks the type from
            // the sub-entry title.
            mFeedbackMenuItem.n(mSubFeedbackMenus)
            //添加第二层子菜单项的监听事件
            mFeedbackMenuItem.m { subItem ->
                vFeedbackMenu?.dismiss()
                when (subItem.title) {
                    // Titles are compared by value with the cached replacement strings. When an ad
                    // is built before any news item, those strings are still null, so ad titles
                    // always fall to the else branch.
                    notLikeContentReplaced -> onZalvaTraMenuItemClick(TYPE_FEEDBACK_ITEM_NOT_INTEREST,
                        subItem.title, newsInfo)
                    notLikeAuthorReplaced -> onZalvaTraMenuItemClick(TYPE_FEEDBACK_ITEM_NOT_BLACK,
                        subItem.title, newsInfo)
                    else -> {
                        // Ad sub-entries go through the wrapper's id map with 5 as the fallback.
                        // Other news sub-entries use type 3.
                        if (isAdInfo) {
                            onAdFeedbackMenuItemClick(feedbackWrapper, TYPE_FEEDBACK_ITEM_NOT_AD_SHIELD,
                                subItem.title, newsInfo)
                        } else {
                            onZalvaTraMenuItemClick(TYPE_FEEDBACK_ITEM_NOT_NEWS_SHIELD,
                                subItem.title, newsInfo)
                        }
                    }
                }
            }

            feedbackMenuItems.add(mFeedbackMenuItem)
        }

        // Sub-entries for the report entry. Ads take them from the wrapper; news takes them from
        // the cached resource array.
        val mSubFeedbackMenus2 = ArrayList<h_2>()
        if (isAdInfo) {
            if (vulgarPornographyKey.isNullOrEmpty()) {
                vulgarPornographyKey = context.getString(R.string.news_vulgar_pornography)
            }

            if (pornographyVulgarReplaced.isNullOrEmpty()) {
                pornographyVulgarReplaced = context.getString(R.string.news_pornography_vulgar_replaced)
            }
            for (s in feedbackWrapper.getAdsFeedbackList(vulgarPornographyKey, pornographyVulgarReplaced)) {
                mSubFeedbackMenus2.add(h_2(s))
            }
        } else {
            //新闻的map
            if (feedbackReasons == null) {
                feedbackReasons = context.resources.getStringArray(R.array.news_recommend_feedback_reason)
                    .toMutableList()
            }
            for (reason in feedbackReasons ?: ArrayList()) {
                mSubFeedbackMenus2.add(h_2(reason))
            }
        }

        if (mSubFeedbackMenus2.isNotEmpty()) {
            //开始构造弹窗
            val mFeedbackMenuItem2 = g_2(feedbackTitle)
            mFeedbackMenuItem2.k(
                FontSymbolHelper.createScaledSymbolDrawableIfEnabled(
                    context,
                    hasUnsupportedFontSymbol,
                    FontSymbolHelper.symbolCodeL,
                    R.color.news_tc_ff333333_E6ffffff,
                    500,
                    19,
                    -1,
                    R.drawable.news_feedback_popupwindow_report
                )
            )
            if (FontSymbolHelper.isSymbolDrawable(mFeedbackMenuItem2.b())) {
                mFeedbackMenuItem2.l(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            mFeedbackMenuItem2.n(mSubFeedbackMenus2)
            //添加第二层子菜单项的监听事件
            mFeedbackMenuItem2.m { subItem ->
                //关闭反馈菜单
                vFeedbackMenu?.dismiss()
                if (isAdInfo) {
                    // Ads report as type 6 through the id map. News reports use type 4, which
                    // triggers the upload and the toast.
                    onAdFeedbackMenuItemClick(feedbackWrapper, TYPE_FEEDBACK_ITEM_NOT_AD_SPAM, subItem.title, newsInfo)
                } else {
                    onZalvaTraMenuItemClick(TYPE_FEEDBACK_ITEM_NOT_NEWS_REPORT, subItem.title, newsInfo)
                }
            }
            feedbackMenuItems.add(mFeedbackMenuItem2)

        }
        return feedbackMenuItems
    }

    /**
     * This applies only to the menu that exists at call time. Before the first successful show it
     * does nothing, because vFeedbackMenu is null.
     */
    fun setOnMenuItemClickListener(listener: b_2?) {
        vFeedbackMenu?.g0(listener)
    }

    override fun onDismissForDragStart(view: View) {
        dismiss()
    }

    /**
     * Uses the menu's dismiss. dismissImmediately below goes through z instead, and every watcher
     * in this class uses that one.
     */
    fun dismiss() {
        if (vFeedbackMenu?.isShowing == true) {
            vFeedbackMenu?.dismiss()
        }
    }

    fun dismissImmediately() {
        if (vFeedbackMenu?.isShowing == true) {
            vFeedbackMenu?.z()
        }
    }

    /**
     * Like setOnMenuItemClickListener, this affects only the current menu and does nothing when
     * there is none.
     */
    fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        vFeedbackMenu?.setOnDismissListener(onDismissListener)
    }

    fun onNavigationBarSwitchChange() {
        // Returns early whenever BaseUtils.isThrottled(50) reports true, so rapid toggles do not
        // refresh the menu repeatedly.
        if (BaseUtils.isThrottled(50)) {
            AppLog.debugLegacy(TAG, "refreshFeedbackMenu too frequent and return.")
            return
        }
        val menu = vFeedbackMenu
        if (menu != null) {
            // refreshFeedbackMenu is always run on the main thread. It is run directly when
            // already there and posted otherwise.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                refreshFeedbackMenu(menu)
            } else {
                MainThreadHandler.runOnMainThread { refreshFeedbackMenu(menu) }
            }
        }
        AppLog.debugLegacy(TAG, "onNavigationBarSwitchChange")
    }

    /**
     * This class never calls it itself. Until it runs, the attach, layout and component listeners
     * and the home receiver stay registered.
     */
    fun onDismiss() {
        removeListeners()
        unRegisterHomeReceiver()
    }

    /**
     * Called from inside showFeedbackMenu's build block, after position has been filled, so the
     * layout listener can dereference it.
     */
    private fun addListeners(anchorView: View?, config: Configuration) {
        registerHomeReceiver()
        // Created only once per helper and recreated only after removeOnGlobalLayoutListener
        // clears the field.
        if (globalLayoutListener == null){
            // 锚点位置变化时关闭菜单
            globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val x = position!![0]
                val y = position!![1]
                anchorView?.getLocationOnScreen(position)
                // Any shift dismisses the menu. For example, an anchor at (40, 900) that scrolls
                // to (40, 860) changes y, so dismissImmediately is posted. The new coordinates are
                // stored in position either way.
                if (x != position!![0] || y != position!![1]){
                    // Posted, so the dismissal runs after the current layout callback returns
                    // rather than inside it.
                    anchorView?.post { dismissImmediately() }
                }
                AppLog.debugLegacy(TAG, "x = $x, y = $y, position!![0] = ${position!![0]}, position!![1] = ${position!![1]}")
            }
        }
        anchorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        // The existing listener is reused if present. On detach, it drops the layout listener from
        // the detaching view and closes the menu.
        val listener = attachStateChangeListener ?: object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                removeOnGlobalLayoutListener(v)
                dismissImmediately()
            }
        }
        attachStateChangeListener = listener
        anchorView?.addOnAttachStateChangeListener(attachStateChangeListener)

        // Only foldable devices watch configuration changes. The orientation and a ConfigTracker
        // snapshot are taken from the configuration seen at show time.
        if (ScreenUtils.isFoldableDevice()) {
            configOrientation = config.orientation
            foldableHelper = ConfigTracker(config)
            if (configChangedListener == null){
                configChangedListener = object : ComponentCallbacks {
                    override fun onConfigurationChanged(newConfig: Configuration) {
                        // The menu is closed when the orientation differs from the last recorded
                        // one or when updateDarkMode returns true. The new orientation is then
                        // recorded so the same change does not trigger twice.
                        if (configOrientation != newConfig.orientation || foldableHelper?.updateDarkMode(newConfig) == true) {
                            configOrientation = newConfig.orientation
                            dismissImmediately()
                        }
                    }

                    override fun onLowMemory() = Unit
                }
            }
            // This runs on every show on a foldable, with the same listener object, until
            // removeListeners unregisters it.
            context.registerComponentCallbacks(configChangedListener)
        }
    }

    private fun removeListeners() {
        anchorView?.let { view ->
            attachStateChangeListener?.let { listener ->
                view.removeOnAttachStateChangeListener(listener)
                attachStateChangeListener = null
            }
            // The layout listener is removed here only while the view is attached. On detach, the
            // attach listener has already removed it.
            if (view.isAttachedToWindow) {
                removeOnGlobalLayoutListener(view)
            }
        }
        configChangedListener?.let { listener ->
            context.unregisterComponentCallbacks(listener)
            configChangedListener = null
        }
    }

    /**
     * Clearing the field makes the next addListeners build a fresh listener.
     */
    private fun removeOnGlobalLayoutListener(view: View?) {
        if (globalLayoutListener != null) {
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            globalLayoutListener = null
        }
    }

    private fun registerHomeReceiver() {
        // Guarded by the field, so repeated shows register the receiver once.
        // unRegisterHomeReceiver clears it so the next show registers again.
        if (homeReceiver == null) {
            homeReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Only the home and recents reasons close the menu. Other close-system-dialog
                    // broadcasts, or a missing reason, are ignored.
                    if (intent != null && intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                        val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                        if (reason != null && (reason == SYSTEM_DIALOG_REASON_HOME_KEY
                                || reason == SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            dismissImmediately()
                        }
                    }
                }
            }
            val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            // From Android 13 on, the exported flag is passed explicitly. Earlier releases use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(homeReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(homeReceiver, filter)
            }
        }
    }

    /**
     * Guarded by the field, so calling onDismiss twice does not unregister twice.
     */
    private fun unRegisterHomeReceiver() {
        if (homeReceiver != null) {
            context.unregisterReceiver(homeReceiver)
            homeReceiver = null
        }
    }

    /**
     * Does nothing while the menu is hidden. Otherwise it recomputes only the bottom value; the
     * cached top value is reused.
     */
    private fun refreshFeedbackMenu(menu: f_2) {
        if (menu.isShowing) {
            val bottomAvoidHeight = if (NavBarManager.getInstance(context).isNavBarOn) {
                NavBarManager.getInstance(context).cachedNavBarHeight
            } else {
                0
            }
            menu.b0(topAvoidHeight, bottomAvoidHeight)
            menu.l0(true)
            AppLog.debugLegacy(
                TAG, "refreshFeedbackMenu topAvoidHeight = $topAvoidHeight， " +
                    "bottomAvoidHeight = $bottomAvoidHeight"
            )
        }
    }

    /**
     * After the listener step, every type, including reports, is sent to the statistics report
     * with the same title and card.
     */
    private fun onZalvaTraMenuItemClick(
        type: String, content: String, newsInfo: NewsInfo?
    ) {
        // A report removes the card through onlyRemoveFeedbackInfo, sends the report to the server
        // and shows a toast. Every other type goes through onZalvaTraMenuItemClick.
        if (type == TYPE_FEEDBACK_ITEM_NOT_NEWS_REPORT) {
            (listener)?.onlyRemoveFeedbackInfo(content)
            uploadFeedbackReport(content, newsInfo)
            Toast.showShort(context, R.string.report_feedback_successful)
        } else {
            (listener)?.onZalvaTraMenuItemClick(type, content)
        }
        baseFeedbackFirstPageItemClickReport(type, content, newsInfo)
    }

    private fun onAdFeedbackMenuItemClick(
        feedbackWrapper: WrapperFeedbackInfoInMenu, type: String,
        content: String, newsInfo: NewsInfo?
    ) {
        // The ad id mapped to the title wins. When the map has no entry for it, the type code (5
        // or 6) is sent instead.
        val id = feedbackWrapper.getFeedBackMaps()[content] ?: type
        (listener)?.onZalvaTraMenuItemClick(id, content)
        baseFeedbackFirstPageItemClickReport(type, content, newsInfo)
    }

    /**
     * The branches are exclusive. Small video lists and search cards send their own events and
     * skip type, reason and common params. SmallVideoSingleInfo is not a list, so it reaches the
     * general branch.
     */
    private fun baseFeedbackFirstPageItemClickReport(
        type: String, content: String, newsInfo: NewsInfo?
    ) {
        val params = HashMap<String, String>()
        if (newsInfo is SmallVideoListInfo) {
            val info = newsInfo as SmallVideoListInfo
            // The position is reported one-based. For example, a list position of 0 is sent as
            // "1".
            params["listpos"] = (info.getPosition() + 1).toString() + ""
            params["button"] = "2"
            VivoDataReporter.getInstance().reportChecked(1, 0, "35|143|1|10", params)
        } else if (isSearchCard(newsInfo)){
            params["card_id"] = newsInfo!!.newsArticlrNo
            params["list_pos"] = (newsInfo!!.position + 1).toString()
            // The style is "2" when newsType is 1, and "1" for any other value.
            params["style"] = if (newsInfo!!.newsType == 1) "2" else "1"
            params["request_id"] = newsInfo!!.traceId
            params["button_name"] = "2"
            VivoDataReporter.getInstance().reportChecked(0, 0, "35|107|7|10", params)
        } else {
            params["button"] = type
            params["reason"] = content
            if (newsInfo != null) {
                params["algorithm_src"] = newsInfo.getRecSource().toString()
                params["category"] = newsInfo.getCategory().toString()
                // A NewsDetailActivity context whose mFromPage is 4 overrides the category just
                // read from the card with "5".
                if (context is NewsDetailActivity){
                    if ((context as NewsDetailActivity).mFromPage == 4){
                        params["category"] = "5"
                    }
                }
                // The first non-empty value among touTiaoCardReqId, touTiaoReqId and token is
                // used, or "" when all three are empty.
                params["req_id"] =
                    if (!TextUtils.isEmpty(newsInfo.touTiaoCardReqId)) {
                        newsInfo.touTiaoCardReqId
                    } else if (!TextUtils.isEmpty(newsInfo.touTiaoReqId)) {
                        newsInfo.touTiaoReqId
                    } else if (!TextUtils.isEmpty(newsInfo.token)) {
                        newsInfo.token
                    } else ""
                params["algorithm_id"] = newsInfo.reportAlgId
                params["news_content_type"] = newsInfo.reportContentType
                addCommonParams(newsInfo, params)
            }
            // The first matching card type sets news_type. A null newsInfo matches none of the
            // types and is sent as "3".
            params["news_type"] = if (newsInfo is FloatDoubleVideoSingleInfo) { // 背景视频
                "13"
            } else if (newsInfo is SmallVideoSingleInfo) { // 视频
                "14"
            } else if (newsInfo is ADInfo) { // 广告
                "0"
            } else { // 文章
                "3"
            }

            VivoDataReporter.getInstance().reportChecked(0, 0, "031|002|01|035", params)
        }


    }

    /**
     * 添加公共参数
     */
    private fun addCommonParams(newsInfo: NewsInfo, params: HashMap<String, String>) {
        // Ad fields are used only when getReportADInfo is non-null. An ADInfo without it falls to
        // the news branch and reports news_id and token from the card.
        params["source_pkg"] = packageName
        params["page"] = DataReportHelper2.getInstance().getPageSourceId(currentPage)
        if (newsInfo is ADInfo && newsInfo.getReportADInfo() != null) {
            params["news_id"] = ""
            val adInfo = newsInfo.getReportADInfo()
            params["position_id"] = adInfo.getPositionId()
            params["materials"] = adInfo.getMaterials()
            params["token"] = adInfo.getToken()
            params["ad_id"] = adInfo.getAdId()
        } else {
            // News cards also send edgerec_id. The ad branch leaves it unset.
            params["news_id"] = newsInfo.getNewsArticlrNo()
            params["position_id"] = ""
            params["materials"] = ""
            params["token"] = newsInfo.getToken()
            params["ad_id"] = ""
            params["edgerec_id"] = newsInfo.getEdgeRec()
        }
    }

    private fun isSmallVideoCard(newsInfo: NewsInfo?): Boolean {
        return (newsInfo is SmallVideoListInfo || newsInfo is SmallVideoSingleInfo)
    }

    /**
     * Null-safe: a null card or classifyText yields false.
     */
    private fun isSearchCard(newsInfo: NewsInfo?): Boolean {
        return "searchCard" == newsInfo?.classifyText
    }

    /**
     * 我要举报
     */
    private fun uploadFeedbackReport(content: String, newsInfo: NewsInfo?) {
        // The request is built and posted on HeavyWorkerThread, off the caller's thread. articleNo
        // is null when no card was passed.
        HeavyWorkerThread.getInstance().execute {
            val map: MutableMap<String, Any?> = HashMap()
            //手机的唯一标识
            map["imei"] = SystemPropertyUtil2.getImei(context)
            map["oaid"] = SystemPropertyUtil2.getOaid(context)
            map["vaid"] = SystemPropertyUtil2.getVaid(context)
            map["netType"] = HttpUtils2.getNetType()
            //资讯版本号
            map["clientVersion"] = 77005000
            // 新闻的ID
            map["articleNo"] = newsInfo?.newsArticlrNo
            // 举报 or 不喜欢
            map["type"] = 0
            //举报的原因
            map["reportContent"] = content
            //手机型号
            map["phoneModel"] = SystemPropertyUtil2.getMarketName(context)
            //账户ID
            map["userid"] = AccountManager.getInstance().openId
            // Both callbacks only log, so a failed upload is not retried and is not shown to the
            // user. The toast has already been shown by the caller.
            HttpUtils2.postJsonMap(
                "https://smart-feeds.example/articlecore/recommend/negativeResp", object : RequestCallback2 {
                    override fun onError(meg: String?, o: Any?) {
                        AppLog.debugLegacy(TAG, "onError: meg $meg")
                    }

                    override fun onSusscess(data: String?, type: Int, o: Any?) {
                        AppLog.debugLegacy(TAG, "onSuccess: data $data")
                    }
                }, map, null
            )
        }
    }
}

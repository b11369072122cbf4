/*
 * Decides when to show a single hot-news pop-up over the news feed, shows it, and tracks how users
 * respond to it. enterNewsFeed checks the cloud config gate and then the frequency gate. It loads
 * a candidate item from the network or from the MMKV cache and starts a 10-second ticker. The
 * ticker enqueues a NewsHotPushDialog once the user has been idle long enough and an item is
 * loaded. show() inflates the custom view and onThreeSecondTimeout builds and displays the
 * PopPushBuilder. Clicks open a detail page or a short-video deep link. Close taps update the day
 * and streak counters that isInterceptByTime reads on the next entry. All state lives in this
 * singleton and in MMKV keys, so calls are expected on the main thread.
 */
package com.vivo.mirafen.news.hotpoppush

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.FindVideoInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.channel.find.FindVideoUtils
import com.vivo.mirafen.news.mainviewnews.glide.CommonRequestOptions
import com.vivo.mirafen.news.scheduler.DialogSchedulerManager
import com.vivo.mirafen.news.scheduler.dialog.NewsHotPushDialog
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.utils.NewsDataReportHelper
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ScreenUtils

import app.log.AppLog
import com.vivo.mirafen.util.LogUtils

import widget.poppush.PopPushBuilder

import com.vivo.mirafen.ktx.toJson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import java.lang.ref.WeakReference

object NewsHotPopPushController {
    private const val TAG = "NewsHotPopPushController"

    /**
     * MMKV keys for the frequency rules: close date and count for today, the consecutive-close
     * streak and its ban stamp, the last show time, today's show count, and the serialized unshown
     * item.
     */
    private const val KEY_CLOSE_POPUP_DATE = "closeHotPopPushDate"
    private const val KEY_CLOSE_POPUP_TIME = "closeHotPopPushTime"
    private const val KEY_CLOSE_POPUP_DATE_ALWAYS = "closeHotPopPushDateAlways"
    private const val KEY_CLOSE_POPUP_TIME_ALWAYS = "closeHotPopPushTimeAlways"
    private const val KEY_POP_PUSH_DATE = "lastHotPopPushTime"
    private const val KEY_SHOW_POPUP_TIME_TODAY = "showHotPopPushTimeToday"
    private const val KEY_POP_PUSH_DATA_JSON = "popPushDataJson"

    /**
     * Created lazily on the first qualifying tick and reused afterwards; its dismissListener is
     * invoked on every abort path and on every dismiss.
     */
    private var hotPushDialog: NewsHotPushDialog? = null
    private var hotNewsPopUpConfig: com.vivo.mirafen.news.config.beans.HotNewsPopUpConfig? = null
    private var scope: CoroutineScope? = null
    private var listener: OnPopPushListener? = null

    /**
     * Time of the previous show, reloaded by isInterceptByTime before the new show overwrites the
     * stored value; onThreeSecondTimeout and the close handler compare against it.
     */
    private var lastPushDate: Long = 0L
    /**
     * Time of the current show; the close handler writes it as both the close date and the ban
     * stamp.
     */
    private var nowPushDate: Long = 0L
    /**
     * Time of the last network request, used to allow at most one request per 10 seconds in
     * enterNewsFeed.
     */
    private var lastRequestTime: Long = 0L

    // 图片加载option
    private val defaultDrawable = G2DrawableFactory.obtainNewsPlaceDrawable(AppContextProvider.getContext(), R.color.color_find_double_card_bg, 255)
    /**
     * Shared by every cover load in setCustomView, so the placeholder and the error image are the
     * same drawable.
     */
    private val videoImageOptions = CommonRequestOptions.getFindDoubleRequestOptions()
            .placeholder(defaultDrawable)
            .error(defaultDrawable)

    /**
     * The single candidate item; null means the ticker will never enqueue the dialog.
     */
    private var data: NewsInfo? = null

    // 数据曝光记录标志，避免一次请求只出现一次，重复曝光
    private var dataHasExpose: Boolean = false

    // 用于缓存的MMKV实例
    private val mmkv by lazy {
        // Multi-process mode lets the counters and the cached JSON be read by any process that
        // opens the same ID.
        MMKV.mmkvWithID("mmkv_news_pop_push", MMKV.MULTI_PROCESS_MODE)
    }

    // 弹框相关
    private var lastActivityTime: Long = 0L  // 最后一次活动时间
    /**
     * Set while the user is interacting or after leaving the feed; ticks do nothing while it is
     * true.
     */
    private var isStopTiming: Boolean = false  // 是否暂停计时
    /**
     * Held weakly, so isShown, autoDismissAfter and dismiss quietly do nothing once the builder
     * has been collected.
     */
    private var weakPopPush: WeakReference<PopPushBuilder>? = null
    private var weakCustomView: WeakReference<View>? = null

    /**
     * Receives the results of newsHotPopPushModel; on success it replaces the candidate, and on
     * failure it falls back to the cache.
     */
    private val requestListener = object : NewsHotPopPushModel.OnHotVideoListener {

        override fun onSuccess(newsInfo: NewsInfo) {
            // Items of these three types are tagged "stvideo", which jumpToDetail requires before
            // it routes to the video or note deep link.
            if (newsInfo.itemType == 4 || newsInfo.itemType == 0 || newsInfo.itemType == 5) {
                newsInfo.contentFrom = "stvideo"
            }
            data = newsInfo
            // The expiry is stored with the item so that getDataFromCache can reject it later; for
            // example, an item fetched at 09:00 is unusable from the cache after 21:00.
            data?.expiryPopPushDate = System.currentTimeMillis() + 12 * 60 * 60 * 1000 // 缓存过期时间12小时
            dataHasExpose = false
            // A fresh result supersedes any cached JSON, so the cache is cleared instead of being
            // kept as a second candidate.
            mmkv.encode(KEY_POP_PUSH_DATA_JSON, "")
            // getCoverUrl runs after data is assigned, so its first-frame fallback reads this same
            // item.
            val coverUrl = getCoverUrl(newsInfo)
            // glide预加载视频缓冲时的图片
            Glide.with(AppContextProvider.getContext())
                .downloadOnly()
                .load(coverUrl)
                .submit()
        }

        // The cache is only consulted when nothing is in memory, so a failed refresh keeps the
        // current candidate.
        override fun onFail(requestId: String) {
            if (data == null) {
                getDataFromCache()
            }
        }
    }

    // 网络请求层
    private val newsHotPopPushModel: NewsHotPopPushModel by lazy {
        NewsHotPopPushModel(requestListener)
    }

    /**
     * The default is 5 s, but the only caller passes the configured duration. A value of 0 means
     * the pop-up stays until it is closed or dismiss runs.
     */
    private fun autoDismissAfter(delayMillis: Long = 5000) {
        if (delayMillis ==0L){
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            delay(delayMillis)
            // The check at expiry avoids firing listener callbacks for a pop-up that was already
            // closed by the user or by outNewsFeed.
            if (weakPopPush?.get()?.isPopupShowing == true) {
                dismiss()
            }
        }
    }

    // 创建圆角背景
    private fun createTagBackground(context: Context, color: Int): Drawable {
        // mutate() gives this drawable its own state, so tinting does not change other users of
        // the same resource.
        val drawable = ContextCompat.getDrawable(context, R.drawable.news_pop_push_tag_background)?.mutate()
        drawable?.setTint(color)
        // If the resource cannot be loaded, a flat rectangle in the same colour is used instead.
        return drawable ?: ColorDrawable(color)
    }

    /**
     * 隐藏弹窗
     */
    private fun dismiss() {
        // The pop-up is closed first, then the listener is told, then the dialog's callback runs.
        // The listener and dialog callbacks fire even when no pop-up is on screen, as happens from
        // outNewsFeed.
        weakPopPush?.get()?.dismiss()
        listener?.onPopPushDismissed()
        hotPushDialog?.dismissListener?.invoke()
    }

    private fun getCoverUrl(newsInfo: NewsInfo): String? {
        // Only FindVideoInfo items have a cover here. Other types get an empty string, which hides
        // the image container in setCustomView.
        if (newsInfo !is FindVideoInfo) {
            return ""
        }
        var url = FindVideoUtils.getCoverUrl(newsInfo)
        if (TextUtils.isEmpty(url)) {
            url = data?.ugcVideoInfo?.firstFrameUrl
        }
        return url
    }

    /**
     * The cache is single-use: a valid entry is moved into memory and the stored JSON is cleared,
     * so a later miss cannot restore the same item twice.
     */
    private fun getDataFromCache() {
        val cacheData = mmkv.decodeString(KEY_POP_PUSH_DATA_JSON)
        if (!TextUtils.isEmpty(cacheData)) {
            try {
                // The JSON is always parsed as FindVideoInfo, whatever type was stored by
                // stopMonitoring.
                val bean = GsonUtils.fromJson(cacheData, FindVideoInfo::class.java)
                // Expired or unparsable entries are left in place but ignored; parse errors are
                // logged and do not stop the caller.
                if (bean != null && bean.expiryPopPushDate > System.currentTimeMillis()) {
                    data = bean
                    dataHasExpose = false
                    mmkv.encode(KEY_POP_PUSH_DATA_JSON, "")
                }
            } catch (e: Exception) {
                AppLog.debugLegacyWithThrowable(TAG, "onFail: ", e)
            }
        }
    }

    /**
     * 是否命中云控，true-不展示，false-可展示
     */
    private fun isInterceptByConfig(): Boolean {
        // A missing config blocks the pop-up, as does an empty tabs list. A null tabs list does
        // not block here, and isInterceptByTime then skips the channel check.
        val localConfig = hotNewsPopUpConfig
        if (localConfig != null) {
            AppLog.debugLegacy(TAG, "isInterceptByConfig: $localConfig")
        } else {
            return true
        }
        if (localConfig.tabs?.isEmpty() == true) {
            return true
        }
        // A value of -1 in any of these fields switches the feature off entirely.
        if (localConfig.startN == -1) {
            return true
        }
        if (localConfig.durations == -1) {
            return true
        }
        if (localConfig.popUpsNumPerDay == -1) {
            return true
        }
        if (localConfig.showInterval == -1) {
            return true
        }
        if (localConfig.closePerDayNoPopUps == -1) {
            return true
        }
        if (localConfig.closePopUpsCount == -1) {
            return true
        }
        if (localConfig.noPopUpsDays == -1) {
            return true
        }
        return false
    }

    /**
     * 是否命中频控，true-不展示，false-可展示
     */
    private fun isInterceptByTime(): Boolean {

        // This read also feeds onThreeSecondTimeout and the close handler, which rely on
        // lastPushDate holding the previous show time.
        lastPushDate = mmkv.decodeLong(KEY_POP_PUSH_DATE, 0) //上一次弹窗的日期时间
        //弹窗间隔
        val showInterval = hotNewsPopUpConfig?.showInterval ?: 0
        // showInterval is in seconds. For example, with 60 and a last show 30 s ago, 30000 <=
        // 60000 blocks the pop-up.
        if (System.currentTimeMillis() - lastPushDate <= showInterval * 1000) {
            AppLog.debugLegacy(TAG, "弹窗间隔，lastPushDate: $lastPushDate")
            return true
        }
        //每日弹窗频控
        val showPushTimesToday = mmkv.decodeInt(KEY_SHOW_POPUP_TIME_TODAY, 0)
        // The stored count is only reset when a show happens on a new day. The same-day test on
        // lastPushDate therefore makes yesterday's count irrelevant.
        if (showPushTimesToday >= (hotNewsPopUpConfig?.popUpsNumPerDay ?: 0) &&
            DateTimeUtils.isSameDay(lastPushDate, System.currentTimeMillis())) {
            AppLog.debugLegacy(TAG, "超过每日弹窗频控，showPushTimesToday: $showPushTimesToday")
            return true
        }
        //关闭日频控
        val closeDate = mmkv.decodeLong(KEY_CLOSE_POPUP_DATE, 0)
        // Closes recorded on an earlier day do not count toward today's close limit.
        if (DateTimeUtils.isSameDay(closeDate, System.currentTimeMillis())) {
            val closeCount = mmkv.decodeInt(KEY_CLOSE_POPUP_TIME, 0)
            if (closeCount >= (hotNewsPopUpConfig?.closePerDayNoPopUps ?: 0)) {
                AppLog.debugLegacy(TAG, "超过日关闭频控，closePushTimes: $closeCount")
                return true
            }
        }
        //关闭Xd频控
        val alwaysCloseDate = mmkv.decodeLong(KEY_CLOSE_POPUP_DATE_ALWAYS, 0)
        val noPopUpsDays = hotNewsPopUpConfig?.noPopUpsDays ?: 0
        // Ban window: with noPopUpsDays 3 and a stamp at time T, pop-ups are blocked until T +
        // 259200000 ms. An unset stamp of 0 lies far in the past, so it never blocks.
        val intervalMillis = noPopUpsDays * 24L * 60 * 60 * 1000
        if (alwaysCloseDate + intervalMillis > System.currentTimeMillis()) {
            AppLog.debugLegacy(TAG, "连续关闭弹窗n次，x天不再出弹窗，天数: ${noPopUpsDays} + 封禁时间：${DateTimeUtils.formatDateTime(alwaysCloseDate)}")
            return true
        }
        // 根据当前频道与云控tabs判断是否展示
        if (hotNewsPopUpConfig?.tabs != null) {
            // Pager item 3 is allowed only when tabs contains 2, and pager item 1 only when tabs
            // contains 0. Any other page passes.
            if (MainNewsChannelManager.getPagerItem().getItemId() == 3L) {
                if (hotNewsPopUpConfig?.tabs?.contains(2) == true) {
                    return false
                } else {
                    AppLog.debugLegacy(TAG, "发现频道不出弹窗，tabs: ${hotNewsPopUpConfig?.tabs}")
                    return true
                }
            } else if (MainNewsChannelManager.getPagerItem().getItemId() == 1L) {
                if (hotNewsPopUpConfig?.tabs?.contains(0) == true) {
                    return false
                } else {
                    AppLog.debugLegacy(TAG, "推荐频道不出弹窗，tabs: ${hotNewsPopUpConfig?.tabs}")
                    return true
                }
            }
        }
        return false
    }

    private fun jumpToDetail(mContext: Context) {

        // The click is reported before navigation, and it is reported even when data is null and
        // nothing opens.
        reportHotPopPushClick()

        data?.let {
            val globalConfig = NewsConfigManager.getInstance().currentGlobalConfig
            // Both deep links require the global jumpShortVideo switch and the "stvideo" tag.
            // Video takes priority whenever ugcVideoInfo exists, and the note page is used only
            // for itemType 4 without it. Everything else opens the in-app detail activity.
            if (globalConfig.jumpShortVideo && TextUtils.equals(it.contentFrom, "stvideo") && it.ugcVideoInfo != null) {
                openVideoSdkDp(it, "mirafen_hot_news_pop")
            } else if (globalConfig.jumpShortVideo && TextUtils.equals(it.contentFrom, "stvideo") && it.itemType == 4) {
                openNoteSdkDp(it, "mirafen_hot_news_pop")
            } else {
                jumpToNewsDetailActivity(mContext, it)
            }
        }
    }

    private fun jumpToNewsDetailActivity(mContext: Context, newsInfo: NewsInfo) {
        try {
            val intent = Intent()
            intent.putExtra("from_inter", 19)
            intent.putExtra("from_page", 0)
            intent.putExtra("single_news_info", newsInfo)
            intent.putExtra("picture_mode", MainNewsSettingController.getPictureMode())
            intent.putExtra("news_title_status", MainViewNewsManager.getInstance().isFullScreenState)
            intent.putExtra("news_card_status", NewsStateType.isCarded())
            intent.putExtra("top_area_bottom_control", true)
            intent.putExtra("come_from_hot_selected", false)
            intent.putExtra("package_name", "com.vivo.mirafen")
            intent.putExtra("source_mirafen_page", "main_view")
            // These flags are replaced in both branches below, so the final flags depend only on
            // the URL check.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            NewsDataManager.getInstance().addNewsIntentFlag(mContext, intent)

            intent.putExtra("is_find_page_channel", true)
            // 带有vivoBusiness=hiboardnews的url跳转NewsDetailBoostActivity
            val originalUrl = newsInfo.newsOriginalUrl
            // URLs carrying this marker go to the boost activity with NEW_TASK only. All others go
            // to the internal activity, which also clears the task.
            if (originalUrl != null && originalUrl.contains("vivoBusiness=hiboardnews")) {
                intent.setClassName("com.vivo.mirafen",
                        "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailBoostActivity")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                intent.setClassName("com.vivo.mirafen",
                        "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

            MiraFenNewsDataManager.getInstance().notifyNewsProcessPrepareWebView(newsInfo)
            AppLog.debugLegacy(TAG, "onNewsItemClicked startToActivity")
            // The elapsed-realtime timestamp is taken immediately before startActivity, so the
            // receiver can measure time from the click.
            intent.putExtra("extra_news_list_click_time", SystemClock.elapsedRealtime())
            mContext.startActivity(intent)
        } catch (e: Exception){
            AppLog.errorWithThrowable(TAG, "onClick item start activity error", e)
        }
    }

    private fun onTenSecondEnd() {
        stopMonitoring()
    }

    /**
     * Builds and displays the pop-up. Each abort path invokes the dialog's dismissListener without
     * calling dismiss(), so the listener is not told about a pop-up that never appeared.
     */
    private fun onThreeSecondTimeout(mContext: Context, customView: View) {

        if (data == null) {
            hotPushDialog?.dismissListener?.invoke()
            LogUtils.debug(TAG, "data is null and return.")
            return
        }
        val parentView = listener?.getParentView()
        if (parentView == null) {
            hotPushDialog?.dismissListener?.invoke()
            LogUtils.debug(TAG, "parentView is null and return.")
            return
        }
        try {
            setCustomView(customView, mContext)
            val popPush = PopPushBuilder(mContext, parentView, customView)
            // On non-foldable devices the width is fixed at 328 dp; foldables keep the builder's
            // own width.
            if (!ScreenUtils.isFoldableDevice()) {
                popPush.setPopupWidth(BaseUtils.dpToPx(mContext, 328f))
            }
            val baseMargin: Int = BaseUtils.dpToPx(mContext, 30f)
            // For example, with a navigation bar 126 px tall at density 3, the margin is 126 + 90
            // = 216 px; without the bar it is 90 px.
            val allMargin = if (NavBarManager.getInstance(mContext).isNavBarOn)
                NavBarManager.getInstance(mContext).cachedNavBarHeight + BaseUtils.dpToPx(mContext, 30f)
            else baseMargin
            popPush.setVerticalMargin(allMargin)
            weakPopPush = WeakReference(popPush)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "popPush is alive,e:$e")
        }
        // If the builder failed to construct, it is not shown and the dialog is released.
        if (weakPopPush?.get() == null) {
            hotPushDialog?.dismissListener?.invoke()
            LogUtils.debug(TAG, "PopPush is null and return.")
            return
        }
        weakPopPush?.get()?.show()
        // Marking the item exposed stops stopMonitoring from writing it back to the cache.
        dataHasExpose = true
        reportHotPopPushShow()
        // 更新上次推送时间以控制显示间隔
        nowPushDate = System.currentTimeMillis()
        mmkv.encode(KEY_POP_PUSH_DATE, nowPushDate)
        // 更新今日展示次数,如果遇到次日的操作，需重新计数
        val todayShowTimes = mmkv.decodeInt(KEY_SHOW_POPUP_TIME_TODAY)
        // lastPushDate still holds the previous show time at this point. A show on the same day
        // increments the count; the first show of a new day restarts it at 1.
        if (DateTimeUtils.isSameDay(lastPushDate, System.currentTimeMillis())) {
            mmkv.encode(KEY_SHOW_POPUP_TIME_TODAY, todayShowTimes + 1)
        } else {
            mmkv.encode(KEY_SHOW_POPUP_TIME_TODAY, 1)
        }
        // durations is in seconds; 4 becomes 4000 ms, while a missing value gives 0 and disables
        // auto-dismiss.
        val durations = hotNewsPopUpConfig?.durations?.let { it.toDouble() * 1000 }?.toLong() ?: 0
        autoDismissAfter(durations)
        // The ticker is stopped but data is kept, because the click, close and feedback handlers
        // still read it.
        stopMonitoring(false)
        LogUtils.debug(TAG, "PopPush really show.")
    }

    private fun openNoteSdkDp(newsInfo: NewsInfo, jumpScene: String) {
        AppLog.debugLegacy("UgcJumpHelper", "openNoteSdkDp")
        // The deep link carries the item's identifiers, cover and size (0 when ugcVideoInfo is
        // null). Its timeout is the item expiry converted from milliseconds to seconds.
        val uri = Uri.Builder().scheme("kxksdkvideo").authority("kxk_note_page_mirafen")
                .appendQueryParameter("videoId", newsInfo.newsArticlrNo)
                .appendQueryParameter("publishTime", System.currentTimeMillis().toString())
                .appendQueryParameter("cover", newsInfo.newsFirstIconUrl)
                .appendQueryParameter("width", if (newsInfo.ugcVideoInfo != null) newsInfo.ugcVideoInfo.width.toString() else "0")
                .appendQueryParameter("height", if (newsInfo.ugcVideoInfo != null) newsInfo.ugcVideoInfo.height.toString() else "0")
                .appendQueryParameter("source", newsInfo.recSource.toString())
                .appendQueryParameter("timeout", (newsInfo.expiryDate / 1000).toString())
                .appendQueryParameter("videoType", if (newsInfo.newsBody == 2) "2" else "1")
                .appendQueryParameter("type", "10")
                .appendQueryParameter("moveOutMirafen", "0")
                .appendQueryParameter("ugcReqId", newsInfo.findReqId)
                .appendQueryParameter("algId", newsInfo.findAlgId)
                .appendQueryParameter("jumpScene", jumpScene)
                .build()
        val inputData = Intent()
        // The link travels on the item itself, with openType 1, and is handed over as an Intent
        // extras bundle rather than by starting an Intent.
        newsInfo?.openType = 1
        newsInfo?.uri = uri
        inputData.putExtra("single_news_info", newsInfo)
        MiraFenNewsDataManager.getInstance().notifyNewsProcessOpenUgcNotePage(inputData.extras)
    }

    private fun openVideoSdkDp(newsInfo: NewsInfo, jumpScene: String) {
        AppLog.debugLegacy("UgcJumpHelper", "openVideoSdkDp")
        // Unlike the note link, this one also carries the play URL and names the source parameter
        // videoSource.
        val uri = Uri.Builder().scheme("kxksdkvideo").authority("kxk_detail_page_mirafen")
                .appendQueryParameter("videoId", newsInfo.newsArticlrNo)
                .appendQueryParameter("url", newsInfo.ugcVideoInfo?.videoPlayUrl)
                .appendQueryParameter("publishTime", System.currentTimeMillis().toString())
                .appendQueryParameter("cover", newsInfo.newsFirstIconUrl)
                .appendQueryParameter("width", if (newsInfo.ugcVideoInfo != null) newsInfo.ugcVideoInfo.width.toString() else "0")
                .appendQueryParameter("height", if (newsInfo.ugcVideoInfo != null) newsInfo.ugcVideoInfo.height.toString() else "0")
                .appendQueryParameter("videoSource", newsInfo.recSource.toString())
                .appendQueryParameter("timeout", (newsInfo.expiryDate / 1000).toString())
                .appendQueryParameter("ugcReqId", newsInfo.findReqId)
                .appendQueryParameter("algId", newsInfo.findAlgId)
                .appendQueryParameter("jumpScene", jumpScene)
                .build()
        val inputData = Intent()
        newsInfo?.openType = 1
        newsInfo?.uri = uri
        inputData.putExtra("single_news_info", newsInfo)
        MiraFenNewsDataManager.getInstance().notifyNewsProcessOpenUgcVideo(inputData.extras)
    }

    private fun reportHotPopPushClick() {
        data?.let {
            val reportData = HashMap<String, String>()
            // Pager item 3 reports page_tab "3"; every other page reports "1".
            val pageTab = if (MainNewsChannelManager.getPagerItem().getItemId() == 3L) "3" else "1"
            reportData.put("news_id", it.newsArticlrNo)
            reportData.put("page_tab", pageTab)
            reportData.put("news_content_type", it.reportContentType)
            reportData.put("from_news", it.listType.toString())
            VivoDataReporter.getInstance().reportEntrance(1, 1, "35|10|17|10", reportData)

            FindVideoUtils.addPopPushClickItem(it)
        }
    }

    private fun reportHotPopPushFeedback() {
        // Pages other than items 3 and 1 report an empty location.
        val pageTab = when {
            MainNewsChannelManager.getPagerItem().getItemId() == 3L -> "main_view"
            MainNewsChannelManager.getPagerItem().getItemId() == 1L -> "findpage_channel"
            else -> null
        }
        data?.let {
            it.newsType
            val locationFrom = pageTab ?: ""
            NewsDataReportHelper.reportFeedbackBtnClicked(it, locationFrom, "com.vivo.mirafen", false, true)
            if (it is FindVideoInfo) {
                // Only FindVideoInfo items produce a complaint entry, tagged with scene ID "1712"
                // when one is returned.
                val findActionExpoItem = FindVideoUtils.getFeedBackItem("", "", it)
                if (findActionExpoItem != null) {
                    findActionExpoItem.sceneId = "1712"
                }
                NewsHotPopPushAlgDataManger.getInstance().addComplainItem(findActionExpoItem)
            }
        }
    }

    private fun reportHotPopPushShow() {
        data?.let {
            val reportData = HashMap<String, String>()
            val pageTab = if (MainNewsChannelManager.getPagerItem().getItemId() == 3L) "3" else "1"
            reportData.put("news_id", it.newsArticlrNo)
            reportData.put("page_tab", pageTab)
            reportData.put("news_content_type", it.reportContentType)
            reportData.put("from_news", it.listType.toString())
            VivoDataReporter.getInstance().reportEntrance(1, 1, "35|10|17|7", reportData)
            FindVideoUtils.addPopPushExposeItem(it)
        }
    }

    // 设置自定义视图的点击事件
    private fun setCustomView(custom: View, mContext: Context) {

        val text = custom.findViewById<TextView>(R.id.news_pop_push_text)
        val image = custom.findViewById<ImageView>(R.id.news_pop_push_image)
        val close = custom.findViewById<View>(R.id.news_pop_push_close)
        // 绑定播放图标View
        val popPushPlay = custom.findViewById<View>(R.id.news_pop_push_play)
        val popPushImageContainer = custom.findViewById<View>(R.id.news_pop_push_image_container)
        val popPushRoot = custom.findViewById<View>(R.id.news_pop_push_root)
        // The font size is capped through FontSizeUtils, so large system fonts do not overflow the
        // fixed-size pop-up.
        text.typeface = FontUtils.getTypeface(60)
        FontSizeUtils.limitFontSize(mContext, text, 5)

        // 添加无障碍设置
        // 跳转按钮区域
        AccessibilityUtils.setImportantForAccessibility(popPushImageContainer, View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        AccessibilityUtils.setImportantForAccessibility(image, View.IMPORTANT_FOR_ACCESSIBILITY_NO)

        // 设置关闭按钮无障碍class属性为Button
        AccessibilityUtils.setAccessibilityClassName(close, Button::class.java.name, null)

        // 点击空白区域，跳转详情页
        text.setOnClickListener {
            jumpToDetail(mContext)
            dismiss()
        }
        popPushRoot.setOnClickListener {
            jumpToDetail(mContext)
            dismiss()
        }
        with(DragDrops) { image.fitDragAndDrop() }

        // The close tap counts toward two limits: today's closes, and a streak of consecutive
        // closed pop-ups that triggers the multi-day ban.
        close.setOnClickListener {

            // dismiss() does not clear data, so reportHotPopPushFeedback at the end still sees the
            // item.
            dismiss()

            val closeTime = mmkv.decodeInt(KEY_CLOSE_POPUP_TIME)
            val closeDate = mmkv.decodeLong(KEY_CLOSE_POPUP_DATE)
            val closeTimeAlways = mmkv.decodeInt(KEY_CLOSE_POPUP_TIME_ALWAYS)

            // The stored close date equals the previous show time only if the previous pop-up was
            // also closed. With closePopUpsCount 3, the first close of a run leaves the streak
            // unchanged, the next two raise it to 1 and 2, and the fourth sets it to 3 >= 3, which
            // stamps the ban and resets the streak to 0.
            if (closeDate == lastPushDate) {
                val closeCount = hotNewsPopUpConfig?.closePopUpsCount ?: 0
                AppLog.debugLegacy(TAG, "已经点击弹窗关闭 $closeCount 次")
                if (closeTimeAlways + 1 >= closeCount) {

                    mmkv.encode(KEY_CLOSE_POPUP_TIME_ALWAYS, 0) // 处理封禁后的数据
                    mmkv.encode(KEY_CLOSE_POPUP_DATE_ALWAYS, nowPushDate)
                } else {
                    mmkv.encode(KEY_CLOSE_POPUP_TIME_ALWAYS, closeTimeAlways + 1)
                }
            }
            // This mirrors the daily rule in isInterceptByTime: closes on the same day accumulate,
            // and the first close on a new day restarts at 1.
            if (DateTimeUtils.isSameDay(closeDate, System.currentTimeMillis())) {
                mmkv.encode(KEY_CLOSE_POPUP_TIME, closeTime + 1)
            } else {
                mmkv.encode(KEY_CLOSE_POPUP_TIME, 1)
            }
            // The stored close date is the show time, not the tap time, so the streak test above
            // can match it against lastPushDate on the next show.
            mmkv.encode(KEY_CLOSE_POPUP_DATE, nowPushDate)
            reportHotPopPushFeedback()
        }

        data?.let {
            val tagText = it.popUpLabel ?: ""
            val mainText = data?.newsTitle ?: ""
            // The label becomes a coloured, rounded tag in front of the title; without a label,
            // only the title is shown.
            updateStatusTextSimple(text, tagText, mainText, Color.parseColor("#ED4D47"))

            popPushPlay.visibility = if (it.isVideo) View.VISIBLE else View.GONE
            if (data is FindVideoInfo) {
                val coverUrl = getCoverUrl(it)
                // Without a cover, the image container is hidden and the text gets a 16 dp start
                // margin to take its place.
                if (TextUtils.isEmpty(coverUrl)) {
                    popPushImageContainer.visibility = View.GONE
                    val lp = text.layoutParams as ViewGroup.MarginLayoutParams
                    lp.marginStart = BaseUtils.dpToPx(mContext, 16f)
                } else {
                    popPushImageContainer.visibility = View.VISIBLE
                    val lp = text.layoutParams as ViewGroup.MarginLayoutParams
                    lp.marginStart = 0
                    Glide.with(mContext)
                        .asBitmap()
                        .load(coverUrl)
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .apply(videoImageOptions)
                        .into(BitmapImageViewTarget(image).waitForLayout())
                }
            }
        }
    }

    private fun startMonitoring() {
        // A fresh scope is created each time. enterNewsFeed calls stopMonitoring first, so the
        // previous ticker is cancelled before this one starts.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        scope?.let { tempScope ->
            tempScope.launch {
                timerFlow().collect { second ->
                    if (second == 0) {
                        onTenSecondEnd()
                    } else {
                        val timeout = System.currentTimeMillis()
                        // startN is in seconds. For example, with 3 and no interaction, the idle
                        // check first passes on the tick showing 7, about 3 s after entry.
                        val startN = hotNewsPopUpConfig?.startN?.let { it.toDouble() * 1000 }?.toInt() ?: 3000 // 默认停留3000ms
                        if (timeout - lastActivityTime >= startN && !isStopTiming && data != null) {
                            if (hotPushDialog == null) {
                                hotPushDialog = NewsHotPushDialog()
                            }
                            // The same dialog instance is enqueued on every tick that meets the
                            // conditions.
                            DialogSchedulerManager.enqueueDialog(hotPushDialog)
                        }
                    }
                }
            }
        }
    }

    // 定义一个生成倒计时数字的 Flow
    private fun timerFlow(totalSeconds: Int = 10): Flow<Int> = flow {
        // Emits 11 values, from totalSeconds down to 0, one second apart, with the first emitted
        // immediately.
        for (second in totalSeconds downTo 0) {
            emit(second)
            delay(1000L)
        }
    }

    // 更新最后活动时间
    private fun updateLastActivityTime() {
        lastActivityTime = System.currentTimeMillis()
    }


    /**
     * getParentView supplies the anchor view for the pop-up, and a null return cancels the
     * display. onPopPushDismissed is called on every dismiss().
     */
    interface OnPopPushListener {
        fun getParentView(): View?
        fun onPopPushDismissed()
    }


    private fun updateStatusTextSimple(textView: TextView, tagText: String, mainText: String, tagColor: Int) {
        // An empty label falls back to plain text with no spans.
        if (TextUtils.isEmpty(tagText)) {
            textView.text = mainText
            return
        }
        val tag = tagText
        // The tag and title are joined by one space, and both spans cover only indices 0 until the
        // tag length. For example, "Hot" + "Title" gives "Hot Title", with spans on 0 to 3.
        val fullText = "$tag $mainText"

        val spannable = SpannableString(fullText)

        // 创建圆角背景
        val backgroundDrawable = createTagBackground(textView.context, tagColor)
        val tagLength = tag.length

        // 应用圆角背景
        spannable.setSpan(
                RoundedBackgroundSpan(
                        background = backgroundDrawable,
                        paddingHorizontal = BaseUtils.dpToPx(
                                textView.context,
                                4f
                        ),      // 水平内边距
                        paddingVertical = BaseUtils.dpToPx(
                                textView.context,
                                2f
                        ),         // 垂直内边距
                        offset = BaseUtils.dpToPx(
                                textView.context,
                                1f
                        )                  // 外边距
                ),
                0,
                tagLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置标签文字大小
        spannable.setSpan(
                AbsoluteSizeSpan(
                        10,
                        true
                ),
                0,
                tagLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannable
    }


    // n秒后进入新闻feed流页面自动延迟启动弹窗计时
    fun enterNewsFeed(isFromSecondPage: Boolean) {
        // The config is re-read on every entry, so the gates below always use the current cloud
        // values.
        hotNewsPopUpConfig = NewsConfigManager.getInstance().currentGlobalConfig.hotNewsPopUpConfig
        // 检查云控部分
        if (isInterceptByConfig()) {
            return
        }
        // 检查频控部分
        if (isInterceptByTime()) {
            return
        }
        // Stopping first cancels any earlier ticker and moves an unshown item to the cache before
        // a new candidate is chosen.
        stopMonitoring()
        if (isFromSecondPage) {
            // 从二级页回来只获取缓存
            getDataFromCache()
        } else {
            // Network requests are limited to one per 10 s. For example, with the last request at
            // 100000 and now at 105000, 110000 > 105000, so the cache is used instead.
            if (lastRequestTime == 0L || (lastRequestTime + 10000) <= System.currentTimeMillis()) {
                lastRequestTime = System.currentTimeMillis()
                // The result arrives through requestListener. Because the ticker checks data on
                // every tick, an item that lands during the 10 s window can still be shown.
                newsHotPopPushModel.requestHotPopPush()
            } else {
                getDataFromCache()
                AppLog.debugLegacy(TAG, "requestHotPopPush return lastRequestTime: $lastRequestTime")
            }
        }
        // The idle clock starts at entry, so the first enqueue waits a full startN.
        lastActivityTime = System.currentTimeMillis()
        isStopTiming = false
        startMonitoring()
    }

    // 设置弹框监听
    fun setPopPushListener(listener: OnPopPushListener) {
        this.listener = listener
    }

    // 是否开始计时（不一定弹窗显示）
    fun isActive(): Boolean {
        // This turns false as soon as the ticker stops, including right after a pop-up is shown.
        return scope != null
    }

    // 是否在进行弹窗
    fun isShown(): Boolean {
        return weakPopPush?.get()?.isPopupShowing ?: false
    }

    // 用户操作，暂停计时
    fun onUserStart() {
        isStopTiming = true
        AppLog.debugLegacy(TAG, "onUserStart")
    }

    // 用户操作结束，重新计时
    fun onUserEnd() {
        isStopTiming = false
        AppLog.debugLegacy(TAG, "onUserEnd")
        // Resetting the activity time means a full startN of idleness is needed again after each
        // interaction.
        updateLastActivityTime()
    }

    // 退出信息流
    fun outNewsFeed() {
        // Stopping clears data and pausing blocks any tick still in flight. dismiss() then closes
        // a visible pop-up and notifies the listeners.
        stopMonitoring()
        isStopTiming = true
        dismiss()
    }

    fun show(context: Context) {

        // The inflated view is reused while it is still reachable; once collected, a new one is
        // inflated asynchronously and shown in the inflater callback.
        weakCustomView?.get()?.let {
            onThreeSecondTimeout(context, it)
        } ?: kotlin.run {
            val tempInflater = AsyncLayoutInflater(context)
            tempInflater.inflate(R.layout.news_pop_push_custom_view, null) { view, _, _ ->
                weakCustomView = WeakReference(view)
                onThreeSecondTimeout(context, view)
            }
        }
    }

    // 停止计时
    fun stopMonitoring(resetData: Boolean = true) {
        // Cancelling with a message ends the ticker coroutine, and nulling the scope makes
        // isActive return false.
        scope?.cancel("Stopping monitoring")
        scope = null
        val reportData = data
        // An item that was loaded but never shown is saved as JSON for a later getDataFromCache.
        // Setting the flag keeps repeated stops from writing it again.
        if (!dataHasExpose && reportData != null) {
            mmkv.encode(KEY_POP_PUSH_DATA_JSON, reportData.toJson())
            dataHasExpose = true
        }

        if (resetData) {
            data = null
        }
    }
}

/*
 * Shows a news card with up to three headline rows, a date, a logo and two buttons, filled from an
 * OperationNews bean and updated for taps, night mode and corner-radius changes. init must run
 * first: it finds the child views, attaches the shared click listener, and sets fonts, button
 * state, padding and colors. refreshCard copies the bean's item and image lists into fields.
 * refreshNews then takes the first three items into mNewsItemInfo1..3, which the click listener,
 * the exposure map and the preload read later. A tap builds a JSON payload into an Intent and
 * hands it to the main-app service, which starts a fixed detail activity.
 */
package com.vivo.mirafen.operation.opype.news.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.event.AppletResultState
import app.event.AppletUrlState
import app.event.OriginPageInfo
import app.log.AppLog
import log.LazyLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import com.vivo.mirafen.news.model.MiraFenSetting
import com.vivo.mirafen.news.model.TimeNewsLimitManager
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.news.model.OperationNews
import com.vivo.mirafen.operation.opype.news.model.OperationNewsItem
import com.vivo.mirafen.operation.utils.CustomGradientDrawable
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import org.json.JSONObject
import ui.textsize.TextAutoFit
import java.util.ArrayList
import java.util.HashMap

class NightNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "NightNewsView"

        private const val MORNIING_NEWS_COUNT = 1
        /**
         * Passed as the last argument of startToActivityFromDismiss for every detail jump from
         * this card.
         */
        private const val DISMISS_FROM = "night_news"

        // 从键盘锁屏界面唤起早报一级页id
        private const val KEYGUARD_JUMP_MORNIING_NEWS = 1 shl 0
    }

    /**
     * Replaced as a whole on each accepted refreshCard. Only the first three entries are shown,
     * but preloadH5NightNews builds its key from every entry.
     */
    private val mNewsItemList: MutableList<OperationNewsItem> = ArrayList()
    private var mNewsIv: CustomRoundImageView? = null
    private var mSeparatorLine: View? = null
    private var mNewsTitle1: TextView? = null
    private var mNewsTitle2: TextView? = null
    private var mNewsTitle3: TextView? = null
    private var mNewsDate: TextView? = null
    private var mNewsLogo: ImageView? = null
    /**
     * Its visibility, set in updateNewsButton, decides which branch the read-more tap takes in
     * mClickListener.
     */
    internal var mNewsReadAll: SmartTextView? = null
    private var mNewsReadMore: SmartTextView? = null
    /**
     * Assigned in init and dereferenced directly by refreshDate and the click listener. Calling
     * refreshCard before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mLeftSpace: View
    private var mNewsBean: OperationNews? = null
    /**
     * Set by refreshNews and null when the list has fewer items. A null item makes
     * jumpToNewsDetail do nothing and leaves it out of the exposure map.
     */
    private var mNewsItemInfo1: OperationNewsItem? = null
    private var mNewsItemInfo2: OperationNewsItem? = null
    private var mNewsItemInfo3: OperationNewsItem? = null

    /**
     * Replaced only when a bean brings a non-empty list, so entries from an earlier refresh stay
     * when a later bean has none.
     */
    private val mBackgroundImageList: MutableList<String?> = ArrayList()
    private var mBackgroundImageUrl: String? = null
    /**
     * Replaced only when the bean's left-area list is exactly as long as the current background
     * list.
     */
    private val mLeftAreaImageList: MutableList<String?> = ArrayList()
    private var mLeftAreaImageUrl: String? = null
    private lateinit var mIvOptions: RequestOptions

    /**
     * Follows the same keep-the-last-non-empty rule as mBackgroundImageList.
     */
    private val mButtonImageList: MutableList<String?> = ArrayList()

    /**
     * Holds the refreshType of the last refreshNews call; the shown code only writes it to log
     * lines.
     */
    private var mLastRefreshType = 0
    /**
     * Looked up by name. The nullable cast lets a null lookup through, and each later use goes
     * through ?. or a null check, so without the service nothing is started or preloaded.
     */
    private val mainAppService = ServiceManager2.getInstance()
        .getService("mainapp") as IMainAppModuleService?

    private var mIsNewsOpen = true

    /**
     * One listener is shared by six views and dispatches on the identity of the tapped view; a
     * view not matched here is ignored.
     */
    private val mClickListener = OnClickListener { view ->
        if (view == mNewsTitle1) {
            jumpToNewsDetail(mNewsItemInfo1)
            reportClickEvent(null, mNewsItemInfo1)
        } else if (view == mNewsTitle2) {
            jumpToNewsDetail(mNewsItemInfo2)
            reportClickEvent(null, mNewsItemInfo2)
        } else if (view == mNewsTitle3) {
            jumpToNewsDetail(mNewsItemInfo3)
            reportClickEvent(null, mNewsItemInfo3)
        } else if (view == mNewsReadAll || view == mLeftSpace) {
            // Read-all and the left area both open the first item with isReadAll true, so the URL
            // carries no topNewsId. The click report gets the button text, or a fixed string for
            // the left area, and no news item.
            jumpToNewsDetail(mNewsItemInfo1, true)
            reportClickEvent(
                if (view == mNewsReadAll) mNewsReadAll?.text.toString() else context.getString(R.string.news_top_area_text),
                null
            )
        } else if (view == mNewsReadMore) {
            // Only this branch is throttled: a second read-more tap within 500 ms is dropped.
            if (BaseUtils.isThrottled(500)) {
                return@OnClickListener
            }
            // When the news setting is off, read-all is INVISIBLE and read-more carries the
            // read-all label. It then opens the first item the way read-all does and reports with
            // the read-all button's text.
            if (mNewsReadAll == null || mNewsReadAll!!.visibility != VISIBLE) {
                jumpToNewsDetail(mNewsItemInfo1, true)
                reportClickEvent(mNewsReadAll?.text.toString(), null)
            } else {
                // With both buttons shown, read-more opens no detail page. It posts OriginPageInfo
                // on the event bus, then asks the main-app service to drop its last prepared view
                // and cancel the launch animation.
                EventBus2.getDefault().post(OriginPageInfo("8"))
                reportClickEvent(mNewsReadMore?.text.toString(), null)
                mainAppService?.removeLastPrepareView()
                mainAppService?.cancelLaunchAppAnim()
            }
        }
    }

    /**
     * Builds the card's backdrop, which is set as mNewsIv's image. It is a top-to-bottom gradient
     * through three colors, with one palette for night mode and one for day.
     */
    private fun getGradientDrawable(isNightMode: Boolean): CustomGradientDrawable {
        val colors: IntArray = if (isNightMode) {
            intArrayOf(
                AppContextProvider.getContext().getResources()
                    .getColor(R.color.color_212952),
                AppContextProvider.getContext().getResources()
                    .getColor(R.color.color_141E3D),
                AppContextProvider.getContext().getResources()
                    .getColor(R.color.color_171A1F)
            )
        } else {
            intArrayOf(
                AppContextProvider.getContext().getResources()
                    .getColor(R.color.color_CCD5FF),
                AppContextProvider.getContext().getResources()
                    .getColor(R.color.color_DFEAFF),
                AppContextProvider.getContext().getResources()
                    .getColor(R.color.color_F9F9F9)
            )
        }

        // The stop array has three positions to match the three colors; the middle color sits at
        // 48% of the height.
        return CustomGradientDrawable(
            colors, floatArrayOf(
                0f, 0.48f, 1f
            ), GradientDrawable.Orientation.TOP_BOTTOM
        )
    }

    /**
     * Does nothing for a null item. Any exception raised while building the payload or starting
     * the activity is caught and logged, never rethrown.
     */
    private fun jumpToNewsDetail(newsItem: OperationNewsItem?, isReadAll: Boolean = false) {
        if (null != newsItem) {
            try {
                val intent = Intent()
                val jsonObject = JSONObject()
                jsonObject.put("articleNo", newsItem.articleNo)
                // The URL is built by plain concatenation. For originalUrl "u?a=b", articleNo "42"
                // and report type "6", read-all gives "u?a=b&newstype=6" and a headline gives
                // "u?a=b&newstype=6&topNewsId=42". A null originalUrl becomes the text "null" at
                // the front.
                if (isReadAll) {
                    jsonObject.put(
                        "originalUrl",
                        newsItem.originalUrl + "&newstype=" + getReportType()
                    )
                } else {
                    jsonObject.put(
                        "originalUrl",
                        newsItem.originalUrl + "&newstype=" + getReportType() + "&topNewsId=" + newsItem.articleNo
                    )
                }
                jsonObject.put("topic", true)
                jsonObject.put("title", newsItem.title)
                jsonObject.put("source", newsItem.source)
                jsonObject.put("label", newsItem.label)
                jsonObject.put("commentNum", newsItem.commentNum)
                jsonObject.put("thumbsup", newsItem.thumbsup)
                // org.json drops a key whose put value is null, so "token" is absent while
                // mNewsBean is null, for example after onViewRecycled.
                jsonObject.put("token", mNewsBean?.requestId)
                jsonObject.put("firstIconUrl", newsItem.cardImage)

                intent.putExtra("single_news_info_json", jsonObject.toString())
                intent.putExtra("news_title_status", false)

                intent.putExtra("source_mirafen_page", "nightnews_1")
                intent.putExtra("package_name", "nightnews_1")
                intent.putExtra("time_news_position", "5")
                intent.putExtra("time_news_type", "2")
                intent.putExtra("need_second_jump", false)
                intent.putExtra("is_time_news_read_all", true)
                intent.putExtra("from_inter", 11)
                intent.setClassName(
                    "com.vivo.mirafen",
                    "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailMorningBoostActivity"
                )
                // If the service reports the detail activity already at the root of its task, only
                // NEW_TASK is used. Otherwise, or with no service, CLEAR_TASK is added so that
                // task is emptied before the launch.
                intent.setFlags(
                    if (null != mainAppService && mainAppService!!.isRootMorningNewsDetailBoostActivity()) Intent.FLAG_ACTIVITY_NEW_TASK else (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )

                // When background news is not supported, the detail screen is kept out of the
                // recents list.
                if (!BaseUtils.isNewsBackgroundSupported(context)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }

                // The service starts the activity; AppletUrlState is posted only when the keyguard
                // is not locked.
                mainAppService?.let {
                    it.startToActivityFromDismiss(intent, context, KEYGUARD_JUMP_MORNIING_NEWS, DISMISS_FROM)
                    if (!it.isKeyguardLocked()) {
                        EventBus2.getDefault().post(AppletUrlState())
                    }
                }
                AppLog.debugLegacy(TAG, "jump details with data: $jsonObject")
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "start activity error")
            }
        }
    }

    /**
     * Runs only while attached. The key joins every articleNo with joinToString's default ", " and
     * turns null into an empty string. Items a, b and c give "a, b, c"; a single item with no
     * articleNo gives an empty key, which skips the preload.
     */
    private fun preloadH5NightNews() {
        if (isAttachedToWindow) {
            val key: String = mNewsItemList.joinToString {
                it.articleNo ?: ""
            }
            LazyLog.debug(TAG) {
                "MorningNewsPreloadMessage key: $key"
            }
            if (!TextUtils.isEmpty(key)) {
                // Preloads the first item's read-all URL, the same form jumpToNewsDetail builds
                // for read-all.
                mNewsItemInfo1?.let {
                    val url = it.originalUrl + ("&newstype=" + getReportType())
                    mainAppService?.preloadMorningNewsData(key, it.articleNo, url)
                }
            }
        } else {
            LazyLog.debug(TAG) {
                "Night news is detached."
            }
        }
    }

    /**
     * Clears any Glide request bound to the banner image view. It is called on detach and on
     * recycle, and onAttachedToWindow sets the gradient again afterwards.
     */
    private fun recycleImage() {
        mNewsIv?.let {
            val requestManager = Glide.with(it)
            requestManager.clear(it)
        }
    }

    /**
     * Only GradientDrawable backgrounds get the banner radius; any other drawable is left as it
     * is.
     */
    private fun refreshButtonBg(view: View) {
        val background = view.background
        if (background is GradientDrawable) {
            background.cornerRadius = getBannerBtnRadius()
        }
    }

    /**
     * requestTime is only logged. The visible date and the talkback text both come from the
     * current clock, so 7 March shows as "03/07" whatever the news timestamp is.
     */
    private fun refreshDate(requestTime: Long) {
        AppLog.debugLegacy(TAG, "refreshDate: $requestTime")
        mNewsDate?.text = TimeUtils.formatInCurrentZone(System.currentTimeMillis(), "MM/dd")
        mLeftSpace.contentDescription = (TimeUtils.formatInCurrentZone(
            System.currentTimeMillis(), TimeUtils.monthDayFormat
        ) + " "
                + resources.getString(R.string.talkback_night_news))
    }

    private fun refreshNews(refreshType: Int) {
        mLastRefreshType = refreshType
        // Reads items 0, 1 and 2; refreshCard only rejects an empty list, so with one or two
        // items the missing entries are left null.
        mNewsItemInfo1 = mNewsItemList.getOrNull(0)
        mNewsItemInfo2 = mNewsItemList.getOrNull(1)
        mNewsItemInfo3 = mNewsItemList.getOrNull(2)
        mNewsItemInfo1?.let {
            refreshDate(it.requestTime)
            mNewsTitle1?.text = it.title
            AppLog.debugLegacy(TAG, "refreshNews morning news title1: " + it.title)
        }
        mNewsItemInfo2?.let {
            mNewsTitle2?.text = it.title
            AppLog.debugLegacy(TAG, "refreshNews morning news title2: " + it.title)
        }
        mNewsItemInfo3?.let {
            mNewsTitle3?.text = it.title
            AppLog.debugLegacy(TAG, "refreshNews morning news title2: " + it.title)
        }

        // Only the first URL of each list is kept; an empty list gives null.
        mBackgroundImageUrl = if (mBackgroundImageList.size > 0) {
            mBackgroundImageList[0]
        } else {
            null
        }

        mLeftAreaImageUrl = if (mLeftAreaImageList.size > 0) {
            mLeftAreaImageList[0]
        } else {
            null
        }

        // The image is reset to the gradient for the current night-mode state on every refresh.
        mNewsIv?.setImageDrawable(getGradientDrawable(NightModeManager.getInstance().isNightMode))
    }

    /**
     * Builds the exposure parameters from the three current items. Ids and titles are joined with
     * "|": ids 1, 2 and 3 give "1|2|3", only two items give "1|2|", and a null id or title is
     * appended as the text "null".
     */
    override fun getExposedMap(): HashMap<String, String> {
        val eventParamsMap = HashMap<String, String>()
        mNewsBean?.let {
            eventParamsMap["type_id"] = it.operationId.toString()
        }
        val newsIdJoin = StringBuilder()
        val newsTitleJoin = StringBuilder()
        mNewsItemInfo1?.let {
            newsIdJoin.append(it.newsId).append("|")
            newsTitleJoin.append(it.title).append("|")
        }
        mNewsItemInfo2?.let {
            newsIdJoin.append(it.newsId).append("|")
            newsTitleJoin.append(it.title).append("|")
        }
        mNewsItemInfo3?.let {
            newsIdJoin.append(it.newsId)
            newsTitleJoin.append(it.title)
        }

        eventParamsMap["news_id"] = newsIdJoin.toString()
        eventParamsMap["banner"] = newsTitleJoin.toString()

        // 按钮
        if (mIsNewsOpen) {
            eventParamsMap["button"] =
                (mNewsReadAll?.text.toString() + "|" + mNewsReadMore?.text.toString())
        } else {
            eventParamsMap["button"] = mNewsReadMore?.text.toString()
        }

        return eventParamsMap
    }

    override fun getReportDurationMap(): HashMap<String, String> {
        return HashMap()
    }

    /**
     * This same value is appended as the newstype parameter in the detail and preload URLs.
     */
    override fun getReportType(): String {
        return "6"
    }

    override fun getIgnoreCardContent(): String {
        return context.getString(R.string.ignore_this_night_news)
    }

    /**
     * The float radius is truncated, so 12.7 gives 12, and applied to all four corners of the
     * banner image.
     */
    protected override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        val roundRadius = radius.toInt()
        mNewsIv?.setCornerRadius(roundRadius, roundRadius, roundRadius, roundRadius)
    }

    /**
     * The order matters: views are found before listeners, fonts and button state use them, and
     * padding and colors are applied last.
     */
    override fun init() {
        mNewsIv = findViewById(R.id.banner_news_image)

        mSeparatorLine = findViewById(R.id.night_news_vertical_divider)
        mNewsTitle1 = findViewById(R.id.tv_news_title1)
        mNewsTitle2 = findViewById(R.id.tv_news_title2)
        mNewsTitle3 = findViewById(R.id.tv_news_title3)

        mNewsDate = findViewById(R.id.tv_news_date)
        mNewsReadAll = findViewById(R.id.news_read_all)
        mNewsReadMore = findViewById(R.id.news_read_more)
        mLeftSpace = findViewById(R.id.left_space)
        mNewsLogo = findViewById(R.id.iv_news_logo)

        mIvOptions = RequestOptions()
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)
        mNewsReadAll?.setOnClickListener(mClickListener)
        mNewsReadMore?.setOnClickListener(mClickListener)
        mLeftSpace.setOnClickListener(mClickListener)
        mNewsTitle1?.setOnClickListener(mClickListener)
        mNewsTitle2?.setOnClickListener(mClickListener)
        mNewsTitle3?.setOnClickListener(mClickListener)

        // Applied to the same views whose colors and images updateViewByNightMode later sets
        // itself.
        ReflectUtils2.setNightMode(mNewsIv, 0)
        ReflectUtils2.setNightMode(mNewsDate, 0)
        ReflectUtils2.setNightMode(mSeparatorLine, 0)
        ReflectUtils2.setNightMode(mNewsLogo, 0)
        ReflectUtils2.setNightMode(mNewsTitle1, 0)
        ReflectUtils2.setNightMode(mNewsTitle2, 0)
        ReflectUtils2.setNightMode(mNewsTitle3, 0)
        ReflectUtils2.setNightMode(mNewsReadAll, 0)
        ReflectUtils2.setNightMode(mNewsReadMore, 0)

        mNewsDate?.let { FontUtils.setDinBoldTypeface(it) }
        mNewsTitle1?.typeface = FontUtils.getFallbackTypefaceByWdth(65)
        mNewsTitle2?.typeface = FontUtils.getFallbackTypefaceByWdth(65)
        mNewsTitle3?.typeface = FontUtils.getFallbackTypefaceByWdth(65)
        mNewsReadAll?.typeface = FontUtils.getFallbackTypefaceByWdth(65)
        mNewsReadMore?.typeface = FontUtils.getFallbackTypefaceByWdth(65)

        // Takes a snapshot of the setting before the first button update; later changes are picked
        // up in onUpdateNewsButton.
        mIsNewsOpen = MiraFenSetting.mIsOpenNews
        updateNewsButton()

        AppLog.debugLegacy(TAG, "fontLevel: " + FontSizeUtils.getSystemLevel(context))

        AccessibilityUtils.setAccessibilityClassName(mNewsReadAll, Button::class.java.name, null)
        AccessibilityUtils.setAccessibilityClassName(mNewsReadMore, Button::class.java.name, null)
        // Sets the first button padding and corner radius from the current system radius.
        systemRadiusChange()
        updateViewByNightMode(NightModeManager.getInstance().isNightMode)
    }

    override fun reportItemMonitorExpose() {
    }

    /**
     * The gradient is set again on attach because detaching runs recycleImage on the same view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mNewsIv?.setImageDrawable(getGradientDrawable(NightModeManager.getInstance().isNightMode))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleImage()
    }

    /**
     * Drops the bean and image URLs but keeps the item list and the three selected items until the
     * next refreshCard.
     */
    override fun onViewRecycled() {
        mNewsBean = null
        mBackgroundImageUrl = null
        mLeftAreaImageUrl = null
        recycleImage()
    }

    /**
     * refreshType defaults to 0 when extras are null, and Bundle.getInt also returns 0 for a
     * missing key.
     */
    override fun refreshCard(bean: ICardInfo?, extraData: Bundle?) {
        val refreshType = extraData?.getInt("refreshType") ?: 0
        AppLog.debugLegacy(
            TAG, "refresh views: ,"
                    + " refreshType = " + refreshType
                    + ", mRefreshType = " + mLastRefreshType
        )
        // A bean of another type, or one with an empty news list, returns early and leaves all
        // earlier state as it was.
        if (bean !is OperationNews) {
            AppLog.debugLegacy(TAG, "refreshViews is not match for night news")
            return
        }
        val newsInfo: OperationNews = bean
        if (newsInfo.newsList.isEmpty()) {
            AppLog.error(TAG, "refresh news list is null, return.")
            return
        }
        mNewsBean = bean
        mNewsItemList.clear()
        mNewsItemList.addAll(newsInfo.newsList)

        // 获取背景imge
        val backgroundImg = newsInfo.backgroundImg
        if (backgroundImg != null && backgroundImg.isNotEmpty()) {
            mBackgroundImageList.clear()
            mBackgroundImageList.addAll(backgroundImg)
        }
        if (mBackgroundImageList.isNotEmpty()) {
            val leftAreaImg = newsInfo.leftAreaImg
            // The length check compares against the background list as it stands now, which may
            // come from an earlier bean. With two background URLs and one left-area URL, the
            // left-area list is left unchanged.
            if (leftAreaImg != null && leftAreaImg.size == mBackgroundImageList.size) {
                mLeftAreaImageList.clear()
                mLeftAreaImageList.addAll(leftAreaImg)
            }
        }

        // 获取按钮背景
        val buttonImg = newsInfo.buttonImg
        if (buttonImg != null && buttonImg.isNotEmpty()) {
            mButtonImageList.clear()
            mButtonImageList.addAll(buttonImg)
        }

        refreshNews(refreshType)
        // Called after every accepted refresh; onUpdateNewsButton makes the same call.
        TimeNewsLimitManager.saveTimeNewsInitDate(false)
    }

    /**
     * The H5 preload runs after the base class has handled the exposure report.
     */
    override fun reportItemExposed(from: String, refreshType: Int) {
        LazyLog.debug(TAG) {
            ("reportItemExposed from: " + from + ", refreshType = " + refreshType
                + ", mRefreshType = " + mLastRefreshType + ", reportItemExposed:}")
        }
        super.reportItemExposed(from, refreshType)
        preloadH5NightNews()
    }

    /**
     * Each exposure re-checks the news setting so the buttons match it.
     */
    override fun itemExposed(from: String) {
        AppLog.debugLegacy(TAG, "itemExposed from: $from")
        super.itemExposed(from)
        onUpdateNewsButton()
    }

    /**
     * Horizontal padding is half the banner radius; vertical padding is the larger of 2 dp and a
     * quarter of that. With radius 24 px at density 3, this gives 12 and max(6, 3) = 6; with
     * radius 80, it gives 40 and max(6, 10) = 10.
     */
    override fun systemRadiusChange() {
        super.systemRadiusChange()
        val bannerRadius = getBannerBtnRadius()
        val leftRightPadding = (bannerRadius / 2).toInt()
        val topBottomPadding = Math.max(BaseUtils.dpToPx(context, 2f).toFloat(), leftRightPadding / 4f).toInt()
        mNewsReadAll?.setPaddingRelative(
            leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding
        )
        mNewsReadMore?.setPaddingRelative(
            leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding
        )
        mNewsReadAll?.let {
            refreshButtonBg(it)
        }
        mNewsReadMore?.let {
            refreshButtonBg(it)
        }
    }

    /**
     * Always passes null to the base class, so the card's look comes only from the gradient in
     * mNewsIv, whatever drawable is given.
     */
    override fun setBackground(background: Drawable?) {
        super.setBackground(null)
    }

    /**
     * The buttons are laid out again only when the setting really changed, but the init date is
     * saved on every call.
     */
    override fun onUpdateNewsButton() {
        if (mIsNewsOpen != MiraFenSetting.mIsOpenNews) {
            mIsNewsOpen = MiraFenSetting.mIsOpenNews
            updateNewsButton()
        }
        TimeNewsLimitManager.saveTimeNewsInitDate(false)
    }

    /**
     * 小模板点击事件上报
     */
    private fun reportClickEvent(butonName: String?, newsItemInfo: OperationNewsItem?) {
        // "type" is always set. News id and title are added only for a headline tap, as empty
        // strings when null, and "button" only for non-empty text. Any click then resets the
        // hide-limit count.
        val eventParamsMap = HashMap<String, String>()
        eventParamsMap["type"] = getReportType()
        mNewsBean?.let {
            eventParamsMap["type_id"] = it.operationId.toString()
        }
        newsItemInfo?.let {
            eventParamsMap["news_id"] = it.newsId ?: ""
            eventParamsMap["banner"] = it.title ?: ""
        }
        if (!TextUtils.isEmpty(butonName)) {
            eventParamsMap["button"] = butonName!!
        }
        reportClickContent(eventParamsMap)

        // 点击事件则重置限制隐藏时间新闻卡片的次数
        TimeNewsLimitManager.resetLimitCountWhenClickNews(false)
    }

    /**
     * Left empty; this card handles no more-menu items.
     */
    override fun onMoreItemClick(itemConfig: String, mCardInfo: InnerBaseBean?) {
    }

    /**
     * Opening the ability window counts as a click for the hide-limit count.
     */
    override fun showOpAbilityWindow(btn: View, interval: Int, hasBg: Boolean) {
        super.showOpAbilityWindow(btn, interval, hasBg)
        TimeNewsLimitManager.resetLimitCountWhenClickNews(false)
    }

    /**
     * 更新新闻按钮显示
     */
    private fun updateNewsButton() {
        // When the setting is on, read-all is shown and read-more says "more selection". When it
        // is off, read-all becomes INVISIBLE, keeping its layout space, and read-more takes the
        // read-all label, which mClickListener's read-more branch relies on.
        AppLog.debugLegacy(TAG, "updateNewsButton isNewsOpen = $mIsNewsOpen")
        if (mIsNewsOpen) {
            mNewsReadAll?.visibility = VISIBLE
            mNewsReadMore?.setText(R.string.more_selection)
        } else {
            mNewsReadAll?.visibility = INVISIBLE
            mNewsReadMore?.setText(R.string.night_news_style_one_read_all)
        }

        mNewsReadAll?.let {
            // Chains the two autoFitText calls: the size fitted for read-all is pushed to
            // read-more through the callback. Read-more's fit is started from read-all's trailing
            // lambda and pushes its size back to read-all.
            with(TextAutoFit) { it.autoFitText({ unit, size -> mNewsReadMore?.setTextSize(unit, size) }) {
                mNewsReadMore?.let { readMore ->
                    readMore.autoFitText(
                        { unit, size -> mNewsReadAll?.setTextSize(unit, size) }) {}
                }
            } }
        }
    }

    override fun onNightModeChanged(isNightMode: Boolean) {
        super.onNightModeChanged(isNightMode)
        updateViewByNightMode(isNightMode)
    }

    /**
     * Sets the gradient, text colors, bullet drawables, divider, button backgrounds and logo from
     * one of two palettes. Button backgrounds are fresh drawables from resources on every call.
     */
    private fun updateViewByNightMode(isNightMode: Boolean) {
        mNewsIv?.setImageDrawable(getGradientDrawable(isNightMode))
        if (isNightMode) {
            mNewsDate?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.white_color)
            )
            mNewsTitle1?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.white_color)
            )
            mNewsTitle2?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.white_color)
            )
            mNewsTitle3?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.white_color)
            )
            mSeparatorLine?.setBackgroundColor(
                AppContextProvider.getContext().resources.getColor(R.color.color_0DFFFFFF)
            )
            mNewsTitle1?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.operation_shape_point_title_night, 0, 0, 0
            )
            mNewsTitle2?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.operation_shape_point_title_night, 0, 0, 0
            )
            mNewsTitle3?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.operation_shape_point_title_night, 0, 0, 0
            )
            mNewsReadAll?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.white_color)
            )
            mNewsReadMore?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.white_color)
            )
            mNewsReadAll?.background =
                AppContextProvider.getContext().resources.getDrawable(R.drawable.operation_night_news_button_night)
            mNewsReadMore?.background =
                AppContextProvider.getContext().resources.getDrawable(R.drawable.operation_night_news_button_night)
            mNewsLogo?.setImageResource(R.drawable.operation_night_news_logo_new_night)
        } else {
            mNewsDate?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.black_color)
            )
            mNewsTitle1?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.black_color)
            )
            mNewsTitle2?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.black_color)
            )
            mNewsTitle3?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.black_color)
            )
            mSeparatorLine?.setBackgroundColor(
                AppContextProvider.getContext().resources.getColor(R.color.color_0D000000)
            )
            mNewsTitle1?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.operation_shape_point_title, 0, 0, 0
            )
            mNewsTitle2?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.operation_shape_point_title, 0, 0, 0
            )
            mNewsTitle3?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.operation_shape_point_title, 0, 0, 0
            )
            mNewsReadAll?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.black_color)
            )
            mNewsReadMore?.setTextColor(
                AppContextProvider.getContext().resources.getColor(R.color.black_color)
            )
            mNewsReadAll?.background =
                AppContextProvider.getContext().resources.getDrawable(R.drawable.operation_night_news_button)
            mNewsReadMore?.background =
                AppContextProvider.getContext().resources.getDrawable(R.drawable.operation_night_news_button)
            mNewsLogo?.setImageResource(R.drawable.operation_night_news_logo_new)
        }
    }

    /**
     * Each animation state change is posted on the event bus, together with whether the service
     * supports the launch animation; without the service, this is false.
     */
    override fun getVivoTransitionListenerProxy(): TransitionListenerProxy {
        return object : TransitionListenerProxy() {
            override fun onAnimStateChange(animState: Int) {
                EventBus2.getDefault().post(
                    AppletResultState(
                        animState, mainAppService != null && mainAppService!!.isSupportLaunchAnim()
                    )
                )
            }
        }
    }
}

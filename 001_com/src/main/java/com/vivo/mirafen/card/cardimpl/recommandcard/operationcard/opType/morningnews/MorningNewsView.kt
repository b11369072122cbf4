/*
 * Shows a morning-news card: the first three list items rotate in an image banner with titles, and
 * the items at indices 3 and 4 fill two text rows with a label, a source and a relative update
 * time. onFinishInflate binds the views, builds a non-looping, non-autoplaying banner and creates
 * a repeating ValueAnimator whose repeats advance the banner. setData, called after inflation,
 * loads the list and starts that rotation. Host callbacks for scrolling, moving in and out,
 * lifecycle, visibility and removal stop it or restart it. Clicks open a news detail activity
 * through the main-app module service, and clicks and exposures go to the data reporter.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.TextView
import app.event.AppletUrlState
import app.event.OriginPageInfo
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OperationBean
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.baseview.BaseOperationView
import com.vivo.mirafen.card.cardimpl.recommandcard.widget.MorningNewsBanner
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.MiraFenSetting
import com.vivo.mirafen.news.model.TimeNewsLimitManager
import com.vivo.mirafen.ui.widget.banner.BannerBuilder
import com.vivo.mirafen.ui.widget.banner.BannerStyle
import com.vivo.mirafen.ui.widget.setPressAlphaEffect
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import mirafen.feature.MiraFenFeatureController
import org.json.JSONObject
import app.viewclick.OpViewCallback

/**
 * The lateinit fields below are assigned only in onFinishInflate (views) or setData (newsLists).
 * Any override that reads them earlier throws UninitializedPropertyAccessException.
 */
class MorningNewsView : BaseOperationView {

    companion object {
        private const val TAG = "MorningNewsView"

        /**
         * Clicks and exposure reports need at least this many items. Filling the banner and the
         * two rows needs MIN_LIST_SIZE + 1 = 5, because the rows read indices 3 and 4.
         */
        const val MIN_LIST_SIZE = 4

        /**
         * Values sent as the "button" parameter of click reports. The read-more code also selects
         * TYPE_JUMP_OTHER in newsItemClickReport and is passed as time_news_position to the detail
         * page.
         */
        private const val CLICK_MORNING_NEWS_ITEM = "1"
        private const val CLICK_MORNING_NEWS_READ_MORE = "5"
        private const val CLICK_MORNING_NEWS_READ_ALL = "4"

        /**
         * Codes passed to OpViewCallback.reportClick. Only a click whose button is the read-more
         * code maps to TYPE_JUMP_OTHER; every other click, and moreClick, uses TYPE_JUMP_APP.
         */
        private const val TYPE_JUMP_OTHER = "4"
        private const val TYPE_JUMP_APP = "2"

        // 首页banner图片
        private const val POSITION_BANNER_PICTURE = "6"

        // 两条item
        private const val POSITION_NO_PICTURE = "7"

        // 一组新闻都曝光
        private const val POSITION_NEWS_EXPOSE = "6|7|7"

        // 轮播图条数
        private const val CYCLE_NUM = 3

        // 最大轮播图轮次
        private const val MAX_SHOW_TIMES = 5

        /**
         * Passed unchanged to startToActivityFromDismiss together with the "morning_news" tag when
         * the detail page is opened.
         */
        private const val KEYGUARD_JUMP_MORNIING_NEWS = 1

        // 轮播动画时长
        private const val ANIMATION_DURATION = 5000L
    }

    /**
     * requestTime of the last list that had five or more items. setData drops a bean with the same
     * value, and showNewsTime shows the "moment ago" text while it is 0. onRemoved sets it back to
     * 0, so the next setData reloads even if requestTime is unchanged.
     */
    private var mRequestTime = 0L

    /**
     * Banner advances still allowed. Each animator repeat subtracts one, and startPlaying uses the
     * current value as repeatCount, so a stopped run resumes with what is left. For example, after
     * two advances it is 3, and a restart allows three more. Only resetShowTimes restores it to 5.
     */
    private var showTimes = MAX_SHOW_TIMES

    /**
     * Stops startPlaying from starting the animator twice or reporting the group exposure twice;
     * only stopAutoPlay clears it.
     */
    private var isPlaying = false

    private lateinit var newsLists: List<MorningNewsBean>

    private lateinit var readAllLayout: TextView

    private lateinit var readMoreLayout: TextView

    /**
     * Row for list index 3. Its label view becomes visible once showNewsContentWithLabel writes a
     * title; the margin text only takes sizes from adapterFoldableDevice.
     */
    private lateinit var newsListForth: View

    private lateinit var forthMorningNews: TextView

    private lateinit var forthMorningSource: TextView

    private lateinit var forthNewsTime: TextView

    private lateinit var forthNewsMargin: TextView

    private lateinit var forthNewsLabel: View

    /**
     * Row for list index 4, laid out and filled the same way as the index-3 row.
     */
    private lateinit var newsListFifth: View

    private lateinit var fifthMorningNews: TextView

    private lateinit var fifthMorningSource: TextView

    private lateinit var fifthNewsTime: TextView

    private lateinit var fifthNewsMargin: TextView

    private lateinit var fifthNewsLabel: View

    private lateinit var mMorningNewsBanner: MorningNewsBanner

    /**
     * Has no update listener, so the 0..100 values are never read. Only its 5 s cycle and its
     * repeat callback matter, and each repeat advances the banner once.
     */
    private var mValueAnim: ValueAnimator? = null

    /**
     * Set only when setData gets past the requestTime check. Until then it is null and the
     * reportClick calls are skipped.
     */
    private var onOpViewCallBack: OpViewCallback? = null

    /**
     * Each shorter constructor fills in null or 0 and delegates, ending in the four-argument super
     * constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Drops every click while fewer than four items are loaded, then dispatches on the clicked
     * view's id.
     */
    private val onClickListener = OnClickListener {
        if (newsLists.size < MIN_LIST_SIZE) {
            return@OnClickListener
        }
        when (it.id) {
            R.id.morning_news_read_all -> {
                // Read-all opens item 0 with isReadAll = true, so its originalUrl goes out without
                // the topNewsId suffix. It is reported with button "4" but passes "5" as the
                // detail page's position.
                jumpToNewsDetail(newsLists.get(0), CLICK_MORNING_NEWS_READ_MORE, true)
                newsItemClickReport(button = CLICK_MORNING_NEWS_READ_ALL)
            }

            R.id.morning_news_more -> {
                // When BaseUtils.isThrottled(500) returns true, the click is dropped before the
                // event is posted or reported. This button opens no detail page; it only posts
                // OriginPageInfo.
                if (BaseUtils.isThrottled(500)) return@OnClickListener
                EventBus2.getDefault().post(OriginPageInfo())
                newsItemClickReport(button = CLICK_MORNING_NEWS_READ_MORE)
            }

            R.id.news_list_forth -> {
                // The first text row maps to list index 3 and the second to index 4; both report
                // position "7".
                val clickBean = newsLists.get(3)
                jumpToNewsDetail(clickBean, CLICK_MORNING_NEWS_READ_MORE, false)
                newsItemClickReport(clickBean.articleNo, POSITION_NO_PICTURE, CLICK_MORNING_NEWS_ITEM)
            }

            R.id.news_list_fifth -> {
                val cliclBean = newsLists.get(4)
                jumpToNewsDetail(cliclBean, CLICK_MORNING_NEWS_READ_MORE, false)
                newsItemClickReport(cliclBean.articleNo, POSITION_NO_PICTURE, CLICK_MORNING_NEWS_ITEM)
            }
        }
    }

    /**
     * Binds all views, applies width-based fallback typefaces, then wires click listeners and
     * press-alpha effects. It configures the banner and the rotation animator before calling
     * adapterFoldableDevice with the base class's fold flag. It must finish before setData, which
     * uses these fields.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        readAllLayout = findViewById(R.id.morning_news_read_all)
        readAllLayout.typeface = FontUtils.getFallbackTypefaceByWdth(65)
        readMoreLayout = findViewById(R.id.morning_news_more)
        readMoreLayout.typeface = FontUtils.getFallbackTypefaceByWdth(65)
        setPressAlphaEffect(readAllLayout)
        readAllLayout.setOnClickListener(onClickListener)
        setPressAlphaEffect(readMoreLayout)
        readMoreLayout.setOnClickListener(onClickListener)
        newsListForth = findViewById(R.id.news_list_forth)
        forthMorningNews = findViewById(R.id.forth_morning_news)
        forthMorningSource = findViewById(R.id.forth_morning_news_source)
        forthNewsTime = findViewById(R.id.forth_news_time)
        forthNewsMargin = findViewById(R.id.forth_morning_news_margin)
        forthNewsLabel = findViewById(R.id.forth_news_label)
        newsListForth.setOnClickListener(onClickListener)
        setPressAlphaEffect(newsListForth)
        newsListFifth = findViewById(R.id.news_list_fifth)
        fifthMorningNews = findViewById(R.id.fifth_morning_news)
        fifthMorningSource = findViewById(R.id.fifth_morning_source)
        fifthNewsTime = findViewById(R.id.fifth_news_time)
        fifthNewsMargin = findViewById(R.id.fifth_morning_news_margin)
        fifthNewsLabel = findViewById(R.id.fifth_news_label)
        newsListFifth.setOnClickListener(onClickListener)
        setPressAlphaEffect(newsListFifth)
        mMorningNewsBanner = findViewById<MorningNewsBanner>(R.id.morning_banner)
        // The banner's index is used directly as an index into newsLists, and the click is
        // reported with banner position "6".
        mMorningNewsBanner.setOnBannerListener { index ->
            AppLog.debugLegacy(TAG, "OnBannerClick with index = $index")
            val clickBean = newsLists.get(index)
            jumpToNewsDetail(clickBean, CLICK_MORNING_NEWS_READ_MORE, false)
            newsItemClickReport(clickBean.articleNo, POSITION_BANNER_PICTURE, CLICK_MORNING_NEWS_ITEM)
        }
        // Autoplay and looping are turned off, so the banner moves only when the animator's repeat
        // callback calls moveToNext.
        val builder = BannerBuilder(mMorningNewsBanner)
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        builder.setAutoPlay(false)
        builder.setLoop(false)
        builder.setIndicatorStyle(BannerStyle.CIRCLE_INDICATOR)
        builder.build()
        val duration = 500
        val xFirst = 0.41f
        val yFirst = 0.65f
        val xSecond = 0.30f
        val ySecond = 0.99f
        // Page scrolls take 500 ms along a cubic Bézier curve with control points (0.41, 0.65) and
        // (0.30, 0.99), passed to PathInterpolator as x1, y1, x2, y2.
        mMorningNewsBanner.updateScrollType(duration, PathInterpolator(xFirst, yFirst, xSecond, ySecond))
        mValueAnim = ValueAnimator.ofInt(0, 100)
        mValueAnim?.setInterpolator(LinearInterpolator())
        mValueAnim?.setDuration(ANIMATION_DURATION)
        // With repeatCount = n the animator runs n + 1 linear 5 s cycles and fires
        // onAnimationRepeat n times. The default of 5 therefore gives advances at 5, 10, 15, 20
        // and 25 s.
        mValueAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                // moveToNext runs before newsItemExpose, and newsItemExpose reads getRealPosition
                // for the reported news id.
                showTimes--
                mMorningNewsBanner.moveToNext()
                newsItemExpose(POSITION_BANNER_PICTURE)
            }
        })
        // Sets the read-more visibility and the fold-dependent sizes once, before any data
        // arrives.
        handleShowMoreNewsView()
        adapterFoldableDevice(mIsFoldState)

        // Both text views are announced as buttons, with their own descriptions, by accessibility
        // services.
        readAllLayout.contentDescription = resources.getString(R.string.morning_news_style_one_read_all)
        readMoreLayout.contentDescription = resources.getString(R.string.more_selection)
        AccessibilityUtils.setAccessibilityClassName(readAllLayout, Button::class.java.name, null)
        AccessibilityUtils.setAccessibilityClassName(readMoreLayout, Button::class.java.name, null)
    }

    // 根据是否折叠屏态，设置不同的大小
    private fun adapterFoldableDevice(isFoldable: Boolean) {
        // Folded values are a 120 dp banner, 8 dp title padding, a 16 dp row margin, a 7 dp source
        // margin, a 12 dp time margin and 12/9 sp text. Unfolded values are 170 dp, 11 dp, 20 dp,
        // 14 dp, 20 dp and 14/10 sp.
        var bannerWidthHeight: Int
        var bannerPadding: Int
        var twoNewsMarginLeft: Int
        var twoNewsSourceMargin: Int
        var twoNewsTimeMarginLeft: Int
        if (isFoldable) {
            bannerWidthHeight = BaseUtils.dpToPx(mContext, 120F)
            bannerPadding = BaseUtils.dpToPx(mContext, 8F)
            twoNewsMarginLeft = BaseUtils.dpToPx(mContext, 16F)
            twoNewsSourceMargin = BaseUtils.dpToPx(mContext, 7F)
            twoNewsTimeMarginLeft = BaseUtils.dpToPx(mContext, 12F)
            forthMorningNews.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            forthNewsMargin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            forthMorningSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
            forthNewsTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
            fifthMorningNews.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            fifthNewsMargin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            fifthMorningSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
            fifthNewsTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
            mMorningNewsBanner.bannerTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        } else {
            bannerWidthHeight = BaseUtils.dpToPx(mContext, 170F)
            bannerPadding = BaseUtils.dpToPx(mContext, 11F)
            twoNewsMarginLeft = BaseUtils.dpToPx(mContext, 20F)
            twoNewsSourceMargin = BaseUtils.dpToPx(mContext, 14F)
            twoNewsTimeMarginLeft = BaseUtils.dpToPx(mContext, 20F)
            forthMorningNews.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            forthNewsMargin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            forthMorningSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            forthNewsTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            fifthMorningNews.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            fifthNewsMargin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            fifthMorningSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            fifthNewsTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            mMorningNewsBanner.bannerTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        }
        // Writes into the existing layout params objects, and the casts need the parents to supply
        // MarginLayoutParams. Both rows always get the same three margins.
        val forthMargin = newsListForth.layoutParams as ViewGroup.MarginLayoutParams
        forthMargin.leftMargin = twoNewsMarginLeft
        val forthSourceMargin = forthMorningSource.layoutParams as ViewGroup.MarginLayoutParams
        forthSourceMargin.topMargin = twoNewsSourceMargin
        val forthTimeMargin = forthNewsTime.layoutParams as ViewGroup.MarginLayoutParams
        forthTimeMargin.leftMargin = twoNewsTimeMarginLeft

        val fifthMargin = newsListFifth.layoutParams as ViewGroup.MarginLayoutParams
        fifthMargin.leftMargin = twoNewsMarginLeft
        val fifthSourceMargin = fifthMorningSource.layoutParams as ViewGroup.MarginLayoutParams
        fifthSourceMargin.topMargin = twoNewsSourceMargin
        val fifthTimeMargin = fifthNewsTime.layoutParams as ViewGroup.MarginLayoutParams
        fifthTimeMargin.leftMargin = twoNewsTimeMarginLeft

        // The banner is square, with width and height both set to bannerWidthHeight.
        mMorningNewsBanner.layoutParams.width = bannerWidthHeight
        mMorningNewsBanner.layoutParams.height = bannerWidthHeight
        // Folded, the title gets equal padding on all sides. Unfolded, it gets 11 dp horizontal
        // and 6 dp vertical padding.
        if (isFoldable) {
            mMorningNewsBanner.bannerTitle?.setPadding(
                bannerPadding,
                bannerPadding,
                bannerPadding,
                bannerPadding
            )
        } else {
            val bannerVerticalPadding = BaseUtils.dpToPx(mContext, 6F)
            mMorningNewsBanner.bannerTitle?.setPadding(
                bannerPadding,
                bannerVerticalPadding,
                bannerPadding,
                bannerVerticalPadding
            )
        }
    }

    /**
     * Reports only through the host callback, with TYPE_JUMP_APP, and sends no data-reporter
     * event.
     */
    override fun moreClick() {
        onOpViewCallBack?.apply { reportClick(TYPE_JUMP_APP) }
    }

    // call this after onFinishInflate to refresh data
    override fun setData(operationBean: OperationBean, onOpViewCallback: OpViewCallback) {
        // A repeat delivery with the same requestTime changes nothing, not even the callback. A
        // list shorter than five never stores its requestTime, so an equal requestTime is accepted
        // again later.
        if (mRequestTime == operationBean.requestTime) {
            AppLog.debugLegacy(TAG, "Don't refresh morning news.")
            return
        }
        onOpViewCallBack = onOpViewCallback
        beginShowMorningNews(operationBean)
        // Indices 3 and 4 are read below, so a list of four items or fewer stops here.
        if (newsLists.size < MIN_LIST_SIZE + 1) {
            return
        }
        // Each row gets its title (with label), source and a relative time computed from
        // mRequestTime. Titles use width 75 and secondary text width 60.
        showNewsContentWithLabel(newsLists.get(3).title, forthMorningNews, forthNewsLabel)
        forthMorningSource.text = newsLists.get(3).from
        showNewsTime(forthNewsTime)
        showNewsContentWithLabel(newsLists.get(4).title, fifthMorningNews, fifthNewsLabel)
        fifthMorningSource.text = newsLists.get(4).from
        showNewsTime(fifthNewsTime)
        forthMorningNews.typeface = FontUtils.getFallbackTypefaceByWdth(75)
        forthMorningSource.typeface = FontUtils.getFallbackTypefaceByWdth(60)
        forthNewsTime.typeface = FontUtils.getFallbackTypefaceByWdth(60)
        fifthMorningNews.typeface = FontUtils.getFallbackTypefaceByWdth(75)
        fifthMorningSource.typeface = FontUtils.getFallbackTypefaceByWdth(60)
        fifthNewsTime.typeface = FontUtils.getFallbackTypefaceByWdth(60)
        mMorningNewsBanner.bannerTitle?.typeface = FontUtils.getFallbackTypefaceByWdth(75)
    }

    /**
     * Always replaces newsLists, even with an empty or short list, so later clicks and exposures
     * see the new data. The banner, requestTime, playback and the exposure mark change only when
     * the list has five or more items.
     */
    private fun beginShowMorningNews(curBean: OperationBean) {
        newsLists = curBean.getMorningNewsCard()
        if (newsLists.isEmpty()) {
            return
        }
        if (newsLists.size >= MIN_LIST_SIZE + 1) {
            mRequestTime = curBean.requestTime
            // Copied into a list of nullable beans because setBanner and the banner's bannerList
            // take that type.
            val bannerList: ArrayList<MorningNewsBean?> = ArrayList<MorningNewsBean?>()
            bannerList.addAll(newsLists)
            setBanner(bannerList)
            mMorningNewsBanner.moveToCurrent(1)
            // startPlaying returns early while isPlaying is true, so the run is stopped first. The
            // restart then picks up the current showTimes and reports the group exposure again.
            if (isPlaying) {
                stopAutoPlay()
            }
            startPlaying()
            onEffectiveExposure()
        }
    }

    /**
     * Called on each data load and on each exposure that passes the 70 % check, always with true.
     */
    private fun onEffectiveExposure() {
        TimeNewsLimitManager.saveTimeNewsInitDate(true)
    }

    private fun handleShowMoreNewsView() {
        // Read-more is shown only while the shared MiraFenSetting.mIsOpenNews flag is true.
        readMoreLayout.visibility = if (MiraFenSetting.mIsOpenNews) VISIBLE else GONE
    }

    //用于预加载晨闻新闻
    private fun preloadNews() {
        val listSize = newsLists.size
        AppLog.debugLegacy(TAG, "start morning news task, newslists size is : $listSize")
        if (MiraFenFeatureController.getInstance().isFeatureEnabled()) {
            AppLog.debugLegacy(
                TAG,
                "this phone is in low memory state, so can not pre load morning news"
            )
            return
        }
        val urls = ArrayList<String?>()
        val preloadList = ArrayList<MorningNewsBean>()
        for ((j, onebean) in newsLists.withIndex()) {
            if (j < listSize) {
                preloadList.add(onebean)
            }
        }
        for (newsBean in preloadList) {
            AppLog.debugLegacy(
                TAG,
                "morning news preload 5 newsinfo\uFF1A" + newsBean.getTitle()
            )
            val newsRealUrl = newsBean.getNewsRealUrl()
            if (newsRealUrl != null && newsRealUrl.contains("vivoBusiness=hiboardnews")) {
                mNewsModuleService?.handPreLoadNewsurl(newsBean.getSource(), newsBean.getNewsRealUrl(),
                    newsBean.getArticleNo(), true)?.let {
                    urls.add(it)
                }
            }
        }
        if (urls.size > 0) {
            AppLog.debugLegacy(
                TAG,
                "morningnews really start size" + "\uFF1A" + urls.size
            )
            mNewsModuleService?.preload(urls, "MorningNews")
        }
    }

    /**
     * Sets the shared flag itself, then refreshes this card's read-more visibility.
     */
    override fun openHotNewsSwitch() {
        MiraFenSetting.mIsOpenNews = true
        handleShowMoreNewsView()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any state other than VISIBLE stops the rotation. Becoming visible does not restart it;
        // that is left to onMovingIn, onScrollStop and lifecycle mode 2.
        if (visibility != View.VISIBLE) {
            stopAutoPlay()
        }
    }

    /**
     * Sends news_id and position to the data reporter. It does nothing while fewer than four items
     * are loaded, which matches the click guard.
     */
    private fun newsItemExpose(position: String) {
        // 没有获取到数据
        if (newsLists.size < MIN_LIST_SIZE) return
        // 曝光1|2|3
        AppLog.debugLegacy(
            TAG,
            "newsItemExpose:: currentIndex: ${mMorningNewsBanner.getRealPosition()}, title: ${newsLists.get(
                mMorningNewsBanner.getRealPosition()
            ).title}"
        )
        val params = HashMap<String, String>()
        params["news_id"] = getNewsIds(position)
        params["position"] = position
        VivoDataReporter.getInstance()
            .reportChecked(
                0,
                0, "009|013|02|035", params
            )
    }

    /**
     * For the group position, joins the current banner item's id with the ids at indices 3 and 4.
     * With ids A to E and the banner on index 0 this gives "A|D|E"; with only four items it gives
     * "A|D|". Any other position returns just the current banner id.
     */
    private fun getNewsIds(position: String): String {
        // 曝光1|2|3
        val ret = StringBuilder()
        if (POSITION_NEWS_EXPOSE == position) {
            ret.append(newsLists.get(mMorningNewsBanner.getRealPosition()).articleNo)
                .append("|")
                .append(newsLists.get(3).articleNo)
                .append("|")
                .append(if (newsLists.size >= MIN_LIST_SIZE + 1) newsLists.get(4).articleNo else "")
        } else {
            ret.append(newsLists.get(mMorningNewsBanner.getRealPosition()).articleNo)
        }
        return ret.toString()
    }

    /**
     * Null or empty id and position are left out of the parameters, and button is always sent. For
     * the callback, read-more ("5") maps to "4" while item ("1") and read-all ("4") map to "2".
     */
    private fun newsItemClickReport(newsId: String? = null, position: String? = null, button: String) {
        val params = HashMap<String, String>()
        if (!newsId.isNullOrEmpty()) {
            params["news_id"] = newsId
        }
        if (!position.isNullOrEmpty()) {
            params["position"] = position
        }
        params["button"] = button
        VivoDataReporter.getInstance()
            .reportChecked(
                0,
                1,
                "009|013|01|035", params
            )
        onOpViewCallBack?.apply {
            val clickType = if (CLICK_MORNING_NEWS_READ_MORE == button) TYPE_JUMP_OTHER else TYPE_JUMP_APP
            reportClick(clickType)
        }
    }

    /**
     * A null title leaves the old text and label untouched. The label is made visible once and
     * never hidden here, and the title gets two leading spaces.
     */
    private fun showNewsContentWithLabel(
        newNewsText: String?,
        tvNewsContext: TextView,
        tvNewsLabel: View
    ) {
        newNewsText?.let {
            tvNewsContext.text = "  $it"
            if (tvNewsLabel.visibility == View.GONE) {
                tvNewsLabel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The text is relative to mRequestTime and is recomputed on every start. When the formatter
     * returns the time_passed_update text, it is replaced with update_moment_ago, the same text
     * shown while no requestTime is stored.
     */
    private fun showNewsTime(timeView: TextView) {
        if (mRequestTime == 0L) {
            timeView.setText(R.string.update_moment_ago)
        } else {
            var nowTime = System.currentTimeMillis()
            timeView.text = DateTimeUtils.formatRelativeTimeWithPlurals(mRequestTime, nowTime, context)
            if (TextUtils.equals(timeView.getText(), resources.getString(R.string.time_passed_update))
            ) {
                timeView.setText(R.string.update_moment_ago)
            }
        }
    }

    /**
     * repeatCount is set from showTimes on every start, so the total number of advances is capped
     * across stops and restarts. Each real start reports the full group exposure "6|7|7".
     */
    private fun startPlaying() {
        if (isPlaying) {
            AppLog.debugLegacy(TAG, "current is playing")
            return
        }
        AppLog.debugLegacy(TAG, "start playing")
        mValueAnim?.repeatCount = showTimes
        mValueAnim?.start()
        isPlaying = true

        // 一组新闻都曝光
        newsItemExpose(POSITION_NEWS_EXPOSE)
    }

    /**
     * Runs whether or not the animator is playing. Cancelling keeps showTimes, so the next start
     * continues the same budget.
     */
    private fun stopAutoPlay() {
        AppLog.debugLegacy(TAG, "stop playing showTimes = $showTimes")
        isPlaying = false
        mValueAnim?.cancel()
    }

    /**
     * Builds a JSON payload from the bean and passes it, with fixed extras, to an explicit detail
     * activity. Non-read-all clicks append "&topNewsId=" and the article number to originalUrl, so
     * originalUrl "x?a=1" and article 42 become "x?a=1&topNewsId=42". Any exception is caught and
     * only logged.
     */
    private fun jumpToNewsDetail(clickBean: MorningNewsBean, newsType: String, isReadAll: Boolean) {
        try {
            val intent = Intent()
            val jsonObject = JSONObject()
            jsonObject.put("articleNo", clickBean.articleNo)
            if (isReadAll) {
                jsonObject.put("originalUrl", clickBean.originalUrl)
            } else {
                jsonObject.put("originalUrl", clickBean.originalUrl + "&topNewsId=" + clickBean.articleNo)
            }
            jsonObject.put("topic", true)
            jsonObject.put("title", clickBean.title)
            jsonObject.put("commentNum", clickBean.commentNum)
            jsonObject.put("thumbsup", clickBean.thumbsup)
            jsonObject.put("token", clickBean.requestId)
            jsonObject.put("firstIconUrl", clickBean.cardImage)
            intent.putExtra("single_news_info_json", jsonObject.toString())
            intent.putExtra("news_title_status", false)
            intent.putExtra("source_mirafen_page", "morningnews_1")
            intent.putExtra("package_name", "morningnews_1")
            intent.putExtra("time_news_position", newsType)
            intent.putExtra("need_second_jump", false)
            intent.putExtra("is_time_news_read_all", true)
            intent.putExtra("from_inter", 11)
            intent.setFlags(268468224)
            if (!BaseUtils.isNewsBackgroundSupported(mContext)) {
                // keep the detail page out of the recent tasks
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            intent.setClassName(
                "com.vivo.mirafen",
                "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity"
            )
            // With no mainapp service nothing is launched. AppletUrlState is posted only after a
            // launch while the keyguard is not locked.
            val service = ServiceManager2.getInstance()
                .getService("mainapp") as IMainAppModuleService?
            if (service != null) {
                service.startToActivityFromDismiss(
                    intent,
                    mContext,
                    KEYGUARD_JUMP_MORNIING_NEWS,
                    "morning_news"
                )
                if (!service.isKeyguardLocked()) {
                    EventBus2.getDefault().post(AppletUrlState())
                }
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "start activity error")
        }
    }

    /**
     * Re-applies sizes and margins for the new fold state.
     */
    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        adapterFoldableDevice(isFoldState)
    }

    override fun onActivityLifecycleChange(lifecycleMode: Int) {
        // Mode 2 restarts rotation and refreshes both row times, mode 3 stops it, and any other
        // mode is ignored.
        if (lifecycleMode == 2) {
            startPlaying()
            showNewsTime(forthNewsTime)
            showNewsTime(fifthNewsTime)
        } else if (lifecycleMode == 3) {
            stopAutoPlay()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator when the view leaves the window, so its repeats no longer move the
        // banner.
        if (isPlaying) {
            stopAutoPlay()
        }
    }

    /**
     * Clears mRequestTime so a later setData reloads, and detaches the banner listener. showTimes
     * is not reset here.
     */
    override fun onRemoved() {
        AppLog.debugLegacy(TAG, "Morning News is removed.")
        mRequestTime = 0L
        mMorningNewsBanner.removeListener()
        stopAutoPlay()
    }

    override fun onMovingIn(inMode: Int) {
        val percent = BaseUtils.getExposePercent(this)
        val ty = BaseUtils.getViewWindowY(this)
        AppLog.debugLegacy(TAG, "onMovingIn percent $percent y $ty")
        // Modes 0 and 1 re-read the shared news flag, since openHotNewsSwitch or another card may
        // have changed it.
        if (inMode == 0 || inMode == 1) {
            handleShowMoreNewsView()
        }
        // Rotation starts only when at least 70 % of the card is exposed, its window y is not 0
        // and it is shown; for example, 0.65 exposed does nothing.
        if (percent >= 0.7f && ty != 0 && isShown) {
            startPlaying()
            showNewsTime(forthNewsTime)
            showNewsTime(fifthNewsTime)
            onEffectiveExposure()
        }
    }

    override fun onScrollStart() {
        // Once the budget is spent and nothing is playing, scrolling neither stops nor restarts
        // anything.
        if (showTimes > 0 || isPlaying) {
            stopAutoPlay()
        }
    }

    override fun onScrollStop() {
        // Uses the same 70 % / y / isShown check as onMovingIn. With showTimes at 0 and nothing
        // playing, the card stays still until resetShowTimes runs.
        if (showTimes > 0 || isPlaying) {
            val percent = BaseUtils.getExposePercent(this)
            val ty = BaseUtils.getViewWindowY(this)
            AppLog.debugLegacy(TAG, "onScrollStop: percent $percent y $ty")
            if (percent >= 0.7f && ty != 0 && isShown) {
                startPlaying()
                showNewsTime(forthNewsTime)
                showNewsTime(fifthNewsTime)
                onEffectiveExposure()
            }
        }
    }

    override fun onMovingOut(outMode: Int) {
        stopAutoPlay()
        // Out mode 3 keeps the remaining advances and the banner index; every other mode restores
        // five advances and resets the banner index.
        if (outMode != 3) {
            resetShowTimes()
        }
    }

    private fun resetShowTimes() {
        AppLog.debugLegacy(TAG, "resetShowTimes: $showTimes")
        showTimes = MAX_SHOW_TIMES
        mMorningNewsBanner.resetIndex()
    }

    /**
     * Only the first CYCLE_NUM = 3 items become banner pages, so the list needs at least three
     * entries; the caller guarantees five. A null title or image becomes "". images always holds
     * three entries, so the update always runs, and bannerList keeps the whole list for the
     * banner.
     */
    private fun setBanner(bannerList: ArrayList<MorningNewsBean?>) {
        val images = ArrayList<String?>()
        val titles = ArrayList<String?>()
        for (i in 0 until CYCLE_NUM) {
            titles.add(bannerList.get(i)?.title ?: "")
            images.add(bannerList.get(i)?.cardImage ?: "")
        }
        if (images.size > 0) {
            mMorningNewsBanner.updateImageTitleData(images, titles)
            mMorningNewsBanner.bannerList = bannerList
        }
        mMorningNewsBanner.start()
    }

    override fun cardExpose() {
    }

}

/*
 * Shows a morning news card: a banner built from the first three news items, two text rows for
 * items four and five, a read-all entry and a more-news entry that depends on the global news
 * switch. setData hands the bean list to beginShowMorningNews, which stores it, preloads eligible
 * detail pages, fills the banner and starts a repeating ValueAnimator. Each repeat of that
 * animator advances the banner by one page and reports an exposure, so it is the only thing that
 * moves the banner. Moving-in, scroll-stop and lifecycle callbacks start it again when at least
 * 70% of the card is visible, and moving-out, scroll-start, removal and detach stop it. The
 * remaining page count lives in showTimes and carries over across stops until resetShowTimes puts
 * it back to MAX_SHOW_TIMES. Clicks build a detail-page intent, launch it through the main app
 * service and send a click report.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.opType.morningnews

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
import android.widget.TextView

import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.report.ReportManager
import com.vivo.hiboard.basemodules.memory.MemoryMonitor
import com.vivo.hiboard.basemodules.message.DismissKeyguardEvent
import com.vivo.hiboard.basemodules.message.OpenMoreNewsEvent
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.basemodules.util.TimeFormatUtils
import com.vivo.hiboard.card.recommandcard.model.bean.OperationBean
import com.vivo.hiboard.card.recommandcard.operationcard.callback.OpViewCallback
import com.vivo.hiboard.card.recommandcard.operationcard.baseview.BaseOperationView
import com.vivo.hiboard.card.recommandcard.widget.MorningNewsBanner
import com.vivo.hiboard.typography.TextPaintUtils
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.MiraFenSetting
import com.vivo.hiboard.ui.widget.TouchListenerUtils
import com.vivo.mirafen.ui.widget.banner.Banner
import com.vivo.hiboard.ui.widget.banner.BannerConfigurator
import com.vivo.hiboard.ui.widget.banner.BannerStyle
import com.vivo.hiboard.frameapi.frame.FrameServiceManager
import com.vivo.hiboard.common.log.HiLogger

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Inflated view; onFinishInflate binds every lateinit view before any callback that uses them, so
 * setData and the moving and scroll hooks expect inflation to have finished.
 */
class MorningNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Request time of the last bean accepted by beginShowMorningNews. Zero means nothing has been
     * accepted: setData treats a bean with the same value as a repeat, and showNewsTime then shows
     * the "moment ago" text.
     */
    private var mRequestTime: Long = 0
    private lateinit var readAllLayout: View
    private lateinit var readMoreLayout: View
    private lateinit var newsListForth: View
    private lateinit var forthMorningNews: TextView
    private lateinit var forthMorningSource: TextView
    private lateinit var forthNewsTime: TextView
    private lateinit var forthNewsMargin: TextView
    private lateinit var forthNewsLabel: View
    private lateinit var newsListFifth: View
    private lateinit var fifthMorningNews: TextView
    private lateinit var fifthMorningSource: TextView
    private lateinit var fifthNewsTime: TextView
    private lateinit var fifthNewsMargin: TextView
    private lateinit var fifthNewsLabel: View
    private lateinit var mMorningNewsBanner: MorningNewsBanner
    /**
     * Stored by setData and used only to forward click types; while it is null, click reports are
     * still sent but no callback fires.
     */
    private var onOpViewCallBack: OpViewCallback? = null
    /**
     * Runs from 0 to 100 over ANIMATION_DURATION, but its values are never read; only its repeat
     * events matter.
     */
    private var mValueAnim: ValueAnimator? = null
    /**
     * Banner advances left in the current run. onAnimationRepeat lowers it and startPlaying uses
     * it as the repeat count, so a stopped run picks up where it stopped: after two advances out
     * of 5 and a stop, the next start repeats 3 more times.
     */
    private var showTimes: Int = MAX_SHOW_TIMES
    /**
     * Set by startPlaying and cleared only by stopAutoPlay, so it stays true after the animator
     * ends on its own until something stops it.
     */
    private var isPlaying = false
    /**
     * Reassigned on every setData that passes the request-time check, even when the new list has
     * fewer than five items.
     */
    private lateinit var newsLists : List<MorningNewsBean>
    /**
     * Ignores every click while the list has fewer than MIN_LIST_SIZE (4) items. That keeps index
     * 3 in range for the fourth row, but the fifth row reads index 4.
     */
    private val onClickListener = OnClickListener { v: View? ->
        if (newsLists.size < MIN_LIST_SIZE) {
            return@OnClickListener
        }
        when (v!!.id) {
            R.id.morning_news_read_all -> {
                // Read-all opens the first item with isMorningNewsReadAll true, so the detail JSON
                // carries its original URL and topic true. The report uses button "4", which
                // newsItemClickReport maps to TYPE_JUMP_APP.
                jumpToNewsDetail(newsLists[0], CLICK_MORNING_NEWS_READ_MORE, true)
                newsItemClickReport(button = CLICK_MORNING_NEWS_READ_ALL)
            }
            R.id.news_list_forth -> {
                var morningNewsBean = newsLists[3]
                jumpToNewsDetail(morningNewsBean, CLICK_MORNING_NEWS_READ_MORE, false)
                newsItemClickReport(morningNewsBean.getArticleNo(), POSITION_NO_PICTURE, CLICK_MORNING_NEWS_ITEM)
            }
            R.id.news_list_fifth -> {
                var morningNewsBean = newsLists[4]
                jumpToNewsDetail(morningNewsBean, CLICK_MORNING_NEWS_READ_MORE, false)
                newsItemClickReport(morningNewsBean.getArticleNo(), POSITION_NO_PICTURE, CLICK_MORNING_NEWS_ITEM)
            }
            R.id.morning_news_more -> {
                // Debounce: repeated taps within 500 of each other are dropped, so only one
                // OpenMoreNewsEvent is posted.
                if (BaseUtils.isFastClick(500)) {
                    return@OnClickListener
                }
                EventBus.getDefault().post(OpenMoreNewsEvent())
                // Button "5" is the one value newsItemClickReport maps to TYPE_JUMP_OTHER.
                newsItemClickReport(button = CLICK_MORNING_NEWS_READ_MORE)
            }
        }
    }

    /**
     * Clearing mRequestTime makes the next setData accept any bean whose request time is not zero,
     * including the same one again. It also unhooks the banner listener and cancels the animator.
     */
    override fun onRemoved() {
        HiLogger.Logger.log(TAG, "Morning News is removed.")
        mRequestTime = 0
        mMorningNewsBanner.removeListener()
        stopAutoPlay()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        readAllLayout = findViewById(R.id.morning_news_read_all)
        readMoreLayout = findViewById(R.id.morning_news_more)
        TouchListenerUtils.addTouchListener(readAllLayout)
        readAllLayout.setOnClickListener(onClickListener)
        TouchListenerUtils.addTouchListener(readMoreLayout)
        readMoreLayout.setOnClickListener(onClickListener)
        newsListForth = findViewById(R.id.news_list_forth)
        forthMorningNews = findViewById(R.id.forth_morning_news)
        forthMorningSource = findViewById(R.id.forth_morning_news_source)
        forthNewsTime = findViewById(R.id.forth_news_time)
        forthNewsMargin = findViewById(R.id.forth_morning_news_margin)
        forthNewsLabel = findViewById(R.id.forth_news_label)
        newsListForth.setOnClickListener(onClickListener)
        TouchListenerUtils.addTouchListener(newsListForth)
        newsListFifth = findViewById(R.id.news_list_fifth)
        fifthMorningNews = findViewById(R.id.fifth_morning_news)
        fifthMorningSource = findViewById(R.id.fifth_morning_source)
        fifthNewsTime = findViewById(R.id.fifth_news_time)
        fifthNewsMargin = findViewById(R.id.fifth_morning_news_margin)
        fifthNewsLabel = findViewById(R.id.fifth_news_label)
        newsListFifth.setOnClickListener(onClickListener)
        TouchListenerUtils.addTouchListener(newsListFifth)
        mMorningNewsBanner = findViewById(R.id.morning_banner)
        // The banner reports a position that is used directly as an index into newsLists, because
        // setBanner hands the banner the full list in the same order.
        mMorningNewsBanner.setOnBannerListener { position: Int ->
            HiLogger.Logger.log(TAG, "OnBannerClick with index = $position")
            var morningNewsBean = newsLists[position]
            //活动走详情页
            jumpToNewsDetail(morningNewsBean, CLICK_MORNING_NEWS_READ_MORE, false)
            newsItemClickReport(morningNewsBean.getArticleNo(), POSITION_BANNER_PICTURE, CLICK_MORNING_NEWS_ITEM)
        }
        // Auto-play and swiping are turned off here, so the page only changes when the animator's
        // repeat listener calls moveToNext.
        val configurator = BannerConfigurator(mMorningNewsBanner as Banner<MorningNewsBean>)
        configurator.setDelayTime(-2)
        configurator.setAutoPlay(false)
        configurator.setScrollable(false)
        configurator.setBannerStyle(BannerStyle.CIRCLE_INDICATOR)
        configurator.apply()
        mMorningNewsBanner.updateScrollType(500, PathInterpolator(0.41f, 0.65f, 0.3f, 0.99f))
        // Example of one run: a repeat count of 5 gives six 5000 ms cycles and five repeat
        // callbacks, so the banner advances five times over about 30 s and reports five banner
        // exposures.
        mValueAnim = ValueAnimator.ofInt(0, 100)
        mValueAnim?.setInterpolator(LinearInterpolator())
        mValueAnim?.setDuration(ANIMATION_DURATION)
        mValueAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                showTimes -= 1
                mMorningNewsBanner.moveToNext()
                newsItemExpose(POSITION_BANNER_PICTURE)
            }
        })
        // Applies the current news switch and fold state once at inflate time; openHotNewsSwitch
        // and onNexFoldStateChanged reapply them later.
        handleShowMoreNewsView()
        adapterFoldableDevice(mIsFoldState)
    }

    /**
     * Cancels playback when the view leaves the window, but showTimes and the banner index are
     * kept for the next start.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isPlaying) {
            stopAutoPlay()
        }
    }

    /**
     * Sets the shared MiraFenSetting flag before refreshing, because handleShowMoreNewsView reads
     * that flag rather than taking a parameter.
     */
    override fun openHotNewsSwitch() {
        MiraFenSetting.mIsOpenNews = true
        handleShowMoreNewsView()
    }

    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        adapterFoldableDevice(isFoldState)
    }

    /**
     * A bean whose requestTime equals the stored one is dropped before the callback is replaced.
     * Otherwise the callback is stored first, so reports made while the new data starts already
     * use it. The two text rows are filled only when the list has at least five items; with fewer,
     * they keep the text from earlier data.
     */
    override fun setData(operationBean: OperationBean, onOpViewCallback: OpViewCallback) {
        //防止相同的值多次设置
        if (mRequestTime == operationBean.requestTime) {
            HiLogger.Logger.log(TAG, "Don't refresh morning news.")
            return
        }
        onOpViewCallBack = onOpViewCallback
        beginShowMorningNews(operationBean)
        if (newsLists.size < 5) {
            return
        }
        val newsContentThird = newsLists[3].getTitle()
        showNewsContentWithLabel(newsContentThird, forthMorningNews, forthNewsLabel)
        forthMorningSource.text = newsLists[3].getFrom()
        showNewsTime(forthNewsTime)
        val newsContentFourth = newsLists[4].getTitle()
        showNewsContentWithLabel(newsContentFourth, fifthMorningNews, fifthNewsLabel)
        fifthMorningSource.text = newsLists[4].getFrom()
        showNewsTime(fifthNewsTime)

        // Titles get weight 75 and source and time get 60, matching the 75 set on the banner title
        // below.
        TextPaintUtils.setFontWeight(forthMorningNews.getPaint(), 75)
        TextPaintUtils.setFontWeight(forthMorningSource.getPaint(), 60)
        TextPaintUtils.setFontWeight(forthNewsTime.getPaint(), 60)

        TextPaintUtils.setFontWeight(fifthMorningNews.getPaint(), 75)
        TextPaintUtils.setFontWeight(fifthMorningSource.getPaint(), 60)
        TextPaintUtils.setFontWeight(fifthNewsTime.getPaint(), 60)

        mMorningNewsBanner.getBannerTitle()?.paint?.let { TextPaintUtils.setFontWeight(it, 75) }

    }

    private fun beginShowMorningNews(operationBean: OperationBean) {
        newsLists = operationBean.getMorningNewsCard()
        // Fewer than 5 items returns early without updating mRequestTime, so a later setData with
        // the same bean retries. setData also stops after this call when the list is short, so it
        // does not read indexes 3 and 4.
        if (newsLists.isEmpty() || newsLists.size < 5) {
            return
        }
        // Stored only after the size check, so a short list leaves the previous request time in
        // place.
        mRequestTime = operationBean.requestTime

        preloadNews()

        // The banner gets its own ArrayList holding the same bean references, so later changes to
        // that list do not touch newsLists.
        val bannerList: ArrayList<MorningNewsBean> = ArrayList<MorningNewsBean>()
        bannerList.addAll(newsLists)
        setBanner(bannerList)
        mMorningNewsBanner.moveToCurrent(1)

        // startPlaying does nothing while isPlaying is set, so a run already in progress is
        // cancelled first and the new data restarts the animator with the current showTimes.
        if (isPlaying)
            stopAutoPlay()

        startPlaying()
    }

    /**
     * 根据是否是折叠态，设置marginleft
     */
    private fun adapterFoldableDevice(isFoldableState: Boolean) {
        // The folded layout uses smaller values throughout: a 120 dp banner versus 170 dp, row
        // titles at 12 versus 14 dip, source and time at 9 versus 10 dip, a 16 versus 20 dp title
        // margin, a 7 versus 14 dp source top margin and a 12 versus 20 dp time margin.
        var bannerWidth: Int
        var titleLeftMargin: Int
        var sourceTopMargin: Int
        var timeLeftMargin: Int
        var bannerPadding: Int
        if (isFoldableState) {
            bannerWidth = BaseUtils.dp2px(mContext, 120f)
            bannerPadding = BaseUtils.dp2px(mContext, 8f)
            titleLeftMargin = BaseUtils.dp2px(mContext, 16f)
            sourceTopMargin = BaseUtils.dp2px(mContext, 7f)
            timeLeftMargin = BaseUtils.dp2px(mContext, 12f)

            forthMorningNews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            forthNewsMargin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            forthMorningSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            forthNewsTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            fifthMorningNews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            fifthNewsMargin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            fifthMorningSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            fifthNewsTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)

            mMorningNewsBanner.getBannerTitle()?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        } else {
            bannerWidth = BaseUtils.dp2px(mContext, 170f)
            bannerPadding = BaseUtils.dp2px(mContext, 11f)
            titleLeftMargin = BaseUtils.dp2px(mContext, 20f)
            sourceTopMargin = BaseUtils.dp2px(mContext, 14f)
            timeLeftMargin = BaseUtils.dp2px(mContext, 20f)

            forthMorningNews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            forthNewsMargin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            forthMorningSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            forthNewsTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            fifthMorningNews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            fifthNewsMargin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            fifthMorningSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            fifthNewsTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)

            mMorningNewsBanner.getBannerTitle()?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }

        // The existing margin params of the rows are changed in place rather than replaced.
        var layoutParams = newsListForth.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = titleLeftMargin
        layoutParams = forthMorningSource.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = sourceTopMargin
        layoutParams = forthNewsTime.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = timeLeftMargin


        layoutParams = newsListFifth.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = titleLeftMargin
        layoutParams = fifthMorningSource.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = sourceTopMargin
        layoutParams = fifthNewsTime.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = timeLeftMargin

        // The same value is used for width and height, so the banner stays square: 120 by 120 dp
        // folded, 170 by 170 dp unfolded.
        mMorningNewsBanner.layoutParams.width = bannerWidth
        mMorningNewsBanner.layoutParams.height = bannerWidth
        // Folded, the banner title gets 8 dp padding on all sides; unfolded, it gets 11 dp at
        // start and end and 6 dp at top and bottom.
        if (isFoldableState) {
            mMorningNewsBanner.getBannerTitle()?.setPadding(bannerPadding, bannerPadding, bannerPadding, bannerPadding)
        } else {
            val bannerPaddingStartAndEnd = BaseUtils.dp2px(mContext, 6f)
            mMorningNewsBanner.getBannerTitle()?.setPadding(
                bannerPadding,
                bannerPaddingStartAndEnd,
                bannerPadding,
                bannerPaddingStartAndEnd
            )
        }
    }

    /**
     * 预加载支持预加载的早报新闻详情页
     */
    private fun preloadNews() {
        // Skipped entirely under low memory. Otherwise, only items whose real URL contains the
        // hiboardnews business marker are turned into preload URLs by the news module service;
        // null results are dropped, and any remaining ones are sent in a single batch tagged
        // "MorningNews".
        val newsCounts = newsLists.size
        HiLogger.Logger.log(TAG, "start morning news task, newslists size is : $newsCounts")
        if (MemoryMonitor.getInstance().isLowMemory()) {
            HiLogger.Logger.log(TAG, "this phone is in low memory state, so can not pre load morning news")
            return
        }
        val preLoadNewsBeans: MutableList<String> = ArrayList()
        // take(newsCounts) takes the whole list, so every item is checked, not only five.
        for (newsinfo in newsLists.take(newsCounts)) {
            HiLogger.Logger.log(TAG, "morning news preload 5 newsinfo：" + newsinfo.getTitle())
            val newsUrl = newsinfo.getNewsRealUrl()
            if (newsUrl == null || !newsUrl.contains("vivoBusiness=hiboardnews")) {
                continue
            }
            if (mNewsModuleService != null) {
                val source = newsinfo.getSource()
                val realUrl = newsinfo.getNewsRealUrl()
                val articleNo = newsinfo.getArticleNo()
                val preloadUrl = mNewsModuleService?.handPreLoadNewsurl(
                    source,
                    realUrl,
                    articleNo,
                    true
                )
                if (preloadUrl != null) {
                    preLoadNewsBeans.add(preloadUrl)
                }
            }
        }
        if (preLoadNewsBeans.size > 0) {
            HiLogger.Logger.log(
                TAG,
                "morningnews really start size：" + preLoadNewsBeans.size
            )
            if (mNewsModuleService != null) {
                mNewsModuleService?.preload(preLoadNewsBeans, "MorningNews")
            }
        }
    }

    /**
     * inModes 0 and 1 refresh the more-news entry. Playback starts only when at least 70% of the
     * card is visible and its top is not at y 0. Preloading runs only for inModes 0 and 5, and
     * both time labels are refreshed each time the card qualifies.
     */
    override fun onMovingIn(inMode: Int) {
        val percent = BaseUtils.getVisiblePercent(this)
        val topY = BaseUtils.getLocationY(this)
        HiLogger.Logger.log(TAG, "onMovingIn percent " + percent + " y " + topY)

        if (inMode == 0 || inMode == 1) {
            //控制新闻卡更多板块显示
            handleShowMoreNewsView()
        }

        if (percent >= 0.7f && topY != 0) {
            startPlaying()

            if (inMode == 0 || inMode == 5) {
                preloadNews()
            }

            showNewsTime(forthNewsTime)
            showNewsTime(fifthNewsTime)
        }
    }

    /**
     * For every outMode except 3, the remaining count goes back to 5 and the banner index is
     * reset, so the next start begins a full run. With outMode 3, the count left over is kept.
     */
    override fun onMovingOut(outMode: Int) {
        stopAutoPlay()
        if (outMode != 3) {
            resetShowTimes()
        }
    }

    /**
     * Once a run has used up its count and playback is stopped, there is nothing to cancel, so the
     * callback returns early.
     */
    override fun onScrollStart() {
        if (showTimes <= 0 && !isPlaying) {
            return
        }
        stopAutoPlay()
    }

    /**
     * The same guard as onScrollStart means a run that has used up its count is not restarted by
     * scrolling; onMovingIn and lifecycle mode 2 do not check the count.
     */
    override fun onScrollStop() {
        if (showTimes <= 0 && !isPlaying) {
            return
        }
        val percent = BaseUtils.getVisiblePercent(this)
        val topY = BaseUtils.getLocationY(this)
        HiLogger.Logger.log(TAG, "onScrollStop: percent " + percent + " y " + topY)
        if (percent >= 0.7f && topY != 0) {
            startPlaying()

            preloadNews()

            showNewsTime(forthNewsTime)
            showNewsTime(fifthNewsTime)
        }
    }

    /**
     * Mode 2 resumes playback and refreshes both time labels, mode 3 stops playback, and every
     * other mode is ignored.
     */
    override fun onActivityLifecycleChange(lifecycleMode: Int) {
        when (lifecycleMode) {
            2 -> {
                startPlaying()
                showNewsTime(forthNewsTime)
                showNewsTime(fifthNewsTime)
            }
            3 -> stopAutoPlay()
        }
    }


    /**
     * Reads the global MiraFenSetting flag, so the entry changes only when this method runs.
     */
    private fun handleShowMoreNewsView() {
        readMoreLayout.setVisibility(if (MiraFenSetting.mIsOpenNews) VISIBLE else GONE)
    }

    /**
     * Exposure is reported through newsItemExpose from startPlaying and the repeat listener, not
     * from here.
     */
    override fun cardExpose() { }

    /**
     * 设置新闻更新时间
     */
    private fun showNewsTime(newsTime: TextView) {
        // With no accepted request, the label shows the "moment ago" text instead of an elapsed
        // time.
        if (mRequestTime == 0L) {
            newsTime.setText(R.string.update_moment_ago)
            return
        }
        val currentTime = System.currentTimeMillis()
        // 判断展示时间，刷新标题时间
        newsTime.setText(TimeFormatUtils.formatUpdateTime(mRequestTime, currentTime, context))
        // If the formatter returns the time_passed_update string, that text is replaced with the
        // "moment ago" text, so that string never stays in the label.
        if (TextUtils.equals(newsTime.text, context.resources.getString(R.string.time_passed_update))) {
            newsTime.setText(R.string.update_moment_ago)
        }
    }

    /**
     * 展示第四、五条新闻的文字说明
     */
    private fun showNewsContentWithLabel(newsContent: String?, tvNews: TextView, newsLabel: View) {
        // A non-null title is shown after two leading spaces and makes the label view visible. A
        // null title leaves both the old text and the label unchanged.
        if (newsContent != null) {
            tvNews.setText("  " + newsContent)
            if (newsLabel.visibility == GONE) {
                newsLabel.visibility = VISIBLE
            }
        }
    }

    /**
     * Uses the remaining showTimes as the repeat count; with showTimes at 0, the animator plays
     * one 5000 ms cycle without advancing the banner. Every real start also sends the combined
     * banner-plus-rows exposure.
     */
    private fun startPlaying() {
        if (isPlaying) {
            HiLogger.Logger.log(TAG, "current is playing")
            return
        }
        HiLogger.Logger.log(TAG, "start playing")
        mValueAnim?.setRepeatCount(showTimes)
        mValueAnim?.start()
        isPlaying = true
        newsItemExpose(POSITION_NEWS_EXPOSE)
    }

    /**
     * cancel() does not fire onAnimationRepeat, so showTimes keeps its value and the next
     * startPlaying continues from it.
     */
    private fun stopAutoPlay() {
        HiLogger.Logger.log(TAG, "stop playing showTimes = $showTimes")
        isPlaying = false
        mValueAnim?.cancel()
    }

    /**
     * Called from onMovingOut for every outMode except 3.
     */
    private fun resetShowTimes() {
        HiLogger.Logger.log(TAG, "resetShowTimes: $showTimes")
        showTimes = MAX_SHOW_TIMES
        mMorningNewsBanner.resetIndex()
    }

    override fun moreClick() {
        onOpViewCallBack?.let { OpViewCallback.OpViewCallbackUtils.onOpViewClick(it, TYPE_JUMP_APP) }
    }

    /**
     * The detail JSON always carries article number, title, comment count, thumbs-up count,
     * request id and card image. Read-all adds the original URL, topic true and from_inter 11,
     * while other items use the real URL and their own topic. The activity is launched only
     * through the main app service; without that service nothing opens. When the keyguard is not
     * locked, a DismissKeyguardEvent is also posted. Any exception is logged and dropped.
     */
    private fun jumpToNewsDetail(morningNews: MorningNewsBean, morningNewsCardType: String, isMorningNewsReadAll: Boolean) {
        try {
            val newsDetailIntent = Intent()
            val json = JSONObject()
            json.put("articleNo", morningNews.getArticleNo())
            if (isMorningNewsReadAll) {
                json.put("originalUrl", morningNews.getOriginalUrl())
                json.put("topic", true)
            } else {
                json.put("originalUrl", morningNews.getNewsRealUrl())
                json.put("topic", morningNews.getTopic())
            }
            json.put("title", morningNews.getTitle())
            json.put("commentNum", morningNews.getCommentNum())
            json.put("thumbsup", morningNews.getThumbsup())
            json.put("token", morningNews.requestId)
            json.put("firstIconUrl", morningNews.getCardImage())
            newsDetailIntent.putExtra("single_news_info_json", json.toString())
            newsDetailIntent.putExtra("news_title_status", false)
            newsDetailIntent.putExtra("package_name", "morningnews_1")
            newsDetailIntent.putExtra("morning_position", morningNewsCardType)
            newsDetailIntent.putExtra("need_second_jump", false)
            newsDetailIntent.putExtra("is_morning_news_read_all", isMorningNewsReadAll)
            if (isMorningNewsReadAll) {
                // 全部阅读进入news时设置来源
                newsDetailIntent.putExtra("from_inter", 11)
            }
            newsDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // The intent is kept out of recents whenever BaseUtils says the app should not show
            // there.
            if (!BaseUtils.shouldShowInRecents(mContext)) {
                newsDetailIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            newsDetailIntent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity")
            var mainService = FrameServiceManager.getInstance().getService("mainapp") as IMainAppModuleService?
            if (mainService != null) {
                mainService.startToActivityFromDismiss(newsDetailIntent, mContext, KEYGUARD_JUMP_MORNIING_NEWS, "morning_news")
                if (!mainService.isKeyguardLocked()) {
                    EventBus.getDefault().post(DismissKeyguardEvent())
                }
            }
        } catch (e: Exception) {
            HiLogger.Logger.log(TAG, "start activity error")
        }
    }

    /**
     * 新闻banner、第四第五新闻批量曝光
     *
     * @param position 曝光位置
     */
    private fun newsItemExpose(position: String) {
        // Skipped below MIN_LIST_SIZE, which also keeps getNewsIds' read of index 3 in range.
        if (newsLists.size < MIN_LIST_SIZE) {
            return
        }
        HiLogger.Logger.log(
            TAG,
            "newsItemExpose:: currentIndex: " + mMorningNewsBanner.getRealPosition() + ", title: " + newsLists[mMorningNewsBanner.getRealPosition()].getTitle()
        )
        val map: MutableMap<String, String> = HashMap()
        map["news_id"] = getNewsIds(position)
        map["position"] = position
        ReportManager.getInstance().reportEvent(0, 0, "009|013|02|035", map)
    }

    /**
     * 获取三个新闻的ID
     */
    private fun getNewsIds(position: String): String {
        val sb = StringBuilder()
        if (POSITION_NEWS_EXPOSE == position) {
            sb.append(newsLists[mMorningNewsBanner.getRealPosition()].getArticleNo()).append("|")
                .append(newsLists[3].getArticleNo()).append("|")
                .append(if (newsLists.size >= 5) newsLists[4].getArticleNo() else "")
        } else {
            sb.append(newsLists[mMorningNewsBanner.getRealPosition()].getArticleNo())
        }
        return sb.toString()
    }

    /**
     * 点击item上报
     * @param button 点击的按钮类型
     */
    private fun newsItemClickReport(
        newsId: String? = null,
        position: String? = null,
        button: String
    ) {
        val map: MutableMap<String, String> = HashMap()
        if (!TextUtils.isEmpty(newsId)) {
            map["news_id"] = newsId!!
        }
        if (!TextUtils.isEmpty(position)) {
            map["position"] = position!!
        }
        map["button"] = button
        ReportManager.getInstance().reportEvent(0, 1, "009|013|01|035", map)
        onOpViewCallBack?.let {
            OpViewCallback.OpViewCallbackUtils.onOpViewClick(
                it,
                if (button == CLICK_MORNING_NEWS_READ_MORE) TYPE_JUMP_OTHER else TYPE_JUMP_APP)
        }
    }

    /**
     * Reads indexes 0 to CYCLE_NUM - 1, so it needs at least three items, which
     * beginShowMorningNews's five-item check ensures. Null titles and images become empty strings.
     * The full list, not just three items, becomes the banner list, so click positions line up
     * with newsLists.
     */
    private fun setBanner(bannerList: ArrayList<MorningNewsBean>) {
        val images: MutableList<String> = ArrayList<String>()
        val titles: MutableList<String> = ArrayList<String>()
        for (i in 0 until CYCLE_NUM) {
            titles.add(bannerList[i].getTitle() ?: "")
            images.add(bannerList[i].getCardImage() ?: "")
        }
        val count = images.size
        if (count > 0) {
            mMorningNewsBanner.updateImageTitleData(images, titles)
            mMorningNewsBanner.setBannerList(bannerList)
        }
        mMorningNewsBanner.start()
    }

    companion object {
        private const val TAG = "MorningNewsView"
        private const val CYCLE_NUM = 3
        private const val ANIMATION_DURATION = 5000L //每张幻灯片展示时长
        /**
         * Number of banner advances in one full run, and the repeat count used after a reset.
         */
        private const val MAX_SHOW_TIMES = 5
        /**
         * Kept public; clicks and exposures need at least this many items so that index 3 exists.
         */
        const val MIN_LIST_SIZE = 4
        private const val CLICK_MORNING_NEWS_ITEM = "1"
        private const val CLICK_MORNING_NEWS_READ_ALL = "4"
        private const val CLICK_MORNING_NEWS_READ_MORE = "5"
        private const val KEYGUARD_JUMP_MORNIING_NEWS = 1
        private const val TYPE_JUMP_APP = "2" //早报区域跳转资讯
        private const val TYPE_JUMP_OTHER = "4"
        /**
         * Combined exposure position: the banner plus the fourth and fifth rows, in the same order
         * as the ids built by getNewsIds.
         */
        private const val POSITION_NEWS_EXPOSE = "6|7|7" //早报banner及第四、五条新闻
        private const val POSITION_BANNER_PICTURE = "6" //早报banner
        private const val POSITION_NO_PICTURE = "7" //无图新闻
    }
}

/*
 * Binds a Winter Olympics card from an OfficialExpressBean. The card has a medal summary, then
 * either one highlight story or a rotating schedule with up to two flash headlines, and a bar of
 * up to three bottom buttons. setData is the entry point: it stores the bean's info in
 * winterOlympic and fills the schedule, flash and live-button lists that the click, report and
 * night-mode methods read afterward. Taps on the medal, highlight, flash, schedule and
 * bottom-button areas all go through jumpToH5Page and then clickReport, which sends a code for
 * each area. The card's move-in and move-out callbacks start and stop the schedule ViewFlipper,
 * which flips only when more than one item is bound.
 */
package com.vivo.hiboard.card.recommandcard.officialexpress.cardstyle

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.BaseApplication
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.message.HideOperationEvent
import com.vivo.hiboard.basemodules.util.AppUtils
import com.vivo.hiboard.basemodules.util.H5Navigator
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.hiboard.basemodules.util.TimeFormatUtils
import com.vivo.hiboard.card.recommandcard.report.CardReportManager
import com.vivo.mirafen.card.recommandcard.model.bean.OfficialExpressBean
import com.vivo.mirafen.card.recommandcard.model.bean.WinterOlympicInfo
import com.vivo.mirafen.card.recommandcard.model.bean.WoNewsFlash
import com.vivo.mirafen.card.recommandcard.model.bean.WoSchedule
import com.vivo.hiboard.card.recommandcard.officialexpress.baseview.BaseOfficialView
import com.vivo.hiboard.card.recommandcard.operationcard.callback.OperationCardCallback
import com.vivo.hiboard.frameapi.frame.FrameServiceManager
import com.vivo.hiboard.font.TextSizeAdapter
import com.vivo.hiboard.common.view.ViewUtils
import com.vivo.hiboard.common.log.Logger
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.hiboard.ktx.JsonUtils
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.OSCardBtnInfo
import com.vivo.mirafen.ui.widget.OSCustomBottomButton
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha

import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * The view is also the bottom button bar's action listener, so the bar's taps arrive in btnClick
 * and moreClick here; handleBtnUI registers it again on each bind.
 */
class WinterOlympicView : BaseOfficialView, OSCustomBottomButton.BtnBarActionListener {

    private lateinit var national: TextView
    private lateinit var nationalRank: TextView
    private lateinit var goldNums: TextView
    private lateinit var sliverNums: TextView
    private lateinit var bronzeNums: TextView
    private lateinit var newsFlash1: ClickableTextViewAlpha
    private lateinit var newsFlash2: ClickableTextViewAlpha
    private lateinit var scheduleViewFlipper: ViewFlipper
    private lateinit var llFlashNews: LinearLayout
    private lateinit var focusNewsImg: ImageView
    private lateinit var ivNewsFlash1: ImageView
    private lateinit var ivNewsFlash2: ImageView
    private lateinit var llNewsFlash1: LinearLayout
    private lateinit var llNewsFlash2: LinearLayout
    private lateinit var focusNewsTitle: TextView
    private lateinit var mFlightBottomBtn: OSCustomBottomButton
    /**
     * Info section of the last bound bean. It is null before the first bind and after binding a
     * bean without it, and then the medal, highlight, flash and bottom-button handlers do nothing.
     */
    private var winterOlympic: WinterOlympicInfo? = null
    /**
     * Layout chosen by the last bind; it picks the suffix in getCardStatus and the shape of
     * getCardPrivateData.
     */
    private var mShowType = WO_SCHEDULE_AND_FLASH
    /**
     * Items actually bound by the last changed setData: at most MAX_COUNT schedules, and every
     * flash item even though only two titles are shown, so reports carry all flash ids.
     */
    private val currentScheduleList = CopyOnWriteArrayList<WoSchedule?>()
    private val currentFlashList = CopyOnWriteArrayList<WoNewsFlash?>()
    /**
     * Live buttons of the schedule items now in the flipper, kept so onNightModeChange can recolor
     * them; emptied with the other lists on each changed bind.
     */
    private val scheduleTextVs = CopyOnWriteArrayList<TextView?>()
    private lateinit var rlMedalChina: RelativeLayout
    private lateinit var rlFocusInfo: RelativeLayout
    private lateinit var rlSchduleAndFlashNewsInfo: LinearLayout
    private lateinit var requestOptions: RequestOptions
    private lateinit var onOpViewCallBack: OperationCardCallback
    private var lastOfficialBean: OfficialExpressBean? = null
    /**
     * Serialized form of the last bound bean, the key setData compares to skip identical binds; it
     * is updated only when a real rebind follows.
     */
    private var lastOfficialStr: String? = null
    private lateinit var tvUpdateTime: TextView

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    ) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    /**
     * Runs once the layout's children exist, so every lateinit view here is assigned before
     * setData or any callback can use it; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        national = findViewById(R.id.tv_wo_national)
        nationalRank = findViewById(R.id.tv_wo_china_rank)
        goldNums = findViewById(R.id.tv_wo_china_gold_nums)
        sliverNums = findViewById(R.id.tv_wo_china_sliver_nums)
        bronzeNums = findViewById(R.id.tv_wo_china_bro_nums)
        newsFlash1 = findViewById(R.id.news_flash_tv1)
        newsFlash2 = findViewById(R.id.news_flash_tv2)
        scheduleViewFlipper = findViewById(R.id.real_time_flp)
        focusNewsImg = findViewById(R.id.focus_info_img)
        ivNewsFlash1 = findViewById(R.id.iv_flash_1)
        ivNewsFlash2 = findViewById(R.id.iv_flash_2)
        llNewsFlash1 = findViewById(R.id.ll_news_falsh1)
        llNewsFlash2 = findViewById(R.id.ll_news_falsh2)
        ivNewsFlash2 = findViewById(R.id.iv_flash_2)
        focusNewsTitle = findViewById(R.id.focus_info_tv)
        mFlightBottomBtn = findViewById(R.id.wo_card_bottom_btn)
        rlMedalChina = findViewById(R.id.ll_medal_china)
        rlFocusInfo = findViewById(R.id.rl_focus_info)
        llFlashNews = findViewById(R.id.ll_flash_news)
        rlSchduleAndFlashNewsInfo = findViewById(R.id.all_schedule_and_flash)
        tvUpdateTime = findViewById(R.id.tv_wo_updatetime)
        // All four containers share one listener that dispatches on view id. It is created by a
        // property initializer during construction, so it already exists when this runs.
        rlMedalChina.setOnClickListener(onClickListener)
        rlFocusInfo.setOnClickListener(onClickListener)
        llNewsFlash1.setOnClickListener(onClickListener)
        llNewsFlash2.setOnClickListener(onClickListener)
        // Image options for the highlight picture: cached on disk in every form, decoded as
        // RGB_565 (no alpha, half the memory of ARGB_8888), cropped to fill the view and then
        // rounded by 6 dp. Cropping comes first so the corners land on the visible edges.
        requestOptions = RequestOptions()
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565)
            .transform(CenterCrop(), RoundedCorners(AppUtils.dp2px(context,6f)))
        ViewUtils.setVisibility(goldNums, VISIBLE)
        ViewUtils.setVisibility(sliverNums, VISIBLE)
        ViewUtils.setVisibility(bronzeNums, VISIBLE)
        ViewUtils.setVisibility(ivNewsFlash1, VISIBLE)
        ViewUtils.setVisibility(ivNewsFlash2, VISIBLE)
        TextSizeAdapter.adjustTextSize(goldNums, 65, 2)
        TextSizeAdapter.adjustTextSize(sliverNums, 65, 2)
        TextSizeAdapter.adjustTextSize(bronzeNums, 65, 2)
        TextSizeAdapter.adjustTextSize(focusNewsTitle, 65, 2)
    }

    override fun setData(lastOfficialBean: OfficialExpressBean?, onOpViewCallback: OperationCardCallback) {
        // A null bean serializes to null, so binding null on a view that was never bound matches
        // the initial lastOfficialStr and returns at once.
        var officialStr: String? = null
        if (lastOfficialBean != null) {
            officialStr = JsonUtils.toJson(lastOfficialBean)
        }
        // Skip rebinding when the serialized bean hasn't changed
        if (officialStr == lastOfficialStr) {
            Logger.d("$TAG${hashCode()}", "setData was the same last,so return")
            return
        }
        // From here the new data replaces the old. The lists are emptied first so schedule, flash
        // and live-button entries from the previous bind never mix with the new ones.
        currentScheduleList.clear()
        currentFlashList.clear()
        scheduleTextVs.clear()
        onOpViewCallBack = onOpViewCallback
        lastOfficialStr = officialStr
        this.lastOfficialBean = lastOfficialBean
        winterOlympic = lastOfficialBean?.winterOlympic
        // Without the info section the method stops after clearing: the views keep their earlier
        // content and the bottom buttons are not rebuilt.
        if (winterOlympic == null) {
            return
        }
        if (winterOlympic!!.medal == null) {
            rlMedalChina.visibility = GONE
        } else {
            rlMedalChina.visibility = VISIBLE
            national.text = winterOlympic!!.medal?.nationality
            val noranking = resources.getString(R.string.news_winter_match_no_ranking)
            // A ranking equal to the localized no-ranking text is shown at 12 dip in the ranking
            // color. A real ranking uses 14 dip in the day or night text color. onNightModeChange
            // repeats the same test.
            if (noranking == winterOlympic!!.medal?.ranking) {
                nationalRank.setTextColor(resources.getColor(R.color.jovi_card_ranking_color, null))
                nationalRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            } else {
                nationalRank.setTextColor(resources.getColor(if (NightModeManager.getInstance().isNightMode) R.color.color_FF999999 else R.color.black_color, null))
                nationalRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
            nationalRank.text = winterOlympic!!.medal?.ranking
            // The counts are nullable, so a missing count sets null text and the field shows
            // empty.
            goldNums.text = winterOlympic!!.medal?.gold?.toString()
            sliverNums.text = winterOlympic!!.medal?.silver?.toString()
            bronzeNums.text = winterOlympic!!.medal?.bronze?.toString()
        }
        // A non-null highlights object takes priority. The schedule and flash section is hidden
        // and never filled, so the schedule and flash lists stay empty in this mode.
        if (winterOlympic!!.highlights != null) {
            Logger.d("$TAG${hashCode()}", "setData: highlights is not null, so WO_HIGHTLITES")
            mShowType = WO_HIGHTLITES
            ImageLoader.with(BaseApplication.getApplication())
                .load(winterOlympic!!.highlights?.bgImageUrl)
                .apply(requestOptions)
                .into(focusNewsImg)
            focusNewsTitle.text = winterOlympic!!.highlights?.newsTitle
            rlFocusInfo.visibility = VISIBLE
            rlSchduleAndFlashNewsInfo.visibility = GONE
        } else {
            Logger.d("$TAG${hashCode()}", "setData: highlights is null, so WO_SCHEDULE_AND_FLASH")
            mShowType = WO_SCHEDULE_AND_FLASH
            setScheduleData()
            setFlashData()
            rlFocusInfo.visibility = GONE
            rlSchduleAndFlashNewsInfo.visibility = VISIBLE
        }
        // The update-time line shows the moment of binding, not a time taken from the data.
        tvUpdateTime.text = context.resources.getString(R.string.news_winter_oly_updatetime, TimeFormatUtils.getCurrentTimeString())
        // Bottom buttons are rebuilt on every changed bind, in either mode.
        handleBtnUI()
    }

    /**
     * Shows at most two headlines. With three items, titles 0 and 1 appear and all three go into
     * currentFlashList; with one item the second text is hidden. The shown entries must be
     * non-null because of the !! calls.
     */
    private fun setFlashData() {
        val newsFlashList = winterOlympic?.newsFlash
        if (newsFlashList.isNullOrEmpty()) {
            llFlashNews.visibility = GONE
            return
        }
        llFlashNews.visibility = VISIBLE
        currentFlashList.addAll(newsFlashList)
        if (newsFlashList.size >= 2) {
            newsFlash1.text = newsFlashList[0]!!.newsTitle
            newsFlash2.text = newsFlashList[1]!!.newsTitle
            newsFlash2.visibility = VISIBLE
        } else if (newsFlashList.size == 1) {
            newsFlash1.text = newsFlashList[0]!!.newsTitle
            newsFlash2.visibility = GONE
        }
    }

    /**
     * Rebuilds the bottom bar from scratch: the old button views are removed, then at most the
     * first three entries become OSCardBtnInfo items in order. With five entries only 0 to 2 are
     * used; a null or empty list passes an empty list to showBtnView.
     */
    private fun handleBtnUI() {
        mFlightBottomBtn.setCardType("OFFICIAL_EXPRESS")
        mFlightBottomBtn.setBtnBarActionListener(this)
        mFlightBottomBtn.removeAllViewsRoot()
        val list = ArrayList<OSCardBtnInfo>()
        val bottomButtons = winterOlympic?.bottomButtons
        if (bottomButtons != null) {
            if (bottomButtons.size >= 3) {
                val info1 = OSCardBtnInfo(
                    bottomButtons[0]!!.buttonId,
                    bottomButtons[0]!!.buttonName
                )
                val info2 = OSCardBtnInfo(
                    bottomButtons[1]!!.buttonId,
                    bottomButtons[1]!!.buttonName
                )
                val info3 = OSCardBtnInfo(
                    bottomButtons[2]!!.buttonId,
                    bottomButtons[2]!!.buttonName
                )
                list.add(info1)
                list.add(info2)
                list.add(info3)
            } else if (bottomButtons.size >= 2) {
                val info1 = OSCardBtnInfo(
                    bottomButtons[0]!!.buttonId,
                    bottomButtons[0]!!.buttonName
                )
                val info2 = OSCardBtnInfo(
                    bottomButtons[1]!!.buttonId,
                    bottomButtons[1]!!.buttonName
                )
                list.add(info1)
                list.add(info2)
            } else if (bottomButtons.size >= 1) {
                val info1 = OSCardBtnInfo(
                    bottomButtons[0]!!.buttonId,
                    bottomButtons[0]!!.buttonName
                )
                list.add(info1)
            }
        }
        mFlightBottomBtn.showBtnView(list)
    }

    /**
     * The tapped id is matched against the current bottom buttons. Every entry with that id opens
     * its page and is reported with its buttonName as the button type, so duplicate ids fire once
     * each.
     */
    override fun btnClick(v: View?, cardType: String?, btnId: Int, btnName: String?) {
        Logger.d("$TAG${hashCode()}", "bottom btnClick cardType:  $cardType   btnId:$btnId")
        val bottomButtons = winterOlympic?.bottomButtons ?: return
        for (bottomButton in bottomButtons) {
            if (btnId == bottomButton?.buttonId) {
                Logger.d("$TAG${hashCode()}", "bottom btnClick start jump")
                jumpToH5Page(bottomButton.newsUrl, bottomButton.newsId, bottomButton.manualNewsTitle)
                clickReport(bottomButton.buttonName, bottomButton.newsUrl)
            }
        }
    }

    /**
     * One listener for the medal, highlight and two flash rows. Each branch reads winterOlympic at
     * tap time, so it follows the latest bind. The report codes are 1 for the medal, 5 for the
     * highlight and 4 for both flash rows, and only the medal page opens with its manual title.
     */
    private val onClickListener =
        OnClickListener { v ->
            when (v.id) {
                R.id.ll_medal_china -> {
                    val medalChina = winterOlympic?.medal
                    if (medalChina != null) {
                        Logger.d(TAG, "click medal")
                        jumpToH5Page(medalChina.newsUrl, medalChina.newsId, medalChina.manualNewsTitle)
                        clickReport("1", medalChina.newsUrl)
                    }
                }
                R.id.rl_focus_info -> {
                    val historyTiems = winterOlympic?.highlights
                    if (historyTiems != null) {
                        Logger.d(TAG, "click rl_focus_info")
                        jumpToH5Page(historyTiems.newsUrl, historyTiems.newsId, resources.getString(R.string.detail))
                        clickReport("5", historyTiems.newsUrl)
                    }
                }
                R.id.ll_news_falsh1 -> {
                    // Each flash branch checks the list size before indexing. The second row
                    // container keeps its listener even when only one headline exists.
                    val firstNews = winterOlympic?.newsFlash?: return@OnClickListener
                    if (firstNews.size >= 1) {
                        Logger.d(TAG, "click first flash news")
                        jumpToH5Page(firstNews[0]!!.newsUrl, firstNews[0]!!.newsId, resources.getString(R.string.detail))
                        clickReport("4", firstNews[0]!!.newsUrl)
                    }
                }
                R.id.ll_news_falsh2 -> {
                    val secondNews = winterOlympic?.newsFlash?: return@OnClickListener
                    if (secondNews.size >= 2) {
                        Logger.d(TAG, "click second flash news")
                        jumpToH5Page(secondNews[1]!!.newsUrl, secondNews[1]!!.newsId, resources.getString(R.string.detail))
                        clickReport("4", secondNews[1]!!.newsUrl)
                    }
                }
            }
        }

    /**
     * Null or empty URLs do nothing. A URL that contains the news marker parameter opens the
     * in-app news detail screen with the news id. Any other URL goes to the generic H5 page, the
     * only path that uses the manual title.
     */
    fun jumpToH5Page(newsUrl: String?, newsId: String?, newsManualTitle: String?) {
        if (newsUrl == null) {
            return
        }
        if (TextUtils.isEmpty(newsUrl)) {
            Logger.d("$TAG${hashCode()}", "jumpToH5Page is empty")
            return
        }
        if (newsUrl.contains("vivoBusiness=hiboardnews")) {
            Logger.d("$TAG${hashCode()}", "jumpToH5Page common newsContent:$newsUrl")
            jumpToNewsDetail(newsUrl, newsId)
        } else {
            Logger.d("$TAG${hashCode()}", "jumpToH5Page default cp h5:$newsUrl")
            H5Navigator.jumpToH5(context, newsUrl, newsManualTitle, false)
        }
    }

    /**
     * Packs the article id, URL and topic=false into a JSON string extra and targets the detail
     * activity by its explicit class name.
     */
    private fun jumpToNewsDetail(url: String, newsId: String?) {
        try {
            val intent = Intent()
            val extras = JSONObject()
            extras.put("articleNo", newsId)
            extras.put("originalUrl", url)
            extras.put("topic", false)
            intent.putExtra("single_news_info_json", extras.toString())
            intent.putExtra("need_second_jump", false)
            // NEW_TASK lets the start work from a context that is not an Activity. The page is
            // kept out of recents except in multi-window mode.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (!AppUtils.isInMultiWindowMode(mContext)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            intent.setClassName(
                "com.vivo.hiboard",
                "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity"
            )
            // The start goes through the main app module service. If that service is not
            // registered, nothing opens and nothing is logged. After a start, an unlocked keyguard
            // also posts a HideOperationEvent on the default EventBus.
            val module = FrameServiceManager.getInstance().getService("mainapp") as IMainAppModuleService?
            if (module != null) {
                module.startToActivityFromDismiss(intent, mContext, 1, "morning_news")
                if (!module.isKeyguardLocked) {
                    EventBus.getDefault().post(HideOperationEvent())
                }
            }
        } catch (e: Exception) {
            Logger.e("$TAG${hashCode()}", "start activity error", e)
        }
    }

    /**
     * Removes every schedule view before a rebind; it does not stop a running flip.
     */
    private fun resetFlipper() {
        Logger.d("$TAG${hashCode()}", "resetFlipper ")
        scheduleViewFlipper.removeAllViews()
    }

    /**
     * Checks the raw scheduleList, not currentScheduleList; every caller has already required more
     * than one bound item. Items rotate every 5000 ms, and a flipper that is already flipping is
     * left as it is.
     */
    private fun startFlipper() {
        Logger.d("$TAG${hashCode()}", "startFlipper start")
        val scheduleList = winterOlympic?.scheduleList ?: return
        if (scheduleList.isNotEmpty()) {
            scheduleViewFlipper.setFlipInterval(5000)
            if (!scheduleViewFlipper.isFlipping) {
                Logger.d("$TAG${hashCode()}", "startFlipper start real")
                scheduleViewFlipper.startFlipping()
            } else {
                Logger.d("$TAG${hashCode()}", "startFlipper start is fliping")
            }
        } else {
            Logger.d("$TAG${hashCode()}", "startFlipper start failed, size is empty")
            stopAutoPlay()
        }
    }

    /**
     * Caps the items at MAX_COUNT: five schedules bind items 0 to 2, two schedules bind both. The
     * size test of 3 and MAX_COUNT must change together, because subList throws when MAX_COUNT
     * exceeds the list size.
     */
    private fun setScheduleData() {
        resetFlipper()
        if (winterOlympic?.scheduleList.isNullOrEmpty()) {
            Logger.d("$TAG${hashCode()}", "scheduleList is empty")
            scheduleViewFlipper.visibility = GONE
        } else {
            Logger.d("$TAG${hashCode()}", "scheduleList is more than 1")
            scheduleViewFlipper.visibility = VISIBLE
        }
        winterOlympic?.scheduleList?.run {
            if (this.size >= 3) {
                currentScheduleList.addAll(this.subList(0, MAX_COUNT))
            } else {
                currentScheduleList.addAll(this)
            }
        }
        currentScheduleList.forEach { schedule: WoSchedule? ->
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.jovicard_winter_olympic_schedule_item_view, null, false)
            val startTime = inflate.findViewById<TextView>(R.id.tv_schedule_time)
            val status = inflate.findViewById<TextView>(R.id.tv_schedule_status)
            val title = inflate.findViewById<TextView>(R.id.tv_schedule_title)
            val nationality = inflate.findViewById<TextView>(R.id.tv_schedule_national)
            val scheduleTvLive = inflate.findViewById<ClickableTextViewAlpha>(R.id.tv_schedule_live)
            // Each live button is recorded so that night-mode changes reach the views bound here.
            scheduleTextVs!!.add(scheduleTvLive)
            val catchGlod = inflate.findViewById<TextView>(R.id.tv_schedule_catch_gold)
            TextSizeAdapter.adjustTextSize(scheduleTvLive, 65, 2)
            TextSizeAdapter.adjustTextSize(startTime, 65, 2)
            ViewUtils.setVisibility(scheduleTvLive, VISIBLE)
            if (NightModeManager.getInstance().isNightMode) {
                scheduleTvLive.setTextColor(resources.getColor(R.color.color_CCFFFFFF, null))
            } else {
                scheduleTvLive.setTextColor(resources.getColor(R.color.color_FF333333, null))
            }
            // Schedule entries must be non-null; the !! throws on a null entry.
            startTime.text = TimeFormatUtils.formatStartTime(schedule!!.startTime)
            val formatDateString = TimeFormatUtils.formatMatchDate(schedule.startTime, context)
            // Match status: 1 not started, 2 in progress, 3 finished
            when (schedule.matchStatus) {
                1 -> status.text = formatDateString + "-" + resources.getString(R.string.news_winter_match_status_not_start)
                2 -> status.text = formatDateString + "-" + resources.getString(R.string.news_winter_match_status_matching)
                3 -> status.text = formatDateString + "-" + resources.getString(R.string.news_winter_match_status_finished)
            }
            title.text = schedule.matchName
            nationality.text = schedule.national
            scheduleTvLive.tag = schedule.liveUrl
            catchGlod.visibility = if (schedule.goldRace) VISIBLE else GONE
            // The live button is hidden when liveUrl is empty, so LiveButtonClickListener only
            // gets taps when there is a URL to open.
            if (TextUtils.isEmpty(schedule.liveUrl)) {
                scheduleTvLive.visibility = GONE
            } else {
                scheduleTvLive.visibility = VISIBLE
            }
            scheduleTvLive.setOnClickListener(LiveButtonClickListener(schedule, this@WinterOlympicView))
            inflate.setOnClickListener(ScheduleItemClickListener(schedule, this@WinterOlympicView))
            scheduleViewFlipper.addView(inflate)
        }
        // A single item stays still; flipping starts only from two items up.
        if (currentScheduleList.size <= 1) {
            return
        }
        startFlipper()
    }

    /**
     * Only mode 0 acts. It resumes flipping when allowed and steps to the next item at once, so
     * the card shows a different schedule after it moves in.
     */
    override fun onMovingIn(inMode: Int) {
        Logger.d("$TAG${hashCode()}", "onMovingIn: $inMode")
        val y = AppUtils.getViewY(this)
        Logger.d("$TAG${hashCode()}", "y $y")
        if (inMode == 0) {
            startPlaying()
            scheduleViewFlipper.showNext()
        }
    }

    /**
     * Only mode 2 stops flipping; other modes leave the rotation running.
     */
    override fun onMovingOut(outMode: Int) {
        Logger.d("$TAG${hashCode()}", "onMovingOut:$outMode")
        if (outMode == 2) {
            stopAutoPlay()
        }
    }

    private fun stopAutoPlay() {
        Logger.d("$TAG${hashCode()}", "stopAutoPlay ")
        scheduleViewFlipper.stopFlipping()
    }

    /**
     * Uses the same guard as setScheduleData: nothing starts for zero or one bound item, and a
     * running flipper is left alone.
     */
    private fun startPlaying() {
        if (scheduleViewFlipper.isFlipping) {
            Logger.d("$TAG${hashCode()}", "is fliping,so continue,do nothins ")
        } else {
            Logger.d("$TAG${hashCode()}", "startPlaying ")
            if (currentScheduleList.size <= 1) {
                return
            }
            startFlipper()
        }
    }

    override fun moreClick() {
        Logger.d("$TAG${hashCode()}", "点击了忽略")
    }

    override fun cardExpose() {}
    /**
     * Joins the express id and the show type, so id 42 in schedule mode gives 42_1. With no bound
     * info, the id part is the text null.
     */
    override fun getCardStatus(): String {
        return if (mShowType == WO_SCHEDULE_AND_FLASH) {
            winterOlympic?.officialExpressId.toString() + "_" + WO_SCHEDULE_AND_FLASH
        } else {
            winterOlympic?.officialExpressId.toString() + "_" + WO_HIGHTLITES
        }
    }

    /**
     * Reads the lists filled by the last setData, so it describes what was actually bound.
     * Schedule mode returns a two-element JSON array of module names and pipe-joined news ids,
     * where ids a, b, c give a|b|c. Highlight mode returns one object with the highlight's news
     * id.
     */
    override fun getCardPrivateData(): String {
        var privateData = ""
        if (mShowType == WO_SCHEDULE_AND_FLASH) {
            val array = JSONArray()
            val scheduleJson = JSONObject()
            val flashJson = JSONObject()
            scheduleJson.put("module", "实时赛程")
            flashJson.put("module", "快讯")
            val scheduleIds =
                currentScheduleList.joinToString("|") { it!!.newsId.toString() }
            val flashIds = currentFlashList.joinToString("|") { it!!.newsId.toString() }
            scheduleJson.put("news_id", scheduleIds)
            flashJson.put("news_id", flashIds)
            array.put(0, scheduleJson)
            array.put(1, flashJson)
            privateData = array.toString()
        } else {
            val highJson = JSONObject()
            highJson.put("module", "冬奥要闻")
            highJson.put("news_id", winterOlympic?.highlights?.newsId)
            privateData = highJson.toString()
        }
        return privateData
    }

    override fun onRemoved() {}
    /**
     * Recolors only what the code colors by hand: the flash dots, the ranking text and the live
     * buttons in scheduleTextVs. Night mode uses grey for any ranking, while day mode repeats
     * setData's no-ranking test.
     */
    override fun onNightModeChange(isNightMode: Boolean) {
        Logger.d("$TAG${hashCode()}", "onNightModeChange:$isNightMode")
        if (isNightMode) {
            ivNewsFlash1.setImageResource(R.drawable.jovicard_flash_point_night)
            ivNewsFlash2.setImageResource(R.drawable.jovicard_flash_point_night)
            nationalRank.setTextColor(resources.getColor(R.color.color_FF999999, null))
            scheduleTextVs!!.forEach { tv: TextView? ->
                tv!!.setTextColor(
                    resources.getColor(
                        R.color.color_CCFFFFFF,
                        null
                    )
                )
            }
        } else {
            val noranking = resources.getString(
                R.string.news_winter_match_no_ranking
            )
            if (noranking == winterOlympic?.medal?.ranking) {
                nationalRank.setTextColor(resources.getColor(R.color.jovi_card_ranking_color, null))
            } else {
                nationalRank.setTextColor(resources.getColor(R.color.black_color, null))
            }
            ivNewsFlash1.setImageResource(R.drawable.jovicard_flash_point)
            ivNewsFlash2.setImageResource(R.drawable.jovicard_flash_point)
            scheduleTextVs!!.forEach { tv: TextView? ->
                tv!!.setTextColor(
                    resources.getColor(
                        R.color.color_FF333333,
                        null
                    )
                )
            }
        }
    }

    override fun onScrollStart() {}
    override fun onScrollStop() {}
    override fun onActivityLifecycleChange(lifecycleMode: Int) {
        Logger.d("$TAG${hashCode()}", "onActivityLifecycleChange ")
    }

    /**
     * Each report builds the card status and private data again through their getters, so it
     * describes the current bind. buttonType is either an area code or a bottom button's name.
     */
    internal fun clickReport(buttonType: String?, url: String?) {
        CardReportManager.getInstance().reportClick(
            "19",
            token,
            cardStatus,
            lastOfficialBean?.listpos,
            cardPrivateData,
            buttonType,
            "1",
            url,
            pageStatus
        )
    }

    companion object {
        private const val TAG = "WinterOlympicView"

        /**
         * Upper bound on bound schedule items, used with the subList in setScheduleData.
         */
        private const val MAX_COUNT = 3
        /**
         * Show-type values, which also appear as the suffix returned by getCardStatus.
         */
        private const val WO_SCHEDULE_AND_FLASH = 1
        private const val WO_HIGHTLITES = 2

        private const val KEYGUARD_JUMP_MORNIING_NEWS = 1
    }
}

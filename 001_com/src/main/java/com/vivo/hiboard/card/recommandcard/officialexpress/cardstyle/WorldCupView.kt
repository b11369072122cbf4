/*
 * Shows a match card as either one highlight banner image or a rotating list of up to four
 * schedule rows, and setData picks which one from the card content. Schedule rows are inflated
 * into a ViewFlipper. A main-thread Handler then flips them every five seconds until a show count
 * reaches twice the row count. That count and the shown child are kept in CalendarCardCallback,
 * and lifecycle, scroll and move callbacks stop, resume or reset the rotation. Banner, row and
 * bottom-button clicks all go through jumpToLivePage, which then reports the click URL through
 * reportMonitor after filling its macro placeholders.
 */
package com.vivo.hiboard.card.recommandcard.officialexpress.cardstyle

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.message.DismissKeyguardEvent
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.hiboard.basemodules.util.AppInstallUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.basemodules.util.DeviceUtils
import com.vivo.hiboard.basemodules.util.SettingsLauncher
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.hiboard.basemodules.util.CardStatManager
import com.vivo.mirafen.basemodules.util.EncodeUtils
import com.vivo.hiboard.basemodules.switches.CmSwitchManager
import com.vivo.hiboard.card.recommandcard.model.VideoItemView
import com.vivo.mirafen.card.recommandcard.model.bean.OfficialExpressBean
import com.vivo.mirafen.card.recommandcard.model.bean.WoHighLights
import com.vivo.mirafen.card.recommandcard.model.bean.WoSchedule
import com.vivo.mirafen.card.recommandcard.model.bean.WorldCupInfo
import com.vivo.hiboard.card.recommandcard.officialexpress.baseview.BaseOfficialView
import app.viewclick.OpViewCallback
import com.vivo.hiboard.card.recommandcard.report.CalendarCardCallback
import com.vivo.hiboard.card.recommandcard.widget.WorldCupScheduleView
import com.vivo.hiboard.frameapi.frame.FrameServiceManager
import com.vivo.hiboard.common.log.HiLogger
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.hiboard.ktx.SeriesVideoInfo
import com.vivo.hiboard.ktx.forEach
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.news.model.OSCardBtnInfo
import com.vivo.hiboard.typography.CardImageTransform
import com.vivo.hiboard.typography.TextPaintUtils
import com.vivo.mirafen.ui.widget.OSCustomBottomButton
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * Implements the bottom-button listener so that handleBtnUI can register this view and btnClick
 * receives every bottom-bar tap.
 */
class WorldCupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
  : BaseOfficialView(context, attrs, defStyleAttr, defStyleRes), OSCustomBottomButton.BottomButtonClickListener {

  private lateinit var mFlightBottomBtn: OSCustomBottomButton
  private lateinit var mIvWorldUpPicture: CustomRoundImageView
  private lateinit var mViewTopShader: View
  private lateinit var mViewBottomShader: View
  private lateinit var mIvBannerDouyinLogo: ImageView
  private lateinit var mIvBannerDouyinLogoBg: View
  private lateinit var mTvBannerTitle: TextView
  /**
   * Holds at most MAX_COUNT schedules taken from the current content, and it is cleared at the
   * start of every setData that goes on to rebind.
   */
  private var currentScheduleList: CopyOnWriteArrayList<WoSchedule> = CopyOnWriteArrayList()
  lateinit var mScheduleListView: ViewFlipper
  /**
   * Twice the row count when more than one row is bound, otherwise 0, and it gates all autoplay.
   * For example, 3 rows give 6 flips before rotation stops.
   */
  var mMaxScheduleBannerCount = 0
  /**
   * Local copy of the show count kept in CalendarCardCallback, reloaded from there in
   * setScheduleData and startPlaying.
   */
  var mShowTimes = 0
  /**
   * Guards startPlaying against posting the runnable twice and lets stopAutoPlay skip the handler
   * when nothing is posted.
   */
  private var mIsPlaying = false
  /**
   * True only between attach and detach, and checked by resumePlaying and onMovingOut.
   */
  private var mCardVisible = false
  private var mHighLights: WoHighLights? = null
  private var mBannerModule: String? = null
  /**
   * JSON of the last bound bean. An equal string makes setData return early, and onRemoved nulls
   * it so the same data binds again afterwards.
   */
  private var lastOfficialBeanStr: String? = null
  /**
   * Selects the branch taken by most callbacks, including exposure, status, fold, night mode and
   * release.
   */
  private var mShowType: Int = WORLD_CUP_SCHEDULE_MODULE
  /**
   * Time zone captured when schedules are bound, and compared in onMovingIn to decide whether rows
   * redraw their start times.
   */
  private var mFirstTimeZone: String? = null
  private var mIsTrillAppInstalled : Boolean = false
  private var mRefreshDataTime : Long = 0
  /**
   * These four values are filled lazily by reportMonitor and getUserAgent on first use and then
   * reused for every report.
   */
  private var mIp: String ? = null
  private var mOaid: String ? = null
  private var mImeiMd5: String ? = null
  private var mUserAgent: String ? = null
  /**
   * Created once and shared by every schedule row, so a row click reaches jumpToLivePage with its
   * third-party URL.
   */
  private var mScheduleCallback: VideoItemView? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    mFlightBottomBtn = findViewById(R.id.jovi_card_bottom_btn)
    mScheduleListView = findViewById(R.id.schedule_list)
    mIvWorldUpPicture = findViewById<CustomRoundImageView>(R.id.jovicard_world_cup_banner)
    mViewTopShader = findViewById(R.id.view_top_shader)
    mViewBottomShader = findViewById(R.id.view_bottom_shader)
    mIvBannerDouyinLogo = findViewById(R.id.banner_douyin_logo)
    mIvBannerDouyinLogoBg = findViewById(R.id.banner_douyin_logo_bg)
    mTvBannerTitle = findViewById(R.id.jovicard_banner_title)
    // mHighLights is non-null only after a banner bind, so this click does nothing while schedules
    // are shown.
    mIvWorldUpPicture.setOnClickListener {
      mHighLights?.let {
        val jumpType = it.newsUrlType
        val newsUrl = it.newsUrl
        val articleNo = it.newsId
        val newsTitle = it.newsTitle
        val dpLink = it.dpLinkConfig?.dpUrl
        // A null third-party URL sends the banner click down the jumpToDpLinkPage route, tagged
        // with the banner button type.
        jumpToLivePage(jumpType, newsUrl, articleNo, newsTitle, dpLink, null, BUTTON_TYPE_BANNER_MODULE, it.clickReportUrl)
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Marks the card visible for resumePlaying and onMovingOut, but does not start rotation by
    // itself.
    mCardVisible = true
    HiLogger.d(TAG, "WorldCupCard is visible.")

  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    mCardVisible = false
    HiLogger.d(TAG, "WorldCupCard is gone.")
    // Detaching cancels the pending flip so that the runnable stops advancing a view that is off
    // screen.
    stopAutoPlay()
  }

  private var worldCupInfo: WorldCupInfo? = null
  private var lastOfficialBean: OfficialExpressBean? = null
  private var onOpViewCallBack: OpViewCallback? = null
  /**
   * Created lazily on the main looper in startPlaying; until then stopAutoPlay has nothing to
   * cancel.
   */
  var mHandler: Handler? = null
  /**
   * A single runnable instance lets removeCallbacks cancel exactly the flip that was posted.
   */
  private val mScheduleAnimationRunnable = ScheduleAnimationRunnable()
  /**
   * Both option sets are built on the first banner bind and reused afterwards.
   */
  private var mImageOptions: RequestOptions? = null
  private var mLogoOptions: RequestOptions? = null

  override fun setData(lastOfficialBean: OfficialExpressBean?, onOpViewCallback: OpViewCallback) {
    // Compares by serialized value rather than by reference. A null bean yields null, so two null
    // binds in a row return at once.
    val lastBeanStr = lastOfficialBean?.let { SeriesVideoInfo.toJson(it) }
    if (lastOfficialBeanStr == lastBeanStr) {
      HiLogger.d(TAG, "setData was the same last,so return mShowTimes = " + mShowTimes +
          ", mMaxScheduleBannerCount = " + mMaxScheduleBannerCount)
      return
    }
    // Resetting the count to 0 disables autoplay until setScheduleData computes it again for more
    // than one row.
    currentScheduleList.clear()
    mMaxScheduleBannerCount = 0
    this.onOpViewCallBack = onOpViewCallback
    this.lastOfficialBean = lastOfficialBean
    lastOfficialBeanStr = lastOfficialBean?.let { SeriesVideoInfo.toJson(it) }
    worldCupInfo = lastOfficialBean?.cardContent
    // With no card content the method stops here, so the earlier views and bottom buttons stay as
    // they were.
    if (worldCupInfo == null) {
      return
    }
    val highlights = this.worldCupInfo!!.highlights

    // Any non-empty highlight list wins over schedules, and only its first entry is shown.
    if (highlights != null && highlights.isNotEmpty()) {
      HiLogger.d(TAG, "setData: highlights is not null, show banner first")
      mShowType = WORLD_CUP_BANNER_MODULE
      if (mImageOptions == null) {
        mImageOptions = RequestOptions().transform(CardImageTransform())
            .a(DownsampleStrategy.e_3).b(false).a(DecodeFormat.PREFER_RGB_565)
            .a(R.drawable.jovicard_card_forground_default).b(R.drawable.jovicard_card_forground_default)
      }
      handleVisibility(View.VISIBLE, mIvWorldUpPicture, mViewTopShader, mViewBottomShader, mTvBannerTitle)
      handleVisibility(View.GONE, mScheduleListView)
      val bean = highlights[0]
      mHighLights = bean
      loadImage(mIvWorldUpPicture, bean.bgImageUrl, mImageOptions!!)
      // The watermark logo and its background are shown only when the highlight carries a
      // non-empty watermark URL.
      if (!TextUtils.isEmpty(bean.watermark)) {
        if (mLogoOptions == null) {
          mLogoOptions = RequestOptions().skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
              .a(R.drawable.jovicard_world_cup_douyin_banner_logo).b(R.drawable.jovicard_world_cup_douyin_banner_logo)
              .a(com.bumptech.glide.load.resource.bitmap.i())
        }
        handleVisibility(View.VISIBLE, mIvBannerDouyinLogo, mIvBannerDouyinLogoBg)
        loadImage(mIvBannerDouyinLogo, bean.watermark!!, mLogoOptions!!)
      } else {
        handleVisibility(View.GONE, mIvBannerDouyinLogo, mIvBannerDouyinLogoBg)
      }
      TextPaintUtils.setFontWeight(mTvBannerTitle.paint, 75)
      mTvBannerTitle.text = bean.newsTitle
    } else {
      // Leaving banner mode drops the highlight and clears its image request, which also stops
      // banner clicks and banner exposure reports.
      if (mHighLights != null) {
        mHighLights = null
        ImageLoader.with(mIvWorldUpPicture.context).clear(mIvWorldUpPicture)
      }
      HiLogger.d(TAG, "setData: highlights is null, so show schedule")
      mShowType = WORLD_CUP_SCHEDULE_MODULE
      handleVisibility(View.GONE, mIvWorldUpPicture, mViewTopShader, mViewBottomShader, mIvBannerDouyinLogo, mIvBannerDouyinLogoBg, mTvBannerTitle)
      handleVisibility(View.VISIBLE, mScheduleListView)
      setScheduleData()
    }
    // Bottom buttons are rebuilt on every bind that is not skipped, in either mode.
    handleBtnUI()
  }

  /**
   * Loads the URL through the application context, applies the given options and puts the result
   * into the target view.
   */
  private fun loadImage(view: ImageView, url: String, options: RequestOptions) {
    ImageLoader.with(AppContextHolder.getAppContext()).load(url).apply(options)
        .transition(com.bumptech.glide.load.resource.bitmap.f.c()).into(view)
  }

  private fun setScheduleData() {
    // Without a schedule list the old flipper rows are left in place and no rotation is set up.
    val scheduleList = worldCupInfo?.scheduleList ?: return
    // Falls back to the current time when the bean has no request time, and rows use this value to
    // render their times.
    mRefreshDataTime = lastOfficialBean?.requestTime ?: System.currentTimeMillis()
    mFirstTimeZone = TimeUtils.getCurrentTimeZone()
    if (mScheduleCallback == null) {
      mScheduleCallback = VideoItemView { newsUrlType, newsUrl, articleNo, newsTitle, dpLink, thirdPartyUrl, btnId, clickUrl ->
        jumpToLivePage(newsUrlType, newsUrl, articleNo, newsTitle, dpLink, thirdPartyUrl, btnId, clickUrl)
      }
    }
    // Keeps only the first MAX_COUNT entries. For example, 6 schedules become 4 rows.
    if (scheduleList.size >= MAX_COUNT) {
      currentScheduleList.addAll(scheduleList.subList(0, MAX_COUNT))
    } else {
      currentScheduleList.addAll(scheduleList)
    }
    // Clears old rows first so that a rebind does not append to the previous set.
    if (mScheduleListView.childCount > 0) {
      mScheduleListView.removeAllViews()
    }
    // The install check for this package is stored for the rows and is also read by jumpToLivePage
    // and jumpToDpLinkPage when routing clicks.
    mIsTrillAppInstalled = AppInstallUtils.isAppInstalled(AppContextHolder.getAppContext(), "com.ss.android.ugc.aweme")
    currentScheduleList.forEach {
      // Inflated with no parent, and the layout root must be a WorldCupScheduleView or the cast
      // throws.
      val itemView = LayoutInflater.from(context).inflate(R.layout.jovicard_world_cup_schedule_item, null, false) as WorldCupScheduleView
      itemView.setData(it, mIsFoldState, mScheduleCallback)
      itemView.updateScheduleDataTime(mRefreshDataTime, mIsTrillAppInstalled)
      mScheduleListView.addView(itemView)
    }

    // With 4 rows the cap is 8. Playing starts only if the shared count is below 8, so a card
    // rebuilt after a full cycle stays still until resetShowTimes runs.
    if (currentScheduleList.size > 1) {
      mMaxScheduleBannerCount = currentScheduleList.size * 2
      mShowTimes = CalendarCardCallback.getInstance().getShowTimes()
      if (mShowTimes < mMaxScheduleBannerCount) {
        startPlaying()
      }
    }
  }

  /**
   * Refreshes every row with the stored refresh time and a fresh install check, and runs only in
   * schedule mode.
   */
  private fun updateScheduleDataTime() {
    if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
      mIsTrillAppInstalled = AppInstallUtils.isAppInstalled(AppContextHolder.getAppContext(), "com.ss.android.ugc.aweme")
      mScheduleListView.forEach {
        if (it is WorldCupScheduleView) {
          it.updateScheduleDataTime(mRefreshDataTime, mIsTrillAppInstalled)
        }
      }
    }
  }

  /**
   * Clears the bar and re-registers this listener on each call so that the buttons always match
   * the current content.
   */
  private fun handleBtnUI() {
    mFlightBottomBtn.setCardType("OFFICIAL_EXPRESS")
    mFlightBottomBtn.setBtnBarActionListener(this)
    mFlightBottomBtn.removeAllViewsRoot()
    val list = ArrayList<OSCardBtnInfo>()
    val bottomButtons = worldCupInfo?.bottomButtons
    if (bottomButtons!= null) {
      // Takes at most the first three buttons in order and ignores the rest. A null or empty list
      // yields an empty bar.
      if (bottomButtons.size >= 3) {
        val bean = OSCardBtnInfo(bottomButtons[0].buttonId, bottomButtons[0].buttonName)
        val bean2 = OSCardBtnInfo(bottomButtons[1].buttonId, bottomButtons[1].buttonName)
        val bean3 = OSCardBtnInfo(bottomButtons[2].buttonId, bottomButtons[2].buttonName)
        list.add(bean)
        list.add(bean2)
        list.add(bean3)
      } else if (bottomButtons.size >= 2) {
        val bean = OSCardBtnInfo(bottomButtons[0].buttonId, bottomButtons[0].buttonName)
        val bean2 = OSCardBtnInfo(bottomButtons[1].buttonId, bottomButtons[1].buttonName)
        list.add(bean)
        list.add(bean2)
      } else if (bottomButtons.size >= 1) {
        val bean = OSCardBtnInfo(bottomButtons[0].buttonId, bottomButtons[0].buttonName)
        list.add(bean)
      }
    }
    mFlightBottomBtn.showBtnView(list)
  }

  private fun handleVisibility(visibility: Int, vararg views: View) {
    for (view in views) {
      view.visibility = visibility
    }
  }

  /**
   * Matches by button id, so every entry sharing the tapped id triggers its own jump. The button
   * name is passed as the link type.
   */
  override fun btnClick(v: View?, cardType: String?, btnId: Int, btnName: String?) {
    HiLogger.d(TAG, "bottom btnClick cardType:  $cardType" + "   btnId:" + btnId)
    val bottomButtons = worldCupInfo?.bottomButtons
    if (bottomButtons != null) {
      for (bean in bottomButtons) {
        if (btnId == bean.buttonId) {
          HiLogger.d(TAG, "bottom btnClick start jump")
          jumpToLivePage(bean.newsUrlType, bean.newsUrl, bean.newsId, bean.manualNewsTitle, bean.dpLinkConfig?.dpUrl, null, bean.buttonName, bean.clickReportUrl)
        }
      }
    }
  }

  /**
   * Resumes rotation first. In schedule mode, a changed time zone since the last check makes every
   * row redraw its start time, and the new zone is then stored.
   */
  override fun onMovingIn(inMode: Int) {
    HiLogger.d(TAG, "onMovingIn: mCardVisible = $mCardVisible")
    resumePlaying()
    if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
      mFirstTimeZone?.let {
        if (!TimeUtils.isSameTimeZone(it, TimeUtils.getCurrentTimeZone())) {
          mScheduleListView.forEach {
            if (it is WorldCupScheduleView) {
              it.showMatchStartTime()
            }
          }
          mFirstTimeZone = TimeUtils.getCurrentTimeZone()
        }
      }
    }
  }

  override fun onMovingOut(outMode: Int) {
    HiLogger.d(TAG, "onMovingOut: mCardVisible = $mCardVisible, mMaxScheduleBannerCount = $mMaxScheduleBannerCount")
    // Acts only when the card is visible and rotating. Every out mode except 3 also rewinds to the
    // first row and zeroes the shared count.
    if (mCardVisible && mMaxScheduleBannerCount > 1) {
      stopAutoPlay()
      if (outMode != 3) {
        resetShowTimes()
      }
    }
  }

  override fun onNexFoldStateChanged(isFoldState: Boolean) {
    HiLogger.d(TAG, "isFoldState: $isFoldState")
    // Stores the fold state in the base-class field so that rows inflated later use it, and in
    // schedule mode existing rows adapt immediately.
    mIsFoldState = isFoldState
    if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
      mScheduleListView.forEach {
        if (it is WorldCupScheduleView) {
          it.adapterFoldableDevice(isFoldState)
        }
      }
    }
  }

  override fun onActivityLifecycleChange(lifecycleMode: Int) {
    HiLogger.d(TAG, "onActivityLifecycleChange $lifecycleMode")
    // Code 3 pauses rotation, 2 resumes it, and 4 releases images and rows the same way as a
    // removal.
    when (lifecycleMode) {
      3 -> stopAutoPlay()
      2 -> resumePlaying()
      4 -> onRemoved(true)
    }
  }

  override fun cardExpose() {
    // Banner mode reports the highlight exposure. Schedule mode reports only the row now shown,
    // and every bottom button with an exposure URL is reported in either mode.
    if (mShowType == WORLD_CUP_BANNER_MODULE) {
      reportMonitor(mHighLights?.expReportUrl)
    } else if (!worldCupInfo?.scheduleList.isNullOrEmpty()) {
      scheduleItemExposure(mScheduleListView.displayedChild)
    }
    worldCupInfo?.bottomButtons?.forEach {
      if (!TextUtils.isEmpty(it.expReportUrl)) {
        reportMonitor(it.expReportUrl)
      }
    }
  }

  /**
   * When released, only the banner image or only the schedule rows are cleared, depending on mode.
   * Either way the cached JSON is dropped and rotation stops.
   */
  override fun onRemoved(release: Boolean) {
    if (release) {
      if (mHighLights != null && mShowType == WORLD_CUP_BANNER_MODULE) {
        ImageLoader.with(mIvWorldUpPicture.context).clear(mIvWorldUpPicture)
      } else {
        mScheduleListView.forEach {
          if (it is WorldCupScheduleView) {
            it.clearImageLoader()
          }
        }
        mScheduleListView.removeAllViews()
      }
    }
    lastOfficialBeanStr = null
    stopAutoPlay()
  }

  override fun moreClick() {
    HiLogger.d(TAG, "Click ignore")
  }

  /**
   * Appends "_3" in schedule mode and "_4" in banner mode. With a null bean, Kotlin string
   * concatenation yields "null_3" or "null_4".
   */
  override fun getCardStatus(): String {
    return if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
      lastOfficialBean?.cardId + "_3"
    } else {
      lastOfficialBean?.cardId + "_4"
    }
  }

  override fun getCardPrivateData(): String {
    // Returns module and news id JSON only in banner mode, and an empty string otherwise. The
    // module label is read from resources once and then cached.
    if (mShowType == WORLD_CUP_BANNER_MODULE) {
      val jsonObject = JSONObject()
      if (TextUtils.isEmpty(mBannerModule)) {
        mBannerModule = mContext.resources.getString(R.string.jovicard_world_cup_banner_module)
      }
      jsonObject.put("module", mBannerModule)
      jsonObject.put("news_id", mHighLights?.newsId)
      return jsonObject.toString()
    }
    return ""
  }

  override fun onNightModeChange(isNightMode: Boolean) {
    HiLogger.d(TAG, "onNightModeChange:$isNightMode")
    if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
      mScheduleListView.forEach {
        if (it is WorldCupScheduleView) {
          it.onNightModeChanged(isNightMode)
        }
      }
    }
  }

  override fun onScrollStart() {
    HiLogger.d(TAG, "onScrollStart")
    // Pauses only while a rotation is still unfinished, so scrolling a card that has completed its
    // cycle changes nothing.
    if (mMaxScheduleBannerCount > 1 && mShowTimes < mMaxScheduleBannerCount) {
      stopAutoPlay()
    }
  }

  override fun onScrollStop() {
    HiLogger.d(TAG, "onScrollStop")
    resumePlaying()
  }

  /**
   * Resumes only if the card is visible, has more than one row, is at least 70% visible and has a
   * nonzero screen y. Row times refresh only when these checks pass.
   */
  private fun resumePlaying() {
    HiLogger.d(TAG, "Resume playing.")
    if (!mCardVisible || mMaxScheduleBannerCount <= 1) {
      return
    }
    var p = BaseUtils.getVisiblePercent(this)
    val y = BaseUtils.getViewLocationY(this)
    HiLogger.d(TAG, "percent $p y $y")
    if (p < 0.7f || y == 0) return
    if (mShowTimes < mMaxScheduleBannerCount) {
      startPlaying()
    }
    updateScheduleDataTime()
  }

  internal fun stopAutoPlay() {
    if (mIsPlaying) {
      HiLogger.d(TAG, "stop playing showTimes = $mShowTimes")
      mIsPlaying = false
      mHandler?.removeCallbacks(mScheduleAnimationRunnable)
    } else {
      HiLogger.d(TAG, "It has been stopped.")
    }
  }

  private fun startPlaying() {
    if (mIsPlaying) {
      HiLogger.d(TAG, "Current schedule is playing")
      return
    }
    // Zero means banner mode, a single row, or no bind yet, so no runnable is posted.
    if (mMaxScheduleBannerCount == 0) {
      HiLogger.d(TAG, "Don't need banner.")
      return
    }
    // Restores the shown row and count from the shared CalendarCardCallback store, so a rebuilt
    // card continues where the previous one stopped.
    if (mScheduleListView.displayedChild != CalendarCardCallback.getInstance().getDisplayedChild()) {
      mScheduleListView.displayedChild = CalendarCardCallback.getInstance().getDisplayedChild()
    }
    mShowTimes = CalendarCardCallback.getInstance().getShowTimes()
    if (mHandler == null) {
      mHandler = Handler(Looper.getMainLooper())
    }
    HiLogger.d(TAG, "Start playing schedule...")
    // Removing before posting prevents a second pending flip, and the first flip comes
    // ANIMATION_DURATION ms after start.
    mHandler?.removeCallbacks(mScheduleAnimationRunnable)
    mHandler?.postDelayed(mScheduleAnimationRunnable, ANIMATION_DURATION)
    mIsPlaying = true
  }

  private fun resetShowTimes() {
    HiLogger.d(TAG, "resetShowTimes: $mShowTimes" + ", mMaxBannerCount = $mMaxScheduleBannerCount" + ", mScheduleListView.displayedChild = ${mScheduleListView.displayedChild}")
    // Rewinds the flipper only if something was shown. The local and shared counts are zeroed
    // either way.
    if (mShowTimes > 0 && mMaxScheduleBannerCount > 1) {
      if (mScheduleListView.displayedChild > 0) mScheduleListView.displayedChild = 0
    }
    mShowTimes = 0
    CalendarCardCallback.getInstance().setShowTimes(0)
    CalendarCardCallback.getInstance().setDisplayedChild(0)
  }


  /**
   * Without a third-party URL, routing goes to jumpToDpLinkPage. With one and the app installed,
   * it tries that link, then the dp link if the type is dp-link, then H5. Without the app, a
   * dp-link type opens the store, and anything else opens H5. The click URL is reported once at
   * the end.
   */
  private fun jumpToLivePage(newsUrlType: String?, newsUrl: String?, newsId: String?, newsTitle: String?, dpLinkUrl: String?, thirdPartyUrl: String?, linkResType: String, clickUrl: String?) {
    if (TextUtils.isEmpty(thirdPartyUrl)) {
      jumpToDpLinkPage(newsUrlType, newsUrl, newsId, newsTitle, dpLinkUrl, linkResType)
    } else {
      if (mIsTrillAppInstalled) {
        val instant = getOfficialExpressCard()
        val mainAppModuleService = instant?.iMainAppModuleService
        if (mainAppModuleService != null) {
          // If the service is missing, nothing is opened, but the click URL is still reported
          // below.
          if (mainAppModuleService.jumpToDeeplink4App(
                  thirdPartyUrl!!, "com.ss.android.ugc.aweme", mContext, "OFFICIAL_EXPRESS", true)) {
            onOpViewCallBack?.onJump(JUMP_TYPE_APP, linkResType, "com.ss.android.ugc.aweme")
          } else {
            //直播链接跳转失败，则尝试dplink跳转抖音，否则h5跳转
            if (TextUtils.equals(newsUrlType, NEWS_TYPE_DPLINK) && !TextUtils.isEmpty(dpLinkUrl)) {
              // Reports and returns here, so the report at the end of the method is not sent a
              // second time on this path.
              if (mainAppModuleService.jumpToDeeplink4App(dpLinkUrl!!, "com.ss.android.ugc.aweme", mContext, "OFFICIAL_EXPRESS", true)) {
                onOpViewCallBack?.onJump(JUMP_TYPE_APP, linkResType, "com.ss.android.ugc.aweme")
                reportMonitor(clickUrl)
                return
              }
            }
            jumpToH5Page(newsUrl, newsId, newsTitle)
            onOpViewCallBack?.onJump(JUMP_TYPE_H5, linkResType, newsUrl)
          }
        }
      } else if (TextUtils.equals(newsUrlType, NEWS_TYPE_DPLINK) && !TextUtils.isEmpty(dpLinkUrl)) {
        // The store route counts as success unless launching it throws, so H5 is used only on an
        // exception.
        if (jumpToAppStore4Download()) {
          onOpViewCallBack?.onJump(JUMP_TYPE_OTHER, linkResType)
        } else {
          jumpToH5Page(newsUrl, newsId, newsTitle)
          onOpViewCallBack?.onJump(JUMP_TYPE_H5, linkResType,newsUrl)
        }
      } else {
        jumpToH5Page(newsUrl, newsId, newsTitle)
        onOpViewCallBack?.onJump(JUMP_TYPE_H5, linkResType,newsUrl)
      }
    }
    reportMonitor(clickUrl)
  }

  /**
   * Uses the app deeplink only for dp-link type with a non-empty URL. It falls back to the store
   * when the app is missing and to H5 otherwise, and each route calls onJump with its own jump
   * type.
   */
  private fun jumpToDpLinkPage(jumpType: String?, newsUrl: String?, articleNo: String?, newsTitle: String?, dpLinkUrl: String?, linkResType: String) {
    if (TextUtils.equals(jumpType, NEWS_TYPE_DPLINK) && !TextUtils.isEmpty(dpLinkUrl)) {
      if (mIsTrillAppInstalled) {
        val instant = getOfficialExpressCard()
        val mainAppModuleService = instant?.iMainAppModuleService
        if (mainAppModuleService != null) {
          if (mainAppModuleService.jumpToDeeplink4App(dpLinkUrl!!, "com.ss.android.ugc.aweme", mContext, "OFFICIAL_EXPRESS", true)) {
            onOpViewCallBack?.onJump(JUMP_TYPE_APP, linkResType, "com.ss.android.ugc.aweme")
          } else {
            jumpToH5Page(newsUrl, articleNo, newsTitle)
            onOpViewCallBack?.onJump(JUMP_TYPE_H5, linkResType, newsUrl)
          }
        }
      } else if (jumpToAppStore4Download()) {
        onOpViewCallBack?.onJump(JUMP_TYPE_OTHER, linkResType)
      } else {
        jumpToH5Page(newsUrl, articleNo, newsTitle)
        onOpViewCallBack?.onJump(JUMP_TYPE_H5, linkResType, newsUrl)
      }
    } else {
      jumpToH5Page(newsUrl, articleNo, newsTitle)
      onOpViewCallBack?.onJump(JUMP_TYPE_H5, linkResType,newsUrl)
    }
  }

  /**
   * A null URL returns silently and an empty one only logs. URLs carrying the news marker open the
   * in-app news detail, and all others open as a web page with the given title.
   */
  private fun jumpToH5Page(newsUrl: String?, articleNo: String?, newsManualTitle: String?) {
    if (newsUrl == null) {
      return
    }
    if (TextUtils.isEmpty(newsUrl)) {
      HiLogger.d(TAG, "jumpToH5Page is empty")
    } else if (newsUrl.contains("vivoBusiness=hiboardnews")) {
      HiLogger.d(TAG, "jumpToH5Page common newsContent:$newsUrl")
      jumpToNewsDetail(newsUrl, articleNo)

    } else {
      HiLogger.d(TAG, "jumpToH5Page default cp h5:$newsUrl")
      SettingsLauncher.openWebPage(mContext, newsUrl, newsManualTitle, 5, true)
    }
  }

  /**
   * Passes the article id, URL and flags as JSON extras and launches by explicit class name
   * through the service. Any exception is logged, not thrown.
   */
  private fun jumpToNewsDetail(newsUrl: String, articleNo: String?) {
    try {
      val intent = Intent()
      val obj = JSONObject()
      obj.put("articleNo", articleNo ?: "")
      obj.put("originalUrl", newsUrl)
      obj.put("topic", false)
      intent.putExtra("single_news_info_json", obj.toString())
      intent.putExtra("need_second_jump", false)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      // Hides the detail page from recents whenever BaseUtils says this context should not show
      // there.
      if (!BaseUtils.needShowInRecents(mContext)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      }
      intent.setClassName(
          "com.vivo.hiboard", "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity")

      val instant = getOfficialExpressCard()
      val mainAppModuleService = instant?.iMainAppModuleService
      if (mainAppModuleService != null) {
        // Launched through the service with the default keyguard value, and an unlock event
        // follows only when the keyguard is not locked.
        mainAppModuleService.startToActivityFromDismiss(intent, mContext, KEYGUARD_JUMP_DEFAULT_VALUE, "OFFICIAL_EXPRESS")
        if (!mainAppModuleService.isKeyguardLocked()) {
          //处于解锁状态，发送解锁的event事件
          org.greenrobot.eventbus.c.a().d(DismissKeyguardEvent())
        }
      }
    } catch (e: Exception) {
      HiLogger.e(TAG, "start activity error", e)
    }
  }

  /**
   * Returns true even when the service is missing and nothing starts. Only an exception makes it
   * return false.
   */
  private fun jumpToAppStore4Download(): Boolean {
    var jumpAppStoreSuccess = true
    try {
      val intent = Intent()
      // Builds a market details URI that names the package by its id query parameter.
      val uri =
          Uri.Builder()
              .scheme("market")
              .authority("details")
              .appendQueryParameter(
                  "id", "com.ss.android.ugc.aweme")
              .build()
      intent.setPackage("com.evmerel.appstore")
      intent.data = uri
      val params = HashMap<String, String>()
      params["th_name"] = "com.vivo.hiboard"
      params["is_auto_down"] = "false"
      params["th_version"] = "6162110"
      intent.putExtra("param", params as Serializable)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      val instant = getOfficialExpressCard()
      val mainAppModuleService = instant?.iMainAppModuleService
      mainAppModuleService?.startToActivityFromDismiss(intent, mContext, -1, "OFFICIAL_EXPRESS")
    } catch (e: Exception) {
      HiLogger.e(TAG, "start appstore error", e)
      jumpAppStoreSuccess = false
    }
    return jumpAppStoreSuccess
  }

  /**
   * The flipper index matches the schedule list index because rows are added in list order from
   * its first entry.
   */
  internal fun scheduleItemExposure(currentIndex: Int) {
    if ((worldCupInfo?.scheduleList?.size ?: 0) < currentIndex) return
    HiLogger.d(TAG, "currentIndex = $currentIndex")
    reportMonitor(worldCupInfo!!.scheduleList!![currentIndex].expReportUrl)

  }

  /**
   * Skipped for an empty URL or when the switch state is 0. Otherwise it fills the macros and
   * sends the URL through the news service.
   */
  private fun reportMonitor(reqUrl: String?) {
    if (TextUtils.isEmpty(reqUrl)) {
      return
    }
    if (CmSwitchManager.getInstance().getSwitchState() == 0) {
      return
    }
    if (TextUtils.isEmpty(mIp)) {
      mIp = BaseUtils.getIpAddress(AppContextHolder.getAppContext())
    }
    if (TextUtils.isEmpty(mOaid)) {
      mOaid = EncodeUtils.md5(DeviceUtils.getOaid(context).toByteArray()).toString()
    }

    val macroMap: MutableMap<String, String> = HashMap()
    macroMap["__OS__"] = "0"
    macroMap["__IP__"] = mIp ?: ""
    // Only one device id macro is filled: OAID when it is available, or an MD5 of the device id
    // otherwise.
    if (TextUtils.isEmpty(mOaid)) {
      if (TextUtils.isEmpty(mImeiMd5)) {
        mImeiMd5 = EncodeUtils.md5(DeviceUtils.getDeviceId(context).toByteArray()).toString()
      }
      macroMap["__IMEI__"] = mImeiMd5 ?: ""
    } else {
      macroMap["__OAID__"] = mOaid!!
    }
    macroMap["__UA__"] = getUserAgent()
    var realUrl: String = reqUrl!!
    // Replaces every occurrence of each macro. For example, "a?os=__OS__&ip=__IP__" becomes
    // "a?os=0&ip=" followed by the cached address.
    for ((macro, value) in macroMap.entries) {
      if (reqUrl.contains(macro)) {
        realUrl = realUrl.replace(macro, value)
      }
    }
    // The news service is looked up by name once and then reused. If the lookup returns null, the
    // report is dropped.
    if (mNewsModuleService == null) {
      mNewsModuleService = FrameServiceManager.getInstance().getService("newsService") as INewsModuleService?
    }
    mNewsModuleService?.sendReqStrictByAd(realUrl, 1)
  }

  private fun getUserAgent(): String {
    // Built once as "<mirafen name>/<version>(iPhone; Android <version>)" and then encoded with
    // EncodeUtils.
    if (TextUtils.isEmpty(mUserAgent)) {
      val buffer = StringBuilder()
      buffer.append(mContext.resources.getString(R.string.mirafen_name))
      buffer.append("/")
      buffer.append(AppInstallUtils.getVersionName(AppContextHolder.getAppContext()))
      buffer.append("(iPhone; ")
      buffer.append("Android ")
      buffer.append(DeviceUtils.getAndroidVersion())
      buffer.append(")")
      mUserAgent = EncodeUtils.encode(buffer.toString())
    }
    return mUserAgent ?: ""
  }


  /**
   * Declared inner so that it reads and updates the view's count, flipper and handler directly.
   */
  inner class ScheduleAnimationRunnable : Runnable {

    /**
     * Each tick advances the flipper one child, reports exposure for the newly shown schedule item
     * and re-posts itself every ANIMATION_DURATION ms. It does nothing unless the host reports it
     * is in mirafen and the show count is below the cap. Once the count hits the cap it stops
     * itself. Either way the count and displayed child are written back to CalendarCardCallback,
     * so the next card instance resumes at the same position.
     */
    override fun run() {
      HiLogger.d(TAG, "showNewsRunnable showTime = $mShowTimes" + ", mMaxBannerCount = $mMaxScheduleBannerCount" + ",  mInMirafen = ${CardStatManager.getInstance().isInMirafen()}")
      if (CardStatManager.getInstance().isInMirafen() && mShowTimes < mMaxScheduleBannerCount) {
        // With no handler there is nothing to re-post to, so the tick ends without flipping.
        if (mHandler == null) return
        mShowTimes += 1
        mScheduleListView.showNext()
        scheduleItemExposure(mScheduleListView.displayedChild)
        // Re-posting comes before the cap check, so stopAutoPlay then removes this just-posted
        // flip. For example, with a cap of 8 the eighth tick is the last one.
        mHandler?.postDelayed(this, ANIMATION_DURATION)
        if (mShowTimes == mMaxScheduleBannerCount) {
          stopAutoPlay()
        }
        CalendarCardCallback.getInstance().setShowTimes(mShowTimes)
        CalendarCardCallback.getInstance().setDisplayedChild(mScheduleListView.displayedChild)
      }
    }
  }

  companion object {
    private const val TAG = "WorldCupView"
    /**
     * Upper bound on schedule rows shown in the flipper.
     */
    private const val MAX_COUNT = 4
    const val BUTTON_TYPE_OTHER_MODULE = "6"
    const val BUTTON_TYPE_LIVING_MODULE = "7"
    const val BUTTON_TYPE_REPLAY_MODULE = "8"
    private const val BUTTON_TYPE_BANNER_MODULE = "9"
    /**
     * Delay in milliseconds before the first flip and between later flips.
     */
    private const val ANIMATION_DURATION = 5000L
    private const val JUMP_TYPE_APP = "2"
    private const val JUMP_TYPE_H5 = "1"
    private const val JUMP_TYPE_OTHER = "4"
    private const val TYPE_AD = 1
    private const val NEWS_TYPE_DPLINK = "1"
    private const val KEYGUARD_JUMP_DEFAULT_VALUE = -1
    private const val BUTTON_TYPE_JOVI_BUTTON = 5
    private const val WORLD_CUP_SCHEDULE_MODULE = 1
    private const val WORLD_CUP_BANNER_MODULE = 2

    private const val KEY_IMEI_MD5 = "__IMEI__"
    private const val KEY_OAID = "__OAID__"
    private const val KEY_IP = "__IP__"
    private const val KEY_OS = "__OS__"
    private const val KEY_UA = "__UA__"
  }
}

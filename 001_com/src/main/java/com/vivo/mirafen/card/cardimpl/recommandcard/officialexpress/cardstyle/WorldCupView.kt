/*
 * Renders a recommendation card that shows either a single highlight banner or a rotating list of
 * match schedule items, and routes taps to a deep link, an app-store page or a web page. setData
 * serializes the incoming bean to skip identical rebinds, picks banner mode when highlights exist
 * and schedule mode otherwise, and then has handleBtnUI rebuild the bottom buttons. In schedule
 * mode a ScheduleRunnable on a main-looper Handler flips the ViewFlipper every ANIMATION_DURATION,
 * and its progress is stored in the shared CardExposureHelper, where startPlaying reads it back.
 * Host callbacks for scrolling, moving in or out, attaching and lifecycle changes start or stop
 * that rotation. Exposure and click tracking URLs get device placeholders filled in before they
 * are sent through the news service.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress.cardstyle

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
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

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.EncodeUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.WoHighLights
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.WoSchedule
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.WorldCupInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress.baseview.BaseOfficialView
import com.vivo.mirafen.card.cardimpl.recommandcard.widget.WorldCupScheduleView
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.ktx.forEachView
import com.vivo.mirafen.ktx.toJson2
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.news.model.OSCardBtnInfo
import com.vivo.mirafen.ui.widget.OSCustomBottomButton
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.widgetcard.R

import app.card.exposure.CardExposureHelper
import app.event.AppletUrlState
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import app.log.AppLog

import eventbus.EventBus2

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import news.cards.NewsActionHandler

import org.json.JSONObject

import app.viewclick.OpViewCallback

/**
 * @Classname WorldCupView
 * @Description 世界杯卡片
 */
class WorldCupView : BaseOfficialView, OSCustomBottomButton.OnBtnClickListener {

    /**
     * Current display mode: WORLD_CUP_SCHEDULE_MODULE (1, the default) or WORLD_CUP_BANNER_MODULE
     * (2). setData sets it, and most callbacks branch on it.
     */
    private var mShowType = 1
    /**
     * The next three fields cache device values used by reportMonitor. Each is looked up only
     * while it is still empty.
     */
    private var mOaid: String? = null
    private var mIp: String? = null
    private var mImeiMd5: String? = null
    /**
     * Number of flips the rotation may make: twice the shown item count when there is more than
     * one item, otherwise 0. A value of 0 makes startPlaying return early.
     */
    private var mMaxScheduleBannerCount = 0
    /**
     * Flips done so far in the current rotation. It is compared against mMaxScheduleBannerCount
     * and copied into CardExposureHelper.exposureCount.
     */
    private var mShowTimes = 0
    private var mHighLights: WoHighLights? = null
    private var worldCupInfo: WorldCupInfo? = null
    /**
     * Guards startPlaying against posting the runnable twice. stopAutoPlay only removes callbacks
     * while this is set.
     */
    private var mIsPlaying = false
    private var mBannerModule: String? = null

    /**
     * Timestamp handed to each schedule item's updateScheduleDataTime. It comes from the bean's
     * requestTime, or from the clock when that is absent or when onScheduleCardUpdateTime fires.
     */
    private var mRefreshDataTime = 0L
    /**
     * JSON form of the last bean bound by setData. An equal string makes setData return early, and
     * onRemoved clears it so the next setData rebinds.
     */
    private var lastOfficialBeanStr: String? = null
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. resumePlaying and onMovingOut act
     * only while it is true.
     */
    private var mCardVisible = false
    private var lastOfficialBean: OfficialExpressBean? = null
    private lateinit var mViewTopShader: View
    private lateinit var mViewBottomShader: View
    private lateinit var mTvBannerTitle: TextView
    private lateinit var mFlightBottomBtn: OSCustomBottomButton
    private lateinit var mIvWorldUpPicture: CustomRoundImageView
    private lateinit var mIvBannerDouyinLogoBg: View
    private lateinit var mIvBannerDouyinLogo: ImageView
    private var mImageOptions: RequestOptions? = null
    private var mLogoOptions: RequestOptions? = null
    /**
     * Time zone name recorded when schedule data was bound. onMovingIn compares it with the
     * current zone to decide whether match start times must be redrawn.
     */
    private var mFirstTimeZone: String? = null
    /**
     * URL-encoded user agent, built once by getUserAgent.
     */
    private var mUserAgent:String? = null

    /**
     * Items currently shown in the flipper, capped at MAX_COUNT. setData clears it, and
     * setScheduleData then appends to it and inflates one view per entry.
     */
    private val currentScheduleList = CopyOnWriteArrayList<WoSchedule>()
    /**
     * Created lazily on the main looper by startPlaying. It is internal, so code in the same
     * module can reach it.
     */
    internal var mHandler: Handler? = null
    internal lateinit var mScheduleListView: ViewFlipper
    private var mScheduleCallback: NewsActionHandler? = null
    private var onOpViewCallBack: OpViewCallback? = null
    /**
     * A single runnable instance is kept so that removeCallbacks in startPlaying and stopAutoPlay
     * can cancel exactly the pending flip.
     */
    private val mScheduleAnimationRunnable = ScheduleRunnable()

    /**
     * One rotation step. It runs only while the app reports isInMirafen, the flip budget is not
     * used up and a handler exists. Example with 4 items: the budget is 8, and after the 8th
     * showNext the flipper has cycled twice and is back on child 0.
     */
    private inner class ScheduleRunnable : Runnable {
        override fun run() {
            AppLog.d(TAG, "showNewsRunnable showTime = $mShowTimes, mMaxBannerCount = $mMaxScheduleBannerCount,  mInMirafen = ${MiraFenStatusManager.getInstance().isInMirafen}")
            if (MiraFenStatusManager.getInstance().isInMirafen && mShowTimes < mMaxScheduleBannerCount && mHandler != null) {
                ++mShowTimes
                // ViewFlipper.showNext wraps from the last child to the first, so the index never
                // runs past childCount.
                mScheduleListView.showNext()
                scheduleItemExposure(mScheduleListView.displayedChild)
                // The next step is posted before the budget check. When this flip was the last
                // one, stopAutoPlay right below removes that just-posted callback.
                mHandler?.postDelayed(this, ANIMATION_DURATION)
                if (mShowTimes == mMaxScheduleBannerCount) {
                    stopAutoPlay()
                }
                // Progress is written to the shared helper so that startPlaying and
                // setScheduleData can restore the same flip count and child index later.
                CardExposureHelper.instance.exposureCount = mShowTimes
                CardExposureHelper.instance.cardCount = mScheduleListView.displayedChild
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Builds "<app name>/<app version>(iPhone; Android <release>)", URL-encodes it and caches it
     * in mUserAgent. It returns an empty string only if the encoder yields null or empty.
     */
    private fun getUserAgent():String{
        if (TextUtils.isEmpty(mUserAgent)) {
            mUserAgent = EncodeUtils.urlEncode(mContext.resources.getString(R.string.mirafen_name) + "/" +
                    AppUtils2.getMirafenVersion(AppContextProvider.getContext()) + "(iPhone; Android " + SystemPropertyUtil2.getReleaseVersion() + ")")
        }
        return mUserAgent ?: ""
    }

    /**
     * Rebuilds the bottom bar from worldCupInfo.bottomButtons. Only the first three buttons are
     * used: a list of 5 yields 3 views, and a null or empty list clears the bar. Clicks come back
     * through btnClick because this view registers itself as the listener.
     */
    private fun handleBtnUI() {
        mFlightBottomBtn.cardType = "OFFICIAL_EXPRESS"
        mFlightBottomBtn.setBtnBarActionListener(this)
        mFlightBottomBtn.removeAllViewsRoot()
        val mtcBottomBtnViews: ArrayList<OSCardBtnInfo> = java.util.ArrayList();
        worldCupInfo?.bottomButtons?.let { bottomButton ->
            if (bottomButton.size >= 3) {
                val mWoBottomBtn1 = OSCardBtnInfo(bottomButton[0].buttonId, bottomButton[0].buttonName)
                val mWoBottomBtn2 = OSCardBtnInfo(bottomButton[1].buttonId, bottomButton[1].buttonName)
                val mWoBottomBtn3 = OSCardBtnInfo(bottomButton[2].buttonId, bottomButton[2].buttonName)
                mtcBottomBtnViews.add(mWoBottomBtn1)
                mtcBottomBtnViews.add(mWoBottomBtn2)
                mtcBottomBtnViews.add(mWoBottomBtn3)
            } else if (bottomButton.size >= 2) {
                val mWoBottomBtn1 = OSCardBtnInfo(bottomButton[0].buttonId, bottomButton[0].buttonName)
                val mWoBottomBtn2 = OSCardBtnInfo(bottomButton[1].buttonId, bottomButton[1].buttonName)
                mtcBottomBtnViews.add(mWoBottomBtn1)
                mtcBottomBtnViews.add(mWoBottomBtn2)
            } else if (bottomButton.size >= 1) {
                val mWoBottomBtn1 = OSCardBtnInfo(bottomButton[0].buttonId, bottomButton[0].buttonName)
                mtcBottomBtnViews.add(mWoBottomBtn1)
            }
        }
        mFlightBottomBtn.showBtnView(mtcBottomBtnViews)
    }

    /**
     * Applies one visibility value to every passed view. setData uses it to swap between the
     * banner views and the schedule flipper.
     */
    private fun handleVisibility(visibility: Int, vararg views: View) {
        for (view in views) {
            view.visibility = visibility
        }
    }

    /**
     * Opens the store detail page for the hard-coded app package, through the intent's market URI,
     * target package and "param" extra map. The result reflects only whether an exception was
     * thrown while building and handing off the intent.
     */
    private fun jumpToAppStore4Download(): Boolean {
        try {
            val intent = Intent()
            val uri = Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", "com.ss.android.ugc.aweme").build()
            intent.setPackage("com.evmerel.appstore")
            intent.data = uri
            val map: HashMap<String, String> = HashMap()
            map["th_name"] = "com.vivo.mirafen"
            map["is_auto_down"] = "false"
            map["th_version"] = "77005000"
            intent.putExtra("param", map)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Started through the main-app service with source tag "OFFICIAL_EXPRESS". If
            // officialExpressCard or its service is null, nothing starts but true is still
            // returned.
            officialExpressCard?.iMainAppModuleService?.startToActivityFromDismiss(intent, mContext, -1, "OFFICIAL_EXPRESS")
            return true
        } catch (e: Exception) {
            AppLog.e(TAG, "start appstore error", e)
            return false
        }
    }

    /**
     * Fallback chain used when there is no live URL. It tries the deep link only for newsUrlType
     * "1" with a non-empty dpLink. If the app is installed, the deep link is tried and a failure
     * falls back to H5. If it is not installed, the app store is tried and a failure falls back to
     * H5. Any other case goes straight to H5. Each branch reports its jump type to
     * onOpViewCallBack.
     */
    private fun jumpToDpLinkPage(newsUrlType: String?, newsUrl: String?, newsId: String?, newsTitle: String?, dpLink: String?, buttonType: String?) {
        if (TextUtils.equals("1", newsUrlType) && !TextUtils.isEmpty(dpLink)) {
            if (AppUtils2.isAppInstalled(AppContextProvider.getContext(), "com.ss.android.ugc.aweme")) {
                // If officialExpressCard or its service is null, this whole branch is skipped and
                // no jump or callback happens.
                officialExpressCard?.iMainAppModuleService?.let { service ->
                    if (service.jumpToDeeplink4App(dpLink!!, "com.ss.android.ugc.aweme", mContext, "OFFICIAL_EXPRESS", true)) {
                        onOpViewCallBack?.onOpClick(JUMP_TYPE_APP, buttonType, "com.ss.android.ugc.aweme")
                        AppLog.d(TAG, "Jump trill because of no live.")
                    } else {
                        jumpToH5Page(newsUrl, newsId, newsTitle)
                        onOpViewCallBack?.onOpClick(JUMP_TYPE_H5, buttonType, newsUrl)
                        AppLog.d(TAG, "Jump h5 because of no live and failed to trill.")
                    }
                }
            } else {
                if (jumpToAppStore4Download()) {
                    onOpViewCallBack?.onOpClick(JUMP_TYPE_OTHER, buttonType)
                    AppLog.d(TAG, "Jump app store because of no live.")
                } else {
                    jumpToH5Page(newsUrl, newsId, newsTitle)
                    onOpViewCallBack?.onOpClick(JUMP_TYPE_H5, buttonType, newsUrl)
                    AppLog.d(TAG, "Jump h5 because of no live and failed to app store.")
                }
            }
        } else {
            jumpToH5Page(newsUrl, newsId, newsTitle)
            onOpViewCallBack?.onOpClick(JUMP_TYPE_H5, buttonType, newsUrl)
            AppLog.d(TAG, "Jump h5 because of no live and no trill.")
        }
    }

    /**
     * 跳转到H5页面
     */
    private fun jumpToH5Page(newsUrl: String?, newsId: String?, newsManualTitle: String?) {
        // A null or empty URL does nothing. URLs carrying the news-business marker open the in-app
        // news detail page, and all others open the generic operation page with the manual title.
        newsUrl?.let {
            if (TextUtils.isEmpty(it)) {
                AppLog.d(TAG, "jumpToH5Page is empty")
                return
            }
            if (it.contains("vivoBusiness=hiboardnews")) {//跳转新闻H5落地页
                AppLog.d(TAG, "jumpToH5Page common newsContent:$it")
                jumpToNewsDetail(it, newsId)
            } else {//默认跳转cp h5页面
                AppLog.d(TAG, "jumpToH5Page default cp h5:$it")
                JumpUtils3.startOperationActivity(mContext, it, newsManualTitle, 5, true)
            }
        }
    }

    /**
     * Entry point for every click: schedule items, bottom buttons and the banner. With a live URL
     * and the app installed, it tries the live deep link, then the dpLink for type "1", then H5.
     * Without the app, it goes to the store for type "1" with a dpLink, or else to H5. An empty
     * liveUrl delegates to jumpToDpLinkPage.
     */
    private fun jumpToLivePage(newsUrlType: String?, newsUrl: String?, newsId: String?, newsTitle: String?, dpLink: String?, liveUrl: String?, buttonType: String?, reportClickUrl: String?) {
        if (TextUtils.isEmpty(liveUrl)) {
            jumpToDpLinkPage(newsUrlType, newsUrl, newsId, newsTitle, dpLink, buttonType)
            AppLog.d(TAG, "No live")
        } else {
            if (AppUtils2.isAppInstalled(AppContextProvider.getContext(), "com.ss.android.ugc.aweme")) {
                officialExpressCard?.iMainAppModuleService?.let { service ->
                    if (service.jumpToDeeplink4App(liveUrl!!, "com.ss.android.ugc.aweme", mContext, "OFFICIAL_EXPRESS", true)) {
                        onOpViewCallBack?.onOpClick(JUMP_TYPE_APP, buttonType, "com.ss.android.ugc.aweme")
                        AppLog.d(TAG, "Jump trill live success.")
                    } else {
                        if (TextUtils.equals("1", newsUrlType) && !TextUtils.isEmpty(dpLink)) {
                            if (service.jumpToDeeplink4App(dpLink!!, "com.ss.android.ugc.aweme", mContext, "OFFICIAL_EXPRESS", true)) {
                                onOpViewCallBack?.onOpClick(JUMP_TYPE_APP, buttonType, "com.ss.android.ugc.aweme")
                                AppLog.d(TAG, "Jump trill other page because of failed to live.")
                                // This early return skips the reportMonitor call at the end, so
                                // the click URL is still reported exactly once on this path.
                                reportMonitor(reportClickUrl)
                                return
                            }
                        }
                        jumpToH5Page(newsUrl, newsId, newsTitle)
                        onOpViewCallBack?.onOpClick(JUMP_TYPE_H5, buttonType, newsUrl)
                        AppLog.d(TAG, "Fix jump h5 because of failed to trill.")
                    }
                }
            } else {
                if (TextUtils.equals("1", newsUrlType) && !TextUtils.isEmpty(dpLink) && jumpToAppStore4Download()) {
                    onOpViewCallBack?.onOpClick(JUMP_TYPE_OTHER, buttonType)
                    AppLog.d(TAG, "Jump app store because of no trill.")
                } else {
                    jumpToH5Page(newsUrl, newsId, newsTitle)
                    onOpViewCallBack?.onOpClick(JUMP_TYPE_H5, buttonType, newsUrl)
                    AppLog.d(TAG, "Jump h5 because of no trill.")
                }
            }
        }
        // The click tracking URL is reported on every path that reaches here, whether or not a
        // jump actually started.
        reportMonitor(reportClickUrl)
    }

    /**
     * 跳转新闻详情页
     */
    private fun jumpToNewsDetail(newsUrl: String?, articleNo: String?) {
        // Packs the article number (empty when null), the URL and topic=false into the JSON extra
        // read by the detail activity, and starts that activity in a new, cleared task. Any
        // exception is logged and swallowed.
        try {
            val intent = Intent()
            val jsonObject = JSONObject().apply {
                put("articleNo", articleNo ?: "")
                put("originalUrl", newsUrl)
                put("topic", false)
            }
            intent.putExtra("single_news_info_json", jsonObject.toString())
            intent.putExtra("need_second_jump", false)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            if (!BaseUtils.isNewsBackgroundSupported(mContext)) {
                intent.addFlags(0x00800000)
            }

            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity")
            officialExpressCard?.run {
                iMainAppModuleService?.startToActivityFromDismiss(intent, mContext, -1, "OFFICIAL_EXPRESS")
                // The AppletUrlState event is posted only when the service reports an unlocked
                // keyguard. A null service compares unequal to false, so no event is sent.
                if (iMainAppModuleService?.isKeyguardLocked == false) {
                    EventBus2.getDefault().post(AppletUrlState())
                }
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "start  activity error", e)
        }
    }

    /**
     * Loads imgUrl with the given options and a cross-fade. The loader is created from the
     * application context rather than the view's context.
     */
    private fun loadImage(imgView: ImageView, imgUrl: String?, requestOptions: RequestOptions) {
        ImageLoaderFactory.createImageLoader(AppContextProvider.getContext()).load(imgUrl).apply(requestOptions)
                .transform(BitmapTransitionOptions.withCrossFade()).intoImageView(imgView)
    }

    /**
     * 上报监测点
     */
    private fun reportMonitor(reqUrl: String?) {
        // Sends a tracking URL after swapping in device placeholders. Nothing is sent for an empty
        // URL, or when NetworkManager reports network type 0.
        if (TextUtils.isEmpty(reqUrl)) {
            return
        }
        if (NetworkManager.getInstance().getNetworkType() != 0) {
            //替换链接中的OS、IP、OAID或IMEI_MD5、UA参数
            if (TextUtils.isEmpty(mIp)) {
                mIp = BaseUtils.getIpAddress(AppContextProvider.getContext())
            }

            if (TextUtils.isEmpty(mOaid)) {
                val oaid = SystemPropertyUtil2.getOaid(context)
                mOaid = EncodeUtils.md5Hex(oaid.toByteArray()).toString()
            }
            // Placeholder map: __OS__ is "0", __IP__ is the cached IP, either __OAID__ or __IMEI__
            // carries a hashed id, and __UA__ is the encoded user agent. Example:
            // "x?os=__OS__&ip=__IP__" becomes "x?os=0&ip=<ip>".
            val adMonitorReqParams = HashMap<String, String>()
            adMonitorReqParams[KEY_OS] = "0"
            adMonitorReqParams[KEY_IP] = mIp ?: ""
            if (TextUtils.isEmpty(mOaid)) {
                if (TextUtils.isEmpty(mImeiMd5)) {
                    val imei = SystemPropertyUtil2.getDeviceId(context)
                    mImeiMd5 = EncodeUtils.md5Hex(imei.toByteArray()).toString()
                }
                adMonitorReqParams[KEY_IMEI_MD5] = mImeiMd5 ?: ""
            } else {
                adMonitorReqParams[KEY_OAID] = mOaid!!
            }
            adMonitorReqParams[KEY_UA] = getUserAgent()
            var requestUrl = reqUrl!!
            for (reqEntry in adMonitorReqParams.entries) {
                val key = reqEntry.key
                if (reqUrl.contains(key)) {
                    requestUrl = requestUrl.replace(key, reqEntry.value)
                }
            }
            // The news service is fetched lazily from ServiceManager2 under "newsService" and
            // reused. If it stays null, the request is silently dropped.
            if (mNewsModuleService == null) {
                mNewsModuleService = ServiceManager2.getInstance().getService("newsService") as INewsModuleService?;
            }
            mNewsModuleService?.sendReqStrictByAd(requestUrl, TYPE_AD)
        }
    }

    /**
     * Rewinds the flipper to the first child, but only when a rotation had begun and there are
     * multiple items. It always zeroes the local and shared counters, so the next startPlaying
     * restarts from item 0 with the full budget.
     */
    private fun resetShowTimes() {
        AppLog.d(TAG, "resetShowTimes: $mShowTimes, mMaxBannerCount = $mMaxScheduleBannerCount, mScheduleListView.displayedChild = ${mScheduleListView.displayedChild}")
        if (mShowTimes > 0 && mMaxScheduleBannerCount > 1) {
            if (mScheduleListView.displayedChild > 0) {
                mScheduleListView.displayedChild = 0
            }
        }
        mShowTimes = 0
        CardExposureHelper.instance.exposureCount = mShowTimes
        CardExposureHelper.instance.cardCount = 0
    }

    /**
     * Restarts rotation only while attached, with more than one flip allowed, and with the card at
     * least 70% exposed at a non-zero window Y. Example: 0.65 exposure does nothing. Schedule
     * times are refreshed even when the budget is already used up.
     */
    private fun resumePlaying() {
        AppLog.d(TAG, "Resume playing.")
        if (mCardVisible && mMaxScheduleBannerCount > 1) {
            val f = BaseUtils.getExposePercent(this)
            val i = BaseUtils.getViewWindowY(this)
            AppLog.d(TAG, "percent $f y $i")
            if (f >= 0.7f && i != 0) {
                if (mShowTimes < mMaxScheduleBannerCount) {
                    startPlaying()
                }
                updateScheduleDataTime()
            }
        }
    }

    /**
     * Reports the exposure URL of the schedule entry at the given flipper index. Its callers pass
     * displayedChild.
     */
    internal fun scheduleItemExposure(position: Int) {
        val scheduleList = worldCupInfo?.scheduleList
        val count = scheduleList?.size ?: 0
        if (count < position) {
            return
        }
        AppLog.d(TAG, "currentIndex = $position")
        reportMonitor(worldCupInfo!!.scheduleList!![position].expReportUrl)
    }

    /**
     * Binds schedule mode. It records the refresh time and time zone, creates the item click
     * handler once, appends at most MAX_COUNT entries, and rebuilds the flipper children. Rotation
     * starts only for more than one item. Example: 6 entries become 4 views and a budget of 8
     * flips.
     */
    private fun setScheduleData() {
        worldCupInfo?.scheduleList?.let {
            mRefreshDataTime = lastOfficialBean?.requestTime ?: System.currentTimeMillis()
            mFirstTimeZone = TimeUtils.getCurrentTimeZoneName()
            if (mScheduleCallback == null) {
                // Created only once and reused across rebinds. Every item click is forwarded to
                // jumpToLivePage with its live URL.
                mScheduleCallback = object : NewsActionHandler {
                    override fun openLink(newsUrlType: String?, newsUrl: String?, newsId: String?, newsTitle: String?, dpLink: String?, liveUrl: String?, buttonType: String, clickUrl: String?) {
                        jumpToLivePage(newsUrlType, newsUrl, newsId, newsTitle, dpLink, liveUrl, buttonType, clickUrl)
                    }
                }
            }
            if (it.size >= MAX_COUNT) {
                val subList = it.subList(0, MAX_COUNT)
                currentScheduleList.addAll(subList)
            } else {
                currentScheduleList.addAll(it)
            }
            // Old children are dropped so that the flipper holds exactly one view per entry in
            // currentScheduleList.
            if (mScheduleListView.childCount > 0) {
                mScheduleListView.removeAllViews()
            }
            val douyinAppInstall = AppUtils2.isAppInstalled(AppContextProvider.getContext(), "com.ss.android.ugc.aweme")
            for (schedule in currentScheduleList) {
                val scheduleView = LayoutInflater.from(context).inflate(R.layout.jovicard_world_cup_schedule_item, null, false) as WorldCupScheduleView
                // New items take the current fold state. Items that already exist are updated in
                // onNexFoldStateChanged instead.
                scheduleView.setData(schedule, mIsFoldState, mScheduleCallback)
                scheduleView.updateScheduleDataTime(mRefreshDataTime, douyinAppInstall)
                mScheduleListView.addView(scheduleView)
            }
            if (currentScheduleList.size > 1) {
                mMaxScheduleBannerCount = currentScheduleList.size * 2
                // The flip count is restored from the shared helper, so a rebind does not restart
                // a rotation that had already finished.
                mShowTimes = CardExposureHelper.instance.exposureCount
                if (mShowTimes < mMaxScheduleBannerCount) {
                    startPlaying()
                }
            }
        }
    }

    /**
     * Begins rotation unless it is already running or no flips are allowed. It first restores the
     * flipper child and flip count from CardExposureHelper, then schedules the first flip after
     * ANIMATION_DURATION (8000 ms), not immediately.
     */
    private fun startPlaying() {
        if (mIsPlaying) {
            AppLog.d(TAG, "Current schedule is playing")
            return
        }
        if (mMaxScheduleBannerCount == 0) {
            AppLog.d(TAG, "Don't need banner.")
            return
        }
        if (mScheduleListView.displayedChild != CardExposureHelper.instance.cardCount) {
            mScheduleListView.displayedChild = CardExposureHelper.instance.cardCount
        }
        mShowTimes = CardExposureHelper.instance.exposureCount
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        AppLog.d(TAG, "Start playing schedule...")
        // Removing before posting keeps at most one pending runnable, even if the handler already
        // held one.
        mHandler?.removeCallbacks(mScheduleAnimationRunnable)
        mHandler?.postDelayed(mScheduleAnimationRunnable, ANIMATION_DURATION)
        mIsPlaying = true
    }

    /**
     * Stops rotation without touching counters, so resumePlaying or startPlaying can continue from
     * the same flip. It is also called by the runnable once the budget is reached.
     */
    internal fun stopAutoPlay() {
        if (mIsPlaying) {
            AppLog.d(TAG, "stop playing showTimes = $mShowTimes")
            mIsPlaying = false
            mHandler?.removeCallbacks(mScheduleAnimationRunnable)
        } else {
            AppLog.d(TAG, "It has been stopped.")
        }
    }

    /**
     * 更新赛程刷新时间
     */
    private fun updateScheduleDataTime() {
        // Pushes mRefreshDataTime and the current install state of the app package to every
        // schedule item view. Banner mode ignores it.
        if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
            val douyinAppInstall = AppUtils2.isAppInstalled(AppContextProvider.getContext(), "com.ss.android.ugc.aweme")
            forEachView(mScheduleListView) {
                if (it is WorldCupScheduleView) {
                    it.updateScheduleDataTime(mRefreshDataTime, douyinAppInstall)
                }
            }
        }
    }

    /**
     * [OSCustomBottomButton.OnBtnClickListener]
     */
    override fun btnClick(v: View?, cardType: String?, btnId: Int, btnName: String?) {
        // Maps a bottom-bar click back to its config by buttonId and jumps with a null live URL,
        // so jumpToLivePage always takes the jumpToDpLinkPage path here. Every button whose id
        // matches triggers a jump.
        AppLog.d(TAG, "bottom btnClick cardType:  $cardType   btnId:$btnId")
        worldCupInfo?.let {
            it.bottomButtons?.forEach { button ->
                if (btnId == button.buttonId) {
                    AppLog.d(TAG, "bottom btnClick start jump")
                    jumpToLivePage(button.newsUrlType, button.newsUrl, button.newsId, button.manualNewsTitle, button.dpLinkConfig?.dpUrl, null,
                            button.buttonName, button.clickReportUrl)
                }
            }
        }
    }

    /**
     * Reports exposure for the visible content: the highlight in banner mode, or the currently
     * displayed schedule item when the list is non-empty. It also reports each bottom button that
     * has a non-empty exposure URL.
     */
    override fun cardExpose() {
        if (mShowType == WORLD_CUP_BANNER_MODULE) {
            reportMonitor(mHighLights?.expReportUrl)
        } else {
            if (worldCupInfo?.scheduleList != null && worldCupInfo?.scheduleList!!.isNotEmpty()) {
                scheduleItemExposure(mScheduleListView.displayedChild)
            }
        }
        worldCupInfo?.bottomButtons?.forEach {
            if (!TextUtils.isEmpty(it.expReportUrl)) {
                reportMonitor(it.expReportUrl)
            }
        }
    }

    /**
     * Returns JSON with the module name and highlight news id in banner mode, and an empty string
     * in schedule mode. The module name resource is read once and cached in mBannerModule.
     */
    override fun getCardPrivateData(): String {
        if (mShowType == WORLD_CUP_BANNER_MODULE) {
            return JSONObject().apply {
                if (TextUtils.isEmpty(mBannerModule)) {
                    mBannerModule = mContext.resources.getString(R.string.jovicard_world_cup_banner_module)
                }
                put("module", mBannerModule)
                put("news_id", mHighLights?.newsId)
            }.toString()
        }
        return ""
    }

    /**
     * Status string made from the card id plus a mode suffix. Example: id "42" gives "42_3" in
     * schedule mode and "42_4" in banner mode.
     */
    override fun getCardStatus(): String {
        return if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
            "${lastOfficialBean?.recommendCardId}_3"
        } else {
            "${lastOfficialBean?.recommendCardId}_4"
        }
    }

    override fun moreClick() {
        AppLog.d(TAG, "Click ignore")
    }

    override fun onActivityLifecycleChange(lifecycleMode: Int) {
        AppLog.d(TAG, "onActivityLifecycleChange $lifecycleMode")
        // Mode 3 pauses rotation, mode 2 tries to resume it, and mode 4 releases views as in
        // onRemoved(true).
        when (lifecycleMode) {
            3 -> stopAutoPlay()
            2 -> resumePlaying()
            4 -> onRemoved(true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mCardVisible = true
        AppLog.d(TAG, "WorldCupCard is visible.")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCardVisible = false
        AppLog.d(TAG, "WorldCupCard is gone.")
        // A detached card must not keep flipping, so rotation stops. Counters are kept for a later
        // resume.
        stopAutoPlay()
    }

    /**
     * Binds every lateinit view. setData and the other callbacks touch these views, so they must
     * not run before inflation finishes, or Kotlin throws on the uninitialized property.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mFlightBottomBtn = findViewById(R.id.jovi_card_bottom_btn)
        mScheduleListView = findViewById(R.id.schedule_list)
        mIvWorldUpPicture = findViewById(R.id.jovicard_world_cup_banner)
        mViewTopShader = findViewById(R.id.view_top_shader)
        mViewBottomShader = findViewById(R.id.view_bottom_shader)
        mIvBannerDouyinLogo = findViewById(R.id.banner_douyin_logo)
        mIvBannerDouyinLogoBg = findViewById(R.id.banner_douyin_logo_bg)
        mTvBannerTitle = findViewById(R.id.jovicard_banner_title)

        // The banner image is the only banner click target. It uses button type
        // BUTTON_TYPE_BANNER_MODULE and no live URL, and does nothing while no highlight is bound.
        mIvWorldUpPicture.setOnClickListener {
            mHighLights?.apply {
                jumpToLivePage(newsUrlType, newsUrl, newsId, newsTitle, dpLinkConfig?.dpUrl, null,
                        BUTTON_TYPE_BANNER_MODULE,clickReportUrl)
            }
        }
    }

    /**
     * Tries to resume rotation. In schedule mode it also redraws match start times when the device
     * time zone has changed since the data was bound, then stores the new zone so the redraw
     * happens once per change.
     */
    override fun onMovingIn(inMode: Int) {
        AppLog.d(TAG, "onMovingIn: mCardVisible = $mCardVisible")
        resumePlaying()
        if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
            if (null != mFirstTimeZone && !TimeUtils.isSameTimeZone(mFirstTimeZone!!, TimeUtils.getCurrentTimeZoneName())) {
                forEachView(mScheduleListView) {
                    if (it is WorldCupScheduleView) {
                        it.showMatchStartTime()
                    }
                }
                mFirstTimeZone = TimeUtils.getCurrentTimeZoneName()
            }
        }
    }

    /**
     * Pauses rotation for a visible multi-item card. The counters are reset too, unless outMode is
     * 3, in which case the next move-in continues from the same flip.
     */
    override fun onMovingOut(outMode: Int) {
        AppLog.d(TAG, "onMovingOut: mCardVisible = $mCardVisible, mMaxScheduleBannerCount = $mMaxScheduleBannerCount")
        if (mCardVisible && mMaxScheduleBannerCount > 1) {
            stopAutoPlay()
            if (outMode != 3) {
                resetShowTimes()
            }
        }
    }

    /**
     * Stores the fold state for items inflated later and adapts existing schedule items at once.
     */
    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        AppLog.d(TAG, "isFoldState: $isFoldState")
        mIsFoldState = isFoldState
        if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
            forEachView(mScheduleListView) {
                if (it is WorldCupScheduleView) {
                    it.adapterFoldableDevice(isFoldState)
                }
            }
        }
    }

    override fun onNightModeChange(isNightMode: Boolean) {
        AppLog.d(TAG, "onNightModeChange:$isNightMode")
        if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
            forEachView(mScheduleListView) {
                if (it is WorldCupScheduleView) {
                    it.onNightModeChanged(isNightMode)
                }
            }
        }
    }

    /**
     * Banner mode only. It rounds the picture's top corners and rebuilds the top shader gradient
     * to match. cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left,
     * so radius 24 gives [24,24,24,24,0,0,0,0].
     */
    override fun onRadiusChange(updateRadius: Int) {
        if (mShowType == WORLD_CUP_BANNER_MODULE) {
            mIvWorldUpPicture.setCornerRadius(updateRadius, updateRadius, 0, 0)
            mViewTopShader.background = null
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.jovicard_world_cup_banner_top_bg) as GradientDrawable
            drawable.cornerRadii = floatArrayOf(updateRadius.toFloat(), updateRadius.toFloat(), updateRadius.toFloat(), updateRadius.toFloat(), 0f, 0f, 0f, 0f)
            mViewTopShader.background = drawable
        }
    }

    /**
     * With release set, it frees the banner image when a highlight is bound in banner mode, and
     * otherwise clears each schedule item's loader and removes all items. In every case it forgets
     * the last bean so the next setData rebinds fully, and stops rotation.
     */
    override fun onRemoved(release: Boolean) {
        if (release) {
            if (mHighLights != null && mShowType == WORLD_CUP_BANNER_MODULE) {
                val imageLoader = ImageLoaderFactory.createImageLoader(mIvWorldUpPicture.context)
                imageLoader.intoView(mIvWorldUpPicture)
            } else {
                forEachView(mScheduleListView) {
                    if (it is WorldCupScheduleView) {
                        it.clearImageLoader()
                    }
                }
                mScheduleListView.removeAllViews()
            }
        }
        this.lastOfficialBeanStr = null
        stopAutoPlay()
    }

    /**
     * 通知世界杯更新时间更新
     */
    override fun onScheduleCardUpdateTime() {
        // Schedule mode only. The refresh time jumps to now and is pushed to every item.
        if (mShowType == WORLD_CUP_SCHEDULE_MODULE) {
            mRefreshDataTime = System.currentTimeMillis()
            updateScheduleDataTime()
            AppLog.d(TAG, "update schedule card time.")
        }
    }

    /**
     * Pauses only a rotation that still has flips left, since a finished one is already stopped.
     * onScrollStop calls resumePlaying, which restarts it.
     */
    override fun onScrollStart() {
        AppLog.d(TAG, "onScrollStart")
        if (mMaxScheduleBannerCount > 1 && mShowTimes < mMaxScheduleBannerCount) {
            stopAutoPlay()
        }
    }

    override fun onScrollStop() {
        AppLog.d(TAG, "onScrollStop")
        resumePlaying()
    }

    /**
     * Binds a new bean unless its JSON equals the last one. A null bean while lastOfficialBeanStr
     * is also null counts as equal and returns at once. Otherwise it resets the schedule state,
     * stores the callback and bean, and returns quietly when there is no cardContent.
     */
    override fun setData(officialExpressBean: OfficialExpressBean?, onOpViewCallback: OpViewCallback) {
        val s = if (officialExpressBean != null) toJson2(officialExpressBean) else null
        if (s.equals(lastOfficialBeanStr)) {
            AppLog.d(TAG, "setData was the same last,so return mShowTimes = $mShowTimes, mMaxScheduleBannerCount = $mMaxScheduleBannerCount")
            return
        }

        // Reset before the mode branch, so banner mode leaves the flip budget at 0 and
        // startPlaying does nothing.
        currentScheduleList.clear()
        mMaxScheduleBannerCount = 0
        onOpViewCallBack = onOpViewCallback
        lastOfficialBean = officialExpressBean
        lastOfficialBeanStr = s

        worldCupInfo = officialExpressBean?.cardContent

        worldCupInfo ?: return
        val highlights = worldCupInfo?.highlights
        // A non-empty highlights list selects banner mode, and only its first entry is shown.
        if (!highlights.isNullOrEmpty()) {
            AppLog.d(TAG, "setData: highlights is not null, show banner first")
            mShowType = WORLD_CUP_BANNER_MODULE
            // Image options are built once and reused for later banners; they include Glide's
            // RGB_565 decode preference.
            if (mImageOptions == null) {
                mImageOptions = RequestOptions().transform(ImageTransformation()).l(DownsampleStrategy.CENTER_OUTSIDE).q0(false).q(
                        DecodeFormat.PREFER_RGB_565).g0(R.drawable.jovicard_card_forground_default)
                        .m(R.drawable.jovicard_card_forground_default)
            }
            handleVisibility(View.VISIBLE, mIvWorldUpPicture, mViewTopShader, mViewBottomShader, mTvBannerTitle)
            handleVisibility(View.GONE, mScheduleListView)

            highlights[0].apply {
                mHighLights = this

                loadImage(mIvWorldUpPicture, bgImageUrl, mImageOptions!!)

                // The watermark logo and its background show only for a non-empty watermark URL,
                // and are hidden otherwise.
                if (!TextUtils.isEmpty(watermark)) {
                    if (mLogoOptions == null) {
                        mLogoOptions = RequestOptions().skipMemoryCache(false).q(
                                DecodeFormat.PREFER_RGB_565).g0(R.drawable.jovicard_world_cup_douyin_banner_logo)
                                .m(R.drawable.jovicard_world_cup_douyin_banner_logo).t0(CenterCrop())
                    }
                    handleVisibility(View.VISIBLE, mIvBannerDouyinLogo, mIvBannerDouyinLogoBg)
                    loadImage(mIvBannerDouyinLogo, watermark!!, mLogoOptions!!)
                } else {
                    handleVisibility(View.GONE, mIvBannerDouyinLogo, mIvBannerDouyinLogoBg)
                }

                mTvBannerTitle.typeface = FontUtils.getTypefaceWithWdth(75)
                mTvBannerTitle.text = newsTitle
            }
        } else {
            // When switching from banner to schedule mode, the highlight is dropped and the banner
            // view is handed to the loader's intoView, as in onRemoved.
            if (mHighLights != null) {
                mHighLights = null
                val imageLoader = ImageLoaderFactory.createImageLoader(mIvWorldUpPicture.context)
                imageLoader.intoView(mIvWorldUpPicture)
            }
            AppLog.d(TAG, "setData: highlights is null, so show schedule")
            mShowType = WORLD_CUP_SCHEDULE_MODULE
            handleVisibility(View.GONE, mIvWorldUpPicture, mViewTopShader, mViewBottomShader, mIvBannerDouyinLogo, mIvBannerDouyinLogoBg, mTvBannerTitle)
            handleVisibility(View.VISIBLE, mScheduleListView)

            setScheduleData()
        }
        // Runs in both modes, after the content is bound.
        handleBtnUI()
    }

    companion object {
        private const val TAG = "WorldCupView"
        /**
         * Upper bound on schedule items placed in the flipper.
         */
        private const val MAX_COUNT = 4
        private const val TYPE_AD = 1
        /**
         * Delay in milliseconds between flips, 8000 ms. It is also the delay before the first
         * flip.
         */
        private const val ANIMATION_DURATION = 8 * 1000L
        private const val KEYGUARD_JUMP_DEFAULT_VALUE = -1

        /**
         * Values of mShowType.
         */
        private const val WORLD_CUP_SCHEDULE_MODULE = 1
        private const val WORLD_CUP_BANNER_MODULE = 2

        const val BUTTON_TYPE_LIVING_MODULE = "7"
        const val BUTTON_TYPE_REPLAY_MODULE = "8"
        const val BUTTON_TYPE_OTHER_MODULE = "6"
        private const val BUTTON_TYPE_BANNER_MODULE = "9"
        private const val BUTTON_TYPE_JOVI_BUTTON = 5

        private const val NEWS_TYPE_DPLINK = "1"
        /**
         * Placeholder tokens replaced inside tracking URLs by reportMonitor.
         */
        private const val KEY_OAID = "__OAID__"
        private const val KEY_IP = "__IP__"
        private const val KEY_OS = "__OS__"
        private const val KEY_IMEI_MD5 = "__IMEI__"
        private const val KEY_UA = "__UA__"

        /**
         * Jump-type codes passed to OpViewCallback.onOpClick: 2 for an app deep link, 1 for an H5
         * page and 4 for the app store.
         */
        private const val JUMP_TYPE_APP = "2"
        private const val JUMP_TYPE_H5 = "1"
        private const val JUMP_TYPE_OTHER = "4"
    }
}

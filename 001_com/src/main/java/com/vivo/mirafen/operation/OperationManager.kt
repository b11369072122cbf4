/*
 * Fetches, filters and shows the operation banner data, and reports what was requested, received
 * and dropped. A request starts in requestOperationData, which checks the switches, dismissal
 * records and a five-minute throttle, then runs OperationRequestModel on HeavyWorkerThread. The
 * response reaches OperationResponseObserver and comes back through preProcessBanner,
 * processBannerData, cleanBannerTemplates and addBannerCard or cacheOperationBean. It is then
 * bound to OperationAdapter and, when the banner is draggable, shown as a top banner widget card.
 * Switch flags come from mirafen_setting_prefs and freeze periods from operation_card_config.
 * setOperationAdapter must run before any event handler that touches the adapter.
 */
package com.vivo.mirafen.operation

import ad.AdSdkInitMessage
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import app.model2.TagHolder
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.hiboard.operation.OperationAdapter
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.hiboard.operation.a.OperationRepository
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingAdBean
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingSSPAdInfo
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.opype.gameCenter.model.GameCenterBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.miniGame.model.MiniGameBean
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexBean
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexItemBean
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.utils.OperationUtils
import com.vivo.mirafen.permission.PermissionManager
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import app.event.AppletIndexState
import app.event.AppletSelectState
import app.event.AppletValueState
import app.event.ApplicationChangeEvent
import event.OperationRequestEvent
import eventbus.EventBus2
import app.threading.HeavyWorkerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.vivo.mirafen.util.LogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.operation.OperationRequestModel
import app.weather.service.WeatherServicePresenter
import kotlin.math.max

/**
 * A single process-wide instance. The EventBus subscription and the settings listener registered
 * in init stay active for the life of the process.
 */
object OperationManager {

    private const val TAG = "OperationManager"
    /**
     * The template key that records a dismissal of the whole banner (see widgetModeRemoveItem).
     * requestOperationData checks that record before each request.
     */
    private const val OPERATION_TEMPLATE = "template5"
    private const val BIG_DATA_REPORT_REQUEST = "35|10052"
    private const val BIG_DATA_REPORT_TIMEOUT = "35|10053"
    private const val APP_NAME = "app_name"
    private const val GAME_REFERRER = "game_referrer"
    private const val TOP_BANNER_CARD_CLASS = "top_banner"

    /**
     * Reason codes written into the reason field by reportRequest when no request is sent: the
     * switch is off (2) or the last request was less than SESSION_INTERVAL ago (3).
     */
    private const val REQUEST_SWITCH_OFF = "2"
    private const val REQUEST_INTERVAL = "3"
    /**
     * 5 * 60 * 1000 = 300,000 ms. This is both the request throttle in requestOperationData and
     * the refresh delay in scheduleRefresh.
     */
    private const val SESSION_INTERVAL = 5 * 60 * 1000L
    /**
     * Request types. They are passed through requestOperationData to OperationResponseObserver and
     * stored as mScene. REQUEST_FROM_AD_SDK_REMOVE_ITEM appears here only as the setData mode in
     * removeData.
     */
    private const val REQUEST_FROM_SWITCH_ON = 0
    private const val REQUEST_FROM_MOVE_IN = 1
    private const val REQUEST_FROM_AD_SDK = 2
    private const val REQUEST_FROM_AD_SDK_REMOVE_ITEM = 4
    /**
     * Template names compared against InnerBaseBean.templateName. dealBannerData, ignoreDataFilter
     * and isOverFreezeTime use them to choose which filter rule applies to each banner item.
     */
    private const val OPERATION_TEMPLATE_CPD = "template4-slide"
    private const val OPERATION_TEMPLATE_SSP = "template10-slide"
    private const val OPERATION_TEMPLATE_BRAND = "template6-slide"
    private const val OPERATION_TEMPLATE_BRAND_4x4 = "template21-slide"
    private const val OPERATION_TEMPLATE_VISION_WINDOW = "template15-slide"
    private const val OPERATION_TEMPLATE_VISION_TT = "template15-slide-tt"
    private const val OPERATION_TEMPLATE_VISION_RB = "template15-slide-rb"
    private const val OPERATION_TEMPLATE_MINI_GAME = "template12-slide"
    private const val OPERATION_TEMPLATE_SMALL_GAME = "template20-slide"
    private const val OPERATION_TEMPLATE_GAME_CENTER = "template17-slide"
    private const val OPERATION_TEMPLATE_NOVEL = "template13-slide"
    private const val OPERATION_TEMPLATE_HOT_APP_4x4 = "template19-slide"
    private const val OPERATION_TEMPLATE_NEWS_4x4 = "template18-slide"
    private const val OPERATION_TEMPLATE_4x4_HOT_APP = "template22-slide"

    private const val OPERATION_TEMPLATE_SHORT_VIDEO = "template14-slide"

    /**
     * Partner values compared against VisionWindowBean.partner in ignoreDataFilter, to pick the
     * per-partner freeze record and period.
     */
    private const val VISION_WINDOW_RB_ID = 2
    private const val VISION_WINDOW_TT_ID = 9

    /**
     * Minutes a banner may stay exposed. It is loaded from and saved to banner_exposure_duration,
     * and checkExposureTimeout compares elapsed time against it.
     */
    private var mBannerExposureDuration = 0
    /**
     * Elapsed-realtime milliseconds loaded from banner_first_exposure_time. The value 0 means no
     * exposure was recorded, and checkExposureTimeout then always returns 0.
     */
    private var mBannerFirstExposureTime = 0L
    /**
     * While true, bindOperationData and the top banner card insert skip their jump to the top of
     * the service list.
     */
    private var mIsNewsFullscreen = false
    /**
     * True from a move-in until a move-out whose mode is not 3. bindOperationData connects the
     * news service only while it is set.
     */
    private var mHasMovedIn = false
    private var mIsEnteredMirafen = false
    /**
     * Epoch milliseconds of the first move-in, stored once by setIsEnteredMirafen.
     * isOverFreezeTime measures the old-user freeze window from it.
     */
    private var mFirstMovingInTime = 0L
    /**
     * True only during the 300 ms between the last banner item being removed and the delayed top
     * banner card update.
     */
    private var mPendingBannerRemoval = false
    var mPendingPreloadFlag = false
    /**
     * True from the moment an ad-SDK request is posted until cacheOperationBean or addBannerCard
     * clears it. While it is true, bindPreloadData only records a wish to bind.
     */
    private var mIsPreloadingOperationBean = false
    /**
     * A preload response held by cacheOperationBean. bindPreloadData binds it once and then drops
     * it.
     */
    private var mPreloadOperationBean: OperationBean? = null
    private var mIsPreloadBinding = false
    private val mMainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var currentOperationBean: OperationBean? = null
        private set
    private var mCardBannerContainer: BannerDragWrapView? = null
    /**
     * False until the first AppletSelectState arrives. That first move-in waits for the ad SDK
     * instead of requesting; later move-ins request directly.
     */
    private var mMovingInHandled = false
    /**
     * Epoch milliseconds of the last request actually sent. The value 0 disables the throttle,
     * which onOperationSwitchChanged relies on to request at once.
     */
    private var mLastRequestTime = 0L
    /**
     * Handshake between onMovingInMessage and onAdSdkInitMessage. Whichever of the two events
     * arrives second sends the single REQUEST_FROM_AD_SDK request.
     */
    private var mIsAdSdkInitialized = false
    private var mPendingAdSdkInit = false
    var mLocation = -1
        private set
    var mStrategy = -1
        private set
    /**
     * Category switches. They keep these declared defaults until updateAllSwitches runs in the
     * init coroutine, and every update reads them again from mirafen_setting_prefs.
     */
    private var mOperationSwitch = true
    private var mIntimateServiceSwitch = false
    private var mPremiumBrandSwitch = false
    private var mPopularAppSwitch = false
    private var mMiniGameSwitch = true
    private var mNovelSwitch = false
    private var mWeatherServiceSwitch = false
    private var mShortVideoSwitch = false
    private var mVisionWindowTtSwitch = false
    private var mVisionWindowRbSwitch = false
    private var mHotNewsSwitch = false
    /**
     * Cleared after the first scroll to the top of the service list, and also when the operation
     * switch turns on or a request is refused. The scroll therefore happens at most once.
     */
    private var mIsFirstLoading = true
    /**
     * -1 means not yet decided. setIsEnteredMirafen then stores 1 or 0 once, and the stored value
     * is kept from then on.
     */
    private var mUserProperty = -1
    /**
     * Templates hidden from old users while the isOverFreezeTime window lasts. transitionToOldUser
     * only ever appends to this list, so repeated calls can add duplicates, which contains
     * ignores.
     */
    private val mTransitionFreezeTemplateList = ArrayList<String>()
    /**
     * Freeze periods as ignoreDataFilter applies them. User, mini game, novel, game center and
     * small game periods are in days. CPD, short video, vision window, large news and both large
     * hot app periods are in hours. For example, 720 hours of CPD is 30 days.
     */
    var mUserFreezePeriod = 7
    var mCpdFreezePeriod = 720
    var mMiniGameFreezePeriod = 1
    var mNovelFreezePeriod = 14
    var mShortVideoFreezePeriod = 24
    var mVisionWindowFreezePeriod = 24
    var mVisionWindowFreezePeriodTt = 24
    var mVisionWindowFreezePeriodRb = 24
    private var mGameCenterFreezePeriod = 1
    private var mNewsLargeFreezePeriod = 1
    private var mCpdBelnoNexLargeFreezePeriod = 1
    private var mBelnoNexLargeFreezePeriod = 1
    private var mSmallGameLargeFreezePeriod = 1
    /**
     * Main-looper handler for the delayed refresh in scheduleRefresh and for the 32 ms scroll
     * after a move-in on special models.
     */
    private val mDelayHandler = Handler(Looper.getMainLooper())
    /**
     * Resolved lazily on first use. newsModuleService below holds the same "newsService" lookup,
     * made eagerly in init.
     */
    private val newsService: INewsModuleService by lazy {
        ServiceManager2.getInstance().getService("newsService") as INewsModuleService
    }
    private var mRequestModel: OperationRequestModel? = null
    /**
     * Backing store for the freeze periods and exposure values. The save* methods write it with
     * apply, and the init coroutine reads it back at start.
     */
    var mPrefs: SharedPreferences? = null
        private set
    private var newsModuleService: INewsModuleService
    private var mainAppModuleService: IMainAppModuleService

    /**
     * Set only by setOperationAdapter. Handlers that use it without an isInitialized check throw
     * UninitializedPropertyAccessException if an event arrives before that call.
     */
    private lateinit var mOperationAdapter: OperationAdapter

    /**
     * Kotlin runs this block before the initializers of the properties declared further down the
     * object, such as mRefreshRunnable, mScene and isLoading. Those initializers follow in file
     * order.
     */
    init {
        EventBus2.getDefault().register(this)
        registerSettingListener()
        mRequestModel = OperationRequestModel(BaseModuleApplication.getApplication())
        mPrefs = BaseModuleApplication.getApplication().getSharedPreferences(
            "operation_card_config", Context.MODE_PRIVATE
        )
        newsModuleService = ServiceManager2.getInstance().getService("newsService") as INewsModuleService
        mainAppModuleService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
        // Switch flags, ignore records, red-dot config and freeze periods load off the main
        // thread. Until this finishes, readers see the declared defaults.
        CoroutineScope(Dispatchers.Default).launch {
            updateAllSwitches()
            AdFilterManager.getInstance().loadIgnoreData()
            OperationUtils.loadRedDotConfig()
            // mPrefs was assigned just above. Each key falls back to the same default as its
            // field's initializer, so a fresh install keeps 7 days, 720 hours and so on.
            if (mPrefs != null) {
                mUserFreezePeriod = mPrefs?.getInt("user_freeze_period", 7) ?: 7
                mCpdFreezePeriod = mPrefs?.getInt("cpd_freeze_period", 720) ?: 720
                mBannerExposureDuration = mPrefs?.getInt("banner_exposure_duration", 0) ?: 0
                mBannerFirstExposureTime = mPrefs?.getLong("banner_first_exposure_time", 0L) ?: 0L
                mMiniGameFreezePeriod = mPrefs?.getInt("mini_game_freeze_period", 1) ?: 1
                mNovelFreezePeriod = mPrefs?.getInt("novel_freeze_period", 14) ?: 14
                mShortVideoFreezePeriod = mPrefs?.getInt("short_video_freeze_period", 24) ?: 24
                mVisionWindowFreezePeriod = mPrefs?.getInt("vision_window_freeze_period", 24) ?: 24
                mVisionWindowFreezePeriodTt = mPrefs?.getInt("vision_window_tt_freeze_period", 24) ?: 24
                mVisionWindowFreezePeriodRb = mPrefs?.getInt("vision_window_rb_freeze_period", 24) ?: 24
                mGameCenterFreezePeriod = mPrefs?.getInt("game_center_freeze_period", 1) ?: 1
                mNewsLargeFreezePeriod = mPrefs?.getInt("news_large_freeze_period", 1) ?: 1
                mCpdBelnoNexLargeFreezePeriod = mPrefs?.getInt("cpd_hot_app_large_freeze_period", 1) ?: 1
                mBelnoNexLargeFreezePeriod = mPrefs?.getInt("hot_app_large_freeze_period", 1) ?: 1
                mSmallGameLargeFreezePeriod = mPrefs?.getInt("small_game_large_freeze_period", 1) ?: 1
            }
        }
    }

    /**
     * Must be called before any switch, move-in or move-out event touches the adapter. The log
     * line also resolves the lazy newsService.
     */
    fun setOperationAdapter(operationAdapter: OperationAdapter) {
        mOperationAdapter = operationAdapter
        LogUtils.d(TAG, "newsService.isTopBannerSupportDrag = " + newsService.isTopBannerSupportDrag())
    }

    /**
     * The card view that redraws the banner through showOperationData. It is null while the top
     * banner card is not attached, and the update paths then skip the redraw.
     */
    fun setDragParent(view: BannerDragWrapView?) {
        mCardBannerContainer = view
    }

    /** Java-style access used by the top cards. */
    @JvmStatic
    fun getInstance(): OperationManager = this

    /**
     * A top card whose exposures or clicks are used up drops its operation: it is recorded as
     * ignored, so later data of the same template and id is filtered out.
     */
    fun removeOperation(operationBean: OperationBean?) {
        operationBean ?: return
        AdFilterManager.getInstance().addIgnoreOpInfo(operationBean.templateName, operationBean.operationId.toInt(), System.currentTimeMillis())
    }

    /**
     * If the ad-SDK preload is still running, it only sets mIsPreloadBinding so the response is
     * bound on arrival. Otherwise it binds the cached response, if any, exactly once. With
     * neither, nothing happens.
     */
    fun bindPreloadData() {
        LogUtils.d(TAG, "运营区 bindPreloadData isPreloadingOperationBean = $mIsPreloadingOperationBean preloadOperationBean = ${mPreloadOperationBean?.hashCode() ?: 0}")
        if (mIsPreloadingOperationBean) {
            mIsPreloadBinding = true
        } else if (mPreloadOperationBean != null) {
            bindOperationData(mPreloadOperationBean!!.bannerBean, mPreloadOperationBean!!)
            mPreloadOperationBean = null
            mIsPreloadBinding = false
        }
    }

    /**
     * Records once whether this user counts as an old user (entered == 1) and when the user first
     * moved in. Both values persist in mirafen_setting_prefs, so later calls cannot change them.
     */
    fun setIsEnteredMirafen(isEnteredMirafen: Boolean) {
        mIsEnteredMirafen = isEnteredMirafen
        LogUtils.d(TAG, "setIsEnteredMirafen. mIsEnteredMirafen: $mIsEnteredMirafen")

        mUserProperty = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "operation_user_property"
        )
        LogUtils.i(TAG, "setIsEnteredMirafen. mUserProperty: $mUserProperty")
        // A stored -1 counts as unset. The first call fixes the property from isEnteredMirafen,
        // and later calls keep the stored value whatever they are passed.
        if (mUserProperty == -1) {
            mUserProperty = if (isEnteredMirafen) 1 else 0
            SharedPreferenceUtils.putIntPreference(
                BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs",
                "operation_user_property",
                mUserProperty
            )
        }

        mFirstMovingInTime = SharedPreferenceUtils.getLongPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs",
            "operation_first_moving_in_time"
        )
        LogUtils.i(TAG, "setIsEnteredMirafen. mFirstMovingInTime: $mFirstMovingInTime")
        // A stored 0 counts as unset, so the current time is stored and the old-user freeze window
        // starts now.
        if (mFirstMovingInTime == 0L) {
            mFirstMovingInTime = System.currentTimeMillis()
            SharedPreferenceUtils.putLongPreference(
                BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs",
                "operation_first_moving_in_time", mFirstMovingInTime
            )
        }
        // Only a user fixed as old (1) gets the freeze list. A new user (0) never reaches
        // transitionToOldUser here, so ignoreDataFilter skips its freeze check for them.
        if (mUserProperty == 1) {
            transitionToOldUser()
        }
    }

    /**
     * Every category whose switch is off is put on the transition freeze list, and
     * ignoreDataFilter then hides those templates from old users. This reads the switch fields, so
     * it loads them with updateAllSwitches first.
     */
    private fun transitionToOldUser() {
        updateAllSwitches()
        if (!mHotNewsSwitch) {
            mTransitionFreezeTemplateList.add("template-hot-news")
            mTransitionFreezeTemplateList.add("template7-slide")
            mTransitionFreezeTemplateList.add("template8-slide")
            mTransitionFreezeTemplateList.add("template9-slide")
        }
        if (!mIntimateServiceSwitch) {
            mTransitionFreezeTemplateList.add("template1-slide")
        }
        if (!mPremiumBrandSwitch) {
            mTransitionFreezeTemplateList.add(OPERATION_TEMPLATE_BRAND)
        }
        if (!mPopularAppSwitch) {
            mTransitionFreezeTemplateList.add(OPERATION_TEMPLATE_CPD)
            mTransitionFreezeTemplateList.add(OPERATION_TEMPLATE_SSP)
        }
        if (!mMiniGameSwitch) {
            mTransitionFreezeTemplateList.add(OPERATION_TEMPLATE_MINI_GAME)
        }
        if (!mNovelSwitch) {
            mTransitionFreezeTemplateList.add(OPERATION_TEMPLATE_NOVEL)
        }
        if (!mShortVideoSwitch) {
            mTransitionFreezeTemplateList.add(OPERATION_TEMPLATE_SHORT_VIDEO)
        }
        if (!mVisionWindowTtSwitch) {
            mTransitionFreezeTemplateList.add(OPERATION_TEMPLATE_VISION_WINDOW)
        }
        if (!mVisionWindowRbSwitch) {
            mTransitionFreezeTemplateList.add(OPERATION_TEMPLATE_VISION_WINDOW)
        }
        LogUtils.i(
            TAG,
            "transitionToOldUser mTransitionFreezeTemplateList：$mTransitionFreezeTemplateList"
        )
    }

    /**
     * Compares the previous value with the freshly read mOperationSwitch, so a settings callback
     * that leaves the switch unchanged does nothing.
     */
    private fun onOperationSwitchChanged(isLastSwitchOn: Boolean) {
        if (isLastSwitchOn != mOperationSwitch) {
            if (mOperationSwitch) {
                // Zeroing the last request time bypasses the five-minute throttle, so turning the
                // switch on fetches immediately. Clearing mIsFirstLoading suppresses the
                // first-load scroll to the top.
                mLastRequestTime = 0L
                mIsFirstLoading = false
                requestOperationData(REQUEST_FROM_SWITCH_ON)
            } else {
                // Turning the switch off empties the list except for weather, and clears the
                // current bean. That clear also removes the top banner card through
                // insertOrUpdateTopBannerCard.
                mOperationAdapter.clearExceptWeather()
                updateCurrentOperationBean(null)
            }
        }
    }

    /**
     * Turning the weather switch on resets the scrolled state before requesting. Turning it off
     * removes the weather item and marks the next weather load as first loading again.
     */
    private fun onWeatherSwitchChanged(isLastSwitchOn: Boolean) {
        if (isLastSwitchOn != mWeatherServiceSwitch) {
            if (mWeatherServiceSwitch) {
                mOperationAdapter.setListScrolled(false)
                requestWeatherServiceData()
            } else {
                mOperationAdapter.removeWeatherData()
                mOperationAdapter.setWeatherFirstLoading(true)
            }
        }
    }

    /**
     * Sends a BIG_DATA_REPORT_REQUEST event. The ids default to empty strings, and cpd_location is
     * fixed to "1". isRequest false with a reason code records why no request went out.
     */
    fun reportRequest(
        isRequest: Boolean,
        reason: String,
        requestId: String = "",
        sequenceId: String = ""
    ) {
        val reportMap = HashMap<String, String>().apply {
            put("request_id", requestId)
            put("sequenceId", sequenceId)
            put("cpd_location", "1")
            put("is_request", if (isRequest) "1" else "0")
            put("reason", reason)
        }
        VivoDataReporter.getInstance()
            .reportEvent(0, BIG_DATA_REPORT_REQUEST, reportMap)
    }

    /**
     * Adds the current request model's ids, location and a fixed "10000" timeout duration to the
     * caller's map in place, then reports it. Keys already in the map with those names are
     * overwritten.
     */
    fun reportTimeout(map: HashMap<String, String>) {
        map.apply {
            put("request_id", mRequestModel?.reqId ?: "")
            put("sequenceId", mRequestModel?.sequenceId ?: "")
            put("cpd_location", "1")
            put("timeout_duration", "10000")
        }
        VivoDataReporter.getInstance()
            .reportEvent(0, BIG_DATA_REPORT_TIMEOUT, map)
    }

    /**
     * Reports a hot-app banner that was filtered out at parse time, as a timeout report.
     */
    fun reportAdFilter(map: MutableMap<String?, String?>) {
        val reportMap = HashMap<String, String>()
        // Entries with a null key are dropped, and null values become empty strings. For example,
        // {null: "x", "a": null} reports {"a": ""}.
        map.forEach { (key, value) -> if (key != null) reportMap[key] = value ?: "" }
        reportTimeout(reportMap)
    }

    /**
     * Called from init. Only the operation and weather switch keys are handled live; other
     * categories are read again only by updateAllSwitches.
     */
    private fun registerSettingListener() {
        val settingsService = ServiceManager2.getInstance().getService("setting") as ISettingModuleService
        settingsService.registerSerringValueChangeListener { settingsUri: String ->
            LogUtils.d(TAG, "setting switch changed： $settingsUri")
            if (TextUtils.equals(settingsUri, "operation_switch")) {
                // The old value must be captured before updateOperationSwitch overwrites it, or
                // onOperationSwitchChanged could never detect a change.
                val isLastSwitchOn = mOperationSwitch
                updateOperationSwitch()
                onOperationSwitchChanged(isLastSwitchOn)
            }
            if (TextUtils.equals(settingsUri, "weather_services_switch")) {
                val isLastSwitchOn = mWeatherServiceSwitch
                updateWeatherServiceSwitch()
                onWeatherSwitchChanged(isLastSwitchOn)
            }
        }
    }

    private fun updateHotNewsSwitch() {
        LogUtils.d(TAG, "update switch of hot news.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs",
            "recommend_morning_news_switch"
        )
        // A switch counts as on only when the stored int equals MirafenSettingUris.typeDefault.
        // Any other value, including a missing key, counts as off.
        mHotNewsSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    private fun updateIntimateServiceSwitch() {
        LogUtils.d(TAG, "update switch of intimate service.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "intimate_service_switch"
        )
        mIntimateServiceSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    private fun updatePremiumBrandSwitch() {
        LogUtils.d(TAG, "update switch of premium brand.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "premium_brand_switch"
        )
        mPremiumBrandSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    private fun updatePopularAppSwitch() {
        LogUtils.d(TAG, "update switch of popular app.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "popular_app_switch"
        )
        mPopularAppSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    private fun updateMiniGameSwitch() {
        LogUtils.d(TAG, "update switch of mini game.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "mini_game_switch"
        )
        mMiniGameSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    private fun updateOperationSwitch() {
        LogUtils.d(TAG, "update switch of operation.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "operation_switch"
        )
        mOperationSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    private fun updateNovelSwitch() {
        LogUtils.d(TAG, "update switch of novel.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "novel_switch"
        )
        mNovelSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    private fun updateShortVideoSwitch() {
        LogUtils.d(TAG, "update switch of short video.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "short_video_switch"
        )
        mShortVideoSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    /**
     * The TT and RB partners have separate switch keys. Each feeds its own flag, and
     * transitionToOldUser freezes the vision window template if either flag is off.
     */
    private fun updateVisionWindowSwitch() {
        LogUtils.d(TAG, "update switch of vision window.")
        val switchValueTt = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "vision_window_tt_switch"
        )
        mVisionWindowTtSwitch = (MirafenSettingUris.typeDefault == switchValueTt)

        val switchValueRb = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "vision_window_rb_switch"
        )
        mVisionWindowRbSwitch = (MirafenSettingUris.typeDefault == switchValueRb)
    }

    private fun updateWeatherServiceSwitch() {
        LogUtils.d(TAG, "update switch of WeatherService.")
        val switchValue = SharedPreferenceUtils.getIntPreference(
            BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs", "weather_services_switch"
        )
        mWeatherServiceSwitch = (MirafenSettingUris.typeDefault == switchValue)
    }

    /**
     * Runs every updater in turn, reading mirafen_setting_prefs on the calling thread. Called from
     * the init coroutine and from transitionToOldUser.
     */
    private fun updateAllSwitches() {
        updateHotNewsSwitch()
        updateMiniGameSwitch()
        updateIntimateServiceSwitch()
        updatePremiumBrandSwitch()
        updatePopularAppSwitch()
        updateOperationSwitch()
        updateNovelSwitch()
        updateShortVideoSwitch()
        updateVisionWindowSwitch()
        updateWeatherServiceSwitch()
    }

    /**
     * Returns true when an old user's template is on the transition freeze list and the time since
     * the first move-in is still inside its window. The window is 180 days for CPD and SSP and 90
     * days otherwise. Example: at day 100 a CPD item is still frozen (100 < 180) while a novel
     * item is shown again (100 ≥ 90).
     */
    private fun isOverFreezeTime(template: String): Boolean {
        val freezeTime = if (TextUtils.equals(template, OPERATION_TEMPLATE_CPD) || TextUtils.equals(
                template,
                OPERATION_TEMPLATE_SSP
            )
        ) {
            // 180 * 24 * 3600 * 1000 = 15,552,000,000 ms. The Long literal at the end keeps the
            // product from overflowing Int; the 90-day window below is 7,776,000,000 ms.
            180 * 24 * 3600 * 1000L
        } else {
            90 * 24 * 3600 * 1000L
        }

        // With mFirstMovingInTime still 0, the elapsed time is the full epoch time, so this check
        // is false until setIsEnteredMirafen has run.
        val isOverFreezeTime = System.currentTimeMillis() - mFirstMovingInTime < freezeTime
        val isContainer = mTransitionFreezeTemplateList.contains(template)
        LogUtils.i(
            TAG,
            "isOverFreezeTime: $isOverFreezeTime, isContainer: $isContainer, template: $template, freezeTime: $freezeTime"
        )
        return isContainer && isOverFreezeTime
    }

    // A banner mixing 4*4 large templates with small templates keeps only the large ones.
    private fun dealBannerData(bannerBean: BannerBean) {
        // Example: [template18-slide, template4-slide] is mixed, so template4-slide is removed.
        // [template4-slide, template10-slide] has no large item and stays unchanged.
        if (isContainerLargeSmallBanner(bannerBean)) {
            val iterator = bannerBean.bannerList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (!TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_NEWS_4x4) &&
                    !TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_HOT_APP_4x4) &&
                    !TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_4x4_HOT_APP) &&
                    !TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_BRAND_4x4) &&
                    !TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_SMALL_GAME)
                ) {
                    LogUtils.i(TAG, "dealBannerData remove templateName: ${bean.templateName}")
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Returns true only when at least one large 4*4 (or small game) item and at least one other
     * item are present. An empty list gives false.
     */
    private fun isContainerLargeSmallBanner(bannerBean: BannerBean): Boolean {
        var hasSmallBanner = false
        var hasBigBanner = false
        for (bean in bannerBean.bannerList) {
            if (!TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_NEWS_4x4) &&
                !TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_HOT_APP_4x4) &&
                !TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_4x4_HOT_APP) &&
                !TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_BRAND_4x4) &&
                !TextUtils.equals(bean.templateName, OPERATION_TEMPLATE_SMALL_GAME)
            ) {
                hasSmallBanner = true
            } else {
                hasBigBanner = true
            }
        }
        LogUtils.i(TAG, "isContainerLargeSmallBanner hasSmallBanner: $hasSmallBanner, hasBigBanner: $hasBigBanner")
        return hasSmallBanner && hasBigBanner
    }

    /**
     * Removes items in place, one template rule per item. Most timed rules look only at the first
     * ignore record for their template. Mini game, SSP, CPD and template1 check every record.
     * Brand templates pass through untouched. Templates without a case here are kept.
     */
    fun ignoreDataFilter(bannerBean: BannerBean) {
        if (bannerBean.bannerList.size > 0) {
            val resultList = ArrayList<InnerBaseBean>()
            if (resultList.isNotEmpty()) {
                bannerBean.bannerList.removeAll(resultList)
            }
            if (bannerBean.bannerList.size < 1) {
                return
            }
            // Several cases loop over ignore records. The bannerList.contains(bean) guard stops a
            // second iterator.remove() for the same item, which would throw IllegalStateException.
            val iterator = bannerBean.bannerList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                LogUtils.i(
                    TAG,
                    "ignoreDataFilter NeedExtraFreeze templateName: ${bean.templateName}, mUserProperty: $mUserProperty"
                )
                // The old-user transition freeze is checked first, and a frozen item skips the
                // per-template rules entirely.
                if (mUserProperty == 1 && isOverFreezeTime(bean.templateName.toString())) {
                    LogUtils.i(
                        TAG,
                        "ignoreDataFilter NeedExtraFreeze templateName: ${bean.templateName}"
                    )
                    iterator.remove()
                    continue
                }
                when (bean.templateName) {
                    // The period is in days. With the default of 1, a record from 20 hours ago
                    // (72,000,000 < 86,400,000 ms) removes the item.
                    OPERATION_TEMPLATE_SMALL_GAME -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_SMALL_GAME)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                            LogUtils.i(
                                TAG,
                                "ignoreDataFilter large small game card ${System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp}, ${mSmallGameLargeFreezePeriod * 24 * 3600 * 1000L}"
                            )
                            if (System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp < mSmallGameLargeFreezePeriod * 24 * 3600 * 1000L &&
                                bannerBean.bannerList.contains(bean)
                            ) {
                                LogUtils.d(
                                    TAG,
                                    "ignoreDataFilter large small game card remove time opIgnoreInfo.operationId: ${opIgnoreInfoList[0].operationId}"
                                )
                                iterator.remove()
                            }
                        }
                    }

                    // The cast assumes every template12-slide item is a MiniGameBean. A multi-game
                    // banner is dropped outright whenever a my-game entry exists; otherwise any
                    // dismissal within mMiniGameFreezePeriod days removes it.
                    OPERATION_TEMPLATE_MINI_GAME -> {
                        val miniGameBean: MiniGameBean = bean as MiniGameBean
                        if (OperationUtils.hasMyGameEntry() && miniGameBean.isMultiGameBanner()) {
                            iterator.remove()
                            LogUtils.d(TAG, "miniGameCard is added, isMultiGameBanner")
                        } else {
                            val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_MINI_GAME)
                            if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                                for (opIgnoreInfo in opIgnoreInfoList) {
                                    if (System.currentTimeMillis() - opIgnoreInfo.timeStamp < mMiniGameFreezePeriod * 24 * 3600 * 1000L &&
                                        bannerBean.bannerList.contains(bean)
                                    ) {
                                        LogUtils.d(
                                            TAG,
                                            "ignoreDataFilter mini game remove time opIgnoreInfo.operationId: ${opIgnoreInfo.operationId}"
                                        )
                                        iterator.remove()
                                    }
                                }
                            } else {
                                LogUtils.d(TAG, "opIgnoreInfoList != null: ${opIgnoreInfoList != null}")
                            }
                        }
                    }

                    // Only the first game center record counts, with a period in days. The default
                    // is 1 day = 86,400,000 ms.
                    OPERATION_TEMPLATE_GAME_CENTER -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_GAME_CENTER)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                            LogUtils.i(
                                TAG,
                                "ignoreDataFilter ${
                                    System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp
                                }, ${mGameCenterFreezePeriod * 24 * 3600 * 1000L}"
                            )
                            if (System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp < mGameCenterFreezePeriod * 24 * 3600 * 1000L &&
                                bannerBean.bannerList.contains(bean)
                            ) {
                                LogUtils.d(
                                    TAG,
                                    "ignoreDataFilter game center remove time opIgnoreInfo.operationId: ${opIgnoreInfoList[0].operationId}"
                                )
                                iterator.remove()
                            }
                        }
                    }

                    "template1-slide" -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos("template1-slide")
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                            for (opIgnoreInfo in opIgnoreInfoList) {
                                if (bean.operationId == opIgnoreInfo.operationId &&
                                    bannerBean.bannerList.contains(bean)
                                ) {
                                    LogUtils.d(
                                        TAG,
                                        "ignoreDataFilter operation ad remove opIgnoreInfo.operationId: ${opIgnoreInfo.operationId}"
                                    )
                                    iterator.remove()
                                }
                            }
                        }
                    }

                    // brand cards are not filtered here
                    OPERATION_TEMPLATE_BRAND, OPERATION_TEMPLATE_BRAND_4x4 -> {}

                    // The novel period is in days; the default 14 gives 1,209,600,000 ms. Only the
                    // first record is consulted.
                    OPERATION_TEMPLATE_NOVEL -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_NOVEL)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty() &&
                            System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp < mNovelFreezePeriod * 24 * 3600 * 1000L &&
                            bannerBean.bannerList.contains(bean)
                        ) {
                            LogUtils.d(
                                TAG,
                                "ignoreDataFilter mini game remove time opIgnoreInfo.operationId: ${opIgnoreInfoList[0].operationId}"
                            )
                            iterator.remove()
                        }
                    }

                    // The large news period is in hours, not days. The default 1 hides the card
                    // for 3,600,000 ms after a dismissal.
                    OPERATION_TEMPLATE_NEWS_4x4 -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_NEWS_4x4)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                            LogUtils.i(
                                TAG,
                                "ignoreDataFilter large news card ${
                                    System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp
                                }, ${mNewsLargeFreezePeriod * 3600 * 1000L}"
                            )
                            if (System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp < mNewsLargeFreezePeriod * 3600 * 1000L &&
                                bannerBean.bannerList.contains(bean)
                            ) {
                                LogUtils.d(
                                    TAG,
                                    "ignoreDataFilter large news card remove time opIgnoreInfo.operationId: ${opIgnoreInfoList[0].operationId}"
                                )
                                iterator.remove()
                            }
                        }
                    }

                    // The comparison uses hours (mCpdBelnoNexLargeFreezePeriod * 3600 * 1000).
                    // With the default of 1, a record 30 minutes old removes the card.
                    OPERATION_TEMPLATE_4x4_HOT_APP -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_4x4_HOT_APP)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                            LogUtils.i(
                                TAG,
                                "ignoreDataFilter 4*4 cpd card ${
                                    System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp
                                }, ${mCpdBelnoNexLargeFreezePeriod * 24 * 3600 * 1000L}"
                            )
                            if (System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp < mCpdBelnoNexLargeFreezePeriod * 3600 * 1000L &&
                                bannerBean.bannerList.contains(bean)
                            ) {
                                if (LogUtils.DEBUG) {
                                    LogUtils.v(
                                        TAG,
                                        "ignoreDataFilter 4*4 cpd hot app card remove time opIgnoreInfo.operationId: ${opIgnoreInfoList[0].operationId}"
                                    )
                                }
                                iterator.remove()
                            }
                        }
                    }

                    "template7-slide", "template8-slide", "template9-slide" -> {
                        val newsIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(bean.templateName)
                        if (newsIgnoreInfoList != null && newsIgnoreInfoList.isNotEmpty()) {
                            for (opIgnoreInfo in newsIgnoreInfoList) {
                                if (DateTimeUtils.isSameDay(
                                        opIgnoreInfo.timeStamp,
                                        System.currentTimeMillis()
                                    )
                                ) {
                                    if (bannerBean.bannerList.contains(bean)) {
                                        LogUtils.d(
                                            TAG,
                                            "ignoreDataFilter news remove template: ${bean.templateName}"
                                        )
                                        iterator.remove()
                                    }
                                } else {
                                    AdFilterManager.getInstance().removeIgnoreOpInfo(
                                        bean.templateName,
                                        opIgnoreInfo
                                    )
                                }
                            }
                        }
                    }

                    // The short video period is in hours; the default 24 gives 86,400,000 ms.
                    OPERATION_TEMPLATE_SHORT_VIDEO -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_SHORT_VIDEO)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty() &&
                            System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp < mShortVideoFreezePeriod * 3600 * 1000L &&
                            bannerBean.bannerList.contains(bean)
                        ) {
                            LogUtils.d(
                                TAG,
                                "ignoreDataFilter short video remove time opIgnoreInfo.operationId: ${opIgnoreInfoList[0].operationId}"
                            )
                            iterator.remove()
                        }
                    }

                    // The large hot app period is in hours; the default 1 hides the card for one
                    // hour after the first recorded dismissal.
                    OPERATION_TEMPLATE_HOT_APP_4x4 -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_HOT_APP_4x4)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                            LogUtils.i(
                                TAG,
                                "ignoreDataFilter large hot app card ${
                                    System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp
                                }, ${mBelnoNexLargeFreezePeriod * 3600 * 1000L}"
                            )
                            if (System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp < mBelnoNexLargeFreezePeriod * 3600 * 1000L &&
                                bannerBean.bannerList.contains(bean)
                            ) {
                                LogUtils.d(
                                    TAG,
                                    "ignoreDataFilter large hot app card remove time opIgnoreInfo.operationId: ${opIgnoreInfoList[0].operationId}"
                                )
                                iterator.remove()
                            }
                        }
                    }

                    // The SSP template shares mCpdFreezePeriod in hours. With the default 720, any
                    // record younger than 30 days removes the item.
                    OPERATION_TEMPLATE_SSP -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_SSP)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                            for (opIgnoreInfo in opIgnoreInfoList) {
                                if (System.currentTimeMillis() - opIgnoreInfo.timeStamp < mCpdFreezePeriod * 3600 * 1000L &&
                                    bannerBean.bannerList.contains(bean)
                                ) {
                                    LogUtils.d(
                                        TAG,
                                        "ignoreDataFilter ssp ad remove time opIgnoreInfo.operationId: ${opIgnoreInfo.operationId}"
                                    )
                                    iterator.remove()
                                }
                            }
                        }
                    }

                    // The general vision window record is tried first. Otherwise the TT record
                    // applies only to partner 9 and the RB record only to partner 2, each with its
                    // own period in hours.
                    OPERATION_TEMPLATE_VISION_WINDOW -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_VISION_WINDOW)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty() &&
                            System.currentTimeMillis() - opIgnoreInfoList[0].timeStamp < mVisionWindowFreezePeriod * 3600 * 1000L &&
                            bannerBean.bannerList.contains(bean)
                        ) {
                            LogUtils.d(
                                TAG,
                                "ignoreDataFilter vision window remove time opIgnoreInfo.operationId: ${opIgnoreInfoList[0].operationId}"
                            )
                            iterator.remove()
                        } else {
                            val opIgnoreInfoListTt =
                                AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_VISION_TT)
                            if (opIgnoreInfoListTt != null &&
                                opIgnoreInfoListTt.isNotEmpty() && bean is VisionWindowBean && bean.partner == VISION_WINDOW_TT_ID &&
                                System.currentTimeMillis() - opIgnoreInfoListTt[0].timeStamp < mVisionWindowFreezePeriodTt * 3600 * 1000L &&
                                bannerBean.bannerList.contains(bean)
                            ) {
                                LogUtils.d(
                                    TAG,
                                    "ignoreDataFilter vision window tt remove time opIgnoreInfo.operationId: ${opIgnoreInfoListTt[0].operationId}"
                                )
                                iterator.remove()
                            } else {
                                val opIgnoreInfoListRb =
                                    AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_VISION_RB)
                                if (opIgnoreInfoListRb != null &&
                                    opIgnoreInfoListRb.isNotEmpty() && bean is VisionWindowBean && bean.partner == VISION_WINDOW_RB_ID &&
                                    System.currentTimeMillis() - opIgnoreInfoListRb[0].timeStamp < mVisionWindowFreezePeriodRb * 3600 * 1000L &&
                                    bannerBean.bannerList.contains(bean)
                                ) {
                                    LogUtils.d(
                                        TAG,
                                        "ignoreDataFilter vision window rb remove time opIgnoreInfo.operationId: ${opIgnoreInfoListRb[0].operationId}"
                                    )
                                    iterator.remove()
                                }
                            }
                        }
                    }

                    // Any CPD record younger than mCpdFreezePeriod hours removes the item. A
                    // removal also reports the dropped hot-app list as a timeout event with
                    // is_timeout 1.
                    OPERATION_TEMPLATE_CPD -> {
                        val opIgnoreInfoList = AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_CPD)
                        if (opIgnoreInfoList != null && opIgnoreInfoList.isNotEmpty()) {
                            for (opIgnoreInfo in opIgnoreInfoList) {
                                if (System.currentTimeMillis() - opIgnoreInfo.timeStamp < mCpdFreezePeriod * 3600 * 1000L &&
                                    bannerBean.bannerList.contains(bean)
                                ) {
                                    LogUtils.d(
                                        TAG,
                                        "ignoreDataFilter cpd ad remove time opIgnoreInfo.operationId: ${opIgnoreInfo.operationId}"
                                    )
                                    iterator.remove()
                                    val timeoutMap = HashMap<String, String>()
                                    // The cast assumes every CPD-template item is a BelnoNexBean.
                                    // Any other type here throws ClassCastException.
                                    val belnoNexBean = bean as BelnoNexBean
                                    timeoutMap["ad_max_num"] = belnoNexBean.showCount.toString()
                                    timeoutMap["cpd_list"] = belnoNexBean.getCardFilterReportCpdList("4")
                                    timeoutMap["is_timeout"] = "1"
                                    reportTimeout(timeoutMap)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Proceeds only when the weather switch is on, the weather setting is shown, the weather app
     * is installed and the adapter exists. Otherwise it returns without touching the weather item.
     */
    private fun requestWeatherServiceData() {
        if (newsModuleService == null) {
            newsModuleService =
                ServiceManager2.getInstance()
                    .getService("newsService") as INewsModuleService
        }
        val isShowWeatherSettings = newsModuleService.isShowWeatherServiceSetting()
        LogUtils.d(TAG,"requestWeatherServiceData isShowWeatherServiceSetting : $isShowWeatherSettings, mWeatherServiceSwitch : $mWeatherServiceSwitch")
        if (!mWeatherServiceSwitch || !isShowWeatherSettings) {
            return
        }
        val weatherServicePresenter = WeatherServicePresenter
        val isWeatherAppInstalled = weatherServicePresenter.isWeatherAppInstalled(
            AppContextProvider.getContext()
        )
        if (!isWeatherAppInstalled) {
            return
        }
        if (this::mOperationAdapter.isInitialized) {
            val weatherServiceView = mOperationAdapter.weatherServiceView
            // While the weather view or an ancestor is animating, the request waits. It registers
            // an OperationAnimFinishListener for the launch animation instead of loading now.
            if (weatherServiceView != null &&
                mainAppModuleService.isViewAncestorOrDescendantAnimating(weatherServiceView)
            ) {
                val operationAnimFinishListener = OperationAnimFinishListener()
                mainAppModuleService.registerLaunchAnimListener(operationAnimFinishListener)
                return
            }
            weatherServicePresenter.requestWeatherData(mOperationAdapter)
        }
    }

    /**
     * Sticky, so a move-in posted before registration is still delivered once EventBus registers
     * this object in init.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMovingInMessage(message: AppletSelectState) {
        val mode = message.position
        LogUtils.d(TAG, "onMovingIn mode: $mode")
        // The first move-in does not request. It marks the ad-SDK wait and requests only if the
        // SDK is already initialized; otherwise onAdSdkInitMessage sends the request later.
        if (mMovingInHandled) {
            LogUtils.d(
                TAG,
                "onMovingInMessage requestOperationData(REQUEST_FROM_MOVE_IN, enterMode)"
            )
            requestOperationData(REQUEST_FROM_MOVE_IN, mode)
        } else {
            LogUtils.d(TAG, "onMovingInMessage skip load REQUEST_FROM_MOVE_IN")
            mPendingAdSdkInit = true
            if (mIsAdSdkInitialized) {
                requestOperationData(REQUEST_FROM_AD_SDK)
            }
            mMovingInHandled = true
        }
        LogUtils.d(TAG, "mWeatherServiceSwitch : $mWeatherServiceSwitch")
        requestWeatherServiceData()
        // On special models, an adapter without a custom area resubmits its current list. After
        // the commit and a 32 ms delay, it scrolls to the service top unless the news feed is
        // fullscreen.
        if (SystemPropertyUtil2.isSpecialModel()) {
            if (this@OperationManager::mOperationAdapter.isInitialized) {
                if (!mOperationAdapter.containsCustomArea()) {
                    LogUtils.d(
                        TAG,
                        "mobileCustom moveIn not contains data, submit， isNewsFullscreen = $mIsNewsFullscreen"
                    )
                    mOperationAdapter.submitList(mOperationAdapter.currentList) {
                        mDelayHandler.postDelayed({
                            if (!mIsNewsFullscreen) {
                                mainAppModuleService.scrollToServiceTop()
                            } else {
                                LogUtils.d(
                                    TAG,
                                    "newsFeed is fullScreen and don't scrollToServiceTop."
                                )
                            }
                        }, 32)
                    }
                }
            }
        }
        mHasMovedIn = true
    }

    /**
     * Needs the adapter to be set. Expired time-limited news is removed on every move-out, but
     * mode 3 leaves mHasMovedIn set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMovingOutMessage(message: AppletValueState) {
        val mode = message.value
        LogUtils.d(TAG, "onMovingOut mode: $mode")
        mOperationAdapter.removeExpiredTimeNews()
        if (mode != 3) {
            mHasMovedIn = false
        }
    }

    /**
     * Sends one "35|10032" event per SSP hot-app entry, per EvneRelBean and per BiddingAdBean.
     * Other item types are not reported.
     */
    fun reportBannerAds(bannerBean: BannerBean) {
        for (bean in bannerBean.bannerList) {
            when (bean) {
                is SspBelnoNexBean -> {
                    for (belnoNexItemBean in bean.belnoNexItemList) {
                        reportSspBelnoNex(belnoNexItemBean)
                    }
                }

                is EvneRelBean -> {
                    reportEvneRel(bean)
                }

                is BiddingAdBean -> {
                    reportBiddingLiveAd(bean)
                }
            }
        }
    }

    /**
     * If several game center items exist, the last one wins. Each field is joined with a trailing
     * "|", for example two apps "A" and "B" give "A|B|". A null app list reports empty strings.
     */
    fun reportGameCenterData(bannerBean: BannerBean) {
        var gameCenterBean: GameCenterBean? = null
        for (item in bannerBean.bannerList) {
            if (TextUtils.equals(item.templateName, OPERATION_TEMPLATE_GAME_CENTER)) {
                gameCenterBean = item as GameCenterBean
            }
        }
        if (gameCenterBean == null) {
            LogUtils.d(TAG, "reportReceiveGameCenterData gameCenterBean == null")
            return
        }
        val nameBuilder = StringBuilder()
        val pkgNameBuilder = StringBuilder()
        val referrerBuilder = StringBuilder()
        for (appInfo in gameCenterBean.gameCenterList ?: emptyList()) {
            nameBuilder.append(appInfo.name).append("|")
            pkgNameBuilder.append(appInfo.pkgName).append("|")
            referrerBuilder.append(appInfo.gameReferrer).append("|")
        }
        val map = HashMap<String, String>()
        map[APP_NAME] = nameBuilder.toString()
        map["app_pkg"] = pkgNameBuilder.toString()
        map[GAME_REFERRER] = referrerBuilder.toString()
        LogUtils.i(TAG, "reportReceiveGameCenterData, map: $map")
        VivoDataReporter.getInstance()
            .reportEvent(0, "35|107|6|99", map)
    }

    /**
     * A request is sent only while mOperationSwitch is true and isAllPermissionAgreed returns
     * false. Every other case clears first loading and reports reason REQUEST_SWITCH_OFF.
     */
    fun requestOperationData(requestType: Int, inMode: Int = -1) {
        if (mOperationSwitch &&
            !PermissionManager.getInstance().isAllPermissionAgreed(BaseModuleApplication.getApplication())
        ) {
            var isBannerIgnore = false
            val bannerIgnoreInfos = AdFilterManager.getInstance()
                .getIgnoreOpInfos(OPERATION_TEMPLATE)
            // A whole-banner dismissal younger than mUserFreezePeriod days (7 days = 604,800,000
            // ms by default) sets isBannerIgnore for the request. An older record is deleted
            // instead.
            if (bannerIgnoreInfos != null && bannerIgnoreInfos.isNotEmpty()) {
                val opIgnoreInfo = bannerIgnoreInfos[0]
                if (System.currentTimeMillis() - opIgnoreInfo.timeStamp <= mUserFreezePeriod * 24 * 3600 * 1000L) {
                    LogUtils.d(TAG, "banner had ignored in 7 days")
                    isBannerIgnore = true
                } else {
                    LogUtils.d(
                        TAG,
                        "requestOperationData remove template5 ignore info"
                    )
                    AdFilterManager.getInstance()
                        .removeIgnoreOpInfo(OPERATION_TEMPLATE, opIgnoreInfo)
                }
            } else {
                LogUtils.d(TAG, "bannerIgnoreInfos is null")
            }
            // Brand and large brand dismissal records expire after 6 hours (21,600,000 ms).
            // Younger ones are kept and older ones deleted before the request.
            AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_BRAND)?.let { infos ->
                for (info in infos) {
                    if (System.currentTimeMillis() - info.timeStamp < 6 * 3600 * 1000L) {
                        LogUtils.d(
                            TAG,
                            "requestOperationData brand ad has ignore data operationId: ${info.operationId}"
                        )
                        continue
                    }
                    LogUtils.d(
                        TAG,
                        "requestOperationData brand ad ignore data need remove operationId: ${info.operationId}"
                    )
                    AdFilterManager.getInstance().removeIgnoreOpInfo(OPERATION_TEMPLATE_BRAND, info)
                }
            }
            AdFilterManager.getInstance().getIgnoreOpInfos(OPERATION_TEMPLATE_BRAND_4x4)?.let { infos ->
                for (info in infos) {
                    if (System.currentTimeMillis() - info.timeStamp < 6 * 3600 * 1000L) {
                        LogUtils.d(
                            TAG,
                            "requestOperationData 4*4 large brand ad has ignore data operationId: ${info.operationId}"
                        )
                        continue
                    }
                    LogUtils.d(
                        TAG,
                        "requestOperationData 4*4 brand ad ignore data need remove operationId: ${info.operationId}"
                    )
                    AdFilterManager.getInstance().removeIgnoreOpInfo(OPERATION_TEMPLATE_BRAND_4x4, info)
                }
            }
            mRequestModel?.setInterval(SESSION_INTERVAL)
            // Throttle: within 300,000 ms of the last sent request nothing is fetched. A move-in
            // still removes expired news and posts AppletIndexState with the incoming mode.
            if ((mLastRequestTime != 0L) &&
                ((System.currentTimeMillis() - mLastRequestTime) < SESSION_INTERVAL)
            ) {
                LogUtils.d(TAG, "requestOperationData time small then interval")
                if (requestType == REQUEST_FROM_MOVE_IN) {
                    mOperationAdapter.removeExpiredTimeNews()
                    val appletIndex = AppletIndexState(0)
                    appletIndex.index = inMode
                    EventBus2.getDefault().post(appletIndex)
                }
                reportRequest(false, REQUEST_INTERVAL)
                return
            }
            // A preloaded main screen requests immediately; otherwise the worker waits 500 ms.
            val delay = (if (mainAppModuleService.isPreloadMainScreen()) 0 else 500).toLong()
            mScene = requestType
            isLoading = true
            // Only an ad-SDK request counts as the preload, which bindPreloadData and
            // cacheOperationBean coordinate around.
            if (requestType == REQUEST_FROM_AD_SDK) {
                mIsPreloadingOperationBean = true
                isRequesting = true
            }
            EventBus2.getDefault().post(OperationRequestEvent())
            HeavyWorkerThread.getInstance().postDelayed(Runnable {
                // The throttle time is set when the delayed task runs, not when it is posted. The
                // five minutes are therefore counted from the actual send.
                mLastRequestTime = System.currentTimeMillis()
                val biddingAdPositionId = newsModuleService.getBiddingBannerLiveAdPositionId()
                LogUtils.d(TAG, "biddingAdPositionId = $biddingAdPositionId")
                mRequestModel?.requestOperations(
                    isBannerIgnore,
                    biddingAdPositionId
                )?.subscribe(OperationResponseObserver(requestType, inMode))
            }, delay)
        } else {
            mIsFirstLoading = false
            LogUtils.d(TAG, "requestOperationData switch off")
            reportRequest(false, REQUEST_SWITCH_OFF)
        }
    }

    /**
     * The order matters. setData updates the list, then updateCurrentOperationBean refreshes the
     * top banner card and the repository, and only then are news connections and the first-load
     * scroll handled.
     */
    private fun bindOperationData(bannerBean: BannerBean, operationBean: OperationBean) {
        LogUtils.d(TAG, "bindOperationData isFirstLoading=$mIsFirstLoading isNewsFullscreen=$mIsNewsFullscreen isSupportDrag=${isTopBannerDraggable()} operationBean = $operationBean")
        mOperationAdapter.setData(
            bannerBean,
            operationBean,
            3
        )
        updateCurrentOperationBean(operationBean)
        NewsExposureManager.resetHotNewsLoaded()
        // Short video and large news items need the news service. It is connected only after a
        // move-in, once per matching item.
        for (bean in bannerBean.bannerList) {
            if ((bean.templateName == OPERATION_TEMPLATE_SHORT_VIDEO ||
                        bean.templateName == OPERATION_TEMPLATE_NEWS_4x4)
                && this@OperationManager.mHasMovedIn
            ) {
                newsModuleService.connectNewsService()
            }
        }

        // The first-load scroll runs only when the banner is not draggable. Draggable banners
        // scroll from insertOrUpdateTopBannerCard instead.
        if (this@OperationManager.mIsFirstLoading &&
            !this@OperationManager.mIsNewsFullscreen &&
            !isTopBannerDraggable()
        ) {
            LogUtils.d(TAG, "Banner scroll to top")
            this@OperationManager.mIsFirstLoading = false
            this@OperationManager.mOperationAdapter.scrollToServiceTop()
        }
        // Each hot-app item bound to the banner is reported with is_timeout 1, using its own show
        // count and CPD report list.
        for (bean in bannerBean.bannerList) {
            if (bean is BelnoNexBean) {
                val timeoutMap = HashMap<String, String>()
                timeoutMap["ad_max_num"] = bean.showCount.toString()
                timeoutMap["cpd_list"] = bean.cpdReportList.toString()
                timeoutMap["is_timeout"] = "1"
                reportTimeout(timeoutMap)
            }
        }
    }

    /**
     * Only the first ad info of the comprehensive banner is reported. A missing uuid becomes an
     * empty string, but a missing materials object is reported as the text "null".
     */
    private fun reportBiddingLiveAd(bean: BiddingAdBean) {
        val biddingAdInfos: BiddingSSPAdInfo? = bean.comprehensiveAdBanner?.adInfos?.firstOrNull()
        if (biddingAdInfos != null) {
            LogUtils.d(TAG, "reportReceiveBiddingLiveAd adInfo != null")
            val reportMap: HashMap<String, String> = HashMap()
            reportMap["ad_uuid"] = biddingAdInfos.adUuid ?: ""
            reportMap["ad_token"] = biddingAdInfos.token ?: ""
            reportMap["ad_pstuuid"] = biddingAdInfos.positionId ?: ""
            reportMap["ad_muuid"] = biddingAdInfos.materials?.uuid.toString()
            VivoDataReporter.getInstance()
                .reportEvent(
                    0,
                    "35|10032",
                    reportMap
                )
        } else {
            LogUtils.d(TAG, "reportReceiveBiddingLiveAd adInfo == null")
        }
    }

    private fun reportEvneRel(evneRelBean: EvneRelBean?) {
        val reportMap = HashMap<String, String>()
        reportMap["ad_uuid"] = evneRelBean?.adUuid ?: ""
        reportMap["ad_token"] = evneRelBean?.token ?: ""
        reportMap["ad_pstuuid"] = evneRelBean?.positionId ?: ""
        // The materialsV2 uuid is preferred, then the materials uuid, then an empty string.
        reportMap["ad_muuid"] =
            evneRelBean?.materialsV2?.uuid ?: evneRelBean?.materials?.uuid ?: ""
        VivoDataReporter.getInstance()
            .reportEvent(0, "35|10032", reportMap)
    }

    private fun reportSspBelnoNex(data: SspBelnoNexItemBean?) {
        val reportMap: HashMap<String, String> = HashMap()
        // toString on a null value gives the text "null". A missing item or field is therefore
        // reported as "null" rather than an empty string.
        reportMap["ad_uuid"] = data?.adUUID.toString()
        reportMap["ad_token"] = data?.adToken.toString()
        reportMap["ad_pstuuid"] = data?.adPstUUID.toString()
        reportMap["ad_muuid"] = data?.adMUuid.toString()
        VivoDataReporter.getInstance()
            .reportEvent(0, "35|10032", reportMap)
    }

    /**
     * Removes an item from the bound bean's list. originSize is read first, so the code can tell
     * whether this removal emptied the banner.
     */
    fun widgetModeRemoveItem(innerBaseBean: InnerBaseBean) {
        LogUtils.d(TAG, "widgetModeRemoveItem operationId = $innerBaseBean")
        val originSize = currentOperationBean?.bannerBean?.bannerList?.size ?: 0
        val removed = currentOperationBean?.bannerBean?.bannerList?.remove(innerBaseBean) ?: false
        LogUtils.d(
            TAG,
            "widgetModeRemoveItem originSize = $originSize removed = $removed ${currentOperationBean?.bannerBean?.bannerList}"
        )
        if (removed) {

            // The last item was removed: the card update is delayed 300 ms, a whole-banner
            // dismissal is recorded under template5, and the current bean is dropped.
            if (originSize == 1) {
                mPendingBannerRemoval = true
                MainThreadHandler.postDelayed({
                    insertOrUpdateTopBannerCard()
                    mPendingBannerRemoval = false
                }, 300L)
                // This must run before currentOperationBean is set to null, since it reads the
                // operation id from that bean; with no id, -1 is recorded.
                AdFilterManager.getInstance().addIgnoreOpInfo(
                    OPERATION_TEMPLATE,
                    currentOperationBean?.operationId?.toInt() ?: -1,
                    System.currentTimeMillis()
                )
                currentOperationBean = null
            } else {
                // Items remain, so the card only redraws from the already shortened list.
                mCardBannerContainer?.showOperationData()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppRemove(event: TagHolder) {
        LogUtils.d(TAG, "onAppRemove package name: " + event.tag)
        // The tag carries the removed package name. Only the weather app's removal clears the
        // weather item.
        if (event.tag == "com.vivo.weather") {
            mOperationAdapter.removeWeatherData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChange(msg: ApplicationChangeEvent) {
        LogUtils.d(
            "WeatherServicePresenter",
            "onApplicationChange receive app " + msg.packageName + " change, type = " + msg.type
        )
        if (TextUtils.equals(msg.packageName, "com.vivo.weather")) {
            WeatherServicePresenter.resetWeatherAppState()
        }
    }

    /**
     * Sticky and guarded, so only the first init message counts. A request follows only if a
     * move-in has already been seen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAdSdkInitMessage(message: AdSdkInitMessage) {
        LogUtils.d(TAG, "onAdSdkInitMessage")

        // 避免重复请求数据
        if (!mIsAdSdkInitialized) {
            mIsAdSdkInitialized = true
            if (mPendingAdSdkInit) {
                requestOperationData(REQUEST_FROM_AD_SDK)
            }
            LogUtils.d(TAG, "onAdSdkInitMessage 广告SDK初始化完成，或者高端机型不需要初始化")
        }
    }

    /**
     * Main-thread handler for banner work that has to wait, such as a card added after a drag.
     */
    val mainHandler: Handler
        get() = mMainHandler

    /**
     * Throws UninitializedPropertyAccessException if read before setOperationAdapter.
     */
    val operationAdapter: OperationAdapter
        get() = mOperationAdapter

    /**
     * The bean currently bound to the banner, or null when none is.
     */
    val operationBean: OperationBean?
        get() = currentOperationBean

    /**
     * True from the moment an ad-SDK request is posted until its response completes.
     */
    var isRequesting = false

    /**
     * True while a request is out; cleared when its data is bound or it fails.
     */
    var isLoading = false

    /**
     * True while the more/ignore window of an operation card is showing; the cards set it from
     * the window's state callback.
     */
    var isOpWindowShowing = false

    /**
     * True once bindPreloadData asked for data while the preload request was still running, so
     * the response is bound at once instead of being cached.
     */
    val hadRequestBindData: Boolean
        get() = mIsPreloadBinding

    /**
     * Elapsed-realtime of the first successful response; 0 until then and after an error.
     */
    var lastRequestTime = 0L

    /**
     * Stores the time reported by the response path. It does not affect the mLastRequestTime
     * throttle in requestOperationData.
     */
    fun resetRequestTime(time: Long) {
        lastRequestTime = time
    }

    /**
     * Requests fresh data once SESSION_INTERVAL has passed since requestTime (elapsed realtime).
     * A refresh already scheduled is replaced.
     */
    fun scheduleRefresh(requestTime: Long) {
        mDelayHandler.removeCallbacks(mRefreshRunnable)
        // Example: requestTime 1,000,000 and now 1,100,000 gives a delay of 1,000,000 + 300,000 -
        // 1,100,000 = 200,000 ms. A past deadline clamps to 0.
        val delay = max(0L, requestTime + SESSION_INTERVAL - SystemClock.elapsedRealtime())
        mDelayHandler.postDelayed(mRefreshRunnable, delay)
    }

    /**
     * Refreshes go through requestOperationData as a switch-on request, so the switch, permission
     * and throttle checks still apply.
     */
    private val mRefreshRunnable = Runnable {
        LogUtils.d(TAG, "scheduleRefresh run")
        requestOperationData(REQUEST_FROM_SWITCH_ON)
    }

    /**
     * The request type of the latest request (switch on, move in or ad SDK), sent as the request
     * scene.
     */
    private var mScene = REQUEST_FROM_SWITCH_ON

    fun getScene(): Int = mScene

    /**
     * The view side of the launcher overlay, which knows the drag state and scrolls the board.
     */
    fun getLauncherView(): IMainAppModuleService = mainAppModuleService

    /**
     * canShowBanner and isBannerDisabled are exact opposites, both read from the cached operation
     * switch.
     */
    fun canShowBanner(): Boolean = mOperationSwitch

    fun isBannerDisabled(): Boolean = !mOperationSwitch

    /**
     * A banner mixing 4*4 large templates with small ones keeps only the large ones.
     */
    fun preProcessBanner(bannerBean: BannerBean) {
        dealBannerData(bannerBean)
    }

    /**
     * Drops the items the user dismissed within their freeze periods.
     */
    fun processBannerData(bannerBean: BannerBean) {
        ignoreDataFilter(bannerBean)
    }

    /**
     * Drops the items that are no longer valid after the filters above.
     */
    fun cleanBannerTemplates(bannerBean: BannerBean) {
        // Runs after the freeze filters, so an item counts only if it passes both.
        bannerBean.bannerList.removeAll { !it.checkValid() }
    }

    /**
     * Keeps a copy of the last processed banner list.
     */
    fun cacheBannerList(bannerBean: BannerBean) {
        // Stores a shallow copy, so later removals from the banner list do not change it.
        mCachedBannerList = ArrayList(bannerBean.bannerList)
    }

    private var mCachedBannerList: List<InnerBaseBean> = ArrayList()

    /**
     * Keeps a preload response until bindPreloadData asks for it.
     */
    fun cacheOperationBean(operationBean: OperationBean) {
        mPreloadOperationBean = operationBean
        mIsPreloadingOperationBean = false
    }

    /**
     * Binds a response to the banner; a preload that was waiting for it is done.
     */
    fun addBannerCard(bannerBean: BannerBean, operationBean: OperationBean) {
        mIsPreloadingOperationBean = false
        mIsPreloadBinding = false
        isLoading = false
        bindOperationData(bannerBean, operationBean)
    }

    /**
     * Hours a CPD banner exposure counts for; the payload sends cpdFreezeInterval for it.
     */
    var cpdExposureInterval = 720
        private set

    /**
     * Stores the CPD interval for the request payload. It is kept separate from mCpdFreezePeriod,
     * which drives the filter.
     */
    fun updateCpdExposureInterval(interval: Int) {
        cpdExposureInterval = interval
    }

    /**
     * Clears everything except weather and leaves currentOperationBean untouched.
     */
    fun resetData() {
        LogUtils.d(TAG, "resetData")
        mOperationAdapter!!.clearExceptWeather()
    }

    /**
     * Publishes the new bean in three places: the field, the top banner card (asynchronously on
     * HeavyWorkerThread) and OperationRepository. Passing null clears all three.
     */
    fun updateCurrentOperationBean(mOperationBean: OperationBean?) {
        currentOperationBean = mOperationBean
        insertOrUpdateTopBannerCard()
        OperationRepository.postOperationBean(mOperationBean)
    }

    fun setIsNewsFullscreen(isFullScreen: Boolean) {
        mIsNewsFullscreen = isFullScreen
    }

    fun isNewsFullscreen(): Boolean {
        return mIsNewsFullscreen
    }

    fun isWeatherServiceSwitchOn(): Boolean {
        return mWeatherServiceSwitch
    }

    /**
     * Stores values the banner code reads through the public getters; both start at -1 until the
     * first call.
     */
    fun setLocationAndStrategy(location: Int, strategy: Int) {
        mLocation = location
        mStrategy = strategy
    }

    fun removeBannerTemplate(template: String?) {
        mOperationAdapter.removeBannerByTemplate(template)
    }

    /**
     * Runs on HeavyWorkerThread and reconciles the widget list with the current data. It removes
     * the card when there is nothing to show, inserts it when it is missing, replaces it when its
     * size must change, and otherwise only redraws.
     */
    private fun insertOrUpdateTopBannerCard() {
        HeavyWorkerThread.getInstance().post {
            val addedWidgets = MirafenWidgetManager.getAddedWidgetInfoList()
            val currentList = ArrayList(addedWidgets)
            // The top banner card is found by component name. Its position in addedWidgets is
            // needed later to replace it in the same slot.
            val col3InsertedCardInfo3 = addedWidgets.firstOrNull { it.componentNameStr == TOP_BANNER_CARD_CLASS }
            val isRemoved = col3InsertedCardInfo3 == null

            val col3InsertedCardInfoIndex = addedWidgets.indexOfFirst {
                it.widgetId == col3InsertedCardInfo3?.widgetId
            }

            val currentDataIsEmpty = currentOperationBean == null || currentOperationBean?.bannerBean?.bannerList.isNullOrEmpty()
            // A card four rows high counts as the large banner. newDataIsLargeNews is compared
            // against it to decide whether to replace the card.
            val isInsertedLargeBanner = col3InsertedCardInfo3?.spanY == 4
            // The row the card occupied when it was last removed. Inserting reuses it, so the card
            // returns to where it was.
            val hideBannerIndex = SharedPreferenceUtils.getIntPreference(
                    WidgetCardApplication.getInstance(),
                    "mirafen_setting_prefs",
                    "top_banner_position_in widiget_card_adapter"
                )

            // The card is removed when there is no data, the switch is off or the banner cannot be
            // dragged. Without an inserted card, this branch does nothing.
            if (currentDataIsEmpty || !mOperationSwitch || !isTopBannerDraggable()) {
                if (!isRemoved) {
                    currentList.removeIf { it.componentNameStr == TOP_BANNER_CARD_CLASS }
                    MirafenWidgetManager.apply {
                        deleteWidgets(MiraFenCardManager.getTopBannerInfos(), false)
                        val rowInAdapter = getWidgetRawByComponent(TOP_BANNER_CARD_CLASS)
                        LogUtils.d(TAG, "rowInAdapter = $rowInAdapter")
                        // A negative row is stored as 0, so the next insert goes to the top.
                        SharedPreferenceUtils.putIntPreference(WidgetCardApplication.getInstance(), "mirafen_setting_prefs", "top_banner_position_in widiget_card_adapter", max(0, rowInAdapter))
                        val fixedList = filterWidgetList(currentList) ?: currentList
                        widgetAdapter?.submitList(fixedList)
                        // Clearing the bean here makes later readers see no data, even when the
                        // removal came from the drag setting rather than an empty list.
                        this@OperationManager.currentOperationBean = null
                    }
                }
            } else  {
                val newDataIsLargeNews = this@OperationManager.currentOperationBean?.bannerBean?.isLargeBanner() ?: false

                // The card is missing and there is data to show: it is inserted at the saved row,
                // saved, and submitted to the widget adapter.
                if (col3InsertedCardInfo3 == null) {
                    LogUtils.d(TAG, "insertedInfo == null newDataIsLargeNews = $newDataIsLargeNews hideBannerIndex = $hideBannerIndex")

                    MirafenWidgetManager.apply {
                        val list = insertWidgetToRow(currentList, MiraFenCardManager.getTopBannerInfo(newDataIsLargeNews), hideBannerIndex)
                        saveWidgetCardInfoList(list)

                        widgetAdapter?.submitList(
                            list
                        ) {
                            MainThreadHandler.post {
                                val fullscreenState = if (SharedPreferenceUtils.getSettingIntCompat(
                                        AppContextProvider.getContext(),
                                        "news_fullscreen_state"
                                    ) == 1
                                ) {
                                    1
                                } else {
                                    0
                                }
                                // The jump to the service top happens only on first loading, for a
                                // card in row 0, when neither the in-memory flag nor the stored
                                // news_fullscreen_state marks the news as fullscreen.
                                if (hideBannerIndex == 0 && !mIsNewsFullscreen && fullscreenState == 0 && mIsFirstLoading) {
                                    mIsFirstLoading = false
                                    mainAppModuleService.scrollToServiceTop()
                                }
                            }
                        }

                        mCardBannerContainer?.post {
                            mCardBannerContainer?.showOperationData()
                        }
                    }

                } else {

                    // 改变模板或者大小
                    if (newDataIsLargeNews != isInsertedLargeBanner) {
                        // A change between large and small cannot be redrawn in place. The old
                        // card is deleted and a new one of the right size is added at the old
                        // index.
                        LogUtils.d(TAG, "newDataIsLargeNews != isInsertedLargeBanner $newDataIsLargeNews != $isInsertedLargeBanner")
                        currentList.remove(col3InsertedCardInfo3)
                        MirafenWidgetManager.apply {
                            deleteWidgets(listOf(col3InsertedCardInfo3), false)
                            currentList.add(col3InsertedCardInfoIndex, MiraFenCardManager.getTopBannerInfo(newDataIsLargeNews))
                            val fixedList = filterWidgetList(currentList) ?: currentList
                            saveWidgetCardInfoList(fixedList)
                            widgetAdapter?.submitList(fixedList)
                        }
                    } else {
                        // Same size: the attached card only redraws its data on its own thread.
                        // With no attached card, nothing is redrawn.
                        if (mCardBannerContainer != null) {
                            // 更新
                            LogUtils.d(TAG, "cardBannerContainer?.showOperationData()")
                            mCardBannerContainer?.post {
                                mCardBannerContainer?.showOperationData()
                            }
                        } else {
                            // 已插入，但是cardBannerContainer为空，可能是还在底部，或者是异常情况
                            LogUtils.d(
                                TAG,
                                "已插入，但是cardBannerContainer为空，可能是还在底部，或者是异常情况"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes one item and rebinds the rest with mode 4. Removing the last item, or a null banner,
     * clears everything except weather. currentOperationBean is not changed here.
     */
    fun removeData(
        operationBean: OperationBean?,
        bannerBean: BannerBean?,
        innerBaseBean: InnerBaseBean?
    ) {
        LogUtils.d(TAG, "removeData innerBaseBean: $innerBaseBean")
        bannerBean?.bannerList?.remove(innerBaseBean)
        if (bannerBean?.bannerList != null && bannerBean.bannerList.size > 0) {
            mOperationAdapter.setData(
                bannerBean,
                operationBean,
                REQUEST_FROM_AD_SDK_REMOVE_ITEM
            )
        } else {
            mOperationAdapter.clearExceptWeather()
        }
    }

    /**
     * Queries the news module each time, so the drag setting is never cached here.
     */
    fun isTopBannerDraggable(): Boolean {
        return newsService.isTopBannerSupportDrag()
    }

    /**
     * The banner is shown as a card among the widgets (the top banner card) only while the
     * operation switch is on and the banner may be dragged; insertOrUpdateTopBannerCard uses the
     * same condition.
     */
    fun isOperationWidgetEnabled(): Boolean = mOperationSwitch && isTopBannerDraggable()

    /**
     * Shows the current operation data again: in the top banner card when the banner is a widget,
     * otherwise in the operation list. Without data nothing changes.
     */
    fun refreshOperationData() {
        val operationBean = currentOperationBean ?: return
        val bannerBean = operationBean.bannerBean ?: return
        if (isOperationWidgetEnabled()) {
            mCardBannerContainer?.showOperationData()
        } else if (::mOperationAdapter.isInitialized) {
            mOperationAdapter.refreshBannerView(bannerBean, operationBean, 0)
        }
    }

    /**
     * Edge-to-edge banner cards: nothing in this build switches them on, so large banners keep
     * the card list margins.
     */
    fun isFullWidthCardEnabled(): Boolean = false

    fun isFullWidthCardSupported(): Boolean = false

    /**
     * Whether the first weather load may not jump the operation list to the top. OperationAdapter
     * clears it each time it creates a banner card view and reads it before that jump.
     */
    private var mScrollToTopBlocked = false

    fun updateBannerState(blockScrollToTop: Boolean) {
        mScrollToTopBlocked = blockScrollToTop
    }

    fun isScrollToTopBlocked(): Boolean = mScrollToTopBlocked

    /**
     * Writes to operation_card_config only when the value changes, so repeated calls with the same
     * duration cost nothing.
     */
    fun setBannerExposureDuration(exposureDuration: Int) {
        LogUtils.d(
            TAG,
            "setBannerExposureDuration mExposureDuration = $mBannerExposureDuration, exposureDuration = $exposureDuration"
        )
        if (mBannerExposureDuration != exposureDuration) {
            LogUtils.d(TAG, "update exposure duration => $exposureDuration")
            mBannerExposureDuration = exposureDuration
            mPrefs?.edit()?.putInt("banner_exposure_duration", exposureDuration)
                ?.apply()
        }
    }

    private fun saveBannerFirstExposureTime(firstExposureTime: Long) {
        mPrefs?.edit()?.putLong("banner_first_exposure_time", firstExposureTime)?.apply()
    }

    fun checkExposureTimeout(): Int {
        // Example: a duration of 30 minutes (1,800,000 ms) with the first exposure at elapsed
        // 1,000,000 and now at 2,900,000 gives 1,900,000 ≥ 1,800,000, so the result is 1.
        val timeout =
            if (mBannerFirstExposureTime != 0L && SystemClock.elapsedRealtime() - mBannerFirstExposureTime >= mBannerExposureDuration * 60 * 1000) 1 else 0
        return timeout
    }

    /**
     * Each save method updates the in-memory period at once and persists it asynchronously with
     * apply. The init coroutine reads it back under the same key on the next start.
     */
    fun saveUserFreezePeriod(userFreezePeriod: Int) {
        mUserFreezePeriod = userFreezePeriod
        mPrefs?.edit()?.putInt("user_freeze_period", mUserFreezePeriod)?.apply()
    }

    /**
     * Hours. The same value gates both CPD and SSP items in ignoreDataFilter.
     */
    fun saveCpdFreezePeriod(cpdFreezePeriod: Int) {
        mCpdFreezePeriod = cpdFreezePeriod
        mPrefs?.edit()?.putInt("cpd_freeze_period", mCpdFreezePeriod)?.apply()
    }

    fun saveMiniGameFreezePeriod(miniGameFreezePeriod: Int) {
        mMiniGameFreezePeriod = miniGameFreezePeriod
        mPrefs?.edit()?.putInt("mini_game_freeze_period", mMiniGameFreezePeriod)
            ?.apply()
    }

    fun saveNovelFreezePeriod(novelFreeze: Int) {
        mNovelFreezePeriod = novelFreeze
        mPrefs?.edit()?.putInt("novel_freeze_period", mNovelFreezePeriod)
            ?.apply()
    }

    /**
     * Hours, unlike the novel and mini game periods, which are days.
     */
    fun saveShortVideoFreezePeriod(shortVideoFreeze: Int) {
        mShortVideoFreezePeriod = shortVideoFreeze
        mPrefs?.edit()
            ?.putInt("short_video_freeze_period", mShortVideoFreezePeriod)
            ?.apply()
    }

    fun saveVisionWindowTtFreezePeriod(visionWindowTTFreeze: Int) {
        mVisionWindowFreezePeriodTt = visionWindowTTFreeze
        mPrefs?.edit()
            ?.putInt("vision_window_tt_freeze_period", mVisionWindowFreezePeriodTt)
            ?.apply()
    }

    fun saveVisionWindowRbFreezePeriod(visionWindowRBFreeze: Int) {
        mVisionWindowFreezePeriodRb = visionWindowRBFreeze
        mPrefs?.edit()
            ?.putInt("vision_window_rb_freeze_period", mVisionWindowFreezePeriodRb)
            ?.apply()
    }

    fun saveGameCenterFreezePeriod(gameCenterFreezePeriod: Int) {
        mGameCenterFreezePeriod = gameCenterFreezePeriod
        mPrefs?.edit()
            ?.putInt("game_center_freeze_period", mGameCenterFreezePeriod)
            ?.apply()
    }

    /**
     * Hours. The default 1 hides a dismissed large news card for 3,600,000 ms.
     */
    fun saveNewsLargeFreezePeriod(newsLargeFreezePeriod: Int) {
        mNewsLargeFreezePeriod = newsLargeFreezePeriod
        mPrefs?.edit()
            ?.putInt("news_large_freeze_period", mNewsLargeFreezePeriod)
            ?.apply()
    }

    fun saveCpdBelnoNexLargeFreezePeriod(cpdBelnoNexLargeFreezePeriod: Int) {
        mCpdBelnoNexLargeFreezePeriod = cpdBelnoNexLargeFreezePeriod
        mPrefs?.edit()
            ?.putInt("cpd_hot_app_large_freeze_period", mCpdBelnoNexLargeFreezePeriod)
            ?.apply()
    }

    fun saveBelnoNexLargeFreezePeriod(belnoNexLargeFreezePeriod: Int) {
        mBelnoNexLargeFreezePeriod = belnoNexLargeFreezePeriod
        mPrefs?.edit()
            ?.putInt("hot_app_large_freeze_period", mBelnoNexLargeFreezePeriod)
            ?.apply()
    }

    fun saveSmallGameLargeFreezePeriod(smallGameLargeFreezePeriod: Int) {
        mSmallGameLargeFreezePeriod = smallGameLargeFreezePeriod
        mPrefs?.edit()
            ?.putInt("small_game_large_freeze_period", mSmallGameLargeFreezePeriod)
            ?.apply()
    }
}

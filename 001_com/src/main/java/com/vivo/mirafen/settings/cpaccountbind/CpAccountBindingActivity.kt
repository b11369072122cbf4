/*
 * Shows the detail page for one cp, chosen by the cpId query parameter of a VIEW intent, where the
 * user binds that cp's account and subscribes to or unsubscribes from it. onCreate and onNewIntent
 * parse the id, fill a CpInfo with that cp's texts and images, and paint the views. onResume then
 * reads the stored bind and switch state from CpAccountBindManager and lets per-cp checks correct
 * the bind state. It also applies the intent-driven auto subscribe and auto jump and refreshes the
 * button and labels. Clicks route to per-cp bind, unbind or auth-page jumps, and each change of
 * bind or switch state is written back to the manager and posted on the event bus as
 * AppletLabelState or AppletNamedState. The norsabex flow adds permission dialogs, a red dot kept
 * in shared preferences, and a pending bind that is replayed on resume.
 */
package com.vivo.mirafen.settings.cpaccountbind

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.torviria.widget.button.VButton
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.torviria.widget.toolbar.VToolbar
import com.norsabex.flightsdk.init.NorsabexSdk
import com.vivo.mirafen.BaseActivity
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ToastUtils as ToastHelper
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants.NorsabexState
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.setting.R
import com.vivo.hiboard.settings.widget.TongChengBanner
import com.vivo.mirafen.ui.widget.MyScrollView
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.ChinaRailwayHelper
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.GuoTieUtils
import com.vivo.mirafen.util.TongChengGuideHelper
import com.vivo.mirafen.util.NorsabexDialogUtils
import com.vivo.mirafen.util.NorsabexUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils
import eventbus.EventBus2
import app.event.AppletLabelState
import app.event.AppletNamedState
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent
import app.imageloader.ImageLoaderFactory
import kotlin.math.abs
import app.log.AppLog
import app.http.NetworkManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.railway.manager.RailwaySdk
import launcherevent.MenuClickedEvent
import app.model2.NameHolder

/**
 * Description:    各个卡片的绑定页
 */
class CpAccountBindingActivity : BaseActivity(), View.OnClickListener {
    /**
     * TAG labels every log line of this page. SOURCE_DIALOG is sent as the "source" of bind-click
     * reports made from the unbind dialog.
     */
    companion object {
        private const val TAG = "CpAccountBindingActivity_TAG"
        private const val SOURCE_DIALOG = "1"
        private const val SOURCE_BIND = "2"
    }

    lateinit var mIvPre: ImageView
    lateinit var tongChengBanner: TongChengBanner
    lateinit var mPreviewLayout: LinearLayout

    lateinit var mTvCpTitle: TextView
    lateinit var mTvCpAccount: TextView
    lateinit var mTvCpAccountBindingState: TextView
    lateinit var mTvServiceIntroduction: TextView
    lateinit var mTvServiceDeveloperContainer: View
    lateinit var mTvDeveloperInfo: TextView
    lateinit var mBtnSubscribe: VButton
    lateinit var mDalneNiaInfo: CpInfo
    /**
     * Whether the current cp counts as bound. onResume seeds it from the manager and lets the
     * per-cp checks overwrite it, and onAccountBindStatusChange updates it. On every click it
     * picks the bind path or the unbind path.
     */
    private var dalneNiaState = false
    /**
     * Latch set by onAccountBindStatusChange. onResume clears it only in the guotie branch, and
     * only when the SDK agrees with dalneNiaState, so for other cps it stays set.
     */
    private var bindStateChanged = false
    /**
     * Mirror of the stored "switchStatus" for this cp. It drives the button text and whether the
     * bind-state row is shown. It is set independently of binding, so a cp can be subscribed while
     * still unbound.
     */
    private var subscribed = false
    private var currentClickTime: Long = 0
    /**
     * Time of the last click accepted by isDoubleClick, in elapsedRealtime milliseconds. It stays
     * 0 until the first accepted click, so the first call is measured against boot time.
     */
    private var lastClickTime: Long = 0
    private var separateView: View? = null
    private var scrollView: MyScrollView? = null

    // 服务说明
    lateinit var mAboutService: TextView

    // 开发者信息
    lateinit var mDeveloperInfoTag: TextView
    /**
     * Window y of the developer-info text, or -1 until it is measured. onResume measures it 100 ms
     * after the first resume, and any value of 0 or more stops later measurements.
     */
    private var cpInfoTopY = -1
    private var toolbar: VToolbar? = null
    private var divider1: View? = null
    private var divider2: View? = null
    lateinit var mPreviewTextContainer: LinearLayout
    /**
     * The norsabex permission dialog, or null. bindCp and onAppAdded replace it. onDestroy,
     * onMenuClickedEvent, showDialogByIntent and the next bindCp dismiss it.
     */
    private var dialog: Dialog? = null
    /**
     * bindCp sets this when it shows the install dialog, so that onAppAdded can follow with the
     * authorize dialog once the app's package is reported as added. It is cleared on destroy and
     * on the home button.
     */
    private var needShowAuthDialog = false
    private var layoutBackground: LinearLayout? = null
    private var separateLine1: View? = null
    private var separateLine2: View? = null

    // -1未设置，0隐藏红点，1显示红点
    private var redDotState = -1
    private var showDialogOnResume = true
    /**
     * Set while an intent-driven dialog waits out its 570 ms delay. The first subscribe tap in
     * that window is swallowed and clears the flag; if no tap comes, the delayed show clears it.
     */
    private var ignoreNextClick = false
    /**
     * The authorize dialog's callback sets this on foldable devices after it dismisses the dialog.
     * The next norsabex onResume runs bindCp again and clears it.
     */
    private var pendingBind = false
    /**
     * These two intent extras are read in onCreate and onNewIntent and reset in onPause, so they
     * only act on the resume that directly follows the intent.
     */
    private var autoPullNextPage = false
    private var autoSubscribe = false
    /**
     * Main-looper handler for the auto-subscribe posts and for delayedCheckRunnable. onPause
     * removes delayedCheckRunnable from it, so leaving the page within the 1000 ms delay cancels
     * the jump.
     */
    private var delayHandler = Handler(Looper.getMainLooper())
    /**
     * Opens the cp's own authorization page for tongcheng, guotie or 12306, and does nothing for
     * any other id. The auto-subscribe helpers post it when the cp is unbound and the intent asked
     * to pull the next page. The tongcheng helper gets this activity; the other two get the
     * application context.
     */
    private val delayedCheckRunnable = Runnable {
        if (TextUtils.equals(cpId, "tongcheng")) {
            TongChengGuideHelper.jumpToAssistantAuthPage(this)
        } else if (TextUtils.equals(cpId, "guotie")) {
            GuoTieUtils.jumpToAssistantAuthPage(BaseModuleApplication.getApplication())
        } else if (TextUtils.equals(cpId, "12306")) {
            // 跳转12306绑定页面
            ChinaRailwayHelper.jumpToAssistantAuthPage(BaseModuleApplication.getApplication())
        }
    }

    /**
     * Per-cp texts and images for the page. iconUrl and preImg hold drawable resource ids, not
     * URLs. unAuthorizeContent becomes the message of the unbind dialog.
     */
    data class CpInfo(
        var cpId: String,
        var iconUrl: Int,
        var cpTitle: String?,
        var preImg: Int,
        var cpAccount: String?,
        var serviceIntroduction: String?,
        var developerInfo: String?,
        var unSubscribeContent: String?,
        var unAuthorizeContent: String?
    ) {
        /**
         * Entry for an unknown cp: -1 for both resource ids and empty strings for every text.
         * loadCpInfo then overwrites these fields for the known ids.
         */
        constructor(cpId: String) : this(cpId, -1, "", -1, "", "", "", "", "")
    }

    /**
     * Id of the cp this page shows, taken from the cpId query parameter. It is compared with the
     * literal ids "norsabex", "12306", "guotie", "tongcheng" and "ant_forest" throughout. Any
     * other value gets the empty CpInfo and the generic manager requests.
     */
    private var cpId: String? = ""

    lateinit var tongChengUpgradeLayout: RelativeLayout
    lateinit var tongChengUpgradeCloseBtn: ImageView
    lateinit var tongChengUpgradeIcon: ImageView

    lateinit var mIvCpIcon: CustomRoundImageView
    lateinit var mViewCpStateContainer: View
    lateinit var mBindRedDot: ImageView
    /**
     * Main-looper handler for the 1.5 s bind-state poll after an unbind and for the 570 ms intent
     * dialog. onDestroy drops all of its callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Views are looked up before the intent is read, so every lateinit view is set even on the
     * finish paths. An empty or missing cpId finishes the page before it registers on the event
     * bus or loads CpInfo; Android then skips onResume for an activity finished in onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isChangeToNoTitleBar = true
        isFullScreen = false
        super.onCreate(savedInstanceState)
        initView()
        if (intent != null) {
            val queryIntent = intent
            cpId = parseCpId(queryIntent)
            autoPullNextPage = intent.getBooleanExtra("isAutoPullNexPage", false)
            autoSubscribe = intent.getBooleanExtra("autoSubscribe", false)
            if (TextUtils.isEmpty(cpId)) {
                AppLog.debugLegacy(TAG, "cpId is empty, finish activity")
                try {
                    finish()
                } catch (e: Exception) {
                    return
                }
                return
            }
            // Registration happens only after a non-empty cpId is seen, and only once. onDestroy
            // unregisters.
            if (!EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault()?.register(this)
            }
            // loadCpInfo already ends by repainting, so the views hold the cp's texts before the
            // first onResume.
            loadCpInfo()
            refreshCpInfoView()
        } else {
            AppLog.error(TAG, "on create, intent is null, finish")
            finish()
        }
    }

    override fun setContentView() {
        setContentView(R.layout.cp_account_bind_activity_layout)
    }

    /**
     * Only a VIEW intent with data is read. getQueryParameter returns null when the query has no
     * cpId; onCreate treats that as empty and onNewIntent turns it into "". Example: data whose
     * query holds cpId=guotie yields "guotie", while any other action yields "".
     */
    private fun parseCpId(intent: Intent): String? {
        AppLog.debugLegacy(TAG,"get query params")
        if (TextUtils.equals(intent.action, Intent.ACTION_VIEW)) {
            val data = intent.data
            if (data != null) {
                AppLog.debugLegacy(TAG, data.getQueryParameter("cpId"))
                return data.getQueryParameter("cpId")
            }
        }
        AppLog.debugLegacy(TAG,"data is empty")
        return ""
    }

    /**
     * Replaces the activity's intent so that showDialogByIntent and the extras read here come from
     * the new one, then reloads CpInfo for the new cpId. Unlike onCreate, an empty id does not
     * finish the page; it shows the empty CpInfo. The onResume that follows refreshes the bind and
     * subscribe state.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppLog.debugLegacy(TAG,"on new intent")
        if (intent != null) {
            setIntent(intent)
            cpId = parseCpId(intent) ?: ""
            autoPullNextPage = intent.getBooleanExtra("isAutoPullNexPage", false)
            autoSubscribe = intent.getBooleanExtra("autoSubscribe", false)
            if (!EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().register(this)
            }
            loadCpInfo()
            refreshCpInfoView()
        } else {
            AppLog.error(TAG,"on new intent, intent is null, finish")
            finish()
        }
    }

    /**
     * Looks up every view and wires the listeners. It runs before cpId is known, so it only sets
     * up cp-independent typefaces and day or night colors. Tapping the toolbar title scrolls to
     * the top, and the navigation icon closes the page.
     */
    private fun initView() {
        toolbar = findViewById(R.id.cp_account_bind_v_toolbar)
        toolbar?.apply {
            setTitle(getString(R.string.detail))
            setNavigationIcon(3859)
            setNavigationOnClickListener {
                finish()
            }
            setOnTitleClickListener {
                scrollView?.smoothScrollTo(0, 0)
            }
        }
        tongChengUpgradeLayout = findViewById(R.id.tongcheng_upgrade_tip)
        tongChengUpgradeCloseBtn = findViewById(R.id.tongcheng_guide_close)
        tongChengUpgradeCloseBtn.setOnClickListener(this)
        tongChengUpgradeIcon = findViewById(R.id.tongcheng_guide_icon)
        mIvCpIcon = findViewById(R.id.cp_account_binding_cp_icon)
        mIvCpIcon.foreground = getDrawable(R.drawable.cp_bind_icon_foreground)
        mTvCpTitle = findViewById(R.id.cp_account_binding_cp_title)
        mIvPre = findViewById(R.id.cp_account_binding_iv_pre)
        tongChengBanner = findViewById(R.id.tongcheng_banner)!!
        mPreviewLayout = findViewById(R.id.cp_account_bind_activity_pre_ll_bg)
        mViewCpStateContainer = findViewById(R.id.cp_account_binding_cp_state_container)
        mViewCpStateContainer.setOnClickListener(this)
        mTvCpAccount = findViewById(R.id.cp_account_binding_cp_account)
        mTvCpAccountBindingState = findViewById(R.id.cp_account_binding_bind_state)
        mBindRedDot = findViewById(R.id.cp_account_bind_activity_red_dot)
        mAboutService = findViewById(R.id.cp_account_bind_activity_about_service)
        mDeveloperInfoTag = findViewById(R.id.cp_account_bind_activity_developer_info_tag)
        mTvServiceIntroduction =
            findViewById(R.id.cp_account_binding_tv_introduction_info)
        mTvServiceDeveloperContainer = findViewById(R.id.cp_account_binding_developer_container)
        mTvDeveloperInfo = findViewById(R.id.cp_account_binding_tv_developer_info)
        mPreviewTextContainer = findViewById(R.id.preview_text_container)
        divider1 = findViewById(R.id.divider1)
        divider2 = findViewById(R.id.divider2)
        val divider = findViewById<View>(R.id.divider)
        ReflectUtils2.setNightMode(divider, 0)
        ReflectUtils2.setNightMode(mIvPre, 0)
        ReflectUtils2.setNightMode(mPreviewLayout, 0)
        ReflectUtils2.setNightMode(layoutBackground, 0)
        ReflectUtils2.setNightMode(separateLine1, 0)
        ReflectUtils2.setNightMode(separateLine2, 0)
        ReflectUtils2.setNightMode(mPreviewTextContainer, 0)
        ReflectUtils2.setNightMode(tongChengBanner, 0)
        ReflectUtils2.setNightMode(tongChengUpgradeLayout, 0)
        ReflectUtils2.setNightMode(tongChengUpgradeIcon, 0)
        ReflectUtils2.setNightMode(tongChengUpgradeCloseBtn, 0)
        separateView = findViewById(R.id.cp_account_bind_activity_separate)
        ReflectUtils2.setNightMode(separateView, 0)
        scrollView = findViewById(R.id.cp_account_bind_activity_scroller)
        mBtnSubscribe = findViewById(R.id.cp_account_binding_btn_subscribe)
        mBtnSubscribe.setOnClickListener(this)
        // The fill and text colors set here are the day defaults. refreshSubscribeState overrides
        // only the fill, and only in night mode.
        initSubscribeButtonColor()
        mAboutService.typeface = FontUtils.getTypeface(60)
        mDeveloperInfoTag.typeface = FontUtils.getTypeface(60)
        mTvCpAccount.typeface = FontUtils.getTypeface(60)
        mTvServiceIntroduction.typeface = FontUtils.getTypeface(55)
        mTvDeveloperInfo.typeface = FontUtils.getTypeface(55)
        mTvCpTitle.typeface = FontUtils.getTypeface(65)
        applyNightMode(NightModeManager.getInstance().isNightMode())
        refreshNightBackground()
        // The toolbar divider shows as soon as the scroll view is scrolled at all, and hides again
        // at the top.
        scrollView!!.setOnTitleDividerStateChangedListener { scrollYy ->
            toolbar!!.setTitleDividerVisibility(scrollYy > 0)
        }
        // At the bottom the separator becomes INVISIBLE rather than GONE, so it keeps its space
        // and the layout does not shift. Visibility is only written when it actually changes.
        scrollView!!.setOnScrollToBottomListener { isBottom ->
            if (isBottom) {
                if (separateView?.visibility != View.INVISIBLE) {
                    separateView?.visibility = View.INVISIBLE
                }
            } else {
                if (separateView?.visibility != View.VISIBLE) {
                    separateView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Chooses dark or light drawables and colors for the preview container and both separator
     * lines. Each target is nullable and is skipped while it is null.
     */
    private fun applyNightMode(nightMode: Boolean) {
        if (nightMode) {
            layoutBackground?.background = ResourcesCompat.getDrawable(resources, R.drawable.mycard_setting_layout_pre_dark, null)
            separateLine1?.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.cp_account_binding_activity_separate_line_dark_color, null))
            separateLine2?.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.cp_account_binding_activity_separate_line_dark_color, null))
        } else {
            layoutBackground?.background = ResourcesCompat.getDrawable(resources, R.drawable.mycard_setting_layout_pre, null)
            separateLine1?.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.cp_account_binding_activity_separate_line_color, null))
            separateLine2?.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.cp_account_binding_activity_separate_line_color, null))
        }
    }

    /**
     * Clears the norsabex flags, unregisters from the bus and closes the field dialog. It then
     * drops every pending callback of handler, including a queued intent dialog and the unbind
     * poll.
     */
    override fun onDestroy() {
        super.onDestroy()
        needShowAuthDialog = false
        pendingBind = false
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Consumes the intent's auto flags, so a later resume without a new intent neither subscribes
     * nor jumps again. Removing delayedCheckRunnable cancels an auto jump that has not yet fired.
     */
    override fun onPause() {
        super.onPause()
        AppLog.debugLegacy(TAG,"onPause")
        autoPullNextPage = false
        autoSubscribe = false
        delayHandler.removeCallbacks(delayedCheckRunnable)
    }

    /**
     * Order matters here. The stored and per-cp bind state must be settled before
     * autoSubscribeOther and autoSubscribeTongCheng read dalneNiaState and subscribed. Both
     * refresh calls come after them, so the button shows any auto subscription.
     */
    override fun onResume() {
        super.onResume()
        // A missing status entry is treated as unbound and unsubscribed. The per-cp branches below
        // may then overwrite dalneNiaState from the provider's own SDK.
        val cpAccountBindStatusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(cpId)
        if (null == cpAccountBindStatusInfo) {
            AppLog.error(TAG,"get cp account bind status info is null")
            dalneNiaState = false
            subscribed = false
        } else {
            dalneNiaState = cpAccountBindStatusInfo.isBind
            subscribed = cpAccountBindStatusInfo.switch
        }
        // For a supported 12306, the stored "12306" entry is compared with dalneNiaState. When
        // they differ, the entry's value is adopted, written back as "isBind" and posted as
        // AppletLabelState.
        if (ChinaRailwayHelper.is12306Supported(this)
            && TextUtils.equals(cpId, "12306")) {
            val cpInfo12306 = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306")
            var isBind = cpInfo12306?.isBind ?: false
            AppLog.debugLegacy(TAG,"onResume: isBind:$isBind, mDalneNiaState:$dalneNiaState")
            if (isBind != dalneNiaState) {
                dalneNiaState = isBind
                CpAccountBindManager.getInstance().setBooleanCpInfo("12306", "isBind", isBind)
                EventBus2.getDefault().post(AppletLabelState(isBind, "12306"))
            }
        } else if (GuoTieUtils.isAssistantSupportGuoTie(this)
            && TextUtils.equals(cpId, "guotie")) {
            var isBind = RailwaySdk.isRailwayBound()
            AppLog.debugLegacy(TAG,"onResume: isBind:$isBind, mDalneNiaState:$dalneNiaState")
            if (isBind != dalneNiaState) {
                dalneNiaState = isBind
                CpAccountBindManager.getInstance().setBooleanCpInfo("guotie", "isBind", isBind)
                EventBus2.getDefault().post(AppletLabelState(isBind, "guotie"))
            } else if (bindStateChanged) {
                bindStateChanged = false
                EventBus2.getDefault().post(AppletNamedState("guotie", subscribed))
            }
        } else if (NorsabexUtils.isNorsabexSupported(this)
            && TextUtils.equals(cpId, "norsabex")) {
            // A supported norsabex takes the SDK's answer in every case and stores it without
            // posting any event.
            val isBind = NorsabexSdk.isNorsabexBind()
            dalneNiaState = isBind
            AppLog.debugLegacy(TAG,"onResume: isBind = $isBind")
            CpAccountBindManager.getInstance().setBooleanCpInfo("norsabex", "isBind", isBind)
        } else {
            // Every other cp, and any cp whose support check fails, asks the manager to request a
            // fresh state. This method does not wait for the answer and goes on with the stored
            // value.
            CpAccountBindManager.getInstance().requestBindState(cpId)
        }
        autoSubscribeOther()
        // The tongcheng auto subscribe runs only when the assistant supports tongcheng. The guotie
        // and 12306 variant above has no such check.
        if (TongChengGuideHelper.isAssistSupportTongCheng(baseContext)) {
            autoSubscribeTongCheng()
        }
        refreshBindStateText()
        refreshSubscribeState()
        // Measured 100 ms after the first resume. If the developer info starts below the
        // separator's top, processTitleDivider runs for the scroll view and the toolbar.
        // cpInfoTopY is stored even when separateView is null, so the measurement is not repeated.
        if (cpInfoTopY < 0) {
            mTvDeveloperInfo.postDelayed({
                val location = IntArray(2)
                mTvDeveloperInfo.getLocationInWindow(location)
                cpInfoTopY = location[1]
                separateView?.let {
                    val separatorViewLocation = IntArray(2)
                    it.getLocationInWindow(separatorViewLocation)
                    if (cpInfoTopY > separatorViewLocation[1]) {
                        processTitleDivider(scrollView, toolbar)
                    }
                }
            }, 100)
        }
        if (NorsabexUtils.isNorsabexSupported(this)
            && TextUtils.equals(cpId, "norsabex")) {
            showDialogByIntent()
            // An authorized norsabex never shows the red dot. Otherwise the stored preference
            // decides, and setRedDotVisible shows the dot only for 1.
            redDotState = if (NorsabexUtils.isNorsabexAuthorized()) {
                0
            } else {
                SharedPreferenceUtils.getIntPreference(this, "mirafen_setting_prefs",
                    "is_need_show_account_bing_activity_bind_red_dot")
            }
            setRedDotVisible(redDotState)
            // A bind that the authorize dialog deferred on a foldable device is replayed here,
            // once the page is back in front.
            if (pendingBind) {
                bindCp()
                pendingBind = false
            }
        }
        reportPageExpose()
    }

    /**
     * is_pendant tells whether the tongcheng upgrade tip was visible. refreshCpInfoView decided
     * that from support, cpId and whether the tip had been dismissed.
     */
    private fun reportPageExpose() {
        val showHint = if (tongChengUpgradeLayout.visibility == View.VISIBLE) "1" else "0"
        VivoDataReporter.getInstance().reportEntrance(0, 0, "35|134|1|7", mapOf(
            "cp_name" to cpId,
            "page" to "5",
            "is_pendant" to showHint,
        ))
    }
    /**
     * button is the label the user saw before the action; for example, the subscribed text is sent
     * when unsubscribing. For a supported norsabex, cp_name is a display string instead of the raw
     * id.
     */
    private fun reportButtonClick(buttonName: String) {
        val cpName = if (TextUtils.equals(cpId, "norsabex")
            && NorsabexUtils.isNorsabexSupported(this)) {
            getString(R.string.cp_name_norsabex2)
        } else {
            cpId
        }
        VivoDataReporter.getInstance().reportEntrance(0, 0, "110|001|01|035", mapOf(
            "cp_name" to cpName,
            "button" to buttonName,
        ))
    }

    /**
     * source and button are the codes passed by showUnBindDialog: source "1", with button "1" to
     * deauthorize and "2" to continue.
     */
    private fun reportBindClick(source: String, buttonId: String) {
        VivoDataReporter.getInstance().reportEntrance(0, 0, "111|001|01|035", mapOf(
            "source" to source,
            "button" to buttonId,
            "module" to cpId,
        ))
    }

    /**
     * The state row is only visible while subscribed (see refreshSubscribeState), so its clicks
     * always come from a subscribed cp. When bound, 12306 and guotie go to their auth pages, a
     * supported tongcheng goes to its guide page, and everything else opens the unbind dialog.
     * When unbound, a supported tongcheng jumps and the others call bindCp. Each branch reports
     * the label that matches the state before the click.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            AppLog.error(TAG,"view is null")
            return
        }
        when (v.id) {
            R.id.cp_account_binding_cp_state_container -> {
                AppLog.debugLegacy(TAG,"click account binding state")
                if (dalneNiaState) {
                    if (TextUtils.equals(cpId, "12306")) {
                        // 跳转12306绑定页面
                        ChinaRailwayHelper.jumpToAssistantAuthPage(BaseModuleApplication.getApplication())
                    } else if (TextUtils.equals(cpId, "guotie")) {
                        GuoTieUtils.jumpToAssistantAuthPage(BaseModuleApplication.getApplication())
                    } else {
                        if (TongChengGuideHelper.isAssistSupportTongCheng(baseContext)
                            && TextUtils.equals(cpId, "tongcheng")) {
                            TongChengGuideHelper.jumpToAssistantAuthPage(this)
                        } else {
                            showUnBindDialog()
                        }
                    }
                    reportButtonClick(getString(R.string.authorized))
                } else {
                    if (TongChengGuideHelper.isAssistSupportTongCheng(baseContext)
                        && TextUtils.equals(cpId, "tongcheng")) {
                        TongChengGuideHelper.jumpToAssistantAuthPage(this)
                    }  else {
                        bindCp()
                    }
                    // Tapping the row while unbound counts as seeing the norsabex red dot: the dot
                    // is hidden and 0 is stored, so onResume keeps it hidden.
                    if (mBindRedDot.visibility == View.VISIBLE
                        && NorsabexUtils.isNorsabexSupported(this)
                        && TextUtils.equals(cpId, "norsabex")
                    ) {
                        setRedDotVisible(0)
                        SharedPreferenceUtils.putIntPreference(this,
                            "mirafen_setting_prefs",
                            "is_need_show_account_bing_activity_bind_red_dot",
                            0
                        )
                    }
                    reportButtonClick(getString(R.string.unauthorized))
                }
            }
            // The button toggles on subscribed. Unlike subscribe, unsubscribe has no rapid-click
            // or ignoreNextClick check.
            R.id.cp_account_binding_btn_subscribe -> {
                // 订阅or取消订阅
                AppLog.debugLegacy(TAG,"click subscribe btn")
                if (subscribed) {
                    unsubscribe()
                    reportButtonClick(getString(R.string.subscribed))
                } else {
                    subscribe()
                    reportButtonClick(getString(R.string.subscribe_at_once))
                }
            }
            // Closing the tip animates it away and records the dismissal, so refreshCpInfoView
            // keeps it hidden afterwards.
            R.id.tongcheng_guide_close -> {
                hideTongChengUpgradeLayout()
                reportButtonClick(getString(R.string.tongcheng_guide_close))
            }
            else -> AppLog.debugLegacy(TAG,"click other view")
        }
    }

    /**
     * Two guards come first: a rapid second tap is dropped, and a tap during the intent dialog's
     * delay is swallowed once. Subscribing an unbound cp also starts binding; 12306 opens its auth
     * page instead of the bind page. The subscription is recorded either way, persisted as
     * "switchStatus" and broadcast as AppletNamedState(cpId, true).
     */
    private fun subscribe() {
        AppLog.debugLegacy(TAG,"subscribe")
        if (FastClickUtils.isRapidClick()) {
            AppLog.debugLegacy(TAG,"onClick: fast double click return")
            return
        }
        if (ignoreNextClick) {
            ignoreNextClick = false
            return
        }
        if (!dalneNiaState) {
            if (TextUtils.equals(cpId, "12306")) {
                // 跳转12306绑定页面
                ChinaRailwayHelper.jumpToAssistantAuthPage(BaseModuleApplication.getApplication())
            } else {
                bindCp()
            }
            // The red dot is raised and stored as 1 only while redDotState is still -1. The field
            // itself keeps -1 until the next onResume reads the preference, so repeated taps store
            // 1 again.
            if (NorsabexUtils.isNorsabexSupported(this) && TextUtils.equals(cpId, "norsabex")
                && redDotState == -1) {
                setRedDotVisible(1)
                SharedPreferenceUtils.putIntPreference(this, "mirafen_setting_prefs",
                    "is_need_show_account_bing_activity_bind_red_dot", 1)
            }
        } else {
            // For a bound norsabex, both first-upgrade flags are cleared before the SDK redraws.
            if (NorsabexUtils.isNorsabexSupported(this) && TextUtils.equals(cpId, "norsabex")) {
                CpAccountBindManager.getInstance().isFirstUpgradeToNorsabex2 = false
                CpAccountBindManager.getInstance().isFirstUpgradeToHanglv = false
                NorsabexSdk.refreshUI()
            }
        }
        subscribed = true
        CpAccountBindManager.getInstance().setBooleanCpInfo(cpId, "switchStatus", true)
        refreshSubscribeState()
        EventBus2.getDefault().post(AppletNamedState(cpId, true))
    }

    /**
     * Runs only for guotie and 12306. With the autoSubscribe extra and no subscription, the switch
     * is set and stored at once, but AppletNamedState is posted 400 ms later; onResume's refresh
     * that follows shows the new state. An unbound cp with the auto-pull extra opens its auth page
     * after 1000 ms, unless onPause cancels the jump first.
     */
    private fun autoSubscribeOther() {
        if (TextUtils.equals(cpId, "guotie") || TextUtils.equals(cpId, "12306")) {
            if (!subscribed && autoSubscribe) {
                subscribed = true
                CpAccountBindManager.getInstance().setBooleanCpInfo(cpId, "switchStatus", true)
                delayHandler.postDelayed({
                    EventBus2.getDefault().post(AppletNamedState(cpId, true))
                }, 400)
            }
            if (!dalneNiaState && autoPullNextPage) {
                delayHandler.postDelayed(delayedCheckRunnable, 1000)
            }
        }
    }

    /**
     * Same flow as autoSubscribeOther, for tongcheng only, with the literal id in place of cpId
     * for the stored switch and the event.
     */
    private fun autoSubscribeTongCheng() {
        if (TextUtils.equals(cpId, "tongcheng")) {
            if (!subscribed && autoSubscribe) {
                subscribed = true
                CpAccountBindManager.getInstance().setBooleanCpInfo("tongcheng", "switchStatus", true)
                delayHandler.postDelayed({
                    EventBus2.getDefault().post(AppletNamedState("tongcheng", true))
                }, 400)
            }
            if (!dalneNiaState && autoPullNextPage) {
                delayHandler.postDelayed(delayedCheckRunnable, 1000)
            }
        }
    }

    /**
     * Clears and stores the switch and updates the button, which also hides the state row. It then
     * shows a success toast and broadcasts AppletNamedState(cpId, false). The bind state is left
     * untouched.
     */
    private fun unsubscribe() {
        AppLog.debugLegacy(TAG,"unsubscribe")
        subscribed = false
        CpAccountBindManager.getInstance().setBooleanCpInfo(cpId, "switchStatus", false)
        refreshSubscribeState()
        ToastHelper.showToastText(this@CpAccountBindingActivity,
            getString(R.string.unsubscribe_success), Toast.LENGTH_SHORT)
        EventBus2.getDefault().post(AppletNamedState(cpId, false))
    }

    /**
     * Runs on the main thread for every AppletLabelState on the bus, including the ones this page
     * posts from onResume. A matching event repaints both labels, and a bound result also hides
     * the red dot and stores 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindStatusChange(message: AppletLabelState) {
        AppLog.debugLegacy(TAG,("bind status change : " + message.isEnabled
                + ", cpId: " + message.label))
        AppLog.debugLegacy("TestTestTest",("bind status change : " + message.isEnabled
                + ", cpId: " + message.label))
        if (NorsabexUtils.isNorsabexSupported(this) && TextUtils.equals(cpId, "norsabex")) {
            CpAccountBindManager.getInstance().setBooleanCpInfo("norsabex", "isBind", message.isEnabled)
        }
        // Events for other cps only update the stored norsabex flag above and are otherwise
        // ignored. A change seen here is recorded for onResume to rebroadcast for guotie.
        if (TextUtils.equals(message.label, cpId)) {
            if (dalneNiaState != message.isEnabled) {
                bindStateChanged = true
            }
            dalneNiaState = message.isEnabled
            refreshBindStateText()
            if (dalneNiaState) {
                setRedDotVisible(0)
                SharedPreferenceUtils.putIntPreference(this, "mirafen_setting_prefs",
                    "is_need_show_account_bing_activity_bind_red_dot", 0)
            }
        }
    }

    /**
     * Reacts to a package-added event. When the norsabex app package arrives, needShowAuthDialog
     * is set and isResume is true, the authorize dialog follows. If the field dialog is still
     * showing, nothing is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppAdded(event: NameHolder) {
        AppLog.debugLegacy(TAG,"onAppAdded: packageName = ${event.name}")
        if (TextUtils.equals(event.name, "com.norsabex.android.msky.app")
            && needShowAuthDialog && isResume) {
            if (dialog?.isShowing != true) {
                dialog = NorsabexDialogUtils.createNorsabexPermissionDialog(this@CpAccountBindingActivity, NorsabexState.STATE_NEED_AUTHORIZE, true)
                dialog?.show()
            }
        }
    }

    /**
     * Shows the dot only for 1. The values 0 and -1, and any other value, hide it and drop its
     * drawable.
     */
    private fun setRedDotVisible(isNeedShowRedDot: Int) {
        if (isNeedShowRedDot == 1) {
            mBindRedDot.setImageDrawable(resources.getDrawable(R.drawable.app_upgrade_hint, null))
            mBindRedDot.visibility = View.VISIBLE
        } else {
            mBindRedDot.setImageDrawable(null)
            mBindRedDot.visibility = View.GONE
        }
    }

    /**
     * A second call within 1000 ms of the last accepted one returns silently. The deauthorize
     * listener dismisses the dialog, unbinds and reports source "1", button "1"; the continue
     * listener only reports button "2" and dismisses. Off the main screen in split break mode, the
     * window becomes an application overlay. Any exception is logged.
     */
    private fun showUnBindDialog() {
        try {
            if (isDoubleClick(1000)) {
                return
            }
            val builder =
                VAlertDialogBuilder(this@CpAccountBindingActivity, -1)
            builder.D(R.string.deauthorize)
            builder.p(mDalneNiaInfo.unAuthorizeContent)
            builder.l(true)
            builder.z(
                R.string.deauthorize
            ) { di, _ ->
                AppLog.debugLegacy(TAG,"click unbind")
                di.dismiss()
                unbindCp()
                reportBindClick(SOURCE_DIALOG, "1")
                // Norsabex unbinds through its SDK and reports back itself. Other cps are polled
                // again 1.5 s after the unbind request in case no event arrives.
                if (!NorsabexUtils.isNorsabexSupported(this) || !TextUtils.equals(cpId, "norsabex")) {
                    // 1.5s后再查询一次绑定状态
                    handler.postDelayed(
                        { CpAccountBindManager.getInstance().requestBindState(cpId) }, 1500)
                }
            }
            builder.r(
                R.string.contine_use
            ) { di, _ ->
                AppLog.debugLegacy(TAG, "click continue use, bind")
                reportBindClick(SOURCE_DIALOG, "2")
                di.dismiss()
            }
            val dialog = builder.a()
            // Without a window the dialog is dropped and never shown.
            if (dialog.window == null) {
                AppLog.debugLegacy(TAG,"showUnBindDialog getWindow is null!")
                return
            }
            dialog.setCanceledOnTouchOutside(true)

            //分屏场景判断
            if (!ScreenUtils.isMainScreen(this) && VivoActivitySplitUtils.isBreakMode(this)) {
                dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }
            dialog.show()
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "showUnBindDialog error, ", e)
        }
    }

    /**
     * Example with a 1000 ms window: a click accepted at 5000 and a call at 5400 give 400 < 1000,
     * so the result is true and lastClickTime stays 5000. A call at 6200 gives 1200, so the result
     * is false and lastClickTime moves to 6200. Rejected calls never extend the window.
     */
    private fun isDoubleClick(deLayTime: Int): Boolean {
        currentClickTime = SystemClock.elapsedRealtime()
        if (abs(currentClickTime - lastClickTime) < deLayTime) {
            return true
        }
        lastClickTime = currentClickTime
        return false
    }

    /**
     * A supported norsabex unbinds through its SDK. Every other cp, including norsabex without
     * support, goes through the manager. After either request, the manager's
     * isNeedRequestBindState is raised.
     */
    private fun unbindCp() {
        AppLog.debugLegacy(TAG,"unbind cp")
        if (NorsabexUtils.isNorsabexSupported(this) && TextUtils.equals("norsabex", cpId)) {
            // The network check only applies to the norsabex SDK unbind. Without a connection the
            // method returns before isNeedRequestBindState is set.
            if (!NetworkManager.getInstance().isNetworkAvailable) {
                AppLog.debugLegacy(TAG,"request bind , no net return")
                ToastHelper.showToastText(BaseModuleApplication.getApplication(),
                    BaseModuleApplication.getApplication().getString(R.string.network_not_connect),
                    Toast.LENGTH_SHORT)
                return
            }
            NorsabexSdk.unBindNorsabex(null, "mirafenSettingGuide")
        } else {
            CpAccountBindManager.getInstance().requestUnbind(cpId)
        }
        CpAccountBindManager.getInstance().isNeedRequestBindState = true
    }

    /**
     * Per-cp bind entry. A supported norsabex first needs BaseUtils.isJoviAuthorized to pass, and
     * otherwise opens the guide deeplink; it then shows an install dialog or an authorize dialog,
     * depending on whether the app is present. 12306 opens its bind page, guotie its auth page and
     * a supported tongcheng its guide page. The rest ask the manager to bind, except an
     * unsupported norsabex whose required package is missing, which only gets a toast.
     */
    private fun bindCp() {
        AppLog.debugLegacy(TAG,"bind cp")
        if (NorsabexUtils.isNorsabexSupported(this)
            && TextUtils.equals("norsabex", cpId)) {
            if (!BaseUtils.isJoviAuthorized(this)) {
                JumpUtils3.jumpToDeeplink("assistant://vivo.com/guide?from=hb&to=guide&parm=show_guide", null, this, "", false)
                AppLog.info(TAG, "bindCp: jovi without authorization return ")
                return
            }
            // The old dialog is dismissed before the field is replaced, so no dialog is left
            // showing without a reference.
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            if (!NorsabexUtils.isNorsabexAppInstalled(this)) {
                dialog = NorsabexDialogUtils.createNorsabexPermissionDialog(this,
                    NorsabexState.STATE_NEED_INSTALL, true)
                // Records that the install path was taken, so onAppAdded shows the authorize
                // dialog once installation is reported.
                needShowAuthDialog = true
            } else {
                dialog = NorsabexDialogUtils.createNorsabexPermissionDialog(this,
                    NorsabexState.STATE_NEED_AUTHORIZE, true) {
                    // On foldable devices this callback closes the dialog and defers the bind to
                    // the next resume through pendingBind. Elsewhere it only logs.
                    val showDialogInCenter = ScreenUtils.isFoldableDevice()
                    AppLog.debugLegacy(TAG,"bindCp: showDialogInCenter = $showDialogInCenter")
                    if (showDialogInCenter) {
                        dialog?.dismiss()
                        pendingBind = true
                    }
                }
            }
            // On foldable devices the dialog window is made an application overlay before it is
            // shown.
            if (ScreenUtils.isFoldableDevice()) {
                dialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }
            dialog?.show()
        } else if (TextUtils.equals(cpId, "12306")) {
            ChinaRailwayHelper.jumpToBind12306Page(BaseModuleApplication.getApplication(), "settings_mirafen")
        } else if (TextUtils.equals(cpId, "guotie")) {
            GuoTieUtils.jumpToAssistantAuthPage(BaseModuleApplication.getApplication())
        } else {
            if (TextUtils.equals(cpId, "tongcheng") && TongChengGuideHelper.isAssistSupportTongCheng(this)) {
                TongChengGuideHelper.jumpToAssistantAuthPage(this)
            } else {
                // 未安装微信时提示，不发起绑定
                if (TextUtils.equals(cpId, "norsabex") && !BaseUtils.isPackageInstalled("com.tencent.mm", this)) {
                    ToastHelper.showToastText(this, resources.getString(R.string.wx_uninstall_toast), Toast.LENGTH_SHORT)
                } else {
                    CpAccountBindManager.getInstance().requestBind(cpId)
                }
            }
        }
    }

    /**
     * Clears needShowAuthDialog before closing, so a package-added event that arrives during
     * finish does not open the authorize dialog.
     */
    override fun onHomeBtnClicked() {
        needShowAuthDialog = false
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuClickedEvent(event: MenuClickedEvent) {
        // Closes a showing norsabex dialog when a menu click event arrives. For other cps the
        // event is ignored.
        if (NorsabexUtils.isNorsabexSupported(this) && TextUtils.equals("norsabex", cpId)
            && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * 接管夜间模式
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(event: NightModeChangeEvent?) {
        // Repaints the day or night colors. The banner's preview background is refreshed only
        // while the banner is visible, which happens only for a supported tongcheng.
        AppLog.debugLegacy(TAG,"night mode change")
        applyNightMode(NightModeManager.getInstance().isNightMode)
        refreshNightBackground()
        if (tongChengBanner.visibility == View.VISIBLE) {
            tongChengBanner.setPreviewImgBackground()
        }
    }

    /**
     * Uses the banner background drawables for the preview container in both modes, and one
     * translucent color for both dividers and the separator. The upgrade tip is recolored only
     * when the assistant supports tongcheng, the only case in which it can be visible.
     */
    private fun refreshNightBackground() {
        if (NightModeManager.getInstance().isNightMode) {
            mPreviewLayout.setBackgroundResource(R.drawable.jovi_tongcheng_banner_bg_night)
            divider1?.setBackgroundColor(getColor(R.color.color_26FFFFFF))
            divider2?.setBackgroundColor(getColor(R.color.color_26FFFFFF))
            separateView?.setBackgroundColor(getColor(R.color.color_26FFFFFF))
            if (TongChengGuideHelper.isAssistSupportTongCheng(baseContext)) {
                tongChengUpgradeLayout.setBackgroundColor(getColor(R.color.tongcheng_upgrade_bg_night))
                tongChengUpgradeIcon.setImageResource(R.drawable.tongcheng_guide_info_night)
                tongChengUpgradeCloseBtn.setImageResource(R.drawable.tongcheng_guide_close_night)
            }
        } else {
            mPreviewLayout.setBackgroundResource(R.drawable.jovi_tongcheng_banner_bg)
            divider1?.setBackgroundColor(getColor(R.color.color_09000000))
            divider2?.setBackgroundColor(getColor(R.color.color_09000000))
            separateView?.setBackgroundColor(getColor(R.color.color_09000000))
            if (TongChengGuideHelper.isAssistSupportTongCheng(baseContext)) {
                tongChengUpgradeLayout.setBackgroundColor(getColor(R.color.tongcheng_upgrade_bg))
                tongChengUpgradeIcon.setImageResource(R.drawable.tongcheng_guide_info)
                tongChengUpgradeCloseBtn.setImageResource(R.drawable.tongcheng_guide_close)
            }
        }
    }

    /**
     * Shrinks the tip from its current height to 0 over 350 ms along a cubic curve with control
     * points (0.25, 0.10) and (0.25, 1), writing the height into the layout params on each frame.
     * onAnimationEnd hides the tip and stores the dismissal. A cancel stores it too, and Android
     * then also calls onAnimationEnd.
     */
    private fun hideTongChengUpgradeLayout() {
        val interpolator =
            PathInterpolator(BezierCurvePath.createPath(PointF(0.25f, 0.10f), PointF(0.25f, 1f)))
        val upgradeLayoutHideAnim =
            ValueAnimator.ofInt(tongChengUpgradeLayout.height, 0)
        upgradeLayoutHideAnim.duration = 350
        upgradeLayoutHideAnim.interpolator = interpolator
        upgradeLayoutHideAnim.addUpdateListener { animation ->
            val rl = tongChengUpgradeLayout.layoutParams
            rl.height = animation.animatedValue as Int
            tongChengUpgradeLayout.requestLayout()
        }
        upgradeLayoutHideAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                tongChengUpgradeLayout.setVisibility(View.GONE)
                TongChengGuideHelper.setUpgradeButtonClicked(baseContext)
            }

            override fun onAnimationCancel(animation: Animator) {
                TongChengGuideHelper.setUpgradeButtonClicked(baseContext)
            }
        })
        upgradeLayoutHideAnim.start()
    }

    /**
     * When subscribed: the subscribed text, draw type 3 and the bind-state row shown. Otherwise:
     * the subscribe text, draw type 2 and the row hidden, so bind and unbind controls exist only
     * for a subscribed cp. In night mode the fill color is replaced; in day mode the fill from
     * initSubscribeButtonColor stays.
     */
    private fun refreshSubscribeState() {
        AppLog.debugLegacy(TAG,"refresh subscribe state")
        if (subscribed) {
            mBtnSubscribe.text = getString(R.string.subscribed)
            mBtnSubscribe.setDrawType(3)
            mViewCpStateContainer.visibility = View.VISIBLE
        } else {
            mBtnSubscribe.text = getString(R.string.subscribe_at_once)
            mBtnSubscribe.setDrawType(2)
            mViewCpStateContainer.visibility = View.GONE
        }

        if (NightModeManager.getInstance().isNightMode) {
            mBtnSubscribe.setFillColor(getColor(R.color.color_334E8CDF))
        }
    }

    /**
     * Also calls refreshSubscribeState, so one call repaints both the state label and the button.
     */
    private fun refreshBindStateText() {
        AppLog.debugLegacy(TAG,"refresh bind state")
        if (dalneNiaState) {
            mTvCpAccountBindingState.text = getString(R.string.authorized)
        } else {
            mTvCpAccountBindingState.text = getString(R.string.unauthorized)
        }
        refreshSubscribeState()
    }

    /**
     * Fills CpInfo from resources for the five known ids. The preview image is picked for the
     * current night mode at load time, and for norsabex also for the OS level. 12306 and guotie
     * share one introduction string, formatted with their own title. The method ends by repainting
     * the views.
     */
    private fun loadCpInfo() {
        val nightMode = NightModeManager.getInstance().isNightMode
        // cpId is never null here: onCreate stops earlier on an empty id, and onNewIntent turns a
        // missing id into an empty one. An unknown cpId keeps the empty defaults and an icon and
        // preview of -1.
        mDalneNiaInfo = CpInfo(cpId!!)
        if (TextUtils.equals("norsabex", cpId)) {
            mDalneNiaInfo.cpId = cpId!!
            mDalneNiaInfo.iconUrl = R.drawable.cp_norsabex_icon
            mDalneNiaInfo.cpTitle = getString(R.string.hanglv)
            // OS 14 and later get the os4 preview images; earlier versions get the os3 images.
            if (SystemPropertyUtil2.isOsAtLeast14()) {
                mDalneNiaInfo.preImg =
                    if (nightMode) R.drawable.hanglv_cp_bind_pre_night_os4 else R.drawable.hanglv_cp_bind_pre_os4
            } else {
                mDalneNiaInfo.preImg =
                    if (nightMode) R.drawable.hanglv_cp_bind_pre_night_os3 else R.drawable.hanglv_cp_bind_pre_os3
            }
            mDalneNiaInfo.cpAccount = getString(R.string.ume_account)
            mDalneNiaInfo.serviceIntroduction = getString(R.string.ume_service_introduction)
            mDalneNiaInfo.developerInfo = getString(R.string.ume_developer_info)
            mDalneNiaInfo.unSubscribeContent = getString(R.string.ume_unsubstribe_dialog_content)
            mDalneNiaInfo.unAuthorizeContent = getString(R.string.ume_unauthorize_dialog_content)
        } else if (TextUtils.equals("12306", cpId)) {
            mDalneNiaInfo.cpId = cpId!!
            mDalneNiaInfo.iconUrl = R.drawable.cp_12306_icon
            mDalneNiaInfo.cpTitle = getString(R.string.china_railway_name)
            mDalneNiaInfo.preImg =
                if (nightMode) R.drawable.china_railway_cp_bind_pre_night else R.drawable.china_railway_cp_bind_pre
            mDalneNiaInfo.cpAccount = getString(R.string.china_railway_account)
            mDalneNiaInfo.serviceIntroduction =
                getString(R.string.china_railway_introduction, mDalneNiaInfo.cpTitle)
            mDalneNiaInfo.developerInfo = getString(R.string.china_railway_developer_info)
            mDalneNiaInfo.unSubscribeContent = getString(R.string.ccrgt_unsubstribe_dialog_content)
            mDalneNiaInfo.unAuthorizeContent = getString(R.string.ccrgt_unauthorize_dialog_content)
        } else if (TextUtils.equals("guotie", cpId)) {
            mDalneNiaInfo.cpId = cpId!!
            mDalneNiaInfo.iconUrl = R.drawable.cp_ccrgt_card_icon
            mDalneNiaInfo.cpTitle = getString(R.string.crgt_name)
            mDalneNiaInfo.preImg =
                if (nightMode) R.drawable.guotie_cp_bind_pre_night else R.drawable.guotie_cp_bind_pre
            mDalneNiaInfo.cpAccount = getString(R.string.ccrgt_account)
            mDalneNiaInfo.serviceIntroduction =
                getString(R.string.china_railway_introduction, mDalneNiaInfo.cpTitle)
            mDalneNiaInfo.developerInfo = getString(R.string.ccrgt_developer_info)
            mDalneNiaInfo.unSubscribeContent = getString(R.string.ccrgt_unsubstribe_dialog_content)
            mDalneNiaInfo.unAuthorizeContent = getString(R.string.ccrgt_unauthorize_dialog_content)
        } else if (TextUtils.equals("tongcheng", cpId)) {
            mDalneNiaInfo.cpId = cpId!!
            mDalneNiaInfo.iconUrl = R.drawable.cp_tongcheng_icon
            mDalneNiaInfo.cpTitle = getString(R.string.tongcheng_service)
            mDalneNiaInfo.preImg =
                if (nightMode) R.drawable.tongcheng_cp_bind_pre_night else R.drawable.tongcheng_cp_bind_pre
            mDalneNiaInfo.cpAccount = getString(R.string.tongcheng_account)
            mDalneNiaInfo.serviceIntroduction = getString(R.string.tongcheng_service_introduction)
            mDalneNiaInfo.developerInfo = getString(R.string.tongcheng_developer_info)
            mDalneNiaInfo.unSubscribeContent = getString(R.string.tongcheng_unsubstribe_dialog_content)
            mDalneNiaInfo.unAuthorizeContent = getString(R.string.tongcheng_unauthorize_dialog_content)
        } else if (TextUtils.equals("ant_forest", cpId)) {
            mDalneNiaInfo.cpId = cpId!!
            mDalneNiaInfo.iconUrl = R.drawable.cp_ant_forest_icon
            mDalneNiaInfo.cpTitle = getString(R.string.ant_forest_service)
            mDalneNiaInfo.preImg = if (nightMode) R.drawable.ant_forest_cp_bind_pre_night else R.drawable.ant_forest_cp_bind_pre
            mDalneNiaInfo.cpAccount = getString(R.string.ant_forest_account)
            mDalneNiaInfo.serviceIntroduction = getString(R.string.ant_forest_service_introduction)
            mDalneNiaInfo.developerInfo = getString(R.string.ant_forest_developer_info)
            mDalneNiaInfo.unSubscribeContent = getString(R.string.ant_forest_unsubstribe_dialog_content)
            mDalneNiaInfo.unAuthorizeContent = getString(R.string.ant_forest_unauthorize_dialog_content)
        }
        refreshCpInfoView()
    }

    /**
     * Copies CpInfo into the views. For a supported tongcheng, the banner replaces the preview
     * image and the upgrade tip appears until it has been dismissed once. In every other case the
     * preview shows and both the banner and the tip are hidden.
     */
    private fun refreshCpInfoView() {
        // This only logs. If mDalneNiaInfo was never assigned, the next line still throws because
        // the lateinit property is uninitialized.
        if (!this::mDalneNiaInfo.isInitialized) {
            AppLog.error(TAG,"cp info is null")
        }
        mTvCpTitle.text = mDalneNiaInfo.cpTitle
        mTvCpAccount.text = mDalneNiaInfo.cpAccount
        mTvServiceIntroduction.text = mDalneNiaInfo.serviceIntroduction
        mTvDeveloperInfo.text = mDalneNiaInfo.developerInfo
        // The icon goes through the image loader as a resource id; with the empty CpInfo that id
        // is -1.
        ImageLoaderFactory.createImageLoader(this)
            .load(mDalneNiaInfo.iconUrl)
            .into(mIvCpIcon)
        mIvPre.setImageResource(mDalneNiaInfo.preImg)
        tongChengUpgradeLayout.visibility = if (TongChengGuideHelper.isAssistSupportTongCheng(baseContext)
            && TextUtils.equals("tongcheng", cpId) && !TongChengGuideHelper.isUpgradeButtonClicked(
                baseContext)
        ) View.VISIBLE else View.GONE
        mPreviewLayout.visibility = if (TongChengGuideHelper.isAssistSupportTongCheng(this)
            && TextUtils.equals("tongcheng", cpId)) View.GONE else View.VISIBLE
        tongChengBanner.visibility = if (TongChengGuideHelper.isAssistSupportTongCheng(this)
                && TextUtils.equals("tongcheng", cpId)) View.VISIBLE else View.GONE
    }

    /**
     * 初始化订阅按钮的颜色
     */
    private fun initSubscribeButtonColor() {
        mBtnSubscribe.setFillColor(getColor(R.color.torviria_button_fill_alpha_blue_color_rom13_0))
        mBtnSubscribe.setTextColor(getColor(R.color.torviria_button_fill_alpha_blue_text_color_rom13_0))
    }

    /**
     * Reads a NorsabexState extra, using the typed getSerializableExtra on API 33 and later and a
     * cast on earlier versions. When the extra is present, the field dialog is closed, a new
     * dialog is built, and it is shown 570 ms later on handler. A missing extra shows nothing, and
     * exceptions are only logged.
     */
    private fun showDialogByIntent() {
        try {
            // Once an intent-driven dialog has been shown, later resumes of this instance skip it
            // even if onNewIntent delivers a new norsabexState.
            if (!showDialogOnResume) {
                AppLog.debugLegacy(TAG,"showDialogByIntent: do not need show dialog onResume")
                return
            }
            var norsabexState: NorsabexState? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                norsabexState = intent.getSerializableExtra("norsabexState", NorsabexState::class.java)
            } else {
                norsabexState = intent.getSerializableExtra("norsabexState") as NorsabexState?
            }
            if (norsabexState != null) {
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }
                val dialog = NorsabexDialogUtils.createNorsabexPermissionDialog(
                    this,
                    norsabexState,
                    true
                )
                // The first subscribe tap during the 570 ms delay is ignored. The delayed show
                // clears the flag if no tap came.
                ignoreNextClick = true
                // If the page is destroyed before the delay ends, onDestroy removes this callback
                // and the dialog is never shown.
                handler.postDelayed({
                    dialog?.show()
                    showDialogOnResume = false
                    ignoreNextClick = false
                }, 570L)
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG,"onCreate: e = $e")
        }
    }
}

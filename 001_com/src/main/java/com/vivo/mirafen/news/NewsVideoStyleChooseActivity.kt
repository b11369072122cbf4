/*
 * Lets the user pick one of two news video play styles, stored under the setting key
 * "news_video_play_style" as "smallvideo" or "horizontalvideo". onCreate reads the source page
 * from the intent and builds the toolbar and the two clickable option rows. It then loads the
 * saved style, falling back to the server config when nothing is stored, and checks the matching
 * radio button. Clicks save the new style and refresh the radio state and accessibility text
 * through setVideoStyleStatus. The source page decides what onBackPressed returns or posts, and
 * which source code is sent with the show and leave reports.
 */
package com.vivo.mirafen.news

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.torviria.core.blur.NestedScrollViewBlur
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.utils.DensityUtils2
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.widget.responsive.VGridLinearLayout
import com.torviria.widget.toolbar.VToolbar
import com.vivo.mirafen.ActionBarActivity
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.basemvvm.HomeClickReceiver
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.getRootView
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.databinding.NewsActivityHomePageVideoStyleBinding
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils
import com.vivo.mirafen.util.BlurStyleHelper
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils
import com.vivo.sybenix.nestedScroll.NestedScrollListener

import app.log.AppLog
import event.NightModeChangeMessage
import app.event.DocReference
import eventbus.EventBus2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 资讯全局设置的视频播放方式选择页面
 */
class NewsVideoStyleChooseActivity : ActionBarActivity(), View.OnClickListener, ScrollBlurCallback {
    /**
     * KEY_FROM_TYPE carries one of the four FROM_TYPE_* values, and onBackPressed and
     * getReportFromString branch on it. ACTIVITY_RESULT_JUMP_UGCVIDEO is the result code set when
     * the page returns to an immersive caller with "smallvideo" chosen.
     */
    companion object {
        const val KEY_FROM_TYPE = "from_type"
        const val FROM_TYPE_FIRST = 1
        const val FROM_TYPE_DIALOG = 2
        const val FROM_TYPE_SETTING = 3
        const val FROM_TYPE_IMMERSIVE = 4

        const val KEY_FROM_DOC_ID = "from_doc_id"

        const val ACTIVITY_RESULT_JUMP_UGCVIDEO = 1

        private const val TAG = "NewsVideoStyleChooseActivity"
    }
    /**
     * Binds lazily to the activity's root view, so it must not be read before setContentView. In
     * onCreate it is first read in initToolbar, which runs after setContentView.
     */
    private val viewBinding: NewsActivityHomePageVideoStyleBinding by LifecycleOwnerViewBindingProperty { hostActivity ->
        NewsActivityHomePageVideoStyleBinding.bind(getRootView(hostActivity))
    }
    // 当前选中的样式
    private var mCurrentStatus : String? = null

    // 是否有过选中动作
    private var mIsClicked = false
    /**
     * These lateinit views are assigned in initToolbar. onConfigurationChanged,
     * fitConfigurationChangedOS5 and setContainerEdgeMargin read them, so all of these depend on
     * initToolbar having run first.
     */
    private lateinit var mPreferContainer: VGridLinearLayout
    private lateinit var vToolbar: VToolbar
    private lateinit var mRootView: RelativeLayout
    /**
     * Created in initToolbar and shared by both scroll callbacks there. Its results come back
     * through this activity's ScrollBlurCallback methods.
     */
    private lateinit var mVRecycleViewScrollBlur: NestedScrollViewBlur
    // 页面来源，默认为设置页
    private var mFromPage : Int = FROM_TYPE_SETTING
    private var mFromDocId : String? = null

    /**
     * Last seen foldable inner-screen state. fitConfigurationChangedOS5 resets the container
     * margins only when the new state differs from this one. It starts as false, so the first
     * check on an inner screen triggers a reset.
     */
    private var mIsInnerScreenByFoldable = false

    /**
     * Accessibility strings, loaded from resources by initContentDescription while they are empty
     * and reused after that.
     */
    private var selectionStateDescription: String? = null
    private var unSelectionStateDescription: String? = null
    private var actionSelectionContent: String? = null
    private var radioButtonType: String? = null

    /**
     * Cached content descriptions for the two option rows, built in setVideoStyleStatus from the
     * row labels and radioButtonType. Once one is set it is never rebuilt, so a later change to
     * the label text does not reach it.
     */
    private var mPlayMixSelected: String? = null
    private var mPlayMixUnselected: String? = null
    private var mPlayImmersiveSelected: String? = null
    private var mPlayImmersiveUnselected: String? = null

    override fun isNeedActionbar(): Boolean {
        return false
    }

    /**
     * On create
     *
     * @param savedInstanceState bundle args for init
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUIUtils.setStatusBarAndNavigationBar(this)
        super.onCreate(savedInstanceState)
        SystemUIUtils.updateStatusBar(this)
        // Paired with unregister in onDestroy. The registration lets onNightModeChangeMessage
        // receive events while the page exists.
        EventBus2.getDefault().register(this)
        // Sets mFromPage and mFromDocId, which the HomeClickReceiver check below, onBackPressed
        // and the reports read.
        parseIntent()
        setContentView(R.layout.news_activity_home_page_video_style)
        AppLog.debugLegacy(TAG, "onCreate()")
        initToolbar()
        initView()
        // A stored setting wins, and only an empty value falls back to the server config.
        mCurrentStatus =
            SharedPreferenceUtils.getSettingString(this, "news_video_play_style")
        // 获取服务端的缺省值
        if (TextUtils.isEmpty(mCurrentStatus)) {
            val feedsPlayMode = NewsConfigManager.getInstance().getCurrentGlobalConfig().feedsPlayMode
            // A playMode of "0" maps to "smallvideo". Any other value, including a missing
            // feedsPlayMode (a null playMode), maps to "horizontalvideo".
            if (TextUtils.equals(feedsPlayMode?.playMode, "0")) {
                mCurrentStatus = "smallvideo"
            } else {
                mCurrentStatus = "horizontalvideo"
            }
        }

        // Called without isClick, so setting the initial state does not play an accessibility
        // announcement.
        setVideoStyleStatus(mCurrentStatus)
        if (mFromPage == FROM_TYPE_SETTING) {
            // The HomeClickReceiver observer is attached only when the page is opened from
            // settings.
            lifecycle.addObserver(HomeClickReceiver(null))
        }
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            window.decorView.setBackgroundColor(
                resources.getColor(
                    R.color.preference_card_background_rom15_0,
                    null
                )
            )
            SystemUIUtils.setLightStatusBarWithThemeColor(this)
        }
    }

    /**
     * A missing intent or missing extras leave the defaults in place: settings as the source and
     * no doc id.
     */
    private fun parseIntent() {
        val intent = intent
        intent?.let {
            val bundle = it.extras
            bundle?.let { its ->
                mFromPage = its.getInt(KEY_FROM_TYPE, FROM_TYPE_SETTING)
                mFromDocId = its.getString(KEY_FROM_DOC_ID, null)
            }
        }
    }

    private fun initToolbar() {
        mPreferContainer = findViewById(R.id.preference_container)
        mRootView = findViewById(R.id.root_view)
        vToolbar = findViewById(R.id.toolbar)
        vToolbar.visibility = View.VISIBLE
        vToolbar.title = resources.getString(R.string.news_setting_video_style_mode)
        vToolbar.setNavigationIcon(3859)
        vToolbar.setNavigationOnClickListener { onBackPressed() }
        BlurStyleHelper.attachToolbarPadding(mPreferContainer, mRootView, vToolbar)
        // The toolbar blur starts fully transparent. onScrollTopCalculated later sets its alpha as
        // the content scrolls.
        vToolbar.setVToolbarBlureAlpha(0.0f)
        vToolbar.setCardStyle(true)

        // On ROM 15 and later, the options get 16dp vertical padding, a rounded card background
        // and a grid indent. The current configuration is then applied through
        // fitConfigurationChangedOS5.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            val padVisibleSpace = DensityUtils2.dp2px(16.0f)
            viewBinding.optionsContainer
                .setPadding(0, padVisibleSpace, 0, padVisibleSpace)
            setVideoStyleBackground()
            mPreferContainer.setCardStyle(true)
            mPreferContainer.setGridIndent(true)
            fitConfigurationChangedOS5(true, resources.configuration)
        }
        mVRecycleViewScrollBlur = NestedScrollViewBlur()
        viewBinding.scrollLayout.setAllowedListenOutOfChild(true)
        viewBinding.scrollLayout.setNestedListener(object : NestedScrollListener {
            override fun OnScrollChange(v: View?, i: Int, i1: Int, i2: Int, i3: Int) {
                AppLog.debugLegacy(TAG, "OnScrollChange() i1 = $i1")
                // Each scroll change recomputes the top blur from the scroll view. The result
                // arrives through onScrollTopCalculated.
                mVRecycleViewScrollBlur.calculateScrollBlur(
                    viewBinding.scrollView,
                    vToolbar,
                    null,
                    false,
                    this@NewsVideoStyleChooseActivity
                )
            }

            override fun OnUserInterruptScroll() {
            }

            override fun OnFlingOverScrollStart() {
            }

            override fun OnFlingOverScrollEnd() {
            }

            override fun OnTransContent(v: Float) {
                AppLog.debugLegacy(TAG, "OnTransContent scrollY：$v")
                val childViewBottomPadding: Int = viewBinding.scrollLayout.getChildBottomPadding()
                AppLog.debugLegacy(TAG, "OnTransContent childViewBottomPadding：$childViewBottomPadding")
                // Passes the content translation and the layout's bottom padding to the blur. The
                // title divider shows only while the translation is negative: for example, v =
                // -12f shows it and 0f hides it.
                mVRecycleViewScrollBlur.applyBlur(
                    v,
                    childViewBottomPadding,
                    this@NewsVideoStyleChooseActivity
                )
                vToolbar.setTitleDividerVisibility(v < 0.0f)
            }
        })
    }


    /**
     * Reapplies the ROM-specific layout for the new configuration. In split break mode, the
     * preference container's horizontal padding becomes 20dp while its top and bottom padding stay
     * the same.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isOS5 = SystemPropertyUtil2.isRomVersionAtLeast15()
        fitConfigurationChangedOS5(isOS5, resources.configuration)

        // 分屏模式
        if (VivoActivitySplitUtils.isBreakMode(this)) {
            val padVisibleSpace = DensityUtils2.dp2px(20.0f)
            viewBinding.preferenceContainer
                    .setPadding(
                        padVisibleSpace,
                        viewBinding.preferenceContainer.paddingTop,
                        padVisibleSpace,
                        viewBinding.preferenceContainer.paddingBottom
                    )
        }
    }

    /**
     * On ROM 16 and later, away from the main screen and outside break mode, the card style and
     * indent are dropped. The start and end padding then come from the responsive grid offset for
     * card_list_margin_start converted to dp, and the method returns early, skipping the foldable
     * check.
     */
    private fun fitConfigurationChangedOS5(isSupportOS50: Boolean, config: Configuration) {
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            if (!ScreenUtils.isMainScreen(this) && !VivoActivitySplitUtils.isBreakMode(this)) {
                mPreferContainer.setCardStyle(false)
                mPreferContainer.setGridIndent(false)
                val padStartEnd = ResponsiveGridLayoutUtils.getGridItemOffset(
                    this,
                    DensityUtils2.px2dp(
                        resources.getDimensionPixelSize(R.dimen.card_list_margin_start).toFloat()
                    ), 1, 1
                )
                mPreferContainer
                    .setPaddingRelative(
                        padStartEnd,
                        mPreferContainer.paddingTop,
                        padStartEnd,
                        mPreferContainer.paddingBottom
                    )
                return
            }
        }
        // Below ROM 15, only the ROM 16 branch above can change anything.
        if (!isSupportOS50) {
            return
        }
        // 折叠屏内外屏切换时重新设置边距
        if (ScreenUtils.isFoldableDevice()) {
            val isInnerScreenByFoldable = ScreenUtils.isInnerScreenByFoldable(config)
            if (mIsInnerScreenByFoldable != isInnerScreenByFoldable) {
                mIsInnerScreenByFoldable = isInnerScreenByFoldable
                setContainerEdgeMargin()
            }
        }
    }

    private fun initView() {
        // Clicks go to the extra click area around each row, not to the radio buttons. Both
        // buttons take their color from NewsBackgroundButtonUtils instead of following the system
        // color.
        viewBinding.rlMixClickViewExtraClickArea.setOnClickListener(this)
        viewBinding.rlImmersiveClickViewExtraClickArea.setOnClickListener(this)
        viewBinding.radioBtnMix.setFollowSystemColor(false)
        viewBinding.radioBtnMix.setRadioBackgroundColor(NewsBackgroundButtonUtils.getSystemColor(this))
        viewBinding.radioBtnImmersive.setFollowSystemColor(false)
        viewBinding.radioBtnImmersive.setRadioBackgroundColor(NewsBackgroundButtonUtils.getSystemColor(this))
    }

    // 夜间模式切换时刷新选项背景
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNightModeChangeMessage(message: NightModeChangeMessage) {
        // Delivered on the main thread. Below ROM 15 the option background is never set, so
        // nothing needs to be redrawn.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            setVideoStyleBackground()
        }
    }

    override fun onClick(v: View?) {
        // Any click, even one on the row that is already selected, marks mIsClicked for the leave
        // report and repeats the announcement. The setting is written only when the style actually
        // changes.
        mIsClicked = true
        if (v == viewBinding.rlMixClickViewExtraClickArea) {
            if (mCurrentStatus != "smallvideo") {
                mCurrentStatus = "smallvideo"
                SharedPreferenceUtils.setSettingString(
                    this,
                    "news_video_play_style",
                    "smallvideo"
                )
            }
        } else if (v == viewBinding.rlImmersiveClickViewExtraClickArea) {
            if (mCurrentStatus != "horizontalvideo") {
                mCurrentStatus = "horizontalvideo"
                SharedPreferenceUtils.setSettingString(
                    this,
                    "news_video_play_style",
                    "horizontalvideo"
                )
            }
        }
        // Passing isClick as true makes setVideoStyleStatus announce the selection.
        setVideoStyleStatus(mCurrentStatus, true)
    }

    /**根据当前样式刷新单选状态和无障碍描述
     *
     * @param currentStatus 当前选中的样式
     */
    private fun setVideoStyleStatus(currentStatus: String?, isClick: Boolean = false) {
        // The accessibility strings are filled first because the descriptions built below embed
        // them.
        initContentDescription()
        // Any value other than "smallvideo", including null, selects the horizontal branch.
        if (TextUtils.equals(
                currentStatus,
                "smallvideo"
            )
        ) {
            viewBinding.radioBtnMix.isChecked = true
            viewBinding.radioBtnImmersive.isChecked = false
            if (mPlayImmersiveSelected == null) {
                mPlayImmersiveSelected = "${viewBinding.tvPortrait.text} ${viewBinding.tvPortraitTips.text} $radioButtonType"
            }
            if (mPlayMixUnselected == null) {
                mPlayMixUnselected = "${viewBinding.tvHorizontal.text} ${viewBinding.tvHorizontalTips.text} $radioButtonType"
            }
            // The selected row gets only the selected-state text. The unselected row also gets
            // actionSelectionContent as its action text.
            AccessibilityUtils.setContentDescriptionWithPlayingSelection(
                viewBinding.rlMixClickViewExtraClickArea, true, mPlayImmersiveSelected, selectionStateDescription
            )
            AccessibilityUtils.setContentDescriptionWithPlayingSelection(
                viewBinding.rlImmersiveClickViewExtraClickArea, false, mPlayMixUnselected, unSelectionStateDescription, actionSelectionContent
            )
            // 播放无障碍播报内容
            if (isClick){
                // The announcement joins the selected-state text and the cached description with a
                // full-width comma.
                AccessibilityUtils.announce(
                    applicationContext,"$selectionStateDescription，$mPlayImmersiveSelected")
            }
        } else {
            viewBinding.radioBtnMix.isChecked = false
            viewBinding.radioBtnImmersive.isChecked = true
            if (mPlayImmersiveUnselected == null) {
                mPlayImmersiveUnselected = "${viewBinding.tvPortrait.text} ${viewBinding.tvPortraitTips.text} $radioButtonType"
            }
            if (mPlayMixSelected == null) {
                mPlayMixSelected = "${viewBinding.tvHorizontal.text} ${viewBinding.tvHorizontalTips.text} $radioButtonType"
            }
            AccessibilityUtils.setContentDescriptionWithPlayingSelection(
                viewBinding.rlMixClickViewExtraClickArea, false, mPlayImmersiveUnselected, unSelectionStateDescription, actionSelectionContent
            )
            AccessibilityUtils.setContentDescriptionWithPlayingSelection(
                viewBinding.rlImmersiveClickViewExtraClickArea, true, mPlayMixSelected, selectionStateDescription
            )
            // 播放无障碍播报内容
            if (isClick) {
                AccessibilityUtils.announce(
                    applicationContext,
                    "$selectionStateDescription，$mPlayMixSelected"
                )
            }
        }
    }

    /**
     * Each string is loaded only while it is empty, so repeated calls from setVideoStyleStatus
     * reuse the strings loaded earlier.
     */
    private fun initContentDescription() {
        if (TextUtils.isEmpty(selectionStateDescription)) {
            selectionStateDescription = viewSelectContentDescription(true)
        }

        if (TextUtils.isEmpty(unSelectionStateDescription)) {
            unSelectionStateDescription = viewSelectContentDescription()
        }

        if (TextUtils.isEmpty(actionSelectionContent)) {
            actionSelectionContent = applicationContext.getString(R.string.news_selection_talkback)
        }

        if (TextUtils.isEmpty(radioButtonType)) {
            radioButtonType = applicationContext.getString(R.string.news_single_select_button_talkback)
        }
    }

    /**
     * View select content description
     */
    private fun viewSelectContentDescription(isSelected: Boolean = false): String {
        // The default false returns the unselected text, so a call with no argument gives the
        // unselected description.
        return if (isSelected) {
            applicationContext.getString(R.string.talkback_news_mode_select)
        } else {
            applicationContext.getString(R.string.talkback_news_mode_unselect)
        }
    }

    override fun onStop() {
        super.onStop()
        // The leave report sends the source code, "1" or "0" for whether any click happened, and
        // "1" for smallvideo or "2" otherwise. For example, a page opened from the dialog, clicked
        // and left on smallvideo reports "3", "1", "1". This runs on every stop, each one
        // following an onResume show report.
        BigDataReporter2.getInstance().reportVideoStylePageLeave(getReportFromString(), if (mIsClicked) "1" else "0",
            if ("smallvideo" == mCurrentStatus) "1" else "2")
    }

    override fun onResume() {
        super.onResume()
        BigDataReporter2.getInstance().reportVideoStylePageShow(getReportFromString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus2.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // Immersive callers get ACTIVITY_RESULT_JUMP_UGCVIDEO only when smallvideo is chosen. The
        // page then finishes directly.
        if (mFromPage == FROM_TYPE_IMMERSIVE) {
            if (mCurrentStatus == "smallvideo") {
                setResult(ACTIVITY_RESULT_JUMP_UGCVIDEO)
            }
            finish()
        } else if (mFromPage == FROM_TYPE_FIRST ||
            mFromPage == FROM_TYPE_DIALOG
        ) {
            // For first-run and dialog sources with horizontalvideo chosen, a DocReference is
            // posted with mFromDocId, and a null id is passed as an empty string. The page then
            // finishes directly.
            if (mCurrentStatus == "horizontalvideo") {
                EventBus2.getDefault().post(DocReference(mFromDocId ?: ""))
            }
            finish()
        } else {
            // Settings and any unknown source fall through to the default back handling.
            super.onBackPressed()
        }
    }

    private fun setVideoStyleBackground() {
        // Night mode picks the night card color and day mode uses white. The corner radius comes
        // from BaseUtils.getThemeIconSize.
        val drawable = VRoundedCornerDrawable()
        drawable.setColor(
            if (NightModeManager.getInstance()
                    .isNightMode()
            ) getColor(R.color.color_night_card_OS50) else Color.WHITE
        )
        drawable.setRadius(BaseUtils.getThemeIconSize())
        viewBinding.optionsContainer.setBackground(drawable)
    }

    private fun setContainerEdgeMargin() {
        // Posted to the container's message queue, so it runs later on the UI thread instead of
        // during the configuration callback.
        mPreferContainer.post {
            // The cast requires the options container's parent to be a LinearLayout. Any other
            // parent type would throw ClassCastException.
            val params = viewBinding.optionsContainer.layoutParams as LinearLayout.LayoutParams
            // With system indent support, any margin is cleared. Without it, both sides are set to
            // 20dp when either side is zero: for example, margins 0 and 0 become 20dp each. The
            // params are reassigned only when they change.
            if (mPreferContainer.isSystemIndentSupport()) {
                if (params.marginStart > 0 || params.marginEnd > 0) {
                    params.marginStart = 0
                    params.marginEnd = 0
                    viewBinding.optionsContainer.layoutParams = params
                }
            } else if (params.marginStart == 0 || params.marginEnd == 0) {
                val margin = DensityUtils2.dp2px(20.0f)
                params.marginStart = margin
                params.marginEnd = margin
                viewBinding.optionsContainer.layoutParams = params
            }
        }
    }

    /**
     * The bottom scroll progress is not used on this page.
     */
    override fun onScrollBottomCalculated(mProgress: Float) {}

    override fun onScrollTopCalculated(alpha: Float) {
        // When the toolbar blur works, the alpha drives the blur. Otherwise the same alpha fades
        // the title divider.
        if (vToolbar.isBlurSuccess()) {
            vToolbar.setVToolbarBlureAlpha(alpha)
        } else {
            vToolbar.setTitleDividerAlpha(alpha)
        }
        AppLog.debugLegacy("VScrollViewScrollBlur:$this", "onScrollTopCalculated: $alpha")
    }

    private fun getReportFromString(): String {
        // Maps the source page to a report code: settings gives "1", immersive "2", and first-run
        // and dialog "3". Any other value gives an empty string.
        return when(mFromPage){
            FROM_TYPE_FIRST, FROM_TYPE_DIALOG -> {
                "3"
            }
            FROM_TYPE_SETTING -> {
                "1"
            }
            FROM_TYPE_IMMERSIVE -> {
                "2"
            }
            else -> {
                ""
            }
        }
    }
}

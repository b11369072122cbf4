/*
 * Hosts an app-recommendation widget card that shows one of three child views: a data list, a
 * no-data view or a switch-closed view. It also keeps its background in step with night mode, blur
 * and icon-style settings. The manager drives it through the card-view callbacks, which either
 * pass data to the list or call checkAndSetState. That method maps the numeric state to a child
 * view and cross-fades between views. The no-data and switch views sit in ViewStubs and are
 * inflated only when their state is first needed, so other code checks the inflate flags before
 * touching them. onViewCreate and onViewDestroy must bracket the view's life, since they register
 * and unregister it with the manager, the event bus and UiStyleManager.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import app.event.ApplicationChangeEvent
import app.event.AppletCardSlotQ
import app.event.AppletMarkedState
import app.event.ChangeTypeMsg
import app.event.FloatConfig
import app.event.FolderBlurStyleChangeMsg
import app.event.LauncherWidgetBlurSwitchChangeMsg
import app.log.AppLog

import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.applyCardBlur
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.AppRecommendCardView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.RecommendWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.UiStyleManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.ItemViewContainer
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.NoDataView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.OpenSwitchView
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortCutInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MirafenWidgetHost
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.ktx.enableMaterialG2Style
import com.vivo.mirafen.ktx.setMaterialCornerRadius
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil

import eventbus.EventBus2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NewApi")
class AppRecommendWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), MirafenWidgetHost, AppRecommendCardView,
    UiStyleManager.UiStyleListener {
    companion object {
        private const val TAG = "AppRecommendViewContainer"

        /**
         * Length in milliseconds of the cross-fade run by doStateChangeAnim.
         */
        private const val STATE_CHANGE_ANIM_DURATION = 300L
    }

    /**
     * One container serves both state 0 (data) and state 3 (loading), so switching between those
     * two needs no fade.
     */
    private lateinit var mDataView: ItemViewContainer

    /**
     * Both stubs are resolved in onFinishInflate and inflated at most once, on first use of their
     * state.
     */
    private lateinit var mOpenSwitchStub: ViewStub
    private lateinit var mNoDataViewStub: ViewStub

    /**
     * These flags guard every access to the lateinit views below, because those views exist only
     * after a successful stub inflate.
     */
    private var isNoDataViewInflate: Boolean = false
    private var isOpenSwitchViewInflate: Boolean = false

    private lateinit var mOpenSwitchView: OpenSwitchView
    private lateinit var mNoDataView: NoDataView

    /**
     * Stored for the host and manager through getPriority and setPriority; this class does not use
     * the value itself.
     */
    private var priority: Int = 0
    private var widgetId: Int = 0

    private fun adapterBgNightModeChange(isNightMode: Boolean) {
        if (isNightMode) {
            setBackgroundColor(resources.getColor(R.color.color_app_recommend_widget_bg_color_night, null))
        } else {
            setBackgroundColor(resources.getColor(R.color.color_app_recommend_widget_bg_color_normal, null))
        }
    }

    /**
     * Path interpolator built from a cubic curve with control points (0.33, 0.1) and (0.67, 1), so
     * the fade starts slowly, speeds up and then eases out.
     */
    private val stateChangeAnimInterpolator = PathInterpolator(
        BezierCurvePath.createPath(PointF(0.33f, 0.1f), PointF(0.67f, 1f))
    )


    // 0: data shown, 1: no data, 2: switch closed, 3: loading
    private var currentState: Int = 3

    /**
     * When currentState is -1, the views are swapped instantly with no fade. An equal target state
     * does nothing. Otherwise a fade runs only if the two states map to different views. For
     * example, going from 3 to 0 uses mDataView both times, so only the number changes, while
     * going from 0 to 1 fades the list out and the no-data view in.
     */
    private fun checkAndSetState(targetState: Int) {
        if (currentState == -1) {
            getTargetViewByState(currentState).visibility = GONE
            getTargetViewByState(targetState).visibility = VISIBLE
            currentState = targetState
            return
        }
        if (currentState == targetState) {
            return
        }
        val oldShowView = getTargetViewByState(currentState)
        val newShowView = getTargetViewByState(targetState)
        if (oldShowView != newShowView) {
            doStateChangeAnim(oldShowView, newShowView)
        }
        currentState = targetState

    }

    /**
     * Both views are made visible first so that the two alpha tweens can overlap. Each tween
     * starts from the view's present alpha, so a view hidden earlier at alpha 0 fades back in from
     * 0.
     */
    private fun doStateChangeAnim(oldShowView: View, newShowView: View) {
        oldShowView.visibility = VISIBLE
        newShowView.visibility = VISIBLE

        val oldViewHideAnim = ObjectAnimator.ofFloat(oldShowView, "alpha", oldShowView.alpha, 0f)
        val newViewShowAnim = ObjectAnimator.ofFloat(newShowView, "alpha", newShowView.alpha, 1f)

        AnimatorSet().apply {
            playTogether(oldViewHideAnim, newViewShowAnim)
            duration = STATE_CHANGE_ANIM_DURATION
            interpolator = stateChangeAnimInterpolator
            addListener(AnimationEndListener(oldShowView, newShowView))
        }.start()
    }

    /**
     * Once the fade finishes, this listener hides the old view completely so it no longer takes
     * space or touches. It also confirms that the new view is visible.
     */
    private class AnimationEndListener(private val oldShowView: View, private val newShowView: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            oldShowView.visibility = GONE
            newShowView.visibility = VISIBLE
        }
    }

    /**
     * Looking up a view also inflates its stub the first time. This is the only path that
     * inflates, so states 1 and 2 always have their view ready when checkAndSetState moves to
     * them.
     */
    private fun getTargetViewByState(state: Int): View {
        val targetView: View
        when (state) {
            1 -> {
                if (!isNoDataViewInflate) {
                    inflateNoDataView()
                }
                targetView = mNoDataView
            }
            2 -> {
                if (!isOpenSwitchViewInflate) {
                    inflateOpenSwitchView()
                }
                targetView = mOpenSwitchView
            }
            else -> {
                // 加载刷新动画以及出现数据的时候都使用mDataView
                targetView = mDataView
            }
        }
        return targetView
    }

    /**
     * Chooses the card background in four cases. Blur material is applied when motion blur is
     * enabled for the given component. Without blur, an iconColorMode of 1 or 2 forces night mode
     * 0 and one fixed colour whatever isNightMode is, while any other mode picks the night or
     * normal colour.
     */
    private fun handleCardBg(isNightMode: Boolean) {
        val minimalistStyle = ThemeIconManager.getInstance().iconColorMode
        AppLog.info(TAG, "handlerCardBg, minimalistStyle: $minimalistStyle")
        if (minimalistStyle == 1 || minimalistStyle == 2) {
            val cardInfo = WidgetCardInfo()
            cardInfo.componentNameStr = "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider"
            if (WidgetUtil.isMotionBlurEnabled(cardInfo)) {
                AppLog.debugLegacy(TAG, "AppRecommendWidgetView, handleCardBg: ")
                applyCardBlur(this)
                setMaterialCornerRadius(LauncherRadiusManager.getWidgetRadius())
                enableMaterialG2Style(SystemPropertyUtil2.isSupportG2())
            } else {
                clearMaterial()
                ReflectUtils2.setNightMode(this, 0)
                setBackgroundColor(resources.getColor(R.color.minimalist_background_color, null))
            }
        } else {
            val cardInfo = WidgetCardInfo()
            cardInfo.componentNameStr = "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider"
            if (WidgetUtil.isMotionBlurEnabled(cardInfo)) {
                AppLog.debugLegacy(TAG, "AppRecommendWidgetView, handleCardBg: ")
                applyCardBlur(this)
                setMaterialCornerRadius(LauncherRadiusManager.getWidgetRadius())
                enableMaterialG2Style(SystemPropertyUtil2.isSupportG2())
            } else {
                clearMaterial()
                if (isNightMode) {
                    setBackgroundColor(resources.getColor(R.color.color_app_recommend_widget_bg_color_night, null))
                } else {
                    setBackgroundColor(resources.getColor(R.color.color_app_recommend_widget_bg_color_normal, null))
                }
            }
        }
        // The switch view tints itself separately, so it is told about the mode only if it has
        // been inflated.
        if (isOpenSwitchViewInflate) {
            mOpenSwitchView.onNightModeChange(isNightMode)
        }
    }

    /**
     * If the inflate or lookup throws, the flag stays false and the error is logged. The next
     * request for this state then tries again.
     */
    private fun inflateNoDataView() {
        if (!isNoDataViewInflate) {
            try {
                mNoDataViewStub.inflate()
                mNoDataView = findViewById(R.id.no_data)!!
                isNoDataViewInflate = true
            } catch (e: Exception) {
                AppLog.error(TAG, "inflate no data view error: $e")
            }
        }
    }

    private fun inflateOpenSwitchView() {
        if (!isOpenSwitchViewInflate) {
            try {
                mOpenSwitchStub.inflate()
                mOpenSwitchView = findViewById(R.id.open_switch)!!
                isOpenSwitchViewInflate = true
            } catch (e: Exception) {
                AppLog.error(TAG, "inflate open switch view error:$e")
            }
        }
    }


    override fun getCurrentState(): Int {
        return currentState
    }

    override fun getPriority(): Int {
        return priority
    }

    /**
     * Reports a response id only while data is shown; in every other state it returns an empty
     * string.
     */
    override fun getShowDataResponseId(): String {
        return if (currentState != 0) {
            ""
        } else {
            mDataView.getResposeId()
        }
    }

    /**
     * Gives an empty list outside state 0, so callers never see stale items while the loading or
     * placeholder views are showing.
     */
    override fun getShowRecommendData(): List<ShowItemInfo> {
        return if (currentState != 0) {
            emptyList()
        } else {
            mDataView.getShowingData()
        }
    }

    /**
     * Reads the placeholder's own status in states 1 and 2; states 0 and 3 give -1. In state 1 or
     * 2 the matching view has already been inflated by checkAndSetState.
     */
    override fun getSpecialStatus(): Int {
        return when (currentState) {
            1 -> {
                mNoDataView.status
            }
            2 -> {
                mOpenSwitchView.status
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Builds the long-press shortcut menu. It holds one settings entry, or nothing at all while
     * the switch-closed view is shown.
     */
    override fun getWidgetDeepShortcutsData(contentView: View?): MutableList<WidgetShortCutInfo> {
        val shortCuts = ArrayList<WidgetShortCutInfo>()
        if (currentState != 2) {
            var intent = Intent()
            // The settings intent depends on platform support. It is either a VIEW intent with a
            // URI or an explicit package and action; both set NEW_TASK because they start from a
            // non-activity context.
            if (BaseUtils.isAssistantWidgetSupported()) {
                intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    data = Uri.parse("assistant://assistant.example/guide?to=appsuggestsettingsactivity&from=mirafen")
                }
            } else {
                intent = Intent().apply {
                    `package` = "com.vivo.aiengine"
                    action = "com.vivo.aiengine.action.APP_SUGG_SETTINGS"
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }

            val shortcutInfo = WidgetShortCutInfo()
            shortcutInfo.mTitle = context.getString(R.string.app_recommend_pop_setting)
            shortcutInfo.mDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.main_setting_icon,
                null
            )
            shortcutInfo.mIntent = intent
            shortCuts.add(shortcutInfo)
        }
        return shortCuts
    }

    override fun getWidgetId(): Int {
        return widgetId
    }

    /**
     * Runs once the XML children exist. The views are bound here, and the data container gets this
     * view as its data holder before any callback can reach it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        mDataView = findViewById(R.id.item_container)!!
        mDataView.setRecommendDataHolder(this)

        mNoDataViewStub = findViewById(R.id.apprecommend_widget_no_data_stub)!!
        mOpenSwitchStub = findViewById(R.id.apprecommend_widget_open_switch_stub)!!

        // The empty click listener makes the card clickable so that it can take presses for
        // long-press and drag.
        setOnClickListener { }
        setContentDescription(
            resources.getString(
                R.string.accessibility_longclick_pop_and_drag,
                resources.getString(R.string.app_recommend)
            )
        )
        // Removes the click action and the clickable flag from the accessibility node, so screen
        // readers announce only the long-press hint set just above.
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.isClickable = false
                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        })
        // Applies the starting background before any event arrives.
        handleCardBg(NightModeManager.getInstance().isNightMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFolderBlurStyleChange(message: FolderBlurStyleChangeMsg) {
        handleCardBg(NightModeManager.getInstance().isNightMode)
    }

    /**
     * The list and any inflated placeholders are recoloured together, so every view follows the
     * same icon colour.
     */
    override fun onIconColorChange() {
        mDataView.onIconColorChange()
        if (isNoDataViewInflate) {
            mNoDataView.onIconColorChange()
        }
        if (isOpenSwitchViewInflate) {
            mOpenSwitchView.onIconColorChange()
        }
    }

    override fun onIconStyleChange() {
        mDataView.onIconStyleChange()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherRadiusChanged(msg: FloatConfig) {
        handleCardBg(NightModeManager.getInstance().isNightMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherWidgetBlurSwitchChange(msg: LauncherWidgetBlurSwitchChangeMsg) {
        handleCardBg(NightModeManager.getInstance().isNightMode)
    }

    /**
     * The state is set before showLoading, so the data container is the visible view when its
     * loading animation starts.
     */
    override fun onLoading() {
        checkAndSetState(3)
        mDataView.showLoading()
    }

    /**
     * Refreshes the background, then passes the mode to the list and to each placeholder that has
     * been inflated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(nightModeChangeMessage: AppletCardSlotQ) {
        AppLog.debugLegacy(TAG, "on night mode change")
        val isNightMode = NightModeManager.getInstance().isNightMode
        handleCardBg(isNightMode)
        mDataView.onNightModeChange(isNightMode)
        if (isOpenSwitchViewInflate) {
            mOpenSwitchView.onNightModeChange(isNightMode)
        }
        if (isNoDataViewInflate) {
            mNoDataView.onNightModeChange(isNightMode)
        }
    }

    /**
     * noDataType is not passed on; every kind of empty result shows the same no-data view.
     */
    override fun onNoRecommendData(noDataType: Int) {
        checkAndSetState(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealtimeBlurChanged(message: AppletMarkedState) {
        handleCardBg(NightModeManager.getInstance().isNightMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChanged(msg: ApplicationChangeEvent) {
        val packageName = msg.getPackageName()
        // Only changes to the one package named here cause the background to be rebuilt.
        if (TextUtils.equals(packageName, "com.evmerel.launcher2")) {
            handleCardBg(NightModeManager.getInstance().isNightMode)
        }
    }

    /**
     * Stores new data without changing state; the data appears only when onRecommendDataShow moves
     * to state 0.
     */
    override fun onRecommendDataChange(responseId: String, widgetInfo: WidgetInfo) {
        mDataView.setData(responseId, widgetInfo)
    }

    override fun onRecommendDataShow() {
        checkAndSetState(0)
    }

    override fun onSwitchStateChange(isAieOpen: Boolean, isAssistantOpen: Boolean, isAssistantAuthorized: Boolean) {
        AppLog.debugLegacy(TAG, "onSwitchStateChange, isAieOpen = $isAieOpen, isAssistantOpen = $isAssistantOpen")
        // This must run before updateSwitchState, because checkAndSetState(2) is what inflates and
        // assigns mOpenSwitchView.
        checkAndSetState(2)
        mOpenSwitchView.updateSwitchState(isAieOpen, isAssistantOpen, isAssistantAuthorized)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemUiChange(msg: ChangeTypeMsg) {
        handleCardBg(NightModeManager.getInstance().isNightMode)
    }

    override fun onThemeChange() {
        mDataView.onThemeChange()
    }

    /**
     * Registers with the manager, the event bus and UiStyleManager; onViewDestroy undoes all
     * three.
     */
    override fun onViewCreate(contentView: View?) {
        AppLog.debugLegacy(TAG, "app recommend widget create")
        RecommendWidgetManager.onWidgetCreate(this)
        EventBus2.getDefault().register(this)
        UiStyleManager.registerListener(this)
    }

    /**
     * Unregistering here stops the bus and the managers from calling into, or keeping a reference
     * to, a destroyed view.
     */
    override fun onViewDestroy(contentView: View?) {
        AppLog.debugLegacy(TAG, "app recommend widget destroy")
        RecommendWidgetManager.onWidgetDestroy(this)
        EventBus2.getDefault().unregister(this)
        UiStyleManager.unregisterListener(this)
    }

    override fun onViewInvisible(contentView: View?) {
        AppLog.debugLegacy(TAG, "app recommend widget invisible")
        RecommendWidgetManager.onWidgetInvisible(this)
    }

    /**
     * The manager is told first, then the data container is told that the card is visible again.
     */
    override fun onViewVisible(contentView: View?) {
        AppLog.debugLegacy(TAG, "app recommend widget visible")
        RecommendWidgetManager.onWidgetVisible(this)
        mDataView.onWidgetVisible()
    }

    override fun setPriority(priority: Int) {
        this.priority = priority
    }

    override fun updateWidgetId(widgetId: Int, contentView: View?) {
        this.widgetId = widgetId
    }

    /**
     * Returns the card itself, the same view that handleCardBg applies blur material to.
     */
    override fun getBlurView(): View {
        return this
    }

    /**
     * Passes isRecommend to the data container, which resets its click handling after a drag move.
     */
    fun resetLongClick(isRecommend:Boolean){
        mDataView.resetClickAfterDragMove(isRecommend)
    }

}

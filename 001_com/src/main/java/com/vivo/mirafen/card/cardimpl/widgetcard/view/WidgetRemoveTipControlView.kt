/*
 * Shows an overlay that asks the user to remove or keep a widget or static card, fades itself in
 * and out, and reports when the tip is shown and which button was pressed. setWidgetInfo is the
 * entry point. It stores the card info, adjusts the layout for card size, registers on EventBus2,
 * then either fades in or snaps visible. Remove clicks open a confirm dialog on the nearest
 * matching ancestor, and keep clicks fade the overlay out. AppletSelectState (position 0) and
 * UnUseRefreshEvent also fade it out once isWidgetNeedShowRemoveTip() returns false. Nothing in
 * this class calls unregisterListener, so the owner must call it.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.PathInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.torviria.widget.button.VButton
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.CardUtils2
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.card.unusewidget.UnUseRefreshEvent
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetUtil

import eventbus.EventBus2

import app.event.AppletCardSlotQ
import app.event.AppletSelectState
import app.log.AppLog
import app.reflect.isCardFormOne
import app.reflect.isCardFormZero
import app.reflect.isWidgetNeedShowRemoveTip

import card2.CardHeightHelper

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: to show remove or keep widget tips lay out
 */
class WidgetRemoveTipControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    /**
     * Stays null until setWidgetInfo runs. While it is null, onClick ignores every click, and the
     * first setWidgetInfo call fades the overlay in instead of snapping it visible.
     */
    private var mWidgetCardInfo: WidgetCardInfo? = null
    private var removeWidget: VButton? = null
    private var keepWidget: VButton? = null
    private var tvRemoveTips: TextView? = null
    /**
     * Used both as the fade length and as the postDelayed fallback delay, so the animation and its
     * backup completion stay in step.
     */
    private val animDuration: Long

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widgetcard_widget_remove_tip_layout, this, true)

        removeWidget = findViewById(R.id.bottom_remove_widget)
        keepWidget = findViewById(R.id.bottom_keep_widget)
        tvRemoveTips = findViewById(R.id.bottom_remove_widget_desc)

        ReflectUtils2.setNightMode(removeWidget, 0)
        ReflectUtils2.setNightMode(keepWidget, 0)
        ReflectUtils2.setNightMode(tvRemoveTips, 0)
        ReflectUtils2.setNightMode(this, 0)

        removeWidget?.setOnClickListener(this)
        keepWidget?.setOnClickListener(this)
        // Giving the container its own listener makes it clickable, so taps on the overlay land in
        // onClick's v == this branch instead of reaching views below it.
        setOnClickListener(this)
        // Long press picks the toast text by card form. Form zero gets the widget text; any other
        // form, or a null info, gets the static card text. Returning true consumes the long press
        // so no click follows.
        setOnLongClickListener {
            val tipsId =
                if (mWidgetCardInfo != null && mWidgetCardInfo!!.isCardFormZero()) R.string.widget_remove_toast_widget else R.string.widget_remove_toast_static_card
            MiraFenCardUnUseManager.setTipVisible(true)
            MiraFenCardUnUseManager.saveLastShowWidgetAsync(null, Int.MIN_VALUE)
            ToastUtils.showToastWithDuration(context, tipsId, Toast.LENGTH_SHORT, 2000)
            return@setOnLongClickListener true
        }

        animDuration = 300L
    }

    // 非2x2卡片时，这里代码设置约束
    private fun changeConstraintBySize(is2x2: Boolean) {
        // 2x2 cards keep the constraints from the XML layout. Larger cards are rewired in code and
        // the layout is never reverted, so a view reused for a 2x2 card keeps the large layout.
        if (!is2x2) {
            removeWidget?.adjustLayoutParams<ConstraintLayout.LayoutParams> {
                this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                this.width = context.resources
                    .getDimensionPixelSize(R.dimen.widget_remove_tip_button_width_large)
                this.bottomMargin = 0
                this.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                // Together with the description's bottomToTop below, this links the description
                // and remove button into one vertical chain between the parent's top and bottom;
                // only the keep button's width changes.
                this.topToBottom = R.id.bottom_remove_widget_desc
                this.topMargin = BaseUtils.dpToPx(context, 12f)
            }

            keepWidget?.adjustLayoutParams<ConstraintLayout.LayoutParams> {
                this.width = context.resources
                    .getDimensionPixelSize(R.dimen.widget_remove_tip_button_width_large)
            }

            tvRemoveTips?.adjustLayoutParams<ConstraintLayout.LayoutParams> {
                this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                this.topMargin = 0
                // Chain style is read from the chain head, which is the description here. Packed
                // keeps the text and the remove button together as one block.
                this.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                this.bottomToTop = R.id.bottom_remove_widget
            }
        }
    }

    /**
     * Resets the unused-card manager first, then fades to alpha 0. The final hide needs
     * isWidgetNeedShowRemoveTip() to be exactly false: with a null info or true, the view stays at
     * alpha 0 but keeps its visibility and parent.
     */
    private fun doHideAnim() {
        AppLog.debugLegacyWithThrowable(TAG, "doHideAnim", Throwable())
        val animator = animate()
        val interpolator = PathInterpolator(
            BezierCurvePath.createPath(
                PointF(0.25f, 1f),
                PointF(0.25f, 1f)
            )
        )
        // 重置状态
        MiraFenCardUnUseManager.reset()
        // Can run twice, once from onAnimationEnd and once from postDelayed. The
        // isAttachedToWindow check makes the second run skip removeView after the first has
        // already detached the view.
        val runnable = Runnable {
            animator.setListener(null)
            // 彻底隐藏状态
            if (mWidgetCardInfo?.let { it.isWidgetNeedShowRemoveTip() } == false) {
                alpha = 0f
                visibility = View.GONE
                if (isAttachedToWindow) {
                    (parent as? ViewGroup)?.removeView(this)
                }
            }
        }

        animator.alpha(0f).setDuration(animDuration)
            .setInterpolator(interpolator).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    runnable.run()
                }
            }).start()
        // Backup completion in case the animator's end callback does not fire; it runs after the
        // same animDuration.
        postDelayed(runnable, animDuration)
    }

    /**
     * Mirrors doHideAnim but has no condition. The completion forces full opacity, makes the view
     * visible and raises it above its siblings, so running it twice does no harm.
     */
    private fun doShowAnim() {
        AppLog.debugLegacyWithThrowable(TAG, "doShowAnim", Throwable())
        val animator = animate()
        val interpolator = PathInterpolator(
            BezierCurvePath.createPath(
                PointF(0.25f, 1f),
                PointF(0.25f, 1f)
            )
        )
        val runnable = Runnable {
            animator.setListener(null)
            alpha = 1f
            visibility = View.VISIBLE
            bringToFront()
        }
        animator.alpha(1f).setDuration(animDuration)
            .setInterpolator(interpolator).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    runnable.run()
                }
            }).start()
        postDelayed(runnable, animDuration)
    }

    /**
     * Builds the click report. card_type is "1" for form zero, "2" for form one and "0" otherwise;
     * an unknown form sends no card_name. For a static card the name comes from CardHeightHelper,
     * falling back to the raw componentNameStr. componentNameStr must parse as an Int, because
     * toInt throws otherwise.
     */
    private fun onButtonClick(isKeep: Boolean) {
        AppLog.debugLegacy(TAG, "onButtonClick isKeep = $isKeep")
        val widgetType = "1"
        val staticAppletType = "2"
        val type0 = "0"

        val map = HashMap<String, String>()
        var cardType = type0
        if (mWidgetCardInfo?.let { it.isCardFormZero() } == true) { // 小部件
            cardType = widgetType
            mWidgetCardInfo?.let {
                map["card_name"] =
                    WidgetUtil.getWidgetName(context, it)
            }
        } else if (mWidgetCardInfo?.let { it.isCardFormOne() } == true) { // 静态卡片
            cardType = staticAppletType
            val cardTitle: Int =
                CardHeightHelper.getCardTitle(mWidgetCardInfo?.componentNameStr?.toInt() ?: 0)
            // Only -1 counts as "no title" here, while onRemoveTipVisible falls back for any value
            // that is not above zero.
            if (cardTitle != -1) {
                context.getString(cardTitle).also {
                    map["card_name"] = it
                }
            } else {
                mWidgetCardInfo?.componentNameStr.orEmpty()
                    .also { map["card_name"] = it }
            }
        } else {
            AppLog.debugLegacy(TAG, "onButtonClick unknown card_type $mWidgetCardInfo")
        }
        map["card_type"] = cardType
        // Example: widgetId 5 and componentNameStr "12" give "5_12". A null info gives
        // "null_null", because both null values turn into the text "null".
        map["card_id"] =
            mWidgetCardInfo?.widgetId.toString() + "_" + mWidgetCardInfo?.componentNameStr
        map["btn"] = if (isKeep) "1" else "0"  // 1保持，0 移除
        VivoDataReporter.getInstance().reportEntrance(
            1,
            0,
            "35|100|1|10",
            map
        )
    }

    /**
     * Only onNightModeChange calls this, so the remove button's fill comes from the layout until
     * the first AppletCardSlotQ event arrives.
     */
    private fun setNightResource() {
        // 删除按钮背景颜色适配
        if (NightModeManager.getInstance().isNightMode) {
            removeWidget?.setFillColor(Color.parseColor("#2785FF"))
        } else {
            removeWidget?.setFillColor(Color.parseColor("#0F77FF"))
        }
    }

    /**
     * Walks up through ViewGroup ancestors until it finds a MiraFenWidgetWrapperView. If none
     * exists, the loop stops at the first parent that is not a ViewGroup and no dialog is shown.
     */
    private fun showRemoveOriginWidgetDialog() {
        AppLog.debugLegacy(TAG, "showRemoveOriginWidgetDialog")
        if (!isAttachedToWindow) {
            return
        }
        var parent: ViewParent? = parent
        while (parent is ViewGroup) {
            if (parent is MiraFenWidgetWrapperView) {
                break
            }
            parent = parent.parent
        }
        if (parent is MiraFenWidgetWrapperView) {
            parent.showDeleteDialog(false, true)
        }
    }

    /**
     * Same ancestor walk, but for CustomDragWrapperView. A missing componentNameStr gives card id
     * -1, which is passed to both the title lookup and the dialog.
     */
    private fun showRemoveStaticWidgetDialog() {
        AppLog.debugLegacy(TAG, "showRemoveStaticWidgetDialog")
        if (!isAttachedToWindow) {
            return
        }
        var parent: ViewParent? = parent
        while (parent is ViewGroup) {
            if (parent is CustomDragWrapperView) {
                break
            }
            parent = parent.parent
        }
        if (parent is CustomDragWrapperView) {
            val cardId: Int = mWidgetCardInfo?.componentNameStr?.toInt() ?: -1
            val appName: String = CardUtils2.getCardTitle(context, cardId)
            (parent as? CustomDragWrapperView)?.showRemoveStaticCardConfirmDialog(appName, cardId, true)
        }
    }

    /**
     * 点击删除或者保持
     */
    override fun onClick(v: View?) {
        // Remove acts only for form one or form zero; any other form shows nothing and reports
        // nothing. In each branch the dialog is requested before the click is reported.
        if (mWidgetCardInfo == null) {
            return
        }
        if (v == removeWidget) {
            if (mWidgetCardInfo?.let { it.isCardFormOne() } == true) {
                showRemoveStaticWidgetDialog()
                onButtonClick(false)
            } else if (mWidgetCardInfo?.let { it.isCardFormZero() } == true) {
                showRemoveOriginWidgetDialog()
                onButtonClick(false)
            }
        } else if (v == keepWidget) {
            AppLog.debugLegacy(TAG, "keep Click")
            doHideAnim()
            onButtonClick(true)
        } else if (v == this) {
            AppLog.debugLegacy(TAG, "")
        }
    }

    /**
     * Runs on the main thread. Only position 0 is handled. If the manager says the tip is visible
     * it is reset first, and the overlay fades out only when the tip is no longer needed and the
     * view still sits attached in a parent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingInMirafen(moveInMsg: AppletSelectState) {
        AppLog.debugLegacy(TAG, "onMovingInMirafen")
        if (moveInMsg.position == 0) {
            if (MiraFenCardUnUseManager.isTipVisible()) {
                MiraFenCardUnUseManager.reset()
                AppLog.debugLegacy(TAG, "MiraFenCardUnUseManager.hadShowToast showTipWidgetKey = null")
            }
            // Null when no info is set. Since null is not false, the hide below does not run
            // before setWidgetInfo.
            var needShowRemove = mWidgetCardInfo?.let {
                it.isWidgetNeedShowRemoveTip()
            }
            AppLog.debugLegacy(TAG, "needShowRemove = $needShowRemove parent = ${parent?.hashCode()} isAttachedToWindow = $isAttachedToWindow")
            // 不需要显示删除tips
            if (needShowRemove == false &&
                parent != null && isAttachedToWindow
            ) {
                doHideAnim()
            }
        }
    }

    /**
     * The message itself is ignored; any AppletCardSlotQ event re-applies the day or night fill
     * color.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: AppletCardSlotQ?) {
        setNightResource()
    }

    /**
     * 删除小部件、静态卡片的tip显示时，统计信息
     */
    fun onRemoveTipVisible() {
        // Exposure report. It uses the same card_type, card_name and card_id rules as
        // onButtonClick but has no btn key and a different event string; setWidgetInfo calls it
        // only when the view is attached and MiraFenStatusManager reports isInMirafen.
        AppLog.debugLegacy(TAG, "onRemoveTipVisible")
        val widgetType = "1"
        val staticAppletType = "2"
        val typeUnknown = "0"

        val map = HashMap<String, String>()
        var cardType = typeUnknown
        if (mWidgetCardInfo?.let { it.isCardFormZero() } == true) { // 原生小部件
            cardType = widgetType
            mWidgetCardInfo?.let {
                map["card_name"] =
                    WidgetUtil.getWidgetName(context, it)
            }
        } else if (mWidgetCardInfo?.let { it.isCardFormOne() } == true) { // 静态卡片
            cardType = staticAppletType
            val cardTitle =
                CardHeightHelper.getCardTitle(mWidgetCardInfo?.componentNameStr?.toInt() ?: 0)
            // Any title id of zero or below falls back to the raw componentNameStr.
            if (cardTitle > 0) {
                map["card_name"] = context.getString(cardTitle)
            } else {
                map["card_name"] =
                    mWidgetCardInfo?.componentNameStr.orEmpty()
            }
        } else {
            AppLog.debugLegacy(TAG, "onRemoveTipVisible unknown card_type $mWidgetCardInfo")
        }
        map["card_type"] = cardType
        map["card_id"] =
            mWidgetCardInfo?.widgetId.toString() + "_" + mWidgetCardInfo?.componentNameStr
        VivoDataReporter.getInstance()
            .reportEntrance(
                1,
                0,
                "35|100|1|7",
                map
            )
    }

    /**
     * Fades the overlay out on an UnUseRefreshEvent when info is present and
     * isWidgetNeedShowRemoveTip() returns false. Without info the apply block is skipped entirely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetNeedRemoveChange(message: UnUseRefreshEvent) {
        AppLog.debugLegacy(TAG, "onWidgetNeedRemoveChange")
        mWidgetCardInfo?.apply {
            AppLog.debugLegacy(
                TAG,
                "onWidgetNeedRemoveChange doHideAnim isNeedShowRemove = ${
                    this.isWidgetNeedShowRemoveTip()
                } parent = ${parent?.hashCode()} isAttachedToWindow = $isAttachedToWindow"
            )
            if (this.isWidgetNeedShowRemoveTip() == false && parent != null && isAttachedToWindow
            ) {
                doHideAnim()
            }
        }
    }

    fun registerListener() {
        AppLog.debugLegacy(TAG, "registerListener")
        // The isRegistered check means repeated setWidgetInfo calls register this view only once.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    fun setWidgetInfo(widgetCardInfo: WidgetCardInfo) {
        // Read before the field is overwritten, so only the first info assignment on this view
        // triggers the fade-in.
        var needAnim = mWidgetCardInfo == null
        mWidgetCardInfo = widgetCardInfo
        AppLog.debugLegacy(TAG, "mWidgetCardInfo = $mWidgetCardInfo")
        if (mWidgetCardInfo == null) {
            return
        }
        // Only static cards change the description. Other forms keep the layout's text, and a
        // later form-zero info does not restore it after a static card has set it.
        if (mWidgetCardInfo!!.isCardFormOne()) {
            tvRemoveTips?.setText(R.string.widget_remove_tip_desc_static_card)
        }
        // Example: spanX 2 and spanY 2 keep the XML layout, while a 4x2 card takes the wider
        // packed-chain layout.
        changeConstraintBySize(widgetCardInfo.spanX == 2 && widgetCardInfo.spanY == 2)
        registerListener()

        if (needAnim) {
            doShowAnim()
        } else {
            // Later assignments cancel any running fade and snap to fully visible at once.
            // Callbacks already queued with postDelayed are not removed.
            animate()?.cancel()
            alpha = 1f
            visibility = View.VISIBLE
            bringToFront()
        }

        // The visibility report is sent only when the view is attached and the mirafen is showing.
        if (isAttachedToWindow && MiraFenStatusManager.getInstance().isInMirafen) {
            onRemoveTipVisible()
        }
    }

    /**
     * Nothing in this class calls this method, so the owner must call it when the view goes away,
     * or the bus keeps a reference to it.
     */
    fun unregisterListener() {
        AppLog.debugLegacy(TAG, "unregisterListener")
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    companion object {
        private const val KEY_ROLEDESCRIPITON = "AccessibilityNodeInfo.roleDescription"
        /**
         * Log tag used by every AppLog call in this class.
         */
        private const val TAG = "WidgetRemoveTipControlView"
    }
}

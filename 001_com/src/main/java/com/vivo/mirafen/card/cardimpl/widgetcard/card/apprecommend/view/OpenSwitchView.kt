/*
 * Shows a card that asks the user to turn on the settings recommendations depend on, with a tip
 * text and a jump button. updateSwitchState checks three flags in priority order and hands off to
 * one show method. That method sets currentStatus, picks the tip string by
 * BaseUtils.isAssistantWidgetSupported, and installs a click listener that acts on the matching
 * setting and reports the status and button text. onNightModeChange recolors text and background,
 * with a separate path when realtime blur is allowed.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppLog
import com.torviria.widget.button.VButton
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.JumpUtils2 as JumpUtils
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendButton as reportJumpClick
import com.vivo.mirafen.ktx.setMaterial
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R

class OpenSwitchView @JvmOverloads constructor(
    ctx: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(ctx, set, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "OpenSwitchView"
    }

    /**
     * Stays -1 until updateSwitchState reaches a show method; it then becomes 1 for open-all, 2
     * for authorize, 3 for assistant and 4 for the other switch, and is the value passed to
     * reportJumpClick.
     */
    val status: Int
        get() = currentStatus

    private var currentStatus = -1

    private lateinit var mTvWidgetTitle: TextView
    private lateinit var mTvOpenSwitchTips: TextView
    private lateinit var mBtnJump: VButton

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.app_recommend_open_switch_layout, this, true)
        ReflectUtils2.setNightMode(this, 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These lateinit views must be bound before updateSwitchState or onNightModeChange run, or
        // those calls throw.
        mTvWidgetTitle = findViewById(R.id.tv_recommend_widget_title)!!
        mTvWidgetTitle.typeface = FontUtils.getVivoTypeface(65)

        mTvOpenSwitchTips = findViewById(R.id.tv_open_switch_tips)!!
        mBtnJump = findViewById(R.id.btn_jump)!!

        AccessibilityUtils.setAccessibilityClassName(mBtnJump, Button::class.java.name, "")

        ReflectUtils2.setNightMode(mTvWidgetTitle, 0)

        onNightModeChange(NightModeManager.getInstance().isNightMode)
    }

    /**
     * When blur is allowed, both text views get a material with level 3 if up-slide back is
     * supported and 1 otherwise, and the early return skips the opaque background branch below.
     */
    fun onNightModeChange(isNightMode: Boolean) {
        if (BlurUtils.isRealtimeBlurAllowed()) {
            val level = if (SystemPropertyUtil2.isSupportUpslideBack()) 3 else 1
            mTvWidgetTitle.setMaterial(0, level)
            mTvOpenSwitchTips.setMaterial(0, level)
            // Removes any background color set by an earlier non-blur call so it does not stay
            // drawn behind the text.
            background = null
            if (isNightMode) {
                // The blur path uses its own tip colors, while the title colors are the same as in
                // the non-blur path.
                mTvOpenSwitchTips.setTextColor(resources.getColor(R.color.apprecommend_widget_open_switch_tips_blur_color_night))
                mTvWidgetTitle.setTextColor(resources.getColor(R.color.apprecommend_widget_title_color_night))
            } else {
                mTvOpenSwitchTips.setTextColor(resources.getColor(R.color.apprecommend_widget_open_switch_tips_blur_color))
                mTvWidgetTitle.setTextColor(resources.getColor(R.color.apprecommend_widget_title_color))
            }
            return
        }

        if (isNightMode) {
            setBackgroundColor(resources.getColor(R.color.widget_background_color_night, null))
            mTvWidgetTitle.setTextColor(resources.getColor(R.color.apprecommend_widget_title_color_night))
            mTvOpenSwitchTips.setTextColor(resources.getColor(R.color.apprecommend_widget_open_switch_tips_color_night))
        } else {
            setBackgroundColor(resources.getColor(R.color.widget_background_color, null))
            mTvWidgetTitle.setTextColor(resources.getColor(R.color.apprecommend_widget_title_color))
            mTvOpenSwitchTips.setTextColor(resources.getColor(R.color.apprecommend_widget_open_switch_tips_color))
        }

    }

    fun onIconColorChange() {
    }

    /**
     * Authorization comes first in updateSwitchState, so this screen shows whenever the assistant
     * is not authorized, whatever the other two switches are.
     */
    private fun showAuthorizeAssistant() {
        currentStatus = 2
        val assistantWidgetSupported = BaseUtils.isAssistantWidgetSupported()
        if (assistantWidgetSupported) {
            mTvOpenSwitchTips.text = context.getString(R.string.app_recommend_open_assistant_tips_new_os50)
        } else {
            mTvOpenSwitchTips.text = context.getString(R.string.app_recommend_authorize_assistant_tips)
        }
        val contentDesc = context.getString(R.string.app_recommend_go_to_open_switch_now)
        mBtnJump.setText(contentDesc)
        // setOnClickListener replaces the previous listener, so only the action of the latest
        // state runs; currentStatus is read at click time and matches this branch because both are
        // set together.
        mBtnJump.setOnClickListener {
            JumpUtils.jumpToAuthorizeAssistant(context)
            reportJumpClick(currentStatus, contentDesc)
        }
    }

    private fun showOpenAie() {
        currentStatus = 4
        val assistantWidgetSupported = BaseUtils.isAssistantWidgetSupported()
        if (assistantWidgetSupported) {
            mTvOpenSwitchTips.text = context.getString(R.string.app_recommend_open_aie_tips_new_os50)
        } else {
            mTvOpenSwitchTips.text = context.getString(R.string.app_recommend_open_aie_tips)
        }
        val contentDesc = context.getString(R.string.app_recommend_go_to_open_switch)
        mBtnJump.setText(contentDesc)
        mBtnJump.setOnClickListener {
            JumpUtils.jumpToOpenAie(context)
            reportJumpClick(currentStatus, contentDesc)
        }

    }

    /**
     * When the widget is supported, this shows the same tip as showOpenAie and jumps to the same
     * place; the two differ only in the status reported and in the tip shown when the widget is
     * not supported.
     */
    private fun showOpenAll() {
        currentStatus = 1
        val assistantWidgetSupported = BaseUtils.isAssistantWidgetSupported()
        if (assistantWidgetSupported) {
            mTvOpenSwitchTips.text = context.getString(R.string.app_recommend_open_aie_tips_new_os50)
        } else {
            mTvOpenSwitchTips.text = context.getString(R.string.app_recommend_open_all_tips)
        }
        val contentDesc = context.getString(R.string.app_recommend_go_to_open_switch)
        mBtnJump.setText(contentDesc)
        mBtnJump.setOnClickListener {
            JumpUtils.jumpToOpenAie(context)
            reportJumpClick(currentStatus, contentDesc)
        }

    }

    private fun showOpenAssistant() {
        currentStatus = 3
        val assistantWidgetSupported = BaseUtils.isAssistantWidgetSupported()
        if (assistantWidgetSupported) {
            mTvOpenSwitchTips.text = context.getString(R.string.app_recommend_open_assistant_tips_new_os50)
        } else {
            mTvOpenSwitchTips.text = context.getString(R.string.app_recommend_open_assistant_tips)
        }

        val contentDesc = context.getString(R.string.app_recommend_go_to_open_switch_now)
        mBtnJump.setText(contentDesc)
        mBtnJump.setOnClickListener {
            // Support is checked again at click time: if supported, the main switch is turned on
            // in place through the settings data manager instead of jumping to another screen.
            if (BaseUtils.isAssistantWidgetSupported()) {
                JoviAdviceSettingsDataManager.openMainSwitchForAssistant()
            } else {
                JumpUtils.jumpToOpenAssistant(context)
            }

            reportJumpClick(currentStatus, contentDesc)
        }
    }

    /**
     * Example: isAieOpen=false, isAssistantOpen=true, isAssistantAuthorized=true skips the first
     * two checks and reaches showOpenAie, so status becomes 4; with authorized=false, status
     * becomes 2 even if both switches are open.
     */
    fun updateSwitchState(
        isAieOpen: Boolean,
        isAssistantOpen: Boolean,
        isAssistantAuthorized: Boolean
    ) {
        AppLog.debugLegacy(
            TAG,
            "isAieOpen = $isAieOpen, isAssistantOpen = $isAssistantOpen, isAssistantAuthorized = $isAssistantAuthorized"
        )
        if (!isAssistantAuthorized) {
            showAuthorizeAssistant()
            return
        }
        if (!isAieOpen && !isAssistantOpen) {
            showOpenAll()
            return
        }

        if (!isAieOpen) {
            showOpenAie()
            return
        }

        if (!isAssistantOpen) {
            showOpenAssistant()
            return
        }

        // With all three flags true, no show method runs, so the tip, button listener and status
        // stay as the previous call left them, or at -1 and the layout defaults on a first call.
        AppLog.error(TAG, "invalid switch state, all switch is open")
    }
}

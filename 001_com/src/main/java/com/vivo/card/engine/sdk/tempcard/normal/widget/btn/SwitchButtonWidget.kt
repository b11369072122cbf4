/*
 * A switch button card that keeps a loading switch, its colors and up to three text views in step
 * with a two-state data bundle. transformLayout reads the initial status and a debounce time from
 * the layout bundle, sets the switch, and finds the text views inside the template's info area.
 * fillData then syncs the switch to the data status and installs a change listener that keeps the
 * data bundle it was given. On each real toggle the listener starts the click wait, recolors the
 * switch, writes the on or off texts and jumps with the matching click bundle. stateChange
 * recolors the switch from its current checked state.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget.btn

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.layout.FourXTwoBaseLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXOneBaseLayout
import com.vivo.card.engine.sdk.tempcard.normal.layout.TwoXTwoBaseLayout
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorByAlpha
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData
import com.vivo.card.engine.sdk.tempcard.normal.widget.TextWidget
import com.vivo.framework.themeicon.ThemeIconManager

/**
 * Switch type button card
 */
@Keep
class SwitchButtonWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    val TAG = "SwitchButtonWidget"
    /**
     * Prefix put before some log messages; set through setFlag.
     */
    private var logFlag: String? = null
    private var mSwitchBtn: VLoadingMoveBoolButton? = null
    /**
     * Last checked state the listener acted on, so a callback that repeats it is ignored.
     */
    private var mIsChecked = false
    /**
     * The three text views stay null until transformLayout finds them, and updateContent does
     * nothing on a null view.
     */
    private var mFirstText: TextView? = null
    private var mSecondText: TextView? = null
    private var mThirdText: TextView? = null
    /**
     * Clamped to 0..1000 ms in transformLayout; a value of 0 makes setClickWaitTime return at
     * once.
     */
    private var mDebounceTime: Long = 0L

    init {
        initialize()
    }

    /**
     * Entry i of the list goes to the i-th text view, so entries past the third are ignored and a
     * shorter list leaves the remaining views as they were; a null list changes nothing.
     */
    private fun handleDataList(dataList: ArrayList<Bundle>?) {
        if (dataList != null && dataList.size > 0) {
            updateContent(
                mFirstText,
                dataList[0]?.getCharSequence("lv.service.card.textWidget.data.content"),
                dataList[0]?.getCharSequence("lv.service.card.textWidget.data.content.night"),
                dataList[0]?.getString("lv.service.card.textWidget.data.content.familyName")
            )
        }
        if (dataList != null && dataList.size > 1) {
            updateContent(
                mSecondText,
                dataList[1]?.getCharSequence("lv.service.card.textWidget.data.content"),
                dataList[1]?.getCharSequence("lv.service.card.textWidget.data.content.night"),
                dataList[1]?.getString("lv.service.card.textWidget.data.content.familyName")
            )
        }
        if (dataList != null && dataList.size > 2) {
            updateContent(
                mThirdText,
                dataList[2]?.getCharSequence("lv.service.card.textWidget.data.content"),
                dataList[2]?.getCharSequence("lv.service.card.textWidget.data.content.night"),
                dataList[2]?.getString("lv.service.card.textWidget.data.content.familyName") ?: null
            )
        }

    }

    private fun initialize() {
        // Clears the will-not-draw flag so the view's own draw pass is not skipped.
        setWillNotDraw(false)
    }

    /**
     * Set debounce time
     */
    private fun setClickWaitTime(time: Long) {
        VivoLog.d(TAG, "setClickWaitTime time:$time")
        // A time of zero or below leaves the button's wait setting as it is.
        if (time <= 0) {
            return
        }
        // For time 300, setNotWait(false) is called now and setNotWait(true) is posted to run 300
        // ms later.
        mSwitchBtn?.setNotWait(false)
        postDelayed({
            mSwitchBtn?.setNotWait(true)
        }, time)
    }


    /**
     * Set text contents widget
     */
    private fun updateContent(
        text: TextView?,
        content: CharSequence?,
        content_night: CharSequence?,
        content_family: String?
    ) {
        // Color mode wins over night mode. In color mode the day content goes through
        // getColorTextData; in night mode the night content is set even when null, which empties
        // the view; otherwise a null content leaves the text unchanged.
        val isNightMode = StateChangedObserver.getInstance().isNightMode()
        if (StateChangedObserver.getInstance().checkColorMode()) {
            content?.let {
                text?.text = getColorTextData(it)
            }
        } else if (isNightMode) {
            text?.text = content_night
        } else {
            content?.let {
                text?.text = it
            }
        }

        // The typeface is applied whenever a family name is given, whatever the color mode.
        content_family?.let { family ->
            text?.let {
                TypefaceHelper.applyTypeface(family, it)
            }
        }

    }


    /**
     * update switch color
     */
    private fun updateSwitchColor(isChecked: Boolean) {
        // Starts from resource colors, with the unchecked background and ring taking the end
        // colors. In color mode the ring colors become the theme icon foreground color, and the
        // background colors are built from it with getColorByAlpha.
        var bgColorBegin = context.getColor(R.color.vigour_switch_bg_begin_color)

        val bgColorEnd = context.getColor(R.color.vigour_switch_bg_end_color)
        var ringColorBegin = context.getColor(R.color.vigour_switch_ring_begin_color)
        val ringColorEnd = context.getColor(R.color.vigour_switch_ring_end_color)
        var bgUnCheckColor = bgColorEnd
        var ringUnCheckColor = ringColorEnd
        if (StateChangedObserver.getInstance().checkColorMode()) {
            ringColorBegin = ThemeIconManager.getInstance().iconForeColor
            ringUnCheckColor = ThemeIconManager.getInstance().iconForeColor
            bgColorBegin = getColorByAlpha(ringUnCheckColor, 0x33FFFFFF)
            bgUnCheckColor = getColorByAlpha(ringUnCheckColor, 0x33FFFFFF)
        }
        val bgCheckColors = VViewUtils.n(bgColorBegin)
        val bgUnCheckColors = VViewUtils.n(bgUnCheckColor)
        val ringCheckColors = VViewUtils.n(ringColorBegin)
        val ringUnCheckColors = VViewUtils.n(ringUnCheckColor)
        val thumbCheckColors = VViewUtils.n(
            if (StateChangedObserver.getInstance().checkColorMode()) context.getColor(R.color.min_vigour_switch_thumb_begin_color) else context.getColor(
                R.color.vigour_switch_thumb_begin_color
            )
        )
        val thumbUnCheckColors = VViewUtils.n(
            if (StateChangedObserver.getInstance().checkColorMode()) context.getColor(R.color.min_vigour_switch_thumb_end_color) else context.getColor(
                R.color.vigour_switch_thumb_end_color
            )
        )
        // The text colors use the resource end colors in every mode, because the color-mode branch
        // does not change those variables.
        val textOffColors = VViewUtils.n(ringColorEnd)
        val textOnColors = VViewUtils.n(bgColorEnd)
        mSwitchBtn?.setSwitchColors(
            bgCheckColors, bgUnCheckColors, ringCheckColors, ringUnCheckColors,
            thumbCheckColors, thumbUnCheckColors, textOffColors, textOnColors
        )

    }

    @SuppressLint("NewApi")
    private fun updateTextByBtnState(isChecked: Boolean, dataBundle: Bundle) {
        // Chooses the on or off text list from the same data bundle that fillData received.
        if (isChecked) {
            handleDataList(
                dataBundle.getParcelableArrayList<Bundle>(
                    "lv.service.card.switchBtnWidget.data.on"
                )
            )

        } else {
            handleDataList(
                dataBundle.getParcelableArrayList<Bundle>(
                    "lv.service.card.switchBtnWidget.data.off"
                )
            )

        }
    }

    override fun fillData(dataBundle: Bundle) {

        // The status is read with the default 0 when the key is missing.
        val status = dataBundle.getInt("lv.service.card.switchBtnWidget.data.status")
        val clickDataOn =
            dataBundle.getBundle("lv.service.card.switchBtnWidget.clickData.skillOn")
        val clickDataOff =
            dataBundle.getBundle("lv.service.card.switchBtnWidget.clickData.skillOff")
        VivoLog.d(TAG, "fillData status:$status ,mDebounceTime:$mDebounceTime")
        // Both click bundles must be present; otherwise the switch and its listener are left
        // untouched.
        if (clickDataOn != null && clickDataOff != null) {
            mSwitchBtn?.let {
                // Status 0 unchecks and 1 checks only when the state differs; any other status
                // keeps the current state.
                when (status) {
                    0 -> {
                        if (it.isChecked) {
                            it.setCheckedDirectly(false)
                        }
                    }
                    1 -> {
                        if (!it.isChecked) {
                            it.setCheckedDirectly(true)
                        }
                    }
                }
                // Syncs mIsChecked to the switch so the first callback is compared with the state
                // just set, and starts the click wait after each fill.
                mIsChecked = mSwitchBtn?.isChecked!!
                setClickWaitTime(mDebounceTime)
                // --------------------- switch callback listener
                it.setCallbackType(1)
                // For example, with mIsChecked false, a user toggle to true differs, so it is
                // recorded, the wait starts, colors and on texts are applied and the jump uses
                // clickDataOn; a second callback with true does nothing. Each fillData call
                // replaces the listener and its bundles.
                it.setCompatCheckedChangedListener { buttonView, isChecked ->
                    VivoLog.d(TAG, "$logFlag" + "clicked! isChecked:$isChecked " + "mIsChecked:$mIsChecked")
                    if (isChecked != mIsChecked) {
                        mIsChecked = isChecked
                        setClickWaitTime(mDebounceTime)
                        updateSwitchColor(isChecked)
                        updateTextByBtnState(isChecked, dataBundle)
                        JumpHelper.handleJump(
                            context, if (isChecked) clickDataOn else clickDataOff, buttonView
                        )
                    }
                }
            }

        } else {
            VivoLog.d(TAG, "$logFlag" + "fillData clickData is null")
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout must contain a child with id switch_btn_text, or the non-null assertion below
        // throws.
        mSwitchBtn = findViewById(R.id.switch_btn_text)
        // Turned off before the first color update so the colors set below are the ones used.
        mSwitchBtn!!.setFollowSystemColor(false)
        updateSwitchColor(mSwitchBtn!!.isChecked)
    }


    override fun setFlag(flag: String) {
        logFlag = flag
    }

    /**
     * Flags 1 and 2 both recolor the switch from its current state; the texts are not rewritten
     * and other flags are ignored.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        VivoLog.d(TAG, "stateChange" + stateFlag)
        when (stateFlag) {
            1 -> {
                updateSwitchColor(mSwitchBtn!!.isChecked)
            }

            2 -> {
                updateSwitchColor(mSwitchBtn!!.isChecked)
            }
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // A null template, or one that is not a View, returns before the status, debounce time or
        // text views change.
        if (baseTemplate == null) {
            VivoLog.d(TAG, "transformLayout:baseTemplate is null")
            return
        }
        val rootView: View? = if (baseTemplate is View) {
            baseTemplate
        } else null
        if (rootView == null) {
            VivoLog.d(TAG, "transformLayout:rootView is null")
            return
        }
        val list: ArrayList<Bundle>? = layoutBundle.getParcelableArrayList(
            "lv.service.card.funcarea.layout.list"
        )
        // The status stays 0 when the list is missing or empty, so the switch is then set to
        // unchecked.
        var status = 0


        if (list != null && list.size > 0) {
            val bundle = list[0]

            // A null first entry leaves both the status and mDebounceTime as they were.
            if (bundle != null) {
                status =
                    bundle.getInt("lv.service.card.switchBtnWidget.data.status", 0)
                mDebounceTime =
                    bundle.getLong("lv.service.card.switchBtnWidget.data.debounceTime", 0)
                // For example, -5 becomes 0, 2500 becomes 1000, and 400 stays 400.
                mDebounceTime = when {
                    mDebounceTime < 0 -> {
                        0
                    }
                    mDebounceTime > 1000L -> {
                        1000L
                    }
                    else -> mDebounceTime
                }


            }
        }

        // setCheckedDirectly is used here without the comparisons fillData makes; any other status
        // leaves the switch as it is.
        when (status) {
            0 -> {
                mSwitchBtn?.let {
                    it.setCheckedDirectly(false)
                }
            }
            1 -> {
                mSwitchBtn?.let {
                    it.setCheckedDirectly(true)
                }
            }
        }
        VivoLog.d(TAG, "transformLayout mDebounceTime:$mDebounceTime ,status:$status}")

        // The path is info area, then its first child, which must be one of the three base
        // layouts. That child's first three children are cast to TextWidget, and each one's view
        // with id text is looked up.
        val infoArea = rootView.findViewById<View>(R.id.infoarea)
        val infoLayout = infoArea as? ViewGroup
        val baseLayout = infoLayout?.getChildAt(0) as? ViewGroup
        if (baseLayout == null) {
            VivoLog.d(TAG, "transformLayout:baseLayout is null")
            return
        }
        if (baseLayout is FourXTwoBaseLayout || baseLayout is TwoXTwoBaseLayout || baseLayout is TwoXOneBaseLayout) {
            // A missing child or one of another type gives null, so that text slot is later
            // skipped.
            val firstWidget = baseLayout.getChildAt(0) as? TextWidget
            val secondWidget = baseLayout.getChildAt(1) as? TextWidget
            val thirdWidget = baseLayout.getChildAt(2) as? TextWidget
            mFirstText = firstWidget?.findViewById(R.id.text)
            mSecondText = secondWidget?.findViewById(R.id.text)
            mThirdText = thirdWidget?.findViewById(R.id.text) ?: null


        } else {
            // A base layout of another type returns here and keeps the text views found by an
            // earlier call.
            VivoLog.d(TAG, "transformLayout:baseLayout isn't match")
            return
        }
    }
}

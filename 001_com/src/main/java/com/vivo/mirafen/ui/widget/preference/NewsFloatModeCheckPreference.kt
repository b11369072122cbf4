/*
 * Backs a settings preference in which the user picks one of three news display modes, each shown
 * as a clickable card with a radio button, a title and a Lottie animation. On each bind,
 * onBindVivoHolder looks up the child views once per distinct row view and restores the radios
 * from newsMode. On newer ROMs it also restyles the card background and text colours for night
 * mode. A tap on a card checks its radio, and onCheckedChanged passes the choice to applyNewsMode,
 * which stores it, tells the listener and NewsStateType, rewrites the TalkBack texts, announces
 * the choice and starts that mode's animation. setNewsMode is the outside path; it moves the
 * radios with the check listeners detached, so none of that runs.
 */
package com.vivo.mirafen.ui.widget.preference

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.VPreference
import app.log.AppLog
import com.airbnb.lottie.LottieAnimationView
import com.torviria.core.utils.DensityUtils2
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.widget.selection.VRadioButton
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgets.R
import java.lang.ref.WeakReference

/**
 * 新闻浮标模式选择Preference
 *
 * 1. 处理该Preference里内含的三个单选按钮的UI适配
 * 2. 初始化三个Mode对应的lottie.
 */
class NewsFloatModeCheckPreference : VPreference, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Clickable card containers; onClick maps each one to its radio, and updateModeAccessibility
     * gives each its TalkBack text.
     */
    private var floatView: View? = null
    private var classicView: View? = null
    private var cardView: View? = null

    /**
     * Shared description line under the cards; its text is switched to the current mode's
     * description and then copied into its contentDescription.
     */
    private var descriptionView: TextView? = null
    // 0: 经典模式, 1: 浮标模式, 2: 卡片模式
    private var newsMode = 0
    /**
     * Told only of user-driven changes through applyNewsMode, not of changes made by setNewsMode.
     */
    private var modeListener: NewsModeListener? = null
    /**
     * Created on the first bind on newer ROMs and reused after that; later binds only refresh its
     * colour.
     */
    private var cardBackground: VRoundedCornerDrawable? = null
    /**
     * TalkBack fragments that initTalkback fills lazily: state words for selected and unselected
     * cards, an extra text passed only for unselected cards, and a suffix appended to every card
     * label.
     */
    private var selectStateTalkback: String? = null
    private var unselectStateTalkback: String? = null
    private var selectionTalkback: String? = null
    private var singleSelectTalkback: String? = null
    /**
     * Row view the child references were last looked up from. It is held weakly so this preference
     * does not keep a recycled row alive, and each bind compares against it to skip repeat
     * lookups.
     */
    private var boundView: WeakReference<View>? = null
    private var floatRadio: VRadioButton? = null
    private var classicRadio: VRadioButton? = null
    private var cardRadio: VRadioButton? = null

    /**
     * One animation per mode; applyNewsMode starts only the chosen mode's clip, and setEnabled
     * dims all three.
     */
    private var floatLottie: LottieAnimationView? = null
    private var classicLottie: LottieAnimationView? = null
    private var cardLottie: LottieAnimationView? = null

    private var floatTitle: TextView? = null
    private var classicTitle: TextView? = null
    private var cardTitle: TextView? = null

    /**
     * Only this constructor sets the layout; the shorter ones delegate here with zero style
     * values, so every instance uses the mode-choice layout.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        layoutResource = R.layout.widgets_news_float_mode_choice_view
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * 完善辅助文本
     */
    private fun initTalkback() {
        // Each text is loaded only while it is still empty, so this is cheap to call before every
        // accessibility refresh.
        if (TextUtils.isEmpty(selectStateTalkback)) selectStateTalkback = getTalkbackText(true)
        if (TextUtils.isEmpty(unselectStateTalkback)) unselectStateTalkback = getTalkbackText(false)
        if (TextUtils.isEmpty(selectionTalkback)) selectionTalkback = context.getString(R.string.news_selection_talkback)
        if (TextUtils.isEmpty(singleSelectTalkback)) singleSelectTalkback = context.getString(R.string.news_single_select_button_talkback)
    }

    private fun loadAnimations() {
        // All three clips read their images from the same asset folder; a repeat count of 1 makes
        // a started clip play once more after its first pass.
        floatLottie?.apply {
            setAnimation("float/xuanfu.json")
            imageAssetsFolder = "float/images/"
            setRepeatCount(1)
        }
        classicLottie?.apply {
            setAnimation("float/jingdian.json")
            imageAssetsFolder = "float/images/"
            setRepeatCount(1)
        }
        cardLottie?.apply {
            setAnimation("float/kapian.json")
            imageAssetsFolder = "float/images/"
            setRepeatCount(1)
        }
    }

    private fun updateRadioButtons() {
        // Brings the radios in line with newsMode without announcing, since it passes false for
        // the switch flag; a value outside 0 to 2 leaves the radios and TalkBack texts untouched.
        // It calls setChecked, so callers that must not reach onCheckedChanged detach the
        // listeners first, as setNewsMode does.
        when (newsMode) {
            0 -> {
                floatRadio?.setChecked(false)
                classicRadio?.setChecked(true)
                cardRadio?.setChecked(false)
                updateModeAccessibility(0, false)
            }

            1 -> {
                floatRadio?.setChecked(true)
                classicRadio?.setChecked(false)
                cardRadio?.setChecked(false)
                updateModeAccessibility(1, false)
            }

            2 -> {
                floatRadio?.setChecked(false)
                classicRadio?.setChecked(false)
                cardRadio?.setChecked(true)
                updateModeAccessibility(2, false)
            }
        }
        // Copies the description just set by updateModeAccessibility, so TalkBack reads the same
        // text that is shown.
        descriptionView?.contentDescription = descriptionView?.text
    }

    /**
     * Stops and rewinds the first two clips if they are running, and starts the third if it is
     * idle. The clip that plays is the one passed as prev2; for example, mode 1 stops classic and
     * card and plays float.
     */
    private fun switchAnimation(current: LottieAnimationView?, prev1: LottieAnimationView?, prev2: LottieAnimationView?) {
        if (current?.isAnimating == true) {
            current.cancelAnimation()
            current.progress = 0f
        }
        if (prev1?.isAnimating == true) {
            prev1.cancelAnimation()
            prev1.progress = 0f
        }
        if (prev2?.isAnimating == false) {
            prev2.playAnimation()
        }
    }

    /**
     * Sets the shared description to the given mode's text, then builds one spoken label per card
     * from its title, a full-width comma, the card's description and singleSelectTalkback; a
     * missing title reads as empty. The selected card gets the select state text, and the other
     * two get the unselect state text plus selectionTalkback. Only when switchNewsMode is true is
     * the selected label also announced, prefixed with the select state text.
     */
    private fun updateModeAccessibility(newsMode: Int, switchNewsMode: Boolean) {
        // Runs first because the labels below embed these texts, and a null one would be spelled
        // out as null inside the string.
        initTalkback()
        when (newsMode) {
            0 -> {
                descriptionView?.setText(R.string.news_setting_classic_mode_choice_description)
                val classicDescription = "${classicTitle?.text ?: ""}，${descriptionView?.text ?: ""}$singleSelectTalkback"
                val floatDescription = "${floatTitle?.text ?: ""}，${context.getString(R.string.news_setting_float_mode_choice_description_new)}$singleSelectTalkback"
                val cardDescription = "${cardTitle?.text ?: ""}，${context.getString(R.string.news_setting_card_mode_choice_description)}$singleSelectTalkback"
                AccessibilityUtils.apply {
                    setItemAccessibility(classicView, true, classicDescription, selectStateTalkback)
                    setItemAccessibility(floatView, false, floatDescription, unselectStateTalkback, selectionTalkback)
                    setItemAccessibility(cardView, false, cardDescription, unselectStateTalkback, selectionTalkback)
                    if (switchNewsMode) announce(context, "$selectStateTalkback，$classicDescription")
                }
            }

            1 -> {
                descriptionView?.setText(R.string.news_setting_float_mode_choice_description_new)
                val classicContent = "${classicTitle?.text ?: ""}，${context.getString(R.string.news_setting_classic_mode_choice_description)}$singleSelectTalkback"
                val floatContent = "${floatTitle?.text ?: ""}，${descriptionView?.text ?: ""}$singleSelectTalkback"
                val cardContent = "${cardTitle?.text ?: ""}，${context.getString(R.string.news_setting_card_mode_choice_description)}$singleSelectTalkback"
                AccessibilityUtils.apply {
                    setItemAccessibility(classicView, false, classicContent, unselectStateTalkback, selectionTalkback)
                    setItemAccessibility(floatView, true, floatContent, selectStateTalkback)
                    setItemAccessibility(cardView, false, cardContent, unselectStateTalkback, selectionTalkback)
                    if (switchNewsMode) announce(context, "$selectStateTalkback，$floatContent")
                }
            }

            // Example for mode 2: descriptionView now shows the card description, so cardContent
            // reads the card title, the comma, that text and the suffix, while the classic and
            // float labels load their own description strings.
            2 -> {
                descriptionView?.setText(R.string.news_setting_card_mode_choice_description)
                val classicContent = "${classicTitle?.text ?: ""}，${context.getString(R.string.news_setting_classic_mode_choice_description)}$singleSelectTalkback"
                val floatContent = "${floatTitle?.text ?: ""}，${context.getString(R.string.news_setting_float_mode_choice_description_new)}$singleSelectTalkback"
                val cardContent = "${cardTitle?.text ?: ""}，${descriptionView?.text ?: ""}$singleSelectTalkback"
                AccessibilityUtils.apply {
                    setItemAccessibility(classicView, false, classicContent, unselectStateTalkback, selectionTalkback)
                    setItemAccessibility(floatView, false, floatContent, unselectStateTalkback, selectionTalkback)
                    setItemAccessibility(cardView, true, cardContent, selectStateTalkback)
                    if (switchNewsMode) announce(context, "$selectStateTalkback，$cardContent")
                }
            }
        }
    }

    /**
     * Handles a user choice by storing the mode, notifying the listener and NewsStateType, then
     * refreshing TalkBack with an announcement and switching animations. A mode outside 0 to 2 is
     * still stored and passed on, but nothing on screen changes.
     */
    private fun applyNewsMode(newsMode: Int) {
        this.newsMode = newsMode
        modeListener?.onModeChanged(newsMode)
        NewsStateType.setNewsStateType(newsMode)
        when (newsMode) {
            0 -> {
                updateModeAccessibility(0, true)
                switchAnimation(current = floatLottie, prev1 = cardLottie, prev2 = classicLottie)
            }

            1 -> {
                updateModeAccessibility(1, true)
                switchAnimation(current = classicLottie, prev1 = cardLottie, prev2 = floatLottie)
            }

            2 -> {
                updateModeAccessibility(2, true)
                switchAnimation(current = floatLottie, prev1 = classicLottie, prev2 = cardLottie)
            }
        }
        descriptionView?.contentDescription = descriptionView?.text
    }

    private fun getTalkbackText(isSelect: Boolean): String {
        return context.getString(if (isSelect) R.string.talkback_news_mode_select else R.string.talkback_news_mode_unselect)
    }

    /**
     * 取消所有正在播放的动画并重置进度.
     */
    fun cancelAnimations() {
        floatLottie?.takeIf { it.isAnimating }?.run {
            cancelAnimation()
            progress = 0f
        }
        classicLottie?.takeIf { it.isAnimating }?.run {
            cancelAnimation()
            progress = 0f
        }
        cardLottie?.takeIf { it.isAnimating }?.run {
            cancelAnimation()
            progress = 0f
        }
    }

    /**
     * Called when the entry is disabled or the settings page pauses. The preference opens no
     * window of its own; what it keeps running on screen are the mode animations, which stop here.
     */
    fun dismissPopup() {
        cancelAnimations()
    }

    /**
     * Looks up every child from the bound row, then sets the radios from newsMode before attaching
     * the check listeners, so those first setChecked calls never reach onCheckedChanged.
     */
    fun bindViews(view: View) {
        floatLottie = view.findViewById(R.id.floatLottieView)
        classicLottie = view.findViewById(R.id.classicLottieView)
        cardLottie = view.findViewById(R.id.cardLottieView)
        floatRadio = view.findViewById(R.id.checkFloatMode)
        classicRadio = view.findViewById(R.id.checkClassicMode)
        cardRadio = view.findViewById(R.id.checkCardMode)
        floatTitle = view.findViewById(R.id.tvFloatMode)
        classicTitle = view.findViewById(R.id.tvClassicMode)
        cardTitle = view.findViewById(R.id.tvCardMode)
        floatView = view.findViewById(R.id.viewFloatMode)
        classicView = view.findViewById(R.id.viewClassicMode)
        cardView = view.findViewById(R.id.viewCardMode)
        descriptionView = view.findViewById(R.id.tvModeDescription)
        ReflectUtils2.setNightMode(floatLottie, 0)
        ReflectUtils2.setNightMode(classicLottie, 0)
        ReflectUtils2.setNightMode(cardLottie, 0)
        ReflectUtils2.setNightMode(floatRadio, 0)
        ReflectUtils2.setNightMode(classicRadio, 0)
        ReflectUtils2.setNightMode(cardRadio, 0)

        updateRadioButtons()
        floatRadio?.setFollowSystemColor(true)
        classicRadio?.setFollowSystemColor(true)
        cardRadio?.setFollowSystemColor(true)
        floatRadio?.setOnCheckedChangeListener(this)
        classicRadio?.setOnCheckedChangeListener(this)
        cardRadio?.setOnCheckedChangeListener(this)
        floatView?.setOnClickListener(this)
        classicView?.setOnClickListener(this)
        cardView?.setOnClickListener(this)
        loadAnimations()
        // Enabled only when the stored news_switch_state equals MirafenSettingUris.TYPE_DEFAULT;
        // any other value disables the row. This runs after loadAnimations, so setEnabled can dim
        // clips that already exist.
        isEnabled = MirafenSettingUris.TYPE_DEFAULT == SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "news_switch_state")
        AppLog.debugLegacy("NewsFloatModeChoicePreference", "onCreateView Preference.")
    }

    fun setModeListener(listener: NewsModeListener?) {
        modeListener = listener
    }

    /**
     * Stores the mode, updates radios and descriptions on the views already bound without
     * notifying the listener, and asks for a rebind.
     */
    fun setNewsMode(newsMode: Int) {
        AppLog.debugLegacy("NewsFloatModeChoicePreference", "updateNewsFloatMode = $newsMode")
        this.newsMode = newsMode
        // Listeners are detached around updateRadioButtons so its setChecked calls do not run
        // applyNewsMode, which would notify the listener, write NewsStateType and announce a
        // change the user did not make.
        floatRadio?.setOnCheckedChangeListener(null)
        classicRadio?.setOnCheckedChangeListener(null)
        cardRadio?.setOnCheckedChangeListener(null)
        updateRadioButtons()
        floatRadio?.setOnCheckedChangeListener(this)
        classicRadio?.setOnCheckedChangeListener(this)
        cardRadio?.setOnCheckedChangeListener(this)
        // Requests a rebind, which reapplies the background, colours and margins through
        // onBindVivoHolder.
        notifyChanged();
    }

    override fun onBindVivoHolder(view: View) {
        super.onBindVivoHolder(view)
        // Lookups, listener wiring and the preference-based enabled state run only when the row
        // view differs from the last one; rebinding the same view skips them.
        if (boundView?.get() != view) {
            boundView = WeakReference(view)
            bindViews(view)
        }
        AppLog.debugLegacy("NewsFloatModeChoicePreference", "onBindVivoHolder: isEnabled = ${view.isEnabled}.")

        // On ROM 15 and later the row gets a rounded card background, a night-aware description
        // colour and an 8 dp top margin on each radio. These are reapplied on every bind, so a
        // night mode change appears at the next bind.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            if (cardBackground == null) {
                cardBackground = VRoundedCornerDrawable()
                cardBackground?.setColor(Color.WHITE)
                cardBackground?.setCornerRadii(BaseUtils.getThemeIconSize(), false, false, true, true)
                cardBackground?.setDrawG2RoundRectRadii(true, false)
            }
            if (NightModeManager.getInstance().isNightMode) {
                cardBackground?.setColor(context.getColor(R.color.color_night_card_OS50))
            } else {
                cardBackground?.setColor(Color.WHITE)
            }
            view.setBackground(cardBackground)

            if (NightModeManager.getInstance().isNightMode) {
                descriptionView?.setTextColor(context.getColor(R.color.color_A6FFFFFF))
            } else {
                descriptionView?.setTextColor(context.getColor(R.color.color_59000000))
            }

            (floatRadio?.layoutParams as ConstraintLayout.LayoutParams).run {
                topMargin = DensityUtils2.dpToPx(8.0f)
            }
            (classicRadio?.layoutParams as ConstraintLayout.LayoutParams).run {
                topMargin = DensityUtils2.dpToPx(8.0f)
            }
            (cardRadio?.layoutParams as ConstraintLayout.LayoutParams).run {
                topMargin = DensityUtils2.dpToPx(8.0f)
            }
        }
    }

    /**
     * Only a button becoming checked does anything. The two setChecked(false) calls that follow
     * re-enter this method with isChecked false and return without effect. Any button other than
     * the classic and card radios is handled as the float radio.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView == classicRadio) {
            if (isChecked) {
                // applyNewsMode runs before the other radios are cleared, so the listener and
                // TalkBack receive the new mode first.
                applyNewsMode(0)
                floatRadio?.setChecked(false)
                cardRadio?.setChecked(false)
                AppLog.debugLegacy("NewsFloatModeChoicePreference", "check classic mode.")
            }
        } else if (buttonView == cardRadio) {
            if (isChecked) {
                applyNewsMode(2)
                floatRadio?.setChecked(false)
                classicRadio?.setChecked(false)
                AppLog.debugLegacy("NewsFloatModeChoicePreference", "check card mode.")
            }
        } else {
            if (isChecked) {
                applyNewsMode(1)
                classicRadio?.setChecked(false)
                cardRadio?.setChecked(false)
                AppLog.debugLegacy("NewsFloatModeChoicePreference", "check float mode.")
            }
        }
    }

    /**
     * A tap anywhere on a card checks that card's radio, and the change then reaches
     * onCheckedChanged.
     */
    override fun onClick(v: View?) {
        if (v == floatView) {
            floatRadio?.setChecked(true)
        } else if (v == classicView) {
            classicRadio?.setChecked(true)
        } else if (v == cardView) {
            cardRadio?.setChecked(true)
        }
    }

    /**
     * Besides the preference state, this sets all three animations to 30% opacity when disabled
     * and back to full opacity when enabled; clips that are not bound yet are skipped.
     */
    override fun setEnabled(enabled: Boolean) {
        AppLog.debugLegacy("NewsFloatModeChoicePreference", "setEnabled: enabled = $enabled.")
        super.setEnabled(enabled)
        floatLottie?.alpha = if (enabled) 1.0f else 0.3f
        cardLottie?.alpha = if (enabled) 1.0f else 0.3f
        classicLottie?.alpha = if (enabled) 1.0f else 0.3f
    }

    companion object
}

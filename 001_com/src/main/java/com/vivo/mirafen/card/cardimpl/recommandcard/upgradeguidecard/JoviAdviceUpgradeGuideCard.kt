/*
 * A recommendation card that guides the user to turn on the assistant and its AI switch.
 * onFinishInflate binds the views, picks the logo by ROM version and night mode, and wires the
 * button and card click handlers. It then calls setCardText and onNightModeChanged. init and
 * refreshRecommendCard store the info object that every click path and the ignore option later
 * pass to RecommandCardDataManager. setCardText also sets the status string that getCardStatus
 * returns to the reports.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.upgradeguidecard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.card.exposure.CardReporter
import app.log.AppLog
import com.torviria.widget.button.VButton
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviAdviceUpgradeGuideInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.GuideCardModel
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import news.cards.RecommandCardDataManager
import java.util.ArrayList

class JoviAdviceUpgradeGuideCard : BaseRecommandCard {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val TAG = "JoviAdviceUpgradeGuideCard"
    /**
     * Assigned only when init or refreshRecommendCard receives a JoviAdviceUpgradeGuideInfo. The
     * click handlers, the op window and the ignore callback all read it, so it must be assigned
     * before any of them runs.
     */
    private lateinit var mJoviAdviceUpgradeGuideInfo: JoviAdviceUpgradeGuideInfo
    /**
     * Stays "-1" until init receives a non-null listpos. It is sent as the list position in every
     * click report.
     */
    private var mListPos = "-1"
    /**
     * "-1" until setCardText runs. Then it is "1" for a new user, "2" for an upgraded user with
     * the AI switch off, and "3" for an upgraded user with it on.
     */
    private var mCardStatus = "-1"
    /**
     * True only while setCardText has chosen the new-user layout.
     */
    private var mIsNewUserGuideCard = false

    private lateinit var cardContainer: RelativeLayout
    private lateinit var guideTitle: TextView
    private lateinit var guideDesc: TextView
    private lateinit var upgradeLogo: ImageView
    private lateinit var upgradeLogoOS6: ImageView
    private lateinit var llRightContentRoot: LinearLayout
    private lateinit var startBtn: VButton

    override fun getCardType() = CARD_TYPE
    override fun getSchema() = SCHEMA
    override fun getCardPrivateData(): String {
        return ""
    }

    override fun getCardStatus(): String {
        return mCardStatus
    }

    override fun isNewCardBg(): Boolean {
        return false
    }

    override fun resetCard() {
    }

    /**
     * With null input nothing changes. The info is kept only when it has the guide-info type, but
     * listpos is copied from any non-null info.
     */
    override fun init(mCardInfo: RecommandCardInfo?) {
        if (mCardInfo != null){
            if (mCardInfo is JoviAdviceUpgradeGuideInfo) {
                mJoviAdviceUpgradeGuideInfo = mCardInfo as JoviAdviceUpgradeGuideInfo
            }
            val listPos = mCardInfo.listpos
            if (listPos != null) mListPos = listPos
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hides the header split, prefix and separator, so the header shows only the title and
        // icon set below.
        headerTitleSplit.visibility = GONE
        headerTitlePrefix.visibility = GONE
        mSeparateLine.visibility = GONE
        mHeaderTitle.text = context.resources.getString(R.string.jovi_advice_new)
        mHeaderIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_jovi_upgrade_guide_headline, null))

        cardContainer = findViewById(R.id.jovi_advice_upgrade_guide_card_container)
        guideTitle = findViewById(R.id.tv_upgrade_guide_title)
        guideDesc = findViewById(R.id.tv_upgrade_guide_desc)
        upgradeLogo = findViewById(R.id.img_upgrade_icon)
        upgradeLogoOS6 = findViewById(R.id.img_upgrade_icon_os6)
        llRightContentRoot = findViewById(R.id.llRightContentRoot)
        startBtn = findViewById(R.id.btn_upgrade_guide_start)
        startBtn.setTextColor(mContext.getColor(R.color.color_FFFFFF))
        FontSizeUtils.limitFontSize(mContext, guideTitle, 5)
        FontSizeUtils.limitFontSize(mContext, guideDesc, 5)
        // On ROM 16 and later the OS6 image replaces the older logo, and its drawable follows the
        // current night mode. On older ROMs only the older logo shows.
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            upgradeLogoOS6.visibility = VISIBLE
            val id = if (NightModeManager.getInstance().isNightMode) {
                R.drawable.ic_jovi_upgrade_guide_card_image_os6_night
            } else {
                R.drawable.ic_jovi_upgrade_guide_card_image_os6
            }
            upgradeLogoOS6.setImageResource(id)
            upgradeLogo.visibility = GONE

            // In large-font-and-scale mode the right column's start is anchored to the end of the
            // icon container. If its params are not RelativeLayout.LayoutParams, the safe cast
            // yields null and nothing changes.
            if (isInLargeFontAndScaleMode()){
                val layoutParams =  llRightContentRoot.layoutParams as? RelativeLayout.LayoutParams
                layoutParams?.addRule(RelativeLayout.END_OF, R.id.llIconContainer)

                // At a density ratio of 1.2 or more, the description is also aligned to the text
                // start.
                if (SystemPropertyUtil2.getDensityRatio(mContext) >= 1.2f){
                    //调整描述textAlignment
                    guideDesc.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
            }
        } else {
            upgradeLogoOS6.visibility = GONE
            upgradeLogo.visibility = VISIBLE
            upgradeLogo.setImageResource(R.drawable.ic_jovi_upgrade_guide_card_image)
        }
        // The button stops following system colour and corner settings, so the fill colour set in
        // onNightModeChanged is what shows.
        startBtn.setLimitFontSize(5)
        startBtn.setFollowSystemColor(false)
        startBtn.setFollowFillet(false)
        startBtn.setFollowSystemFillet(false)
        // Without assistant auth, the button opens the assistant and reports action "2" with the
        // assistant package. Otherwise, if the AI switch is off, it turns the main switch on and
        // reports "4". If both are already on, it neither opens nor reports.
        startBtn.setOnClickListener {
            AppLog.debugLegacy(TAG,"onClick startBtn")
            if (!JoviAdviceSettingsDataManager.isAssistantAuthEnabled()) {
                JoviAdviceSettingsDataManager.openAssistant(mContext)
                CardReporter.getInstance().reportCardEvent(
                    cardType,
                    token,
                    cardStatus,
                    mListPos,
                    "",
                    "",
                    "2",
                    "com.vivo.assistant",
                    pageStatus
                )
            } else if (!JoviAdviceSettingsDataManager.isAiSwitchEnabled()) {
                JoviAdviceSettingsDataManager.openMainSwitchForAssistant()
                CardReporter.getInstance().reportCardEvent(
                    cardType, token, cardStatus, mListPos, "", "", "4",
                    "", pageStatus
                )
            }
            //标识「打开}操作
            SharedPreferenceUtils.putIntPreference(
                mContext,
                "mirafen_setting_prefs",
                "upgrade_card_clicked",
                MiraFenSettingProvider.BOOLEAN_TRUE
            )
            // The preference flag above and this model update run whichever branch was taken. The
            // card is then dismissed rather than removed.
            GuideCardModel.updateUpgradeCardState(MiraFenSettingProvider.BOOLEAN_TRUE)
            RecommandCardDataManager.getInstance().dismissCard(mJoviAdviceUpgradeGuideInfo)
        }
        // A tap elsewhere on the card always opens the assistant and reports "2", without the auth
        // and switch checks the button makes. It then records the click and dismisses the card the
        // same way.
        cardContainer.setOnClickListener {
            AppLog.debugLegacy(TAG,"onClick cardContainer")
            JoviAdviceSettingsDataManager.openAssistant(mContext)
            CardReporter.getInstance().reportCardEvent(
                cardType,
                token,
                cardStatus,
                mListPos,
                "",
                "",
                "2",
                "com.vivo.assistant",
                pageStatus
            )
            //标识「打开}操作
            SharedPreferenceUtils.putIntPreference(
                mContext,
                "mirafen_setting_prefs",
                "upgrade_card_clicked",
                MiraFenSettingProvider.BOOLEAN_TRUE
            )
            GuideCardModel.updateUpgradeCardState(MiraFenSettingProvider.BOOLEAN_TRUE)
            RecommandCardDataManager.getInstance().dismissCard(mJoviAdviceUpgradeGuideInfo)
        }
        ReflectUtils2.setNightMode(upgradeLogo, 0)
        ReflectUtils2.setNightMode(mHeaderIcon, 0)
        // These must run after the views are bound above. onNightModeChanged comes last so its
        // colours apply to the text that setCardText has just set.
        setCardText()
        onNightModeChanged(NightModeManager.getInstance().isNightMode)
    }

    /**
     * The layout, copy and status are chosen by whether the user upgraded. For example, an
     * upgraded user gets a 6dp title top margin, 0dp bottom margin and 12dp button margin. A new
     * user gets 4dp, 2dp and 7dp, plus a 6dp end margin on the logo.
     */
    private fun setCardText() {
        // These casts require both views to sit in a LinearLayout.
        val titleLayoutParams = guideTitle.layoutParams as LinearLayout.LayoutParams
        val btnLayoutParams = startBtn.layoutParams as LinearLayout.LayoutParams
        //已升级用户
        if (JoviAdviceSettingsDataManager.isUpgradeFromOldUser()) {
            mIsNewUserGuideCard = false
            guideTitle.text = mContext.getString(R.string.jovi_advice_upgrade_guide_title_old_user)
            guideDesc.visibility = GONE
            //更新容器布局
            titleLayoutParams.topMargin = BaseUtils.dpToPx(mContext, 6f)
            titleLayoutParams.bottomMargin = BaseUtils.dpToPx(mContext, 0f)
            btnLayoutParams.topMargin = BaseUtils.dpToPx(mContext, 12f)

            // The button text and status differ only by the AI switch: "3" with experience-more
            // text, or "2" with experience text.
            if (JoviAdviceSettingsDataManager.isAiSwitchEnabled()) {
                mCardStatus = "3"
                startBtn.text = mContext.getString(R.string.experience_more_service)
            } else {
                mCardStatus = "2"
                startBtn.text = mContext.getString(R.string.card_health_experience)
            }
        } else {
            mCardStatus = "1"
            //新用户
            mIsNewUserGuideCard = true
            guideTitle.text = mContext.getString(R.string.jovi_advice_upgrade_guide_title_new_user)
            guideDesc.visibility = VISIBLE
            guideDesc.text = mContext.getString(R.string.jovi_advice_upgrade_guide_desc)
            startBtn.text = mContext.getString(R.string.open_jovi_schedule)
            titleLayoutParams.topMargin = BaseUtils.dpToPx(mContext, 4f)
            titleLayoutParams.bottomMargin = BaseUtils.dpToPx(mContext, 2f)
            btnLayoutParams.topMargin = BaseUtils.dpToPx(mContext, 7f)
            (upgradeLogo.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                BaseUtils.dpToPx(mContext, 6f)
        }
        // Typefaces are applied on both paths, with weight 70 for the title and button and 50 for
        // the description.
        guideTitle.typeface = FontUtils.getTypeface(70)
        guideDesc.typeface = FontUtils.getTypeface(50)
        startBtn.buttonTextView.typeface = FontUtils.getTypeface(70)
        val jovicardName: String = context.getResources().getString(R.string.jovi_advice_new)
        val jovicardtalkback: String =
            context.getResources().getString(R.string.jovi_card_talkback_hotel_card)
        // The accessibility text joins the card name, title, description and talkback string. The
        // description text is joined even when the old-user layout hides that view.
        contentDescription =
            jovicardName + ", " + guideTitle.text.toString() + ", " + guideDesc.text.toString() + ", " + jovicardtalkback
    }

    /**
     * Colours follow NightModeManager's current state, not the isNightMode argument. The ROM check
     * only decides whether the OS6 image is swapped.
     */
    override fun onNightModeChanged(isNightMode: Boolean) {
        super.onNightModeChanged(isNightMode)
        if (NightModeManager.getInstance().isNightMode) {
            if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                upgradeLogoOS6.setImageResource(R.drawable.ic_jovi_upgrade_guide_card_image_os6_night)
            }
            startBtn.setFillColor(context.getColor(R.color.color_1AFFFFFF))
            guideDesc.setTextColor(context.getColor(R.color.color_A6FFFFFF))
            guideTitle.setTextColor(Color.WHITE)
        } else {
            if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                upgradeLogoOS6.setImageResource(R.drawable.ic_jovi_upgrade_guide_card_image_os6)
            }
            startBtn.setFillColor(context.getColor(R.color.color_FF1A1A1A))
            guideDesc.setTextColor(context.getColor(R.color.color_80000000))
            guideTitle.setTextColor(Color.BLACK)
        }
    }

    /**
     * The stored info is replaced only for a matching type, but setCardText always reruns. That
     * lets the status and copy pick up the current assistant settings.
     */
    override fun refreshRecommendCard(cardInfo: RecommandCardInfo?) {
        if (cardInfo != null &&
            cardInfo is JoviAdviceUpgradeGuideInfo) {
            mJoviAdviceUpgradeGuideInfo = cardInfo
        }
        setCardText()
    }

    /**
     * The parent always receives false for defaultOpAbility, whatever the caller passed. The
     * window then shows one custom "ignore" item, and it is matched to mGuideIgnoreCallback by
     * list position.
     */
    override fun showOpAbilityWindow(
        defaultOpAbility: Boolean,
        offsetY: Int,
        isCardAnchor: Boolean,
        dismissCallback: BaseCardOpWindow.OnStateChangeListener?
    ) {
        super.showOpAbilityWindow(false, offsetY, isCardAnchor, dismissCallback)
        val opList = ArrayList<String>()
        opList.add(resources.getString(R.string.ignore_card))
        val listeners = ArrayList<BaseCardOpWindow.OnItemClickListener>()
        listeners.add(mGuideIgnoreCallback)
        // The popup is anchored to the whole card when isCardAnchor is true, otherwise to the
        // card's more button.
        val anchorView = if (isCardAnchor) this else mCardMoreView
        CardOpWindowManager.getInstance().showCardOpWindow(
            mContext, anchorView, mJoviAdviceUpgradeGuideInfo,
            BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opList, listeners, commonReportData, offsetY,
            dismissCallback
        )
    }

    /**
     * Ignoring removes the card from RecommandCardDataManager instead of dismissing it, and
     * reports ability "2".
     */
    private val mGuideIgnoreCallback = BaseCardOpWindow.OnItemClickListener {
        //移除卡片
        RecommandCardDataManager.getInstance().removeCard(mJoviAdviceUpgradeGuideInfo)
        reportJoviCardAbility("2")
    }

    companion object{
        /**
         * Returned by getCardType and passed first in every card event report.
         */
        private const val CARD_TYPE = "24"
        private const val SCHEMA = "JOVI_ADVICE_UPGRADE_GUIDE"
    }
}

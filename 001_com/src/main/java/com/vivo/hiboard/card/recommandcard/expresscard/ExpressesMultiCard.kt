/*
 * Shows up to two parcel entries on a recommendation card, or a subscribe guide when the first
 * parcel is not subscribed, together with a bottom button bar and dialogs for confirming pickup.
 * init and refreshCard store the card info and pass it to the helper. They then either inflate the
 * guide stub or match the attached item views, reused through a cache, to the sorted list.
 * handleStyle, refreshBottomButton and updateCardBg then restyle the result. isNewCardBg decides
 * both the multi-item style and whether the button bar exists, so it is evaluated only after the
 * item views change. Clicks, buttons and dialogs end in helper requests, deeplinks, ignore calls
 * and CardReporter events built from getCardStatus, getCardPrivateData and getToken.
 */
package com.vivo.hiboard.card.recommandcard.expresscard

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import account.AccountManagerProxy
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.thread.BackgroundHandler
import com.vivo.hiboard.basemodules.message.FoldMessage
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent
import com.vivo.hiboard.basemodules.message.SystemCardRadiusEvent
import com.vivo.hiboard.basemodules.publicwidgets.ColorSpan
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.basemodules.util.DeviceUtils
import com.vivo.mirafen.basemodules.util.DialogUtils
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.CommonUtils
import app.card.CardDataManager
import app.iot.camera.ExpressInfo
import com.vivo.hiboard.card.recommandcard.model.bean.ExpressRecommandCardInfo
import app.card.exposure.CardReporter
import com.vivo.hiboard.common.log.HiLogger
import com.vivo.mirafen.news.model.OSCardBtnInfo
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.hiboard.typography.TextPaintUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.expresscard.ExpressHelper as JoviExpressHelper
import com.vivo.mirafen.card.cardimpl.recommandcard.expresscard.ExpressSingleView
import com.vivo.mirafen.ui.widget.OSCustomBottomButton
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Also acts as the listener of the bottom button bar, so btnClick receives the ids 6 and 7 that
 * createExpressButtonView gives to its buttons.
 */
class ExpressesMultiCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseRecommandCard(context, attrs, defStyleAttr),
    OSCustomBottomButton.OnBtnClickListener {
    companion object {
        private const val TAG = "jovicard_ExpressesMultiCard"
        /**
         * Upper bound on attached item views and on the entries used for status and report data;
         * with a sorted list of five parcels, only entries 0 and 1 are shown and reported.
         */
        private const val MAX_COUNT = 2
    }

    /**
     * Label of the single entry in the more menu; it is set in onFinishInflate, so reading it
     * before inflation finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var mOpStrIgnore: String

    /**
     * Item views attached to express_layout in display order; after a refresh, view i shows
     * mExpressInfoList[i].
     */
    private val mCurrentItemViewList: MutableList<ExpressSingleView> = mutableListOf()
    /**
     * Detached item views kept for reuse: removeExpressItemView resets a view and parks it here,
     * getExpressItemViewFromCache takes from the front, and resetCard empties the list.
     */
    private val mCacheItemViewList: MutableList<ExpressSingleView> = mutableListOf()
    /**
     * Bottom button bar, inflated once by createExpressButtonView and afterwards only moved in and
     * out of express_layout.
     */
    private var mBottomBtnLayout: View? = null
    private var mExpressBottomBtn: OSCustomBottomButton? = null

    /**
     * Set by init (only for a non-empty list) and by refreshCard; the reporting and button code
     * reads it directly and throws if neither has run, which is why isNewCardBg checks
     * isInitialized first.
     */
    private lateinit var mCurrentRecommandCardInfo: ExpressRecommandCardInfo

    /**
     * Sorted list taken from the card info; init does not update it while showing the guide, so on
     * that path it keeps its previous value.
     */
    private var mExpressInfoList: List<ExpressInfo> = ArrayList()

    /**
     * Stub for the guide layout; after the first inflate its children are found through this
     * card's findViewById.
     */
    private var mExpressGuide: ViewStub? = null
    /**
     * Root of the inflated guide, null until the first showGuideView; a ViewStub can be inflated
     * only once, so this reference is the guard against a second inflate.
     */
    private var mExpressGudieView: View? = null
    /**
     * True while the guide is visible; it switches getCardStatus and getCardPrivateData to their
     * guide output and gates radius tracking.
     */
    private var mIsExpressGuideLayout: Boolean = false
    /**
     * The guide children below stay null until the stub inflates; onFold reaches them only through
     * safe calls, so it does nothing before then.
     */
    private var mExpressGuideImg: ImageView? = null
    private var mExpressGuideAgreement: TextView? = null
    private var mExpressGuideTitle: TextView? = null
    /**
     * Dialogs are kept so that a second tap while one is showing returns early, and so that
     * configuration changes and moving out can adjust or dismiss them.
     */
    private var mManualSignChoiceDialog: AlertDialog? = null

    /**
     * Helper built with this card; it receives the card info, is shared with every item view and
     * is told about configuration changes and moving out.
     */
    private var mJoviExpressHelper = JoviExpressHelper(this)

    private var mSingleConfirmDialog: AlertDialog? = null

    /**
     * More-menu ignore action for the normal list: with two or more parcels the helper ignores all
     * of them, otherwise the whole card is ignored through CardDataManager; both cases report
     * ability code "2".
     */
    private val mOpIgnoreCallback = BaseCardOpWindow.OnItemClickListener {
        if (mExpressInfoList.size > 1) {
            HiLogger.i(TAG, "newIgnoreClicked: express ignore!!!")

            mJoviExpressHelper.ignoreAll()
        } else {
            HiLogger.i(TAG, "onClick: ignore")
            CardDataManager.getInstance().ignoreCard(mCurrentRecommandCardInfo)
        }
        reportJoviCardAbility("2")
    }

    /**
     * Status reported instead of parcel statuses while the guide is visible.
     */
    private val EXPRESS_GUIDE_CARD_STATUS = "999"
    /**
     * Handles taps on the guide's agreement text and on its four subscribe views; any other id
     * skips both branches and still reports, with empty operation codes.
     */
    private val mClickListener: View.OnClickListener = View.OnClickListener { v ->
        val view: View = v
        var thirdAppPkg = "";
        val inId = view.getId()
        HiLogger.i(TAG, "mClickListener: id=${inId}")
        var cardOps: String = "";
        var detailAction: String = "";
        if (inId == R.id.tv_express_guide_service_agreement) {
            // Taps within 500 ms of the previous one are dropped before any navigation or
            // reporting.
            if (BaseUtils.isFastClick(500)) {
                HiLogger.i(TAG, "onClick: click too fast!!!")
                return@OnClickListener
            }
            mIMainAppModuleService?.jumpToDeeplink4App(
                "assistant://vivo.com/guide?from=hb&to=expressagreement",
                "", mContext, "9001", false
            )
            thirdAppPkg = "com.vivo.assistant";
            detailAction = "2";
            cardOps = "8";
        } else if (inId == R.id.express_guide_synchronize || inId == R.id.express_guide_dynamic
            || inId == R.id.rl_express_guide_open || inId == R.id.rl_express_guide_open_dynamic
        ) {
            if (BaseUtils.isFastClick(500)) {
                HiLogger.i(TAG, "onClick: click too fast!!!")
                return@OnClickListener
            }
            // Without a phone number on the account the user is sent to the bind deeplink; with
            // one, the first bind click is recorded in preferences and helper action 108002 is
            // requested directly.
            if (TextUtils.isEmpty(AccountManagerProxy.getInstance().getPhone(true))) {
                mIMainAppModuleService?.jumpToDeeplink4App(
                    "assistant://vivo.com/guide?from=hb&to=expressbind",
                    "", mContext, "9001", false
                )
            } else {
                clickedBindService()
                mJoviExpressHelper.requestAction(108002, null)
            }
            thirdAppPkg = "com.vivo.assistant";
            detailAction = "2";
            cardOps = "1";
        }
        // Reported after the branch runs, so the status and private data reflect the guide state
        // at tap time.
        CardReporter.getInstance().reportCardEvent(
            getCardType(), getToken(),
            getCardStatus(), getListOps(),
            getCardPrivateData(), cardOps,
            detailAction, thirdAppPkg,getPageStatus()
        )
    }

    /**
     * More-menu ignore action used while the guide is shown: it ignores the card at once, then
     * ignoreGuide records the preference on the background thread.
     */
    private val mGuideIgnoreCallback = BaseCardOpWindow.OnItemClickListener {
        HiLogger.i(TAG, "onIgnoreClicked: onIgnoreClicked ")
        CardDataManager.getInstance().ignoreCard(mCurrentRecommandCardInfo)
        ignoreGuide()
        reportJoviCardAbility("2")
    }

    /**
     * Returns true whenever more parcels exist than fit, for example expNum 5, or expNum -1 with
     * three entries in the list. With at most two parcels it is true only when the helper is
     * enabled and a shown receive entry has a valid code. This result selects the multi-item style
     * and whether the button bar is attached.
     */
    override fun isNewCardBg(): Boolean {
        if (!::mCurrentRecommandCardInfo.isInitialized) {
            HiLogger.i(TAG, "isNewCardBg, card info is not init, return false")
            return false
        }
        return if (mCurrentRecommandCardInfo.expNum <= MAX_COUNT
            && (mCurrentRecommandCardInfo.expNum != -1
                    || mExpressInfoList.size <= MAX_COUNT)
        ) {
            if (JoviExpressHelper.isEnabled(mContext)) {
                isShowManualSign()
            } else false
        } else true
    }

    /**
     * Looks at the first two entries at most, keeps the receive types, and answers whether any of
     * them has a code the helper accepts; an empty list gives false.
     */
    private fun isShowManualSign(): Boolean {
        val needShowExpresses = if (mExpressInfoList.size > MAX_COUNT)
            mExpressInfoList.subList(0, 2) else mExpressInfoList

        val expresses = getReceiveExpress(needShowExpresses)
        return expresses.isNotEmpty() && expresses.any {
            mJoviExpressHelper.isValidCode(it.code)
        }
    }

    /**
     * Receive entries are those with expType 0 or -1; the copy leaves the caller's list untouched.
     */
    private fun getReceiveExpress(expressInfoList: List<ExpressInfo>): List<ExpressInfo> {
        return ArrayList(expressInfoList).filter { it.expType == 0 || it.expType == -1 }
    }

    /**
     * Sets the fixed header and looks up the guide stub and the ignore label; both fields must be
     * set before init or a menu tap uses them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_express)
        mHeaderTitle.setText(resources.getString(R.string.express))
        mExpressGuide = findViewById(R.id.view_stub_express_guide)
        mOpStrIgnore = mContext.getString(R.string.ignore_card)
    }

    override fun init(cardInfo: RecommandCardInfo) {
        initExpressInfo(cardInfo)
    }


    /**
     * Rebuilds the card from scratch: an empty parcel list returns without touching any state, and
     * the first entry's isSubscribed flag chooses between the guide and the list.
     */
    private fun initExpressInfo(cardInfo: RecommandCardInfo) {
        if (cardInfo is ExpressRecommandCardInfo) {
            HiLogger.i(TAG, "refreshExpressCardInfo: tempInfo = ")
            val tempInfo: ExpressRecommandCardInfo = cardInfo
            if (tempInfo.expressInfoList == null || tempInfo.expressInfoList.size <= 0) {
                HiLogger.i(TAG, "refreshExpressCardInfo: null express info!!!")
                return
            }
            mCurrentRecommandCardInfo = tempInfo
            mJoviExpressHelper.setCardInfo(mCurrentRecommandCardInfo)
            val tempExpressInfo: ExpressInfo
            // Index 0 is read inside a try, so a list that empties between the size check and this
            // read still ends in a logged return.
            try {
                tempExpressInfo = cardInfo.expressInfoList[0]
            } catch (e: IndexOutOfBoundsException) {
                HiLogger.i(TAG, "initExpressInfo: IndexOutOfBoundsException return")
                return
            }
            if (!tempExpressInfo.isSubscribed) {
                showGuideView()
            } else {
                hideGuideView()
                // The lock is the companion's Class object, shared by every instance; the view
                // helpers below take the same monitor again, which is allowed because Java
                // monitors are reentrant.
                synchronized(Companion.javaClass) {
                    val tempExpressInfoList: List<ExpressInfo> = cardInfo.sortExpressInfoList
                    mExpressInfoList = tempExpressInfoList
                    setMoreBtnClick(mExpressInfoList, false)
                    val newViewCount = tempExpressInfoList.size
                    HiLogger.i(TAG, "sort express info list size: " + newViewCount)
                    // An empty sorted list detaches this card from its parent after clearing both
                    // view lists.
                    if (newViewCount == 0) {
                        mCacheItemViewList.clear()
                        mCurrentItemViewList.clear()
                        HiLogger.i(TAG, "tempExpressInfoList is null")
                        if (parent != null) {
                            (parent as ViewGroup).removeView(this)
                        }
                        return
                    }
                    // resetCard also empties the cache, so each item view here is freshly inflated
                    // and the button bar is detached until refreshBottomButton adds it back.
                    resetCard()

                    var checkNum = 0;
                    // The view count is capped at MAX_COUNT: three parcels give two views, and one
                    // parcel gives one view.
                    checkNum = if (newViewCount >= MAX_COUNT) 2 else newViewCount
                    for (i in 0 until checkNum) {
                        createExpressItemView(i, tempExpressInfoList[i])
                    }
                    // Style, button bar and background are applied only after the views exist,
                    // because handleStyle iterates over mCurrentItemViewList.
                    handleStyle(isNewCardBg())
                    refreshBottomButton()
                    updateCardBg(ThemeManager.getInstance().isNightMode())
                }

            }

        }
    }

    /**
     * Updates in place: it reuses attached views where the count allows and falls back to initCard
     * when no view is attached yet.
     */
    override fun refreshCard(cardInfo: RecommandCardInfo?) {
        if (cardInfo is ExpressRecommandCardInfo) {
            mCurrentRecommandCardInfo = cardInfo
            mJoviExpressHelper.setCardInfo(mCurrentRecommandCardInfo)
            if (mCurrentItemViewList.isEmpty()) {
                initCard(cardInfo)
                return
            }
            // Unlike init, this path does not look at isSubscribed or hide the guide.
            val tempExpressList: List<ExpressInfo> =
                mCurrentRecommandCardInfo.sortExpressInfoList
            mExpressInfoList = tempExpressList
            setMoreBtnClick(mExpressInfoList, false)
            // An empty sorted list detaches the card, as in init.
            if (mExpressInfoList.size == 0) {
                mCacheItemViewList.clear()
                mCurrentItemViewList.clear()
                HiLogger.i(TAG, "refreshCard tempExpressList is null")
                if (parent != null) {
                    (parent as ViewGroup).removeView(this)
                }
                return
            }
            synchronized(Companion.javaClass) {

                val oldViewCount = mCurrentItemViewList.size
                // Target count is min(2, list size); for example, going from one parcel to four
                // changes the view count from 1 to 2, so one empty view is added before both are
                // filled.
                val newViewCount = minOf(MAX_COUNT, mExpressInfoList.size)
                HiLogger.i(
                    TAG,
                    "refreshCard old and new counts:$oldViewCount:$newViewCount"
                )
                try {
                    if (oldViewCount == newViewCount) {
                        for (i in 0 until newViewCount) {
                            refreshExpressItemView(mCurrentItemViewList[i], mExpressInfoList[i])
                        }
                    } else if (oldViewCount < newViewCount) {
                        // New views are added empty and then filled by the refresh loop, which
                        // writes entry i into view i.
                        for (i in 0 until newViewCount - oldViewCount) {
                            createExpressItemViewEmpty()
                        }
                        for (i in 0 until newViewCount) {
                            refreshExpressItemView(mCurrentItemViewList[i], mExpressInfoList[i])
                        }
                    } else {
                        // Surplus views are taken from the front of the list, so the remaining
                        // views move up and are then rebound to the first entries.
                        for (i in 0 until oldViewCount - newViewCount) {
                            removeExpressItemView()
                        }
                        for (i in 0 until newViewCount) {
                            refreshExpressItemView(mCurrentItemViewList[i], mExpressInfoList[i])
                        }
                    }
                } catch (e: IndexOutOfBoundsException) {
                    HiLogger.w(
                        TAG, "refreshCard: "
                                + " mCurrentItemViewList size = " + mCurrentItemViewList.size
                                + ", mExpressInfoList size = " + mExpressInfoList.size
                    )
                }
            }
            handleStyle(isNewCardBg())
            refreshBottomButton()
            updateCardBg(ThemeManager.getInstance().isNightMode())
        }
    }

    /**
     * Attaches the bar when isNewCardBg is true and removes it otherwise; because it runs after
     * the item views are added, the bar sits last in express_layout.
     */
    private fun refreshBottomButton() {
        if (isNewCardBg()) {
            createExpressButtonView()
        } else {
            removeExpressButtonView()
        }
    }

    /**
     * With zero or one view the single style always applies, whatever newCardBg says.
     */
    private fun handleStyle(newCardBg: Boolean) {
        if (mCurrentItemViewList.size <= 1) {
            setSingleCardStyle()
        } else {
            if (!newCardBg) {
                setMultiCardStyleNoBg()
            } else {
                setMultiCardStyleNewBg()
            }
        }
    }

    /**
     * Single entry: 20 sp status, 10 sp secondary text, no top spacer and no separator.
     */
    private fun setSingleCardStyle() {
        for (i in mCurrentItemViewList) {
                val expressStatus = i.findViewById<TextView>(R.id.express_status)!!
                expressStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                val expressCompanyName = i.findViewById<TextView>(R.id.express_company_name)!!
                expressCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                val expressNum = i.findViewById<TextView>(R.id.express_num)!!
                expressNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                val express_location = i.findViewById<TextView>(R.id.express_location)!!
                express_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                val expressSpaceFirst = i.findViewById<View>(R.id.jovicard_express_space_first)!!
                expressSpaceFirst.setVisibility(GONE)
                //第5个空白占位 22dp
                val expressSpaceFifthView =
                    i.findViewById<View>(R.id.jovicard_express_space_fifth)
                expressSpaceFifthView.getLayoutParams().height = BaseUtils.dp2px(mContext, 22f)
                val expressSeparateLine = i.findViewById<View>(R.id.express_separate_line)!!
                expressSeparateLine.setVisibility(GONE)
        }
    }

    /**
     * Two entries with the new background: as in the no-background style, but the top spacer is
     * also hidden on the first entry and shown on the second.
     */
    private fun setMultiCardStyleNewBg() {
        var i = 0;
        for (vitem in mCurrentItemViewList) {
            val expressStatus = vitem.findViewById<TextView>(R.id.express_status)!!
            expressStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            val expressCompanyName = vitem.findViewById<TextView>(R.id.express_company_name)!!
            expressCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            val expressNum = vitem.findViewById<TextView>(R.id.express_num)!!
            expressNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            //第一个空白占位 实际表现为顶部间距
            val expressSpaceFirst = vitem.findViewById<View>(R.id.jovicard_express_space_first)!!
            val express_location = vitem.findViewById<TextView>(R.id.express_location)!!
            express_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            //第一条隐藏
            if (i > 0) {
                expressSpaceFirst.setVisibility(VISIBLE)
            } else {
                expressSpaceFirst.setVisibility(GONE)
            }

            //分割线, 第二条订单不显示分割线，第一条订单显示
            if (mCurrentItemViewList.indexOf(vitem) == 0) {
                val expressSeparateLine = vitem.findViewById<View>(R.id.express_separate_line)!!
                expressSeparateLine.setVisibility(VISIBLE)

                //第5个空白占位 14dp
                val expressSpaceFifthView =
                    vitem.findViewById<View>(R.id.jovicard_express_space_fifth)
                expressSpaceFifthView.getLayoutParams().height = BaseUtils.dp2px(mContext, 14f)

            } else {
                val expressSeparateLine = vitem.findViewById<View>(R.id.express_separate_line)!!
                expressSeparateLine.setVisibility(GONE)
                //第5个空白占位 22dp
                val expressSpaceFifthView =
                    vitem.findViewById<View>(R.id.jovicard_express_space_fifth)
                expressSpaceFifthView.getLayoutParams().height = BaseUtils.dp2px(mContext, 22f)
            }
            i++
        }
    }

    /**
     * Two entries without the new background: same text sizes and separator rule, but the top
     * spacer's visibility is left as it was.
     */
    private fun setMultiCardStyleNoBg() {
        for (vitem in mCurrentItemViewList) {
            val expressStatus = vitem.findViewById<TextView>(R.id.express_status)!!
            expressStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            val expressCompanyName = vitem.findViewById<TextView>(R.id.express_company_name)!!
            expressCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            val expressNum = vitem.findViewById<TextView>(R.id.express_num)!!
            expressNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            val express_location = vitem.findViewById<TextView>(R.id.express_location)!!
            express_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            //分割线, 第二条订单不显示分割线，第一条订单显示
            if (mCurrentItemViewList.indexOf(vitem) == 0) {
                val expressSeparateLine = vitem.findViewById<View>(R.id.express_separate_line)!!
                expressSeparateLine.setVisibility(VISIBLE)

                //第5个空白占位 14dp
                val expressSpaceFifthView =
                    vitem.findViewById<View>(R.id.jovicard_express_space_fifth)
                expressSpaceFifthView.getLayoutParams().height = BaseUtils.dp2px(mContext, 14f)

            } else {
                val expressSeparateLine = vitem.findViewById<View>(R.id.express_separate_line)!!
                expressSeparateLine.setVisibility(GONE)
                //第5个空白占位 22dp
                val expressSpaceFifthView =
                    vitem.findViewById<View>(R.id.jovicard_express_space_fifth)
                expressSpaceFifthView.getLayoutParams().height = BaseUtils.dp2px(mContext, 22f)
            }
        }
    }

    /**
     * Adds a view with no data bound, for refreshCard to fill afterwards; the helper is set so the
     * view can act before that refresh.
     */
    private fun createExpressItemViewEmpty() {
        HiLogger.i(TAG, "createExpressItemViewEmpty info item, info pass later")
        val itemView = getExpressItemViewFromCache()
        // A view that still has a parent must be removed first, because addView throws
        // IllegalStateException for a child that already has one.
        if (itemView.parent != null) {
            (findViewById<LinearLayout>(R.id.express_layout)).removeView(itemView)
        }
        synchronized(Companion.javaClass) {
            mCurrentItemViewList.add(itemView)
        }
        (findViewById<LinearLayout>(R.id.express_layout)).addView(itemView)
        itemView.joviExpressHelper = mJoviExpressHelper
    }

    /**
     * Same as createExpressItemViewEmpty, but binds the entry at once; a null entry adds nothing,
     * and the index argument is not used.
     */
    private fun createExpressItemView(i: Int, info: ExpressInfo?) {
        if (info == null) {
            HiLogger.i(TAG, "createExpressItemView info is null")
            return
        }
        HiLogger.i(TAG, "createExpressItemView info item")
        val itemView = getExpressItemViewFromCache()
        if (itemView.parent != null) {
            findViewById<LinearLayout>(R.id.express_layout)!!.removeView(itemView)
        }
        synchronized(Companion.javaClass) {
            mCurrentItemViewList.add(itemView)
        }
        (findViewById<LinearLayout>(R.id.express_layout)).addView(itemView)
        itemView.joviExpressHelper = mJoviExpressHelper
        itemView.refreshViews(this, info)
    }

    /**
     * Builds the bar's button list from scratch on each call. The layout is inflated once, with
     * attachToRoot false. Later calls clear the old buttons through removeAllViewsRoot. It is then
     * removed and added back, so it ends up below the item views.
     */
    private fun createExpressButtonView() {
        if (mBottomBtnLayout == null) {
            mBottomBtnLayout = LayoutInflater.from(mContext)
                .inflate(R.layout.jovicard_express_multi_button_layout, this, false) as LinearLayout
            mExpressBottomBtn = mBottomBtnLayout?.findViewById<View>(R.id.express_card_bottom_btn) as OSCustomBottomButton
            mExpressBottomBtn?.setCardType("EXPRESS_MAIN")
            mExpressBottomBtn?.setBtnBarActionListener(this)
        } else {
            mExpressBottomBtn?.removeAllViewsRoot()
        }
        if (mBottomBtnLayout?.getParent() != null)
            (findViewById<LinearLayout>(R.id.express_layout)).removeView(mBottomBtnLayout)
        (findViewById<LinearLayout>(R.id.express_layout)).addView(mBottomBtnLayout)
        val list: MutableList<OSCardBtnInfo> = ArrayList()
        // Button 6 (confirm pickup) appears only under the same condition isNewCardBg uses for
        // cards with at most two parcels.
        if (JoviExpressHelper.isEnabled(mContext) && isShowManualSign()) {
            val confirmSign: String = resources.getString(R.string.express_confirm_sign)
            list.add(OSCardBtnInfo(6, confirmSign))
        }

        // With expNum 5 the label is the express_all string followed by 5 in full-width
        // parentheses; expNum -1 with more than two entries gives the label without a count.
        if (mCurrentRecommandCardInfo.expNum > MAX_COUNT) {
            val allExpressNum: String = resources.getString(R.string.express_all) +
                    '（' + mCurrentRecommandCardInfo.expNum + '）'
            list.add(OSCardBtnInfo(7, allExpressNum))
        } else if (mCurrentRecommandCardInfo.expNum == -1
            && mExpressInfoList.size > MAX_COUNT
        ) {
            val all = resources.getString(R.string.express_all)
            list.add(OSCardBtnInfo(7, all))
        }
        mExpressBottomBtn?.showBtnView(list)
    }

    /**
     * Reuses the oldest cached view or, when the cache is empty, inflates a new one not yet
     * attached.
     */
    private fun getExpressItemViewFromCache(): ExpressSingleView {
        HiLogger.i(TAG, "getExpressItemViewFromCache")
        return if (mCacheItemViewList.size == 0) {
            LayoutInflater.from(mContext)
                .inflate(R.layout.jovicard_express_item_view, this, false) as ExpressSingleView
        } else {
            mCacheItemViewList.removeAt(0)
        }
    }

    /**
     * A null entry leaves the view showing its previous data.
     */
    private fun refreshExpressItemView(itemView: ExpressSingleView, info: ExpressInfo?) {
        if (info == null) {
            return
        }
        HiLogger.i(TAG, "refreshItemView info = ")
        itemView.refreshViews(this, info)
    }

    /**
     * Always removes the first attached view; it is reset before it goes into the cache so old
     * data never shows on reuse.
     */
    private fun removeExpressItemView() {
        synchronized(Companion.javaClass) {
            val itemView: ExpressSingleView = mCurrentItemViewList.removeAt(0)
            itemView.reset()
            mCacheItemViewList.add(itemView)
            (findViewById<LinearLayout>(R.id.express_layout)).removeView(itemView)
        }
    }

    /**
     * Does nothing when the bar was never inflated; otherwise it detaches the bar but keeps it for
     * later reuse.
     */
    private fun removeExpressButtonView() {
        if (mBottomBtnLayout != null) {
            (findViewById<LinearLayout>(R.id.express_layout)).removeView(mBottomBtnLayout)
        }
    }

    /**
     * Clears both view lists and every child of express_layout, the button bar included.
     */
    override fun resetCard() {
        synchronized(Companion.javaClass) {
            mCacheItemViewList.clear()
            mCurrentItemViewList.clear()
            (findViewById<LinearLayout>(R.id.express_layout)).removeAllViews()
        }
    }

    /**
     * Each call replaces the more button's listener, so the last caller decides which ignore
     * action the menu runs; expressList is not read.
     */
    private fun setMoreBtnClick(expressList: List<ExpressInfo>, isGuide: Boolean) {
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener { v ->
                val opType = BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE
                val customNameList = ArrayList<String>()
                customNameList.add(mOpStrIgnore)
                val opItemClickListenerList =
                    ArrayList<BaseCardOpWindow.OnItemClickListener>()
                if (isGuide) {
                    opItemClickListenerList.add(mGuideIgnoreCallback)
                } else {
                    opItemClickListenerList.add(mOpIgnoreCallback)
                }
                // The menu shows one entry, the ignore label, paired by position with the one
                // callback in the listener list.
                CardOpWindowManager.getInstance().showOpWindow(
                    mContext, mCardMoreView, mCurrentRecommandCardInfo, opType,
                    customNameList, opItemClickListenerList, commonReportData
                )
            }
        }
    }

    /**
     * Hides the guide if it was ever inflated and shows the parcel layout again.
     */
    private fun hideGuideView() {
        mIsExpressGuideLayout = false
        if (mExpressGudieView != null) {
            mExpressGudieView!!.setVisibility(GONE)
        }
        (findViewById<LinearLayout>(R.id.express_layout)).setVisibility(VISIBLE)
    }

    /**
     * Shows the guide in one of two forms, chosen by whether the account has a phone number, wires
     * every tappable view to mClickListener and records the first time the guide is shown.
     */
    private fun showGuideView() {
        mIsExpressGuideLayout = true
        (findViewById<LinearLayout>(R.id.express_layout)).setVisibility(GONE)
        if (mExpressGudieView == null) {
            // Children are looked up only once, right after the single inflate.
            mExpressGudieView = mExpressGuide?.inflate()
            mExpressGuideAgreement = findViewById(R.id.tv_express_guide_service_agreement)
            mExpressGuideTitle = findViewById(R.id.tv_express_guide_title)
            mExpressGuideImg = findViewById(R.id.iv_express_guide_image_synchronize)
        }
        if (mExpressGudieView != null) {
            mExpressGudieView!!.setVisibility(VISIBLE)
        }
        setMoreBtnClick(mExpressInfoList, true)
        // This value is not used by the rest of the method.
        val drawablePaddingLeft = CommonUtils.dp2px(mContext, 16f)
        val phoneNumber: String? = AccountManagerProxy.getInstance().getPhone(true)
        // Without a phone number the dynamic form is shown and the synchronize form is hidden; the
        // text of the open view is colored through ColorSpan.
        if (TextUtils.isEmpty(phoneNumber)) {
            HiLogger.i(TAG, "showGuideView: null phone num")
            findViewById<RelativeLayout>(R.id.express_guide_synchronize)
                .setVisibility(GONE)
            (findViewById<RelativeLayout>(R.id.express_guide_dynamic) as View).setVisibility(
                VISIBLE
            )
            (findViewById<RelativeLayout>(R.id.express_guide_dynamic) as View).setOnClickListener(
                mClickListener
            )
            val builder = SpannableString(resources.getString(R.string.subscribe_at_once))
            builder.setSpan(
                ColorSpan(
                    resources.getColor(
                        R.color.jovi_express_guide_open_bar_color,
                        (null)
                    ),
                    0, 0
                ), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<ClickableTextViewAlpha>(R.id.rl_express_guide_open_dynamic).setText(builder)
            (findViewById<ClickableTextViewAlpha>(R.id.rl_express_guide_open_dynamic) as View).setOnClickListener(
                mClickListener
            )
            // Letter spacing of 80 is applied to the paint of the description text in this form
            // and to the title in the other form.
            TextPaintUtils.applyLetterSpacing(
                findViewById<ClickableTextViewAlpha>(R.id.tv_dynamic_des).getPaint(),
                80,
                null
            )
        } else {
            HiLogger.i(TAG, "showGuideView: got phone num")
            // The account text embeds the phone number and is joined with the agreement link; the
            // combined HTML is parsed by Html.fromHtml into one text view, and a tap on that view
            // goes to the agreement branch of mClickListener.
            var service = "<font color: rgba(0,0,0,0.40)>" + resources.getString(R.string.express_guide_account) +
                    phoneNumber + "，" +
                    resources.getString(R.string.express_guide_1_new) + "</font>"
            var help = "<font color='#FCDE82'>" + resources.getString(R.string.express_service_agreement) + "</font>"
            // In right-to-left layouts a leading space is added to separate the link from the
            // preceding text.
            if (BaseUtils.isRtlLayout(mContext)) {
                help = " $help"
            }
            findViewById<TextView>(R.id.tv_express_guide_service_agreement)!!.setText(Html.fromHtml(service + help))
            findViewById<RelativeLayout>(R.id.express_guide_synchronize)
                .setVisibility(VISIBLE)
            (findViewById<RelativeLayout>(R.id.express_guide_dynamic) as View).setVisibility(
                GONE
            )
            (findViewById<RelativeLayout>(R.id.express_guide_synchronize) as View).setOnClickListener(
                mClickListener
            )
            (findViewById<TextView>(R.id.tv_express_guide_service_agreement) as View).setOnClickListener(
                mClickListener
            )
            val builder = SpannableString(resources.getString(R.string.subscribe_at_once))
            builder.setSpan(
                ColorSpan(
                    resources.getColor(
                        R.color.jovi_express_guide_open_bar_color,
                        (null)
                    ),
                    0, 0
                ), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.rl_express_guide_open)!!.setText(builder)
            (findViewById<TextView>(R.id.rl_express_guide_open) as View).setOnClickListener(
                mClickListener
            )
            TextPaintUtils.applyLetterSpacing(findViewById<TextView>(R.id.tv_express_guide_title)!!.getPaint(), 80, null)
        }
        // On the background thread, stores the current time as the first show time only while the
        // stored value reads 0, so later shows keep the first time.
        BackgroundHandler.getInstance().post {
            if (PrefsUtils.getLongPreference(
                    mContext,
                    "mirafen_setting_prefs",
                    "express_guide_show_timestamp"
                )
                == 0L
            ) {
                PrefsUtils.putLongPreference(
                    mContext,
                    "mirafen_setting_prefs",
                    "express_guide_show_timestamp",
                    System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Runs on the background thread: it stores the ignore flag, stamps the card id on the first
     * entry when that entry is unsubscribed and has an empty mail number, then ignores the card.
     */
    private fun ignoreGuide() {
        BackgroundHandler.getInstance().post {
            HiLogger.i(TAG, "run: ignoreGuide !!!")
            PrefsUtils.putIntPreference(
                mContext,
                "mirafen_setting_prefs",
                "express_guide_show_ignore",
                MiraFenSettingProvider.BOOLEAN_FALSE
            )
            mCurrentRecommandCardInfo.expressInfoList?.get(0)?.let {
                if (!it.isSubscribed && TextUtils.isEmpty(it.mailNo)) {
                    mCurrentRecommandCardInfo.expressInfoList[0]
                        .cardId = mCurrentRecommandCardInfo.cardId
                }
            }
            // Ignoring stores the card on the ignore list, which is saved at once.
            CardDataManager.getInstance().ignoreCard(mCurrentRecommandCardInfo)
        }
    }

    /**
     * Stores a flag that the bind action was tapped; only mClickListener calls this, and only when
     * a phone number exists.
     */
    private fun clickedBindService() {
        BackgroundHandler.getInstance().post {
            HiLogger.i(TAG, "clickedBindService run: !!!")
            PrefsUtils.putIntPreference(
                mContext,
                "mirafen_setting_prefs",
                "express_service_bind_first_clicked",
                MiraFenSettingProvider.BOOLEAN_FALSE
            )
        }
    }

    /**
     * Guide gives "999"; otherwise the statuses of the first two entries at most, joined by "|":
     * statuses a, b, c give "a|b", and an empty list gives "".
     */
    override fun getCardStatus(): String {
        if (mIsExpressGuideLayout) {
            return EXPRESS_GUIDE_CARD_STATUS
        }
        val newArrayList: List<ExpressInfo> = ArrayList()
        val cpList =
            (if (mExpressInfoList.size >= MAX_COUNT) mExpressInfoList.subList(0, MAX_COUNT) else mExpressInfoList)
        val cardStatus: String = cpList.joinToString("|") { it.status }
        return cardStatus
    }

    /**
     * Guide gives only isNumIdentify, Y or N by phone presence. Otherwise the cpCode,
     * isOnlyFengChao and receive/send fields each join the first two entries with "|". num is the
     * full list size. Any exception yields an empty string.
     */
    override fun getCardPrivateData(): String {
        val jo: JSONObject = JSONObject()
        if (mIsExpressGuideLayout) {
            jo.put(
                "isNumIdentify",
                if (TextUtils.isEmpty(
                        AccountManagerProxy.getInstance().getPhone(true)
                    )
                ) "N" else "Y"
            )
            return jo.toString()
        }
        val newArrayList: List<ExpressInfo> = ArrayList()
        val cpList =
            (if (mExpressInfoList.size >= MAX_COUNT) mExpressInfoList.subList(0, MAX_COUNT) else mExpressInfoList)
        try {
            val cpCode: String = cpList.joinToString("|") { it.cpCode }
            val onlyFc: String = cpList.joinToString("|") { it.isOnlyFengChao.toString() }
            // expType 0 maps to one character and every other value to the second, so -1 is
            // reported as a send here although getReceiveExpress counts it as received.
            val inOut: String =
                cpList.joinToString("|") { if (it.expType == 0) "收" else "寄" }
            jo.put("cpCode", cpCode)
            jo.put("isOnlyFengChao", onlyFc)
            jo.put("identification", inOut)
            jo.put("num", mExpressInfoList.size)
            jo.put("isNumIdentify", "Y")
            return jo.toString()
        } catch (e: Exception) {
            HiLogger.i(TAG, "initCard: e = $e")
        }
        return ""
    }

    /**
     * Combines the device id with the list's hashCode; by the List contract that hash is built
     * from the element hashes, so the token changes when the list contents change.
     */
    override fun getToken(): String {
        return SystemPropertyUtil2.getDeviceId(mContext) + "-" + mExpressInfoList.hashCode()
    }

    /**
     * Reads the card info directly, so it must not run before init or refreshCard has set it.
     */
    fun getListOps(): String? {
        return mCurrentRecommandCardInfo.listpos
    }

    /**
     * Handles the two bar buttons and reports every click with card type "4"; ids other than 6 and
     * 7 report empty codes.
     */
    override fun btnClick(view: View?, cardType: String?, id: Int, btnName: String?) {

        val codeAction: String
        val detailAction: String
        val pkgName: String
        when (id) {
            6 -> {
                if (BaseUtils.isFastClick(500)) {
                    HiLogger.i(TAG, "onClick: click too fast!!!")
                    return
                }
                HiLogger.i(TAG, "onClick: confirm express")
                // Only the entries that can be on screen are considered: with five parcels,
                // entries 0 and 1.
                val showTop2: Int = minOf(mExpressInfoList.size, MAX_COUNT)
                val top2 = mExpressInfoList.subList(0, showTop2)
                val expresses = getReceiveExpress(top2)
                // A single receive entry goes straight to the confirm dialog without checking its
                // code; with two, only helper-valid codes remain, one goes to the confirm dialog
                // and any other count goes to the choice dialog. No receive entry shows nothing
                // but still reports.
                if (expresses.size == 1) {
                    showConfirmDialog(expresses[0])
                } else if (expresses.size > 1) {
                    val applicable = ArrayList(expresses).filter {
                        mJoviExpressHelper.isValidCode(it.code)
                    }
                    if (applicable.size == 1) {
                        showConfirmDialog(applicable[0])
                    } else {
                        showChoiceDialog(applicable)
                    }
                }
                codeAction = "10"
                detailAction = "2"
                pkgName = "com.vivo.assistant"
            }
            7 -> {
                if (BaseUtils.isFastClick(500)) {
                    HiLogger.i(TAG, "onClick: click too fast!!!")
                    return
                }
                HiLogger.i(TAG, "onClick: open all")
                // Opens the full parcel list through the host module's deeplink; if
                // mIMainAppModuleService is null only the report is sent.
                mIMainAppModuleService?.jumpToDeeplink4App(
                    "assistant://vivo.com/guide?from=hb&to=allexpress",
                    "", mContext, "9001", false
                )

                pkgName = "com.vivo.assistant"
                codeAction = "6"
                detailAction = "2"
            }
            else -> {
                pkgName = ""
                codeAction = ""
                detailAction = ""
            }
        }
        CardReporter.getInstance().reportCardEvent(
            "4", getToken(),
            getCardStatus(), getListOps(),
            getCardPrivateData(), codeAction,
            detailAction, pkgName,getPageStatus()
        )
    }

    /**
     * Asks to confirm pickup of one parcel; a tap while the dialog is already showing returns at
     * once, and every failure while building it is only logged.
     */
    private fun showConfirmDialog(expressInfo: ExpressInfo?) {
        expressInfo?.let {
            if (mSingleConfirmDialog != null) {
                if (mSingleConfirmDialog!!.isShowing) {
                    HiLogger.i(TAG, "showConfirmDialog is showing!")
                    return
                }
            }
            var builder: AlertDialog.Builder? = null
            try {
                builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AlertDialog.Builder(mContext, R.style.smartassistant_dialog)
                } else {
                    AlertDialog.Builder(mContext)
                }
                // The message is the company name followed by the mail number and the fixed
                // confirmation text.
                val msg =
                    (expressInfo.company + expressInfo.mailNo + mContext.getResources()
                        .getString(R.string.express_single_confirm_dialog_msg))

                builder.setTitle(R.string.express_confirm_sign)
                builder.setMessage(msg)
                builder.setCancelable(true)
                // Confirming sends helper action 108003 with the mail number and reports the
                // choice; cancelling only reports.
                builder.setPositiveButton(
                    R.string.confirm
                ) { dialog, _ ->
                    HiLogger.i(TAG, "showConfirmDialog click positive button")
                    val values = ContentValues()
                    values.put("mailNo", expressInfo.mailNo)
                    mJoviExpressHelper.requestAction(108003, values)
                    dialog.dismiss()
                    CardReporter.getInstance().reportDialog("确认取件", "已取件")
                }
                builder.setNegativeButton(
                    R.string.card_install_cancel
                ) { dialog, _ ->
                    dialog.dismiss()
                    CardReporter.getInstance().reportDialog("确认取件", "取消")
                }
                mSingleConfirmDialog = builder.create()
                // A dialog without a window is dropped before show, since the window type below
                // cannot be set on it.
                if (mSingleConfirmDialog!!.window == null) {
                    HiLogger.i(TAG, "showConfirmDialog getWindow is null!")
                    return
                }
                // The window type must be set before show; TYPE_APPLICATION_OVERLAY on Android O
                // and later, otherwise TYPE_SYSTEM_ALERT; both require the overlay permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mSingleConfirmDialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                } else {
                    mSingleConfirmDialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                }
                mSingleConfirmDialog!!.setCanceledOnTouchOutside(true)
                mSingleConfirmDialog!!.show()
                DialogUtils.adjustDialog(mSingleConfirmDialog, mContext)


            } catch (e: Exception) {
                HiLogger.d(TAG, "showConfirmDialog error, ", e)
            }
        }
    }

    /**
     * Resizes any showing dialog for the new configuration and forwards the change to the helper.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (mSingleConfirmDialog != null && mSingleConfirmDialog!!.isShowing()) {
            DialogUtils.adjustDialog(mSingleConfirmDialog, mContext)
        }
        if (mManualSignChoiceDialog != null && mManualSignChoiceDialog!!.isShowing()) {
            DialogUtils.adjustDialog(mManualSignChoiceDialog, mContext)
        }
        mJoviExpressHelper.onConfigChanged()
    }

    /**
     * Multi-select version of the confirm dialog: one row per entry labelled with company and mail
     * number, all rows unchecked, and a confirm button that stays disabled until at least one row
     * is checked.
     */
    private fun showChoiceDialog(expressInfoList: List<ExpressInfo>) {
        if (mManualSignChoiceDialog != null) {
            if (mManualSignChoiceDialog!!.isShowing) {
                HiLogger.i(TAG, "showChoiceDialog is showing!")
                return
            }
        }
        var builder: AlertDialog.Builder? = null
        try {
            builder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AlertDialog.Builder(mContext, R.style.smartassistant_dialog)
                } else {
                    AlertDialog.Builder(mContext)
                }
            val expressInfoStringList: MutableList<String> = ArrayList()
            val checkedList = ArrayList<Boolean>()
            for (i in 0 until MAX_COUNT) {
                expressInfoStringList.add(
                    expressInfoList[i].company.toString() + " " +
                            expressInfoList[i].mailNo
                )
                checkedList.add(false)
            }
            builder.setTitle(R.string.express_confirm_sign)
            builder.setCancelable(true)
            // Holds the mail numbers of checked rows in tick order; unchecking removes the first
            // matching number.
            val selectedList: MutableList<String> = ArrayList<String>()

            // Confirming sends helper action 108003 once per selected mail number, then dismisses
            // after a 400 ms delay posted on this view.
            builder.setPositiveButton(R.string.confirm) { dialog, _ ->
                for (mailNo in selectedList) {
                    val values = ContentValues()
                    values.put("mailNo", mailNo)
                    mJoviExpressHelper.requestAction(108003, values)
                }
                CardReporter.getInstance().reportDialog("确认取件", "已取件")
                postDelayed({
                    dialog.dismiss()
                }, 400) //延迟弹窗消失

            }
            builder.setNegativeButton(R.string.card_install_cancel) { dialog, _ ->
                CardReporter.getInstance().reportDialog("确认取件", "取消")
                dialog.dismiss()
            }
            builder.setMultiChoiceItems(
                expressInfoStringList.toTypedArray(),
                checkedList.toBooleanArray()
            ) { _, which, isChecked ->
                if (isChecked) {
                    val mailNo = expressInfoList[which].mailNo
                    selectedList.add(mailNo)
                } else {
                    selectedList.remove(expressInfoList[which].mailNo)
                }
                // Re-enables or disables confirm on each toggle; the safe call covers a listener
                // call before the dialog field is assigned.
                mManualSignChoiceDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                    ?.setEnabled(selectedList.isNotEmpty())
            }
            mManualSignChoiceDialog = builder.create()
            if (mManualSignChoiceDialog!!.window == null) {
                HiLogger.i(TAG, "showChoiceDialog getWindow is null!")
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mManualSignChoiceDialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else {
                mManualSignChoiceDialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
            }

            mManualSignChoiceDialog!!.setCanceledOnTouchOutside(true)
            mManualSignChoiceDialog!!.show()
            // Confirm is disabled only after show, because AlertDialog creates its buttons while
            // being shown and getButton returns null before that.
            mManualSignChoiceDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setEnabled(false)
            DialogUtils.adjustDialog(mManualSignChoiceDialog, mContext)
        } catch (e: Exception) {
            HiLogger.d(TAG, "showChoiceDialog error, ", e)
        }
    }

    /**
     * Reapplies the guide's text sizes and widths from dimension resources on a fold change;
     * before the guide has been inflated every reference is null and nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFold(foldMessage: FoldMessage) {
        val agreementSize = mContext.getResources()
            .getDimensionPixelSize(R.dimen.express_card_txt_agreement_size)
        val titleSize = mContext.getResources()
            .getDimensionPixelSize(R.dimen.express_card_txt_state_size)
        val agreementWidth = mContext.getResources()
            .getDimensionPixelSize(R.dimen.express_guide_agreement_width)
        val imgWidth = mContext.getResources()
            .getDimensionPixelSize(R.dimen.express_guide_icon_width)
        mExpressGuideAgreement?.setTextSize(TypedValue.COMPLEX_UNIT_PX, agreementSize.toFloat())
        mExpressGuideTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
        val agreement_params =
            mExpressGuideAgreement?.getLayoutParams() as? RelativeLayout.LayoutParams
        val iv_params =
            mExpressGuideImg?.getLayoutParams() as? RelativeLayout.LayoutParams
        agreement_params?.width = agreementWidth
        iv_params?.width = imgWidth
        if (agreement_params != null) mExpressGuideAgreement?.setLayoutParams(agreement_params)
        if (iv_params != null) mExpressGuideImg?.setLayoutParams(iv_params)
    }

    /**
     * Leaving the screen dismisses whichever pickup dialog is showing and notifies the helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMiraFen(message: MovingOutMiraFenMessage) {
        HiLogger.i(TAG, "onMovingOutMiraFen out mode: " + message.outMode)
        if (mManualSignChoiceDialog != null && mManualSignChoiceDialog!!.isShowing()) {
            mManualSignChoiceDialog!!.dismiss()
        }
        if (mSingleConfirmDialog != null && mSingleConfirmDialog!!.isShowing()) {
            mSingleConfirmDialog!!.dismiss()
        }
        mJoviExpressHelper.onMovingOut()
    }

    /**
     * Adds nothing to the base behavior; it only delegates to super.
     */
    override fun onNightModeChange(event: NightModeChangeEvent?) {
        super.onNightModeChange(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSystemCardRadiusChange(event: SystemCardRadiusEvent?) {
        super.onSystemCardRadiusChange(event)
        // The radius is recorded only while the guide is shown; in the list layout only the base
        // handler runs.
        if (mIsExpressGuideLayout) {
            val real_radius = resources.getDimension(R.dimen.card_view_radius)
            if (mLastRadius != real_radius) {
                mLastRadius = real_radius
            }
        }
    }

    /**
     * Card type "4", the same value btnClick passes to the reporter.
     */
    override fun getCardType(): String {
        return "4"
    }

    /**
     * Schema string, the same value given to the bottom button bar through setCardType.
     */
    override fun getSchema(): String {
        return "EXPRESS_MAIN"
    }
}

/*
 * Builds a footer row that shows a text label followed by small rounded icons for the hidden
 * recommendation cards. The card host drives it through CardCallback. onCardInit stores the card
 * info and sets the background, refreshCard rebuilds the children from that stored info, and
 * onNightModeChanged reapplies the background and text colour. It also subscribes to
 * AppletDetailState events on an event bus while attached, and fades its alpha according to the
 * pinned flag.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.event.AppletDetailState
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AccountBindingInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviFooterInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * No orientation is set, so the LinearLayout default (horizontal) applies: the label comes first,
 * then the icons to its right in list order.
 */
class FooterLayout(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr), CardCallback {
    /**
     * Points at the most recently built label. Each refresh replaces it, so colour updates in
     * setLayoutBackground reach only the label currently on screen, and they reach nothing before
     * the first refresh.
     */
    private var textView: SmartTextView? = null
    /**
     * Holds the constructor's context, which may be null. Every use goes through a safe call or is
     * passed on as-is to the helpers.
     */
    internal var mContext: Context? = null
    /**
     * Set only by onCardInit. refreshCard rebuilds from this value, not from its own argument, so
     * it does nothing until onCardInit has run.
     */
    private var mCardInfo: ICardInfo? = null
    /**
     * Tracks whether this view is currently registered on the bus. The attach and detach hooks use
     * it so that register and unregister each run only once per cycle.
     */
    private var mEventRegistered = false
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    init {
        mContext = context
        // Registered for AppletDetailState events; unregistered on detach from the window and
        // registered again on attach.
        EventBus2.getDefault().register(this)
        mEventRegistered = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attach after construction finds the flag already true from init, so it skips
        // registering. Only a re-attach after a detach registers again.
        if (!mEventRegistered) {
            EventBus2.getDefault().register(this)
            mEventRegistered = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mEventRegistered) {
            EventBus2.getDefault().unregister(this)
            mEventRegistered = false
        }
    }

    /**
     * 底部按钮刷新
     */
    private fun generateFootTextView(): TextView {
        // A new label is created on every call, so repeated refreshes never reuse or keep old
        // label instances.
        textView = SmartTextView(context)
        textView?.setText(R.string.mirafen_show_all_favorite)
        textView?.setTextSize(12f)
        if (NightModeManager.getInstance().isNightMode) {
            // -0x1 is 0xFFFFFFFF, which is opaque white as an ARGB colour int.
            textView?.setTextColor(-0x1)
        } else {
            mContext?.getColor(R.color.main_list_button_text)?.let { textView?.setTextColor(it) }
        }

        val height = resources.getDimensionPixelOffset(R.dimen.add_widget_btn_height)
        // The width wraps the text, while the height is a fixed dimension resource so the row
        // keeps the same height whatever the text measures.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, height)
        textView?.gravity = Gravity.CENTER_VERTICAL
        params.rightMargin = BaseUtils.dpToPx(mContext, 6f)
        textView?.layoutParams = params
        textView!!.typeface = FontUtils.getFallbackTypefaceByWdth(70)
        FontSizeUtils.limitFontSize(mContext, textView, 5)
        ReflectUtils2.setNightMode(textView, 0)
        // The cast cannot fail because textView was assigned a SmartTextView at the top of this
        // method.
        return textView as SmartTextView
    }

    /**
     * Each icon is a square, 14dp on each side, with a 4dp gap to the next view and the same 4dp
     * radius on all four corners.
     */
    private fun generateImageView(icon: Int): CustomRoundImageView {
        val radius= BaseUtils.dpToPx(mContext, 4f)
        val iconSize= BaseUtils.dpToPx(mContext, 14f)
        val imageView = CustomRoundImageView(mContext)
        val params = LayoutParams(iconSize, iconSize)
        params.rightMargin = BaseUtils.dpToPx(mContext, 4f)
        imageView.layoutParams = params
        imageView.setImageResource(icon)
        imageView.setCornerRadius(
            radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat()
        )
        return imageView
    }

    @SuppressLint("SecDev_Quality_DR_49")
    private fun getIcons(cards: ArrayList<RecommandCardInfo>): List<CustomRoundImageView> {
        val imageViews: MutableList<CustomRoundImageView> = ArrayList()
        for (info in cards) {
            when (info.recommendCardType) {
                // Several branches pick a variant drawable when the ROM version check passes and
                // fall back to the plain drawable otherwise.
                1001 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_film_os6))
                } else {
                    imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_film))
                }

                1002 -> {
                    // The cast assumes type 1002 is always carried by a TrainRecommandCardInfo;
                    // any other class here throws a ClassCastException.
                    val trainRecommandCardInfo = info as TrainRecommandCardInfo
                    // A version of 0 or below always uses the oldest train icon and ignores the
                    // ROM check. For example, version 0 yields ic_jovi_recommend_train on any ROM.
                    if (trainRecommandCardInfo.version >= 1) {
                        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                            imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_train_new_os6))
                        } else {
                            imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_train_new))
                        }
                    } else {
                        imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_train))
                    }
                }

                1003 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_express_os6))
                } else {
                    imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_express))
                }

                1004 -> imageViews.add(
                    generateImageView(
                        R.drawable.ic_jovi_recommend_card_meeting
                    )
                )

                1005 -> imageViews.add(
                    generateImageView(
                        R.drawable.ic_jovi_recommend_city
                    )
                )

                1006 -> {
                    // The same version rule as the 1002 branch, applied to
                    // FlightRecommandCardInfo.
                    val flightRecommandCardInfo = info as FlightRecommandCardInfo
                    if (flightRecommandCardInfo.version >= 1) {
                        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                            imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_flight_new_os6))
                        } else {
                            imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_flight_new))
                        }
                    } else {
                        imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_flight))
                    }
                }

               1007 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_hotel_os6))
                } else {
                    imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_hotel))
                }

                1008 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    imageViews.add(
                        generateImageView(
                            R.drawable.jovi_ic_calendar_schedule_card_icon_os6
                        )
                    )
                } else {
                    imageViews.add(generateImageView(R.drawable.jovi_ic_calendar_schedule_card_icon))
                }

                1009 -> imageViews.add(
                    generateImageView(
                        R.drawable.ic_jovi_recommend_commuting
                    )
                )

                1010 -> imageViews.add(generateImageView(R.drawable.jovi_icon_iot))
                1011 -> imageViews.add(
                    generateImageView(
                        R.drawable.ic_jovi_authorization_icon
                    )
                )

                1012 -> imageViews.add(
                    generateImageView(
                        R.drawable.cp_tongcheng_icon
                    )
                )

                1015 -> imageViews.add(
                    generateImageView(
                        R.drawable.cp_morning_express_icon
                    )
                )


                1016 -> imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_parking))
                1017 -> imageViews.add(
                    generateImageView(
                        R.drawable.cp_norsabex_icon
                    )
                )

                1019 -> imageViews.add(
                    generateImageView(
                        R.drawable.cp_ant_forest_icon
                    )
                )

                // This is the only branch whose icon comes from the card object itself rather than
                // from a fixed drawable.
                1020 -> imageViews.add(
                    generateImageView(
                        (info as AccountBindingInfo).iconUrl
                    )
                )
                1021 -> imageViews.add(generateImageView(R.drawable.jovicard_world_cup_icon))
                1023 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()){
                    imageViews.add(generateImageView(R.drawable.jovi_ic_calendar_schedule_card_icon_os6))
                }else{
                    imageViews.add(generateImageView(R.drawable.jovi_ic_calendar_schedule_card_icon))
                }
                1024 -> imageViews.add(
                    generateImageView(R.drawable.cp_norsabex_icon)
                )
                1025 -> imageViews.add(generateImageView(R.drawable.ic_parking_widget_guide_card_icon))
                1026 -> imageViews.add(generateImageView(R.drawable.ic_parking_widget_guide_card_icon))
                1027 -> imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_train))
                1028 -> imageViews.add(generateImageView(R.drawable.ic_jovi_upgrade_guide_headline))
                1029 -> if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_performance_os6))
                } else {
                    imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_performance))
                }
                1030 -> imageViews.add(generateImageView(R.drawable.ic_jovi_recommend_train))

            }
        }
        return imageViews
    }

    private fun refreshLayout(cardInfo: RecommandCardInfo) {
        // This requires the info to be a JoviFooterInfo, and the cast throws otherwise. Only its
        // hidden card list is used to build the icons.
        val recommandCardInfos = (cardInfo as JoviFooterInfo).hideRecommendCardList
        val imageViews = getIcons(recommandCardInfos)
        // Clearing the old children before adding the new ones keeps repeated refreshes from
        // stacking labels and icons. The new label is always the first child.
        removeAllViews()
        addView(generateFootTextView())
        for (imageView in imageViews) {
            addView(imageView)
        }
    }

    /**
     * Sets the row background and the label colour together, using the same night-mode choice as
     * generateFootTextView.
     */
    private fun setLayoutBackground() {
        if (NightModeManager.getInstance().isNightMode) {
            setBackgroundResource(R.drawable.main_list_button_bg_night)
            textView?.setTextColor(-0x1)
        } else {
            setBackgroundResource(R.drawable.main_list_button_bg)
            mContext?.getColor(R.color.main_list_button_text)
                ?.let { textView?.setTextColor(it) }
        }
    }

    fun getRealCardImpl(): CardCallback? {
        // Returns this view itself, since the layout is its own CardCallback implementation.
        return this
    }

    override fun refreshCard(info: ICardInfo?, bundle: Bundle?) {
        // A non-null argument only acts as a trigger. For example, refreshCard(x, null) after
        // onCardInit(footerInfo) rebuilds from footerInfo, not from x.
        info?.let {
            mCardInfo?.let { currentInfo ->
                if (currentInfo is RecommandCardInfo ){
                    refreshLayout(currentInfo)
                }
            }
        }

    }

    override fun onNightModeChanged(isNightMode: Boolean) {
        // The isNightMode flag is ignored here; NightModeManager is queried again instead.
        setLayoutBackground()
    }

    override fun onCardInit(initInfo: ICardInfo) {
        mCardInfo = initInfo
        // When this runs before any refresh, textView is still null, so only the background
        // changes. The label gets its colour when it is built.
        setLayoutBackground()
    }

    override fun onListScrollStart() {}
    override fun onListScrollStop() {}
    override fun onDarkIconSwitchChange(isDarkIcon: Boolean) {
        super.onDarkIconSwitchChange(isDarkIcon)
    }
    override fun onCardVisible(callbackInfo: Bundle?) {}
    override fun onCardInVisible(callbackInfo: Bundle?) {}
    override fun onMovingInMiraFen(fromType: Int) {}
    override fun onMovingOutMiraFen(toType: Int) {}
    override fun onCardDelete() {}
    override fun onCardRadiusChange(newRadius: Float) {}
    override fun onCardForbidden() {}

    override fun onCardListHorizontalScrollStart(extraInfo: Bundle?) {
        super.onCardListHorizontalScrollStart(extraInfo)
    }

    override fun onCardListHorizontalScrollStop(extraInfo: Bundle?) {
        super.onCardListHorizontalScrollStop(extraInfo)
    }

    /**
     * Runs on the main thread, so the alpha change always happens on the UI thread, even when the
     * event is posted from another thread. The pinned flag decides the target alpha for the
     * animated change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetStateChange(message: AppletDetailState) {
        ViewAnimationUtils.setAlphaAnimated(this, message.isPinned)
    }
}

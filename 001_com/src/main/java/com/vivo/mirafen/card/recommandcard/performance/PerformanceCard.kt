/*
 * Hosts a recommendation card whose body is built by the dynamic card engine from JSON service
 * data. init stores the card info and a baseline copy of its service data, then initCardConfig
 * registers an engine service with a Glide-backed image loader and asks the engine to create the
 * card. The onCreated callback puts the produced view into the container looked up in
 * onFinishInflate, so inflation must finish before creation completes. Later refreshes push
 * service data to the existing card only when its string form changes, and night-mode switches are
 * forwarded as engine state changes. mCardInfo, set only by onCreated, is the handle that updates
 * and state changes act on.
 */
package com.vivo.mirafen.card.recommandcard.performance

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.card.exposure.CardReporter
import app.log.AppLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.vivo.card.engine.core.CardConfigBuilder
import com.vivo.card.engine.core.CardInfo
import com.vivo.card.engine.core.ICardCallback
import com.vivo.card.engine.core.VivoCardManager
import com.vivo.card.engine.sdk.dynamiccard.config.DynamicCardConfig
import com.vivo.card.engine.sdk.dynamiccard.config.DynamicCardParams
import com.vivo.card.engine.sdk.dynamiccard.image.BitmapLoadListener
import com.vivo.card.engine.sdk.dynamiccard.image.IOnlineImageLoader
import com.vivo.card.engine.sdk.dynamiccard.resolver.CardResolveResult
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.PerformanceCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.util.RoundedCornersTransformation
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import com.bumptech.glide.request.transition.Transition
import org.json.JSONObject

class PerformanceCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseRecommandCard(context, attrs) {

    /**
     * Assigned in onFinishInflate; being lateinit, any access from onCreated or logCardSize before
     * inflation finishes throws.
     */
    private lateinit var mCardViewContainer: FrameLayout
    private var mPerformanceCardInfo: PerformanceCardInfo? = null
    /**
     * Stays null until onCreated runs, and onCreated may itself pass null; refreshViews then hands
     * null to requestUpdateCard and onNightModeChanged sends nothing.
     */
    private var mCardInfo: CardInfo? = null
    /**
     * Null until the first night-mode callback, which is only recorded so there is something to
     * compare against.
     */
    private var lastNightMode: Boolean? = null

    companion object {
        private const val NIGHT_MODE_STATE_CHANGE = 1
        private const val JSON_TEMPLATE_CARD_TYPE = 30
        private const val TAG = "PerformanceCard"
    }

    override fun getSchema(): String {
        return "PERFORMANCE"
    }

    /**
     * Registers the engine service on every call, then creates a card only when the stored info
     * has service data; the outcome arrives asynchronously through the ICardCallback below.
     */
    private fun initCardConfig() {
        AppLog.debugLegacy(TAG, "initSdk")
        val imageLoader = object : IOnlineImageLoader {
            override fun bindOnlineImage(
                url: String, imageView: ImageView, iReqWidth: Int, iReqHeight: Int, fRoundSize: Float
            ) {

                // Both listener methods return false, so Glide still handles the result on the
                // target itself: success clears the view's background, failure clears its
                // drawable. Images are center-cropped and then given rounded corners of 8 on every
                // side.
                Glide.with(imageView.context).load(url).listener(object : RequestListener<android.graphics.drawable.Drawable> {
                    override fun onResourceReady(
                        resource: android.graphics.drawable.Drawable, model: Any,
                        target: Target<android.graphics.drawable.Drawable>?, dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        AppLog.debugLegacy(TAG, "onResourceReady")
                        imageView.background = null
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<android.graphics.drawable.Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        AppLog.debugLegacy(TAG, "onLoadFailed : url : $url")
                        imageView.setImageDrawable(null)
                        return false
                    }
                }).transform(CenterCrop(), RoundedCornersTransformation(8, 8, 8, 8))
                    .into(imageView)
            }

            override fun getOnlineBitmapAsync(
                url: String, iReqWidth: Int, iReqHeight: Int, listener: BitmapLoadListener
            ) {
                // Asynchronous bitmap load; a failure is reported to the engine with a
                // single-space message instead of an error text.
                Glide.with(context).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        listener.onBitmapLoadSuccess(resource)
                    }

                    override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                        listener.onBitmapLoadFail(" ")
                    }
                })
            }

            // submit().get() blocks the calling thread until the file is downloaded, and that file
            // is then decoded; any exception, including interruption, is logged and yields null.
            override fun getOnlineBitmapSync(url: String): Bitmap? {
                return try {
                    BitmapFactory.decodeFile(
                        Glide.with(context).downloadOnly().load(url).submit().get()
                            .absolutePath
                    )
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(TAG, "get bitmap fail", e)
                    null
                }
            }
        }
        val dynamicCardConfig = DynamicCardConfig(
            WidgetCardApplication.getInstance(), WidgetCardApplication.getInstance(), false, imageLoader
        )
        //use this config to register your service
        val builder = CardConfigBuilder()
        builder.addServiceConfig(dynamicCardConfig)
        //register card service
        VivoCardManager.getInstance(context).registerService(builder)
        // Without service data the service stays registered but no card is created, so mCardInfo
        // remains null.
        if (mPerformanceCardInfo?.serviceData == null) {
            return
        }
        val serviceData = mPerformanceCardInfo!!.serviceData
        val dynamicCardParam = DynamicCardParams(
            serviceData, false, false, WidgetCardApplication.getInstance(), WidgetCardApplication.getInstance(), false
        )
        VivoCardManager.getInstance(WidgetCardApplication.getInstance()).createCard(dynamicCardParam, object : ICardCallback {
                private fun logCardSize(card: PerformanceCard, cardInfo: CardInfo?) {
                    AppLog.debugLegacy(
                        TAG,
                        "cardInfo?.view?.layoutParams?.width: ${card.mCardViewContainer.layoutParams?.width}, real width:  ${cardInfo?.view?.measuredWidth}"
                    )
                }

                override fun onCardCommandExtra(cmd: Int, data: Bundle) {
                    AppLog.debugLegacy(TAG, "onCardCommandExtra data : $data")
                    // Reports an event for every extra command, using the stored list position or
                    // an empty string if no info is held.
                    CardReporter.getInstance().reportCardEvent(cardType, token, cardStatus,
                        if (mPerformanceCardInfo != null) mPerformanceCardInfo!!.listpos else "", cardPrivateData, "1", "2",
                        "cn.damai", pageStatus)
                }

                override fun onCreated(cardInfo: CardInfo?) {
                    AppLog.debugLegacy(TAG, "create card success")
                    mCardInfo = cardInfo

                    // Clearing first keeps repeated onCreated calls from stacking several card
                    // views in the container.
                    mCardViewContainer.removeAllViews()
                    mCardViewContainer.addView(cardInfo?.view)
                    // Posting defers the log until after layout, so measuredWidth reflects a real
                    // measurement instead of 0.
                    mCardViewContainer.post { logCardSize(this@PerformanceCard, cardInfo) }
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    AppLog.debugLegacy(TAG, "create card fail, error code: $errorCode  errorMsg: $errorMsg")
                }
            })
    }

    /**
     * Last service data handed to the engine, or seeded in init; refreshRecommendCard compares
     * against it by string.
     */
    private var mLastServiceData: JSONObject? = null
    private fun refreshViews(cardInfo: RecommandCardInfo) {
        AppLog.debugLegacy(TAG, "refreshViews")
        if (cardInfo.serviceData == null) {
            return
        }
        val serviceData = cardInfo.serviceData
        val dynamicCardParam = DynamicCardParams(
            serviceData, false, false, WidgetCardApplication.getInstance(), WidgetCardApplication.getInstance(), false
        )
        // Updates the existing card in place, then also writes the new data into the
        // CardResolveResult held by the card, if its obj is one.
        VivoCardManager.getInstance(context).requestUpdateCard(mCardInfo, dynamicCardParam)
        val obj = mCardInfo?.obj
        if (obj is CardResolveResult) {
            obj.cardData = cardInfo.serviceData
        }
    }

    override fun init(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy(TAG, "init")
        // A null info is accepted, but info of another RecommandCardInfo subtype throws
        // ClassCastException here.
        mPerformanceCardInfo = cardInfo as PerformanceCardInfo?
        mLastServiceData = mPerformanceCardInfo?.serviceData
        initCardConfig()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The header icon variant depends on the ROM version check; the title and the night-mode
        // setting on the icon are the same in both cases.
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_performance_os6)
        } else {
            mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_performance)
        }
        mHeaderTitle.setText(R.string.performance)
        ReflectUtils2.setNightMode(mHeaderIcon, 0)
        mCardViewContainer = findViewById(R.id.performance_sdk_container)
        // The background is applied once at inflation, using the current night mode and the
        // launcher widget radius.
        updateCardBg(NightModeManager.getInstance().isNightMode, LauncherRadiusManager.getWidgetRadius());
    }

    override fun onNightModeChanged(isNightMode: Boolean) {
        super.onNightModeChanged(isNightMode)
        // Only a real switch after a known mode goes to the engine. Example: null→true only
        // records; true→true does nothing; true→false sends isNightMode=false with
        // enableColorChange=false.
        if (lastNightMode == null || lastNightMode == isNightMode) {
            lastNightMode = isNightMode
            return
        }
        lastNightMode = isNightMode
        val bundle = Bundle()
        bundle.putBoolean("isNightMode", isNightMode)
        bundle.putBoolean("enableColorChange", false)
        // If the card is not created yet, nothing is sent, yet lastNightMode has already moved on,
        // so this switch is not resent later.
        mCardInfo?.let {
            AppLog.debugLegacy(TAG, "onNightModeChanged")
            VivoCardManager.getInstance(context).stateChange(JSON_TEMPLATE_CARD_TYPE, NIGHT_MODE_STATE_CHANGE, bundle, mCardInfo)
        }
    }

    override fun onPopWindowSettingClicked() {
        // Opens the assistant's settings page for this card through a deep link.
        JoviAdviceSettingsDataManager.jumpAssistantByDeeplink(mContext, "assistant://vivo.com/guide?to=basebizsettingactivity&from=mirafen&parm=performance_select")
    }
    override fun refreshRecommendCard(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy(TAG, "refreshRecommendCard")
        val serviceData = cardInfo?.serviceData

        // Compares string forms. Example: with mLastServiceData null its string is "null", so any
        // non-null data counts as changed; a null cardInfo gives null serviceData, so nothing
        // happens. Non-null serviceData also makes cardInfo non-null for refreshViews.
        if (serviceData != null && serviceData.toString() != mLastServiceData.toString()) {
            mLastServiceData = serviceData
            refreshViews(cardInfo)
        }
    }

    /**
     * The empty status and the empty private data below are the values passed to CardReporter in
     * onCardCommandExtra.
     */
    override fun getCardStatus(): String {
        return ""
    }

    override fun getCardPrivateData(): String {
        return ""
    }

    /**
     * Sent as the card type in the event reported from onCardCommandExtra.
     */
    override fun getCardType(): String {
        return "27"
    }

    override fun resetCard() {
    }

    /**
     * Returning false tells the base card that this card does not use the new background style.
     */
    override fun isNewCardBg(): Boolean {
        return false
    }
}

/*
 * Keeps one recommend card of schema "OFFICIAL_EXPRESS" in step with two sources: data from a view
 * model and raw JSON given to onDataReceived. Both sources go through handleBean. It compares the
 * serialized bean with the last one handled. It then rechecks the existing card's time window and
 * exposure limit, adds a new card with a 3-second delay, updates it, or removes it. Request errors
 * go to handleError, where code "40001" removes the card and forgets the last JSON. Every removal
 * goes through removeCard, which changes the manager list, tells the listener and posts a release
 * event.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model

import android.text.TextUtils
import news.cards.RecommandCardDataManager
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean
import com.vivo.hiboard.card.cardimpl.recommandcard.officialexpress.OfficialExpressModel
import com.vivo.hiboard.card.cardimpl.recommandcard.officialexpress.OfficialExpressViewModel
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.toJson2
import com.vivo.mirafen.network.exception.ApiException
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.mirafen.util.GsonUtils
import app.event.CardTypeRelease
import event.UpdateScheduleTimeEvent
import eventbus.EventBus2
import app.card.exposure.CardExposureHelper
import app.log.AppLog
import app.threading.HeavyWorkerThread

class OfficialExpressCardModel(mDataChangeListener: CardModelListener?) : CardModelBase() {

    /**
     * Serialized last bean. Null means nothing was handled yet or it was cleared after a 40001
     * error, so the next bean cannot be taken as a duplicate.
     */
    private var lastDataJson: String? = null
    private var dataChangeListener: CardModelListener? = null
    private var viewModel: OfficialExpressViewModel? = null

    init {
        dataChangeListener = mDataChangeListener
        viewModel = createViewModel()
        // Observers are registered without a lifecycle owner, so they receive every value the view
        // model posts, whatever state any screen is in.
        viewModel?.expressData?.observeForever {
            AppLog.debugLegacy(TAG, "onChanged:$it")
            handleBean(it)
        }
        viewModel?.errorData?.observeForever {
            AppLog.debugLegacy(TAG, "getErrorData onChanged:$it")
            handleError(it)
        }
    }

    private fun createViewModel(): OfficialExpressViewModel {
        return OfficialExpressViewModel(
            BaseModuleApplication.getApplication(),
            OfficialExpressModel(BaseModuleApplication.getApplication())
        )
    }

    override fun onPackageChanged(pkgName: String?) {
        AppLog.debugLegacy(TAG, "onApplicationChanged：$pkgName")
    }

    override fun loadData(schema: String?, action: Int) {
        AppLog.debugLegacy(TAG, "getCardData:$schema action:$action")
    }

    override fun onDataReceived(data: String?) {
        AppLog.debugLegacy(TAG, "mockCreateCard：$data")
        // Both empty input and unparsable JSON end in handleBean(null), which leaves any existing
        // card as it is.
        if (TextUtils.isEmpty(data)) {
            handleBean(null)
        } else {
            try {
                handleBean(GsonUtils.fromJson(data, OfficialExpressBean::class.java))
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "mockCreateCard e=$e")
                handleBean(null)
            }
        }
    }

    override fun onLifeCycle(action: Int) {
        // 1: moving into MiraFen
        if (1 == action) {
            AppLog.debugLegacy(TAG, "getCardData:notifyLifeCycle   ACTION_MOVING_IN_MIRAFEN")
            // Each move into MiraFen triggers a fresh request; the result returns through the
            // expressData observer.
            viewModel?.requestOfficialData()
        }
    }

    override fun onPenetration(data: String?) {
        AppLog.debugLegacy(TAG, "penetrationData")
    }

    private fun handleBean(newOfficialExpressBean: OfficialExpressBean?) {
        val officialExpressCardInfo =
            RecommandCardDataManager.getInstance().findCardBySchema("OFFICIAL_EXPRESS")
        // On a duplicate, the existing card is kept only while now is within startTime to endTime
        // and exposure does not block it; otherwise it is removed. Either way the method returns
        // without an add or update.
        if (lastDataJson != null && TextUtils.equals(lastDataJson, toJson2(newOfficialExpressBean))) {
            AppLog.debugLegacy(
                TAG,
                "newOfficialExpressBean equals old ，change nothing,so return"
            )
            if (officialExpressCardInfo != null && newOfficialExpressBean != null) {
                if (DateTimeUtils.isInTimeRange(
                        newOfficialExpressBean.startTime,
                        newOfficialExpressBean.endTime
                    ) &&
                    CardExposureHelper.instance.isCardBlocked(
                        newOfficialExpressBean.recommendCardId,
                        newOfficialExpressBean.exposureNum
                    ).not()
                ) {
                    // Only a non-null empty highlights list posts the event; a null list does not.
                    if (newOfficialExpressBean.cardContent?.highlights?.isEmpty() == true) {
                        EventBus2.getDefault().post(UpdateScheduleTimeEvent())
                        AppLog.debugLegacy(TAG, "update schedule time...")
                    }
                } else {
                    AppLog.debugLegacy(
                        TAG,
                        "onCardRemoved because of exposure or expired when the same card info."
                    )
                    removeCard(officialExpressCardInfo)
                }
            }
            return
        }

        // The JSON is stored before the validity check. When the same invalid bean comes again, it
        // takes the duplicate path above and reportException is not called a second time.
        lastDataJson = toJson2(newOfficialExpressBean)
        if (newOfficialExpressBean != null) {
            // An invalid bean never touches the existing card. It only reports a null content, or
            // a content whose schedule list and highlights are both non-null and empty.
            if (newOfficialExpressBean.isCardInfoInvalid) {
                AppLog.debugLegacy(TAG, "isCardInfoInvalid true")
                val content = newOfficialExpressBean.cardContent
                if (content == null) {
                    viewModel?.reportException("Content of official card is null.")
                } else {
                    if (content.scheduleList?.isEmpty() == true && content.highlights?.isEmpty() == true) {
                        viewModel?.reportException("schedule or banner of official card is null.")
                    }
                }
                return
            }

            if (officialExpressCardInfo == null) {
                newOfficialExpressBean.schema = "OFFICIAL_EXPRESS"
                newOfficialExpressBean.requestTime = System.currentTimeMillis()
                // Beans the manager marks as ignored are neither stored nor announced.
                if (!RecommandCardDataManager.getInstance().isIgnored(newOfficialExpressBean)) {
                    val hasAddCard = RecommandCardDataManager.getInstance()
                        .addCardIfAbsent(newOfficialExpressBean)
                    if (hasAddCard && newOfficialExpressBean.isCardInfoInvalid.not()) {
                        // The manager holds the card at once, but the listener hears addCard only
                        // 3000 ms later, on the heavy worker thread.
                        HeavyWorkerThread.getInstance().postDelayed({
                            AppLog.debugLegacy(TAG, "onCardAdded")
                            dataChangeListener?.addCard(newOfficialExpressBean)
                        }, 3000)
                    }
                }
            } else {
                // An existing card is removed, with no update, when the new bean is outside its
                // time window or blocked by exposure count.
                if (!DateTimeUtils.isInTimeRange(
                        newOfficialExpressBean.startTime,
                        newOfficialExpressBean.endTime
                    ) ||
                    CardExposureHelper.instance.isCardBlocked(
                        newOfficialExpressBean.recommendCardId,
                        newOfficialExpressBean.exposureNum
                    )
                ) {
                    AppLog.debugWithThrowable(
                        TAG,
                        "onCardRemoved because of exposure or expired when update card.",
                        Throwable()
                    )
                    removeCard(officialExpressCardInfo)
                    return
                }
                AppLog.debugLegacy(
                    TAG, "onCardUpdated: " +
                            "origin cardId: ${officialExpressCardInfo.recommendCardId}, " +
                            "news cardId: ${newOfficialExpressBean.recommendCardId}"
                )
                // With existing id "A" and new id "B", card A is removed with isDependOnCard
                // false, and then B is sent as an update, not an add.
                if (!TextUtils.equals(
                        officialExpressCardInfo.recommendCardId,
                        newOfficialExpressBean.recommendCardId
                    )
                ) {
                    AppLog.debugLegacy(TAG, "onCardRemoved because of update diff cardId.")
                    removeCard(officialExpressCardInfo, false)
                }
                newOfficialExpressBean.schema = "OFFICIAL_EXPRESS"
                newOfficialExpressBean.requestTime = System.currentTimeMillis()
                dataChangeListener?.updateCard(newOfficialExpressBean)
            }
        } else {
            AppLog.debugLegacy(TAG, "news newOfficialExpressBean is null,do nothing")
        }
    }

    /**
     * Removal is applied to the manager list, then to the listener, then a CardTypeRelease event
     * for type "19" is posted. The flag is true unless the caller passes false.
     */
    private fun removeCard(cardInfo: RecommandCardInfo, isDependOnCard: Boolean = true) {
        RecommandCardDataManager.getInstance().removeFromCardList(cardInfo)
        dataChangeListener?.removeCard(cardInfo)
        EventBus2.getDefault().post(CardTypeRelease("19", isDependOnCard))
    }

    private fun handleError(error: ResponseThrowable?) {
        // Only errors caused by an ApiException are handled. Codes "10000" and "20001" only log,
        // and other codes are ignored.
        if (error?.cause != null) {
            if (error.cause is ApiException) {
                when (error.code) {
                    "10000" -> {
                        AppLog.debugLegacy(TAG, "10000 getofficialExpress error")
                    }

                    "20001" -> {
                        AppLog.debugLegacy(TAG, "20001 getofficialExpress error")
                    }

                    "40001" -> {
                        AppLog.debugLegacy(TAG, "40001 getofficialExpress error remove card")
                        val officialExpressCardInfo =
                            RecommandCardDataManager.getInstance()
                                .findCardBySchema("OFFICIAL_EXPRESS")
                        officialExpressCardInfo?.let {
                            removeCard(officialExpressCardInfo)
                            // Clearing the last JSON means that the same data arriving after this
                            // error is handled as new and can add the card again.
                            lastDataJson = null
                            AppLog.debugLegacy(TAG, "onCardRemoved because of error code 40001.")
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "OfficialExpressCardModel"
    }
}

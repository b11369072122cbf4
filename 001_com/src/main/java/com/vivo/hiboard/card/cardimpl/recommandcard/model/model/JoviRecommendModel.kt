/*
 * Turns scene-advice payloads into adds, updates and removals of recommendation cards. Payloads
 * arrive either through the databus subscription opened when the model is built or through
 * onDataReceived. processData drops a repeat of the last payload and parses the rest into a
 * JoviRecommendInfo. It reports invalid payloads back over the bus and sends type 1 to appearCard
 * and type 0 to disappearCard. Those two look up existing cards in RecommandCardDataManager's card
 * list, then its display cards, and keep that manager and the CardModelListener in step. lastData
 * is shared by both entry paths and is compared and replaced under a lock on this model.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard.model.model

import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelBase
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelListener
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviRecommendInfo
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.vipc.databus.interfaces.Subscriber
import com.vivo.vipc.databus.request.Request
import com.vivo.vipc.databus.request.Response
import kotlinx.coroutines.InternalCoroutinesApi
import news.cards.RecommandCardDataManager
import org.json.JSONException
import org.json.JSONObject

@InternalCoroutinesApi
class JoviRecommendModel(private val listener: CardModelListener): CardModelBase() {

    companion object {
        private const val TAG = "JoviRecommendModel"
        private const val PROTOCOL_SCHEMA = "SCENE_ADVICES"
        private const val ACTION_SUBSCRIBE = "getData"
        const val PARAM_SCHEMA = "schema"
        const val PARAM_ACTION = "action"
        const val PARAM_VERSION = "version"
        const val PARAM_REAL_CARD_ID = "cardId"
    }

    /**
     * Holds the last payload accepted. It is replaced before validity is checked, so an invalid
     * payload sent twice is reported only once.
     */
    private var lastData: String = ""

    /**
     * Only successful responses reach processData; failed ones are logged and dropped.
     */
    private val responseSubscriber = object : Subscriber() {
        override fun onResponse(response: Response) {
            if (response.isSuccess) {
                val data = response.stringData
                AppLog.debugLegacy(TAG, "onResponse data: $data")
                processData(data)
            } else {
                AppLog.debugLegacy(TAG, "onResponse fail ${response}")
            }
        }
    }

    init {
        // Runs during construction, which works because the responseSubscriber initialiser above
        // is declared earlier and so has already run.
        subscribe()
    }

    override fun onPackageChanged(pkgName: String?) {
        // do nothing
    }

    override fun onPenetration(data: String?) {
        // do nothing
    }

    override fun onLifeCycle(action: Int) {
        // do nothing
    }

    override fun loadData(schema: String?, action: Int) {
        // do nothing
    }

    /**
     * Empty and null payloads stop here, while processData itself only filters null.
     */
    override fun onDataReceived(data: String?) {
        if (TextUtils.isEmpty(data)) {
            return
        }
        processData(data)
    }

    private fun processData(originData: String?) {
        originData ?: return
        // This unlocked check is a quick exit for repeats. It is done again inside the lock
        // because another thread may store the same payload between the two checks.
        if (TextUtils.equals(originData, lastData)) {
            AppLog.debugLegacy(TAG, "processDataFromJovi same data return")
            return
        }
        synchronized(this) {
            if (TextUtils.equals(originData, lastData)) {
                AppLog.debugLegacy(TAG, "processDataFromJovi same data return")
                return
            }
            lastData = originData
            val info = JoviRecommendInfo(PROTOCOL_SCHEMA, originData)
            if (info.isCardInfoInvalid()) {
                AppLog.debugLegacy(TAG, "processDataFromJovi is invalid return")
                reportError(info, "error_data")
                return
            }
            // Falls back to -1 when the info has no card info. The value is used only to skip a
            // type-1 payload whose card BaseUtils already reports as added.
            val realCardId = info.getCardInfo()?.realCardId ?: -1
            // type 1: appear card, type 0: disappear card
            // 如果是新增卡片，且卡片已经添加了，则直接返回
            if (info.getType() == 1 && BaseUtils.isCardAdded(
                            realCardId,
                            BaseModuleApplication.getApplication())
            ) {
                AppLog.debugLegacy(TAG, "processDataFromJovi card is Added")
                return
            }
            AppLog.debugLegacy(TAG, "processDataFromJovi info: $info")
            // Any type other than 1 or 0 passes every check but changes nothing.
            if (info.getType() == 1) {
                appearCard(info)
            } else if (info.getType() == 0) {
                disappearCard(info)
            }
        }
    }

    /**
     * A found card with the same schema and recommend id is updated in place. A card that matched
     * only by realCardId is a different card, so it is removed from the manager and the listener
     * before the new info is added. listener.addCard runs only when addCardIfAbsent reports that
     * it added the info.
     */
    private fun appearCard(info: JoviRecommendInfo) {
        val schema = info.getSchema()
        val recommendCardId = info.getRecommendCardId()
        val realCardId = info.getCardInfo()?.realCardId
        val cardInfo: RecommandCardInfo? = findMatchingCard(schema, recommendCardId, realCardId)
        // A match that is not a JoviRecommendInfo is treated like no match, so the new info goes
        // down the plain add path.
        if (cardInfo is JoviRecommendInfo) {
            if (TextUtils.equals(cardInfo.getSchema(), info.getSchema()) && TextUtils.equals(
                            cardInfo.getRecommendCardId(), info.getRecommendCardId())
            ) {
                listener.updateCard(info)
                AppLog.debugLegacy(TAG, "appearJoviRecommendCard onCardUpdate")
            } else {
                // 这里出现了realCardId一样，但是不同的card，虽然概率很小，但是可能存在，这里只用先删除再添加
                RecommandCardDataManager.getInstance().removeFromCardList(cardInfo)
                listener.removeCard(cardInfo)
                if (RecommandCardDataManager.getInstance().addCardIfAbsent(info)) {
                    listener.addCard(info)
                }
                AppLog.debugLegacy(TAG, "appearJoviRecommendCard same card")
            }
        } else {
            if (RecommandCardDataManager.getInstance().addCardIfAbsent(info)) {
                listener.addCard(info)
                AppLog.debugLegacy(TAG, "appearJoviRecommendCard onCardAdd")
            }
        }
    }

    /**
     * Matches only by schema and recommend id, never by realCardId. A miss is only logged.
     */
    private fun disappearCard(info: JoviRecommendInfo) {
        AppLog.debugLegacy(TAG, "disappearJoviRecommendCard info: $info")
        val schema = info.getSchema()
        val recommendCardId = info.getRecommendCardId()
        val cardInfo: RecommandCardInfo? =
            findCard(schema, recommendCardId)
        if (cardInfo != null) {
            RecommandCardDataManager.getInstance().removeFromCardList(cardInfo)
            listener.removeCard(cardInfo)
        } else {
            AppLog.debugLegacy(TAG, "disappearJoviRecommendCard cardInfo is null")
        }
    }

    /**
     * 1 find in CardList
     * 2 find in DisplayCards
     * 3 return null
     */
    private fun findCard(schema: String, id: String): RecommandCardInfo? {
        RecommandCardDataManager.getInstance().getCardList().forEach { card ->
            if (TextUtils.equals(card.getSchema(), schema) && TextUtils.equals(card.getRecommendCardId(), id)) {
                return card
            }
        }
        RecommandCardDataManager.getInstance().getDisplayCards().forEach { card ->
            if (TextUtils.equals(card.getSchema(), schema) && TextUtils.equals(card.getRecommendCardId(), id)) {
                return card
            }
        }
        return null
    }

    /**
     * 1 find in CardList: equal schema / id / realCardId
     * 2 find in DisplayCards: equal schema / id / realCardId
     * 3 return null
     */
    private fun findMatchingCard(schema: String, id: String, realCardId: Int?): RecommandCardInfo? {
        // Within each list, the first card passing either test wins. For example, with card list
        // [A having realCardId 5, B having the wanted schema and id], a search with realCardId 5
        // returns A. If realCardId is null, a JoviRecommendInfo without card info also matches,
        // because null == null.
        RecommandCardDataManager.getInstance().getCardList().forEach { card ->
            if (TextUtils.equals(card.getSchema(), schema) && TextUtils.equals(card.getRecommendCardId(), id)) {
                return card
            }
            // 这里出现了realCardId一样，但是不同的card，虽然概率很小，但是可能存在
            else if (card is JoviRecommendInfo) {
                val cardId = card.getCardInfo()?.realCardId
                if (cardId == realCardId) {
                    return card
                }
            }
        }
        RecommandCardDataManager.getInstance().getDisplayCards().forEach { card ->
            if (TextUtils.equals(card.getSchema(), schema) && TextUtils.equals(card.getRecommendCardId(), id)) {
                return card
            }
            // 这里出现了realCardId一样，但是不同的card，虽然概率很小，但是可能存在
            else if (card is JoviRecommendInfo) {
                val cardId = card.getCardInfo()?.realCardId
                if (cardId == realCardId) {
                    return card
                }
            }
        }
        return null
    }

    private fun subscribe() {
        AppLog.debugLegacy(TAG, "subscribeJoviRecommend")
        // The body carries the schema, the getData action and the app version code, and replies
        // are delivered to responseSubscriber.
        val request: Request = Request.obtain("com.vivo.assistant", PROTOCOL_SCHEMA)
                .action(3) // subscribe request
                .body(buildSubscribeParams())
        request.asyncCall().onSubscribe(responseSubscriber)
    }

    private fun reportError(info: JoviRecommendInfo, action: String) {
        val data: String = buildFeedbackParams(info, action)
        // Sent with action 1 as a one-way notice, and NoopSubscriber discards any reply.
        Request
                .obtain("com.vivo.assistant", PROTOCOL_SCHEMA)
                .action(1)
                .body(data)
                .asyncCall()
                .onSubscribe(NoopSubscriber())
    }

    private fun buildFeedbackParams(info: JoviRecommendInfo, action: String): String {
        val result = JSONObject()
        try {
            result.put(PARAM_SCHEMA, PROTOCOL_SCHEMA)
            result.put(PARAM_ACTION, action)
            // The cardId field is filled with the recommend card id, not realCardId.
            result.put(PARAM_REAL_CARD_ID, info.getRecommendCardId())
            // 需要增加版本号
            result.put(
                PARAM_VERSION,
                BaseUtils.getMiraFenVersionCode(BaseModuleApplication.getApplication()))
        } catch (e: JSONException) {
            // On a JSON error the fields put so far remain, and the partial object is still
            // returned.
            AppLog.debugLegacyWithThrowable(TAG, "buildFeedbackJoviParams", e)
        }
        return result.toString()
    }

    private fun buildSubscribeParams(): String {
        val result = JSONObject()
        try {
            result.put(PARAM_SCHEMA, PROTOCOL_SCHEMA)
            result.put(PARAM_ACTION, ACTION_SUBSCRIBE)
            result.put(PARAM_VERSION, BaseUtils.getMiraFenVersionCode(BaseModuleApplication.getApplication()))
        } catch (e: JSONException) {
            AppLog.debugLegacyWithThrowable(TAG, "buildFeedbackJoviParams", e)
        }
        return result.toString()
    }

    /**
     * Ignores every response, for calls whose reply is not needed.
     */
    class NoopSubscriber : Subscriber() {
        override fun onResponse(response: Response) {
        }
    }
}

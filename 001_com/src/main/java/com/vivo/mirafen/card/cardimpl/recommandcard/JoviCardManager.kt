/*
 * Decides which recommendation cards the Jovi advice list may show, and keeps the state that list
 * shares across the process. Incoming card lists go through removeCardsBySwitch, which drops cards
 * whose schema switch is off, and through checkAndRemoveGuideCards, which keeps at most two guide
 * cards ordered by a fixed priority. Both change the caller's list in place and return that same
 * list. Switches start from code defaults, are overwritten by loadSwitches from preferences, and
 * can be changed one at a time by setCardSwitch. bindAdapter must run before recyclerView is read;
 * after it, each list delivered through postCardList rebuilds the card ids returned by getCardIds.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard

import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceAdapter
import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AccountBindingInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviAuthorizationInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingWidgetDynamicGuideInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingWidgetGuideInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import news.cards.RecommandCardDataManager

/**
 * Holds card-list state and per-schema display switches for the whole process. Switch values are
 * compared against MiraFenSettingProvider.BOOLEAN_FALSE, so any value other than BOOLEAN_FALSE
 * counts as on.
 */
object JoviCardManager {
    private const val TAG = "JoviCardManager"
    /**
     * Set only by bindAdapter; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Stays null until bindAdapter runs; hasAdapter and getCurrentCardCount read it, and the count
     * falls back to 0 while it is null.
     */
    private var adviceAdapter: JoviAdviceAdapter? = null
    /**
     * Filled by updateCardIds with one entry per card, in card order. getCardIds hands out this
     * same list, so callers see later refreshes through it.
     */
    private val recommendCardIds = mutableListOf<String>()
    /**
     * Values arrive through postCardList; the observer added in bindAdapter turns each delivered
     * list into recommendCardIds.
     */
    private var cardListLiveData: MutableLiveData<ArrayList<RecommandCardInfo>> = MutableLiveData()
    /**
     * Looked up once, when the object is first accessed. The cast throws if the lookup returns
     * null or another type, so the "mainapp" service has to be registered before this object is
     * touched.
     */
    private val mainAppService: IMainAppModuleService = ServiceManager2.getInstance()
        .findService("mainapp") as IMainAppModuleService
    /**
     * getCardList returns this same instance, so every caller shares its contents and can change
     * them.
     */
    private val cardList: ArrayList<RecommandCardInfo> = ArrayList()

    /**
     * These defaults hold only until loadSwitches or setCardSwitch replaces them. getCardSwitch
     * returns iotThirdCardSwitch, but removeCardsBySwitch never checks it.
     */
    private var iotCardSwitch: Int = MiraFenSettingProvider.BOOLEAN_TRUE
    // SDK版本30以上默认为false
    private var iotThirdCardSwitch = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) MiraFenSettingProvider.BOOLEAN_FALSE else MiraFenSettingProvider.BOOLEAN_TRUE

    private var trainSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var flightSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var hotelSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var meetingSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var filmSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var scheduleSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var commuterSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var expressSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var citySwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var parkingSwitch = MiraFenSettingProvider.BOOLEAN_TRUE
    private var performanceSwitch = MiraFenSettingProvider.BOOLEAN_TRUE

    /**
     * Leaves at most two guide cards in curShowCardList: the best non-norsabex2 guide card and the
     * norsabex2 card. The list is changed in place, and removed cards are also dropped from
     * RecommandCardDataManager.
     */
    private fun prioritizeGuideCards(
        curShowCardList: MutableList<RecommandCardInfo>,
        curShowGuideCardInfoList: List<RecommandCardInfo>
    ) {
        //处理 优先级对比
        var jovitricardTempInfoHigest: RecommandCardInfo? = null
        // Stays null when no guide card carries the norsabex2 flag. In that case no card is moved,
        // but the guide cards other than the best one are still removed.
        var umeRecommendCardInfo: RecommandCardInfo? = null

        // The loop does not break, so if several cards carry the flag the last one is kept and the
        // earlier ones fall into the removal loop at the end.
        for (recommandCardInfo in curShowGuideCardInfoList) {
            if (recommandCardInfo.isNorsabex2GudieInfo) {
                umeRecommendCardInfo = recommandCardInfo
            }
        }

        AppLog.debugLegacy(TAG, "checkGuideCardShowByPriority")
        // Starts above every index getGuideCardPriorityIndex returns (-1 to 4), so the first
        // non-norsabex2 guide card always becomes the candidate. The comparison is strict, so on a
        // tie the earlier card in the list wins.
        var highestPriorityIndex = 6

        // 寻找除umetrip2以外优先级最高的cardInfo
        for (cardInfo in curShowGuideCardInfoList) {
            if (cardInfo.isNorsabex2GudieInfo) {
                continue
            }
            // Every card reaching this line passed filterGuideCards, so the index is always
            // between 0 and 4, never -1.
            val priorityIndex = getGuideCardPriorityIndex(cardInfo)
            if (priorityIndex < highestPriorityIndex) {
                highestPriorityIndex = priorityIndex
                jovitricardTempInfoHigest = cardInfo
            }
        }

        // 判断umetrip2的优先级并处理
        if (umeRecommendCardInfo != null) {
            // A lower index means a higher priority. The best card is placed right after norsabex2
            // when norsabex2 ranks higher, otherwise right before it.
            val umeRecommendCardPriorityIndex = getGuideCardPriorityIndex(umeRecommendCardInfo)
            if (umeRecommendCardPriorityIndex < highestPriorityIndex) {
                AppLog.debugLegacy(TAG, "checkGuideCardShowByPriority: Norsabex2GudieInfo prirotiy greater than highestPriorityInfo")
                if (jovitricardTempInfoHigest != null) {
                    // The card is removed first, so the indexOf below sees the shortened list.
                    // Example: [B, A, N] with B best and N ranked higher. Removing B gives [A, N],
                    // indexOf(N)+1 is 2, and the result is [A, N, B]. A is then dropped by the
                    // final loop, leaving [N, B].
                    curShowCardList.remove(jovitricardTempInfoHigest)
                    curShowCardList.add(
                        curShowCardList.indexOf(umeRecommendCardInfo) + 1,
                        jovitricardTempInfoHigest
                    )
                }
            } else {
                AppLog.debugLegacy(TAG, "checkGuideCardShowByPriority: Norsabex2GudieInfo prirotiy less than highestPriorityInfo")
                if (jovitricardTempInfoHigest != null) {
                    // This branch also covers a tie. Example: [N, A, B] with B best and N not
                    // ranked higher. Removing B gives [N, A], indexOf(N) is 0, and the result is
                    // [B, N, A]. The final loop then drops A, leaving [B, N].
                    curShowCardList.remove(jovitricardTempInfoHigest)
                    curShowCardList.add(
                        curShowCardList.indexOf(umeRecommendCardInfo),
                        jovitricardTempInfoHigest
                    )
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "checkGuideCardShowByPriority: has no norsabex2 guide card!!!")
        }

        // 将除去最高优先级卡片以外的引导卡都删掉(norsabex2 除外)
        for (cardInfo in curShowGuideCardInfoList) {
            // The match uses equals, so any card equal to the best card or to the norsabex2 card
            // is also kept.
            if (cardInfo == jovitricardTempInfoHigest || cardInfo == umeRecommendCardInfo) {
                continue
            }
            curShowCardList.remove(cardInfo)
            // Each discarded guide card is removed both from the caller's list and from the shared
            // RecommandCardDataManager list, so the effect reaches beyond this call.
            RecommandCardDataManager.getInstance().removeFromCardList(cardInfo)
        }
    }

    /**
     * Collects guide cards in their list order and leaves the input unchanged. The norsabex2 card
     * is included only if it also matches one of these conditions. The order matters because
     * prioritizeGuideCards breaks ties by it.
     */
    private fun filterGuideCards(curShowCardList: List<RecommandCardInfo>): List<RecommandCardInfo> {
        AppLog.debugLegacy(TAG, "hasGuideCard ")
        val curShowGuideCardInfoList = mutableListOf<RecommandCardInfo>()
        for (recommandCardInfo in curShowCardList) {
            // Null elements are skipped instead of being tested against the conditions below.
            if (recommandCardInfo == null) {
                continue
            }

            when {
                // These conditions are the same set that getGuideCardPriorityIndex ranks, so every
                // collected card receives an index from 0 to 4.
                recommandCardInfo is JoviAuthorizationInfo ||
                        recommandCardInfo.isExpressGuideInfo ||
                        recommandCardInfo.isThirdBluetoothAuthorizationInfo ||
                        recommandCardInfo is ParkingWidgetGuideInfo ||
                        recommandCardInfo is AccountBindingInfo ||
                        recommandCardInfo is ParkingWidgetDynamicGuideInfo -> {
                    curShowGuideCardInfoList.add(recommandCardInfo)
                }
            }

        }
        AppLog.debugLegacy(TAG, "curShowGuideCardList : $curShowGuideCardInfoList")
        return curShowGuideCardInfoList
    }

    /**
     * 返回 引导卡 的优先级索引，值越小优先级越高
     * @return -1 非管理的引导卡； 0 Jovi授权； 1 快递引导； 2 停车引导； 3 账户绑定； 4 三方蓝牙授权
     */
    private fun getGuideCardPriorityIndex(recommandCardInfo: RecommandCardInfo): Int {
        // Remains -1 only for a card that matches none of the branches below.
        var priorityIndex = -1

        // Branches are tried in order and the first match wins. A JoviAuthorizationInfo that also
        // reports isExpressGuideInfo therefore gets 0, not 1.
        when {
            recommandCardInfo is JoviAuthorizationInfo -> {
                priorityIndex = 0
            }
            recommandCardInfo.isExpressGuideInfo -> {
                priorityIndex = 1
            }
            // Both parking guide types share index 2. When both are present, the one earlier in
            // the list wins the strict comparison in prioritizeGuideCards.
            recommandCardInfo is ParkingWidgetGuideInfo -> {
                priorityIndex = 2
            }
            recommandCardInfo is ParkingWidgetDynamicGuideInfo -> {
                priorityIndex = 2
            }
            recommandCardInfo is AccountBindingInfo -> { //账户绑定
                priorityIndex = 3
            }
            recommandCardInfo.isThirdBluetoothAuthorizationInfo -> {
                priorityIndex = 4
            }
        }
        AppLog.debugLegacy(TAG, "getGuideCardPriorityIndex : $priorityIndex")

        return priorityIndex
    }

    /**
     * Rebuilds the id list from scratch for each delivered value, with one entry per card so
     * positions line up with the card list.
     */
    private fun updateCardIds(list: java.util.ArrayList<RecommandCardInfo>) {
        recommendCardIds.clear()
        if (list.size > 0) {
            for (i in 0 until list.size) {
                // A null recommendCardId is stored as "" instead of being skipped, which keeps the
                // one-to-one position match.
                recommendCardIds.add(if (list[i].recommendCardId == null) "" else list[i].recommendCardId)
            }
        }
    }

    /**
     * 检查是否需要移除引导卡卡片
     * @return 处理后的卡片列表
     */
    fun checkAndRemoveGuideCards(recommendCardInfoList: MutableList<RecommandCardInfo>): List<RecommandCardInfo> {
        //处理 优先级对比
        if (recommendCardInfoList.isNullOrEmpty()) {
            // Empty input is returned unchanged without being scanned.
            AppLog.debugLegacy(TAG, "checkRemoveCard:afterHandleRecommendCardInfoList.isNullOrEmpty()")
            return recommendCardInfoList
        }

        val curShowGuideCardInfoList = filterGuideCards(recommendCardInfoList)

        // With zero or one guide card there is nothing to rank, so the list is left as it came in.
        if (curShowGuideCardInfoList.isNullOrEmpty() || curShowGuideCardInfoList.size == 1) {
            AppLog.debugLegacy(TAG, "No guide card currently exists or exist one guide card")
        } else {
            // Changes recommendCardInfoList in place. The value returned below is the same list
            // object, now holding at most two guide cards.
            prioritizeGuideCards(recommendCardInfoList, curShowGuideCardInfoList)
        }

        return recommendCardInfoList
    }

    /**
     * 获取卡片的设置项(默认开)
     */
    fun getCardSwitch(cardSchema: String): Int {
        // Some switches serve several schemas: "MEETING" and "mul_meeting" both read
        // meetingSwitch, and "SCHEDULE" and "MULTI_SCHEDULE" both read scheduleSwitch.
        when(cardSchema) {
            "IOT" -> return iotCardSwitch
            "IOT_THIRD" -> return iotThirdCardSwitch
            "TRAIN" -> return trainSwitch
            "FLIGHT" -> return flightSwitch
            "HOTEL" -> return hotelSwitch
            "MEETING", "mul_meeting" -> return meetingSwitch
            "FILM" -> return filmSwitch
            "SCHEDULE", "MULTI_SCHEDULE" -> return scheduleSwitch
            "biz_hb_commuter" -> return commuterSwitch
            "EXPRESS_MAIN" -> return expressSwitch
            "CITY" -> return citySwitch
            "PARKING" -> return parkingSwitch
            "PERFORMANCE" -> return performanceSwitch
            else -> { }// 默认开
        }
        // Any schema not listed above reads as BOOLEAN_TRUE here. That includes "UME", "UME2" and
        // "CHINARAILWAY", which removeCardsBySwitch does filter through the flight and train
        // switches.
        return MiraFenSettingProvider.BOOLEAN_TRUE
    }

    /**
     * 获取当前展示的卡片数量
     */
    fun getCurrentCardCount(): Int = adviceAdapter?.getShowList()?.size ?: 0

    /**
     * 获取当前卡片Id，内部更新，外部调用
     */
    fun getCardIds(): List<String> {
        // Returns the internal list itself, not a copy; its contents change whenever updateCardIds
        // runs.
        return recommendCardIds
    }

    fun getCardList(): ArrayList<RecommandCardInfo> {
        return cardList
    }

    /**
     * 获取RecommandCardInfo的LiveDataList
     */
    fun getCardListLiveData(): MutableLiveData<ArrayList<RecommandCardInfo>> {
        // The same LiveData instance is returned on every call, so observers added here and the
        // one added in bindAdapter see the same posts.
        return cardListLiveData
    }

    /**
     * Overwrites the in-memory defaults with the values stored under "mirafen_setting_prefs".
     * parkingSwitch is not read here and keeps its current value.
     */
    fun loadSwitches(context: Context) {
        // Each switch is read from the "mirafen_setting_prefs" file under its own key. The read
        // replaces the code default even when the key is missing, taking whatever PrefsUtils
        // returns in that case.
        iotCardSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "vhome_switch"
        )
        // The IOT_THIRD switch is stored under "third_bluetooth_battery", so its SDK-based default
        // lasts only until this method runs.
        iotThirdCardSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "third_bluetooth_battery"
        )
        trainSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_train_switch"
        )
        flightSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_flight_switch"
        )
        hotelSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_hotel_switch"
        )
        meetingSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_meeting_switch"
        )
        filmSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_film_switch"
        )
        scheduleSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_schedule_switch"
        )
        commuterSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_commuter_switch"
        )
        expressSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_express_switch"
        )
        citySwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "jovi_advice_city_switch"
        )
        performanceSwitch = PrefsUtils.getIntPreference(
            context, "mirafen_setting_prefs",
            "performance_switch"
        )
    }

    /**
     * Becomes true once bindAdapter has run; nothing in this object sets adviceAdapter back to
     * null.
     */
    fun hasAdapter(): Boolean = adviceAdapter != null

    fun postCardList(infos: java.util.ArrayList<RecommandCardInfo>) {
        // An empty list is never posted, so observers keep the previous card ids instead of
        // clearing them.
        if (infos.isNotEmpty()) {
            // postValue hands the list to the main thread asynchronously. If several lists are
            // posted before delivery, observers receive only the last one.
            cardListLiveData.postValue(infos)
        }
    }

    // 情景预测过滤掉不符合要求的卡片
    fun removeCardsBySwitch(recommendCardInfoList: MutableList<RecommandCardInfo>): List<RecommandCardInfo> {
        // Empty input is returned untouched; the log text is the same one checkAndRemoveGuideCards
        // uses.
        if (recommendCardInfoList.isNullOrEmpty()) {
            AppLog.debugLegacy(TAG, "checkRemoveCard:afterHandleRecommendCardInfoList.isNullOrEmpty()")
            return recommendCardInfoList
        }
        // Cards are removed through the iterator so that deletion is allowed during the walk;
        // removing from the list directly would typically throw ConcurrentModificationException on
        // the next step.
        val iterator = recommendCardInfoList.iterator()
        while (iterator.hasNext()) {
            val schema = iterator.next().schema
            // Matching is exact and case-sensitive. Aliases share switches: "UME", "UME2" and
            // "FLIGHT" all follow flightSwitch, and "CHINARAILWAY" follows trainSwitch. Unlisted
            // schemas, including "IOT_THIRD" and a null schema, fall to the else branch and the
            // card stays.
            when(schema) {
                "IOT" -> {
                    if (iotCardSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy(
                            TAG,
                            "removeCardInOriginalListListBySchema cardSchema is $schema; iotCardSwitch = false"
                        )

                        iterator.remove()
                    }
                }
                "TRAIN", "CHINARAILWAY" -> {
                    if (trainSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "UME", "UME2", "FLIGHT" -> {
                    if (flightSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "HOTEL" -> {
                    if (hotelSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "MEETING", "mul_meeting" -> {
                    if (meetingSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "FILM" -> {
                    if (filmSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "SCHEDULE",
                "MULTI_SCHEDULE" -> {
                    if (scheduleSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "biz_hb_commuter" -> {
                    if (commuterSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "EXPRESS_MAIN" -> {
                    if (expressSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "CITY" -> {
                    if (citySwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "PARKING" -> {
                    // Only setCardSwitch with "PARKING" can turn this off; until that call,
                    // parking cards are always kept.
                    if (parkingSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")

                        iterator.remove()
                    }
                }
                "PERFORMANCE" -> {
                    if (performanceSwitch == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        AppLog.debugLegacy("JoviCardManager","removeCardInOriginalListListBySchema cardSchema is $schema; cardSwitch = false")
                        iterator.remove()
                    }
                }
                else -> {} // do nothing
            }
        }
        // Returns the same list object, now without the switched-off cards.
        return recommendCardInfoList
    }

    /**
     * Call this once the adapter and the RecyclerView exist. Until then, recyclerView is
     * uninitialized and getCurrentCardCount reports 0.
     */
    fun bindAdapter(adapter: JoviAdviceAdapter, recyclerView: RecyclerView) {
        adviceAdapter = adapter
        this.recyclerView = recyclerView

        // observeForever has no lifecycle owner, and nothing here removes the observer. It stays
        // registered and runs on the main thread for each delivered list.
        getCardListLiveData().observeForever {
            // Replaces the contents of the list that getCardIds returns, using the delivered
            // cards.
            updateCardIds(it)
        }
    }

    /**
     * 更新指定类型卡片的设置项
     * @param cardSwitch 开关的值
     * @param cardSchema 卡片的唯一标识
     */
    fun setCardSwitch(cardSwitch: Int, cardSchema: String) {
        // Updates only the in-memory value; nothing here writes preferences, so a later
        // loadSwitches call overwrites every switch except parking. Unknown schemas are ignored,
        // and aliases such as "mul_meeting" change the same field as "MEETING".
        when(cardSchema) {
            "IOT" -> iotCardSwitch = cardSwitch
            "IOT_THIRD" -> iotThirdCardSwitch = cardSwitch
            "TRAIN" -> trainSwitch = cardSwitch
            "FLIGHT" -> flightSwitch = cardSwitch
            "HOTEL" -> hotelSwitch = cardSwitch
            "MEETING", "mul_meeting" -> meetingSwitch = cardSwitch
            "FILM" -> filmSwitch = cardSwitch
            "SCHEDULE", "MULTI_SCHEDULE" -> scheduleSwitch = cardSwitch
            "biz_hb_commuter" -> commuterSwitch = cardSwitch
            "EXPRESS_MAIN" -> expressSwitch = cardSwitch
            "CITY" -> citySwitch = cardSwitch
            "PARKING" -> parkingSwitch = cardSwitch
            "PERFORMANCE" -> performanceSwitch = cardSwitch
            else -> { }
        }
    }
}

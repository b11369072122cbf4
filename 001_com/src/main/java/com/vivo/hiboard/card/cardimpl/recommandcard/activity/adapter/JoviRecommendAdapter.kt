/*
 * Adapts the list of recommendation cards shown by the Jovi recommendation activity to a
 * RecyclerView, with each row's root view being a BaseRecommandCard. The constructor and
 * updateData filter the incoming list through JoviCardManager and submit a copy to ListAdapter.
 * From there, getItemViewType turns each item's schema string into a numeric view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder refreshes the card from
 * dataList while recording it in cardsById. View types come from the ListAdapter snapshot
 * (currentList), but binding reads the private dataList, so the two must stay aligned.
 * reportExposure sends one exposure event per newly visible card, and unregisterCardEventBuses
 * releases the cards recorded during binding.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard.activity.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.DataReporter
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.accountbindingcard.AccountBindingCard
import com.vivo.hiboard.card.recommandcard.activity.JoviRecommendActivity
import com.vivo.hiboard.card.recommandcard.activity.widget.JoviRecommendRecyclerView
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultiJoviCalendarNoteInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.UmeInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.OperationContainerCard
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.utils.common.VibrateUtils
import com.vivo.hiboard.widgetcard.R
import news.cards.RecommandCardDataManager

/**
 * The context must be a JoviRecommendActivity: it is cast at construction and that activity's
 * lifecycle observes every bound card. The caller's dataList becomes the adapter's own list by
 * reference, not by copy.
 */
class JoviRecommendAdapter(
    private val context: Context,
    private var recyclerView: JoviRecommendRecyclerView,
    dataList: MutableList<RecommandCardInfo>,
    likeList: MutableList<RecommandCardInfo>
) : ListAdapter<RecommandCardInfo, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<RecommandCardInfo>() {
        /**
         * Item identity is the equals() of RecommandCardInfo, so whether a replaced item counts as
         * the same row depends on how that class defines equality.
         */
        override fun areItemsTheSame(
            oldItem: RecommandCardInfo, newItem: RecommandCardInfo
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * Contents count as unchanged only for two UmeInfo items whose recommend card ids match.
         * For example, two equal FLIGHT items give false, so DiffUtil reports a change for every
         * matched non-UME row on each submitList, and those rows are rebound.
         */
        override fun areContentsTheSame(
            oldItem: RecommandCardInfo, newItem: RecommandCardInfo
        ): Boolean {
            if (oldItem is UmeInfo && newItem is UmeInfo) {
                return TextUtils.equals(oldItem.getRecommendCardId(), newItem.getRecommendCardId())
            }
            return false
        }

        /**
         * The payload is the new item, but only the two-argument onBindViewHolder is overridden
         * here. RecyclerView's default three-argument bind ignores payloads and calls it, so a
         * change always does a full refresh.
         */
        override fun getChangePayload(oldItem: RecommandCardInfo, newItem: RecommandCardInfo): Any? {
            return newItem
        }
    }
) {
    // Source list for binding and for the flight, train, schedule and parking lookups. It is
    // replaced by updateData only after the new snapshot is committed.
    private var dataList: MutableList<RecommandCardInfo> = ArrayList()
    private var guessLikeList: MutableList<RecommandCardInfo> = ArrayList()

    // Maps a recommend card id to the card view most recently bound with it. A later bind with the
    // same id overwrites the entry, and insertion order is kept for iteration.
    private val cardsById: MutableMap<String, BaseRecommandCard> = LinkedHashMap()

    // Ids reported by the last reportExposure pass that reported anything. The list is replaced as
    // a whole rather than appended, so it holds only that pass's ids.
    private var exposedCardIds: MutableList<String> = arrayListOf()

    // Clamped visible range of the last reportExposure pass that went past the early exits.
    // Together with a non-empty exposedCardIds, it suppresses repeated calls for an unchanged
    // range.
    private var lastFirstPosition: Int = -1
    private var lastLastPosition: Int = -1

    private final val activity: JoviRecommendActivity = context as JoviRecommendActivity

    // Looked up by the "mainapp" name and may be null. When it is null, the news full-screen check
    // in reportExposure is skipped and reporting goes ahead.
    private val mainAppService :IMainAppModuleService?

    init {
        mainAppService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
        this.dataList = dataList
        this.guessLikeList = arrayListOf()
        this.dataList.addAll(guessLikeList)

        // Filtering runs before submitList so the first snapshot never contains the removed cards.
        // Because this is the first submission, ListAdapter sets the list at once without diffing.
        JoviCardManager.removeCardsBySwitch(this.dataList)
        JoviCardManager.checkAndRemoveGuideCards(this.dataList)
        // toList() hands ListAdapter its own copy, so later changes to dataList do not alter
        // currentList.
        submitList(this.dataList.toList())

    }

    // Exact, case-sensitive match of the schema, so "mul_meeting" and "biz_hb_commuter" must
    // arrive in lower case. Any other string yields -1, which onCreateViewHolder's fallback turns
    // into a title-layout TitleItemHolder. Type 0 is never produced here; getItemViewType reserves
    // it for the guess-like title row.
    private fun viewTypeForSchema(schema: String): Int {
        when (schema) {
            "FLIGHT" -> return 1

            "UME" -> return 18

            "TONGCHENG_GRABBING" -> return 16

            "TRAIN" -> return 2

            "EXPRESS_MAIN" -> return 4

            "mul_meeting" -> return 3

            "MULTI_SCHEDULE" -> return 9

            "CITY" -> return 6

            "PARKING" -> return 5

            "FILM" -> return 11

            "HOTEL" -> return 10

            "IOT" -> return 15

            "ANT_FOREST" -> return 8

            "biz_hb_commuter" -> return 12

            "JOVI_GUIDE" -> return 7

            "ACCOUNT_BINDING" ->return 14

            "OPERATION" ->return 19

            "SCENE_ADVICES" -> return 17

            "OFFICIAL_EXPRESS" ->  return 20

            "SCHEDULE_GUIDE" ->  return 21

            "UME2" -> return 22

            "PARKING_WIDGET_GUIDE"->return 23

            "PARKING_WIDGET_DYNAMIC_GUIDE" -> return 24

            "GUOTIE" -> return 25

            "JOVI_ADVICE_UPGRADE_GUIDE" -> return 26

            "PERFORMANCE" -> return 27

            "CHINARAILWAY" -> return 28

            else -> return -1
        }
    }

    // With exposedCardIds empty, the same-range shortcut in reportExposure no longer applies, so
    // the next call reports every visible card again.
    fun clearExposeIdList() {
        AppLog.debugLegacy(TAG, "clear expose id list")
        exposedCardIds.clear()
    }

    // Rows past the data list exist only while guessLikeList has entries. For example, with 3 data
    // items and 2 guess-like items, positions 0–2 are typed by schema, 3 is the title (0), and 4–5
    // get 14, the same view type used for "ACCOUNT_BINDING".
    override fun getItemViewType(position: Int): Int {
        if ((guessLikeList.size > 0) && (position >= dataList.size)) {
            // the position right after the data list holds the guess-like title
            if (position == dataList.size) {
                return 0
            }
            return 14
        }
        // The schema comes from currentList, the committed snapshot, not from dataList.
        val schema: String = currentList[position].schema
        return viewTypeForSchema(schema)
    }

    override fun getItemCount(): Int {
        // The extra row is the guess-like title, which has no entry in currentList.
        return if ((guessLikeList.size > 0)) currentList.size + 1 else currentList.size
    }


    // Picks a layout per view type and wraps it in a holder. Every JoviItemHolder layout must have
    // a BaseRecommandCard root, because the holder casts itemView. The layout for flight (1),
    // train (2) and multi-schedule (9) depends on a version number read from dataList. Because
    // holders of one type are recycled across items, that choice effectively holds for every row
    // of that type.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                val flightCardItemView: View? =
                    LayoutInflater.from(context).inflate(
                        R.layout.jovicard_flightcard_layout, parent, false
                    )
                // The loop does not break, so the last FLIGHT item wins: with versions 0 then 2,
                // version 2 selects the new layout. With no FLIGHT item, the default-constructed
                // info's version decides.
                var flightCardInfo: FlightRecommandCardInfo = FlightRecommandCardInfo()
                for (info in dataList) {
                    if ("FLIGHT" == info.getSchema()) {
                        flightCardInfo = info as FlightRecommandCardInfo
                    }
                }
                var flightCardView: View? = null
                // Any version of 1 or more selects the newer layout.
                if (1 <= flightCardInfo.version) {
                    flightCardView = LayoutInflater.from(context).inflate(
                        R.layout.jovicard_flightcard_layout_new, parent, false
                    )
                } else {
                    flightCardView = LayoutInflater.from(context).inflate(
                        R.layout.jovicard_flightcard_layout, parent, false
                    )
                }
                holder = JoviItemHolder(flightCardView!!)
            }

            2 -> {
                val trainCardItemView: View? =
                    LayoutInflater.from(context).inflate(R.layout.os_train_card_layout, parent, false)
                // The same last-match rule as for flights applies to TRAIN items.
                var trainCardInfo: TrainRecommandCardInfo = TrainRecommandCardInfo()
                for (info in dataList) {
                    if ("TRAIN" == info.getSchema()) {
                        trainCardInfo = info as TrainRecommandCardInfo
                    }
                }
                var trainCardView: View? = null
                if (1 <= trainCardInfo.version) {
                    trainCardView = LayoutInflater.from(context).inflate(
                        R.layout.os_train_card_layout_new, parent, false
                    )
                } else {
                    trainCardView = LayoutInflater.from(context).inflate(
                        R.layout.os_train_card_layout, parent, false
                    )
                }
                holder = JoviItemHolder(trainCardView!!)
            }

            3 -> {
                val meetingView: View? = LayoutInflater.from(context).inflate(
                    R.layout.meeting_recommand_card_view, parent, false
                )
                holder = JoviItemHolder(meetingView!!)
            }

            4 -> {
                val expressCardItemView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovicard_express_card_layout, parent, false
                )
                holder = JoviItemHolder(expressCardItemView!!)
            }

            5 -> {
                val parkingCardView: View? = LayoutInflater.from(context).inflate(
                    R.layout.parking_recommand_card_view, parent, false
                )
                holder = JoviItemHolder(parkingCardView!!)
            }

            6 -> {
                val cityCardView: View? = LayoutInflater.from(context).inflate(
                    R.layout.city_recommend_view, parent, false
                )
                holder = JoviItemHolder(cityCardView!!)
            }

            25 -> {
                val guotieView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovicard_guotie_traincard_layout, parent, false
                )
                holder = JoviItemHolder(guotieView!!)
            }

            28 -> {
                val railWayView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovicard_12306_traincard_layout, parent, false
                )
                holder = JoviItemHolder(railWayView!!)
            }

            19 -> {
                val operationContainerCardView =  LayoutInflater.from(context).inflate(
                    R.layout.jovicard_operation_area, parent, false
                )
                holder = JoviItemHolder(operationContainerCardView!!)
            }

            14 -> {
                val accountBindingCardView =  LayoutInflater.from(context).inflate(
                    R.layout.jovicard_account_anthorization_card_layout, parent, false
                )
                holder = JoviItemHolder(accountBindingCardView!!)
            }

            18 -> {
                val umeCardItemView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovi_ume_card_layout, parent, false
                )
                holder = JoviItemHolder(umeCardItemView!!)
            }

            22 ->{
                val flightHisCardItemView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovicard_norsabex_flightcard_layout, parent, false
                )
                holder = JoviItemHolder(flightHisCardItemView!!)
            }
            16 -> {
                val cityCardView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovi_hybrid_card_layout, parent, false
                )
                holder = JoviItemHolder(cityCardView!!)
            }

            15 -> {
                val iotCardItemView: View? = LayoutInflater.from(context).inflate(
                    R.layout.iot_recommend_card_layout, parent, false
                )
                holder = JoviItemHolder(iotCardItemView!!)
            }

            20 -> {
                val officialExpressView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovicard_official_express_layout, parent, false
                )
                holder = JoviItemHolder(officialExpressView!!)
            }
            27 -> {
                val view: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovicard_performance_card_layout, parent, false
                )
                holder = JoviItemHolder(view!!)
            }

            9 -> {
                // The last MULTI_SCHEDULE item in dataList decides the layout. Its version must be
                // at least JoviCalendarNoteInfo.CALENDAR_SUPPORT_CROSS_TIMEZONE_VERSION for the
                // cross-time-zone layout.
                var scheduleCardInfo : MultiJoviCalendarNoteInfo = MultiJoviCalendarNoteInfo()
                for (info in dataList) {
                    if ("MULTI_SCHEDULE" == info.getSchema()) {
                        scheduleCardInfo = info as MultiJoviCalendarNoteInfo
                    }
                }
                var scheduleView: View? = null
                if (JoviCalendarNoteInfo.CALENDAR_SUPPORT_CROSS_TIMEZONE_VERSION <= scheduleCardInfo.version) {
                    scheduleView = LayoutInflater.from(context).inflate(
                        R.layout.jovi_calendar_schedule_card_cross_time_zone_layout, parent, false
                    )
                } else {
                    scheduleView = LayoutInflater.from(context).inflate(
                        R.layout.jovi_calendar_schedule_card_layout, parent, false
                    )
                }
                holder = JoviItemHolder(scheduleView!!)
            }

            21 -> {
                //日程引导卡
                val scheduleGuideView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovi_calendar_schedule_guide_card_layout, parent, false
                )
                holder = JoviItemHolder(scheduleGuideView!!)
            }

            23 -> {
                val widgetCardView: View? = LayoutInflater.from(context).inflate(
                    R.layout.parking_widget_guide_card_layout, parent, false
                )
                holder = JoviItemHolder(widgetCardView!!)
            }

            24->{
                val dynamicView: View? = LayoutInflater.from(context).inflate(
                    R.layout.parking_widget_dynamic_guide_card_layout, parent, false
                )
                holder = JoviItemHolder(dynamicView!!)
            }

            26 -> {
                val upgradeView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovicard_jovi_upgrade_guide_layout, parent, false
                )
                holder = JoviItemHolder(upgradeView!!)
            }

            11 -> {
                val filmCardView: View? = LayoutInflater.from(context).inflate(
                    R.layout.film_recommand_card_view, parent, false
                )
                holder = JoviItemHolder(filmCardView!!)
            }

            10 -> {
                val hotelCardView = LayoutInflater.from(context).inflate(
                    R.layout.hotel_card_layout, parent, false
                )
                holder = JoviItemHolder(hotelCardView!!)
            }

            12 -> {
                val commuterCardView = LayoutInflater.from(context).inflate(
                    R.layout.commuter_card_layout, parent, false
                )
                holder = JoviItemHolder(commuterCardView!!)
            }

            8 -> {
                val antForestCardView = LayoutInflater.from(context).inflate(
                    R.layout.ant_forest_card_layout, parent, false
                )
                holder = JoviItemHolder(antForestCardView!!)
            }

            7 -> {
                val authorizationView = LayoutInflater.from(context).inflate(
                    R.layout.jovi_authorization_layout, parent, false
                )
                holder = JoviItemHolder(authorizationView!!)
            }

            17 -> {
                val sceneAdviceView = LayoutInflater.from(context).inflate(R.layout.jovi_recommend_card_layout, parent, false)
                holder = JoviItemHolder(sceneAdviceView!!)

            }
            else -> {
                // Covers the title type 0, unknown schemas (-1) and any type without a case above.
                // All of them get the title layout and a TitleItemHolder, which onBindViewHolder
                // does not bind.
                AppLog.debugLegacy(TAG, "onCreateViewHolder invalid viewtype")
                val invalidView: View? = LayoutInflater.from(context).inflate(
                    R.layout.jovi_recommend_activity_title_item_layout, parent, false
                )
                holder = TitleItemHolder(invalidView!!)
            }
        }
        val view = holder.itemView
        // Haptic feedback is disabled on every created row view, whatever its type.
        VibrateUtils.disableHapticFeedback(view)
        return holder
    }

    // Scans dataList rather than currentList and returns true as soon as any item has the
    // "PARKING" schema.
    fun hasParkingCard(): Boolean {
        for (info in dataList) {
            if (TextUtils.equals(info.getSchema(), "PARKING")) {
                return true
            }
        }
        return false
    }

    /**
     * 上报Expose数据
     */
    fun reportExposure(firstVisiblePosition: Int, lastVisiblePosition: Int) {
        // Exposure is skipped when the list is empty, when first and last positions are equal, or
        // while the news page is full screen.
        AppLog.debugLegacy(TAG, "firstPosition: " + firstVisiblePosition + ", lastPosition: " + lastVisiblePosition)
        if (dataList.size == 0 || firstVisiblePosition == lastVisiblePosition) {
            return
        }
        mainAppService?.let {
            if (it.isNewsFullScreenState) {
                AppLog.debugLegacy(TAG, " news is full screen, return!")
                return
            }
        }
        // The range is clamped to [0, itemCount - 1] before comparison, so a call with -1..10 on 5
        // items is stored as 0..4.
        var firstPosition = firstVisiblePosition
        var lastPosition = lastVisiblePosition
        if (firstPosition < 0) {
            firstPosition = 0
        }

        if (lastPosition > itemCount - 1) {
            lastPosition = itemCount - 1
        }

        // An unchanged range is ignored only if something has been reported before; after
        // clearExposeIdList the same range is processed again.
        if (firstPosition == lastFirstPosition && lastPosition == lastLastPosition && exposedCardIds.isNotEmpty()) {
            AppLog.debugLegacy(TAG, "reportHotSearchListExpose same return")
            return
        }

        lastFirstPosition = firstPosition
        lastLastPosition = lastPosition

        val exposedCardIdsTmp: MutableList<String> = ArrayList()
        for (position in firstPosition..lastPosition) {
            // The attached child is found by subtracting the caller's unclamped
            // firstVisiblePosition from the adapter position.
            val view = recyclerView.getChildAt(position - firstVisiblePosition)
            if (view is BaseRecommandCard) {
                val recommandCard = view
                // Rows that are not a BaseRecommandCard are skipped, and so are cards with no
                // info, with an id already in exposedCardIds, or with a blank id. Each card is
                // therefore reported at most once while its id stays in the set.
                if (recommandCard.recommendCardInfo == null
                    || exposedCardIds.contains(recommandCard.recommendCardInfo.recommendCardId)) continue
                val id: String? = recommandCard.recommendCardInfo.recommendCardId

                if (id == null || id.isBlank()) {
                    continue
                }
                AppLog.debugLegacy(TAG, "expose position: " + position + " cardId: " + recommandCard.recommendCardInfo.recommendCardId)

                exposedCardIdsTmp.add(recommandCard.recommendCardInfo.recommendCardId)

                val reportMap: MutableMap<String, String> = LinkedHashMap()
                // listpos is 1-based: adapter position 0 is reported as "1". Missing card fields
                // are sent as empty strings.
                reportMap["listpos"] = (position + 1).toString()
                reportMap["card_type"] = recommandCard.cardType?:""
                reportMap["card_token"] = recommandCard.token?:""
                reportMap["card_status"] = recommandCard.cardStatus?:""
                reportMap["card_info"] = recommandCard.cardPrivateData?:""
                reportMap["page"] = recommandCard.pageStatus?:""
                // "1" means RecommandCardDataManager currently has more than 3 display cards.
                reportMap["is_more"] = if (RecommandCardDataManager.getInstance().displayCards.size > 3) "1" else "0"

                DataReporter.getInstance().reportEntrance(
                            1,
                            0,
                            "048" + "|" + "009" + "|" + "02" + "|" + "035",
                            reportMap
                )
                // Operation and account-binding cards are also told about their own exposure after
                // the event is sent.
                if (view is OperationContainerCard) {
                    (view as OperationContainerCard).cardExposed()
                } else if (view is AccountBindingCard) {
                    (view as AccountBindingCard).cardExposed()
                }
            }
        }
        // The set is replaced only when this pass found new ids. For example, a pass showing A,B
        // stores [A,B]; a later pass showing B,C reports only C and stores [C], so scrolling back
        // to A,B reports both again.
        if (exposedCardIdsTmp.isNotEmpty()) {
            exposedCardIds.clear()
            exposedCardIds = exposedCardIdsTmp
        }
    }

    // Every recorded card's event bus is unregistered and the map is emptied, so only cards bound
    // afterwards are collected again.
    fun unregisterCardEventBuses() {
        AppLog.debugLegacy(TAG, "unRegisterCardEventBus count: " + cardsById.size)
        for (key in cardsById.keys) {
            val card: BaseRecommandCard? = cardsById[key]
            if (card != null) {
                card.unRegisterEventBus()
            }
        }
        cardsById.clear()
    }

    // The caller's list is filtered and a copy submitted, while this.dataList is swapped only in
    // the commit callback. Until the diff commits, binding keeps reading the old list, which
    // matches the old currentList used for view types.
    fun updateData(dataList: MutableList<RecommandCardInfo>, likeList: MutableList<RecommandCardInfo>) {
        this.guessLikeList = arrayListOf()
        dataList.addAll(guessLikeList)

        JoviCardManager.removeCardsBySwitch(dataList)
        JoviCardManager.checkAndRemoveGuideCards(dataList)

        submitList(dataList.toList()) { this.dataList = dataList }
    }

    // Positions inside dataList are bound with page status "1". Guess-like positions skip the
    // title row, so the index is position - dataList.size - 1; with 3 data items, position 5 binds
    // guess-like item 1 with status "2". Each bound card is added as an observer of the activity's
    // lifecycle, which ignores an observer already added. Cards with a non-blank id are then
    // recorded for later unregistering.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < 0) {
            AppLog.e(TAG, "invalid position: $position")
            return
        }
        if (holder is JoviItemHolder) {
            if (position >= dataList.size) {
                val guessSize = guessLikeList.size
                val checkPosition = position - dataList.size - 1
                if (checkPosition in 0 until guessSize) {
                    holder.card.pageStatus = "2"
                    holder.card.baseRefreshCard(guessLikeList[position - dataList.size - 1])
                    activity.lifecycle.addObserver(holder.card)
                } else {
                    AppLog.e(TAG, "invalid guess like position: " + (position - dataList.size - 1))
                }
            } else {
                holder.card.pageStatus = "1"
                holder.card.baseRefreshCard(dataList[position])
                activity.lifecycle.addObserver(holder.card)
            }
            if (holder.card.getRecommendCardInfo().recommendCardId.isNullOrBlank()) {
                return
            }
            cardsById[holder.card.getRecommendCardInfo().recommendCardId] = holder.card
        }
    }

    // Casting itemView fails with ClassCastException if a layout's root is not a
    // BaseRecommandCard.
    inner class JoviItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card : BaseRecommandCard = itemView as BaseRecommandCard
    }

    // The layout must contain guess_like_item_title; otherwise findViewById returns null and the
    // !! throws while the holder is created.
    inner class TitleItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.guess_like_item_title)!!
    }

    companion object {
        private const val TAG = "JoviRecommendAdapter"
    }
}

/*
 * Keeps one process-wide registry of card views and feeds the widget list into the card list's
 * adapter. Cards are built by createCard, createCardAsync or createWidgetCardView, or are bound by
 * the bind methods, and are stored in cardViewCache keyed by their card info. The event-bus
 * handlers and onMovingIn/onMovingOut can therefore pass scroll, night-mode, icon, radius and
 * visibility changes to every cached card. List data comes from MirafenWidgetManager and
 * StaticCardModel, is read on HeavyWorkerThread, and reaches the adapter through submitList calls
 * posted to the main handler. mRecyclerViewAdapter stays null until loadAddedCard stores it, and
 * until then preloadWidgetData and the posted submits do no work. visibleCardRefs records which
 * cards were last told they are visible, so each card only receives visibility changes it has not
 * yet been sent.
 */
package com.vivo.mirafen.card

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import event.DarkIconSwitchEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.torviria.core.utils.VViewUtils
import com.torviria.core.utils.VNightModeUtils
import com.vivo.mirafen.basemodules.message.MiraFenHorizonScrollMessage
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ImageUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2
import com.vivo.mirafen.card.cardimpl.hybridcard.HybridEngineManager
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.data.TransferWidgetInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MirafenAddWidgetActivity
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.QSDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetOS5SpaceDecoration
import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetSpaceDecoration
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.ktx.PathSmoothScroller
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.operation.BannerDragWrapView
import com.vivo.mirafen.setting.R as SettingR
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.WidgetSystemUiManager
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import app.log.AppLog
import eventbus.EventBus2
import app.event.CardListScrollStartMessage
import app.event.CardListScrollStopMessage
import app.event.FloatConfig
import app.event.NightModeState
import app.reflect.CardsRestoreHelper
import app.reflect.WidgetShowInfo
import app.reflect.WidgetStoreAnimHelper
import app.reflect.toGlobalPosition
import preload.MirafenDataPreloaderManager
import preload.ShowOperationDataEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.brivirel.card.sdk.CardClient
import app.threading.HeavyWorkerThread
import app.download2.CardAddCallback
import app.card2.StaticCardManager
import app.card2.StaticCardModel
import card2.CardHeightHelper
import app.keyguard.NoopHolder
import app.display3.dpToPx
import java.lang.ref.WeakReference

/**
 * StaticFieldLeak is suppressed because this object keeps the Application and Views (the cached
 * cards and the weakly referenced visible cards) in static state for as long as the process lives.
 */
@SuppressLint("StaticFieldLeak")
object MiraFenCardManager {
    private const val TAG = "MiraFenCardManager"
    /**
     * Application context, used for toasts, resources and preferences, so no Activity context is
     * held here.
     */
    private val application: Application = WidgetCardApplication.getInstance()
    /**
     * Maps a card's info to the view created or bound for it. Lookups depend on the key type's
     * equals/hashCode. Every broadcast method loops over values(), so a card only gets events
     * while it is in this map.
     */
    val cardViewCache: HashMap<ICardInfo, CardCallback> = HashMap()
    /**
     * Set to true by onCardListScrollStart and to false by onCardListScrollStop; it is only read
     * through isCardListScrolling.
     */
    private var cardListScrolling = false
    /**
     * Null until loadAddedCard runs. Every submitList here goes through a safe call, so list
     * updates that come earlier are dropped.
     */
    private var mRecyclerViewAdapter: WidgetCardAdapter? = null
    /**
     * Snapshot of the added static cards. It is replaced as a whole by preloadWidgetData and
     * loadWidgetCardList, and callers only ever get a copy, through getStaticCardInfos.
     */
    private var staticCardInfos: List<CardInfo> = ArrayList()
    /**
     * Cards that were last sent onCardVisible. Weak references let a dropped view be collected
     * without an explicit removal; entries whose referent is gone are skipped by mapNotNull.
     */
    private val visibleCardRefs = ArrayList<WeakReference<CardCallback>>()
    /**
     * Created once when the object is initialised, so the ROM check runs once. The same instance
     * is added to the list in loadAddedCard and returned by getSpaceDecorationInstance.
     */
    private val spaceDecoration: RecyclerView.ItemDecoration = if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
        WidgetOS5SpaceDecoration()
    } else {
        WidgetSpaceDecoration()
    }
    /**
     * Main-thread handler. Every adapter submit and every delayed card notification is posted
     * through it, because worker-thread callers reach these paths.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val mainAppModuleService =
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    /**
     * Assigned only by registerAndInitModel. onMovingIn, onMovingOut and preloadWidgetCards use
     * it, so one of the init paths must have run first.
     */
    private lateinit var mMiraFenCardModel: MiraFenCardModel

    /**
     * Fixed entry for the quick-service widget: 4x2 and placed first. Its id is one of the ids
     * countWidgetCards leaves out, so it never counts toward the card limit.
     */
    private val quickServiceInfo = WidgetCardInfo().apply {
        widgetId = -1000000
        componentNameStr = "quick_service"
        spanX = 4
        spanY = 2
        position = 0
    }

    /**
     * 4x4 banner entry. It has the same position as smallBannerInfo, but a different id and
     * height; getTopBannerInfo picks one of the two.
     */
    private val largeBannerInfo = WidgetCardInfo().apply {
        widgetId = -1000002
        componentNameStr = "top_banner"
        spanX = 4
        spanY = 4
        position = 1
        cardForm = 5
    }

    /**
     * 4x2 banner entry. Like largeBannerInfo it has cardForm 5, a value that neither addCard nor
     * createCard branches on.
     */
    private val smallBannerInfo = WidgetCardInfo().apply {
        widgetId = -1000003
        componentNameStr = "top_banner"
        spanX = 4
        spanY = 2
        position = 1
        cardForm = 5
    }

    /**
     * Kept as one instance so that every schedulePreload hands the same runnable to the worker
     * thread.
     */
    private val preloadDataRunnable = Runnable {
        preloadWidgetData()
    }

    /**
     * Same service as mainAppModuleService, but looked up lazily on first use.
     */
    private val mainApp: IMainAppModuleService by lazy {
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    }

    /**
     * Reads the night-mode flag again for each card at the moment it runs. onNightModeChange calls
     * it 500 ms after the event, so cards see the settled value.
     */
    private fun notifyNightModeChanged() {
        for (cacheCard in cardViewCache.values) {
            AppLog.d(TAG, "onNightModeChange: $cacheCard")
            cacheCard.onNightModeChanged(NightModeManager.getInstance().isNightMode)
        }
    }

    /**
     * Runs on HeavyWorkerThread through schedulePreload. It refreshes the static cards and then
     * pushes the preloaded widget list into the adapter. If no adapter exists yet it changes
     * nothing, so the preloader's flags stay as they are.
     */
    private fun preloadWidgetData() {
        AppLog.d(TAG, "组件区域使用预加载数据")
        if (mRecyclerViewAdapter != null) {
            AppLog.d(TAG, "组件区域使用预加载数据 widgetCardAdapter != null 提交数据")
            staticCardInfos = StaticCardModel.getInstance().getCards()
            StaticCardModel.getInstance().processData(true)
            // The flags are set before the list is posted: reloading marks a load in progress, and
            // widgetDataLoaded is cleared so loadAddedCard sees the data as not yet loaded.
            val preloaderManager = MirafenDataPreloaderManager
            val filterList = preloaderManager.getAddedWidgetCards()
            preloaderManager.reloading.set(true)
            preloaderManager.widgetDataLoaded.set(false)
            // The list is copied so that later changes to the preloader's list cannot alter what
            // the adapter diffs. submitList has to run on the main thread.
            mainHandler.post {
                mRecyclerViewAdapter?.submitList(ArrayList(filterList))
            }
            // With no added widget cards, an event is posted so that operation content can be
            // shown instead of an empty widget area.
            if (filterList.isEmpty()) {
                EventBus2.getDefault().post(ShowOperationDataEvent())
            }
        } else {
            AppLog.d(TAG, "组件区域使用预加载数据 widgetCardAdapter == null 不走任何逻辑，防止布尔值被扰乱")
        }
    }

    /**
     * Delivers the result of one createCardAsync call whose card info passed the CardInfo check;
     * AsyncLayoutInflater invokes it on the main thread.
     */
    interface CardResultCallback {
        fun onCardResult(cardInfo: CardInfo, cardResult: CardCallback?)
    }

    /**
     * Single entry point for adding a card. A null info or a full list ends the call early;
     * otherwise cardForm 0 is routed to the widget path and 1 to the static path, and any other
     * form is ignored.
     */
    fun addCard(
            cardInfo: ICardInfo?,
            extra: Bundle? = null,
            source: Int = -1,
            callback: CardAddCallback? = null,
    ) {
        AppLog.d(TAG, "addCard, cardType: ${cardInfo?.cardForm} source: $source")
        // Even for a null card, a launcher waiting for the new widget's position is answered with
        // a null location, so the wait ends.
        cardInfo ?: run {
            AppLog.e(TAG, "addCard  cardInfo is null")
            if (WidgetStoreAnimHelper.isWaitingWidgetLocation()) {
                mainApp.notifyLauncherWidgetLocation(null, null, true, false, BellaVelManager.isStackEditing())
            }
            return
        }

        // checkCardLimit already shows the toast, so this branch only has to answer the callers
        // that are waiting for a result.
        if (checkCardLimit()) {
            AppLog.w(TAG, "added card already reach max limit: 20")
            // Source 2 with extras is an add requested from outside, and the caller package is
            // sent a failure result.
            if (source == 2 && extra != null) {
                handleOuterAddWidget(extra)
            }
            // Only widget-form cards answer the launcher's location wait here, because only the
            // widget path starts that wait.
            if (cardInfo.cardForm == 0
                && WidgetStoreAnimHelper.isWaitingWidgetLocation()
            ) {
                mainApp.notifyLauncherWidgetLocation(null, null, true, false, BellaVelManager.isStackEditing())
            }
            return
        }

        when (cardInfo.cardForm) {
            0 -> {
                addWidgetCard(cardInfo, extra, source)
            }

            1 -> {
                addStaticCard(cardInfo, extra, source, callback)
            }
        }
    }

    /**
     * Static cards must be CardInfo. Any other ICardInfo is logged and dropped without calling the
     * callback.
     */
    private fun addStaticCard(
            cardInfo: ICardInfo,
            extra: Bundle?,
            source: Int,
            callback: CardAddCallback?,
    ) {
        if (cardInfo !is CardInfo) {
            AppLog.d(TAG, "cardInfo !is CardInfo ${cardInfo::class.java.simpleName}")
            return
        }

        StaticCardManager.addStaticCard(cardInfo, extra, source, callback)
    }

    /**
     * Each early return answers a pending location wait with a null location, so the launcher is
     * not left waiting when the card cannot be added.
     */
    private fun addWidgetCard(cardInfo: ICardInfo, extra: Bundle?, source: Int) {
        if (cardInfo !is WidgetCardInfo) {
            if (WidgetStoreAnimHelper.isWaitingWidgetLocation()) {
                mainApp.notifyLauncherWidgetLocation(null, null, true, false, BellaVelManager.isStackEditing())
            }
            return
        }
        val componentName = cardInfo.componentName
        if (componentName == null) {
            if (WidgetStoreAnimHelper.isWaitingWidgetLocation()) {
                mainApp.notifyLauncherWidgetLocation(null, null, true, false, BellaVelManager.isStackEditing())
            }
            return
        }
        // The append is asynchronous; the list refresh and any location reply come from
        // MirafenWidgetManager later.
        MirafenWidgetManager.appendWidgetAsync(componentName, extra, source)
    }

    private fun checkCardForm(cardForm: Int) {
    }

    /**
     * Only logs. itemView is cast to ViewGroup to read its first child, so a plain View here would
     * throw.
     */
    private fun bindCardView(itemView: View, cardInfo: CardInfo) {
        val cardType = cardInfo.type
        AppLog.d(TAG, "bind card: $cardType itemView:$itemView child:${(itemView as ViewGroup).getChildAt(0)}")
    }

    /**
     * Returns true, after showing a toast, when one more card would exceed getMaxCardCount().
     * While stack editing it counts cards in the edited stack; otherwise it counts the list's
     * widgets through countWidgetCards. Example with a maximum of 20: a count of 20 gives
     * removeCount 1 and the single-card toast; a count of 22 gives removeCount 3 and the plural
     * text asking to remove 3.
     */
    private fun checkCardLimit(): Boolean {
        if (BellaVelManager.isStackEditing()) {
            val newCount = BellaVelManager.getBellaVelCardCount()
            if (newCount >= getMaxCardCount()) {
                val removeCount = newCount - getMaxCardCount() + 1
                if (removeCount == 1) {
                    ToastUtils.showToast(application, R.string.add_card_limit_mind, 0)
                } else {
                    val toast = application.resources.getQuantityString(
                            SettingR.plurals.add_card_limit_remove_mind,
                            removeCount,
                            removeCount
                    )
                    ToastUtils.showToastText(application, toast, 0)
                }
                return true
            }
        } else {
            val widgetCount = countWidgetCards()
            if (widgetCount >= getMaxCardCount()) {
                val removeCount = widgetCount - getMaxCardCount() + 1
                if (removeCount == 1) {
                    ToastUtils.showToast(application, R.string.add_card_limit_mind, 0)
                } else {
                    val toast = application.resources.getQuantityString(
                            SettingR.plurals.add_card_limit_remove_mind,
                            removeCount,
                            removeCount
                    )
                    ToastUtils.showToastText(application, toast, 0)
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns a cached view where possible. For any form other than widget (0), an exact key hit
     * is reused. A static card (form 1) also reuses any cached CardInfo of the same type, so two
     * infos with equal type share one view. Widget cards are always inflated again, and the new
     * view replaces the cache entry for that key.
     */
    fun createCard(
            parent: ViewGroup,
            cardInfo: ICardInfo,
            extraData: Bundle? = null,
    ): CardCallback? {
        if (cardViewCache[cardInfo] != null && cardInfo.cardForm != 0) {
            AppLog.d(TAG, "use cache for $cardInfo")
            return cardViewCache[cardInfo]
        }
        // The type scan is over all cache keys and returns the first match, so its result depends
        // on HashMap iteration order when several keys have the same type.
        if (cardInfo.cardForm == 1) {
            for (key in cardViewCache.keys) {
                if ((key is CardInfo && cardInfo is CardInfo)
                        && (key.type == cardInfo.type
                                )
                ) {
                    AppLog.d(TAG, "use cache for CARD_TYPE_STATIC $cardInfo")
                    return cardViewCache[key]
                }
            }
        }
        var cardView: CardCallback? = null
        val cardForm = cardInfo.cardForm
        checkCardForm(cardForm)
        when (cardForm) {
            0 -> cardView = createWidgetCardView(parent, cardInfo, extraData)
            // Static cards start as a loading placeholder inflated with the application context;
            // the real content is bound later through bindCard.
            1 -> {
                cardView = LayoutInflater.from(WidgetCardApplication.getInstance())
                        .inflate(R.layout.static_card_loading_layout, parent, false) as CardCallback
            }

            2 -> cardView = createCardForm2(parent, cardInfo)
            3 -> cardView = createCardForm3(parent, cardInfo)
            4 -> cardView = createCardForm4(parent, cardInfo)
        }
        // onCardInit runs before caching, so a card that is found in the cache has always been
        // initialised.
        if (cardView != null) {
            cardView.onCardInit(cardInfo)
            AppLog.d(TAG, "createCard ${cardViewCache.containsKey(cardInfo)} ${cardView.hashCode()} $cardInfo")
            cardViewCache[cardInfo] = cardView
        }
        return cardView
    }

    private fun createCardForm2(parent: ViewGroup?, cardInfo: ICardInfo?): CardCallback? {
        return null
    }

    private fun createCardForm3(parent: ViewGroup?, cardInfo: ICardInfo?): CardCallback? {
        return null
    }

    private fun createCardForm4(parent: ViewGroup?, cardInfo: ICardInfo?): CardCallback? {
        return null
    }

    /**
     * Builds the widget wrapper for a WidgetCardInfo and returns null for any other type. The size
     * comes from the card's spans, and the stack layout is used only on ROM 15 and later when
     * showArea is 0.
     */
    private fun createWidgetCardView(
            parent: ViewGroup,
            cardInfo: ICardInfo,
            extraData: Bundle?,
    ): CardCallback? {
        if (cardInfo !is WidgetCardInfo) {
            return null
        }

        // Stays null when there are no extras. The ROM 15 stack branches below then do not apply,
        // even though a missing key in the bundle would read as 0.
        var showArea: Int? = null
        extraData?.let {
            showArea = it.getInt("showArea", 0)
        }

        val context = parent.context
        val spans = WidgetUtil.calcWidgetContentSize(
                context,
                cardInfo.spanX,
                cardInfo.spanY,
        )
        val wrapperView = if (SystemPropertyUtil2.isRomVersionAtLeast15() && showArea != null && showArea == 0) {
            LayoutInflater.from(context).inflate(R.layout.stack_widgets_container, parent, false)
                    as MiraFenWidgetWrapperView
        } else {
            LayoutInflater.from(context).inflate(R.layout.os4_widgetcard_wrapper_layout, parent, false)
                    as MiraFenWidgetWrapperView
        }
        // The stack container adds room around the content: its width adds the indicator end and
        // stroke width, and its height adds the stroke width and bottom padding. The plain wrapper
        // is exactly the content size.
        wrapperView.layoutParams.apply {
            if (SystemPropertyUtil2.isRomVersionAtLeast15() && showArea != null && showArea == 0) {
                width = spans[0] + parent.resources.getDimensionPixelOffset(R.dimen.stack_widget_indicator_end) + parent.resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width)
                height = spans[1] + parent.resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width) + parent.resources.getDimensionPixelOffset(R.dimen.stack_widget_bottom_padding)
            } else {
                width = spans[0]
                height = spans[1]
            }
        }
        // Stores the bare content height on the view, without the stack extras, for code that
        // reads this tag later.
        wrapperView.setTag(R.id.widgetcard_content_height, spans[1])

        val bundle = Bundle().apply {
            putBoolean("isFromReset", true)
            putString("from", "create holder")
        }

        // The bundle marks this as a reset refresh coming from holder creation, so the wrapper can
        // tell it apart from later refreshes.
        wrapperView.refreshCard(cardInfo, bundle)
        // A temporary card, one still being dragged in, starts in the drag-outside touch state.
        if (cardInfo.isTemp) {
            wrapperView.changeState(TouchState.DRAG_OUTSIDE)
            AppLog.d(TAG, "createWidgetCard::changeState(TouchState.DRAG_OUTSIDE) widget=${cardInfo.widgetId}_${cardInfo.componentNameStr}")
        }
        // A hidden widget is created fully transparent and registered with WidgetStoreAnimHelper.
        // The delayed runnable in refreshAdapterCardListWithoutAnim later clears hideWidget and
        // animates it into view.
        if (cardInfo.hideWidget) {
            AppLog.d(TAG, "create widget: ${cardInfo.widgetId}_${cardInfo.componentNameStr}")
            wrapperView.alpha = 0f
            WidgetStoreAnimHelper.apply {
                animWidget = wrapperView
                widgetCardInfo = cardInfo
            }
        }

        AppLog.d(TAG, "show area = $showArea, create widget card for $cardInfo")
        return wrapperView
    }

    /**
     * Answers an outside add request that failed on the card limit. Result code 1 and
     * Int.MIN_VALUE go back to the caller package with its uuid.
     */
    private fun handleOuterAddWidget(extra: Bundle) {
        val callerPkg = extra.getString("callerPkg")
        val uuid = extra.getString("uuid")
        AppLog.d(TAG, "add widget from outer, callerPkg = $callerPkg, uuid = $uuid")
        if (!TextUtils.isEmpty(callerPkg) && !TextUtils.isEmpty(callerPkg)) {
            MirafenAddWidgetActivity.sendAddWidgetResult(
                    callerPkg,
                    uuid,
                    1,
                    Int.MIN_VALUE
            )
        }
    }

    /**
     * Removes a widget's view from the cache and calls onCardDelete on it. If the exact key is
     * absent, the first cached wrapper whose own mWidgetCardInfo equals the card is used instead,
     * and the search stops after one match. In both cases the view is also dropped from
     * visibleCardRefs, so scroll stop will not send it visibility calls.
     */
    fun removeCacheCardForWidget(cardInfo: ICardInfo?) {
        if (cardInfo == null) return
        val cachedView = cardViewCache.remove(cardInfo)
        if (cachedView == null) {
            val iterator = cardViewCache.iterator()
            while (iterator.hasNext()) {
                val cacheHolder = iterator.next()
                val cacheInfo = cacheHolder.key
                val cacheView = cacheHolder.value
                if (cacheView is MiraFenWidgetWrapperView && cacheView.mWidgetCardInfo == cardInfo) {
                    cacheView.onCardDelete()
                    iterator.remove()
                    visibleCardRefs.removeIf { it.get() != null && it.get() === cacheView }
                    AppLog.d(
                            TAG, "onDeleteWidgetCard, cachedView == null remove cacheInfo = "
                            + cacheInfo + " viewInfo = " + cacheView.mWidgetCardInfo
                    )
                    return
                }
            }
        } else {
            cachedView.onCardDelete()
            visibleCardRefs.removeIf { it.get() != null && it.get() === cachedView }
            AppLog.d(
                    TAG,
                    "onDeleteWidgetCard, cachedView != null remove " + cachedView.hashCode() + " cacheInfo = " + cardInfo + " "
            )
        }
    }

    /**
     * The Throwable only puts a stack trace in the log for recommend cards. The removed view, if
     * any, is deleted and also dropped from the visible set.
     */
    fun removeCacheCardWhenDeleted(cardInfo: ICardInfo?) {
        if (cardInfo == null) return
        if (cardInfo is RecommandCardInfo) {
            AppLog.d(TAG, "removeCacheCardWhenDeleted: $cardInfo", Throwable())
        }
        val cachedView = cardViewCache.remove(cardInfo)
        AppLog.d(TAG, "removeCacheCardWhenDeleted cardInfo = $cardInfo \n cachedView = $cachedView")
        cachedView?.onCardDelete()
        visibleCardRefs.removeIf { it.get() != null && it.get() === cachedView }
    }

    /**
     * The cache entry is always removed, but onCardDelete runs only when no view is given or when
     * the given view is the cached one, so a stale view cannot delete a newer card.
     */
    fun removeCacheCardWhenDeletedWithView(cardInfo: ICardInfo?, view: View?) {
        if (cardInfo == null) return
        val cachedView = cardViewCache.remove(cardInfo)
        if (cardInfo is RecommandCardInfo) {
            AppLog.d(TAG, "removeCacheCardWhenDeleted:$cardInfo: cachedView = " + cachedView + ", view = " + view, Throwable())
        }

        if (view != null) {
            if (view == cachedView) {
                cachedView?.onCardDelete()
            }
        } else {
            cachedView?.onCardDelete()
        }
        // Called for every non-null card info, whether or not anything was cached.
        mainApp.onJoviCardDelete()
    }

    /**
     * Inflates the layout for a CardInfo off the main thread and hands the result to callback;
     * other info types are logged and get no callback. The view is not put into cardViewCache
     * here.
     */
    fun createCardAsync(parent: ViewGroup, cardInfo: ICardInfo, callback: CardResultCallback) {
        if (cardInfo !is CardInfo) {
            AppLog.e(TAG, "cardInfo is not CardInfo")
            return
        }
        // cardStyle selects the layout: 0 applet, 1 hybrid, 3 plugin. Style 2 uses the layout
        // CardHeightHelper registers for the type, falling back to the invalid-type layout when it
        // returns -1, as does any unknown style.
        val srcPairs = when (cardInfo.cardStyle) {
            0 -> R.layout.applet_card_layout
            1 -> R.layout.hybrid_card_layout
            2 -> {
                CardHeightHelper.getCardLayout(cardInfo.type).takeIf { it != -1 } ?: R.layout.invalid_cardtype_layout
            }
            3 -> R.layout.plugin_card_view
            else -> R.layout.invalid_cardtype_layout
        }

        // The callback receives null when the inflated view does not implement CardCallback.
        AsyncLayoutInflater(parent.context).inflate(srcPairs, parent) { view, resid, rootParent ->
            callback.onCardResult(cardInfo, view as? CardCallback)
        }
    }

    /**
     * Drops the cache entry without calling onCardDelete, so the view can live on inside the
     * composed stack. Visible refs are matched by the wrapper's own card info, not by identity.
     */
    fun removeCacheForComposeStack(cardInfo: ICardInfo?) {
        AppLog.d(TAG, "removeCacheForComposeStack cardInfo = $cardInfo")
        if (cardInfo == null) return
        cardViewCache.remove(cardInfo)
        visibleCardRefs.removeIf { (it.get() as? DragWrapperView)?.mWidgetCardInfo == cardInfo }
    }

    /**
     * JvmOverloads lets Java callers omit the callback. cardForm 1 deletes a static card, 0
     * deletes a widget on the worker thread, and any other form, including a null card, is only
     * logged.
     */
    @JvmOverloads
    fun deleteCard(cardInfo: ICardInfo?, callback: (() -> Unit)? = null) {
        val cardForm = cardInfo?.cardForm
        AppLog.d(TAG, "delete card, card form: $cardForm", Throwable())
        when (cardForm) {
            1 -> {
                // A WidgetCardInfo standing for a static card carries the static type as its
                // componentNameStr. That text is parsed as an int and matched against the static
                // cards; if parsing fails, the result stays null and nothing is deleted.
                val deleteCard = if (cardInfo is WidgetCardInfo) {
                    var resultCard: ICardInfo? = null
                    try {
                        val cardType = Integer.parseInt(cardInfo.componentNameStr)
                        val staticCardInfos = getStaticCardInfos()
                        // forEach does not stop early, so when several static cards share a type
                        // the last one wins.
                        staticCardInfos.forEach {
                            if (it.type == cardType) {
                                resultCard = it
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.e(TAG, "delete card cardType invalid, cardInfo:$cardInfo", e)
                    }
                    resultCard
                } else if (cardInfo is CardInfo) {
                    cardInfo
                } else {
                    AppLog.e(TAG, "delete card fail, cardInfo is not supported: $cardInfo")
                    null
                }
                if (deleteCard != null) {
                    // The cast holds because both branches that give a non-null result produce a
                    // CardInfo. The cache entry is removed right after the manager call is made.
                    StaticCardManager.deleteStaticCard(deleteCard as CardInfo, callback)
                    removeCacheCardWhenDeleted(deleteCard)
                }
            }

            0 -> {
                // Widget deletion runs on the heavy worker thread, and the callback is passed
                // through to MirafenWidgetManager.
                HeavyWorkerThread.getInstance().execute { deleteWidgetCards(cardInfo, callback) }
            }

            else -> {
                AppLog.e(TAG, "delete card fail, card form is not supported: $cardForm")
            }
        }
    }

    /**
     * The cache clear is posted to the main thread, while the restore starts at once on the
     * calling thread, so the restore may begin before the old views are released.
     */
    fun transferWidgetCards(from: Int, cardList: List<TransferWidgetInfo>, isNeedSetJoviPosition: Boolean = false) {
        mainHandler.post {
            clearCardCache()
        }
        CardsRestoreHelper.restoreWidgets(from, cardList, isNeedSetJoviPosition)
    }

    /**
     * A null card or a non-widget card gives an empty list, which is still passed on together with
     * the callback.
     */
    private fun deleteWidgetCards(cardInfo: ICardInfo?, callback: (() -> Unit)?) {
        val widgetCardInfoList = listOfNotNull(cardInfo).filterIsInstance<WidgetCardInfo>()
        MirafenWidgetManager.deleteWidgetsWithCallback(widgetCardInfoList, callback = callback)
    }

    /** One-time setup at start: registers for events and loads the card model. */
    fun init() {
        registerAndInitModel()
    }

    /**
     * Vertical gap between two neighbouring cards: the bottom margin of one card plus the top
     * margin (background stroke width) of the next, as the space decorations lay them out.
     */
    fun getCardGap(): Int {
        val resources = application.resources
        return resources.getDimensionPixelOffset(R.dimen.widget_margin_bottom) +
                resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
    }

    /** Takes a card back out of the user area (a drag that ended outside it); worker thread. */
    fun removeCardInternal(cardInfo: WidgetCardInfo) {
        MirafenWidgetManager.deleteWidgets(listOf(cardInfo))
    }

    /**
     * 16 cards on models reported as special, 20 on all others; checkCardLimit compares against
     * this value.
     */
    fun getMaxCardCount(): Int {
        return if (SystemPropertyUtil2.isSpecialModel()) {
            16
        } else {
            20
        }
    }

    /**
     * Calls onCardDelete on every cached card before dropping it and clears the visible set, so no
     * later broadcast reaches the old views. transferWidgetCards posts it to the main handler.
     */
    private fun clearCardCache() {
        cardViewCache.values.forEach { it.onCardDelete() }
        cardViewCache.clear()
        visibleCardRefs.clear()
    }

    /**
     * Fills in the headline only when the item has both the icon and the title view. Type 1 is
     * skipped entirely, and cardStyle 3 keeps its own title.
     */
    fun bindCardHeadline(itemView: View, cardInfo: CardInfo) {
        val headlineIconView = itemView.findViewById<View>(R.id.card_headline_icon)
        val headlineTitleView = itemView.findViewById<View>(R.id.card_headline_title)
        if (headlineIconView != null && headlineTitleView != null) {
            val cardType = cardInfo.type
            val iconView = headlineIconView as ImageView
            val titleView = headlineTitleView as TextView
            if (cardType != 1) {
                if (cardInfo.cardStyle != 3) {
                    titleView.text = cardInfo.title
                }
                // -1 means no icon is registered for the type, and the icon view is left
                // untouched.
                val resId = CardHeightHelper.getCardIcon(cardType)
                if (resId != -1) {
                    // Type 32 on the newer favorite version sets the resource directly after a
                    // night-mode call on the view. All other icons go through Glide with rounded
                    // corners.
                    if (cardType == 32 && BaseUtils.isFavoriteNewVersion()) {
                        ReflectUtils2.setNightMode(iconView, 0)
                        iconView.setImageResource(resId)
                    } else {
                        Glide.with(WidgetCardApplication.getInstance()).load(resId)
                                .apply(
                                        RequestOptions.bitmapTransform(RoundedCorners(ImageUtils.CORNER_RADIUS)))
                                .into(iconView)
                    }
                }
            }
        }
    }

    /**
     * Counts toward the card limit only real widgets. It skips id 999999 and the quick-service and
     * banner ids, and counts a stack as its number of members. Example: a 2x2 widget, a stack of 3
     * and the quick-service entry give 1 + 3 = 4.
     */
    fun countWidgetCards(): Int {
        var realCount = 0
        getCurrentWidgetList().filter {
            it.widgetId != 999999 &&
                    it.widgetId != -1000000 &&
                    it.widgetId != -1000002 &&
                    it.widgetId != -1000003
        }.forEach {
            realCount += if (it.isStackWidget) it.widgetList!!.size else 1
        }
        return realCount
    }

    /**
     * Reads the adapter's committed list, so items still being diffed are not included; empty
     * before loadAddedCard.
     */
    fun getCurrentWidgetList(): List<WidgetCardInfo> {
        return mRecyclerViewAdapter?.currentList ?: emptyList()
    }

    /**
     * Returns a copy, so callers can iterate it while staticCardInfos is replaced on the worker
     * thread.
     */
    fun getStaticCardInfos(): List<CardInfo> {
        return ArrayList(staticCardInfos)
    }

    fun getTopBannerInfos(): List<WidgetCardInfo> {
        return listOf(smallBannerInfo, largeBannerInfo)
    }

    /**
     * -1 for a null card as well as for one that is not in the committed list.
     */
    fun indexOfWidgetCard(cardInfo: ICardInfo?): Int {
        if (cardInfo == null) return -1
        val currentList = getCurrentWidgetList()
        return currentList.indexOf(cardInfo)
    }

    /**
     * Counts static cards with cardStyle 1, the style that createCardAsync inflates with the
     * hybrid layout.
     */
    fun countHybridCards(): Int {
        return getStaticCardInfos().filter { it.cardStyle == 1 }.size
    }

    @JvmStatic
    fun getSpaceDecorationInstance(): RecyclerView.ItemDecoration {
        return spaceDecoration
    }

    fun getTopBannerInfo(isLargeBanner: Boolean): WidgetCardInfo {
        return if (isLargeBanner) largeBannerInfo else smallBannerInfo
    }

    /**
     * Synchronized and idempotent: the event-bus registration and the model creation each happen
     * once, whichever of init or preloadWidgetCards comes first.
     */
    @Synchronized
    fun registerAndInitModel() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        if (!::mMiraFenCardModel.isInitialized) {
            mMiraFenCardModel = MiraFenCardModel()
            mMiraFenCardModel.initCardData()
        }
    }

    fun isCardListScrolling(): Boolean {
        return cardListScrolling
    }

    /**
     * Attaches this manager to the list: it stores the adapter, shares list and adapter with
     * MirafenWidgetManager, and adds the shared decoration. It then either leaves the first render
     * to a preload still in progress or schedules one.
     */
    fun loadAddedCard(mainRecyclerView: RecyclerView?, widgetCardAdapter: WidgetCardAdapter?) {
        mRecyclerViewAdapter = widgetCardAdapter
        MirafenWidgetManager.setRecyclerViewAndAdapter(mainRecyclerView, widgetCardAdapter)
        mainRecyclerView?.addItemDecoration(spaceDecoration)
        // Only whole-list changes are observed here, and they make the decorations be recomputed,
        // because spacing depends on the neighbouring items.
        widgetCardAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                AppLog.d(TAG, "loadAddedCard onChanged, itemCount = ${widgetCardAdapter.itemCount}")
                mainRecyclerView?.invalidateItemDecorations()
            }
        })

        val preloaderManager = MirafenDataPreloaderManager
        // Waiting is chosen only when a preload was requested, is not delayed and has not
        // finished. Setting ramOver8 here is left for the preloader to read when it completes.
        // Every other case loads the list now.
        if (!preloaderManager.widgetDataLoaded.get() && !preloaderManager.delayedStart.get() && preloaderManager.preloadRequested.get()) {
            // 正在预加载，但是未预加载完成，则等加载完毕直接上屏
            AppLog.d(TAG, "正在预加载，但是未预加载完成，则等加载完毕直接上屏")
            preloaderManager.ramOver8 = true
            return
        }
        // 预加载没有加载完毕，或者再避开cpu繁忙，抑或是没有执行 MirafenDataPreloaderManager#preloadData，直接读取数据库渲染
        AppLog.d(TAG, "预加载没有加载完毕，或者再避开cpu繁忙，抑或是没有执行 MirafenDataPreloaderManager#preloadData，直接读取数据库渲染")
        schedulePreload()
    }

    /**
     * Schedules preloadWidgetData on HeavyWorkerThread.
     */
    fun schedulePreload() {
        HeavyWorkerThread.getInstance().execute(preloadDataRunnable)
    }

    /**
     * Only cards attached to a window get the start call. Every cached card is cast to View, so
     * every CardCallback here has to be a View.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardListScrollStart(message: CardListScrollStartMessage) {
        cardListScrolling = true
        for (cachedCard in cardViewCache.values) {
            if ((cachedCard as View).isAttachedToWindow) {
                cachedCard.onListScrollStart()
            }
        }
    }

    /**
     * Ends the scroll state, tells attached cards, then works out visibility changes against
     * visibleCardRefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardListScrollStop(message: CardListScrollStopMessage) {
        cardListScrolling = false
        NoopHolder.noOp()
        for (cachedCard in cardViewCache.values) {
            if ((cachedCard as View).isAttachedToWindow) {
                cachedCard.onListScrollStop()
            }
        }

        // While the news feed is full screen, every card last reported visible is told it is
        // invisible with from 1, and tracking is reset to empty.
        if (mainAppModuleService.isNewsFullScreenState) {
            visibleCardRefs.mapNotNull { it.get() }.forEach { cardView ->
                val bundle = Bundle()
                bundle.putInt("from", 1)
                cardView.onCardInVisible(bundle)
            }
            visibleCardRefs.clear()
            return
        }
        // Visible now means attached to a window. Example: last visible {A, B}, attached now {B,
        // C}; A gets onCardInVisible, C gets onCardVisible, B gets nothing, and the refs become
        // {B, C}.
        val visCards = cardViewCache.values.filter { (it as? View)?.isAttachedToWindow == true }
        val lastVis = visibleCardRefs.mapNotNull { it.get() }

        // 不在屏幕范围的
        (lastVis.toSet() - visCards.toSet()).forEach { cardCallback ->
            val bundle = Bundle()
            bundle.putInt("from", 1)
            cardCallback.onCardInVisible(bundle)
        }

        // 在屏幕范围内的
        (visCards - visibleCardRefs.mapNotNull { it.get() }.toSet()).forEach { cardCallback ->
            val bundle = Bundle()
            bundle.putInt("from", 1)
            cardCallback.onCardVisible(bundle)
        }

        // 重置
        visibleCardRefs.clear()
        // The refs are rebuilt from the attached set, so the next stop compares against this
        // scroll's result.
        visibleCardRefs.addAll(visCards.map { WeakReference(it) })
    }

    /**
     * The icon cache is cleared at once. Cards and, on Android 13 and later, the system UI manager
     * are told 500 ms later, using the flag from VNightModeUtils.d read at that time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(message: DarkIconSwitchEvent) {
        CydaViaUtils2.clearIconCache()
        mainHandler.postDelayed({
            val isDarkIconStatus = VNightModeUtils.d(application)
            for (cachedCard in cardViewCache.values) {
                AppLog.d(TAG, "onDarkIconSwitchChange: $isDarkIconStatus $cachedCard")
                cachedCard.onDarkIconSwitchChange(isDarkIconStatus)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                WidgetSystemUiManager.postIconNightChange(isDarkIconStatus)
            }
        }, 500)
    }

    /**
     * Ignored messages reach no card. START_SCROLL maps to the start call, END_SCROLL and
     * EDGE_END_SCROLL to the stop call, and any other state does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMiraFenHorizonScroll(msg: MiraFenHorizonScrollMessage) {
        for (cachedCard in cardViewCache.values) {
            if (msg.scrollState === MiraFenHorizonScrollMessage.ScrollState.START_SCROLL && !msg.isIgnored) {
                cachedCard.onCardListHorizontalScrollStart(null)
            } else if ((msg.scrollState === MiraFenHorizonScrollMessage.ScrollState.END_SCROLL
                            || msg.scrollState === MiraFenHorizonScrollMessage.ScrollState.EDGE_END_SCROLL) && !msg.isIgnored) {
                cachedCard.onCardListHorizontalScrollStop(null)
            }
        }
    }

    /**
     * The message's scaleX is passed to every cached card as the new radius. On Android 13 and
     * later with concentric-circle support, the widget radius is also refreshed on the worker
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherRadiusChange(radiusChangeMessage: FloatConfig) {
        val radius = radiusChangeMessage.scaleX
        for (cacheCard in cardViewCache.values) {
            cacheCard.onCardRadiusChange(radius)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && WidgetSystemUiManager.isSupportConcentricCircle) {
            HeavyWorkerThread.getInstance().execute { WidgetSystemUiManager.refreshWidgetRadius("launcherRadiusChange") }
        }
    }

    /**
     * The system UI is told at once and the cards 500 ms later, through notifyNightModeChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: NightModeState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            WidgetSystemUiManager
                    .postNightModeChange(NightModeManager.getInstance().isNightMode)
        }
        mainHandler.postDelayed({ notifyNightModeChanged() }, 500)
    }

    fun onMovingIn(inMode: Int) {
        NoopHolder.noOp()

        // On entering, visibility tracking is rebuilt from scratch: every card gets
        // onMovingInMiraFen, but only attached cards get onCardVisible with from=0.
        visibleCardRefs.clear()
        cardViewCache.forEach { (key, value) ->
            value.onMovingInMiraFen(inMode)
            if ((value as View).isAttachedToWindow) {
                val name = when (key) {
                    is WidgetCardInfo -> key.componentNameStr
                    is CardInfo -> key.type.toString()
                    else -> "unknown"
                }
                SurfaceCompat.beginTrace("CardVisible_${name}")
                value.onCardVisible(
                    Bundle().apply {
                        putInt("from", 0)
                    }
                )
                SurfaceCompat.endTrace()
                visibleCardRefs.add(WeakReference(value))
            }
        }
        // The card client is only resumed once the hybrid engine has been initialised.
        // mMiraFenCardModel must already exist when enterMode is called.
        if (HybridEngineManager.getInstance().isEngineInited) {
            CardClient.getInstance().resume()
        }
        mMiraFenCardModel.enterMode(inMode)
    }

    /**
     * Unlike onMovingIn, every cached card gets onCardInVisible with from 0, attached or not, and
     * visibility tracking is emptied, so the next onMovingIn starts from scratch.
     */
    fun onMovingOut(outMode: Int) {
        cardViewCache.forEach { (_, value) ->
            value.onMovingOutMiraFen(outMode)
            value.onCardInVisible(
                Bundle().apply {
                    putInt("from", 0)
                }
            )
        }

        visibleCardRefs.clear()
        if (HybridEngineManager.getInstance().isEngineInited) {
            CardClient.getInstance().pause()
        }
        mMiraFenCardModel.exitMode(outMode)
    }

    /**
     * Reads the widget list for the preloader on the calling thread. It initialises the model if
     * needed, loads the static cards, makes sure the quick-service card is present, and filters
     * out invalid cards. By default each result is marked with cardLoadFrom 1.
     */
    fun preloadWidgetCards(setPreload: Boolean = true): List<WidgetCardInfo> {
        registerAndInitModel()
        var list = MirafenWidgetManager.getAddedWidgetInfoList()
        AppLog.d(TAG, "预读取常驻服务数据")
        StaticCardModel.getInstance().loadAddedStaticCards()
        list = insertQuickServiceIfNeeded(list)
        val result = mMiraFenCardModel.filterInvalidCards(list).filterIsInstance<WidgetCardInfo>()
        if (setPreload) {
            result.forEach { it.cardLoadFrom = 1 }
        }

        AppLog.d(TAG, "组件预读取数据 preloadWidgetCard() res = ${result.map { it.componentNameStr }}")
        return result
    }

    /**
     * When quick service is switched on but missing from the list, it is put first, the list is
     * saved, and the quick-service row preference is reset to 0. Otherwise the input is returned
     * unchanged.
     */
    private fun insertQuickServiceIfNeeded(result: List<WidgetCardInfo>): List<WidgetCardInfo> {
        if (QuickServiceManager.isQuickServiceOpen()) {
            val quickService = quickServiceInfo
            if (!result.contains(quickService)) {
                AppLog.e(TAG, "handleQSInit, qs switch open but no qs, insert.")
                val list: MutableList<WidgetCardInfo> = ArrayList()
                list += result
                list.add(0, quickService)
                // Positions are renumbered to match the new order. Example: [A, B] becomes [QS, A,
                // B] with positions 0, 1, 2. The same WidgetCardInfo objects are changed, so the
                // caller's items see the new positions too.
                list.forEachIndexed { index, cardInfo ->
                    cardInfo.position = index
                }
                MirafenWidgetManager.saveWidgetCardInfoList(list)
                SharedPreferenceUtils.putIntPreference(
                    WidgetCardApplication.getInstance(), "mirafen_setting_prefs",
                    "qs_row_in_widget", 0
                )
                // A stored position of 0 or below, which would now collide with the quick-service
                // slot, has its position and row preferences moved to 1.
                val hideJoviIndex = SharedPreferenceUtils.getIntPreference(
                    application,
                    "mirafen_setting_prefs",
                    "jovi_position_in widiget_card_adapter"
                )
                //不应该插入到第一个位置的情况
                if (hideJoviIndex <= 0) {
                    AppLog.d(TAG, "handleQSInit, jovi index is <= 0, + 1.  hideJoviIndex:$hideJoviIndex")
                    SharedPreferenceUtils.putIntPreference(
                        application,
                        "mirafen_setting_prefs",
                        "jovi_position_in widiget_card_adapter",
                        1
                    )
                    SharedPreferenceUtils.putIntPreference(
                        application,
                        "mirafen_setting_prefs",
                        "jovi_row_in widiget_card_adapter",
                        1
                    )
                }
                return list
            }
        }
        return result
    }

    /**
     * A card was added from the card store page (its broadcast): the added static cards are read
     * again and the card list is reloaded, both on the heavy worker thread in that order.
     */
    fun addCardFromStore() {
        HeavyWorkerThread.getInstance().execute { StaticCardModel.getInstance().loadAddedStaticCards() }
        loadCardListAsync("card_store")
    }

    /**
     * Reloads the widget list on HeavyWorkerThread; callback runs on the main thread after the
     * adapter commits the list.
     */
    fun loadCardListAsync(from: String = "", callback: (() -> Unit)? = null) {
        HeavyWorkerThread.getInstance().execute { loadWidgetCardList(from, callback) }
    }

    /**
     * Loads the widgets and static cards, resets the static-card cache, and submits the list. The
     * from value "add_static_card_from_recommend" instead scrolls to the last item through
     * refreshAdapterCardListWithScrollAnim.
     */
    private fun loadWidgetCardList(from: String, callback: (() -> Unit)?) {
        val list = MirafenWidgetManager.getAddedWidgetInfoList()
        staticCardInfos = StaticCardModel.getInstance().loadAddedStaticCards()
        StaticCardModel.getInstance().resetCache()
        val filterList = list.filterIsInstance<WidgetCardInfo>()
        if (from == "add_static_card_from_recommend") {
            refreshAdapterCardListWithScrollAnim(list, list, list.size - 1, callback = callback)
        } else {
            mainHandler.post {
                mRecyclerViewAdapter?.submitList(ArrayList(filterList)) {
                    callback?.invoke()
                }
            }
        }
    }

    /**
     * Submits newWidgetList and, once the adapter has committed it, smooth-scrolls so the new
     * widget ends up near mid-screen if it would not otherwise be shown well. Any missing list,
     * adapter type, layout manager or context ends the call before anything is submitted.
     */
    fun refreshAdapterCardListWithScrollAnim(
            newWidgetList: List<WidgetCardInfo>,
            addedWidgetList: List<WidgetCardInfo>,
            newWidgetIndex: Int,
            spanX: Int = 4,
            spanY: Int = 2,
            callback: (() -> Unit)? = null,
    ) {
        val mainRecyclerView = MirafenWidgetManager.getRecyclerView() ?: return
        val concatAdapter = mainRecyclerView.adapter as? ConcatAdapter ?: return
        val mainLayoutManager = mainRecyclerView.layoutManager as? CustomLinearLayoutManager ?: return
        val ctx = AppContextProvider.getContext() ?: return
        val widgetSizeArray = WidgetUtil.calcWidgetContentSize(ctx, spanX, spanY)
        val targetPosition: Int
        // Offset that centres the widget under the news title. Example: screen 2400, title 200,
        // widget height 600 gives 1200 - 200 - 300 = 700.
        val offset = ScreenUtils.getScreenHeight(ctx) / 2 -
                ctx.resources.getDimensionPixelOffset(R.dimen.main_view_news_title_layout_height_OS3) -
                widgetSizeArray[1] / 2
        val widgetShowInfo = WidgetShowInfo.buildWidgetShowInfo()
        AppLog.d(TAG, "当前屏幕组件展示情况 $widgetShowInfo")
        val needSlideAlignEnd: Boolean
        // A 4-wide widget is targeted at its own index. For a 2-wide widget the 2-wide widgets
        // already added are counted: an even count targets newWidgetIndex, while an odd count
        // means the last row has a free half, so the slot after the last 2-wide widget is targeted
        // and the row is aligned to the end. Example: 2-wide widgets at indices 1, 3 and 5 give a
        // count of 3, so the target is local index 6.
        if (spanX == 4) {
            targetPosition = concatAdapter.toGlobalPosition(mRecyclerViewAdapter!!, newWidgetIndex)
            AppLog.d(TAG, "targetPosition = $targetPosition 4*n")
            needSlideAlignEnd = false
        } else {
            var smallWidgetCount = 0
            var lastWidgetPos = -1
            for (i in addedWidgetList.indices) {
                if (addedWidgetList[i].spanX == 2) {
                    smallWidgetCount++
                    lastWidgetPos = i
                }
            }
            if (smallWidgetCount % 2 == 0) {
                targetPosition = concatAdapter.toGlobalPosition(mRecyclerViewAdapter!!, newWidgetIndex)
                AppLog.d(TAG, "targetPosition = $targetPosition 2*2 % 2 == 0")
                needSlideAlignEnd = false
            } else {
                targetPosition = concatAdapter.toGlobalPosition(mRecyclerViewAdapter!!, lastWidgetPos + 1)
                AppLog.d(TAG, "smallWidgetCount % 2 == 1 view position = $targetPosition")
                needSlideAlignEnd = true
            }
        }
        // A scroll happens when no widget is on screen, when the target lies outside the added
        // range, when an end-aligned row's last 2-wide widget is off screen, or when the last
        // widget's bottom plus the new height falls outside the visible area.
        val noAddedWidgetView = widgetShowInfo.getVisibleWidgetCount() < 1
        val addedRange = widgetShowInfo.getWidgetInRVViewRange()
        val notInAddedRange = targetPosition > addedRange.last || addedRange.first > targetPosition
        val needScroll2x2 = needSlideAlignEnd && widgetShowInfo.isLastSmallWidgetOutOfScreen()
        val needScrollNormal = !needSlideAlignEnd && (widgetShowInfo.getLastWidgetBottom() < widgetShowInfo.getVisibleTop() || widgetShowInfo.getLastWidgetBottom() + widgetSizeArray[1] > widgetShowInfo.getVisibleBottom())
        val shouldScroll = noAddedWidgetView || notInAddedRange || needScroll2x2 || needScrollNormal
        AppLog.d(TAG, "noAddedWidgetView = $noAddedWidgetView notInAddedRange = $notInAddedRange needScroll2x2 = $needScroll2x2 needScrollOther = $needScrollNormal")
        val visibleRange = widgetShowInfo.getVisibleRange()
        val inVisibleRange = (targetPosition <= visibleRange.last && visibleRange.first <= targetPosition)
        val isFirstGroupHide = (targetPosition == widgetShowInfo.getFirstHiddenPosition())
        val addToAnotherVerticalPart = (targetPosition == widgetShowInfo.getLastAddedPosition() + 1) && (targetPosition > widgetShowInfo.getLastVisiblePosition())
        val shouldShowAnimBySelf = !(inVisibleRange && !isFirstGroupHide && !addToAnotherVerticalPart)
        AppLog.d(TAG, "shouldShowAnimBySelf = $shouldShowAnimBySelf shouldScroll = $shouldScroll")
        AppLog.d(TAG, "target view global position $targetPosition offset = $offset size = ${addedWidgetList.size} ${addedWidgetList.map { it.componentNameStr }} after = ${newWidgetList.size}")
        // Negative targets are clamped to 0 for the scroller. targetPosition itself keeps its
        // value for the range checks above.
        val scrollPosition = if (targetPosition < 0) 0 else targetPosition
        val smoothScroller = PathSmoothScroller(ctx, offset, duration = 500L, onScrollStop = {
            AppLog.d(TAG, "smooth scroll stop, shouldShowAnimBySelf = $shouldShowAnimBySelf")
        }).apply { this.targetPosition = scrollPosition }

        AppLog.d(TAG, "submitList shouldShowAnimBySelf = $shouldShowAnimBySelf widgetCardAdapter = ${mRecyclerViewAdapter?.hashCode() ?: 0}")
        // The scroll waits for the commit callback, so the target item exists in the adapter when
        // the scroller looks for it. The caller's callback runs before the scroll starts.
        mainHandler.post {
            mRecyclerViewAdapter?.submitList(newWidgetList) {
                AppLog.d(TAG, "submitList callback")
                callback?.invoke()
                if (shouldScroll) {
                    AppLog.d(TAG, "submitList success, startSmoothScroll targetPosition = ${smoothScroller.targetPosition}")
                    mainLayoutManager.startSmoothScroll(smoothScroller)
                } else {
                    AppLog.d(TAG, "!shouldScroll")
                }
            }
        }
    }

    /**
     * Adds a widget without the list animation. It scrolls to the item before the new one,
     * measures where the new widget will appear, tells the launcher that screen location, and then
     * submits the list. A delayed runnable fades in the widget that was created hidden.
     */
    fun refreshAdapterCardListWithoutAnim(
            newWidget: WidgetCardInfo,
            newWidgetList: List<WidgetCardInfo>,
            addedWidgetList: List<WidgetCardInfo>,
            newWidgetIndex: Int,
            spanX: Int,
            spanY: Int,
    ) {
        val mainRecyclerView = MirafenWidgetManager.getRecyclerView() ?: return
        val concatAdapter = mainRecyclerView.adapter as? ConcatAdapter ?: return
        val mainLayoutManager = mainRecyclerView.layoutManager as? CustomLinearLayoutManager
                ?: return
        val ctx = AppContextProvider.getContext() ?: return
        val widgetSizeArray = WidgetUtil.calcWidgetContentSize(ctx, spanX, spanY)
        mainRecyclerView.itemAnimator
        var targetPosition: Int
        var smallWidgetCount = 0
        var lastWidgetPos = -1
        if (spanX == 4) {
            targetPosition = concatAdapter.toGlobalPosition(mRecyclerViewAdapter!!, newWidgetIndex)
            AppLog.d(TAG, "refreshAdapterCardListWithoutAnim::targetPosition = $targetPosition 4*n")
        } else {
            for (i in addedWidgetList.indices) {
                if (addedWidgetList[i].spanX == 2) {
                    smallWidgetCount++
                    lastWidgetPos = i
                }
            }
            if (smallWidgetCount % 2 == 0) {
                targetPosition = concatAdapter.toGlobalPosition(mRecyclerViewAdapter!!, newWidgetIndex)
                AppLog.d(TAG, "refreshAdapterCardListWithoutAnim::targetPosition = $targetPosition 2*2 % 2 == 0")
            } else {
                targetPosition = concatAdapter.toGlobalPosition(mRecyclerViewAdapter!!, lastWidgetPos + 1)
                AppLog.d(TAG, "refreshAdapterCardListWithoutAnim::smallWidgetCount % 2 == 1 view position = $targetPosition")
            }
        }
        AppLog.d(TAG, "refreshAdapterCardListWithoutAnim::target view global position $targetPosition size = ${addedWidgetList.size} ${addedWidgetList.map { it.componentNameStr }} after = ${newWidgetList.size}")
        if (targetPosition < 0) {
            targetPosition = 0
        }
        // lastPos is the item the new widget follows. If it is the last item in the whole concat
        // adapter, the widget goes at the very bottom, so the list is submitted first and the new
        // item is measured directly.
        val lastPos = targetPosition - 1
        var isNeedExpandBottom = false
        if (lastPos == concatAdapter.itemCount - 1) {
            AppLog.e(TAG, "last child: $lastPos")
            isNeedExpandBottom = true
        }
        if (isNeedExpandBottom) {
            AppLog.d(TAG, "begin submit list >>>>>>>>>>")
        } else {
            AppLog.d(TAG, "begin post scroll：$lastPos >>>>>>>>>>")
        }
        // Read up front from the indicator-end dimension. It is used as the x inset for
        // right-to-left layouts in the expand-bottom branch.
        val mStrokeWidth = application.resources?.getDimensionPixelOffset(R.dimen.stack_widget_indicator_end) ?: 0
        mainHandler.post {
            if (isNeedExpandBottom) {
                mRecyclerViewAdapter?.submitList(newWidgetList) {
                    val screenHeight = ScreenUtils.getScreenHeight(ctx)
                    AppLog.d(TAG, "<<<<<<<<<<end submit data :isNeedExpandBottom = true, screenHeight= $screenHeight")
                    AppLog.d(TAG, "begin post scroll：$targetPosition >>>>>>>>>>")
                    // Posting after the commit lets the new item be laid out before scrolling.
                    mainRecyclerView.post {
                        val newsFloated = mainApp.isNewsFloated()
                        val nestedScrollLayoutHeight = if (newsFloated) mainApp.getNestedScrollLayoutHeight() else 0
                        AppLog.d(TAG, "enter scroll post:mainRecyclerView.height = ${mainRecyclerView.height} ,floatedHeight = $nestedScrollLayoutHeight")
                        val visibleHeight = screenHeight - nestedScrollLayoutHeight
                        // When the list is shorter than the space left under the news title and
                        // navigation bar, the item is placed with an explicit offset, because a
                        // plain scroll would not move a list that already fits.
                        if (mainRecyclerView.height < visibleHeight - (mainApp.getMainNewsTitle()?.height ?: 0) - NavBarManager.getInstance(application).getCachedNavBarHeight()) {
                            AppLog.d(TAG, "scrollToPositionWithOffset:" + (visibleHeight - (mainApp.getMainNewsTitle()?.height ?: 0) - NavBarManager.getInstance(application).getCachedNavBarHeight()))
                            mainLayoutManager.scrollToPositionWithOffset(
                                    targetPosition,
                                    screenHeight - mainApp.getNestedScrollLayoutHeight() - (mainApp.getMainNewsTitle()?.height ?: 0)
                            )
                        } else {
                            AppLog.d(TAG, "scrollToPosition")
                            mainLayoutManager.scrollToPosition(targetPosition)
                        }
                        AppLog.d(TAG, "<<<<<<<<<<end post scroll")
                        AppLog.d(TAG, "begin post get location >>>>>>>>>>")
                        // A second post reads the location after the scroll has been laid out; a
                        // missing holder leaves the location at 0, 0.
                        mainRecyclerView.post {
                            val itemView = mainRecyclerView.findViewHolderForLayoutPosition(targetPosition)?.itemView
                            val location = IntArray(2)
                            itemView?.getLocationInWindow(location)
                            val newWidgetLocation = IntArray(2)
                            val strokeWidth = itemView?.context?.resources?.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width) ?: 0
                            if (BaseUtils.isRtlLayout(application)) {
                                newWidgetLocation[0] = location[0] + mStrokeWidth
                            } else {
                                newWidgetLocation[0] = location[0] + strokeWidth
                            }
                            newWidgetLocation[1] = location[1] + strokeWidth
                            mainAppModuleService.notifyLauncherWidgetLocation(newWidgetLocation, widgetSizeArray, true, true, false)
                            AppLog.d(TAG, "newWidgetLocation[0] = ${newWidgetLocation[0]} newWidgetLocation[1] = ${newWidgetLocation[1]}")
                            AppLog.d(TAG, "<<<<<<<<<<end post get location")
                        }
                    }
                }
            } else {
                // Scrolls to the preceding item first; the next post measures it after layout.
                mainLayoutManager.scrollToPosition(lastPos)
                AppLog.d(TAG, "<<<<<<<<<<end post scroll")
                AppLog.d(TAG, "begin post get location >>>>>>>>>>")
                SurfaceCompat.beginTrace("locationPostCallBack")
                mainRecyclerView.post {
                    SurfaceCompat.endTrace()
                    AppLog.d(TAG, "enter  get location post")
                    val lastWidgetView = mainRecyclerView.findViewHolderForLayoutPosition(lastPos)?.itemView
                    var lastWidgetInfo: WidgetCardInfo? = null
                    if (addedWidgetList.isNotEmpty()) {
                        // On an odd count of 2-wide widgets, the last 2-wide widget is the one the
                        // new widget will sit beside. Otherwise the last added widget is used.
                        lastWidgetInfo = if (smallWidgetCount != 0 && smallWidgetCount % 2 != 0
                                && lastWidgetPos < addedWidgetList.size) {
                            addedWidgetList[lastWidgetPos]
                        } else {
                            addedWidgetList.last()
                        }
                    }
                    val lastWidgetWidth = lastWidgetView?.width ?: 0
                    val lastWidgetHeight = lastWidgetView?.height ?: 0
                    val newWidgetHeight = WidgetUtil.calcWidgetContentSize(application, spanX, spanY)[1]
                    val halfHeight = mainRecyclerView.height / 2
                    // Places the preceding item so the new widget's centre lands near the list's
                    // middle. Example: list height 2000, new height 600, last height 400 gives
                    // 1000 - (300 + 400) = 300.
                    val offset = halfHeight - (newWidgetHeight / 2 + lastWidgetHeight)
                    mainLayoutManager.scrollToPositionWithOffset(lastPos, offset)
                    AppLog.d(TAG, "offset = $offset mainRecyclerView.height/2 = $halfHeight lasWidgetViewHeight = $lastWidgetHeight newWidgetHeight = $newWidgetHeight")
                    mainRecyclerView.post {
                        AppLog.d(TAG, "get last widget")
                        val location = IntArray(2)
                        if (lastWidgetView != null) {
                            lastWidgetView.getLocationInWindow(location)
                        } else {
                            // Without a measured preceding view, the location falls back to the
                            // list's start margin and the news title height.
                            val mainNewsTitle = mainApp.getMainNewsTitle()
                            location[0] = mainNewsTitle?.context?.resources?.getDimensionPixelOffset(R.dimen.card_list_margin_start) ?: 0
                            location[1] = mainNewsTitle?.height ?: 0
                        }
                        AppLog.d(TAG, "get location")
                        val newWidgetLocation = IntArray(2)
                        val marginBottom = mainRecyclerView.context?.resources?.getDimensionPixelOffset(R.dimen.widget_margin_bottom) ?: 0
                        val marginMiddle = mainRecyclerView.context?.resources?.getDimensionPixelOffset(R.dimen.widget_margin_middle_os6) ?: 0
                        val strokeWidth = mainRecyclerView.context?.resources?.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width) ?: 0
                        // Same row: the x position is the last view's right edge plus the middle
                        // margin, or, in RTL, its left edge minus the margin and the new width.
                        if (lastWidgetInfo != null && lastWidgetView != null && lastWidgetInfo.spanX != 4 && smallWidgetCount % 2 != 0) {
                            if (BaseUtils.isRtlLayout(application)) {
                                newWidgetLocation[0] = location[0] - marginMiddle - widgetSizeArray[0]
                            } else {
                                newWidgetLocation[0] = location[0] + lastWidgetWidth + marginMiddle
                            }
                            newWidgetLocation[1] = location[1] + strokeWidth
                            AppLog.d(TAG, "last row 2*2,add 2*N widget at same row")
                        } else {
                            val marginStart = mainRecyclerView.context?.resources?.getDimensionPixelOffset(R.dimen.card_list_margin_start) ?: 0
                            // On fold devices where VViewUtils.P is true, a 16 dp shift is added:
                            // for fold state 1 it is applied in LTR, otherwise in RTL.
                            if (ScreenUtils.isFoldDevice() && VViewUtils.P(AppContextProvider.getContext())) {
                                if (ScreenUtils.getFoldState(application) == 1) {
                                    newWidgetLocation[0] = marginStart + (if (BaseUtils.isRtlLayout(application)) 0 else dpToPx(application, 16))
                                } else {
                                    newWidgetLocation[0] = marginStart + (if (BaseUtils.isRtlLayout(application)) dpToPx(application, 16) else 0)
                                }
                            } else {
                                newWidgetLocation[0] = marginStart
                            }
                            // Mirrors the x position for RTL. Example: screen 1080, x 48, width
                            // 480 gives 1080 - 48 - 480 = 552.
                            if (BaseUtils.isRtlLayout(application)) {
                                newWidgetLocation[0] = ScreenUtils.getScreenWidth(application) - newWidgetLocation[0] - widgetSizeArray[0]
                            }
                            // Banner, quick-service and custom wrappers get the bottom margin
                            // added, other wrappers do not. With no preceding widget, the margin
                            // plus 2 dp is used.
                            if (lastWidgetInfo != null && lastWidgetView != null) {
                                if (lastWidgetView !is BannerDragWrapView && lastWidgetView !is QSDragWrapperView
                                        && lastWidgetView !is CustomDragWrapperView) {
                                    newWidgetLocation[1] = location[1] + lastWidgetHeight + strokeWidth
                                } else {
                                    newWidgetLocation[1] = location[1] + lastWidgetHeight + marginBottom + strokeWidth
                                }
                            } else {
                                newWidgetLocation[1] = location[1] + lastWidgetHeight + marginBottom + strokeWidth + dpToPx(application, 2)
                            }
                            AppLog.d(TAG, "last row 4*N or two 2*2 or not widget,add 4*N widget or 2*N widget at new row")
                        }
                        mainAppModuleService.notifyLauncherWidgetLocation(newWidgetLocation, widgetSizeArray, true, true, BellaVelManager.isStackEditing())
                        AppLog.d(TAG, "lasWidgetView  = $lastWidgetView,location[0] = ${location[0]} location[1] = ${location[1]}")
                        AppLog.d(TAG, "newWidget : newWidgetLocation[0] = ${newWidgetLocation[0]} newWidgetLocation[1] = ${newWidgetLocation[1]}")
                        AppLog.d(TAG, "<<<<<<<<<<end post get location")
                        AppLog.d(TAG, "begin submit data>>>>>>>>>>")
                        // Submitted only after the launcher has been given the target location.
                        mRecyclerViewAdapter?.submitList(newWidgetList) {
                            AppLog.d(TAG, "<<<<<<<<<<end submit data")
                        }
                    }
                }
            }
        }

        // shows the newly added widget once its hidden placeholder is laid out
        val animWidgetRunnable = Runnable {
            val animHelper = WidgetStoreAnimHelper
            if (animHelper.widgetCardInfo?.widgetId == newWidget.widgetId
                    && TextUtils.equals(animHelper.widgetCardInfo?.componentNameStr, newWidget.componentNameStr)
                    && animHelper.widgetCardInfo?.hideWidget == true) {
                AppLog.d(TAG, "do anim appear widget")
                animHelper.widgetCardInfo?.hideWidget = false
                animHelper.widgetIndex = -1
                if (animHelper.animWidget != null) {
                    animHelper.animateAppear()
                }
            }
        }
        // Only the latest add keeps a pending appear runnable; the earlier one is removed before
        // the new one is posted 1200 ms out.
        pendingHighlightRunnable?.let { mainRecyclerView.removeCallbacks(it) }
        mainRecyclerView.postDelayed(animWidgetRunnable, 1200)
        pendingHighlightRunnable = animWidgetRunnable
    }

    /**
     * Holds the appear runnable last posted on the list, so the next call can cancel it.
     */
    private var pendingHighlightRunnable: Runnable? = null

    /**
     * Binds a recommend card in place. Item views that are not CardCallback are left alone. The
     * view is initialised, refreshed, tagged and stored in the cache under this info, replacing
     * any earlier view for it.
     */
    fun bindServiceCard(holder: RecyclerView.ViewHolder, cardInfo: RecommandCardInfo, position: Int) {
        val itemView = holder.itemView
        if (itemView !is CardCallback) {
            return
        }
        itemView.onCardInit(cardInfo)
        itemView.refreshCard(cardInfo, null)
        val baseView = itemView
        if (baseView is BaseRecommandCard) {
            baseView.setTag(R.id.card_key, cardInfo.recommendCardId.toString())
            baseView.setTag(R.id.card_type, "serviceCard")
        }
        cardViewCache[cardInfo] = itemView
    }

    /**
     * Widget entries for static cards hold the type as componentNameStr. A parse failure leaves
     * -1, no static card matches, and the bind stops. With duplicate types the last match wins.
     */
    fun bindWidgetCard(holder: RecyclerView.ViewHolder, widgetCardInfo: WidgetCardInfo, position: Int) {
        var cardType = -1
        try {
            cardType = Integer.parseInt(widgetCardInfo.componentNameStr)
        } catch (e: Exception) {
            AppLog.e(TAG, "onBindViewHolder widgetCardInfo:$widgetCardInfo", e)
        }

        val cardInfo = getStaticCardInfos().lastOrNull { it.type == cardType }
        if (cardInfo == null) {
            AppLog.e(TAG, "onBindViewHolder cardInfo is null, return.  cardType:$cardType")
            return
        }

        AppLog.d(TAG, "bindStaticCard ${widgetCardInfo.isTemp} $widgetCardInfo")
        val dragWidgetInfo = mainAppModuleService.getDraggingWidgetInfo()
        // If this item is the widget currently being dragged, its wrapper is switched into the
        // drag state, so a rebind during a drag keeps that state.
        if (dragWidgetInfo?.uniqueKey == widgetCardInfo.uniqueKey) {
            AppLog.d(TAG, "bindStaticCard, changeState(TouchState.DRAG) ${widgetCardInfo.uniqueKey}")
            (holder.itemView as? DragWrapperView)?.changeState(TouchState.DRAG)
        }
        bindCard(holder, cardInfo, position)
    }

    /**
     * Tags the item with position, type and "serviceCard", then binds by cardStyle. Styles 0 and 1
     * need no work here, style 2 is bound, and style 3 is bound only for type 1.
     */
    fun bindCard(holder: RecyclerView.ViewHolder, cardInfo: CardInfo, position: Int) {
        val type = cardInfo.type
        val cardStyle = cardInfo.cardStyle
        val itemView = holder.itemView

        itemView.setTag(R.id.position, position)
        itemView.setTag(R.id.card_key, type.toString())
        itemView.setTag(R.id.card_type, "serviceCard")

        when (cardStyle) {
            0 -> {}
            1 -> {}
            2 -> bindCardView(itemView, cardInfo)
            3 -> if (type == 1) {
                bindCardView(itemView, cardInfo)
            }

            else -> AppLog.e(TAG, "invalid cardStyle:$cardStyle !!!")
        }

        // Only the wrapper's first child is notified as visible, and only when it implements
        // CardCallback.
        val childView = (itemView as ViewGroup).getChildAt(0)
        if (childView is CardCallback) {
            childView.onCardVisible(null)
        }

        AppLog.d(TAG, "onBindViewHolder ," + "cardType:" + type + "  position:" + position)
    }
}

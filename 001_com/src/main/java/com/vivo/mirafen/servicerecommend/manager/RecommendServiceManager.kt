/*
 * Keeps the recommend-service list shown in a RecyclerView in step with server data, a local
 * cache, user settings and the widget cards added elsewhere. Requests go through
 * RecommendServiceRequester; RequestCallback2 either submits the processed result at once or parks
 * it as a preload until bindRecommendUI asks for it. Every update funnels through submitList,
 * which arranges, persists and wraps the list on the calling thread and then posts the adapter
 * update to the main thread. Shared singleton state (isRequesting, hadRequestBindData,
 * preloadedList, submittedList) coordinates these paths, and bindServiceFeed must run first, since
 * adapter and recyclerView stay null until then.
 */
package com.vivo.mirafen.servicerecommend.manager

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.annotation.WorkerThread
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceModel
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.ui.RecommendCardItemDecoration
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.util.SystemSimpleStyleManager
import widget.download.WidgetDownloadHelper
import app.event.AppletSelectState
import eventbus.EventBus2
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import talrara.WidgetDownloadFfpmReporter
import app.threading.ExecutorHelper
import app.threading.HeavyWorkerThread
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

object RecommendServiceManager {

    private const val TAG = "RecommendServiceManager"

    private val application: Application = WidgetCardApplication.getInstance()
    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("StaticFieldLeak")
    private val recommendRequester = RecommendServiceRequester(application)
    private var recyclerView: RecyclerView? = null
    private var adapter: RecommendServiceAdapter? = null
    private val model = RecommendServiceModel()
    private val itemDecoration = RecommendCardItemDecoration()
    /**
     * Captured at startup and refreshed after each submit, so submitList can still push an
     * identical list when the switch has changed since the last push.
     */
    private var lastSwitchState = isSwitchOn()

    private var cachedList: List<RecommendServiceInfo>? = null
    /**
     * The list last handed to the adapter; submitList compares against it to skip repeats, and
     * persistRecommendList saves it.
     */
    private var submittedList: List<RecommendServiceInfo>? = null

    /**
     * Guards against overlapping requests; every RequestCallback2 outcome resets it to false.
     */
    private var isRequesting = false

    /**
     * Set when a bind arrives while a request is in flight, so a preload result is then submitted
     * directly instead of parked in preloadedList.
     */
    private var hadRequestBindData = false

    /**
     * A result waiting for bindRecommendUI, stamped with preloadTimeMill in wall-clock
     * milliseconds.
     */
    private var preloadedList: List<RecommendServiceInfo>? = null
    private var preloadTimeMill: Long = 0L
    /**
     * Holds System.nanoTime(), not wall-clock time; shouldRequestData only ever subtracts it from
     * another nanoTime reading.
     */
    private var lastRequestTime: Long = 0L
    private val widgetCardLiveData = MirafenWidgetManager.getWidgetLiveData()
    /**
     * Size of the widget list seen by the previous observer callback, used to tell growth from
     * shrinkage.
     */
    private var lastItemCount = 0
    /**
     * Together with lastFilterInfo, remembers the one entry filterAndSubmit last removed and where
     * it sat, so onComponentRemoved can put it back.
     */
    private var lastFilterIndex = RecyclerView.NO_POSITION
    private var lastFilterInfo: RecommendServiceInfo? = null
    private val mainService: IMainAppModuleService by lazy {
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    }

    val tempViewCache = ConcurrentHashMap<String, View>()

    /**
     * If the current item is dragged from the recommend service list, should NOT check and update recommend
     * service list
     */
    private var isNotDraggingFromRecommend = true

    /**
     * 推荐数据请求回调
     */
    class RequestCallback2(private val isFromPreload: Boolean) : RecommendServiceRequester.RequestCallback {
        /**
         * Marks the server state as enabled, runs the raw list through the model, then routes the
         * result by whether the request was a preload and whether a bind is already waiting.
         */
        override fun onSuccess(recommendInfoList: List<RecommendServiceInfo>) {
            isRequesting = false
            AppLog.debug(TAG, "onRecommendData, recommendInfoList size = ${recommendInfoList.size}")

            // 设置字段为开启
            SharedPreferenceUtils.setSettingInt(RecommendServiceManager.application,
                "recommend_service_server_enable_state",
                MirafenSettingUris.TYPE_DEFAULT)

            // Copies into a mutable list so processRecommendList never works on the requester's
            // own list.
            var tempList  = mutableListOf<RecommendServiceInfo>()
            tempList.addAll(recommendInfoList)
            val resultRecommendList = model.processRecommendList(tempList)
            AppLog.debug(TAG, "onRecommendData isFromPreload = $isFromPreload hadRequestBindData = $hadRequestBindData")

            if (isFromPreload) {
                resultRecommendList.forEach {
                    // Preloaded entries get cardLoadFrom = 1, so they can be told apart from
                    // entries loaded during a bind.
                    it.cardLoadFrom = 1
                }
                if (hadRequestBindData) {
                    submitList(resultRecommendList)
                } else {
                    AppLog.debug(TAG, "onRecommendData isFromPreload && !hadRequestBindData 数据返回且未请求上屏，先缓存")
                    preloadedList = resultRecommendList
                    preloadTimeMill = System.currentTimeMillis()
                }
            } else {
                submitList(resultRecommendList)
            }
        }

        /**
         * Clears the in-flight flag and reports the failure, then falls back to the on-disk list,
         * but only while the server state is enabled and the user switch is on.
         */
        override fun onFail(failReason: String) {
            isRequesting = false
            WidgetDownloadFfpmReporter.reportDownloadError(
                0,
                failReason
            )
            if (isServerRecommendEnabled() && isSwitchOn()) {
                // Cache reads run on the heavy worker thread, keeping disk access off the caller's
                // thread.
                HeavyWorkerThread.getInstance().execute { loadCacheOnFail(isFromPreload) }
            }
        }

        /**
         * Stores TYPE_SECOND, which makes isServerRecommendEnabled false (so buildDisplayList
         * yields nothing) and makes shouldRequestData retry only after 12 hours.
         */
        override fun onNotSupported() {
            isRequesting = false
            AppLog.debug(TAG, "onServerDisableFun")

            // 设置字段为关闭，端侧关闭推荐
            SharedPreferenceUtils.setSettingInt(RecommendServiceManager.application,
                "recommend_service_server_enable_state",
                MirafenSettingUris.TYPE_SECOND)
            // For a preload or a pending bind, parks an empty list with a fresh timestamp, so the
            // next bindRecommendUI shows nothing instead of requesting again.
            if (isFromPreload || hadRequestBindData) {
                preloadedList = mutableListOf<RecommendServiceInfo>()
                preloadTimeMill = System.currentTimeMillis()
            } else {
                RecommendServiceManager.submitList(mutableListOf())
            }
        }

        /**
         * Does nothing when the adapter already holds any entry other than dataType 10000 or 9999,
         * so a failed refresh never replaces visible recommendations with older cached ones.
         */
        private fun loadCacheOnFail(isFromPreload: Boolean) {
            // 列表中已有推荐内容时不读取缓存
            val allSubCards = RecommendServiceManager.adapter?.currentList ?: listOf()
            val recommendCards = allSubCards.filter {
                it.dataType != 10000 &&
                    it.dataType != 9999
            }
            if (recommendCards.isNotEmpty()) {
                return
            }

            val cacheList = RecommendServiceManager.model.readRecommendListFromCache()
            AppLog.debug(TAG, "cacheList size = ${cacheList.size}")
            val resultRecommendList = RecommendServiceManager.model.filterList(cacheList)

            // Mirrors the preload rule in onSuccess: cached data is parked until a bind asks for
            // it, otherwise submitted at once.
            if (isFromPreload && !hadRequestBindData) {
                AppLog.debug(TAG, "onFail isFromPreload && !hadRequestBindData 数据返回且未请求上屏，先缓存读出的之前请求数据")
                preloadedList = resultRecommendList
                preloadTimeMill = System.currentTimeMillis()
            } else {
                submitList(resultRecommendList)
            }
        }
    }

    /**
     * Recommendations need widget support and are off in the simple system style.
     */
    @JvmStatic
    fun isSupportRecommend(): Boolean {
        return CompatibleUtils.isSupportMirafenWidget(application) && !SystemSimpleStyleManager.isSimpleStyle
    }

    @JvmStatic
    fun isServerRecommendEnabled(): Boolean {
        return SharedPreferenceUtils.getSettingInt(application,
            "recommend_service_server_enable_state") == MirafenSettingUris.TYPE_DEFAULT
    }

    /**
     * Chooses one of three actions in priority order. With a request in flight it only records
     * that a bind is waiting. With a preload younger than one hour (3600000 ms) it submits that
     * list and consumes it. Otherwise it requests only when shouldRequestData agrees. For example,
     * a preload made 30 minutes ago is shown, while one made 61 minutes ago falls through to the
     * request check.
     */
    private fun bindRecommendUI() {
        AppLog.debug(TAG, "bindRecommendUI isRequesting = $isRequesting hadRequestBindData = $hadRequestBindData preloadTimeMill = $preloadTimeMill")
        when {
            isRequesting -> {
                hadRequestBindData = true
                AppLog.debug(TAG, "正在请求数据，不做处理")
            }

            preloadedList != null && (System.currentTimeMillis() - preloadTimeMill) < 3600000L -> {
                AppLog.debug(TAG, "当前已经有预请求数据，直接绑定数据")
                submitList(preloadedList)
                preloadedList = null
                hadRequestBindData = false
            }

            shouldRequestData() -> {
                AppLog.debug(TAG, "不在请求，也没有缓存，直接请求数据")
                requestData()
            }
        }
    }

    private fun bindRecommendUIDeferred() {
        bindRecommendUI()
    }

    /**
     * Re-filters the current adapter list through the model and submits what remains.
     */
    private fun filterAndSubmit() {
        val dataList = getCurrentList()
        val recommendList = model.filterList(getCurrentList())
        // 只有一项被过滤掉时，记录它及其位置，以便之后重新插入
        val result = dataList - recommendList
        if (result.size == 1) {
            val info = result.first()
            lastFilterInfo = info
            // For example, if the entry at index 3 of a 6-entry list is dropped, lastFilterIndex
            // becomes 3.
            lastFilterIndex = dataList.indexOfFirst { it == info }
        }
        AppLog.debug(TAG, "result.size = ${result.size} result = $result")
        submitList(recommendList)
    }

    private val widgetCardObserver = Observer<List<WidgetCardInfo>> { widgetItems ->
        onCustomAreaAddedItemChange(widgetItems)
    }

    /**
     * 监听current list的widget card change
     */
    private fun registerWidgetCardObserver() {
        widgetCardLiveData?.observeForever(widgetCardObserver)
    }

    /**
     * 组件数量变化时检查推荐列表，若是从推荐区拖出，则不响应
     */
    private fun onCustomAreaAddedItemChange(addedCardInfo: List<WidgetCardInfo>) {
        // While a card is being dragged out of the recommend list, the widget-count change it
        // causes must not filter the list again.
        if (!isNotDraggingFromRecommend) {
            AppLog.debug(TAG, "onCustomAreaAddedItemChange, isFrom DRAG_FROM_RECOMMEND 不做处理")
            return
        }

        // Only growth triggers a check: going from 5 widgets to 4 returns early, while going from
        // 4 to 5 (or staying at 5) calls checkRecommendList.
        val lastCount = lastItemCount
        lastItemCount = addedCardInfo.size
        if (lastCount > lastItemCount) {
            AppLog.debug(TAG, "onCustomAreaAddedItemChange, no need to update recommend service list")
            return
        }

        AppLog.debug(TAG, "onCustomAreaAddedItemChange, addedItem = ${addedCardInfo.size}")
        checkRecommendList()
    }

    /**
     * The listener is added on every call; the service may be missing, in which case nothing is
     * registered.
     */
    private fun registerSettingListener() {
        val settingService = ServiceManager2.getInstance()
            .getService("setting") as ISettingModuleService?

        settingService?.registerSerringValueChangeListener { key ->
            onSettingValueChanged(settingService, key)
        }
    }

    private fun onSettingValueChanged(settingService: ISettingModuleService, key: String?) {
        when {
            // 修改推荐开关状态 -- 开/关
            TextUtils.equals("recommend_service_switch", key) -> {
                // The switch counts as on only when its stored value equals TYPE_DEFAULT.
                onSwitchStateChange(settingService.getIntSettingValue("recommend_service_switch")
                    == MirafenSettingUris.TYPE_DEFAULT)
            }
        }
    }

    /**
     * Paired with onDropAnimationFinish, which always resets the flag, so widget-change checks
     * resume once the drop settles.
     */
    fun onDragStart(isDraggingFromRecommend: Boolean) {
        AppLog.debug(TAG, "onDragStart isDraggingFromRecommend = $isDraggingFromRecommend")
        isNotDraggingFromRecommend = !isDraggingFromRecommend
    }

    fun onDropAnimationFinish() {
        AppLog.debug(TAG, "onDropAnimFinish")
        isNotDraggingFromRecommend = true
    }

    /**
     * Skips the work when the list holds only dataType 10000 or 9999 entries, since filtering then
     * has no recommendations to remove.
     */
    fun checkRecommendList() {
        AppLog.debug(TAG, "checkRecommendList: ")

        val dataList = getCurrentList()
        // 如果只有头尾卡则不做刷新
        val recommendList = dataList.filter { it.dataType != 10000 && it.dataType != 9999 }
        if (recommendList.isEmpty()) {
            return
        }

        // During a drag from the widget store into the board, filtering waits 500 ms; otherwise it
        // is posted with no delay.
        val delay = if (mainService.isDuringDraggingWidgetStoreToMirafen) 500L else 0L
        HeavyWorkerThread.getInstance().postDelayed({
            filterAndSubmit()
        }, delay)
    }

    /**
     * Runs the model steps on the calling worker thread and posts only the adapter update to the
     * main thread, so callback runs after the adapter has taken the new list. A list equal to the
     * previous one, with the switch unchanged, runs callback at once and stops there.
     */
    @WorkerThread
    fun submitList(list: List<RecommendServiceInfo>?, fromRemovedCard: Boolean = false, callback: Runnable? = null) {
        AppLog.debug(TAG, "submitList 设置推荐组件数据 $fromRemovedCard ${list?.map { it.getComponentNameStr() + "_" + it.cardId }} + \n")
        // Arranged first, so the equality check compares lists in their final order.
        val checkedList = model.arrangeSpanTwoItems(list)
        if (submittedList != null && checkedList == submittedList && lastSwitchState == isSwitchOn()) {
            AppLog.error(TAG, "same list, not need update again:$checkedList")
            callback?.run()
            return
        }
        // Persisting happens before display building, so the stored list never carries the leading
        // 10000 entry that buildDisplayList adds.
        model.deleteNotShowWidgets(checkedList)

        model.persistRecommendList(checkedList)
        // Lists from removeRecommendCard already carry their leading entry and positions, so they
        // skip rebuilding.
        val notEmptyRecommendList = if (!fromRemovedCard) {
            buildDisplayList(checkedList)
        } else {
            checkedList
        }
        mainHandler.post {
            submitListToAdapter(notEmptyRecommendList, callback)
        }
        lastSwitchState = isSwitchOn()
    }

    /**
     * Returns an empty list unless support, the server state and the switch all allow
     * recommendations. Otherwise it drops dataType 9999 and 10000 entries, prepends one fresh
     * 10000 entry when anything remains, and renumbers pos from 0. For example, two cards become
     * [10000 entry pos 0, card pos 1, card pos 2].
     */
    private fun buildDisplayList(checkedList: List<RecommendServiceInfo>?): List<RecommendServiceInfo> {
        var displayList = mutableListOf<RecommendServiceInfo>()
        if (isSupportRecommend() && isServerRecommendEnabled() && isSwitchOn()) {
            if (!checkedList.isNullOrEmpty()) {
                displayList.addAll(checkedList)
            }

            val filterList = displayList.filter {
                adapter?.getAdapterMap()?.keys?.contains(it.dataType) != null &&
                    it.dataType != 9999 &&
                    it.dataType != 10000 }
            displayList = filterList.toMutableList()

            if (displayList.isNotEmpty()) {
                displayList.add(0, RecommendServiceInfo(10000, null))
            }
        } else {
            displayList.clear()
        }
        var position = 0
        displayList.forEach {
            it.pos = position++
        }
        return displayList
    }

    /**
     * Must run on the main thread; submittedList is updated here, after the adapter call, so it
     * always matches what was submitted.
     */
    private fun submitListToAdapter(checkedList: List<RecommendServiceInfo>, callback: Runnable?) {
        if (AppLog.isDebug) {
            AppLog.verbose(TAG, "submitList checkedList ${checkedList.map { it.getRecommendInfoKey() + "\n" }}")
        }
        adapter?.submitList(checkedList.toMutableList(), callback)
        submittedList = checkedList
    }

    fun onComponentRemoved(componentName: String?) {
        AppLog.debug(TAG, "componentName = $componentName " +
            "lastFilterRecommendInfoIndex = $lastFilterIndex " +
            "lastFilterRecommendInfo = $lastFilterInfo ")
        // Reinsertion applies only when the removed component matches the card filterAndSubmit
        // last dropped.
        if (lastFilterInfo != null &&
            lastFilterIndex != RecyclerView.NO_POSITION &&
            componentName != null &&
            (componentName == lastFilterInfo?.getComponentNameStr())
        ) {
            // The 400 ms wait gives the adapter time to settle; the post is silently skipped when
            // no RecyclerView is bound.
            recyclerView?.postDelayed({
                reinsertFilteredCard()
            }, 400)
        }
    }

    /**
     * Puts the remembered card back at its old index and clears the memory, so it is restored only
     * once. add throws if lastFilterIndex exceeds the current list size.
     */
    private fun reinsertFilteredCard() {
        val newList = mutableListOf<RecommendServiceInfo>()
        newList.addAll(getCurrentList())
        newList.add(lastFilterIndex, lastFilterInfo!!)
        lastFilterInfo = null
        lastFilterIndex = RecyclerView.NO_POSITION
        submitList(newList)
    }

    /**
     * A stored state of -1 always requests. Under TYPE_SECOND a request is due after 12 hours or
     * when none has been made; otherwise it needs the switch on and one hour elapsed. For example,
     * with the default state, switch on and 30 minutes since the last request, it returns false;
     * at 61 minutes, true.
     */
    fun shouldRequestData(): Boolean {
        if (!isSupportRecommend()) {
            return false
        }
        val serverRecommendSetting =
            SharedPreferenceUtils.getSettingInt(application, "recommend_service_server_enable_state")
        AppLog.debug(TAG, "serverEnableState = $serverRecommendSetting, switchState = ${isSwitchOn()}")

        // nanoTime differences are converted to milliseconds so they can be compared with the
        // interval constants.
        val delta = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lastRequestTime)
        val timeoutVal =
            if (serverRecommendSetting == MirafenSettingUris.TYPE_SECOND) {
                // 从未请求过 或 已超过12小时
                lastRequestTime <= 0 || delta > 43200000L
            } else {
                isSwitchOn() && (lastRequestTime <= 0 || delta > 3600000L)
            }
        return serverRecommendSetting == -1 || timeoutVal
    }

    /**
     * The in-flight flag is set before the call, so a repeated call never starts a second request;
     * the timestamp is taken after the request is issued.
     */
    fun requestData(isFromPreload: Boolean = false) {
        AppLog.debug(TAG, "requestData isRequesting = $isRequesting")
        if (!isRequesting) {
            isRequesting = true
            recommendRequester.requestRecommendService(RequestCallback2(isFromPreload))
            lastRequestTime = System.nanoTime()
        }
    }

    /**
     * Falls back to the fixed string key when no adapter is bound or the list is empty.
     */
    fun getLastRecommendWidgetKey(): String {
        val recommendCard = adapter?.currentList?.lastOrNull()
        val widgetKey = recommendCard?.getRecommendInfoKey() ?: "-2147483648"
        AppLog.debug(TAG, "getLastRecommendWidgetKey = $widgetKey")
        return widgetKey
    }

    /**
     * 获取当前列表中普通卡片和组件的key，不包含头尾卡
     */
    fun getCurrentWidgetKeyList(): List<String> {
        val currentList = adapter?.currentList
        val widgetInfoList = currentList?.filter {
            it.dataType == 1 || it.dataType == 0
        }?.map {
            if (it.dataContent is WidgetCardInfo) {
                (it.dataContent as? WidgetCardInfo)?.uniqueKey ?: ""
            } else if (it.dataContent is CardInfo) {
                "-1000001_${(it.dataContent as? CardInfo)?.type}"
            } else {
                ""
            }
        }?.toMutableList() ?: mutableListOf()
        AppLog.debug(TAG, "getCurrentListWidgetKeyList widgetInfoList = $widgetInfoList")
        return widgetInfoList
    }

    /**
     * Removes every entry whose key matches, then drops the leading 10000 entry once no card or
     * widget is left, so a lone leading entry is never shown.
     */
    fun removeRecommendCard(recommendServiceInfo: RecommendServiceInfo) {
        val list = mutableListOf<RecommendServiceInfo>()
        list.addAll(getCurrentList())
        list.removeIf { it.getRecommendInfoKey() == recommendServiceInfo.getRecommendInfoKey() }

        val subCardList = list.filter { it.dataType == 0 }.toMutableList()
        val widgetList = list.filter { it.dataType == 1 }.toMutableList()
        if (subCardList.isEmpty() && widgetList.isEmpty()) {
            list.removeAll { it.dataType == 10000 }
        }

        // Passes fromRemovedCard so submitList keeps this list as built here instead of rebuilding
        // it.
        submitList(list, true)
    }

    /**
     * The card leaves the list before the negative feedback is sent to the requester.
     */
    fun notRecommendCard(recommendServiceInfo: RecommendServiceInfo) {
        AppLog.debug(TAG, "not recommend card, recommendServiceInfo = $recommendServiceInfo")
        removeRecommendCard(recommendServiceInfo)
        recommendRequester.reportNegativeFeedback(recommendServiceInfo)
    }

    /** 用户点"不推荐"后移除该卡片，同 notRecommendCard */
    fun removeNotRecommendCard(recommendServiceInfo: RecommendServiceInfo) {
        notRecommendCard(recommendServiceInfo)
    }

    /**
     * Skipped while nothing has been submitted or the last submitted list was empty.
     */
    fun persistRecommendList() {
        if (AppLog.isDebug) {
            AppLog.verbose(TAG, "persistRecommendList")
        }
        val list = submittedList
        if (!list.isNullOrEmpty()) {
            model.persistRecommendList(list)
        }
    }

    /**
     * Returns without binding when no adapter is given or recommendations are unsupported; in
     * those cases adapter and recyclerView stay null, and every later call that goes through them
     * does nothing.
     */
    fun bindServiceFeed(serviceFeedRv: RecyclerView, recommendAdapter: RecommendServiceAdapter?) {
        val supportRecommend = isSupportRecommend()
        AppLog.debug(TAG, "bindServiceFeed, supportRecommend = $supportRecommend")
        if (recommendAdapter == null) {
            return
        }
        if (!supportRecommend) {
            return
        }
        recyclerView = serviceFeedRv
        adapter = recommendAdapter

        serviceFeedRv.addItemDecoration(itemDecoration)

        // Any insert, move or removal recomputes bottom margins from the adapter's current list.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                itemDecoration.applyBottomMargins(serviceFeedRv, getCurrentList())
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                itemDecoration.applyBottomMargins(serviceFeedRv, getCurrentList())
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                itemDecoration.applyBottomMargins(serviceFeedRv, getCurrentList())
            }
        })

        // 注册EventBus
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }

        RecommendExposeManager.register(serviceFeedRv.context, serviceFeedRv, recommendAdapter)

        registerSettingListener()
        registerWidgetCardObserver()
        // Data is bound immediately only when the board is visible; otherwise onMovingInMirafen
        // triggers the bind when position 0 is reached.
        if (MiraFenStatusManager.getInstance().isInMirafen) {
            ExecutorHelper.execute(this::bindRecommendUIDeferred, "bindServiceFeed")
        }
    }

    /**
     * Runs on an event-bus background thread, so bindRecommendUI and any request it starts stay
     * off the main thread. Only position 0 binds.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMovingInMirafen(msg: AppletSelectState) {
        AppLog.debug(TAG, "onMovingInMirafen, inMode = ${msg.position}, shouldRequestData = ${shouldRequestData()}")
        if (msg.position != 0) {
            return
        }
        bindRecommendUI()
    }

    /**
     * Reads the user switch from the "mirafen_setting_prefs" preferences; on means the stored
     * value equals TYPE_DEFAULT.
     */
    fun isSwitchOn(): Boolean {
        return SharedPreferenceUtils.getIntPreference(AppContextProvider.getContext(),
            "mirafen_setting_prefs",
            "recommend_service_switch") == MirafenSettingUris.TYPE_DEFAULT
    }

    /**
     * 开关关闭时停止未安装组件的下载并清空列表，开关打开时重新请求数据
     * @param switchState
     */
    private fun onSwitchStateChange(switchState: Boolean) {
        // Switching off stops downloads of widgets in the list whose provider is not installed,
        // then clears the list on a worker thread; switching on starts a new request.
        AppLog.info(TAG, "onSwitchStateChange, switchState = $switchState")
        if (!switchState) {
            val installedProviderInfoList = MirafenWidgetManager.getAppWidgetManager().installedProviders
            val installedProviderComponentNameList = installedProviderInfoList.map {
                it.provider
            }
            // Only widget entries (dataType 1) can be downloading; a widget whose ComponentName
            // matches an installed provider is left alone.
            val downloadingList = getCurrentList().filter {
                it.dataType == 1
            }.filterNot {
                installedProviderComponentNameList.contains((it.dataContent as? WidgetCardInfo)?.componentName)
            }
            downloadingList.forEach {
                (it.dataContent as? WidgetCardInfo)?.componentName?.packageName?.let { packageName ->
                    WidgetDownloadHelper.stopDownload(packageName)
                }
            }
            HeavyWorkerThread.getInstance().execute(::submitEmptyList)
        } else {
            ExecutorHelper.execute(::requestDataFromSwitch, "onSwitchStateChange")
        }
    }

    private fun requestDataFromSwitch() {
        requestData()
    }

    private fun submitEmptyList() {
        submitList(emptyList())
    }

    /**
     * Empty, never null, while no adapter is bound.
     */
    fun getCurrentList(): List<RecommendServiceInfo> = adapter?.currentList ?: listOf()

    // The list a drag last arranged (the dragged card swapped for a placeholder and back).
    private var draggingList: List<RecommendServiceInfo>? = null

    /**
     * During a drag, returns the list the drag arranged; otherwise the adapter's list.
     */
    val allRecommendList: List<RecommendServiceInfo>
        get() = draggingList ?: getCurrentList()

    fun updateRecommendList(list: List<RecommendServiceInfo?>) {
        draggingList = list.filterNotNull()
    }

    /** Shows a list arranged during a drag as it is; [onCommitted] runs once the adapter has it. */
    fun submitRecommendList(list: List<RecommendServiceInfo?>, onCommitted: (() -> Unit)? = null) {
        val checkedList = list.filterNotNull()
        mainHandler.post {
            submitListToAdapter(checkedList, onCommitted?.let { Runnable(it) })
        }
    }

    fun getCachedList(): List<RecommendServiceInfo>? {
        return cachedList
    }

    fun setCachedList(list: List<RecommendServiceInfo>?) {
        cachedList = list
    }

    fun getPreloadedList(): List<RecommendServiceInfo>? = preloadedList

    fun setPreloadedList(list: List<RecommendServiceInfo>?) {
        preloadedList = list
    }

    fun setPreloadTimeMill(time: Long) {
        preloadTimeMill = time
    }

    fun getModel(): RecommendServiceModel {
        return model
    }

    /**
     * Looks only at dataType 0 entries, each read as a CardInfo, and returns the first with the
     * given type.
     */
    fun findCardByType(cardType: Int): RecommendServiceInfo? {
        val infoList = getCurrentList()
        return infoList.find {
            it.dataType == 0 && (it.dataContent as CardInfo).type == cardType
        }
    }

    fun getViewCache() = tempViewCache

    /**
     * True when any entry holds a WidgetCardInfo with that widget id.
     */
    fun hasWidgetCard(widgetId: Int): Boolean {
        return getCurrentList().any {
            it.dataContent is WidgetCardInfo && (it.dataContent as WidgetCardInfo).widgetId == widgetId
        }
    }
}

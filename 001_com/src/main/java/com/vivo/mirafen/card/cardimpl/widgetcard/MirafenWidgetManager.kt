/*
 * Keeps the widgets and custom cards shown on the card screen in step across three places: a
 * WidgetCardModel database, the WidgetCardAdapter on the main thread, and the AppWidgetHost that
 * allocates, binds and deletes widget ids. Database reads and writes run on HeavyWorkerThread and
 * adapter submits go through mainHandler, so most public entry points post work from one thread to
 * the other. initWidgetService must run first: while widgetCardModel is null most database calls
 * do nothing or return null, empty or zero. setRecyclerViewAndAdapter supplies the adapter whose
 * current list the edits read and replace. Several methods count layout rows the same way: a
 * full-width widget (spanX 4) takes a row and two half-width widgets share one.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetKeyRegistry
import com.vivo.mirafen.card.cardimpl.widgetcard.data.VivoWidgetExtraInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetCardModel
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MirafenAddWidgetActivity
import com.vivo.mirafen.card.cardimpl.widgetcard.host.WidgetHost
import com.vivo.mirafen.card.cardimpl.widgetcard.status.WidgetExposeDataManager
import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetOS5SpaceDecoration
import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetSpaceDecoration
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.util.SystemSimpleStyleManager
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetIdManager
import com.vivo.mirafen.widgetcard.utils.WidgetPackageManager
import com.vivo.mirafen.widgetcard.utils.WidgetSystemUiManager
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.mirafen.widgetcard.utils.WidgetWhiteListController
import com.vivo.mirafen.widgetcard.utils.reportWidgetOperation
import app.download2.CardAddCallback
import app.widget.MirafenCustomViewWidgetManager
import downloadwidget.DownloadWidgetIdGenerator
import belvadex.ExceptionDetector
import app.log.AppLog
import preload.MirafenDataPreloaderManager
import app.card2.StaticCardModel
import app.threading.HeavyWorkerThread
import app.widget.status.WidgetStatusSystemShare
import app.reflect.WidgetStoreAnimHelper

import java.util.concurrent.ConcurrentHashMap

/**
 * The object holds the application context rather than an Activity. Once setRecyclerViewAndAdapter
 * has run, it also holds the RecyclerView and adapter until that method is called again with
 * nulls.
 */
@SuppressLint("StaticFieldLeak")
object MirafenWidgetManager {
    private const val TAG = "MirafenWidgetManager"

    /**
     * Exposes the singleton as a static field, so Java callers can write
     * MirafenWidgetManager.instance instead of INSTANCE.
     */
    @JvmField
    val instance: MirafenWidgetManager = this
    /**
     * Created when the object is first touched, so WidgetCardApplication.getInstance() must
     * already return the application at that point. This one host serves id allocation, id
     * deletion and listening.
     */
    private val appWidgetHost = WidgetHost(WidgetCardApplication.getInstance())
    private val context: Context = WidgetCardApplication.getInstance()
    private val appWidgetManager: AppWidgetManager = context.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
    private var initialized = false
    /**
     * Null until initWidgetService runs; nearly every database method reaches it through ?. and
     * falls back to null, an empty list or zero.
     */
    private var widgetCardModel: WidgetCardModel? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set only through setRecyclerViewAndAdapter. List edits read currentList from it and submit
     * new lists to it, and every such edit is skipped while it is null.
     */
    var widgetAdapter: WidgetCardAdapter? = null
        private set
    private val exposeDataManager = WidgetExposeDataManager
    // ComponentName → AppWidgetProviderInfo 缓存
    private val providerInfoCache = ConcurrentHashMap<ComponentName, AppWidgetProviderInfo>()

    /**
     * Holds parsed extra info per provider. getWidgetInfo stores only non-null parse results, so a
     * component that fails to parse is parsed again on every call until clearWidgetCaches runs.
     */
    private val widgetInfoCache = ConcurrentHashMap<ComponentName, VivoWidgetExtraInfo>()

    /**
     * Also serves as the nothing-saved value for both jovi preferences, and marks the stored rows
     * that getAddedWidgetInfoList deletes.
     */
    private const val INVALID_WIDGET_ID = -1
    /**
     * Returned by the row and index lookups when nothing matches; insertQsCardToWidgets also
     * starts its index counter from it.
     */
    private const val INVALID_RAW = -1

    /**
     * Id given to custom service cards. getAddedWidgetInfoList sets cardForm 1 on rows with this
     * id, and insertCustomServices and deleteCustomServices both build their entries with it.
     */
    private const val WIDGET_ADDITION = -1000001
	
    /**
     * Id of the single quick-service entry that insertQsCardToWidgets builds and inserts.
     */
    private const val WIDGET_QS = -1000000

    /**
     * Marks the jovi entry; restoreJoviIfMissing, restoreJovi and changeJoviRow all find jovi by
     * this id.
     */
    private const val WIDGET_JOVI = 999999

    private const val JOVI_COMPONENT_STR = "jovi_advice"

    /**
     * Compared as a flattened string; appendWidget and setAndCheckWidgetInfo refuse a second
     * widget with this component.
     */
    private const val SUGGESTION_COMPONENT_STR = "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"

    /**
     * Compared as a flattened string; appendWidget refuses a second stored widget with this
     * component.
     */
    private const val ORIGIN_WIDGET_COMPONENT_STR = "com.xtc.originwidget/com.xtc.originwidget.ui.WatchOriginWidget"

    /**
     * Chosen once, when the object is created, from SystemPropertyUtil2.isOsAtLeast15().
     */
    private val spaceDecoration: RecyclerView.ItemDecoration = if (SystemPropertyUtil2.isOsAtLeast15()) WidgetOS5SpaceDecoration() else WidgetSpaceDecoration()
    /**
     * Used to hand adapter submits and card-manager calls from the worker thread to the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The last index jovi was restored at, or -1. restoreJovi skips the row-based restore when
     * this equals the saved index.
     */
    private var joviPosition: Int = -1
    /**
     * Both sets only grow through their add methods. Their getters hand out the live sets, so
     * every caller sees and can change the same instances.
     */
    private val noUpdateLimitedWidgets: MutableSet<ComponentName> = mutableSetOf()
    private val unActiveWidgets: MutableSet<ComponentName> = mutableSetOf()

    /**
     * Read once, when the object is created.
     */
    private var lastNotifyLauncherTime: Long = SharedPreferenceUtils.getLongPreference(context,
        "mirafen_setting_prefs", "last_notify_launcher_download_widget_time")

    /**
     * Kept in memory only, so appendWidget writes the upgrade setting at most once per process.
     */
    private var upgradeNoticeShown = false

    /**
     * The service lookup runs on first use. lazy caches its result, null included, for the life of
     * the process, and lazy's default mode synchronizes that first lookup.
     */
    private val mainAppServiceLazy: Lazy<IMainAppModuleService?> = lazy {
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
    }

    private fun getMainAppService(): IMainAppModuleService? = mainAppServiceLazy.value

    /**
     * 将自定义卡片插入组件列表
     * @param toAddCustomList 想要添加的卡片，需要通过类型去重
     * @param from 调用者标识
     * @param callback 加载完成回调
     */
    @JvmOverloads
    fun insertCustomServices(toAddCustomList: List<CardInfo>, from: String = "", callback: CardAddCallback? = null) {
        // Everything below runs on the worker thread, as getAddedWidgetInfoList and
        // saveWidgetCardInfoList are marked @WorkerThread.
        HeavyWorkerThread.getInstance().post {
            // The preload caller reuses the list that MirafenDataPreloaderManager already loaded;
            // every other caller reads the database again.
            val newWidgetList = if (from == "add_static_card_from_preload") {
                MirafenDataPreloaderManager.getAddedWidgetCards()
            } else {
                getAddedWidgetInfoList()
            }

            val tempList = ArrayList<WidgetCardInfo>()
            tempList.addAll(newWidgetList)
            // Starts true and turns false once any card is really new, so the save and reload
            // below run only when the list changed.
            var isNotAddExist = true
            for (cardInfo in toAddCustomList) {
                if (cardInfo == null) {
                    AppLog.error(TAG, "insertCustomService: cardInfo is null return")
                    continue
                }
                AppLog.debugLegacy(TAG, "insertCustomService, cardType:${cardInfo.type} title:${cardInfo.title} from:${from}")
                // Each custom card becomes a full-width 4x2 entry with WIDGET_ADDITION as id and
                // the card type as component string. deleteCustomServices builds entries of the
                // same shape so that equality finds these rows later.
                val widgetCardInfo = WidgetCardInfo().apply {
                    widgetId = WIDGET_ADDITION
                    cardForm = 1
                    componentNameStr = cardInfo.type.toString()
                    spanX = 4
                    spanY = 2
                }
                // Presence is decided by WidgetCardInfo equality against the list read at the
                // start, so a card that is already stored keeps its stored entry and position.
                if (!newWidgetList.contains(widgetCardInfo)) {
                    tempList.add(widgetCardInfo)
                    AppLog.debugLegacy(TAG, "addedWidgetList not contains cardInfo, insert new info.")
                    isNotAddExist = false
                    continue
                }
                AppLog.debugLegacy(TAG, "addedWidgetList has contains cardInfo, use original info. ${widgetCardInfo.uniqueKey}")
            }

            //有新增卡片时刷新widgetcardlist并重新加载卡片列表，没有新增则跳过
            if (!isNotAddExist) {
                // orEmpty turns the null that reorderWidgets returns without a model into an empty
                // list.
                val filterList = reorderWidgets(tempList).orEmpty()
                saveWidgetCardInfoList(filterList)
                StaticCardModel.getInstance().loadAddedStaticCards()
                StaticCardModel.getInstance().refreshCards()
                // The callback fires only after the card list reload finishes, and never when no
                // card was added.
                MiraFenCardManager.loadCardListAsync(from) {
                    callback?.onCardAddSuccess(null)
                }
            }
        }
    }

    /**
     * Creates the model and opens its database. A newly created database is handed to the model to
     * fill; a destructive migration is only logged. Must run before any other database method does
     * anything.
     */
    fun initWidgetService() {
        AppLog.debugLegacy(TAG, "init widget data")
        ExceptionDetector.initialize()
        widgetCardModel = WidgetCardModel()
        widgetCardModel?.initDatabase(object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                AppLog.info(TAG, "widget card database onCreate")
                widgetCardModel?.onCreateDatabase(db)
            }
            override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                super.onDestructiveMigration(db)
                AppLog.error(TAG, "widget card database onDestructiveMigration")
            }
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                AppLog.debugLegacy(TAG, "widget card database onOpen")
            }
        })
        val context = WidgetCardApplication.getInstance()
        // The host starts listening only on devices that support Mirafen widgets. It starts on the
        // worker thread, after WidgetPackageManager is unregistered.
        if (CompatibleUtils.isSupportMirafenWidget(context)) {
            HeavyWorkerThread.getInstance().post { startWidgetListening() }
        }
    }

    private fun startWidgetListening() {
        WidgetPackageManager.unregister()
        appWidgetHost.startListening()
    }

    @WorkerThread
    fun saveWidgetCardInfoList(widgetCardInfoList: List<WidgetCardInfo>) {
        widgetCardModel?.insertOrUpdateWidgetBatch(widgetCardInfoList)
    }

    /** Writes the whole list to the widget table, as saveWidgetCardInfoList does. */
    @WorkerThread
    fun saveWidgetList(widgetCardInfoList: List<WidgetCardInfo>) {
        saveWidgetCardInfoList(widgetCardInfoList)
    }

    @WorkerThread
    fun saveWidgetCardInfo(widgetCardInfo: WidgetCardInfo): Long {
        // Returns the model's result, or 0 when the model has not been created yet.
        return widgetCardModel?.insertOrUpdateWidgetInfo(widgetCardInfo) ?: 0L
    }

    /**
     * Takes the id from one of three sources. Recommend custom widgets get a local id from
     * MirafenCustomViewWidgetManager, components that are not installed get one from
     * DownloadWidgetIdGenerator, and installed ones get a host id that is bound at once.
     * deleteAppWidget gives recommend ids back to MirafenCustomViewWidgetManager and deletes every
     * other id through the host.
     */
    fun allocateWidgetId(widgetComponent: ComponentName): Int {
        if (MirafenCustomViewWidgetManager.isRecommendWidget(widgetComponent)) {
            return MirafenCustomViewWidgetManager.allocateLocalWidgetId()
        }
        if (!WidgetUtil.isWidgetInstalled(widgetComponent)) {
            // 未安装组件分配组件id
            return DownloadWidgetIdGenerator.allocateId()
        }
        val widgetId = appWidgetHost.allocateAppWidgetId()
        bindWidgetId(widgetId, widgetComponent)
        return widgetId
    }

    /**
     * Returns early for Int.MIN_VALUE or -1, for recommend custom widgets, and for ids the
     * AppWidgetManager already maps to a provider, so calling it twice for one id binds once.
     * bindAppWidgetIdIfAllowed returns false when the app may not bind; that outcome is only
     * logged. A provider with a configure activity is noted in the log, and its activity is not
     * launched.
     */
    fun bindWidgetId(widgetId: Int, widgetComponent: ComponentName) {
        if (widgetId == Int.MIN_VALUE || widgetId == INVALID_WIDGET_ID) {
            AppLog.debugLegacy(TAG, "bindwidget, invalid widget id=$widgetId")
            return
        }

        //自定义widget无需绑定
        if (MirafenCustomViewWidgetManager.isRecommendWidget(widgetComponent)) {
            AppLog.debugLegacy(TAG, "widget ${widgetComponent.className} is mirafen custom widget not need bind")
            return
        }

        val appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId)
        if (appWidgetInfo != null) {
            AppLog.debugLegacy(TAG, "widgetId $widgetId already bind to ${appWidgetInfo.provider.className}")
            return
        }

        val isBindSuccess = appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, widgetComponent)

        AppLog.debugLegacy(TAG, "bind widgetId=$widgetId, widgetComp=$widgetComponent isBindSuccess=$isBindSuccess")

        val providerInfo = getProviderInfo(widgetComponent)
        if (providerInfo != null) {
            if (isBindSuccess && providerInfo.configure != null) {
                AppLog.info(TAG, "widget $widgetComponent has configureActivity, mirafen ignore")
            }
        }
    }

    fun onWidgetStateChanged(widgetComponentName: ComponentName, state: Int) {
        // 组件状态变化时无需处理
    }

    private fun submitWidgetList(newWidgetList: List<WidgetCardInfo>?) {
        widgetAdapter?.submitList(newWidgetList)
    }

    /**
     * 清空本地存储的组件数据并重建组件表
     */
    @WorkerThread
    fun removeWidgetsFromDb(): Int {
        // Returns 0, and rebuilds nothing, when the model is missing.
        val deleteCount = widgetCardModel?.deleteAllWidgets() ?: 0
        AppLog.debugLegacy(TAG, "deleteCount = $deleteCount")
        widgetCardModel?.rebuildWidgetList()
        return deleteCount
    }

    /**
     * Reads every stored widget and sets cardForm to 0 on each, then back to 1 on custom service
     * rows (id WIDGET_ADDITION). Rows whose id is -1 are deleted from the database. Returns an
     * empty list before initWidgetService.
     */
    @WorkerThread
    fun getAddedWidgetInfoList(): List<WidgetCardInfo> {
        val addedWidgetList = widgetCardModel?.getAllWidgets() ?: ArrayList()
        val addBtnList = ArrayList<WidgetCardInfo>()
        for (widget in addedWidgetList) {
            if (widget.widgetId == INVALID_WIDGET_ID) {
                addBtnList.add(widget)
            }
            //初始化为组件卡
            widget.cardForm = 0
            if (widget.widgetId == WIDGET_ADDITION) {
                widget.cardForm = 1
            }
        }
        //删除掉"组件添加按钮"
        if (addBtnList.size > 0) {
            AppLog.debugLegacy(TAG, "getAddedWidgetInfoListFromDb:addBtnList size = ${addBtnList.size}")
            widgetCardModel?.deleteWidgets(addBtnList)
        }
        return addedWidgetList
    }

    /**
     * Passing nulls detaches the view and adapter, but registration with the expose and system UI
     * managers happens only when both are non-null. The system UI hookup requires API 33
     * (TIRAMISU) and Mirafen widget support.
     */
    fun setRecyclerViewAndAdapter(mainRecyclerView: RecyclerView?, widgetCardAdapter: WidgetCardAdapter?) {
        ExceptionDetector.install()
        recyclerView = mainRecyclerView
        widgetAdapter = widgetCardAdapter
        if (mainRecyclerView != null && widgetCardAdapter != null) {
            exposeDataManager.register(context, mainRecyclerView, widgetCardAdapter)
            val osVersion = Build.VERSION.SDK_INT
            val context = WidgetCardApplication.getInstance()
            if (osVersion >= Build.VERSION_CODES.TIRAMISU && CompatibleUtils.isSupportMirafenWidget(context)) {
                WidgetSystemUiManager.attachAdapter(mainRecyclerView, widgetCardAdapter)
            }
        }
    }

    fun getRecyclerView(): RecyclerView? = recyclerView

    @JvmName("widgetAdapterOrNull")
    fun getWidgetAdapter(): WidgetCardAdapter? = widgetAdapter

    fun getCurrentWidgetList(): List<WidgetCardInfo> {
        // Returns a new empty list, not null, when no adapter is attached.
        return widgetAdapter?.currentList ?: ArrayList()
    }

    /**
     * Walks the list with a row counter that is read before each item. A spanX 4 item adds one
     * row; of two half-width items, the first adds one and the second adds none. The first item
     * that sees the counter equal to targetRaw gives its index. Example: spans [4, 2, 2] see
     * counters 0, 1, 2, so targetRaw 1 gives index 1 and targetRaw 3 gives -1.
     */
    fun findWidgetIndexByRaw(currentList: List<WidgetCardInfo>, targetRaw: Int): Int {
        var currentRow = 0
        var currentIndex = 0
        var occupiedRow = false
        for (widget in currentList) {
            if (targetRaw == currentRow) {
                return currentIndex
            }
            if (widget.spanX == 4) {
                currentRow++
            } else if (!occupiedRow) {
                occupiedRow = true
                currentRow++
            } else {
                occupiedRow = false
            }
            currentIndex++
        }
        //返回-1表示要插入最后一个
        return -1
    }

    /**
     * 删除组件
     */
    @WorkerThread
    @JvmOverloads
    fun deleteWidgets(
        needRemoveWidgetList: List<WidgetCardInfo>,
        needSubmit: Boolean = true,
        callback: (() -> Unit)? = null
    ) {
        // The removal time only tags the two log lines, so the delayed pass can be matched with
        // this call.
        val removeTime = System.currentTimeMillis()
        AppLog.debugLegacy(TAG, "deleteWidgets ${needRemoveWidgetList.map { it.uniqueKey }} $removeTime")
        // The model returns the list left after the delete, and that list is what the adapter
        // gets; it is null before initWidgetService.
        val widgetList = widgetCardModel?.deleteWidgets(needRemoveWidgetList)
        // The callback runs only through this submit. With needSubmit false, or with no adapter
        // attached, it is never called.
        if (needSubmit) {
            mainHandler.post { submitWithCallback(widgetList, callback) }
        }
        // Card views are evicted one second later, and only for widgets whose key is then in
        // neither the adapter list nor the recommend list. A widget put back within that second
        // therefore keeps its cached card.
        mainHandler.postDelayed({
            val currentKeyList = widgetAdapter?.currentList?.map { it.uniqueKey }
            val keyListRecommendState = RecommendServiceManager.getCurrentWidgetKeyList()
            AppLog.debugLegacy(TAG, "deleteWidgets postDelayed ${needRemoveWidgetList.map { it.uniqueKey }}  $removeTime")
            needRemoveWidgetList.forEach {
                val widgetShow = currentKeyList?.any { key -> key == it.uniqueKey } ?: false
                val widgetRecommendShow = keyListRecommendState.any { key -> key == it.uniqueKey }
                if (!widgetShow && !widgetRecommendShow) {
                    AppLog.debugLegacy(TAG, "deleteWidgets postDelayed real delete cardView")
                    MiraFenCardManager.removeCacheCardForWidget(it)
                    // widget remove from widget screen, release local reference.
                    if (RecommendServiceManager.getViewCache()[it.uniqueKey] != null) {
                        AppLog.debugLegacy(TAG, "widget add from recommend drag to user area, release reference while widget delete from screen")
                        RecommendServiceManager.getViewCache().remove(it.uniqueKey)
                    }
                } else {
                    AppLog.debugLegacy(TAG, "deleteWidgets postDelayed widget add to RecyclerView Again.cancel remove")
                }
            }
        }, 1000L)
    }

    /**
     * Runs on the main thread. The insert position is the index of newWidget in newWidgetList,
     * found by equality, and the widget's spans size the scroll animation.
     */
    private fun addWidget(newWidget: WidgetCardInfo, addedWidgetList: List<WidgetCardInfo>, newWidgetList: List<WidgetCardInfo>) {
        MiraFenCardManager.refreshAdapterCardListWithScrollAnim(
            newWidgetList,
            addedWidgetList,
            newWidgetList.indexOf(newWidget),
            newWidget.spanX,
            newWidget.spanY
        )
    }

    /**
     * 将组件添加到stackedit中
     */
    private fun addWidgetToBellaVel(newWidget: WidgetCardInfo) {
        BellaVelManager.addStackWidget(newWidget)
    }

    /**
     * Runs on the worker thread after an append. Fills the two BellaVelManager maps: the package
     * maps to its host package name and the widget maps to its display name.
     */
    private fun recordWidgetInfo(newWidget: WidgetCardInfo) {
        //记录包名和桌面显示名称的映射
        newWidget.componentName?.takeIf { it.packageName != null }?.apply {
            val packageName = this.packageName
            val providerInfoName = WidgetStatusSystemShare.getHostPackageName(context, packageName)
            BellaVelManager.getPackageStatusMap()[this.packageName] = providerInfoName
        }
        //记录组件与展示名称的映射
        val widgetName = WidgetStatusSystemShare.getWidgetName(context, newWidget)
        BellaVelManager.getWidgetStatusMap()[newWidget] = widgetName
    }

    private fun showSimpleStyleNotSupported() {
        ToastUtils.showToast(context, R.string.simple_style_not_support_widget, 0)
    }

    /**
     * Numbers rows from 1 and columns as 1 or 2. The item at position 0 starts row 1, in column 1
     * if half-width and column 2 if full-width. A later half-width item takes column 2 when the
     * previous item ended in column 1, and otherwise opens a new row in column 1. A full-width
     * item always opens a new row in column 2. Example: spans [2, 2, 4, 2] at positions 0-3 give
     * (1,1), (1,2), (2,2), (3,1).
     */
    private fun assignRowAndColumn(widgetCardList: List<WidgetCardInfo>) {
        val listSize = widgetCardList.size
        var row = 0
        var column = 0
        for (index in 0 until listSize) {
            val position: Int = widgetCardList[index].position + 1
            if (position == 1) {
                if (widgetCardList[index].spanX != 4) {
                    row = 1
                    column = 1
                } else {
                    row = 1
                    column = 2
                }
            } else if (widgetCardList[index].spanX != 4) {
                if (column == 1) {
                    column = 2
                } else {
                    column = 1
                    row++
                }
            } else {
                row++
                column = 2
            }
            widgetCardList[index].row = row
            widgetCardList[index].column = column
        }
    }

    /** Sets row and column on each card of the list, laid out as assignRowAndColumn does. */
    fun calculateRows(widgetCardList: List<WidgetCardInfo>) {
        assignRowAndColumn(widgetCardList)
    }

    /**
     * Reads and submits the adapter list directly, then saves the result to the database on the
     * worker thread.
     */
    fun insertQsCardToWidgets() {
        val qSWidgetCardInfo = WidgetCardInfo().apply {
            widgetId = WIDGET_QS
            componentNameStr = "quick_service"
            spanX = 4
            spanY = 2
        }
        val qsRowInWidget = SharedPreferenceUtils.getIntPreference(WidgetCardApplication.getInstance(),
                "mirafen_setting_prefs", "qs_row_in_widget")

        val originList = widgetAdapter?.currentList
        // Presence is decided by equality with the entry just built, so a second call adds
        // nothing.
        if (originList?.contains(qSWidgetCardInfo) == true) {
            return
        }
        val tempList = ArrayList<WidgetCardInfo>()
        var qsCardIndex = INVALID_RAW
        var currentRow = 0
        var occupiedRow = false
        originList?.forEach {
            // The entry goes in front of the first item whose row counter equals the saved row.
            // The counter follows the same full- and half-width rule as findWidgetIndexByRaw.
            if (qsRowInWidget == currentRow && !tempList.contains(qSWidgetCardInfo)) {
                AppLog.debugLegacy(TAG, "insertQSToWidget case1, " + " qsRowInWidget:$qsRowInWidget, isContains:${tempList.contains(qSWidgetCardInfo)}")
                tempList.add(qSWidgetCardInfo)
                qsCardIndex = tempList.size - 1
            }
            tempList.add(it)
            if (it.spanX == 4) {
                currentRow++
            } else if (!occupiedRow) {
                occupiedRow = true
                currentRow++
            } else {
                occupiedRow = false
            }
        }

        //快捷服务位于桌面最后一项
        if (!tempList.contains(qSWidgetCardInfo)) {
            AppLog.debugLegacy(TAG, "insertQSToWidget case2," +
                    " qsRowInWidget:$qsRowInWidget, originSize:${originList?.size}")
            tempList.add(qSWidgetCardInfo)
        }
        AppLog.debugLegacy(TAG, "insertQSToWidget,  qsCardIndex:${qsCardIndex}")
        //做一次最终过滤后更新adapter, 传入reorderWidgets的列表只保证是不重复的，组件位置有待整理
        val filterList = reorderWidgets(tempList).orEmpty()
        // Submitted at once for the screen, while the same list is saved on the worker thread.
        widgetAdapter?.submitList(filterList)
        HeavyWorkerThread.getInstance().post {
            saveWidgetCardInfoList(filterList)
        }
    }

    /**
     * Saves the row counter seen at the quick_service entry, counted as in insertQsCardToWidgets,
     * so the two match: list [4, qs] saves row 1, and reinsertion puts qs back after the
     * full-width item. Nothing is saved when the entry is absent.
     */
    fun saveQsRow() {
        val originList = widgetAdapter?.currentList ?: ArrayList()
        var currentRow = 0
        var occupiedRow = false
        var qsRowInWidget = 0
        originList.forEachIndexed { index, it ->
            if (it.componentNameStr == "quick_service") {
                AppLog.debugLegacy(TAG, "savaQsRow, index:$index, currentRow:$currentRow")
                qsRowInWidget = currentRow
                SharedPreferenceUtils.putIntPreference(WidgetCardApplication.getInstance(),
                        "mirafen_setting_prefs", "qs_row_in_widget", qsRowInWidget)
                // Leaves saveQsRow itself, because forEachIndexed is inline and the lambda's
                // return exits the enclosing function.
                return
            }
            if (it.spanX == 4) {
                currentRow++
            } else if (!occupiedRow) {
                occupiedRow = true
                currentRow++
            } else {
                occupiedRow = false
            }
        }
    }

    /**
     * Saves the row as saveQsRow does, then deletes the entry and reloads the card list on the
     * worker thread, since deleteWidgets is a worker-thread method. The deletion also submits the
     * remaining list to the adapter.
     */
    fun deleteQsInWidget() {
        val originList = widgetAdapter?.currentList ?: ArrayList()
        var currentRow = 0
        var occupiedRow = false
        var qsRowInWidget = 0
        originList.forEachIndexed { index, it ->
            if (it.componentNameStr == "quick_service") {
                AppLog.debugLegacy(TAG, "deleteQSInWidget, index:$index, currentRow:$currentRow")
                qsRowInWidget = currentRow
                SharedPreferenceUtils.putIntPreference(WidgetCardApplication.getInstance(),
                        "mirafen_setting_prefs", "qs_row_in_widget", qsRowInWidget)
                HeavyWorkerThread.getInstance().post {
                    deleteWidgets(listOf(it))

                    // 强制刷新一次快捷服务
                    MiraFenCardManager.loadCardListAsync()
                }
                // Exits the method after the first quick_service entry.
                return
            }
            if (it.spanX == 4) {
                currentRow++
            } else if (!occupiedRow) {
                occupiedRow = true
                currentRow++
            } else {
                occupiedRow = false
            }
        }
    }

    /**
     * Clears the table and releases the id of every stored widget through deleteAppWidget. The
     * rows are read before the delete because the ids come from them.
     */
    @WorkerThread
    fun deleteAllWidgets() {
        //读取本地数据
        val originList = widgetCardModel?.getAllWidgets()
        //清空本地数据
        widgetCardModel?.deleteAllWidgets()
        //删除组件id
        originList?.forEach {
            try {
                // Rows with an empty component string keep their id. A string that does not parse
                // gives null, which deleteAppWidget ignores, and an exception only skips that one
                // row.
                if (!TextUtils.isEmpty(it.componentNameStr)) {
                    deleteAppWidget(it.widgetId, ComponentName.unflattenFromString(it.componentNameStr))
                    AppLog.debugLegacy(TAG, "mirafen host delete widget, widgetId = ${it.widgetId}, widgetComponent = ${it.componentNameStr}")
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "delete all widget error")
            }
        }
        // The adapter is emptied on the main thread after all ids are released.
        mainHandler.post {
            widgetAdapter?.submitList(ArrayList())
        }
    }

    /**
     * 将组件插入到指定行
     */
    fun insertWidgetToRow(currentList: List<WidgetCardInfo>,
                          widgetCardInfo: WidgetCardInfo,
                          targetRaw: Int): List<WidgetCardInfo> {
        // A widget already in the list returns the list unchanged, so repeated drops do not
        // duplicate it.
        if (currentList.contains(widgetCardInfo)) {
            AppLog.debugLegacy(TAG, "insertWidgetToRaw currentList.contains ${widgetCardInfo.uniqueKey}")
            return currentList
        }
        val tempList = ArrayList<WidgetCardInfo>()
        var currentRow = 0
        var occupiedRow = false
        var isAdd = false
        currentList.forEach {
            // The new widget goes in front of the first item whose row counter equals targetRaw.
            // It advances the counter by the same rule, so later items keep correct counts.
            if (targetRaw == currentRow && !isAdd) {
                tempList.add(widgetCardInfo)
                if (widgetCardInfo.spanX == 4) {
                    currentRow++
                } else if (!occupiedRow) {
                    occupiedRow = true
                    currentRow++
                } else {
                    occupiedRow = false
                }
                AppLog.debugLegacy(TAG, "insertWidgetToRaw case1, " +
                        " targetRaw:$targetRaw ${"insertIndex=${tempList.size - 1}"} currentRow = $currentRow")
                isAdd = true
            }
            tempList.add(it)
            if (it.spanX == 4) {
                currentRow++
            } else if (!occupiedRow) {
                occupiedRow = true
                currentRow++
            } else {
                occupiedRow = false
            }
        }
        // A targetRaw past the last counter appends the widget at the end.
        if (!isAdd) {
            AppLog.debugLegacy(TAG, "targetRaw > list.row, insert widgetInfo into last index")
            tempList.add(widgetCardInfo)
        }
        // Falls back to the unsorted tempList when the model is missing.
        val filterList = reorderWidgets(tempList)
        return filterList ?: tempList
    }

    /**
     * Returns the index in the adapter list of the entry whose id and flattened component both
     * match, or -1.
     */
    fun getWidgetRaw(widgetId: Int, widgetComponent: ComponentName): Int {
        val originList = getCurrentWidgetList()
        for (index in originList.indices) {
            val widget = originList[index]
            if (widgetId == widget.widgetId &&
                TextUtils.equals(widgetComponent.flattenToString(), widget.componentNameStr)) {
                return index
            }
        }
        return INVALID_RAW
    }

    fun getWidgetRawByComponent(componentNameStr: String): Int {
        return getWidgetRawInList(widgetAdapter?.currentList, componentNameStr)
    }

    /**
     * Returns the row counter seen at the first entry with this component string, counted as in
     * findWidgetIndexByRaw. Returns -1 when the list is null or lacks the entry. Example: spans
     * [2, 2, X] give X the counter 1.
     */
    fun getWidgetRawInList(currentList: List<WidgetCardInfo>?, componentNameStr: String): Int {
        var currentRow = 0
        var occupiedRow = false
        currentList?.forEachIndexed { index, it ->
            if (it.componentNameStr == componentNameStr) {
                AppLog.debugLegacy(TAG, "getWidgetRawInList, index:$index, " +
                        "currentRow:$currentRow componentNameStr=$componentNameStr")
                return currentRow
            }
            if (it.spanX == 4) {
                currentRow++
            } else if (!occupiedRow) {
                occupiedRow = true
                currentRow++
            } else {
                occupiedRow = false
            }
        }

        return INVALID_RAW
    }

    /**
     * Returns a copy made by toList, so callers cannot change the whitelist through it.
     */
    fun getAllowedPackages(): List<String> {
        return WidgetWhiteListController.getBaseWhiteList().toList()
    }

    @SuppressLint("NewApi")
    fun appendWidgetAsync(widgetComponentName: ComponentName, extraInfo: Bundle?, source: Int) {
        HeavyWorkerThread.getInstance().post {
            appendWidget(widgetComponentName, source, extraInfo)
        }
    }

    private fun postAddWidget(widgetCardInfo: WidgetCardInfo, existWidgetList: List<WidgetCardInfo>, newWidgetList: List<WidgetCardInfo>) {
        mainHandler.post {
           addWidget(widgetCardInfo, existWidgetList, newWidgetList)
        }
    }

    private fun postAddWidgetFromApp(widgetCardInfo: WidgetCardInfo, existWidgetList: List<WidgetCardInfo>, newWidgetList: List<WidgetCardInfo>) {
        mainHandler.post {
            addWidget(widgetCardInfo, existWidgetList, newWidgetList)
        }
    }

    /**
     * Adds one widget from start to finish. It checks style and single-instance rules, allocates
     * an id, works out the span and validates it. The widget then goes either into the stack being
     * edited or into the database and onto the screen. Each rejection shows a toast and returns,
     * and most also tell the main app the add failed when one-shot animation is supported.
     */
    @WorkerThread
    private fun appendWidget(widgetComponentName: ComponentName, source: Int, extraInfo: Bundle?) {
        // With simple style on, nothing is added; the toast is posted to the main thread.
        if (SystemSimpleStyleManager.isSimpleStyle) {
            AppLog.info(TAG, "system simple style open, cannot append widget $widgetComponentName, source = $source")
            mainHandler.post { showSimpleStyleNotSupported() }
            if (WidgetStoreAnimHelper.isOneShotSupported()) {
                //通知组件加桌失败
                getMainAppService()?.notifyLauncherWidgetLocation(null, null, true,
                    false, BellaVelManager.isStackEditing())
            }
            return
        }
        AppLog.debugLegacy(TAG, "append widget = $widgetComponentName, source = $source")

        AppLog.debugLegacy(TAG, "begin get db data>>>>>>>>>>")
        // This read also deletes stored rows with id -1 before the checks below run.
        val addedWidgetList = getAddedWidgetInfoList()
        AppLog.debugLegacy(TAG, "<<<<<<<<<<end get db data")

        // Only one origin widget may be stored. This rejection notifies the main app whether or
        // not one-shot is supported.
        if (TextUtils.equals(widgetComponentName.flattenToString(), ORIGIN_WIDGET_COMPONENT_STR)) {
            addedWidgetList.forEach {
                if (TextUtils.equals(it.componentNameStr, ORIGIN_WIDGET_COMPONENT_STR)) {
                    ToastUtils.showToast(context, R.string.not_support_add_same_widget, 0)
                    //通知组件加桌失败
                    getMainAppService()?.notifyLauncherWidgetLocation(null, null, true,
                        false, BellaVelManager.isStackEditing())
                    return
                }
            }
        }

        if (TextUtils.equals(widgetComponentName.flattenToString(), SUGGESTION_COMPONENT_STR)) {
            addedWidgetList.forEach {
                if (TextUtils.equals(it.componentNameStr, SUGGESTION_COMPONENT_STR)) {
                    ToastUtils.showToast(context, R.string.widget_number_reach_upper_limit, 0)
                    //通知组件加桌失败
                    if (WidgetStoreAnimHelper.isOneShotSupported()) {
                        getMainAppService()?.notifyLauncherWidgetLocation(null, null, true,
                            false, BellaVelManager.isStackEditing())
                    }
                    return
                }
            }
        }

        // For that one component, and only when assistant widgets are supported, sets the global
        // flag to 0 once per process.
        if (!upgradeNoticeShown && BaseUtils.isAssistantWidgetSupported() && TextUtils.equals(
                widgetComponentName.flattenToString(),
                "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider"
            )
        ) {
            Settings.Global.putInt(context.contentResolver, "com_vivo_suggestion_component_upgrade_show", 0)
            upgradeNoticeShown = true
        }

        val isInstalled = WidgetUtil.isWidgetInstalled(widgetComponentName)
        // A widget that is not installed is accepted only from source 1 or 4; any other source is
        // rejected here, before an id is allocated.
        val isNormalAddBlock = !isInstalled && source != 1 && source != 4

        if (isNormalAddBlock) {
            AppLog.info(TAG, "add uninstall widget $widgetComponentName, but not from click widgetstore button")
            ToastUtils.showToast(context, R.string.widget_invalid, 0)
            //通知组件加桌失败
            if (WidgetStoreAnimHelper.isOneShotSupported()) {
                getMainAppService()?.notifyLauncherWidgetLocation(null, null, true,
                    false, BellaVelManager.isStackEditing())
            }
            return
        }

        val widgetCardInfo = WidgetCardInfo()
        // The id is allocated before validation, so the installed-widget rejection below deletes
        // it again.
        widgetCardInfo.widgetId = allocateWidgetId(widgetComponentName)
        widgetCardInfo.componentNameStr = widgetComponentName.flattenToString()

        //已安装组件使用已安装组件尺寸，未安装组件使用未安装逻辑模型
        val span = if (isInstalled) {
            // 已安装组件
            WidgetUtil.getWidgetSpan(context, widgetComponentName)
        } else {
            // Bundle.getInt returns 0 for a missing key, and a null bundle also gives 0, so a
            // missing size counts as absent.
            val bundleSpanX = extraInfo?.getInt("spanX") ?: 0
            val bundleSpanY = extraInfo?.getInt("spanY") ?: 0
            // Source 4 with both bundle spans non-zero uses them as given. Otherwise minWidth and
            // minHeight from the bundle are stored on the card and turned into spans.
            if (source == 4 && bundleSpanX != 0 && bundleSpanY != 0) {
                // 优先使用Bundle中传入的尺寸
                intArrayOf(bundleSpanX, bundleSpanY)
            } else {
                widgetCardInfo.minWidth = extraInfo?.getInt("minWidth") ?: 0
                widgetCardInfo.minHeight = extraInfo?.getInt("minHeight") ?: 0
                AppLog.debugLegacy(TAG, "append uninstall widget, minWidth = ${widgetCardInfo.minWidth}, " +
                    "minHeight = ${widgetCardInfo.minHeight}")
                // 未安装组件且无法从Bundle获取，使用minWidth/minHeight计算
                WidgetUtil.getMinSpans(context, widgetCardInfo.minWidth, widgetCardInfo.minHeight, isInstalled)
            }
        }
        widgetCardInfo.spanX = span[0]
        widgetCardInfo.spanY = span[1]

        widgetCardInfo.isNewAdd = true

        // Installed widgets are checked with WidgetUtil.isWidgetValid. Uninstalled ones need
        // launcher support for more widgets and a valid span.
        if (isInstalled) {
            if (!WidgetUtil.isWidgetValid(context, widgetCardInfo)) {
                deleteAppWidget(widgetCardInfo.widgetId, widgetComponentName)
                AppLog.error(TAG, "appendWidget installed widget, invalid widget=$widgetCardInfo")
                ToastUtils.showToast(context, R.string.widget_invalid, 0)
                //通知组件加桌失败
                if (WidgetStoreAnimHelper.isOneShotSupported()) {
                    getMainAppService()?.notifyLauncherWidgetLocation(null, null, true,
                        false, BellaVelManager.isStackEditing())
                }
                return
            }
        } else {
            if (!WidgetUtil.isLauncherSupportMoreWidget(context)
                || !WidgetUtil.isValidWidgetSize(intArrayOf(widgetCardInfo.spanX, widgetCardInfo.spanY))) {
                //不支持新增桌面组件或非法尺寸组件
                AppLog.info(TAG, "append uninstall widget, invalid widget$widgetCardInfo")
                ToastUtils.showToast(context, R.string.widget_invalid, 0)
                //通知组件加桌失败
                if (WidgetStoreAnimHelper.isOneShotSupported()) {
                    getMainAppService()?.notifyLauncherWidgetLocation(null, null, true,
                        false, BellaVelManager.isStackEditing())
                }
                return
            }
        }

        // While a stack is being edited, the widget goes only into the stack, not into the
        // database, and only when its span equals the stack's span. A mismatch deletes the new id.
        if (BellaVelManager.isStackEditing()) {
            val stackSize = BellaVelManager.getStackSpanSize()
            if (stackSize != null && stackSize[0] == widgetCardInfo.spanX && stackSize[1] == widgetCardInfo.spanY) {
                mainHandler.post {
                    addWidgetToBellaVel(widgetCardInfo)
                }
            } else {
                AppLog.info(TAG, "append invalid widget $widgetCardInfo to bellavel")
                deleteAppWidget(widgetCardInfo.widgetId, widgetComponentName)
                ToastUtils.showToast(context, R.string.widget_invalid, 0)
            }
        } else {
            // For source 1 with one-shot support, the widget is stored hidden and
            // WidgetStoreAnimHelper.widgetIndex is set to 1.
            if (WidgetStoreAnimHelper.isOneShotSupported() && source == 1) {
                widgetCardInfo.hideWidget = true
                WidgetStoreAnimHelper.widgetIndex = 1
            }

            AppLog.debugLegacy(TAG, "begin append db data>>>>>>>>>>")
            // The model returns the list after the append. Without a model the method returns here
            // and skips the notifications at the end.
            val newList = widgetCardModel?.appendWidget(widgetCardInfo, addedWidgetList) ?: return
            AppLog.debugLegacy(TAG, "<<<<<<<<<<end append db data")

            // Sources 3 and 4 show the add with the scroll animation on the main thread. Source 1
            // does the same unless one-shot is supported; then the list is refreshed without
            // animation directly on this worker thread. Any other source only submits the list.
            if (source == 4 || source == 3) {
                //在main线程中执行添加流程
                postAddWidgetFromApp(widgetCardInfo, addedWidgetList, newList)
            } else if (source == 1) {
                if (WidgetStoreAnimHelper.isOneShotSupported()) {
                    syncAddedWidget(widgetCardInfo, addedWidgetList, newList)
                } else {
                    postAddWidget(widgetCardInfo, addedWidgetList, newList)
                }
                reportWidgetOperation(widgetComponentName.flattenToString(), 2)
            } else {
                //在main线程中提交列表
                mainHandler.post { submitWidgetList(newList) }
            }

            // For source 2, the caller named in the extras is sent the result along with the new
            // widget id.
            if (source == 2 && extraInfo != null) {
                val callerPkg = extraInfo.getString("callerPkg")
                val uuid = extraInfo.getString("uuid")
                if (!TextUtils.isEmpty(callerPkg) && !TextUtils.isEmpty(callerPkg)) {
                    MirafenAddWidgetActivity.sendAddWidgetResult(callerPkg, uuid,
                        0, widgetCardInfo.widgetId)
                }
            }
        }
        // Reached after the stack branch and after every list append. Tells the main app which
        // component is now present, then records the widget's names on the worker thread.
        getMainAppService()?.onMirafenExistWidgetChange(0, Bundle().apply {
            putStringArrayList("widgetList", arrayListOf(widgetCardInfo.componentNameStr))
        })
        HeavyWorkerThread.getInstance().post { recordWidgetInfo(widgetCardInfo) }
    }

    fun getWidgetInfo(widgetComponent: ComponentName): VivoWidgetExtraInfo? {
        val info = widgetInfoCache[widgetComponent]
        if (info != null) return info
        return WidgetUtil.parseWidgetExtraInfo(context, widgetComponent)?.also { widgetInfoCache[widgetComponent] = it }
    }

    fun removeSystemWidgetListener(widgetId: Int) {
        AppLog.debugLegacy(TAG, "removeSystemWidgetListener, id=$widgetId")
        SurfaceCompat.removeAppWidgetListener(appWidgetHost, widgetId)
    }

    /**
     * Checks the cache first, then scans the installed providers of the component's package for an
     * exact provider match. A miss returns null and is not cached, so the system is asked again
     * each time. Entries stay until clearWidgetCaches runs.
     */
    fun getProviderInfo(widgetComponent: ComponentName): AppWidgetProviderInfo? {
        providerInfoCache[widgetComponent]?.let { return it }
        val providers = appWidgetManager.getInstalledProvidersForPackage(
            widgetComponent.packageName, null)
        return providers.firstOrNull { it.provider == widgetComponent }?.also {
            providerInfoCache[widgetComponent] = it
        }
    }

    fun getAppWidgetHost(): WidgetHost = appWidgetHost

    fun getAppWidgetManager(): AppWidgetManager = appWidgetManager

    /**
     * A null component does nothing, so callers can pass ComponentName.unflattenFromString results
     * directly. Recommend custom widgets hand their local id back to
     * MirafenCustomViewWidgetManager; all other ids are deleted from the host.
     */
    fun deleteAppWidget(widgetId: Int, widgetComponent: ComponentName?) {
        if (widgetComponent == null) return
        if (MirafenCustomViewWidgetManager.isRecommendWidget(widgetComponent)) {
            MirafenCustomViewWidgetManager.releaseWidgetId(widgetId)
        } else {
            appWidgetHost.deleteAppWidgetId(widgetId)
        }
        AppLog.debugLegacy(TAG, "deleteWidgetId, id=$widgetId, comp=${widgetComponent.flattenToShortString()}")
    }

    /**
     * Checks the adapter list only. When jovi is absent there, the restore runs on the worker
     * thread.
     */
    fun restoreJoviIfMissing() {
        if (widgetAdapter?.currentList?.any { it.widgetId == WIDGET_JOVI } == true) {
            AppLog.debugLegacy(TAG, "jovi exist, no need to restore")
            return
        }
        HeavyWorkerThread.getInstance().post { restoreJovi() }
    }

    private fun saveLauncherDownloadResult(success: Boolean) {
        SharedPreferenceUtils.putBooleanPreference(context, "mirafen_setting_prefs",
            "launcher_download_widget_result", success)
    }

    /**
     * The result is stored under launcher_download_widget_result on the worker thread.
     */
    fun notifyLauncherDownloadResult(isSuccess: Boolean) {
        HeavyWorkerThread.getInstance().post { saveLauncherDownloadResult(isSuccess) }
    }

    /**
     * Returns 0 before initWidgetService.
     */
    fun getWidgetCount(): Int = widgetCardModel?.getWidgetCount() ?: 0

    /**
     * Drops both per-component caches, so the next lookups query the system and parse again.
     */
    fun clearWidgetCaches() {
        providerInfoCache.clear()
        widgetInfoCache.clear()
    }

    fun getWidgetLiveData(): LiveData<List<WidgetCardInfo>>? = widgetCardModel?.getWidgetLiveData()

    fun isInitialized(): Boolean = initialized

    /**
     * 向WidgetCardAdapter提交widgetList，提交完成后执行回调
     */
    private fun submitWithCallback(list: List<WidgetCardInfo>?, callback: (() -> Unit)?) {
        widgetAdapter?.submitList(list) {
            invokeCallback(callback)
        }
    }

    private fun invokeCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     * Works like deleteWidgets, including the one-second delayed eviction, except that the delayed
     * pass leaves RecommendServiceManager's view cache alone.
     */
    @WorkerThread
    @JvmOverloads
    fun deleteWidgetsWithCallback(
        needRemoveWidgetList: List<WidgetCardInfo>,
        needSubmit: Boolean = true,
        callback: (() -> Unit)? = null
    ) {
        val removeTime = System.currentTimeMillis()
        AppLog.debugLegacy(TAG, "deleteWidgets ${needRemoveWidgetList.map { it.uniqueKey }} $removeTime")
        val widgetList = widgetCardModel?.deleteWidgets(needRemoveWidgetList)
        if (needSubmit) {
            mainHandler.post { submitWithCallback(widgetList, callback) }
        }
        mainHandler.postDelayed({
            val currentKeyList = widgetAdapter?.currentList?.map { it.uniqueKey }
            val keyListRecommendState = RecommendServiceManager.getCurrentWidgetKeyList()
            AppLog.debugLegacy(TAG, "deleteWidgets postDelayed ${needRemoveWidgetList.map { it.uniqueKey }}  $removeTime")
            needRemoveWidgetList.forEach {
                val widgetShow = currentKeyList?.any { key -> key == it.uniqueKey } ?: false
                val widgetRecommendShow = keyListRecommendState.any { key -> key == it.uniqueKey }
                if (!widgetShow && !widgetRecommendShow) {
                    AppLog.debugLegacy(TAG, "deleteWidgets postDelayed real delete cardView")
                    MiraFenCardManager.removeCacheCardForWidget(it)
                } else {
                    AppLog.debugLegacy(TAG, "deleteWidgets postDelayed widget add to RecyclerView Again.cancel remove")
                }
            }
        }, 1000L)
    }

    /**
     * 恢复jovi到指定位置
     */
    private fun restoreJovi() {
        val hideJoviIndex = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", "jovi_position_in widiget_card_adapter")
        AppLog.debugLegacy(TAG, "restoreJovi:lastJoviHideIndex = $joviPosition, hideJoviIndex = $hideJoviIndex")
        // The row-based restore runs only when an index was saved and it differs from the last
        // index restored. Otherwise jovi is put first if the stored list lacks it.
        if (hideJoviIndex != INVALID_WIDGET_ID && joviPosition != hideJoviIndex) {
            // changeJoviRow saves its result itself; the list then passes through the model's
            // filterInvalidWidgets before the main thread submits it.
            val restoredWidgetList = widgetCardModel?.filterInvalidWidgets(context, changeJoviRow())
            mainHandler.post { submitWidgetListToAdapter(restoredWidgetList) }
        } else {
            AppLog.error(TAG, "restoreJoviRow,add jovi into first position")
            val joviWidget = WidgetCardInfo().apply {
                widgetId = WIDGET_JOVI
                componentNameStr = JOVI_COMPONENT_STR
                spanX = 4
                spanY = 2
            }
            val addedWidgetList = getAddedWidgetInfoList()
            val tempList = ArrayList<WidgetCardInfo>()
            tempList.addAll(addedWidgetList)
            // The list is saved and the jovi preferences cleared only when jovi was missing, but
            // the list is submitted either way.
            if (!addedWidgetList.any { it.widgetId == WIDGET_JOVI }) {
                tempList.add(0, joviWidget)
                widgetCardModel?.insertOrUpdateWidgetBatch(tempList)
                clearJoviPrefs()
            }
            mainHandler.post {
                // Submitted only while MirafenDataPreloaderManager.reloading is set.
                submitIfEnabled(tempList)
            }
        }
    }

    /**
     * 恢复jovi到上一次的位置
     */
    private fun changeJoviRow(): List<WidgetCardInfo> {
        // Every stored widget gets a row and column first, because the target place is chosen by
        // row.
        val oldtWidgetList = getAddedWidgetInfoList()
        assignRowAndColumn(oldtWidgetList)
        val hideJoviIndex = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", "jovi_position_in widiget_card_adapter")
        val hideJoviRow = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", "jovi_row_in widiget_card_adapter")
        val joviWidget = WidgetCardInfo().apply {
            widgetId = WIDGET_JOVI
            componentNameStr = JOVI_COMPONENT_STR
            spanX = 4
            spanY = 2
        }
        val tempList = ArrayList<WidgetCardInfo>()
        tempList.addAll(oldtWidgetList)
        // Any stored jovi is taken out, so it is placed exactly once.
        tempList.removeIf { it.widgetId == WIDGET_JOVI }
        // Assigned rows start at 1, so lastRow is -1 only for an empty list, and an empty list
        // puts jovi first.
        val lastRow = if (tempList.size > 0) tempList[tempList.size - 1].row else INVALID_RAW
        AppLog.debugLegacy(TAG, "changeJoviRowInWidgetList: lastRow = $lastRow, lastHideJoviRow = $hideJoviRow,list size = ${tempList.size}")
        if (lastRow <= 0) {
            joviWidget.position = 0
            joviPosition = 0
            tempList.add(0, joviWidget)
            AppLog.debugLegacy(TAG, "changeJoviRowInWidgetList: add jovi at first when lastRow less than 1")
        } else if (hideJoviRow <= lastRow) {
            var joviIndex = -1
            tempList.forEachIndexed { index, widget ->
                val nextIndex = index + 1
                if (joviIndex == -1 && widget.widgetId != WIDGET_JOVI) {
                    if (widget.row == hideJoviRow - 1) {
                        if (widget.spanX == 4) {
                            if (index >= tempList.size - 1) {
                                AppLog.error(TAG, "no item after SPAN4 widget")
                            } else {
                                AppLog.error(TAG, "jovi添加到SPAN4组件的下一个位置 joviIndex = $nextIndex, index = $index")
                                joviIndex = nextIndex
                            }
                        } else if (widget.spanX == 2) {
                            if (index >= tempList.size - 1) {
                                AppLog.error(TAG, "no item after SPAN2 widget")
                            } else if (tempList[nextIndex].row == widget.row && tempList[nextIndex].spanX == 2) {
                                val secondNextIndex = index + 2
                                if (secondNextIndex < tempList.size) {
                                    AppLog.error(TAG, "jovi添加到SPAN2组件的下两个位置 joviIndex = $secondNextIndex, index = $index")
                                    joviIndex = secondNextIndex
                                }
                            } else if (tempList[nextIndex].row > widget.row) {
                                AppLog.error(TAG, "jovi添加到SPAN2组件的下一个位置 joviIndex = $nextIndex, index = $index")
                                joviIndex = nextIndex
                            }
                        }
                    } else {
                        AppLog.error(TAG, "jovi添加到第一或者最后一行 joviIndex = $hideJoviIndex, index = $index， lastHideJoviIndex = $hideJoviIndex")
                        joviIndex = hideJoviIndex
                    }
                }
            }
            AppLog.debugLegacy(TAG, "changeJoviRowInWidgetList: add jovi at $joviIndex, lastHideJoviIndex = $hideJoviIndex")
            // Clamped into 0..size, so the add below accepts the index.
            if (joviIndex < 0) {
                joviIndex = 0
            }
            if (joviIndex > tempList.size) {
                joviIndex = tempList.size
            }
            joviWidget.position = joviIndex
            joviPosition = joviIndex
            tempList.add(joviIndex, joviWidget)
        } else {
            // A saved row past the last row appends jovi at the end, while its position field
            // keeps the saved index.
            joviWidget.position = hideJoviIndex
            joviPosition = hideJoviIndex
            tempList.add(joviWidget)
            AppLog.debugLegacy(TAG, "changeJoviRowInWidgetList: add jovi at last")
        }
        // The !! throws when the model is missing. The reordered list is saved, given rows again,
        // and the saved jovi preferences are cleared.
        val filterList = reorderWidgets(tempList)!!
        widgetCardModel?.insertOrUpdateWidgetBatch(filterList)
        assignRowAndColumn(filterList)
        clearJoviPrefs()
        return filterList
    }

    /**
     * Sets the index that restoreJovi compares with the saved one.
     */
    fun setJoviPosition(position: Int) {
        joviPosition = position
    }

    fun addNoUpdateLimitedWidgets(noUpdateLimitedWidgets: List<ComponentName>) {
        this.noUpdateLimitedWidgets.addAll(noUpdateLimitedWidgets)
    }

    fun getNoUpdateLimitedWidgets(): MutableSet<ComponentName> {
        return noUpdateLimitedWidgets
    }

    fun addUnActiveWidgets(unActiveWidgets: List<ComponentName>) {
        this.unActiveWidgets.addAll(unActiveWidgets)
    }

    fun getUnActiveWidgets(): MutableSet<ComponentName> {
        return unActiveWidgets
    }

    /**
     * Fills in id, span and temp flags on the given card and returns it. Returns null when the
     * component string does not parse, the widget fails validation, or a suggestion widget is
     * already in the adapter list. The id is allocated before the checks; the span comes from the
     * installed provider, or from the card's minWidth and minHeight.
     */
    fun setAndCheckWidgetInfo(widgetCardInfo: WidgetCardInfo, isTemp: Boolean): WidgetCardInfo? {
        val componentName = ComponentName.unflattenFromString(widgetCardInfo.componentNameStr)
        AppLog.debugLegacy(TAG, "setAndCheckWidgetInfo, unflattenFromString = $componentName widgetCardInfo=$widgetCardInfo")
        if (componentName == null) {
            return null
        }

        //生成组件的widgetId
        widgetCardInfo.widgetId = allocateWidgetId(componentName)

        //已安装组件使用已安装组件尺寸，未安装组件使用未安装逻辑模型
        val isInstalled = WidgetUtil.isWidgetInstalled(componentName)
        val span = if (isInstalled) {
            WidgetUtil.getWidgetSpan(context, componentName)
        } else {
            WidgetUtil.getMinSpans(context, widgetCardInfo.minWidth, widgetCardInfo.minHeight, isInstalled)
        }
        widgetCardInfo.spanX = span[0]
        widgetCardInfo.spanY = span[1]
        // isNewAdd follows isTemp, so temporary cards are also marked as new.
        widgetCardInfo.isTemp = isTemp
        widgetCardInfo.isNewAdd = isTemp

        if (WidgetUtil.isWidgetInstalled(componentName)) {
            if (!WidgetUtil.isWidgetValid(context, widgetCardInfo)) {
                AppLog.error(TAG, "appendWidgetToPosition, invalid widget=$widgetCardInfo")
                return null
            }
        } else {
            // 未安装组件判断是否合法
            val validSize = intArrayOf(widgetCardInfo.spanX, widgetCardInfo.spanY)
            if (!WidgetUtil.isLauncherSupportMoreWidget(context) || !WidgetUtil.isValidWidgetSize(validSize)) {
                AppLog.info(TAG, "append uninstall widget, invalid widget$widgetCardInfo")
                return null
            }
        }

        val appWidgetList = getCurrentWidgetList()
        if (TextUtils.equals(componentName.flattenToString(), SUGGESTION_COMPONENT_STR)) {
            for (cardInfo in appWidgetList) {
                if (TextUtils.equals(cardInfo.componentNameStr, SUGGESTION_COMPONENT_STR)) {
                    // 提示语超过数量限制
                    ToastUtils.showToast(context, R.string.widget_number_reach_upper_limit, 0)
                    return null
                }
            }
        }
        return widgetCardInfo
    }

    /**
     * 对待加桌的堆叠组件数据进行合法性检测
     */
    fun setAndCheckStackWidgetInfo(widgetCardInfo: WidgetCardInfo, isTemp: Boolean): WidgetCardInfo? {
        // Rejects non-stack cards and invalid spans before taking a stack id from
        // StackWidgetIdManager, which is given the adapter list.
        if (!widgetCardInfo.isStackWidget) {
            AppLog.error(TAG, "setAndCheckWidgetInfoForStackWidget: not stack widget")
            return null
        }

        val validSize = intArrayOf(widgetCardInfo.spanX, widgetCardInfo.spanY)
        if (!WidgetUtil.isValidWidgetSize(validSize)) {
            AppLog.debugLegacy(TAG, "isWidgetValidForMirafen, widget=$widgetCardInfo not invalid size")
            return null
        }

        widgetCardInfo.widgetId = StackWidgetIdManager.allocateStackId(widgetAdapter?.currentList)
        widgetCardInfo.isTemp = isTemp
        widgetCardInfo.isNewAdd = isTemp
        //检测堆叠内组件的合法性
        widgetCardInfo.widgetList?.forEach { setAndCheckWidgetInfoFromLauncher(it, isTemp, it.isCustomWidget) }
        return widgetCardInfo
    }

    /**
     * Keeps the card's id unless forceAllocateId is set or the id is -1 or Int.MIN_VALUE, the same
     * two values bindWidgetId treats as invalid. A card that fails isWidgetValidForMirafen sends
     * drag result 1 to the main app and makes the method return null.
     */
    fun setAndCheckWidgetInfoFromLauncher(widgetCardInfo: WidgetCardInfo, isTemp: Boolean, forceAllocateId: Boolean): WidgetCardInfo? {
        AppLog.debugLegacy(TAG, "setAndCheckWidgetInfoFromLauncher, widgetCardInfo=$widgetCardInfo")
        val componentName = ComponentName.unflattenFromString(widgetCardInfo.componentNameStr)
        if (componentName == null) {
            return null
        }
        if (forceAllocateId || widgetCardInfo.widgetId == INVALID_WIDGET_ID || widgetCardInfo.widgetId == Int.MIN_VALUE) {
            widgetCardInfo.widgetId = allocateWidgetId(componentName)
        }

        widgetCardInfo.isTemp = isTemp
        widgetCardInfo.isNewAdd = isTemp
        if (WidgetUtil.isWidgetValidForMirafen(widgetCardInfo)) {
            return widgetCardInfo
        } else {
            AppLog.debugLegacy(TAG, "notifyLauncherDragResult:drag failed:$widgetCardInfo")
            getMainAppService()?.notifyLauncherDragResult(1, widgetCardInfo)
            return null
        }
    }

    /**
     * 从组件列表中删除自定义卡片
     */
    @JvmOverloads
    fun deleteCustomServices(deletedCustomList: List<CardInfo>, callback: (() -> Unit)? = null) {
        // Rebuilds the 4x2 WIDGET_ADDITION entries that insertCustomServices stored, so
        // WidgetCardInfo equality matches them for deletion; duplicates in the input are dropped.
        // The delete, the submit and the callback all happen on the worker and main threads after
        // this method returns.
        val tempList = ArrayList<WidgetCardInfo>()
        for (cardInfo in deletedCustomList) {
            AppLog.debugLegacy(TAG, "deleteCustomService, cardType:${cardInfo.type} title:${cardInfo.title}")
            val widgetCardInfo = WidgetCardInfo().apply {
                widgetId = WIDGET_ADDITION
                cardForm = 1
                componentNameStr = cardInfo.type.toString()
                spanX = 4
                spanY = 2
            }
            if (!tempList.contains(widgetCardInfo)) {
                tempList.add(widgetCardInfo)
            }
        }
        HeavyWorkerThread.getInstance().post {
            deleteWidgets(tempList, callback = callback)
        }
    }

    fun checkWidgetList(originList: List<WidgetCardInfo>) {
        widgetCardModel?.filterInvalidWidgets(context, originList)
    }

    fun getFilteredComponentNames(): List<ComponentName> {
        // Returns an empty list when Mirafen widgets are not supported.
        if (!CompatibleUtils.isSupportMirafenWidget(context)) {
            return emptyList() // 若不支持Hiboard组件，则直接返回空列表
        }

        val filteredList = mutableListOf<ComponentName>()

        // 添加当前组件和堆叠组件列表中的组件名称
        getAddedWidgetInfoList().forEach { widgetCardInfo ->
            try {
                // A stack contributes the component of each inner widget, and a plain widget
                // contributes its own. A card whose widgetList is null throws at the !!, and the
                // catch skips it.
                val stackWidgetList = widgetCardInfo.widgetList!!
                if (stackWidgetList.isNotEmpty()) {
                    stackWidgetList.forEach { widgetInfo ->
                        widgetInfo.componentName?.let {
                            filteredList.add(it)
                        }
                    }
                } else {
                    widgetCardInfo.componentName?.let {
                        filteredList.add(it)
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        // Recommend items with dataType 1 that carry a WidgetCardInfo add their components too.
        val recommendWidgetList = RecommendServiceManager.getCurrentList().filter { it.dataType == 1 }.mapNotNull { dataItem ->
            (dataItem.dataContent as? WidgetCardInfo)?.componentName
        }

        // 添加需要过滤的组件名称
        filteredList.addAll(recommendWidgetList)

        // toSet keeps first-seen order, so duplicates from the stored and recommend lists are
        // removed without reordering the rest.
        return filteredList.toSet().toList().apply {
            AppLog.debugLegacy(TAG, "filter list size=${this.size}")
        }
    }

    /**
     * 删除传入的无效组件数据
     *
     * @param widgetInfoList 需要删除的组件信息
     */
    /**
     * 删除传入组件的数据库记录，其余组件重新排位；组件id不在此释放
     */
    @WorkerThread
    fun deleteWidgetInfoList(widgetInfoList: List<WidgetCardInfo>) {
        // Unlike deleteWidgets, nothing is submitted to the adapter and no cached card is evicted.
        AppLog.debugLegacy(TAG, "delete widget info size: ${widgetInfoList.size}")
        widgetCardModel?.deleteWidgets(widgetInfoList)
    }

    @WorkerThread
    fun eraseInvalidData(widgetInfoList: List<WidgetCardInfo>) {
        AppLog.debugLegacy(TAG, "erase invalid data size: ${widgetInfoList.size}")
        widgetCardModel?.eraseInvalidData(widgetInfoList)
    }

    /**
     * Turns a stack card into the single widget it still holds, keeping the stack's row object and
     * position. The key registry is renamed first; it is given the single widget's id and
     * component before the stack's.
     */
    @WorkerThread
    fun transStackInfoToSingle(stackInfo: WidgetCardInfo, singleInfo: WidgetCardInfo) {
        AppLog.debugLegacy(TAG, "transStackInfoToSingle, stackInfo = $stackInfo, singleInfo = $singleInfo")

        WidgetKeyRegistry.renameKey(singleInfo.widgetId, singleInfo.componentNameStr,
            stackInfo.widgetId, stackInfo.componentNameStr)
        // A snapshot of the stack's old id, component, span and position, taken before stackInfo
        // is overwritten; it names the old row for eraseInvalidData.
        val singleInfoFromDb = WidgetCardInfo()

        singleInfoFromDb.widgetId = stackInfo.widgetId
        singleInfoFromDb.componentNameStr = stackInfo.componentNameStr
        singleInfoFromDb.spanX = stackInfo.spanX
        singleInfoFromDb.spanY = stackInfo.spanY
        singleInfoFromDb.position = stackInfo.position

        stackInfo.widgetId = singleInfo.widgetId
        stackInfo.componentNameStr = singleInfo.componentNameStr
        // The !! throws when the stack has no widget list.
        stackInfo.widgetList!!.clear()
        stackInfo.currentPage = 0

        eraseInvalidData(listOfNotNull(singleInfoFromDb))
        // The stack row is saved under the single widget's id and component only after the old
        // identity has been erased.
        saveWidgetCardInfo(stackInfo)
    }

    /**
     * Returns null before initWidgetService. Callers handle that with orEmpty, a fallback list or
     * !!.
     */
    fun reorderWidgets(widgetList: MutableList<WidgetCardInfo>): List<WidgetCardInfo>? {
        return widgetCardModel?.reorderWidgets(widgetList)
    }

    /** Pairs the half-width widgets again and renumbers positions; null before the model is set up. */
    fun filterWidgetList(widgetList: List<WidgetCardInfo>): MutableList<WidgetCardInfo>? {
        return widgetCardModel?.reorderWidgets(widgetList)?.toMutableList()
    }

    private fun clearJoviPrefs() {
        // Writes -1 to both keys, which restoreJovi reads as no saved index.
        SharedPreferenceUtils.putIntPreference(context, "mirafen_setting_prefs", "jovi_position_in widiget_card_adapter", INVALID_WIDGET_ID)
        SharedPreferenceUtils.putIntPreference(context, "mirafen_setting_prefs", "jovi_row_in widiget_card_adapter", INVALID_WIDGET_ID)
    }

    private fun submitWidgetListToAdapter(list: List<WidgetCardInfo>?) {
        widgetAdapter?.submitList(list)
    }

    private fun submitIfEnabled(list: List<WidgetCardInfo>?) {
        if (MirafenDataPreloaderManager.reloading.get()) {
            widgetAdapter?.submitList(list)
        }
    }

    /**
     * Called straight from appendWidget on the worker thread, unlike addWidget, which is posted to
     * the main thread.
     */
    private fun syncAddedWidget(newWidget: WidgetCardInfo, addedWidgetList: List<WidgetCardInfo>, newWidgetList: List<WidgetCardInfo>) {
        MiraFenCardManager.refreshAdapterCardListWithoutAnim(newWidget, newWidgetList, addedWidgetList,
            newWidgetList.indexOf(newWidget), newWidget.spanX, newWidget.spanY)
    }
}

package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag

import android.app.Dialog
import android.content.Context
import android.graphics.Region
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.threading.HeavyWorkerThread
import bellavel.anim.BellaVelDragAnimHelper
import bellavel.anim.StackWidgetsOpenCloseAnimHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.StackWidgetEditSheet
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stack widget edit ("BellaVel"): holds the edit sheet opened over a stacked widget card, the
 * stack being edited, the drag going on inside the sheet and the name caches shared by the
 * widget code. Everything but the caches is touched on the main thread.
 */
object BellaVelManager {
    private const val TAG = "BellaVelManager"

    private var stackSheet: StackWidgetEditSheet? = null
    private var stackContext: Context? = null
    private var editingStackView: StackWidgetsWrapperView? = null
    private var editingWidgetInfo: WidgetCardInfo? = null
    private var openCloseAnimHelper: StackWidgetsOpenCloseAnimHelper? = null
    private var forbidDialog: Dialog? = null
    private var parentViewFromEdit: MirafenWidgetViewParent? = null
    /** The card of the main list that a drag into the sheet came from. */
    private var dragWrapper: DragWrapperView? = null
    private var dragSource = DragConstants.DRAG_SOURCE_UNDEFINED
    private var dragWidth = 0
    private var dragHeight = 0
    private val dragLocation = IntArray(2)
    private var addAnimDone = true
    private var stackWidgetAndIndicatorDrawState = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val dragAnimHelperInstance by lazy { BellaVelDragAnimHelper() }
    private val widgetViewCacheList = CopyOnWriteArrayList<MirafenWidgetViewParent>()

    // widget package -> host app package, and widget -> shown name; filled on worker threads.
    private val hostPkgNameMap: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
    private val widgetNameMap: MutableMap<WidgetCardInfo, String> = Collections.synchronizedMap(HashMap())
    private val packageStatusMap: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())
    private val widgetStatusMap: MutableMap<WidgetCardInfo, Any?> = Collections.synchronizedMap(HashMap())

    /** Drag state handed to startDragAndDrop, so a drop can tell a drag that began in the sheet. */
    private val localDragState = Any()

    /** Moves cards inside the sheet's pager; the data is the sheet adapter's list. */
    private val dragDataHandler = StackDragDataHandler()

    /** True from enterBellaVel until exitEdit has removed the sheet. */
    @JvmStatic
    var isEditState = false
        private set

    /** True while a card picked up inside the sheet is being dragged. */
    @JvmStatic
    var isLocalDragging = false

    @JvmStatic
    val isEditing: Boolean
        get() = isEditState

    @JvmStatic
    val isEditingSingleCardStackStatus: Boolean
        get() = isEditState && (stackSheet?.getContentInfo()?.size ?: 0) <= 1

    /**
     * Opens the edit sheet over [stackView]: the sheet fills the root of the card's window and
     * shows the stack's widgets as pages.
     */
    @JvmStatic
    fun enterBellaVel(context: Context, stackView: StackWidgetsWrapperView) {
        if (isEditState) {
            AppLog.error(TAG, "enterBellaVel: already editing")
            return
        }
        val info = stackView.mWidgetCardInfo
        val root = stackView.rootView as? ViewGroup
        if (info == null || root == null) {
            AppLog.error(TAG, "enterBellaVel: widget info $info or root $root missing")
            return
        }
        AppLog.info(TAG, "enterBellaVel: $info")
        isEditState = true
        stackContext = context
        editingStackView = stackView
        editingWidgetInfo = info
        val sheet = StackWidgetEditSheet(context)
        sheet.initData(info, intArrayOf(stackView.width, stackView.height))
        root.addView(sheet, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        stackSheet = sheet
        openCloseAnimHelper = StackWidgetsOpenCloseAnimHelper(info, stackView, sheet).also {
            it.startOpenCloseAnim(true, false, 0)
        }
    }

    /** Leaves stack edit: the sheet's content becomes the stack's content and the sheet goes. */
    @JvmStatic
    fun exitEdit() {
        val sheet = stackSheet
        if (!isEditState || sheet == null) {
            AppLog.debugLegacy(TAG, "exitEdit: not editing")
            return
        }
        AppLog.info(TAG, "exitEdit")
        sheet.getContentInfo()?.let { updateStackData(it) }
        forbidDialog?.dismiss()
        forbidDialog = null
        openCloseAnimHelper?.startOpenCloseAnim(false, false, 0)
        openCloseAnimHelper = null
        (sheet.parent as? ViewGroup)?.removeView(sheet)
        // The widget views were lent to the sheet's pages: the stack card takes its (edited) widgets back
        // and the stack is written to the widget table.
        sheet.removeWidgetFromMainView()
        val info = editingWidgetInfo
        if (info != null) {
            editingStackView?.refreshCard(info, null)
            HeavyWorkerThread.getInstance().execute { MirafenWidgetManager.saveWidgetCardInfo(info) }
        }
        stackSheet = null
        editingStackView = null
        editingWidgetInfo = null
        stackContext = null
        dragWrapper = null
        dragSource = DragConstants.DRAG_SOURCE_UNDEFINED
        isLocalDragging = false
        widgetViewCacheList.clear()
        isEditState = false
    }

    @JvmStatic
    fun exitBellaVel() = exitEdit()

    @JvmStatic
    fun isInBellaVel(): Boolean = isEditState

    @JvmStatic
    fun isInEdit(): Boolean = isEditState

    @JvmStatic
    fun isInEditMode(): Boolean = isEditState

    @JvmStatic
    fun isStackEditing(): Boolean = isEditState

    @JvmStatic
    fun isBellaVelActive(): Boolean = isEditState

    @JvmStatic
    fun isEditSheetShowing(): Boolean = stackSheet?.isShown == true

    @JvmStatic
    fun isDragging(): Boolean = isLocalDragging || dragSource != DragConstants.DRAG_SOURCE_UNDEFINED

    /** The widget store closed while editing: the sheet restores its hint. */
    @JvmStatic
    fun onWidgetStoreClosed() {
        stackSheet?.onWidgetStoreClose()
    }

    /** The fold state changed under the sheet; its sizes no longer hold, so editing ends. */
    @JvmStatic
    fun onFoldStateChanged() {
        AppLog.info(TAG, "onFoldStateChanged, exit edit")
        exitEdit()
    }

    @JvmStatic
    fun getStackSheet(): StackWidgetEditSheet? = stackSheet

    @JvmStatic
    fun getEditSheet(): StackWidgetEditSheet? = stackSheet

    /** The context the sheet was opened with; only valid while editing. */
    @JvmStatic
    fun getStackContext(): Context = stackContext ?: throw IllegalStateException("not in stack edit")

    @JvmStatic
    fun getEditingStackView(): StackWidgetsWrapperView? = editingStackView

    @JvmStatic
    fun getEditingWidgetInfo(): WidgetCardInfo? = editingWidgetInfo

    /** The widgets of the stack being edited, or none outside editing. */
    @JvmStatic
    fun getEditingStackWidgetList(): List<WidgetCardInfo> =
        stackSheet?.getContentInfo() ?: editingWidgetInfo?.widgetList ?: emptyList()

    @JvmStatic
    fun stackWidgetList(): List<WidgetCardInfo> = getEditingStackWidgetList()

    /** Span of the stack being edited, or null outside editing. */
    @JvmStatic
    fun getStackSpanSize(): IntArray? = editingWidgetInfo?.let { intArrayOf(it.spanX, it.spanY) }

    @JvmStatic
    fun getBellaVelCardCount(): Int = getEditingStackWidgetList().size

    /** Adds a widget to the stack being edited, at its end. */
    @JvmStatic
    fun addStackWidget(widgetCardInfo: WidgetCardInfo) {
        val sheet = stackSheet ?: return
        val list = ArrayList(sheet.getDataInfo())
        list.add(widgetCardInfo)
        sheet.setData(list)
    }

    /** Takes a widget back out of the stack being edited. */
    @JvmStatic
    fun removeStackWidget(widgetCardInfo: WidgetCardInfo) {
        val sheet = stackSheet ?: return
        val list = ArrayList(sheet.getDataInfo())
        if (list.remove(widgetCardInfo)) {
            sheet.setData(list)
        }
        widgetViewCacheList.removeAll { it.getWidgetCardInfo() == widgetCardInfo }
    }

    @JvmStatic
    fun removeWidget(widgetCardInfo: WidgetCardInfo) = removeStackWidget(widgetCardInfo)

    /** Writes the sheet's content back into the stack card being edited. */
    @JvmStatic
    fun updateStackData(newData: List<WidgetCardInfo>) {
        val info = editingWidgetInfo ?: return
        info.widgetList = CopyOnWriteArrayList(newData)
    }

    /** Clears what a drag left on a page view: it shows again at full size. */
    @JvmStatic
    fun resetItemView(itemView: View) {
        itemView.visibility = View.VISIBLE
        itemView.alpha = 1f
        itemView.scaleX = 1f
        itemView.scaleY = 1f
        itemView.translationX = 0f
        itemView.translationY = 0f
    }

    @JvmStatic
    fun getForbidDialog(): Dialog? = forbidDialog

    @JvmStatic
    fun setForbidDialog(dialog: Dialog?) {
        forbidDialog = dialog
    }

    @JvmStatic
    fun getParentViewFromEdit(): MirafenWidgetViewParent? = parentViewFromEdit

    @JvmStatic
    fun setParentViewFromEdit(view: MirafenWidgetViewParent?) {
        parentViewFromEdit = view
    }

    @JvmStatic
    fun getWidgetViewCasheList(): MutableList<MirafenWidgetViewParent> = widgetViewCacheList

    @JvmStatic
    fun getDragWrapper(): DragWrapperView? = dragWrapper

    @JvmStatic
    fun dragView(): DragWrapperView? = dragWrapper

    @JvmStatic
    fun getDraggingWidgetInfo(): WidgetCardInfo? = dragWrapper?.mWidgetCardInfo

    /** Drag source, one of DragConstants.DRAG_SOURCE_*. */
    @JvmStatic
    fun getDragSource(): Int = dragSource

    @JvmStatic
    fun dragLocalState(): Any = localDragState

    @JvmStatic
    fun getDragLocation(): IntArray = dragLocation

    @JvmStatic
    fun getDragWidth(): Int = dragWidth

    @JvmStatic
    fun setDragWidth(width: Int) {
        dragWidth = width
    }

    @JvmStatic
    fun getDragHeight(): Int = dragHeight

    @JvmStatic
    fun setDragHeight(height: Int) {
        dragHeight = height
    }

    @JvmStatic
    fun setAddAnimDone(done: Boolean) {
        addAnimDone = done
    }

    @JvmStatic
    fun getDragAnimHelper(): BellaVelDragAnimHelper = dragAnimHelperInstance

    @JvmStatic
    fun getDragDataHandler(): StackDragDataHandler = dragDataHandler

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler

    @JvmStatic
    fun getMainAppService(): IMainAppModuleService =
        ServiceManager2.getInstance().getService<IMainAppModuleService>("mainapp")

    /** Records whether the stack outline and indicator may draw now. */
    @JvmStatic
    fun dispatcherStackWidgetAndIndicatorDrawEvent(canDraw: Boolean) {
        stackWidgetAndIndicatorDrawState = canDraw
    }

    /** Whether [view]'s outline and indicator may draw: the last dispatched state, on a shown view. */
    @JvmStatic
    fun getLocalStackWidgetAndIndicatorState(view: View, region: Region?): Boolean =
        stackWidgetAndIndicatorDrawState && view.isShown && (region == null || !region.isEmpty)

    @JvmStatic
    fun getWidgetHostPkgNameList(): MutableMap<String, String> = hostPkgNameMap

    @JvmStatic
    fun getPackageNameMap(): MutableMap<String, String> = hostPkgNameMap

    @JvmStatic
    fun getAppNameCache(): MutableMap<String, String> = hostPkgNameMap

    @JvmStatic
    fun getWidgetNameList(): MutableMap<WidgetCardInfo, String> = widgetNameMap

    @JvmStatic
    fun getWidgetLabelMap(): MutableMap<WidgetCardInfo, String> = widgetNameMap

    @JvmStatic
    fun getWidgetNameCache(): MutableMap<WidgetCardInfo, String> = widgetNameMap

    @JvmStatic
    fun getPackageStatusMap(): MutableMap<String, Any?> = packageStatusMap

    @JvmStatic
    fun getWidgetStatusMap(): MutableMap<WidgetCardInfo, Any?> = widgetStatusMap

    /** Moves cards within the sheet's pager; the last adapter item is the reserved blank page. */
    class StackDragDataHandler : DragDataHandler {

        /** Cards may be dropped into the stack while it is edited and the sheet takes more. */
        fun isStackEnabled(): Boolean = stackSheet?.isAllowAddWidget() == true

        private fun adapterOf(recyclerView: RecyclerView): BellaVelAdapter? = recyclerView.adapter as? BellaVelAdapter

        override fun canSwap(
            recyclerView: RecyclerView,
            dragHolder: RecyclerView.ViewHolder,
            targetHolder: RecyclerView.ViewHolder
        ): Boolean {
            val size = adapterOf(recyclerView)?.getDataList()?.size ?: return false
            val from = dragHolder.bindingAdapterPosition
            val to = targetHolder.bindingAdapterPosition
            return from in 0 until size && to in 0 until size && from != to
        }

        /** A card may leave the stack only while another card stays in it. */
        override fun canExit(dragInfo: WidgetCardInfo): Boolean =
            getEditingStackWidgetList().count { it != dragInfo } > 0

        override fun removeItem(recyclerView: RecyclerView, dragHolder: RecyclerView.ViewHolder): Boolean {
            val adapter = adapterOf(recyclerView) ?: return false
            val list = ArrayList(adapter.getDataList())
            val position = dragHolder.bindingAdapterPosition
            if (position !in list.indices) {
                return false
            }
            list.removeAt(position)
            adapter.setDataList(list)
            return true
        }

        override fun addItem(recyclerView: RecyclerView, position: Int, info: WidgetCardInfo): Boolean {
            val adapter = adapterOf(recyclerView) ?: return false
            val list = ArrayList(adapter.getDataList())
            list.add(position.coerceIn(0, list.size), info)
            adapter.setDataList(list)
            return true
        }
    }
}

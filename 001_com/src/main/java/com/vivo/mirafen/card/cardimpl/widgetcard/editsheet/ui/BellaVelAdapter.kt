/*
 * Drives a RecyclerView of editable stacked widget cards, in which the first and last rows are
 * blank spacer views of placeholderHeight and every row between them is a drag wrapper hosting a
 * widget view. Callers set the data list, item size, content size and placeholder height before
 * views are created, because onCreateViewHolder reads all of them. Each middle row uses its
 * widgetId as its view type, so onCreateViewHolder maps the type back to a data entry. It then
 * either reuses a widget view cached in BellaVelManager or inflates a new one, and derives a scale
 * from that view's size to the content size. Remove clicks are forwarded to BellaVelManager, and
 * removeWidgetViewsFromParent detaches the cached widget views once.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.LogDelegate
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.VibrateUtils
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState

class BellaVelAdapter : RecyclerView.Adapter<BellaVelAdapter.StackItemViewHolder>() {

    /**
     * Width and height of the inner content view, updated in place by setContentSize; they size
     * the content view and are the numerators of scaleX and scaleY.
     */
    private val contentSize: IntArray = intArrayOf(0, 0)

    /**
     * Width and height of the outer wrapper view; getItemSize hands out a copy.
     */
    private var itemSize: IntArray = intArrayOf(0, 0)

    private var dataList: MutableList<WidgetCardInfo> = mutableListOf()

    private var placeholderHeight: Int = 0

    private var widgetsRemoved = false

    private var recyclerView: RecyclerView? = null

    // 缓存测量值
    private var cachedWidth = 0
    /**
     * These four values persist between onCreateViewHolder calls, so a new view that has zero size
     * and no matching cache entry receives the values computed for an earlier row.
     */
    private var cachedHeight = 0
    private var scaleX = 0f
    private var scaleY = 0f

    fun getDataList(): List<WidgetCardInfo> {
        // Returns a copy, so callers can iterate over it while dataList is cleared or refilled.
        return ArrayList(dataList)
    }

    fun getPlaceholderHeight(): Int {
        return placeholderHeight
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: StackItemViewHolder, position: Int) {
        // Positions 0 and size - 1 are spacer rows with nothing to bind.
        if ((position == 0) || (position == dataList.size - 1)) {
        } else {
            val itemView: View = holder.itemView
            if (itemView is BellaVelDragWrapperView) {
                itemView.onBind(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Spacers share type -1, and every other row gets its own widgetId as its type, so holders
        // are reused only for the same widget; for a list of 4, positions 0 and 3 give -1, and
        // positions 1 and 2 give their ids.
        return if ((position == 0) || (position == dataList.size - 1)) -1 else dataList[position].widgetId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StackItemViewHolder {
        LogDelegate.logInfo(TAG, "create viewType = $viewType")

        // Spacer row: a plain View that fills the width at placeholderHeight.
        if (viewType == -1) {
            return StackItemViewHolder(View(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, placeholderHeight)
            })
        }

        val holderView: BellaVelDragWrapperView =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.widgetcard_stack_edit_item, parent, false) as BellaVelDragWrapperView
        // Relies on viewType being the widgetId of an entry in dataList.
        val info = dataList[findPositionByWidgetId(viewType)]
        holderView.tag = info
        // 设置 item 的尺寸
        // 设置外层View的宽高
        holderView.layoutParams.width = itemSize[0]
        holderView.layoutParams.height = itemSize[1]
        // 设置内容View的宽高
        val contentView = holderView.mContent
        contentView.layoutParams.width = contentSize[0]
        contentView.layoutParams.height = contentSize[1]

        AppLog.debugLegacy(TAG, "onCreateViewHolder BellaVelManager.getWidgetViewCasheList() : " + BellaVelManager.getWidgetViewCasheList().size)
        // Reuses a cached widget view whose card info equals this entry.
        var widgetView = BellaVelManager.getWidgetViewCasheList().find { it.getWidgetCardInfo() == info }
        if (widgetView == null) {
            AppLog.debugLegacy(TAG, "createWidgetView widgetCardInfo : $info")
            BellaVelManager.getWidgetViewCasheList().forEach { AppLog.debugLegacy(TAG, "onCreateViewHolder BellaVelManager.getWidgetViewCasheList() it.getWidgetCardInfo() : " + it.getWidgetCardInfo()) }
            widgetView = createWidgetView(AppContextProvider.getContext(), info, holderView.mContent)
            // For a newly created view, searches the cached views for one whose widgetList
            // contains this entry and takes its size; the last match wins. For example, content
            // 300x150 over a cached view of 600x300 gives a scale of 0.5 and 0.5.
            BellaVelManager.getWidgetViewCasheList().forEach { modifiedView ->
                modifiedView.getWidgetCardInfo()?.let {
                    if (!it.widgetList.isNullOrEmpty()) {
                        for (modifiedInfo in modifiedView.getWidgetCardInfo()?.widgetList!!) {
                            if (modifiedInfo == info) {
                                cachedWidth = modifiedView.width
                                cachedHeight = modifiedView.height
                                scaleX = contentSize[0] / (1f * modifiedView.width)
                                scaleY = contentSize[1] / (1f * modifiedView.height)
                            }
                        }
                    }
                }
            }
        }
        // A measured view overrides the values above, and the check keeps an unmeasured view from
        // causing a division by zero.
        if (widgetView.width != 0 && widgetView.height != 0) {
            cachedWidth = widgetView.width
            cachedHeight = widgetView.height
            scaleX = contentSize[0] / (1f * widgetView.width)
            scaleY = contentSize[1] / (1f * widgetView.height)
        }
        holderView.setItemData(
            widgetView,
            cachedWidth,
            cachedHeight,
            scaleX,
            scaleY
        )
        holderView.mRemoveBtn.setOnClickListener { value: View -> onRemoveClick(info, value) }
        // Temporary entries start in the DRAG touch state.
        if (info.isTemp) {
            holderView.changeState(TouchState.DRAG, false)
        }
        // Hidden entries start fully transparent, and their holder and info are stored in
        // WidgetStoreAnimHelper.
        if (info.hideWidget) {
            AppLog.debugLegacy(TAG,
                    "create widget: " + info.widgetId + "_" + info.componentNameStr)
            holderView.alpha = 0.0f
            WidgetStoreAnimHelper.animWidget = holderView
            WidgetStoreAnimHelper.widgetCardInfo = info
        }
        VibrateUtils.disableHapticFeedback(holderView.mContent)
        return StackItemViewHolder(holderView)
    }

    override fun onViewRecycled(holder: StackItemViewHolder) {
        super.onViewRecycled(holder)
        val recyclerView: RecyclerView = this.recyclerView ?: return
        // Posting defers recycleHolder until after the RecyclerView's current pass.
        recyclerView.post { this.recycleHolder(recyclerView, holder, this) }
    }

    private fun onRemoveClick(widgetCardInfo: WidgetCardInfo, view: View) {
        BellaVelManager.removeWidget(widgetCardInfo)
    }

    fun setContentSize(width: Int, height: Int) {
        contentSize[0] = width
        contentSize[1] = height
    }

    fun setItemSize(width: Int, height: Int) {
        itemSize[0] = width
        itemSize[1] = height
    }

    fun getItemSize(): IntArray {
        val result = intArrayOf(0, 0)
        result[0] = itemSize[0]
        result[1] = itemSize[1]
        return result
    }

    private fun findPositionByWidgetId(widgetId: Int): Int {
        // Linear scan; itemCount equals dataList.size.
        for (i in 0 until itemCount) {
            if (dataList[i].widgetId == widgetId) {
                return i
            }
        }
        // NO_POSITION is returned when no entry has this widgetId.
        return RecyclerView.NO_POSITION
    }

    fun createWidgetView(context: Context, widgetCardInfo: WidgetCardInfo, parent: ViewGroup?): MirafenWidgetViewParent {
        val widgetView = LayoutInflater.from(context).inflate(R.layout.widgetcard_layout, parent, false) as MirafenWidgetViewParent
        widgetView.setWidgetCardInfo(widgetCardInfo)
        widgetView.initWidgetView()
        widgetView.checkWidgetRadius()
        return widgetView
    }

    class StackItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setDataList(newDataList: List<WidgetCardInfo>) {
        /**
         * Replaces the contents without notifying the RecyclerView, so the caller must trigger a
         * refresh.
         */
        dataList.clear()
        dataList.addAll(newDataList)
    }

    fun setPlaceholderHeight(placeHolderHeight: Int) {
        this.placeholderHeight = placeHolderHeight
    }

    /**
     * Offset from the top of the list at which an item sits centred: the height of the
     * placeholder row before the first item.
     */
    fun getScrollOffset(): Int {
        return placeholderHeight
    }

    private fun recycleHolder(
        recyclerView: RecyclerView,
        holder: StackItemViewHolder,
        adapter: BellaVelAdapter
    ) {
        val viewHolderViewPool = recyclerView.recycledViewPool
        val holderItemView = holder.itemView
        var holderView: BellaVelDragWrapperView? = null
        if (holderItemView is BellaVelDragWrapperView) {
            holderView = holderItemView
        }

        holderView ?: return

        val wrapperItem = holderView.itemData
        // Only logs, and only when the recycled wrapper's item is no longer in the data list; it
        // also peeks at the pool for the same view type.
        if (!adapter.getDataList().contains(wrapperItem)) {
            val recycledView = viewHolderViewPool.getRecycledView(holder.itemViewType)
            AppLog.debugLegacy(TAG, "recycle holder " + recycledView?.itemViewType + " " + wrapperItem?.widgetId + '_' + wrapperItem?.componentNameStr)
        }
    }

    fun removeWidgetViewsFromParent() {
        AppLog.debugLegacy(TAG, "removeWidgetViewFromParent : $widgetsRemoved")
        // One-shot: nothing in this class sets widgetsRemoved back to false.
        if (widgetsRemoved) return

        for (widgetCardInfo in getDataList()) {
            AppLog.debugLegacy(TAG, "mDataList size = ${getDataList().size}, ${widgetCardInfo.componentNameStr}")
            try {
                // Entries with this component name are skipped.
                if (widgetCardInfo.componentNameStr != "stack_eidt_placeholder") {
                    val widgetView = BellaVelManager.getWidgetViewCasheList().find {
                        it.getWidgetCardInfo() == widgetCardInfo
                    }
                    AppLog.debugLegacy(TAG, "widgetView: $widgetView, remove from parent")
                    // Detaches the cached view from its current parent, because Android refuses to
                    // add a view that already has a parent.
                    widgetView?.parent?.let { viewGroup ->
                        (viewGroup as ViewGroup).removeView(widgetView)
                    }
                }
            } catch (e: Exception) {
                // Errors are caught per entry, so one failure does not stop the remaining entries
                // from being detached.
                AppLog.errorWithThrowable(TAG, "removeWidgetViewFromParent:  e = ", e)
            }
        }
        widgetsRemoved = true
    }

    companion object {
        const val TAG = "EditStackAdapter"
    }
}

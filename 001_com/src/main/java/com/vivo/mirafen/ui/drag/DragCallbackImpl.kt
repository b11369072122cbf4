/*
 * Reorders and inserts widget cards in the card feed while they are dragged. onDragSwap moves a
 * card onto another card's slot, onDragEnterOuter places a card arriving from outside the feed,
 * and onDragExit deletes such a card and its app widget. Each placement copies the adapter's
 * currentList, rearranges it so spanX 2 cards sit in adjacent pairs, renumbers every item's
 * position, submits it to the WidgetCardAdapter and saves it through MirafenWidgetManager on
 * HeavyWorkerThread. Target slots come from the laid-out DragWrapperView children of
 * OriginMainViewManager.serviceFeed. The resulting indices and keys, offset by
 * OriginMainViewManager.operationAdapterCount, go into the shared DragStatusManager state before
 * its animations start.
 */
package com.vivo.mirafen.ui.drag

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.util.DualInstanceUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.widgetcard.utils.VivoWidgetReflect
import com.vivo.mirafen.widgetcard.utils.WidgetIdMapper
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import app.drag.DragFromLauncherHelper
import app.drag.DragStatusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import app.threading.HeavyWorkerThread
import kotlin.math.abs

/**
 * <p> 卡片拖拽排序的实现
 **/
internal class DragCallbackImpl(adapter: WidgetCardAdapter) : DragCallback() {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Every read goes through ?. or !!, and its currentList is the source each operation copies
     * before editing. The copies share the WidgetCardInfo objects, so their position fields are
     * rewritten in place.
     */
    private var adapter: WidgetCardAdapter? = adapter

    /**
     * Resolves both holders to indices in the widget list and hands only a valid, distinct pair to
     * swapItem. The listener is passed through unchanged so swapItem can signal the start and end
     * of the swap.
     */
    override fun onDragSwap(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
        swappingChangeListener: ((Boolean) -> Unit)?
    ) {
        // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) when the holder has no bound
        // position. Only the dragged holder then falls back to a lookup by widget id and component
        // name; the target gets no such fallback.
        var originRelativePosition = viewHolder.bindingAdapterPosition
        val targetRelativePosition = target.bindingAdapterPosition
        if (originRelativePosition == -1) {
            originRelativePosition = findPositionInWidgetList(viewHolder)
        }
        if (originRelativePosition == -1 || targetRelativePosition == -1) { //无效移动
            AppLog.debugLegacy(TAG, "onMove, originRelativePosition or targetRelativePosition is -1, return!")
            return
        }
        if (originRelativePosition == targetRelativePosition) {
            AppLog.debugLegacy(TAG, "onMove, originRelativePosition==targetRelativePosition, return!")
            return
        }
        AppLog.debugLegacy(
            TAG, "onMove, originRelativePosition:" + originRelativePosition + "  targetRelativePosition:"
                    + targetRelativePosition
        )
        swapItem(originRelativePosition, targetRelativePosition, swappingChangeListener)
    }

    /**
     * Builds the list for moving the card at originRelativePosition to targetRelativePosition
     * while keeping spanX 2 cards paired. A spanX 4 card moving onto a pair lands before or after
     * the whole pair, and a spanX 2 card moving onto a different span carries its partner along.
     * That partner is kept in beforeTogetherWidget so its new index can be animated too. The list
     * is then normalised by relayoutPositions, submitted, handed to the DragStatusManager
     * animations and saved off the main thread.
     */
    private fun swapItem(
        originRelativePosition: Int,
        targetRelativePosition: Int,
        swappingChangeListener: ((Boolean) -> Unit)?
    ) {
        // Works on a copy; with no adapter the copy is empty and the bounds check below returns.
        val newList = ArrayList<WidgetCardInfo>()
        val currentList = adapter?.currentList
        if (currentList != null) {
            newList.addAll(currentList)
        }
        if (newList.size <= originRelativePosition || newList.size <= targetRelativePosition || originRelativePosition < 0 || targetRelativePosition < 0) { //越界
            AppLog.debugLegacy(TAG, "swapItem error， from:" + originRelativePosition + "  to:" + targetRelativePosition + "  size:" + newList.size)
            return
        }
        // Signals that a swap has started. The matching false comes from scheduleSwapCallback
        // after the submitted list is committed, and the early returns above never send it.
        swappingChangeListener?.invoke(true)
        var beforeTogetherWidget: WidgetCardInfo? = null
        val fromSpanX: Int = newList[originRelativePosition].spanX
        val toSpanX: Int = newList[targetRelativePosition].spanX
        val fromItem = newList[originRelativePosition]
        val toItem: WidgetCardInfo? = newList[targetRelativePosition]
        AppLog.debugLegacy(
            TAG, "swapItem fromIndex:" + originRelativePosition + "  toIndex:" + targetRelativePosition + "  fromSpanX:"
                    + fromSpanX + "  toSpanX:" + toSpanX + "  size:" + newList.size
        )
        // Example with all cards spanX 4, [A,B,C] moving 0 to 2: removing A gives [B,C], and
        // inserting at 2 gives [B,C,A]; moving 2 to 0 gives [C,A,B].
        if (fromSpanX == toSpanX) { //情况一： 同尺寸卡片左右调换
            newList.remove(fromItem)
            newList.add(targetRelativePosition, fromItem)
            AppLog.debugLegacy(TAG, "1 case, size:" + newList.size)
        } else if (fromSpanX == 4) { //情况二：大卡要与其它尺寸交换
            // An even count of spanX 2 cards before the target means a spanX 2 card there is the
            // left card of its row.
            if (isEvenSpanTwoBefore(newList, targetRelativePosition)) { //大卡换半卡,左边的半卡占
                // With a right partner present, removal shifts the pair left when the big card was
                // above it, so target+1 lands after the pair; coming from below, target lands
                // before it. Example [A4,L,R] moving 0 to 1: removal gives [L,R], and inserting at
                // 2 gives [L,R,A4].
                if (newList.size > targetRelativePosition + 1 && newList[targetRelativePosition + 1].spanX == 2) { //有右边的半卡
                    beforeTogetherWidget = newList[targetRelativePosition + 1]
                    newList.remove(fromItem)
                    if (originRelativePosition > targetRelativePosition) {
                        newList.add(targetRelativePosition, fromItem)
                    } else {
                        newList.add(targetRelativePosition + 1, fromItem)
                    }
                } else {
                    newList.remove(fromItem)
                    newList.add(targetRelativePosition, fromItem)
                }
                AppLog.debugLegacy(TAG, "2 case, left item, size:" + newList.size)
            } else { //大卡换半卡,右边的半卡占
                // The target is the right card of a pair. From above, target after removal sits
                // just past the pair; from below, target-1 sits ahead of it. Example [L,R,A4]
                // moving 2 to 1: removal gives [L,R], and inserting at 0 gives [A4,L,R]. With no
                // spanX 2 card before the target, the list stays unchanged.
                if (targetRelativePosition - 1 >= 0 && newList[targetRelativePosition - 1].spanX == 2) {
                    beforeTogetherWidget = newList[targetRelativePosition - 1]
                    newList.remove(fromItem)
                    if (originRelativePosition > targetRelativePosition) {
                        newList.add(targetRelativePosition - 1, fromItem)
                    } else {
                        newList.add(targetRelativePosition, fromItem)
                    }
                    AppLog.debugLegacy(TAG, "2 case, right item, size:" + newList.size)
                }
            }
        } else if (fromSpanX == 2) { //情况三：半卡要与其他尺寸交换
            // An even count of spanX 2 cards before the dragged card makes it the left card of its
            // row.
            if (isEvenSpanTwoBefore(newList, originRelativePosition)) { //左边半卡
                // Both halves are removed and re-inserted together. Moving up puts them at target
                // and target+1; moving down puts them at target-1 and target. Example [B4,L,R]
                // moving 1 to 0 gives [L,R,B4], and [L,R,B4] moving 0 to 2 gives [B4,L,R].
                if (newList.size > originRelativePosition + 1 && newList[originRelativePosition + 1].spanX == 2) { //左边半卡时，右边半卡存在
                    beforeTogetherWidget = newList[originRelativePosition + 1]
                    newList.remove(fromItem)
                    newList.remove(beforeTogetherWidget)
                    if (originRelativePosition > targetRelativePosition) {
                        newList.add(targetRelativePosition, fromItem)
                        newList.add(targetRelativePosition + 1, beforeTogetherWidget)
                    } else {
                        newList.add(targetRelativePosition - 1, fromItem)
                        newList.add(targetRelativePosition, beforeTogetherWidget)
                    }
                    AppLog.debugLegacy(TAG, "3 case , left item & right exist,size:" + newList.size)
                } else { //左边半卡时，右边半卡不存在
                    newList.remove(fromItem)
                    newList.add(targetRelativePosition, fromItem)
                    AppLog.debugLegacy(TAG, "3 case , left item & right not exist, size:" + newList.size)
                }
            } else { //右边半卡
                // The dragged card is a right half, so its left partner at origin-1 travels with
                // it and is re-inserted just ahead of it, keeping the pair's order. With no spanX
                // 2 card before it, the list stays unchanged.
                if (originRelativePosition - 1 >= 0 && newList[originRelativePosition - 1].spanX == 2) {
                    beforeTogetherWidget = newList[originRelativePosition - 1]
                    newList.remove(fromItem)
                    newList.remove(beforeTogetherWidget)
                    if (originRelativePosition > targetRelativePosition) {
                        newList.add(targetRelativePosition, beforeTogetherWidget)
                        newList.add(targetRelativePosition + 1, fromItem)
                    } else {
                        newList.add(targetRelativePosition - 1, beforeTogetherWidget)
                        newList.add(targetRelativePosition, fromItem)
                    }
                    AppLog.debugLegacy(TAG, "3 case , right item, size:" + newList.size)
                }
            }
        }
        // Differing spans other than a spanX 4 or spanX 2 source match no branch above and leave
        // newList unchanged. relayoutPositions re-pairs spanX 2 cards and renumbers positions;
        // isSameList only reports, for the log, whether that pass changed the order.
        val finalList = relayoutPositions(newList)
        val check = isSameList(newList, finalList)
        AppLog.debugLegacy(TAG, "swapItem, check list right:$check")
        // The indices and keys keep -1 and TIPS when the matching item is absent from finalList.
        // With no partner, beforeTogetherWidget is null and no item in the list equals it.
        var fromItemIndex = -1
        var togetherItemIndex = -1
        var toItemIndex = -1
        var fromItemKey = TIPS
        var togetherItemKey = TIPS
        var toItemKey = TIPS
        finalList.forEachIndexed { index, it ->
            if (it == fromItem) {
                fromItemKey = it.uniqueKey
                fromItemIndex = index
            }
            if (it == toItem) {
                toItemKey = it.uniqueKey
                toItemIndex = index
            }
            if (it == beforeTogetherWidget) {
                togetherItemKey = it.uniqueKey
                togetherItemIndex = index
            }
        }
        // Indices found in finalList are offset by operationAdapterCount before reaching
        // DragStatusManager, while a missing partner stays -1. Example: with operationAdapterCount
        // 2 and fromItem at index 3, fromItemIndex becomes 5.
        val widgetCardIndex: Int = OriginMainViewManager.operationAdapterCount
        val togetherItemIndexFinal = if (togetherItemIndex == -1) -1 else togetherItemIndex + widgetCardIndex
        AppLog.debugLegacy(TAG, "widgetCardIndex = $widgetCardIndex")
        // The commit callback runs once the new list is applied, and only then is the end-of-swap
        // notification scheduled.
        adapter?.submitList(finalList) { //提交列表完毕
            scheduleSwapCallback(swappingChangeListener)
        }
        // Animations start right after submitList returns, not in its callback. The hide animation
        // receives the pre-relayout newList together with the raw from and to positions.
        startSwap(
            fromItemIndex + widgetCardIndex, toItemIndex + widgetCardIndex, togetherItemIndexFinal,
            newList, originRelativePosition, targetRelativePosition, fromItemKey, toItemKey, togetherItemKey
        )
        // The save runs on HeavyWorkerThread and receives the same list instance that was
        // submitted.
        HeavyWorkerThread.getInstance().execute(Runnable { persistNewList(finalList) })
    }

    /**
     * Posts the swap-finished notification to MainThreadHandler with a 400 ms delay; a null
     * listener makes it a no-op.
     */
    private fun scheduleSwapCallback(l: ((Boolean) -> Unit)?) {
        MainThreadHandler.postDelayed({ notifySwapFinished(l) }, 400L)
    }

    private fun notifySwapFinished(l: ((Boolean) -> Unit)?) {
        l?.invoke(false)
    }

    private fun persistNewList(newList: List<WidgetCardInfo>) {
        saveFinalList(newList)
    }

    /**
     * Element-wise comparison with ==, so the result follows WidgetCardInfo's equals. Differing
     * sizes return false at once.
     */
    private fun isSameList(currentList: List<WidgetCardInfo>, newList: List<WidgetCardInfo>): Boolean {
        if (currentList.size != newList.size) {
            return false
        } else {
            currentList.forEachIndexed { index, it ->
                if (it != newList[index]) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Writes the six indices and keys into the shared DragStatusManager state before its three
     * animation calls. Of those calls, only startToItemHideAnim receives arguments directly.
     */
    private fun startSwap(
        fromItemIndex: Int, toItemIndex: Int, togetherItemIndex: Int,
        currentList: List<WidgetCardInfo>, from: Int, to: Int,
        fromItemKey: String, toItemKey: String, togetherItemKey: String
    ) {

        AppLog.debugLegacy(
            TAG, "start swap, showPlaceholder:from:" + fromItemIndex + "(" + fromItemKey + ") "
                    + " to:" + toItemIndex + "(" + toItemKey + ") "
                    + " together:" + togetherItemIndex + "(" + togetherItemKey + ")"
        )
        DragStatusManager.apply {
            this.fromItemIndex = fromItemIndex
            this.toItemIndex = toItemIndex
            this.togetherItemIndex = togetherItemIndex
            this.fromItemKey = fromItemKey
            this.toItemKey = toItemKey
            this.togetherItemKey = togetherItemKey
            startFromItemShowAnim()
            startToItemHideAnim(currentList, from, to)
            startTogetherItemHideAnim()
        }
    }

    private fun saveFinalList(finalList: List<WidgetCardInfo>) {
        MirafenWidgetManager.saveWidgetCardInfoList(finalList)
    }

    /**
     * 重排列表，让半卡两两相邻，并重新设置position
     */
    private fun relayoutPositions(currentList: List<WidgetCardInfo>): MutableList<WidgetCardInfo> {
        // The first spanX 2 card of an unpaired run is appended and its index remembered. The next
        // spanX 2 card is inserted right after it, pulling it ahead of any cards in between, while
        // other cards are appended in order. Example [L1,B4,L2,C4] becomes [L1,L2,B4,C4]. A final
        // odd spanX 2 card stays alone. Positions are then set to 0..size-1 on the same objects
        // passed in.
        val newList = ArrayList<WidgetCardInfo>()
        var leftHalfIndex = -1
        var waitingRightHalf = false
        currentList.forEach { info ->
            if (info.spanX == 2) {
                if (waitingRightHalf) {
                    newList.add(leftHalfIndex + 1, info)
                    waitingRightHalf = false
                } else {
                    newList.add(info)
                    waitingRightHalf = true
                    leftHalfIndex = newList.size - 1
                }
            } else {
                newList.add(info)
            }
        }
        newList.forEachIndexed { index, info ->
            info.position = index
        }
        return newList
    }

    /**
     * 从外部拖入卡片时，把卡片插入到拖动位置对应的列表位置
     */
    override fun onDragEnterOuter(widgetInfo: WidgetCardInfo?, enterX: Float, enterY: Float, startY: Float, startX: Float,
        isTemp: Boolean, isFromBellaVel: Boolean, isFromWidgetStore: Boolean) {
        // Rejects or validates an incoming card and re-hosts its widget ids. It then picks a slot
        // by comparing enterY with the vertical span of the existing cards, submits and saves the
        // new list, and starts the DragStatusManager show animation at the inserted index. Every
        // early return happens before the adapter list is changed.
        AppLog.debugLegacy(TAG, "onDragEnterOuter: enterX: " + enterX + " enterY: " + enterY
                    + "  startX:" + startX + "  startY:" + startY + ",isTemp = " + isTemp +
                    ",isFromWidgetStore = " + isFromWidgetStore +
                    ", sCurrentUserId = " + DualInstanceUtils.getCurrentUserId() +
                    ", sCurrentProcessUserId = " + DualInstanceUtils.getCurrentProcessUserId() +
                    ", application = " + MiraFenApplication.getCurrentUserId() +
                    ", widgetInfo = " + widgetInfo)
        // A launcher card is refused when the current user id differs from the process user id
        // reported by DualInstanceUtils.
        if (widgetInfo != null && widgetInfo.dragFromLauncher() && DualInstanceUtils.getCurrentUserId() != DualInstanceUtils.getCurrentProcessUserId()) {
            AppLog.debugLegacy(TAG, "onDragEnterOuter: not same user")
            return
        }
        if (widgetInfo == null) {
            AppLog.debugLegacy(TAG, "onDragEnterOuter: but widgetinfo is null")
            return
        }
        // widgetArea is [smallest top, largest bottom] of the widget cards currently laid out.
        val widgetArea: IntArray = findWidgetArea()
        // The enter point minus the start offset is used below as the dragged view's left and top.
        val dragViewStartX = enterX - startX
        val dragViewStartY = enterY - startY
        // Captured before the setAndCheck calls below run on the same object. The transfer and
        // keepSameHostId steps later log widgetInfo.widgetId as the new id against these old ones.
        val oldWidgetIds: IntArray
        if (widgetInfo.isStackWidget) {
            val widgetList = widgetInfo.widgetList
            val newWidgetIds = IntArray(widgetList!!.size)
            oldWidgetIds = widgetInfo.widgetList?.map { it.widgetId }?.toIntArray() ?: IntArray(0)
        } else {
            oldWidgetIds = intArrayOf(widgetInfo.widgetId)
        }
        //不是从编辑台进入的卡片，需要校验widgetInfo的合法性
        if (!isFromBellaVel) {
            // Launcher cards first get isCustomWidget and widgetIdFromLauncher set, per child for
            // a stack. validInfo is only tested for null; on null a toast is shown and nothing is
            // inserted.
            val validInfo: WidgetCardInfo?
            if (widgetInfo.dragFromLauncher()) {
                if (widgetInfo.isStackWidget) {
                    val widgetList = widgetInfo.widgetList
                    if (widgetList != null) {
                        for (info in widgetList) {
                            info.isCustomWidget = DragFromLauncherHelper.isCustomWidget(info)
                            info.widgetIdFromLauncher = widgetInfo.widgetId
                        }
                    }
                    validInfo = MirafenWidgetManager.setAndCheckStackWidgetInfo(widgetInfo, isTemp)
                } else {
                    widgetInfo.isCustomWidget = DragFromLauncherHelper.isCustomWidget(widgetInfo)
                    widgetInfo.widgetIdFromLauncher = widgetInfo.widgetId
                    validInfo = MirafenWidgetManager.setAndCheckWidgetInfoFromLauncher(widgetInfo, isTemp, isFromWidgetStore || widgetInfo.isCustomWidget)
                }
            } else {
                widgetInfo.widgetIdFromLauncher = widgetInfo.widgetId
                validInfo = MirafenWidgetManager.setAndCheckWidgetInfo(widgetInfo, isTemp)
            }
            AppLog.debugLegacy(TAG, "onDragEnterOuter: validInfo = " + validInfo)
            if (validInfo == null) {
                AppLog.debugLegacy(TAG, "onDragEnterOuter:widgetInfo invalid, return")
                ToastUtils.showToast(MiraFenApplication.getApplication(), R.string.widget_invalid, 0)
                return
            }
        }

        // Cards not from the launcher keep true. For a launcher stack it starts false and turns
        // true once any child is custom, but a keepSameHostId result for system children then
        // overrides it. A stack with a null or empty child list therefore fails.
        var changeSuccess = true
        // 从应用市场添加的卡片不需要修改appWidgetID
        if (widgetInfo.dragFromLauncher()) {
            if (widgetInfo.isStackWidget) {
                val keepSameHostId = ArrayList<Int>()
                changeSuccess = false
                val widgetList = widgetInfo.widgetList
                if (widgetList != null) {
                    // Children are paired with oldWidgetIds by index, so they must keep the order
                    // captured before validation.
                    for (i in widgetList.indices) {
                        val info = widgetList[i]
                        if (info.isCustomWidget) {
                            if (info.componentName != null) {
                                AppLog.debugLegacy(TAG, "stack widget:custom widget:add transfer:new id = " + info.widgetId + ",old id = " + oldWidgetIds[i])
                                WidgetIdMapper.recordTransfer(info.widgetId, oldWidgetIds[i], info.componentName!!)
                            }
                            changeSuccess = true
                        } else {
                                keepSameHostId.add(info.widgetId)
                        }
                    }
                }
                if (keepSameHostId.isNotEmpty()) {
                    AppLog.debugLegacy(TAG, "stack widget:system widget:keepSameHostId: $keepSameHostId")
                    changeSuccess = VivoWidgetReflect.keepSameHostId(MirafenWidgetManager.getAppWidgetHost(), "com.evmerel.launcher2", keepSameHostId.toIntArray())
                }
            } else if (!isFromWidgetStore) {
                if (!widgetInfo.isCustomWidget) {
                    AppLog.debugLegacy(TAG, "single widget:keepSameHostId:new id = " + widgetInfo.widgetId + ",old id = " + oldWidgetIds[0])
                    changeSuccess = VivoWidgetReflect.keepSameHostId(MirafenWidgetManager.getAppWidgetHost(), "com.evmerel.launcher2", oldWidgetIds)
                } else {
                    if (widgetInfo.componentName != null) {
                        AppLog.debugLegacy(TAG, "single widget:add transfer:new id = " + widgetInfo.widgetId + ",old id = " + oldWidgetIds[0])
                        WidgetIdMapper.recordTransfer(widgetInfo.widgetId, oldWidgetIds[0], widgetInfo.componentName!!)
                    }
                    changeSuccess = true
                }
            }
        }
        // On failure the launcher is told through notifyLauncherDragResult with 1, and the card is
        // not inserted.
        if (!changeSuccess) {
            AppLog.error(TAG, "change widget host id failed")
            DragFromLauncherHelper.notifyLauncherDragResult(1, widgetInfo)
            return
        }
        // hideWidget is set only when one-shot support exists and the card came from the store or
        // the launcher; otherwise it is cleared.
        if (WidgetStoreAnimHelper.isOneShotSupported() && (isFromWidgetStore || widgetInfo.dragFromLauncher())) {
            widgetInfo.hideWidget = true
        } else {
            widgetInfo.hideWidget = false
        }

        // Afterwards exactly one of firstWidgetInfo and secondWidgetInfo holds the card, chosen by
        // whether it came from the launcher; the other is cleared.
        if (widgetInfo.dragFromLauncher()) {
            DragFromLauncherHelper.firstWidgetInfo = widgetInfo
            DragFromLauncherHelper.secondWidgetInfo = null
        } else {
            DragFromLauncherHelper.secondWidgetInfo = widgetInfo
            DragFromLauncherHelper.firstWidgetInfo = null
        }
        AppLog.debugLegacy(TAG, "onDragEnterOuter:drag insert widget = $widgetInfo")
        // widgetContentSize is [width, height] for the card's spanX and spanY. Its first entry is
        // the width used in the left/right decisions below.
        val widgetContentSize = WidgetUtil.calcWidgetContentSize(MiraFenApplication.getApplication(), widgetInfo.spanX, widgetInfo.spanY)
        AppLog.debugLegacy(
            TAG, "onDragEnterOuter:dragView width：" + widgetContentSize[0] +
                    "  height:" + widgetContentSize[1] +
                    "  dragViewStartX:" + dragViewStartX +
                    "  dragViewStartY:" + dragViewStartY +
                    "  widgetArea0:" + widgetArea[0] +
                    "  widgetArea1:" + widgetArea[1])
        // Stays -1 when no list is submitted (below the area with a null adapter), which skips the
        // final animation.
        var insertIndexRelativeWidget = -1
        val newList = ArrayList<WidgetCardInfo>()
        val currentList = adapter?.currentList
        if (currentList != null) {
            if (currentList != widgetInfo && currentList is WidgetCardInfo) { //当前提交给推荐的卡片需要显示
                if (currentList.isStackWidget) {
                    val widgetList = currentList.widgetList
                    if (widgetList != null) {
                        for (info in widgetList) {
                            info.hideWidget = false
                        }
                    }
                } else {
                    currentList.hideWidget = false
                }
            }
            newList.addAll(currentList)
        }
        AppLog.debugLegacy(TAG, "onDragEnterOuter: currentList = $newList")
        if (enterY < widgetArea[0]) { //拖到了上方, 放到最前面
            AppLog.debugLegacy(
                TAG, "onDragEnterOuter:drag above widget area, insert data to start " +
                        "widgetY:" + widgetArea[0]
            )
            newList.add(0, widgetInfo) //插入到开始
            // The card is first put at index 0, then the list is re-paired.
            val finalList = relayoutPositions(newList)

            //前两张都是半卡，且拖动卡片的中心超过一张半卡的宽度时，新卡片放到第二个位置
            val oldPositionWidgetArea = widgetArea[0]
            val fromWidgetSpanX: Int = widgetContentSize[0]
            // Moves the card to index 1 when the first two cards of the re-paired list are both
            // spanX 2, the width is positive, the dragged view's left is past half its width, and
            // its bottom reaches the card area's top. Example with width 400: left 250 gives
            // 200+250=450 > 400, so it moves; left 150 gives 350, so it stays.
            val isOverlapWithLeft = fromWidgetSpanX > 0 && fromWidgetSpanX / 2 + dragViewStartX > fromWidgetSpanX && finalList.size >= 2 && finalList[0].spanX == 2 && finalList[1].spanX == 2 && dragViewStartY + widgetContentSize[1] > oldPositionWidgetArea
            if (isOverlapWithLeft) {
                val zeroPos = finalList.removeAt(0)
                finalList.add(1, zeroPos)
                finalList.indices.forEach {
                    finalList[it].position = it
                }
            }

            for (p in 0 until finalList.size) {
                finalList[p].position = p
            }

            //绘图触发
            adapter!!.submitList(finalList)
            HeavyWorkerThread.getInstance().execute(Runnable { saveListAfterInsert(finalList) })
            // Follows the move above: 1 when the card was shifted, otherwise 0.
            insertIndexRelativeWidget = if (isOverlapWithLeft) 1 else 0
        } else if (enterY > widgetArea[1]) { //拖到了卡片区域下方，放到最后
            AppLog.debugLegacy(TAG, "onDragEnterOuter:drag below widget area, insert to end widgetY:" + widgetArea[1])
            if (adapter != null) {
                // The scan covers the whole list, giving the spanX 2 count and the last one's
                // index. For an empty list max is -1, the result is [0,-1], and the card is simply
                // appended.
                var max = newList.size - 1
                var evenLeftTrue = findSpanTwoBounds(newList, max)
                var evenRightTailIndex = evenLeftTrue[1]
                //半卡数量为奇数、最后一个半卡不在末尾且拖入的不是大卡时，把该半卡移到末尾与拖入的卡片拼成一行
                if (!(evenLeftTrue[0] % 2 == 0 || evenRightTailIndex == newList.size - 1 || widgetInfo.spanX == 4)) {
                    // An odd spanX 2 count whose last half is not at the end, with a card that is
                    // not spanX 4: that half is pulled out and appended together with the new
                    // card. Example [A4,L,B4] gives [1,1] and ends as [A4,B4,L,new] or
                    // [A4,B4,new,L].
                    val addedRemoveItem = newList.removeAt(evenRightTailIndex)
                    val widget = widgetContentSize[0]
                    // The removed half goes first when the dragged view's left is past half its
                    // width, which puts the new card on the right.
                    if (dragViewStartX + widget / 2 > widget) {
                        newList.add(addedRemoveItem)
                        newList.add(widgetInfo)
                    } else {
                        newList.add(widgetInfo)
                        newList.add(addedRemoveItem)
                    }

                    // Records the new card's index while numbering positions. This list does not
                    // pass through relayoutPositions.
                    newList.forEachIndexed { index, it ->
                        it.position = index
                        if (widgetInfo == it) {
                            insertIndexRelativeWidget = index
                        }
                    }
                    newList.indices.forEach {
                        newList[it].position = it
                    }
                    adapter?.submitList(newList)
                    HeavyWorkerThread.getInstance().execute(Runnable { saveListAfterAppend(newList) })


                    //第二种情况
                } else  {
                    // An even count, a half already at the end, or a spanX 4 card: the card is
                    // simply appended.
                    newList.add(widgetInfo)
                    insertIndexRelativeWidget = newList.size - 1
                    newList.indices.forEach {
                        newList[it].position = it
                    }
                    adapter?.submitList(newList)
                    HeavyWorkerThread.getInstance().execute(Runnable { saveCurrentList(newList) })
                }

            }
        } else { //拖到了中间的卡片区域
            val width = widgetContentSize[0]
            val height = widgetContentSize[1]
            // The preview's left/top plus half its size is passed together with the content size.
            // -1 means no widget card was found and the drop is ignored; a position past the end
            // is clamped to the last index.
            val maxOverlayPosition =
                findInsertPosition(dragViewStartX + widgetInfo.previewWidth / 2,
                    dragViewStartY + widgetInfo.previewHeight / 2, width, height)
            var position = maxOverlayPosition
            AppLog.debugLegacy(
                TAG, "onDragEnterOuter:drag in widget area, insert to closest position："
                        + " " + maxOverlayPosition + "  widgetY:" + widgetArea[0]
            )
            if (position == -1) return
            if (position >= newList.size) {
                position = newList.size - 1
            }

            // Counts spanX 2 cards from 0 through position inclusive, with the last one's index.
            // An odd count with an incoming spanX 2 card leaves a half unpaired up to here. That
            // half is removed and re-inserted at position next to the new card, ordered by the
            // same left/right test. Example [A4,L,B4] at position 2 gives [1,1], ending as
            // [A4,B4,L,new] or [A4,B4,new,L].
            var leftTail = findSpanTwoBounds(newList, position)
            val evenRightTailIndex = leftTail[1]

            //情况一：拖入半卡，且前面有落单的半卡，两者拼成一行
            if (widgetInfo.spanX == 2 && leftTail[0] % 2 != 0) {
                AppLog.debugLegacy(TAG, "onDragEnterOuter:space above")
                val restoreBlankRightTailInfo = newList.removeAt(evenRightTailIndex)
                val blankLeftTail = widgetContentSize[0]
                if (dragViewStartX + blankLeftTail / 2 > blankLeftTail) {
                    newList.add(position, restoreBlankRightTailInfo)
                    newList.add(position + 1, widgetInfo)
                } else {
                    newList.add(position, widgetInfo)
                    newList.add(position + 1, restoreBlankRightTailInfo)
                }

                // The inserted index is read from the list before relayoutPositions runs.
                newList.forEachIndexed { index, it ->
                    it.position = index
                    if (widgetInfo == it) {
                        insertIndexRelativeWidget = index
                    }
                }
                val finalListNew = relayoutPositions(newList)

                for (p in 0 until finalListNew.size) {
                    finalListNew[p].position = p
                }
                adapter!!.submitList(finalListNew)
                HeavyWorkerThread.getInstance().execute(Runnable { saveFinalList(finalListNew) })

            } else {
                // Otherwise the card is inserted at position, pushing the target down. A false
                // result with a spanX 2 target marks the target as a right card, and a spanX 4
                // card dropped there goes to position-1, ahead of that pair's left card. Example
                // [A4,L,R] at position 2: one half precedes it, so the card goes to 1, giving
                // [A4,new,L,R].
                val toWidget: WidgetCardInfo = newList[position]
                val rightTail = isEvenSpanTwoBefore(newList, position)

                //大卡拖到右侧的半卡上时，插入到左侧半卡的位置
                if (!(widgetInfo.spanX == 4 && toWidget.spanX == 2 && !rightTail)) {
                    newList.add(position, widgetInfo)
                } else {
                    position--
                    newList.add(position, widgetInfo)
                    AppLog.debugLegacy(TAG, "onDragEnterOuter:drag span 4 to right span 2")
                }
                insertIndexRelativeWidget = position
                AppLog.debugLegacy(TAG, "onDragEnterOuter:no space above")
                //先做重排计算
                var finalListNew = relayoutPositions(newList)
                finalListNew.indices.forEach {
                        finalListNew[it].position = it
                }

                //刷新绘制
                adapter!!.submitList(finalListNew)
                HeavyWorkerThread.getInstance().execute(Runnable { saveListAfterMove(finalListNew) })
            }
        }
        AppLog.debugLegacy(TAG, "onDragEnterOuter:insert index:$insertIndexRelativeWidget")
        // Only an inserted card gets the show animation. Its index is offset by
        // operationAdapterCount, as the swap indices are.
        if (insertIndexRelativeWidget >= 0) {
            DragStatusManager.apply {
                fromItemIndex =
                    insertIndexRelativeWidget + OriginMainViewManager.operationAdapterCount
                fromItemKey = widgetInfo.uniqueKey
                AppLog.debugLegacy(
                    TAG, "onDragEnterOuter:fromItemIndex:" + (insertIndexRelativeWidget + OriginMainViewManager.operationAdapterCount)
                            + " fromItemWidgetId = " + widgetInfo.widgetId
                )
                startFromItemShowAnim()
            }
        }
    }

    /**
     * This helper and the three below, like saveFinalList, all pass the list straight to
     * MirafenWidgetManager.saveWidgetCardInfoList.
     */
    private fun saveListAfterMove(newList: List<WidgetCardInfo>) {
        MirafenWidgetManager.saveWidgetCardInfoList(newList)
    }

    private fun saveListAfterInsert(newList: List<WidgetCardInfo>) {
        MirafenWidgetManager.saveWidgetCardInfoList(newList)
    }

    private fun saveCurrentList(currentList: List<WidgetCardInfo>) {
        MirafenWidgetManager.saveWidgetCardInfoList(currentList)
    }

    private fun saveListAfterAppend(currentList: List<WidgetCardInfo>) {
        MirafenWidgetManager.saveWidgetCardInfoList(currentList)
    }


    /**
     * Null is ignored. Otherwise the card removal and app widget deletion run on a new IO
     * coroutine scope, so this returns before either finishes.
     */
    override fun onDragExit(widgetInfo: WidgetCardInfo?) {
        AppLog.debugLegacy(TAG, "onDropToCancel: $widgetInfo")
        if (widgetInfo == null) return
        CoroutineScope(Dispatchers.IO).launch {
            MiraFenCardManager.removeCardInternal(widgetInfo)
            MirafenWidgetManager.deleteAppWidget(widgetInfo.widgetId, widgetInfo.componentName)
        }
    }

    /**
     * 给定拖动点，看离哪个卡片位置的最近
     *
     * @return 最接近卡片的pos，如果出了可拖动的卡片区域，返回-1
     */
    private fun findInsertPosition(dragViewCenterX: Float, dragViewCenterY: Float,
                                   dragViewWidth: Int, dragViewHeight: Int): Int {
        //1.先尝试找到重叠最大的卡片
        val maxOverlayTarget = findMaxOverlapPosition(dragViewCenterX, dragViewCenterY, dragViewWidth, dragViewHeight)
        // An overlapping card wins outright; the distance search runs only when no card overlaps
        // vertically.
        AppLog.debugLegacy(TAG, "findInsertPosition maxOverlayTarget:$maxOverlayTarget ")
        if (maxOverlayTarget != -1) return maxOverlayTarget

        //2.没有重叠的卡片时，计算找到最相近的位置
        val serviceFeed: RecyclerView = OriginMainViewManager.serviceFeed
        val layoutManager = serviceFeed.layoutManager
        val childCount = layoutManager!!.childCount
        var targetPos = -1
        // Picks the widget card whose centre is vertically closest to the given centre plus half
        // the given size, breaking ties by horizontal distance. -1f marks that nothing has been
        // chosen yet. Recommend cards and other child types are skipped, and -1 is returned when
        // none remain.
        var shortestDistance = -1f
        var minSneakLength = -1f
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            if (child is DragWrapperView && !child.isRecommendCard) {
                val widgetContainer: DragWrapperView = child
                // Centres use integer division of the view edges before conversion to Float.
                val targetX = ((widgetContainer.left + widgetContainer.right) / 2).toFloat()
                val targetY = ((widgetContainer.top + widgetContainer.bottom) / 2).toFloat()
                val sneakLength = abs(dragViewCenterX + dragViewWidth / 2 - targetX)
                val verticalDistance = abs(dragViewCenterY + dragViewHeight / 2 - targetY)
                if (verticalDistance < shortestDistance || shortestDistance == -1f) {
                    val holder = serviceFeed.getChildViewHolder(child)
                    targetPos =
                        holder.bindingAdapterPosition
                    shortestDistance = verticalDistance
                    minSneakLength = sneakLength
                } else if (verticalDistance == shortestDistance) {
                    if (sneakLength < minSneakLength) {
                        val holder = serviceFeed.getChildViewHolder(child)
                        targetPos = holder.bindingAdapterPosition
                        shortestDistance = verticalDistance
                        minSneakLength = sneakLength
                    }
                }
            }
        }
        return targetPos
    }

    /**
     * Reads the WidgetCardInfo attached to a DragWrapperView item and looks it up in the adapter
     * list. Any other view type, or a missing info, gives -1.
     */
    private fun findPositionInWidgetList(h: RecyclerView.ViewHolder): Int {
        val v = h.itemView
        val widgetContainer: DragWrapperView? = if (v is DragWrapperView) v as DragWrapperView else null
        if (widgetContainer == null) return -1
        val originWidgetInfo: WidgetCardInfo = widgetContainer.mWidgetCardInfo
            ?: return -1
        return findPositionInWidgetList(originWidgetInfo.widgetId, originWidgetInfo.componentNameStr)
    }

    /**
     * Linear search for the first card matching both widgetId and componentNameStr. A null adapter
     * counts as an empty list, which gives -1.
     */
    private fun findPositionInWidgetList(widgetId: Int, componentNameStr: String?): Int {
        val widgetList: List<WidgetCardInfo>? = adapter?.currentList
        val totalCount = widgetList?.size ?: 0
        AppLog.debugLegacy(TAG, "findPositionInWidgetList :widgetSize =  $totalCount ")
        for (i in 0 until totalCount) {
            val widgetInfo: WidgetCardInfo? = widgetList?.get(i)
            AppLog.debugLegacy(
                TAG, "findPositionInWidgetList :index =  $i" + ", widget id = " + widgetInfo?.widgetId + " "
            )
            if (widgetInfo != null && widgetId == widgetInfo.widgetId && componentNameStr == widgetInfo.componentNameStr) {
                return i
            }
        }
        return -1
    }

    /**
     * Scans serviceFeed's children for DragWrapperView cards that are not recommend cards and
     * keeps the smallest top and largest bottom. Those are the children's bounds within
     * serviceFeed; with no such cards the result is [0,0].
     */
    private fun findWidgetArea(): IntArray {
        val serviceFeed: ViewGroup = OriginMainViewManager.serviceFeed
        val childCount = serviceFeed.childCount
        var minYInScreen = 0
        var maxYInScreen = 0
        for (i in 0..childCount) {
            val child = serviceFeed.getChildAt(i)
            if (child is DragWrapperView && !child.isRecommendCard) {
                val tMinYInScreen = child.top
                if (minYInScreen == 0 || tMinYInScreen < minYInScreen) {
                    minYInScreen = tMinYInScreen
                }
                val tMaxYInScreen = child.bottom
                if (tMaxYInScreen > maxYInScreen) {
                    maxYInScreen = tMaxYInScreen
                }
            }
        }
        val widgetRange = intArrayOf(minYInScreen, maxYInScreen)
        AppLog.debugLegacy(TAG, "findWidgetArea : widgetRange[0] = " + widgetRange[0] + " widgetRange[1] = " + widgetRange[1])
        return widgetRange
    }

    /**
     * 统计从0到to范围内的半卡
     *
     * @param to 计算以这个Index为终点的范围
     * @return [0]为范围内半卡的数量，[1]为范围内最后一个半卡的index，没有则为-1
     */
    private fun findSpanTwoBounds(newList: List<WidgetCardInfo>, to: Int): IntArray {
        // Inclusive scan from 0 to the given end. Example [L,B4,R,C4] with end 3 gives [2,2], and
        // with end 0 gives [1,0]. An end at or past the size returns [0,-1], and so does a
        // negative end, because the loop is skipped.
        var spanTwoCount = 0
        var tailIndex = -1
        if (to >= newList.size) {
            return intArrayOf(0, -1)
        }
        if (to >= 0) {
            var i = 0
            while (true) {
                if (newList[i].spanX == 2) {
                    spanTwoCount++
                    tailIndex = i
                }
                if (i == to) {
                    break
                }
                i++
            }
        }
        return intArrayOf(spanTwoCount, tailIndex)
    }

    /**
     * 查找被拖动卡片与widget重叠最大的位置
     *
     * @param pictureCardStartX 图像卡的左边
     * @param pictureCardStartY 图像卡的顶边
     * @param imageFeedCardWidth 被拖动卡片的显示宽度
     * @param imageFeedCardHeight 被拖动卡片的显示高度
     * @return 卡片位置，如果都没有交叉，则返回-1
     */
    private fun findMaxOverlapPosition(pictureCardStartX: Float, pictureCardStartY: Float,
                                       imageFeedCardWidth: Int, imageFeedCardHeight: Int): Int {
        // Chooses the laid-out widget card whose vertical span overlaps the dragged rectangle
        // most. Equal overlaps are broken by the smaller horizontal distance between centres. Only
        // heights are compared, and cards wholly above or below the rectangle are skipped.
        val serviceFeed: NestedRecyclerView = OriginMainViewManager.serviceFeed
        val layoutManager = serviceFeed.layoutManager
        val childCount = layoutManager!!.childCount
        var maxArea = -1f
        var targetPos = -1
        var minSneakLength = -1f
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            if (child is DragWrapperView && !child.isRecommendCard) {
                val targetWidget: DragWrapperView = child
                if (pictureCardStartY > targetWidget.bottom) continue
                //拖动图像从pictureStartY起,到pictureStartY + imageFeedCardHeight,卡片从 targetWidget.getTop()到targetWidget.getBottom()
                if (pictureCardStartY + imageFeedCardHeight.toFloat() < targetWidget.top) continue
                var overlapHeight: Float
                //上面不越界
                if (pictureCardStartY >= targetWidget.top) {
                    // The drag top lies inside the card: the overlap is the whole drag height if
                    // the card also covers the drag bottom, otherwise card bottom minus drag top.
                    if (targetWidget.bottom >= pictureCardStartY + imageFeedCardHeight.toFloat()) { //上下都重叠了，长为图像长
                        overlapHeight = imageFeedCardHeight.toFloat()
                    } else {//下面越界，重叠长为控件底部减去图像顶部的Y
                        overlapHeight = targetWidget.bottom - pictureCardStartY
                    }
                } else { //上方越界，则此时判断下面
                    //下面不越界，重叠长为图像底部的Y减去控件的top
                    if (targetWidget.bottom >= pictureCardStartY + imageFeedCardHeight.toFloat()) {
                        // Example: a drag with top 100 and height 200 over a card spanning 150 to
                        // 400 starts above the card and ends inside it, so the overlap is 300-150
                        // = 150.
                        overlapHeight =
                            pictureCardStartY + imageFeedCardHeight.toFloat() - targetWidget.top
                    } else {//上下越界，重叠变为卡片本身的长度
                        overlapHeight = (targetWidget.bottom - targetWidget.top).toFloat()
                    }
                }
                //水平方向上拖动卡片中心与目标卡片中心的距离
                val sneakLength =
                    abs(pictureCardStartX + imageFeedCardWidth / 2 - (targetWidget.left + targetWidget.right) / 2)
                if (overlapHeight > maxArea) {
                    maxArea = overlapHeight
                    targetPos = serviceFeed.getChildViewHolder(child).bindingAdapterPosition
                    minSneakLength = sneakLength
                    AppLog.debugLegacy(
                        TAG, "getMaxOverlayArea, i:" + i + "  targetPos:" + targetPos + " child:" + child
                    )
                } else if (overlapHeight == maxArea) {
                    if (minSneakLength > sneakLength) {
                        targetPos = serviceFeed.getChildViewHolder(child).bindingAdapterPosition
                        AppLog.debugLegacy(
                            TAG, "getMaxOverlayArea, i:" + i + "  targetPos:" + targetPos + " child:" + child
                        )
                    }
                }
                val screenHeight: Int =
                    ScreenUtils.getScreenHeight(serviceFeed.context)
                val maxContentHeight = WidgetUtil.calcWidgetContentSize(serviceFeed.context, 3, 2)[0]
                // Each examined card can still move the current best position up by one. That
                // happens when its bottom is beyond the screen height, it is taller than
                // calcWidgetContentSize(context, 3, 2)[0], and the position is at least 1.
                if (targetWidget.bottom > screenHeight && targetWidget.height > maxContentHeight && (targetPos - 1) >= 0) {
                    targetPos--
                    AppLog.warn(TAG, "target widget bottom is out of screen, target widget pos up")
                }
            }
        }
        return targetPos
    }


    /**
     * @return true-widgetList第index个元素是偶数次2
     */
    private fun isEvenSpanTwoBefore(currentList: List<WidgetCardInfo>, index: Int): Boolean {
        // Toggles once per spanX 2 card before index, so it returns true when that count is even,
        // zero included. Example [L,R,X]: index 2 toggles twice and gives true, while index 1
        // gives false.
        var areOddSpanTwo = true
        for (i in 0 until index) {
            if (currentList[i].spanX == 2) {
                areOddSpanTwo = !areOddSpanTwo
            }
        }
        return areOddSpanTwo
    }

    companion object {
        private const val TAG = "DragCallbackImpl"
        /**
         * The key left in DragStatusManager for an item not found in the swapped list.
         */
        private const val TIPS = "-2147483648"
    }
}

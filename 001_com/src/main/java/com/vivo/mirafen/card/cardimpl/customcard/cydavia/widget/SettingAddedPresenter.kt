/*
 * Refreshes the added-items layout off the main thread. refresh or refreshWithPreAdded posts a
 * load to HeavyWorkerThread, which queries the added items and may append a pre-added set or
 * recommendations depending on the layout state. The load caps the list at 9, rewrites each item's
 * cellX and cellY, and posts the result back to the main thread for refreshAddedLayout. Any
 * exception in the load is logged, and no update is posted.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget

import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaRecommendManger
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaRecommendDataHelper
import kotlin.math.min

class SettingAddedPresenter(mQSSettingAddedLayout: QSSettingAddedLayout?) {
    private val tag = "QSSettingAddedLayoutPresenter"
    private var addedLayout: QSSettingAddedLayout? = mQSSettingAddedLayout

    private class CellOrderComparator : Comparator<CydaViaInfo> {
        override fun compare(o1: CydaViaInfo, o2: CydaViaInfo): Int {
            // Row times 100 plus column orders items row by row while columns stay under 100: row
            // 1 column 3 (103) sorts before row 2 column 0 (200).
            val thisPositionKey = o1.cellYInDb * 100 + o1.cellXInDb
            val anotherPositionKey = o2.cellYInDb * 100 + o2.cellXInDb
            return thisPositionKey.compareTo(anotherPositionKey)
        }
    }

    private fun postRefresh(needInflate: Boolean, insertList: HashSet<CydaViaInfo>?) {
        // With no layout, nothing is queued.
        addedLayout?.let { layout ->
            HeavyWorkerThread.getInstance().post(Runnable {
                loadAddedList(layout, this@SettingAddedPresenter, insertList, needInflate)
            })
        }
    }

    /**
     * Returns a new list of cloneNew results in the same order; a null input gives an empty list.
     */
    fun copyList(originalLists: List<CydaViaInfo>?): ArrayList<CydaViaInfo> {
        val copyList = ArrayList<CydaViaInfo>()
        originalLists?.let {
            for (index in it.indices) {
                copyList.add(it[index].cloneNew())
            }
        }
        return copyList
    }

    fun refresh(fromFinishInflate: Boolean) {
        postRefresh(fromFinishInflate, null)
    }

    /**
     * The set is merged only if the layout's currentState is 2 when the load runs.
     */
    fun refreshWithPreAdded(preAddedSet: HashSet<CydaViaInfo>) {
        postRefresh(false, preAddedSet)
    }

    companion object {
        private fun loadAddedList(
            addedLayout: QSSettingAddedLayout,
            presenter: SettingAddedPresenter,
            insertList: HashSet<CydaViaInfo>?,
            needInflate: Boolean
        ) {
            val refreshList = ArrayList<CydaViaInfo>()
            try {
                val summaryInfoList: ArrayList<CydaViaInfo>? = QuickServiceDataHelper.queryAddedQuickServiceInfoList(
                    addedLayout.context.applicationContext, ""
                )

                summaryInfoList?.let { refreshList.addAll(it) }
                AppLog.debugLegacy(
                    presenter.tag,
                    "refreshAddedArea summaryInfoList.size: ${refreshList.size}"
                )
                // Pre-added items are appended after the queried ones, and then everything is
                // re-sorted by its stored database position.
                if (insertList != null && presenter.addedLayout != null
                    && presenter.addedLayout!!.currentState == 2
                ) {
                    refreshList.addAll(insertList)
                    if (refreshList.size > 1) {
                        refreshList.sortWith(CellOrderComparator())
                    }
                }

                // Recommendations are appended after the added items only in state 1 with the
                // switch on. The helper also receives the raw query result, which may be null.
                if (presenter.addedLayout != null
                    && presenter.addedLayout!!.currentState == 1
                    && CydaViaRecommendManger.isRecommendSwitchOn()
                ) {
                    val filterRecommendInfoList: ArrayList<CydaViaInfo> = ArrayList<CydaViaInfo>()
                    val recommendTabInfoList: List<CydaViaInfo> =
                        CydaViaRecommendDataHelper.filterRecommendInfo(
                            addedLayout.context.applicationContext,
                            filterRecommendInfoList,
                            summaryInfoList
                        )
                    AppLog.debugLegacy(
                        presenter.tag,
                        "refreshAddedArea filterRecommendInfoList.size: ${recommendTabInfoList.size}"
                    )
                    refreshList.addAll(recommendTabInfoList)
                }

                // At most 9 items are shown; with 12 candidates, only the first 9 are kept.
                val count = min(refreshList.size, 9)

                //重新赋值
                val newRefreshList = ArrayList(refreshList.subList(0, count))
                // The copied list shares the item objects, so this rewrites positions on the
                // queried and pre-added items themselves. With 5 columns, index 7 becomes cellX 2,
                // cellY 1.
                for (index in newRefreshList.indices) {
                    val item = newRefreshList[index]
                    item.cellX = index % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                    item.cellY = index / CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                }

                // View changes are queued to the main thread once the list is built here.
                MainThreadUtils.post {
                    applyRefreshList(addedLayout, newRefreshList, needInflate)
                }
            } catch (e: Exception) {
                AppLog.error(presenter.tag, "refreshAddedArea: e = $e")
            }
        }

        private fun applyRefreshList(
            addedLayout: QSSettingAddedLayout,
            refreshList: List<CydaViaInfo>,
            needInflate: Boolean
        ) {
            addedLayout.refreshAddedLayout(refreshList, needInflate)
        }


    }
}

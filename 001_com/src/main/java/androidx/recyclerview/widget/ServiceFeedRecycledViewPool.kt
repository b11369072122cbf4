/*
 * A view-holder pool that can drop its cached holders selectively. clearServiceFeedCached walks
 * every view-type entry in the parent's scrap map. Entries whose first holder is one of the listed
 * card types keep their holders, and every other entry is emptied, so those types must create
 * fresh holders on their next bind.
 */
package androidx.recyclerview.widget

import app.log.AppLog
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceCardHolder
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardViewHolder
import com.vivo.mirafen.card.servicerecommend.ui.StaticCardViewHolder
import com.vivo.mirafen.news.mainviewnews.MainNewsAdapter
import com.vivo.hiboard.operation.OperationAdapter
import com.vivo.mirafen.servicerecommend.ui.WidgetCardAdapterProxy

class ServiceFeedRecycledViewPool : RecyclerView.RecycledViewPool() {

    companion object {
        private const val TAG = "ServiceFeedRecycledViewPool"
    }

    /**
     * Each type is classified only by the first holder in its list. For an empty list, firstOrNull
     * gives null, so the else branch runs and clears nothing.
     */
    fun clearServiceFeedCached() {
        val size = mScrap.size()
        for (i in 0 until size) {
            val scrapData = mScrap.valueAt(i)
            //未使用过的缓存
            if (scrapData.mScrapHeap.firstOrNull() is OperationAdapter.OperationBannerHolder
                    || scrapData.mScrapHeap.firstOrNull() is OperationAdapter.HeadHolder) {
                AppLog.debugLegacy(TAG, "viewholder is operation")
            } else if (scrapData.mScrapHeap.firstOrNull() is JoviAdviceCardHolder) {
                AppLog.debugLegacy(TAG, "viewholder is joviadvice")
            } else if (scrapData.mScrapHeap.firstOrNull() is WidgetCardViewHolder) {
                AppLog.debugLegacy(TAG, "viewholder is widgetcard")
            } else if (scrapData.mScrapHeap.firstOrNull() is WidgetCardAdapterProxy.RecommendWidgetViewHolder) {
                AppLog.debugLegacy(TAG, "viewholder is recommendwidget")
            } else if (scrapData.mScrapHeap.firstOrNull() is StaticCardViewHolder) {
                AppLog.debugLegacy(TAG, "viewholder is staticcard")
            } else if (scrapData.mScrapHeap.firstOrNull() is MainNewsAdapter.FrameViewHolder) {
                if (AppLog.isDebug) {
                    // Logs the view-type key and the number of cached holders. The message is
                    // built only when debug logging is on.
                    AppLog.debug(TAG, "viewholder is FrameViewHolder viewtype:" + mScrap?.keyAt(i)
                            + " listSize:" + mScrap?.valueAt(i)?.mScrapHeap?.size)
                }
            } else {
                AppLog.debugLegacy(TAG, "viewholder is other")
                // Clears the list in place inside the parent's map. Later pool requests for this
                // type then find no cached holder.
                scrapData.mScrapHeap.clear()
            }
        }
    }
}

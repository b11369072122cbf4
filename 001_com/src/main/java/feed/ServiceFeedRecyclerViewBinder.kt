package feed

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Holds the service feed list once the board has inflated it, weakly, so the list can be reached
 * without keeping a released view alive.
 */
object ServiceFeedRecyclerViewBinder {
    private var feedRef: WeakReference<RecyclerView>? = null

    fun bindServiceFeedRecyclerView(recyclerView: RecyclerView) {
        feedRef = WeakReference(recyclerView)
    }

    fun getServiceFeedRecyclerView(): RecyclerView? = feedRef?.get()
}

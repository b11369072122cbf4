/*
 * Keeps a RecyclerView pool stocked with view holders created off the main thread, one target
 * count per registered view type. After each layout of the attached RecyclerView, and once on
 * attach, it adds up the holders already in the heap, the creations still running and the
 * on-screen holders that are removed or updated. It then launches one creation for each holder
 * still short of the target. Each creation runs on Dispatchers.IO, and its result is put into the
 * pool back on the main dispatcher. Nothing happens until setRecyclerView is called, and
 * subclasses supply the failure fallback and a pool-wide switch.
 */
package androidx.recyclerview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.WorkerThread
import app.log.AppLog
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PrefetchRecycledViewPool : RecyclerView.RecycledViewPool() {
    companion object {
        const val TAG = "PrefetchRecycledViewPool"
    }

    /**
     * thresholdSize is how many holders of viewType the pool tries to keep available. pendingSize
     * counts creations that have been launched but have not finished.
     */
    open class PrefetchPolicy(val viewType: Int, val thresholdSize: Int) {
        val pendingSize = AtomicInteger()

        /**
         * Checked only before launching creations for this type. A result that is already running
         * is still put into the pool.
         */
        open fun isAllowedPrefetch(): Boolean {
            return true
        }
    }

    private var adapter: RecyclerView.Adapter<*>? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Keyed by view type, so adding a second policy for the same type replaces the first.
     */
    private val policies = SparseArray<PrefetchPolicy>()
    /**
     * Scratch counts per view type, filled and emptied within each checkIfPrefetch call.
     */
    private val pendingRecycledViews = SparseIntArray()

    private val onLayoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        // Run the prefetch check after the current layout pass instead of inside it.
        v.post(prefetchRunnable)
    }

    private val prefetchRunnable = Runnable {
        checkIfPrefetch()
    }

    fun removePolicy(itemViewType: Int) {
        policies.remove(itemViewType)
    }

    @SuppressLint("DiscouragedPrivateApi")
    fun setRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // All setup runs on the main thread, the same thread the layout listener and prefetch
        // checks run on.
        MainHandler.runOnMainThread {
            // Detaching the listener from the previously attached RecyclerView stops it from
            // triggering checks after the swap.
            this.recyclerView?.removeOnLayoutChangeListener(onLayoutChangeListener)
            recyclerView.addOnLayoutChangeListener(onLayoutChangeListener)
            recyclerView.setRecycledViewPool(this)
            // Swap the RecyclerView's context so that inflating off the main thread
            // uses a separate LayoutInflater.
            if (recyclerView.context !is AsyncInflaterContextWrapper) {
                try {
                    // Reflection swaps the RecyclerView's private mContext. If this throws, the
                    // error is only logged, and creation goes on with the original context and its
                    // usual inflater.
                    val fieldContext = View::class.java.getDeclaredField("mContext")
                    if (fieldContext != null) {
                        fieldContext.isAccessible = true
                        fieldContext
                            .set(
                                recyclerView,
                                AsyncInflaterContextWrapper(recyclerView.context)
                            )
                    }
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(TAG, "reflect replace View#mContext failed", e)
                }
            }
            this.recyclerView = recyclerView
            this.adapter = adapter
            // The first check runs right away instead of waiting for the next layout.
            checkIfPrefetch()
        }
    }

    override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
        super.putRecycledView(scrap)
    }

    private fun checkIfPrefetch() {
        if (!isAllowedPrefetch()) {
            AppLog.debugLegacy(TAG, "checkIfPrefetch not allowed prefetch")
            return
        }

        pendingRecycledViews.clear()
        val recyclerView = recyclerView ?: return

        // Count the removed or updated holders per view type.
        for (i in recyclerView.childCount - 1 downTo 0) {
            val viewHolder = (recyclerView.getChildAt(i).layoutParams as RecyclerView.LayoutParams).mViewHolder
            // These holders are about to return to the pool, so each one lowers the number still
            // to create.
            if (viewHolder.isRemoved || viewHolder.isUpdated) {
                pendingRecycledViews.put(viewHolder.itemViewType, pendingRecycledViews[viewHolder.itemViewType] + 1)
            }
        }


        for (i in 0 until policies.size()) {
            val viewType = policies.keyAt(i)
            checkIfPrefetch(recyclerView, viewType, pendingRecycledViews[viewType])
        }
        pendingRecycledViews.clear()
    }

    private fun checkIfPrefetch(parent: RecyclerView, viewType: Int, pendingRecycledSize: Int) {
        val adapter = adapter ?: return
        val policy = policies[viewType] ?: return
        if (!policy.isAllowedPrefetch()) {
            return
        }
        val scrapData = getScrapDataForType(viewType)
        // The heap limit is raised to twice the threshold so prefetched holders and normally
        // recycled ones both fit. A larger existing limit is left as it is.
        if (scrapData.mMaxScrap < policy.thresholdSize * 2) {
            setMaxRecycledViews(viewType, policy.thresholdSize * 2)
        }
        // Example: threshold 5, heap 2, pending 1 and removed 1 gives the range 4 until 5, so one
        // creation is launched. If the sum reaches the threshold, the range is empty and nothing
        // is launched.
        for (i in scrapData.mScrapHeap.size + policy.pendingSize.get() + pendingRecycledSize until policy.thresholdSize) {
            // The count goes up before launching, so a check that runs while this creation is
            // still going counts it.
            policy.pendingSize.incrementAndGet()
            // Only the creation moves to IO. Putting the holder into the pool and the decrement
            // both run on the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    try {
                        return@withContext adapter.createViewHolder(parent, viewType)
                    } catch (e: Exception) {
                        AppLog.errorWithThrowable(TAG, "Prefetch create viewHolder error, $viewType", e)
                        // A null fallback means nothing is put into the pool for this attempt.
                        return@withContext onAsyncCreateFailed(viewType, e)
                    }
                }?.let { viewHolder ->
                    if (isAllowedPrefetch()) {
                        putRecycledView(viewHolder)
                        AppLog.debugLegacy(TAG, "Prefetch create viewHolder success, put viewType:$viewType")
                    } else {
                        AppLog.debugLegacy(TAG, "Prefetch create viewHolder success, but not allowed put")
                    }
                }
                // Runs whether the holder was put into the pool, dropped or null.
                policy.pendingSize.decrementAndGet()
            }
        }
    }

    /**
     * Creates the entry when it is missing, so its mMaxScrap and heap size can be read.
     */
    private fun getScrapDataForType(viewType: Int): RecyclerView.RecycledViewPool.ScrapData {
        var scrapData = mScrap[viewType]
        if (scrapData == null) {
            scrapData = RecyclerView.RecycledViewPool.ScrapData()
            mScrap.put(viewType, scrapData)
        }
        return scrapData
    }

    fun addPolicy(policy: PrefetchPolicy) {
        policies.put(policy.viewType, policy)
    }

    /**
     * Called on the IO worker thread that attempted the creation.
     */
    @WorkerThread
    protected abstract fun onAsyncCreateFailed(viewType: Int, e: Exception): RecyclerView.ViewHolder?

    protected open fun isAllowedPrefetch(): Boolean {
        return true
    }

    private class AsyncInflaterContextWrapper(base: Context) : ContextWrapper(base) {
        @Volatile
        var asyncLayoutInflater: LayoutInflater? = null

        override fun getSystemService(name: String): Any? {
            // Only a layout inflater requested off the main thread is redirected. Main-thread
            // requests and other services go to the base context.
            return if (LAYOUT_INFLATER_SERVICE == name
                && Looper.getMainLooper().thread != Thread.currentThread()
            ) {
                // Double-checked locking creates the clone once and shares it between background
                // threads. The volatile field makes the assigned inflater visible to them.
                if (this.asyncLayoutInflater == null) {
                    synchronized(this) {
                        if (this.asyncLayoutInflater == null) {
                            this.asyncLayoutInflater =
                                (super.getSystemService(name) as LayoutInflater).cloneInContext(baseContext)
                        }
                    }
                }
                asyncLayoutInflater
            } else {
                super.getSystemService(name)
            }
        }
    }
}
